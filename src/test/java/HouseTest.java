/*
 * End-to-end tests: the midlet runs in headless MicroEmulator against an in-process HouseServer on
 * loopback, and each test drives GameCanvas through key codes, menu labels and taps. Each test
 * then checks both client state and the server's arrays. Server and canvas are static and shared
 * by all tests, so each test starts with home(), which resets player 1's house and re-enters it
 * from the world screen. waitFor evaluates each condition while holding GameCanvas.lock.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.microemu.app.Headless;

import main.*;
import unnamed.*;

public class HouseTest {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static HouseServer server;
	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		server = new HouseServer();
		server.start(19128);
		Headless.main(new String[] { "--quiet", "--usesystemclassloader", "main.GameMidlet" });
		waitFor(() -> GameMidlet.display != null && GameMidlet.display.getCurrent() instanceof GameCanvas);
		canvas = (GameCanvas) GameMidlet.display.getCurrent();
	}

	@Test
	public void goesHomeWalksLeavesAndComesBack() throws Exception {
		home(new int[] { 1, 0, 0, 0 });
		assertArrayEquals(new int[] { 48, 21, 96, 138 }, new int[] { cell(3, 1), cell(3, 6), GameMidlet.player.x, GameMidlet.player.y });
		assertNotNull("the visitor", MapManager.findActor(2));
		assertEquals(3 * 24 + 1, ((Furniture) MapManager.objects.elementAt(0)).y);
		// The piece given at cell 0,0 ends up at cell 1,3: on the client its y is 3*24+1, and the
		// server's copy changes once the client's move request arrives.
		waitFor(() -> Arrays.equals(server.furniture.get(1).get(0), new int[] { 1, 1, 3, 0 }));
		key(LEFT);
		// One LEFT moves the player 4 pixels, from 96 to 92, and the camera keeps the player at
		// mid-screen.
		assertEquals(92, GameMidlet.player.x);
		assertEquals(Camera.x, 92 - GameCanvas.screenWidth / 2);
		// Twelve presses are more than the room has, and the player stops at row 3.
		keys(UP, 12);
		assertEquals("stops at the wall", 3, GameMidlet.player.y / 24);
		key(LEFT_SOFT);
		assertEquals(4, GameCanvas.menu.items.size());
		pick("Thoát");
		waitFor(() -> server.inHouse[1] == 0 && GameCanvas.currentScreen == WorldScreen.getInstance());
		int asked = server.tileMapRequests;
		home();
		// A second entry asks the server for no tile map, so the map came from storage.
		assertEquals("the tile map from the record store", asked, server.tileMapRequests);
	}

	@Test
	public void refusedJoinMovesTheFriendAndShowsTheAreaAgain() throws Exception {
		home();
		key(RIGHT_SOFT);
		pick("Khu 2");
		waitFor(() -> GameCanvas.currentScreen == FriendScreen.getInstance());
		// Friend 3 is moved to area 0 only on the server, so the join is refused and the client
		// then records area 0 for that friend.
		server.area[3] = 0;
		key(FIRE);
		waitFor(() -> "Không có bạn trong khu này.".equals(GameCanvas.message));
		assertEquals(0, FriendScreen.findFriend(3).area);
		// This is shared static state, so both sides get area 1 back for the other tests.
		server.area[3] = FriendScreen.findFriend(3).area = 1;
	}

	@Test
	public void buysAChairAndRefusesWhereItCannot() throws Exception {
		home();
		int xu = server.xu[1];
		shop("Bàn ghế", 0);
		key(FIRE);
		pick("100 xu");
		waitFor(() -> cell(4, 5) == 48);
		assertArrayEquals(new int[] { 0, 4, 5, 0 }, server.furniture.get(1).get(0));
		assertEquals(xu - 100, server.xu[1]);
		assertEquals("the category again", 3, GameCanvas.menu.items.size());
		// Item 2 is refused at the chair's cell; after the cursor moves up one cell, its 5000 xu
		// price is refused for lack of money.
		strip(2);
		key(FIRE);
		assertEquals("a taken cell", "Bạn không được đặt ở đây.", GameCanvas.message);
		key(FIRE, UP, FIRE);
		pick("5000 xu");
		waitFor(() -> "Bạn không đủ tiền.".equals(GameCanvas.message));
		key(RIGHT_SOFT, FIRE);
		// A decoration away from any wall is refused, and the server still holds only the chair.
		shop("Trang trí", 1);
		key(FIRE);
		assertEquals("Phải đặt sát tường.", GameCanvas.message);
		assertEquals(1, server.furniture.get(1).size());
	}

	@Test
	public void tilesAFloorPaintsAWallPaysOrPutsTheOldTilesBack() throws Exception {
		home();
		int xu = server.xu[1];
		edit("lát gạch, sơn tường");
		strip(2);
		key(FIRE);
		assertEquals(2, MapManager.tiles[5 * 8 + 4]);
		keys(UP, 3);
		key(FIRE);
		assertEquals("a floor tile on a wall", "Bạn không được đặt ở đây.", GameCanvas.message);
		key(FIRE, LEFT_SOFT);
		strip(5);
		keys(UP, 3);
		key(FIRE, RIGHT_SOFT);
		pick("Có");
		waitFor(() -> server.tiles[1][2 * 8 + 4] == 5 && server.tiles[1][5 * 8 + 4] == 2);
		// 85 is the stub server's price sum: floor tile 2 at 40 xu plus wall tile 5 at 45 xu.
		assertEquals(xu - 85, server.xu[1]);
		key(FIRE);
		edit("lát gạch, sơn tường");
		strip(1);
		keys(DOWN, 3);
		key(FIRE, RIGHT_SOFT);
		pick("Không");
		waitFor(() -> MapManager.tiles[5 * 8 + 4] == 2 && GameCanvas.message != null);
		assertEquals(2, server.tiles[1][5 * 8 + 4]);
	}

	@Test
	public void movesTurnsAndSellsAPieceAndTheCursorStopsAtEdges() throws Exception {
		home(new int[] { 0, 2, 4, 0 });
		int xu = server.xu[1];
		Object piece = MapManager.objects.elementAt(0);
		edit("Chuyển, bán đồ");
		key(FIRE);
		assertEquals("Không có vật phẩm ở đây", GameCanvas.message);
		key(FIRE, UP, LEFT, LEFT, FIRE);
		pick("Di chuyển");
		// Lifting the piece sets its cell to 39, the same value the cell at 5,4 returns to after
		// the sale below.
		assertEquals(39, cell(2, 4));
		key(RIGHT, RIGHT, RIGHT, FIRE);
		assertEquals(48, cell(5, 4));
		key(FIRE);
		pick("Xoay");
		waitFor(() -> Arrays.equals(server.furniture.get(1).get(0), new int[] { 0, 5, 4, 1 }));
		key(FIRE);
		pick("Bán");
		waitFor(() -> server.furniture.get(1).isEmpty() && cell(5, 4) == 39);
		assertFalse(MapManager.objects.contains(piece));
		assertEquals(xu + 100, server.xu[1]);
		keys(DOWN, 3);
		keys(LEFT, 6);
		keys(UP, 6);
		keys(RIGHT, 7);
		// With 24-pixel cells and a 12-pixel offset, 156, 36 is column 6, row 1 (6*24+12,
		// 1*24+12).
		assertArrayEquals("the cursor stops at every edge", new int[] { 156, 36 }, new int[] { GameMidlet.player.x, GameMidlet.player.y });
		canvas.pointerPressed(12 - Camera.x, 12 - Camera.y);
		key(UP, LEFT);
		canvas.pointerPressed(100, 200);
		key(DOWN);
		assertEquals("taps on the top left cell, then below the house", 156, GameMidlet.player.y);
		key(RIGHT_SOFT);
		assertEquals(96, GameMidlet.player.x);
	}

	@Test
	public void kicksSetsAPasswordChatsAndVisitsAFriend() throws Exception {
		home();
		key(LEFT_SOFT);
		pick("Đuổi");
		pick("Tí");
		waitFor(() -> "Đã đuổi Tí.".equals(GameCanvas.message));
		assertEquals(0, server.inHouse[2]);
		assertNull(MapManager.findActor(2));
		key(FIRE, LEFT_SOFT);
		pick("Đặt mật khẩu");
		type("bí mật");
		waitFor(() -> "Đã đặt mật khẩu.".equals(GameCanvas.message));
		assertEquals("bí mật", server.password[1]);
		key(FIRE);
		int said = server.said.size();
		// The first chat is a single space and adds no server line, so only the second message and
		// the cancel reach said.
		key('#');
		type(" ");
		key('#');
		type("xin chào");
		synchronized (GameCanvas.lock) {
			HouseEditor.sendCancel();
		}
		waitFor(() -> server.said.size() == said + 2);
		assertEquals(Arrays.asList("Bé Na: xin chào", "command 21 0"), server.said.subList(said, said + 2));
		FriendScreen.friends = null;
		key(RIGHT_SOFT);
		pick("Khu 1");
		pick("Vào nhà bạn bè");
		pick("Tí");
		waitFor(() -> server.inHouse[1] == 2 && GameCanvas.currentScreen == HouseEditor.getInstance());
		key(LEFT_SOFT);
		// In a friend's house, the left menu holds only the exit item.
		assertEquals("only Thoát", 1, GameCanvas.menu.items.size());
	}

	static void home(int[]... furniture) throws Exception {
		// Locks on the server, whose connection threads synchronize on it, while the house is
		// reset to floor 0 with player 2 inside.
		synchronized (server) {
			server.tiles[1] = HouseServer.house(0);
			server.inHouse[2] = 1;
			server.furniture.get(1).clear();
			server.furniture.get(1).addAll(Arrays.asList(furniture));
		}
		Object before = MapManager.cells;
		synchronized (GameCanvas.lock) {
			HouseEditor.instance = null;
			GameCanvas.message = null;
			GameCanvas.menu.visible = false;
			WorldScreen.getInstance().show();
		}
		key(RIGHT_SOFT);
		pick("Khu 1");
		pick("Về nhà");
		waitFor(() -> MapManager.cells != before && GameCanvas.currentScreen == HouseEditor.getInstance());
	}

	static int cell(int x, int y) {
		// Cells are row-major, 8 per row, so cell 4,5 is index 44.
		return MapManager.cells[y * 8 + x];
	}

	static void edit(String label) throws Exception {
		key(LEFT_SOFT);
		pick("Chỉnh sửa nhà");
		pick(label);
	}

	static void shop(String category, int item) throws Exception {
		edit("Mua đồ");
		pick(category);
		strip(item);
	}

	static void strip(int index) throws Exception {
		waitFor(() -> GameCanvas.menu.visible && GameCanvas.menu.height > 16);
		GameCanvas.menu.selected = index;
		key(FIRE);
	}

	static void pick(String label) throws Exception {
		waitFor(() -> index(label) != -1);
		GameCanvas.menu.selected = index(label);
		key(FIRE);
	}

	static int index(String label) {
		// A hidden menu counts as having no labels, so pick keeps waiting until the menu is shown.
		for (int i = 0; GameCanvas.menu.visible && i < GameCanvas.menu.items.size(); i++) {
			if (((MenuItem) GameCanvas.menu.items.elementAt(i)).label.equals(label)) {
				return i;
			}
		}
		return -1;
	}

	static void type(String text) throws Exception {
		waitFor(() -> GameMidlet.display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) GameMidlet.display.getCurrent();
		box.setString(text);
		KeyHandler.getInstance().commandAction(null, box);
	}

	static void key(int... keyCodes) throws InterruptedException {
		for (int keyCode : keyCodes) {
			canvas.keyPressed(keyCode);
			Thread.sleep(200);
		}
	}

	static void keys(int keyCode, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			key(keyCode);
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 100 polls 50 ms apart give about five seconds before failing with "timed out".
		for (int i = 0; i < 100; i++) {
			synchronized (GameCanvas.lock) {
				if (condition.call()) {
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
