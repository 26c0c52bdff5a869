/*
 * Stores the view's top-left corner so that a given point sits at the centre of the screen;
 * loadBackground ignores its id and recentres on the player.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

public final class Camera {

	public static int x, y;

	static void moveTo(int centerX, int centerY) {
		x = centerX - GameCanvas.screenWidth / 2;
		y = centerY - GameCanvas.screenHeight / 2;
	}

	static void loadBackground(int backgroundId) {
		moveTo(GameMidlet.player.x, GameMidlet.player.y);
	}
}
