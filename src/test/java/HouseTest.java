import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.*;

import org.junit.BeforeClass;
import org.junit.Test;

import main.*;
import unnamed.*;

public class HouseTest {

	@BeforeClass
	public static void start() throws Exception {
		Game.start();
	}

	// Going home

	@Test
	public void goesHomeWalksAndLeaves() throws Exception {
		Game.home(new int[] { 1, 0, 0, 0 });
		assertEquals(48, MapManager.cells[1 * 8 + 3]);
		assertEquals(21, MapManager.cells[6 * 8 + 3]);
		assertEquals(96, GameMidlet.player.x);
		assertEquals(138, GameMidlet.player.y);
		assertNotNull("the visitor", MapManager.findActor(2));
		Furniture piece = (Furniture) MapManager.objects.elementAt(0);
		assertEquals(24, piece.x);
		assertEquals(3 * 24 + 1, piece.y);
		assertEquals(48, MapManager.cells[3 * 8 + 2]);
		Game.waitFor(() -> Game.server.furniture.get(1).get(0)[1] == 1 && Game.server.furniture.get(1).get(0)[2] == 3);
		DataInputStream stored = ItemData.openRecord("avatarTileMap");
		assertEquals(1, stored.readShort());
		assertEquals(3, stored.readShort());

		Game.key(Game.LEFT);
		assertEquals(92, GameMidlet.player.x);
		assertEquals(Camera.x, 92 - GameCanvas.screenWidth / 2);
		Game.keys(Game.UP, 12);
		assertEquals("stops at the wall", 3, GameMidlet.player.y / 24);

		Game.key(Game.LEFT_SOFT);
		assertNotEquals(-1, Game.index("Đuổi"));
		assertNotEquals(-1, Game.index("Đặt mật khẩu"));
		Game.pick("Thoát");
		Game.waitFor(() -> Game.server.inHouse[1] == 0);
		assertSame(WorldScreen.getInstance(), GameCanvas.currentScreen);
	}

	@Test
	public void tileMapComesFromTheRecordStoreNextTime() throws Exception {
		Game.home();
		int asked = Game.server.tileMapRequests;
		Game.home();
		assertEquals(asked, Game.server.tileMapRequests);
		assertEquals(8, MapManager.tileSheet.frameCount);
	}

	@Test
	public void refusedJoinMovesTheFriendAndShowsTheAreaAgain() throws Exception {
		Game.home();
		Game.key(Game.RIGHT_SOFT);
		Game.pick("Khu 2");
		Game.waitFor(() -> GameCanvas.currentScreen == FriendScreen.getInstance());
		assertEquals(3, ((RemotePlayer) FriendScreen.visibleFriends.elementAt(0)).id);
		Game.server.area[3] = 0;
		Game.key(Game.FIRE);
		Game.waitFor(() -> "Không có bạn trong khu này.".equals(GameCanvas.message));
		assertEquals(0, FriendScreen.findFriend(3).area);
		Game.server.area[3] = FriendScreen.findFriend(3).area = 1;
		Game.key(Game.FIRE);
	}

	// Buying furniture

	@Test
	public void buysAChairWithXuAtTheCursor() throws Exception {
		Game.home();
		int xu = Game.server.xu[1];
		shop("Bàn ghế", 0);
		Game.key(Game.FIRE);
		Game.pick("100 xu");
		Game.waitFor(() -> MapManager.cells[5 * 8 + 4] == 48);
		assertArrayEquals(new int[] { 0, 4, 5, 0 }, Game.server.furniture.get(1).get(0));
		assertEquals(xu - 100, Game.server.xu[1]);
		assertEquals("the category again", 3, GameCanvas.menu.items.size());
	}

	@Test
	public void refusesATakenCellAWallItemAwayFromWallsAndTooLittleMoney() throws Exception {
		Game.home(new int[] { 0, 4, 5, 0 });
		shop("Bàn ghế", 2);
		Game.key(Game.FIRE);
		assertEquals("Bạn không được đặt ở đây.", GameCanvas.message);
		Game.key(Game.FIRE);
		Game.key(Game.UP);
		Game.key(Game.FIRE);
		Game.pick("5000 xu");
		Game.waitFor(() -> "Bạn không đủ tiền.".equals(GameCanvas.message));
		Game.key(Game.RIGHT_SOFT);
		Game.key(Game.FIRE);
		shop("Trang trí", 1);
		Game.key(Game.FIRE);
		assertEquals("Phải đặt sát tường.", GameCanvas.message);
		assertEquals(1, Game.server.furniture.get(1).size());
	}

	static void shop(String category, int item) throws Exception {
		Game.edit("Mua đồ");
		Game.pick(category);
		Game.cell(item);
	}

	// Tiling floors and painting walls

	@Test
	public void tilesAFloorAndPaintsAWallThenPays() throws Exception {
		Game.home();
		int xu = Game.server.xu[1];
		Game.edit("lát gạch, sơn tường");
		Game.cell(2);
		Game.key(Game.FIRE);
		assertEquals(2, MapManager.tiles[5 * 8 + 4]);
		Game.key(Game.LEFT_SOFT);
		Game.cell(5);
		Game.keys(Game.UP, 3);
		Game.key(Game.FIRE);
		assertEquals(5, MapManager.tiles[2 * 8 + 4]);
		Game.key(Game.RIGHT_SOFT);
		Game.pick("Có");
		Game.waitFor(() -> Game.server.tiles[1][2 * 8 + 4] == 5 && Game.server.tiles[1][5 * 8 + 4] == 2);
		assertEquals(xu - 85, Game.server.xu[1]);
		assertEquals(96, GameMidlet.player.x);
	}

	@Test
	public void refusesAFloorTileOnAWallAndNoPutsTheOldTilesBack() throws Exception {
		Game.home();
		Game.edit("lát gạch, sơn tường");
		Game.cell(1);
		Game.key(Game.FIRE);
		Game.keys(Game.UP, 3);
		Game.key(Game.FIRE);
		assertEquals("Bạn không được đặt ở đây.", GameCanvas.message);
		Game.key(Game.FIRE);
		Game.key(Game.RIGHT_SOFT);
		Game.pick("Không");
		Game.waitFor(() -> MapManager.tiles[5 * 8 + 4] == 0 && MapManager.tiles[2 * 8 + 4] == 3);
		assertEquals(0, Game.server.tiles[1][5 * 8 + 4]);
	}

	// Moving, turning and selling furniture

	@Test
	public void movesTurnsAndSellsAPiece() throws Exception {
		Game.home(new int[] { 0, 2, 4, 0 });
		int xu = Game.server.xu[1];
		Object piece = MapManager.objects.elementAt(0);
		Game.edit("Chuyển, bán đồ");
		Game.key(Game.FIRE);
		assertEquals("Không có vật phẩm ở đây", GameCanvas.message);
		Game.key(Game.FIRE);
		Game.key(Game.UP);
		Game.keys(Game.LEFT, 2);
		Game.key(Game.FIRE);
		Game.pick("Di chuyển");
		assertEquals(39, MapManager.cells[4 * 8 + 2]);
		Game.keys(Game.RIGHT, 3);
		Game.key(Game.FIRE);
		assertEquals(48, MapManager.cells[4 * 8 + 5]);
		Game.waitFor(() -> Game.server.furniture.get(1).get(0)[1] == 5);
		Game.key(Game.FIRE);
		Game.pick("Xoay");
		Game.waitFor(() -> Game.server.furniture.get(1).get(0)[3] == 1);
		Game.key(Game.FIRE);
		Game.pick("Bán");
		Game.waitFor(() -> Game.server.furniture.get(1).isEmpty() && MapManager.cells[4 * 8 + 5] == 39);
		assertFalse(MapManager.objects.contains(piece));
		assertEquals(xu + 100, Game.server.xu[1]);
		Game.key(Game.RIGHT_SOFT);
		assertEquals(96, GameMidlet.player.x);
	}

	@Test
	public void cursorStopsAtEveryEdge() throws Exception {
		Game.home(new int[] { 0, 2, 4, 0 });
		Game.edit("Chuyển, bán đồ");
		Game.keys(Game.DOWN, 2);
		Game.keys(Game.LEFT, 6);
		Game.keys(Game.UP, 6);
		Game.keys(Game.RIGHT, 7);
		assertEquals(6 * 24 + 12, GameMidlet.player.x);
		assertEquals(1 * 24 + 12, GameMidlet.player.y);
	}

	// Visitors, friends' houses, password and chat

	@Test
	public void kicksAVisitor() throws Exception {
		Game.server.inHouse[2] = 1;
		Game.home();
		Game.key(Game.LEFT_SOFT);
		Game.pick("Đuổi");
		Game.pick("Tí");
		Game.waitFor(() -> "Đã đuổi Tí.".equals(GameCanvas.message));
		assertEquals(0, Game.server.inHouse[2]);
		assertNull(MapManager.findActor(2));
	}

	@Test
	public void visitsAFriendWhereOnlyExitIsOffered() throws Exception {
		Game.home();
		FriendScreen.friends = null;
		Game.key(Game.RIGHT_SOFT);
		Game.pick("Khu 1");
		Game.pick("Vào nhà bạn bè");
		Game.waitFor(() -> GameCanvas.currentScreen == FriendScreen.getInstance());
		Game.key(Game.FIRE);
		Game.waitFor(() -> Game.server.inHouse[1] == 2 && GameCanvas.currentScreen == HouseEditor.getInstance());
		Game.key(Game.LEFT_SOFT);
		assertEquals(1, GameCanvas.menu.items.size());
		Game.pick("Thoát");
	}

	@Test
	public void setsAPasswordAndChats() throws Exception {
		Game.home();
		Game.key(Game.LEFT_SOFT);
		Game.pick("Đặt mật khẩu");
		type("bí mật");
		Game.waitFor(() -> "bí mật".equals(Game.server.password[1]));
		Game.server.password[1] = "";
		Game.key(Game.FIRE);
		int said = Game.server.said.size();
		Game.key('#');
		type(" ");
		Game.key('#');
		type("xin chào");
		synchronized (GameCanvas.lock) {
			HouseEditor.sendCancel();
		}
		Game.waitFor(() -> Game.server.said.size() == said + 2);
		assertEquals("Bé Na: xin chào", Game.server.said.get(said));
		assertEquals("command 21 0", Game.server.said.get(said + 1));
	}

	static void type(String text) throws Exception {
		Game.waitFor(() -> GameMidlet.display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) GameMidlet.display.getCurrent();
		box.setString(text);
		KeyHandler.getInstance().commandAction(new Command("OK", Command.OK, 1), box);
	}
}
