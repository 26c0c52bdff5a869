import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import main.GameCanvas;
import main.GameMidlet;
import unnamed.HouseEditor;
import unnamed.MapManager;
import unnamed.MenuItem;
import unnamed.WorldScreen;

/** Starts the server stand-in and the MIDlet headless, once for all tests, and plays by the keys. */
final class Game {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static HouseServer server;
	static GameCanvas canvas;

	static void start() throws Exception {
		if (server == null) {
			server = new HouseServer();
			server.start(19128);
			Headless.main(new String[] { "--quiet", "--usesystemclassloader", "main.GameMidlet" });
			waitFor(() -> GameMidlet.display != null && GameMidlet.display.getCurrent() instanceof GameCanvas);
			canvas = (GameCanvas) GameMidlet.display.getCurrent();
		}
	}

	/** From the world, by the map, to player 1's house with its first tiles and this furniture, on a new house screen. */
	static void home(int[]... furniture) throws Exception {
		synchronized (server) {
			server.tiles[1] = HouseServer.house(0);
			server.furniture.get(1).clear();
			server.furniture.get(1).addAll(java.util.Arrays.asList(furniture));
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

	/** Opens "Chỉnh sửa nhà" and picks the item with that label. */
	static void edit(String label) throws Exception {
		key(LEFT_SOFT);
		pick("Chỉnh sửa nhà");
		pick(label);
	}

	/** Picks a cell of the strip that opens. */
	static void cell(int index) throws Exception {
		waitFor(() -> GameCanvas.menu.visible && GameCanvas.menu.height > 16);
		GameCanvas.menu.selected = index;
		key(FIRE);
	}

	static void keys(int keyCode, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			key(keyCode);
		}
	}

	/** A key pressed and let go, and time for the game loop to see it. */
	static void key(int keyCode) throws InterruptedException {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		Thread.sleep(200);
	}

	/** Chooses the item of the open menu with that label. */
	static void pick(String label) throws Exception {
		waitFor(() -> index(label) != -1);
		GameCanvas.menu.selected = index(label);
		key(FIRE);
	}

	static int index(String label) {
		for (int i = 0; GameCanvas.menu.visible && i < GameCanvas.menu.items.size(); i++) {
			if (((MenuItem) GameCanvas.menu.items.elementAt(i)).label.equals(label)) {
				return i;
			}
		}
		return -1;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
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
