package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/** The map position at the screen's top left corner. */
public final class Camera {

	public static int x;
	public static int y;

	public static void moveTo(int centerX, int centerY) {
		x = centerX - GameCanvas.screenWidth / 2;
		y = centerY - GameCanvas.screenHeight / 2;
	}

	/** Redraws the map around the player; the background's art is drawn blank. */
	public static void loadBackground(int backgroundId) {
		MapCache.rebuild();
		moveTo(GameMidlet.player.x, GameMidlet.player.y);
	}
}
