/*
 * Runs the player's house screen as a single shared instance, and switches between normal walking
 * and an editing mode driven by a tile cursor. enterEditor takes the house's tile grid and
 * furniture from the server, builds the collision layer in MapManager.cells (39 free floor, 48
 * wall or occupied, 21 doorway) and works out the spawn point from the doorway tiles. In editing
 * mode update moves the cursor, and placeTile, canPlaceItem and markFootprint check and change the
 * shared grids. Tile edits go straight into MapManager.tiles, and savedTiles holds a copy so that
 * handleDialogResult can put them back. The package-level static helpers at the end let the menu
 * action classes read and change private state.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class HouseEditor extends GameScreen implements HouseListener {

	/**
	 * Lazily created by getInstance and shared by the static helpers and refreshScreen.
	 */
	public static HouseEditor instance;
	/**
	 * Cursor column in tiles; one tile spans 24 unscaled pixels, so player pixel x 60 gives column
	 * 2.
	 */
	private int tileX;
	private int tileY;
	/**
	 * -1 means nothing is selected; otherwise an index into catalog for floor and wall tiles, or
	 * into ItemData.items while previewing furniture.
	 */
	private int selectedTile = -1;
	private MenuItem placeCommand;
	private MenuItem doneCommand;
	MenuItem menuCommand;
	/**
	 * Tile values below this count as floor (cell 39) and values at or above it as wall (cell 48);
	 * it is read from the stored record or set by saveTileMap.
	 */
	private static short solidThreshold = 0;
	private boolean previewing = false;
	/**
	 * The same Furniture objects are also held in MapManager.objects, so removals must update both
	 * lists.
	 */
	private Vector items;
	/**
	 * Offsets the map view id (68 + areaId) and the background id (70 + areaId).
	 */
	private byte areaId = -1;
	/**
	 * -1 when no tile mode is active; 0 highlights wall tiles that are for sale and 1 highlights
	 * floor tiles, and any other value also draws the catalog label.
	 */
	private int placeMode = -1;
	/**
	 * Index into items of the furniture being moved; while it is not -1, each cursor move drags
	 * that item along.
	 */
	private int selectedIndex = -1;
	private int ownerId;
	private boolean editing = false;
	/**
	 * Null until the reply to request -43 reaches setCatalog; it is indexed directly by tile
	 * value.
	 */
	private TileInfo[] catalog;
	private Point moveOrigin;
	private Point spawnPoint;
	private TileMapInfo tileMap;
	private Image handImage;
	/**
	 * Column of the last cell that placeTile actually changed.
	 */
	private int lastTileX = -1;
	private int lastTileY = -1;
	/**
	 * Index 0 colours the placement hints and index 1 the cursor frame, matching the mode argument
	 * of drawTileHighlight.
	 */
	private int[] modeColors = new int[] { 1688583, 14744065 };
	/**
	 * A copy of MapManager.tiles taken once per editing session, before the first tile change, and
	 * cleared by handleDialogResult.
	 */
	short[] savedTiles;
	/**
	 * Cycles through 0 to 5 each painted frame and lifts the hand image by that many pixels,
	 * making it bob.
	 */
	private int animFrame = 0;

	public static HouseEditor getInstance() {
		if (instance == null) {
			instance = new HouseEditor();
		}
		return instance;
	}

	/**
	 * The hand image must be fetched between ResourcePack.open and close, since close ends access
	 * to the pack.
	 */
	public HouseEditor() {
		placeCommand = new MenuItem("Đặt", new PlaceAction(this));
		doneCommand = new MenuItem("Xong", new DoneAction(this));
		menuCommand = new MenuItem("Menu", new MenuAction(this));
		leftCommand = menuCommand;
		centerCommand = WorldScreen.getInstance().defaultCommand;

		ResourcePack.open("/effect.av");
		handImage = ResourcePack.getImage("hand");
		ResourcePack.close();
	}

	/**
	 * Puts back the player actor that syncCursorToPlayer or beginEdit took off the map, then
	 * centres the camera on it using scaled coordinates.
	 */
	private void teleportToSpawn() {
		MapManager.addActor(GameMidlet.player);
		GameMidlet.player.x = spawnPoint.x;
		GameMidlet.player.y = spawnPoint.y;
		GameMidlet.player.moveState = 0;
		Camera.moveTo(spawnPoint.x * Config.SCALE, spawnPoint.y * Config.SCALE);
	}

	protected final void showHouseMenu() {
		Vector vector = new Vector();
		// Edit, kick and password entries appear only for the owner; every visitor gets just the
		// exit entry.
		if (ownerId == GameMidlet.player.id) {
			vector.addElement(new MenuItem("Chỉnh sửa nhà", new EditHouseAction(this)));
			int count = 0;
			for (int i = 0; i < MapManager.actors.size(); i++) {
				Actor actor = (Actor) MapManager.actors.elementAt(i);
				if (actor.kind == 0)
					count++;
			}
			// The count takes in every actor of kind 0, so a count of 1 adds no kick entry.
			if (count > 1) {
				vector.addElement(new MenuItem("Đuổi", new KickAction(this)));
			}
			vector.addElement(new MenuItem("Đặt mật khẩu", new SetPasswordAction(this)));
		}
		vector.addElement(new MenuItem("Thoát", new ExitHouseAction(this)));
		GameCanvas.menu.show(vector, 0);
	}

	protected final void showShopMenu() {
		Vector vector = new Vector();
		vector.addElement(new MenuItem("Mua đồ", new BuyItemsAction(this)));
		vector.addElement(new MenuItem("lát gạch, sơn tường", new DecorateAction(this)));
		// Moving or selling needs at least one placed item.
		if (items.size() > 0) {
			vector.addElement(new MenuItem("Chuyển, bán đồ", new MoveSellAction(this)));
		}
		GameCanvas.menu.show(vector, 2);
	}

	/**
	 * Converts the player's pixel position to the cursor tile and takes the player sprite off the
	 * map while the cursor is in use.
	 */
	private void syncCursorToPlayer() {
		Hud.reset();
		tileX = GameMidlet.player.x / 24;
		tileY = GameMidlet.player.y / 24;
		MapManager.removeActor(GameMidlet.player);
	}

	protected final void showItemMenu() {
		int itemIndex = -1;
		// Picks the first item whose tile matches the cursor, so among stacked items only that one
		// can be chosen.
		for (int i = 0; i < items.size(); i++) {
			Actor obj = (Actor) items.elementAt(i);
			if (obj.x / 24 == tileX && obj.y / 24 == tileY) {
				itemIndex = i;
				break;
			}
		}
		if (itemIndex == -1) {
			GameCanvas.showMessage("Không có vật phẩm ở đây");
			return;
		}
		Furniture item = (Furniture) items.elementAt(itemIndex);
		
		Vector vector = new Vector();
		vector.addElement(new MenuItem("Di chuyển", new MoveItemAction(this, itemIndex, item)));
		vector.addElement(new MenuItem("Xoay", new RotateItemAction(this, item)));
		vector.addElement(new MenuItem("Bán", new SellItemAction(this, item)));
		GameCanvas.menu.show(vector, 2);
		// Centres the menu horizontally over the cursor cell (+12 is half a tile) and puts it
		// above the cell.
		GameCanvas.menu.moveTo(tileX * 24 - Camera.x - GameCanvas.menu.width / 2 + 12, tileY * 24 - Camera.y
				- GameCanvas.menu.height - 12);
	}

	protected final void showKickMenu() {
		// visitors
		Vector vector = new Vector();
		for (int i = 0; i < MapManager.actors.size(); i++) {
			Avatar p = (Avatar) MapManager.actors.elementAt(i);
			// Lists only kind 0 actors other than the local player.
			if (p.kind == 0 && p.id != GameMidlet.player.id) {
				vector.addElement(new MenuItem(p.name, new KickPlayerAction(this, p)));
			}
		}
		GameCanvas.menu.show(vector, 0);
	}

	public static void refreshScreen() {
		WorldScreen.getInstance().menuCommand.action.perform();
	}

	protected final void loadShop() {
		// Asks the server only once; the reply comes back through setCatalog, which opens the
		// picker.
		if (catalog == null) {
			Hud.reset();
			RequestSender sender = Network.getInstance();
			sender.request((byte) -43);
			sender.flush();
			GameCanvas.showLoading();
		}
	}

	private void showTilePicker() {
		syncCursorToPlayer();
		System.out.println("temp: " + savedTiles);
		// The copy is made only when none exists, so reopening the picker keeps the state from
		// before the first edit.
		if (savedTiles == null) {
			savedTiles = new short[MapManager.tiles.length];
			for (int i = 0; i < MapManager.tiles.length; i++) {
				savedTiles[i] = MapManager.tiles[i];
			}
		}
		previewing = false;
		centerCommand = placeCommand;
		rightCommand = doneCommand;
		leftCommand = new MenuItem("Chọn", new ChooseTileAction(this));
		Vector vector = new Vector();
		for (int i = 0; i < catalog.length; i++) {
			// Catalog entries with both prices at -1 are not for sale and are left out of the
			// picker.
			if (catalog[i].priceXu != -1 || catalog[i].priceLuong != -1) {
				vector.addElement(new CatalogMenuItem(this, catalog[i].name + "("
						+ GameCanvas.formatPrice(catalog[i].priceXu,
								catalog[i].priceLuong, true) + ")", 
						new SelectTileAction(this, i), i));
			}
		}
		if (vector.size() > 0) {
			GameCanvas.menu
					.showAt(vector, GameCanvas.menuX, GameCanvas.screenHeight - 27 * Config.SCALE
							- 10, 27 * Config.SCALE, 27 * Config.SCALE);
		}
	}

	private void resetEditState() {
		selectedIndex = -1;
		selectedTile = -1;
		editing = false;
		previewing = false;
		centerCommand = WorldScreen.getInstance().defaultCommand;
		leftCommand = menuCommand;
		rightCommand = null;
		// Puts the player back only if editing removed it, so the actor is never added twice.
		if (MapManager.findActor(GameMidlet.player.id) == null) {
			teleportToSpawn();
		}
	}

	/**
	 * Returns true when placement is refused, after showing the reason, and false when the cursor
	 * cell takes the item; openItemDialog only asks for payment on false.
	 */
	private boolean canPlaceItem(ItemInfo item) {
		String s = "";
		if (item.placement != 2) {
			// check collision
			if (MapManager.cells[tileY * MapManager.width + tileX] != 39) {
				s = "Bạn không được đặt ở đây.";
			} else {
				for (int i = 0; i < item.footprint.size(); i++) {
					Point p = (Point) item.footprint
							.elementAt(i);
					if (MapManager.cells[(tileY + p.y) * MapManager.width + (tileX + p.x)] != 39) {
						s = "Bạn không được đặt ở đây.";
						break;
					}
				}
			}
			if (!s.equals("")) {
				GameCanvas.showMessage(s);
				return true;
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				Furniture obj = (Furniture) items.elementAt(i);
				// A clash means another item (not the one being moved) with the same id on the
				// same tile.
				if (!(i == selectedIndex || obj.itemId != item.id
						|| tileX != obj.x / 24 || tileY != obj.y / 24)) {
					s = "Đã có vật phẩm";
					break;
				}
			}
			if (!s.equals("")) {
				GameCanvas.showMessage(s);
				return true;
			}

			// Wall-mounted items need a wall tile just above and a floor tile at the cursor.
			if (item.placement == 2
					&& (MapManager.tiles[(tileY - 1) * MapManager.width + tileX] < solidThreshold || MapManager.tiles[tileY
							* MapManager.width + tileX] >= solidThreshold)) {
				GameCanvas.showMessage("Phải đặt sát tường.");
				return true;
			}
		}
		return false;
	}

	public final void addItem(Furniture item) {
		// A one-pixel shift keeps a tile-aligned item on its row (y 48 becomes 49, still row 2)
		// but changes the pixel position that sortObjects orders by.
		if (hasFloorEdge(item))
			item.y++;
		items.addElement(item);
		MapManager.objects.addElement(item);
		markFootprint(item);
		MapManager.sortObjects(MapManager.objects);
	}

	protected final void placeTile() {
		if (selectedTile == -1)
			return;
		int index = tileY * MapManager.width + tileX;
		// Refuses cells whose current tile is outside the catalog or marked not for sale (both
		// prices -1).
		if (MapManager.tiles[index] < 0 || MapManager.tiles[index] >= catalog.length
				|| catalog[MapManager.tiles[index]].priceLuong == -1
				&& catalog[MapManager.tiles[index]].priceXu == -1) {
			GameCanvas.showMessage("Bạn không được đặt ở đây.");
			return;
		}
		// Floor can only be swapped for floor and wall for wall; with threshold 10, selected tile
		// 3 over current tile 12 is refused.
		if ((selectedTile < solidThreshold)
				&& (MapManager.tiles[index] >= solidThreshold) || ((selectedTile >= solidThreshold)
						&& MapManager.tiles[index] < solidThreshold)) {
			GameCanvas.showMessage("Bạn không được đặt ở đây.");
			return;
		}
		lastTileX = tileX;
		lastTileY = tileY;
		MapManager.tiles[tileY * MapManager.width + tileX] = (short) selectedTile;
	}

	public final void update() {
		super.update();

		// Outside editing the screen behaves like the normal world: the map view and player update
		// themselves.
		if (!editing) {
			GameCanvas.mapView.update();
			GameMidlet.player.update();
			return;
		}

		boolean go = false;
		if (GameCanvas.isKeyDown(2)) {
			// The cursor steps only onto cells for which isFree is false, so empty, edge-marker
			// and off-map cells block it; the clamp below is a second guard.
			if (!isFree(tileX, tileY - 1)) {
				tileY--;
			}
			if (tileY < 0)
				tileY = 0;
			go = true;
		} else if (GameCanvas.isKeyDown(4)) {
			if (!isFree(tileX - 1, tileY)) {
				tileX--;
			}
			if (tileX < 0)
				tileX = 0;
			go = true;
			GameMidlet.player.facing = Avatar.FACE_LEFT;
		} else if (GameCanvas.isKeyDown(6)) {
			if (!isFree(tileX + 1, tileY)) {
				tileX++;
			}
			if (tileX >= MapManager.width)
				tileX = MapManager.width - 1;
			go = true;
			GameMidlet.player.facing = 0;
		} else if (GameCanvas.isKeyDown(8)) {
			if (!isFree(tileX, tileY + 1)) {
				tileY++;
			}
			if (tileY >= MapManager.height)
				tileY = MapManager.height - 1;
			go = true;
		}

		if (GameCanvas.pointerPressed) {
			int x = (Camera.x + GameCanvas.pointerX)
					/ (MapManager.tileSize * Config.SCALE);
			int y = (Camera.y + GameCanvas.pointerY)
					/ (MapManager.tileSize * Config.SCALE);
			// Tapping the cell the cursor is already on runs the center command; this check has to
			// run before the cursor moves to the tapped cell.
			if (x == tileX && y == tileY && centerCommand != null) {
				centerCommand.action.perform();
			}
			tileX = Math.max(0, Math.min(x, MapManager.width - 1));
			tileY = Math.max(0, Math.min(y, MapManager.height - 1));
			go = true;
			GameCanvas.pointerPressed = false;
		}

		if (go) {
			// The player sprite goes to the tile centre (+12), while a dragged item takes the
			// tile's top-left corner.
			GameMidlet.player.x = tileX * 24 + 12;
			GameMidlet.player.y = tileY * 24 + 12;
			if (selectedIndex != -1 && items.size() > 0) {
				Actor item = (Actor) items
						.elementAt(selectedIndex);
				item.x = tileX * 24;
				item.y = tileY * 24;
				MapManager.sortObjects(MapManager.objects);
			}
		}
	}

	/**
	 * Returns true for off-map cells, empty tiles (-1) and the tile whose value is frameCount - 2.
	 */
	private static boolean isFree(int column, int row) {
		if (row < 0 || row >= MapManager.height || column < 0 || column >= MapManager.width)
			return true;
		return MapManager.tiles[row * MapManager.width + column] == (MapManager.tileSheet.frameCount - 2)
				|| MapManager.tiles[row * MapManager.width + column] == -1;
	}

	public final void updateScreen() {
		WorldScreen.getInstance().updateScreen();
		// When idle, and the world screen offers a right command, the map command is used as the
		// right command.
		if (!editing && !previewing && rightCommand == null
				&& WorldScreen.getInstance().rightCommand != null) {
			rightCommand = MapManager.mapCommand;
		}
	}

	public final void paint(Graphics g) {
		paintWorld(g);
		super.paint(g);
	}

	/**
	 * Paints in layers: map below, placement hints and cursor frame, map above, furniture preview,
	 * hand, label, then popups and overlay.
	 */
	public final void paintWorld(Graphics g) {
		GameCanvas.mapView.paintBelow(g);
		if (editing && !GameCanvas.menu.visible) {
			if (previewing || selectedIndex != -1) {
				if (selectedTile != -1) {
					ItemInfo info = (ItemInfo) ItemData.items
							.elementAt(selectedTile);
					// Wall items highlight floor tiles that have a wall directly above; other
					// items highlight free cells except the cursor's own.
					if (info.placement == 2) {
						for (int i = 0; i < MapManager.tiles.length; i++) {
							if (i <= 0 || MapManager.tiles[i] >= solidThreshold
									|| MapManager.tiles[i - MapManager.width] < solidThreshold) {
								continue;
							}
							// Hints are 20-pixel boxes inset 2 pixels inside the 24-pixel cell, so
							// they sit within the full-size cursor frame.
							drawTileHighlight(g, 2 + i % MapManager.width * 24, 2 + i
									/ MapManager.width * 24, 0, 20);
						}
					} else {
						for (int i = 0; i < MapManager.cells.length; i++) {
							if (MapManager.cells[i] != 39
									|| (i % MapManager.width == tileX && i / MapManager.width == tileY)) {
								continue;
							}
							drawTileHighlight(g, 2 + i % MapManager.width * 24, 2 + i
									/ MapManager.width * 24, 0, 20);
						}
					}
				}
			} else if (selectedTile != -1) {
				for (int i = 0; i < MapManager.cells.length; i++) {
					// In tile mode the hints show which cells the selected tile can replace, using
					// the same floor/wall split as placeTile.
					if ((placeMode == 0
							&& (MapManager.tiles[i] >= solidThreshold && MapManager.tiles[i] < catalog.length && (catalog[MapManager.tiles[i]].priceLuong != -1 || catalog[MapManager.tiles[i]].priceXu != -1))
							|| (placeMode == 1 && MapManager.tiles[i] < solidThreshold))) {
						drawTileHighlight(g, 2 + i % MapManager.width * 24, 2
								+ i / MapManager.width * 24, 0, 20);
					}
				}
				MapManager.tileSheet.drawFrame(selectedTile, tileX * 24 * Config.SCALE, tileY * 24 * Config.SCALE, 0, 0, g);
			}
			drawTileHighlight(g, tileX * 24, tileY * 24, 1, 24);
		}
		GameCanvas.mapView.paintAbove(g);
		if (editing) {
			if (previewing && selectedTile != -1) {
				ItemInfo furniture = (ItemInfo) ItemData.items.elementAt(selectedTile);
				ItemData.drawImage(g, furniture.imageId, (tileX * 24 + furniture.offsetX)
						* Config.SCALE,
						(tileY * 24 + furniture.offsetY)
								* Config.SCALE, 0);
			}
			if (!GameCanvas.menu.visible) {
				g.drawImage(handImage, ((tileX * 24) + 12) * Config.SCALE,
						((tileY * 24) + animFrame) * Config.SCALE,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
			if (placeMode != -1) {
				GameCanvas.titleFont.drawString(g,
						catalog[selectedTile].name + "("
								+ GameCanvas.formatPrice(catalog[selectedTile].priceXu,
										catalog[selectedTile].priceLuong, true) + ")",
						((tileX * 24) + 12) * Config.SCALE, ((tileY * 24) - 40) * Config.SCALE,
						2);
			}
			animFrame++;
			if (animFrame > 5) {
				animFrame = 0;
			}
		}
		GameCanvas.paintPopups(g);
		MapManager.paintOverlay(g);
	}

	/**
	 * x, y and dim are unscaled pixels; drawRect covers width + 1 pixels, so dim - 1 gives a
	 * dim-pixel box at scale 1.
	 */
	private void drawTileHighlight(Graphics g, int x, int y, int mode, int dim) {
		g.setColor(modeColors[mode]);
		g.drawRect(x * Config.SCALE, y * Config.SCALE, (dim - 1) * Config.SCALE, (dim - 1) * Config.SCALE);
	}

	public final void enterEditor(byte area, int owner, short[] tiles, byte width,
			Vector itemList, Vector neighbours) {
		areaId = area;
		ownerId = owner;
		items = itemList;
		MapManager.width = width;
		// Height comes from the flat tile array; 120 tiles at width 12 give 10 rows.
		MapManager.height = tiles.length / width;
		MapManager.tiles = tiles;
		GameCanvas.mapView.load(68 + areaId);
		MapManager.focusedIndex = -1;

		int doorX = -1;
		int doorCount = 0;
		// bottom-row cells drawn with the sheet's last tile row set the spawn point
		for (int k = 0; k < width; k++) {
			for (int l = 0; l < MapManager.height; l++) {
				if (MapManager.tiles[l * width + k] < solidThreshold) {
					MapManager.cells[l * width + k] = 39;
				} else {
					MapManager.cells[l * width + k] = 48;
				}
			}
			if (MapManager.tiles[(MapManager.height - 1) * width + k] == tileMap.image
					.getHeight()
					/ (24 * Config.SCALE) - 1) {
				// The doorway tile is replaced by the tile above it, so it is drawn as floor, and
				// the cell is marked 21.
				MapManager.tiles[(MapManager.height - 1) * width + k] = MapManager.tiles[(MapManager.height - 2) * width
						+ k];
				MapManager.cells[(MapManager.height - 1) * width + k] = 21;
				doorCount++;
				if (doorX == -1) {
					doorX = k * 24;
				}
			}
		}
		// Spawn x is the middle of the doorway span: doors starting at x 96 and 2 tiles wide give
		// 96 + 24 = 120; y is 30 pixels above the map's bottom edge.
		spawnPoint = new Point((doorX + doorCount * 24 / 2), MapManager.height * 24
				- (12 + 18));
		GameMidlet.player.x = spawnPoint.x;
		GameMidlet.player.y = spawnPoint.y;
		Pet robot = MapManager.findPet(GameMidlet.player.id);
		if (robot != null) {
			robot.setPosition(GameMidlet.player.x,
					GameMidlet.player.y);
			robot.stop();
		}
		Camera.loadBackground(70 + areaId);
		// Needs tileMap already loaded, which onServerReply arranges before the house is entered.
		MapManager.tileSheet = new TileSheet(tileMap.image, 24 * Config.SCALE, 24 * Config.SCALE);
		for (int i = 0; i < neighbours.size(); i++) {
			RemotePlayer obj = (RemotePlayer) neighbours.elementAt(i);
			obj.homeX = obj.x;
			obj.homeY = obj.y;
			// Every neighbour keeps its start position as home, but only other players are added
			// as actors.
			if (obj.id != GameMidlet.player.id) {
				MapManager.addActor(obj);
			}
		}

		int lastItemX = 0;
		int lastItemY = 0;
		for (int l = 0; l < items.size(); l++) {
			Furniture obj = (Furniture) items
					.elementAt(l);
			// Items at (0,0) are unplaced: each gets the first free cell, and the server is told
			// the new position.
			if (obj.x != 0 || obj.y != 0) {
				continue;
			}
			boolean freeFound = false;
			for (int m = 0; m < MapManager.tiles.length; m++) {				
				if (MapManager.cells[m] == 39) {
					freeFound = true;
					obj.x = m % MapManager.width * 24;
					obj.y = m / MapManager.width * 24;
					lastItemX = obj.x;
					lastItemY = obj.y;
					markFootprint(obj);
					Network.getInstance().placeItem(obj.itemId, 0, 0, obj.x / 24,
							obj.y / 24, obj.rotation);
					break;
				}
			}
			// With no free cell left, the item is stacked on the last position given out.
			if (!freeFound) {
				obj.x = lastItemX;
				obj.y = lastItemY;
				Network.getInstance().placeItem(obj.itemId, 0, 0, obj.x / 24,
						obj.y / 24, obj.rotation);
			}
		}
		for (int l = 0; l < items.size(); l++) {
			Furniture obj = (Furniture) items
					.elementAt(l);
			if (hasFloorEdge(obj))
				obj.y++;
		}
		WorldScreen.getInstance().reloadActors();
		// Items join MapManager.objects only after reloadActors and are sorted once at the end.
		for (int l = 0; l < items.size(); l++) {
			Furniture obj = (Furniture) items.elementAt(l);
			MapManager.objects.addElement(obj);
			markFootprint(obj);
		}
		MapManager.sortObjects(MapManager.objects);
		show();
		GameCanvas.hideLoading();
	}

	/**
	 * True for non-wall items on a floor tile whose upper neighbour is a wall; addItem and
	 * enterEditor shift those items down by a pixel.
	 */
	private static boolean hasFloorEdge(Furniture obj) {
		if (ItemData.get(obj.itemId).placement != 2) {
			int above = (MapManager.width * (obj.y / 24 - 1)) + obj.x
					/ 24;
			int current = MapManager.width * (obj.y / 24)
					+ obj.x / 24;
			if (MapManager.tiles[above] >= solidThreshold
					&& MapManager.tiles[current] < solidThreshold) {
				return true;
			}
		}
		return false;
	}

	private TileMapInfo loadTileMap() {
		// The record stores a short id, a short threshold and then the raw image bytes, the same
		// layout that saveTileMap writes.
		DataInputStream dis = ItemData.openRecord("avatarTileMap");
		if (dis == null) {
			return null;
		} else {
			tileMap = new TileMapInfo();
			try {
				tileMap.id = dis.readShort();
				solidThreshold = dis.readShort();
				byte[] data = new byte[dis.available()];
				dis.read(data);
				tileMap.image = Storage.createImage(data);
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tileMap;
	}

	/**
	 * Stores the server's tile image and threshold, then either sends the request that was waiting
	 * for them or ends the loading state.
	 */
	public final void saveTileMap(byte[] img, int threshold) {

		solidThreshold = (short) threshold;
		tileMap.image = Storage.createImage(img);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeShort(tileMap.id);
			dos.writeShort(threshold);
			dos.write(img);
			Storage.save("avatarTileMap", bos.toByteArray());
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (WorldScreen.pendingRequest != -1) {
			Network.getInstance().request(WorldScreen.pendingRequest);
			WorldScreen.pendingRequest = -1;
		} else {
			GameCanvas.hideLoading();
		}
	}

	public final void handleDialogResult(short option, String msg) {
		GameCanvas.hideLoading();
		// Option 0 turns the message into a yes/no question and leaves the edit state as it is.
		if (option == 0) {
			Vector menu = new Vector();
			menu.addElement(new MenuItem("Có", new ConfirmYesAction(this)));
			
			menu.addElement(new MenuItem("Không", new ConfirmNoAction(this)));
			GameCanvas.showQuestion(msg, menu);
			return;
		}
		GameCanvas.showMessage(msg);
		// Option 2 puts back the tiles saved before editing; every non-zero option then drops the
		// copy and rebuilds the map cache.
		if (option == 2) {
			MapManager.tiles = savedTiles;
		}
		savedTiles = null;
		MapCache.rebuild();
		GameMidlet.player.x = spawnPoint.x;
		GameMidlet.player.y = spawnPoint.y;
		centerCommand = WorldScreen.getInstance().defaultCommand;
		Camera.loadBackground(70 + areaId);
	}

	public final void setCatalog(TileInfo[] catalog) {
		this.catalog = catalog;
		showTilePicker();
		GameCanvas.hideLoading();
	}

	/**
	 * Frees the footprint cells only when removeObj is the one item on its tile, so an item
	 * stacked there keeps them blocked.
	 */
	private void clearItemFootprint(Furniture removeObj) {
		int count = 0;
		for (int z = 0; z < items.size(); z++) {
			Actor obj = (Actor) items.elementAt(z);
			if (obj.x / 24 == removeObj.x / 24
					&& obj.y / 24 == removeObj.y / 24) {
				count++;
			}
		}
		if (count == 1) {
			ItemInfo info = ItemData.get(removeObj.itemId);
			for (int l = 0; l < info.footprint.size(); l++) {
				Point fp = (Point) info.footprint.elementAt(l);
				MapManager.cells[(MapManager.width * (removeObj.y
						/ 24 + fp.y) + (removeObj.x / 24 + fp.x))] = 39;
			}
		}
	}

	public final void removeItem(Furniture obj) {
		Furniture item = null;
		for (int i = 0; i < items.size(); i++) {
			Furniture candidate = (Furniture) items.elementAt(i);
			// obj carries tile coordinates here while the candidates hold pixels, so only the
			// candidate is divided by 24.
			if (candidate.x / 24 == obj.x
					&& candidate.y / 24 == obj.y
					&& candidate.itemId == obj.itemId) {
				item = candidate;
				break;
			}
		}
		MapManager.objects.removeElement(item);
		clearItemFootprint(item);
		items.removeElement(item);
		MapCache.rebuild();
		GameCanvas.hideLoading();
	}

	/**
	 * Writes a cell code for each footprint offset relative to the item's tile: layer 1 gives 38,
	 * layer 2 gives 67 and any other layer 48.
	 */
	public static void markFootprint(Furniture item) {
		ItemInfo info = ItemData.get(item.itemId);
		int tile = 48;
		if (info.layer == 1) {
			tile = 38;
		} else if (info.layer == 2) {
			tile = 67;
		}
		for (int i = 0; i < info.footprint.size(); i++) {
			Point fp = (Point) info.footprint.elementAt(i);
			MapManager.cells[(item.y / 24 + fp.y) * MapManager.width + (item.x / 24 + fp.x)] = (byte) tile;
		}
	}

	public final void onServerReply(int result, int slot, short tileMapId,
			Vector visitors) {
		// On success, a stored tile map with a matching id is reused; otherwise request -73
		// fetches it and saveTileMap finishes the step.
		if (result == 0) {
			GameMidlet.player.area = (byte) slot;
			WorldScreen.getInstance().show();
			boolean loaded = false;
			if (tileMap == null) {
				loadTileMap();
				if (tileMap != null && tileMapId == tileMap.id) {
					loaded = true;
				} else {
					if (tileMap == null) {
						tileMap = new TileMapInfo();
						tileMap.id = tileMapId;
					}
					RequestSender sender = Network.getInstance();
					sender.request((byte) -73);
					sender.flush();
				}
			} else {
				loaded = true;
			}
			if (loaded) {
				if (WorldScreen.pendingRequest != -1) {
					Network.getInstance().request(WorldScreen.pendingRequest);
					WorldScreen.pendingRequest = -1;
					return;
				} else {
					GameCanvas.state = 1;
					GameCanvas.hideLoading();
					return;
				}
			}
			GameCanvas.state = 1;
			return;
		}
		// On other results, copies each visitor's area onto the matching friend entry and shows
		// who is in the area.
		for (int i = 0; i < visitors.size(); i++) {
			RemotePlayer visitor = (RemotePlayer) visitors.elementAt(i);
			RemotePlayer friend = FriendScreen.findFriend(visitor.id);
			if (visitor != null && friend != null) {
				friend.area = visitor.area;
			}
		}
		GameCanvas.hideLoading();
		showAreaVisitors();
	}

	/**
	 * The shared key handler runs before the base class sees the key.
	 */
	public final void keyPressed(int keyCode) {
		KeyHandler.getInstance().handleKey(keyCode, this);
		super.keyPressed(keyCode);
	}

	public final void sendMessage(String msg) {
		// Blank or whitespace-only messages are not sent.
		if (msg.trim().equals("")) {
			return;
		}
		MessageSender.getInstance().sendChat(msg);
	}

	/**
	 * Runs in stages: loads the friend list if it is missing, reloads it if it is marked stale,
	 * and otherwise shows the friends whose area matches areaId.
	 */
	public final void showAreaVisitors() {
		if (FriendScreen.friends == null) {
			GameCanvas.showLoading();
			FriendService.getInstance().loadFriends();
			FriendScreen.state = 2;
		} else if (FriendScreen.needsReload) {
			FriendScreen.needsReload = false;
			GameCanvas.showLoading();
			Network.getInstance().requestFriendList(1);
		} else {
			Vector visitors = new Vector();
			for (int i = 0; i < FriendScreen.friends.size(); i++) {
				RemotePlayer obj = (RemotePlayer) FriendScreen.friends.elementAt(i);
				if (obj.area != areaId) {
					continue;
				}
				visitors.addElement(obj);
			}
			if (visitors.size() == 0) {
				if (GameCanvas.currentScreen == FriendScreen.getInstance()) {
					FriendScreen.getInstance().friendList.close();
				}
				GameCanvas.showMessage("Không có bạn trong khu này.");
			} else {
				FriendScreen.getInstance().show();
				FriendScreen.visibleFriends = visitors;
				FriendScreen.getInstance().refresh();
				FriendScreen.getInstance().centerCommand = new MenuItem("Chọn", new PickFriendAction(this));
			}
		}
	}

	public final void enterArea(int area) {
		areaId = (byte) area;
		// A player already in another area (not -1) sees the visitors; otherwise a go-home or
		// visit-friends menu is shown.
		if (GameMidlet.player.area != area
				&& GameMidlet.player.area != -1) {
			showAreaVisitors();
		} else {
			Vector menu = new Vector();
			menu.addElement(new MenuItem("Về nhà", new GoHomeAction(this)));
			menu.addElement(new MenuItem("Vào nhà bạn bè", new VisitFriendsAction(this)));
			GameCanvas.menu.show(menu, 2);
		}
	}

	/**
	 * Sends command 21 with argument 0 and clears the focused map index.
	 */
	public static void sendCancel() {
		MessageSender.getInstance().sendCommand(21, 0);
		MapManager.focusedIndex = -1;
	}

	
	/**
	 * Static helpers like this one let the menu action classes read or set the editor's private
	 * fields.
	 */
	static void setSelectedTile(HouseEditor editor, int v) {
		editor.selectedTile = v;
	}
	
	static void setPlaceMode(HouseEditor editor, int v) {
		editor.placeMode = v;
	}
	
	static void setLastTileX(HouseEditor editor, int v) {
		editor.lastTileX = v;
	}
	
	static void setLastTileY(HouseEditor editor, int v) {
		editor.lastTileY = v;
	}

	static void teleportHome(HouseEditor editor) {
		editor.teleportToSpawn();
	}
	
	static void setEditing(HouseEditor editor, boolean v) {
		editor.editing = v;
	}
	
	static void resetEdit(HouseEditor editor) {
		editor.resetEditState();
	}
	
	/**
	 * Builds one entry per distinct name prefix before ':' among placeable items (placement not
	 * 0); names without ':' are skipped.
	 */
	static void showCategoryMenu(HouseEditor editor) {
		final Vector categorySet = new Vector();
		for (int i = 0; i < ItemData.items.size(); i++) {
			ItemInfo info = (ItemInfo) ItemData.items.elementAt(i);
			if (info.placement != 0) {
				int j = info.name.indexOf(":");
				if (j != -1) {
					boolean found = false;
					final String name = info.name.substring(0, j);
					for (int k = 0; k < categorySet.size(); k++) {
						MenuItem item = (MenuItem) categorySet
								.elementAt(k);
						if (item.label.equals(name)) {
							found = true;
						}
					}
					if (!found || categorySet.size() == 0) {
						categorySet.addElement(new MenuItem(name,
								new CategoryAction(editor, name)));
					}
				}
			}
		}
		GameCanvas.menu.show(categorySet, 2);
	}
	
	static TileInfo[] getCatalog(HouseEditor editor) {
		return editor.catalog;
	}
	
	static void showPicker(HouseEditor editor) {
		editor.showTilePicker();
	}
	
	/**
	 * Turns on the cursor at the player's tile, swaps the soft commands for select and finish, and
	 * takes the player sprite off the map.
	 */
	static void beginEdit(HouseEditor editor) {
		editor.centerCommand = new MenuItem("Chọn", new SelectCellAction(editor));
		editor.rightCommand = new MenuItem("Xong", new FinishEditAction(editor));
		editor.leftCommand = null;
		editor.editing = true;
		editor.tileX = GameMidlet.player.x / 24;
		editor.tileY = GameMidlet.player.y / 24;
		MapManager.removeActor(GameMidlet.player);
	}
	
	static void setSelectedIndex(HouseEditor editor, int v) {
		editor.selectedIndex = v;
	}
	
	static void clearItemCells(HouseEditor editor, Furniture v) {
		editor.clearItemFootprint(v);
	}
	
	static int getTileX(HouseEditor editor) {
		return editor.tileX;
	}
	
	static int getTileY(HouseEditor editor) {
		return editor.tileY;
	}
	
	static void setMoveOrigin(HouseEditor editor, Point v) {
		editor.moveOrigin = v;
	}
	
	static boolean canPlace(HouseEditor editor, ItemInfo v) {
		return editor.canPlaceItem(v);
	}
	
	static Point getMoveOrigin(HouseEditor editor) {
		return editor.moveOrigin;
	}
	
	static void setPreview(HouseEditor editor, boolean v) {
		editor.previewing = v;
	}
	
	static boolean checkFloorEdge(HouseEditor editor, Furniture v) {
		return hasFloorEdge(v);
	}
	
	static int getLastTileX(HouseEditor editor) {
		return editor.lastTileX;
	}
	
	static void setTileX(HouseEditor editor, int v) {
		editor.tileX = v;
	}
	
	static int getLastTileY(HouseEditor editor) {
		return editor.lastTileY;
	}
	
	static void setTileY(HouseEditor editor, int v) {
		editor.tileY = v;
	}
	
	static int getSelectedTile(HouseEditor editor) {
		return editor.selectedTile;
	}
	
	static short getSolidThreshold() {
		return solidThreshold;
	}
	
	/**
	 * Lists placeable items whose name contains the category text, labels each with the part after
	 * ':' and widens the popup to fit the widest image, name or price.
	 */
	static void searchItems(HouseEditor editor, String category) {
		editor.resetEditState();
		Vector searchResults = new Vector();
		int maxWidth = 0, maxHeight = 30;
		for (int i = 0; i < ItemData.items.size(); i++) {
			ItemInfo obj = (ItemInfo) ItemData.items.elementAt(i);
			if (obj.placement != 0 && obj.name.indexOf(category) != -1) {
				final String name = obj.name.substring(obj.name.indexOf(":") + 1);
				String price = GameCanvas.formatPrice(obj.priceXu,
						obj.priceLuong, true);
				ImageInfo image = ItemData.images[obj.imageId];
				if (image.width * Config.SCALE > maxWidth) {
					maxWidth = (image.width * Config.SCALE) + 40;
				}
				maxHeight = 35 * 2 * Config.SCALE;
				if (GameCanvas.titleFont.stringWidth(name) > maxWidth) {
					maxWidth = GameCanvas.titleFont.stringWidth(name) + 2;
				}
				if (GameCanvas.smallFont.stringWidth(price) > maxWidth) {
					maxWidth = GameCanvas.smallFont.stringWidth(price) + 2;
				}
				searchResults.addElement(new ShopMenuItem(editor, "", new SelectItemAction(editor, i, category),
						obj, maxHeight, price, name));
			}
		}
		if (searchResults.size() > 0) {
			GameCanvas.menu.showAt(searchResults, GameCanvas.menuX, GameCanvas.screenHeight - maxHeight
							- 10, maxWidth, maxHeight);
			PopupMenu.closeListener = new SearchMenuListener(editor);
		}
	}
	
	static void syncCursor(HouseEditor editor) {
		editor.syncCursorToPlayer();
	}
	
	static void openItemDialog(HouseEditor editor, int itemId, String category) {
		final ItemInfo obj = (ItemInfo) ItemData.items
				.elementAt(itemId);
		// Payment is offered only when canPlaceItem returns false, which means the cursor cell
		// accepts the item.
		if (!editor.canPlaceItem(obj)) {
			GameCanvas.showPayment(obj.priceXu, obj.priceLuong, new PayXuAction(editor, obj, category),
					new PayLuongAction(editor, obj, category), new CancelBuyAction(editor));
		}
	}

}
