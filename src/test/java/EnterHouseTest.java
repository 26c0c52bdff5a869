import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameCanvas;
import main.GameMidlet;
import unnamed.Camera;
import unnamed.Furniture;
import unnamed.FriendScreen;
import unnamed.HouseEditor;
import unnamed.ItemData;
import unnamed.MapManager;
import unnamed.WorldScreen;

public class EnterHouseTest {

	@BeforeClass
	public static void start() throws Exception {
		Game.start();
	}

	@Test
	public void goesHomeWalksAndLeaves() throws Exception {
		Game.home(new int[] { 1, 0, 0, 0 });
		assertEquals(48, MapManager.cells[1 * 8 + 3]);
		assertEquals(21, MapManager.cells[6 * 8 + 3]);
		assertEquals(21, MapManager.cells[6 * 8 + 4]);
		assertEquals(96, GameMidlet.player.x);
		assertEquals(138, GameMidlet.player.y);
		assertNotNull("the visitor", MapManager.findActor(2));
		Furniture piece = (Furniture) MapManager.objects.elementAt(0);
		assertEquals(24, piece.x);
		assertEquals(3 * 24 + 1, piece.y);
		assertEquals(48, MapManager.cells[3 * 8 + 1]);
		assertEquals(48, MapManager.cells[3 * 8 + 2]);
		Game.waitFor(() -> Game.server.furniture.get(1).get(0)[1] == 1 && Game.server.furniture.get(1).get(0)[2] == 3);
		DataInputStream stored = ItemData.openRecord("avatarTileMap");
		assertEquals(1, stored.readShort());
		assertEquals(3, stored.readShort());

		Game.key(Game.LEFT);
		assertEquals(92, GameMidlet.player.x);
		assertEquals(Camera.x, 92 - GameCanvas.screenWidth / 2);
		for (int i = 0; i < 12; i++) {
			Game.key(Game.UP);
		}
		assertEquals("stops at the wall", 3, GameMidlet.player.y / 24);

		Game.key(Game.LEFT_SOFT);
		for (String label : new String[] { "Chỉnh sửa nhà", "Đuổi", "Đặt mật khẩu", "Thoát" }) {
			assertNotEquals(label, -1, Game.index(label));
		}
		Game.pick("Thoát");
		Game.waitFor(() -> Game.server.inHouse[1] == 0);
		assertSame(WorldScreen.getInstance(), GameCanvas.currentScreen);
	}

	@Test
	public void tileMapComesFromTheRecordStoreNextTime() throws Exception {
		Game.home();
		int asked = Game.server.tileMapRequests;
		HouseEditor.instance = null;
		Game.home();
		assertEquals(asked, Game.server.tileMapRequests);
		assertEquals(8, MapManager.tileSheet.frameCount);
	}

	@Test
	public void joinRefusedWhereTheFriendIsNoLonger() throws Exception {
		Game.home();
		Game.key(Game.RIGHT_SOFT);
		Game.pick("Khu 2");
		Game.waitFor(() -> GameCanvas.currentScreen == FriendScreen.getInstance());
		assertEquals("Tèo", ((unnamed.RemotePlayer) FriendScreen.visibleFriends.elementAt(0)).name);
		Game.server.area[3] = 0;
		try {
			Game.key(Game.FIRE);
			Game.waitFor(() -> "Không có bạn trong khu này.".equals(GameCanvas.message));
			assertEquals(0, FriendScreen.findFriend(3).area);
		} finally {
			Game.server.area[3] = 1;
			Game.key(Game.FIRE);
		}
	}
}
