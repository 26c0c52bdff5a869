import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import main.GameCanvas;
import main.GameMidlet;
import unnamed.HouseEditor;
import unnamed.MapManager;
import unnamed.MenuItem;

/** Starts the server stand-in and the MIDlet headless, once for all tests, and plays by the keys. */
final class Game {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static HouseServer server;
	static Canvas canvas;

	static void start() throws Exception {
		if (server == null) {
			server = new HouseServer();
			server.start(19128);
			Headless.main(new String[] { "--quiet", "--usesystemclassloader", "main.GameMidlet" });
			waitFor(() -> GameMidlet.display != null && GameMidlet.display.getCurrent() instanceof GameCanvas);
			canvas = (Canvas) GameMidlet.display.getCurrent();
		}
	}

	/** Player 1's house with only the given furniture (id, x, y, rotation) and its first tiles, then home. */
	static void home(int[]... furniture) throws Exception {
		synchronized (server) {
			server.tiles[1] = HouseServer.house(0);
			server.furniture.get(1).clear();
			for (int[] piece : furniture) {
				server.furniture.get(1).add(piece);
			}
		}
		Object before = MapManager.cells;
		key(RIGHT_SOFT);
		pick("Khu 1");
		pick("Về nhà");
		waitFor(() -> MapManager.cells != before && GameCanvas.currentScreen == HouseEditor.getInstance());
	}

	/** A key pressed and let go, and time for the game loop to see it. */
	static void key(int keyCode) throws InterruptedException {
		GameCanvas game = (GameCanvas) canvas;
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
		Thread.sleep(200);
	}

	/** Chooses the open menu's item with that label by fire. */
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
