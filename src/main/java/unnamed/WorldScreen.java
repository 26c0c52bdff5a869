/*
 * The shared main screen. All three of its soft keys run the map action that opens the area menu.
 * Painting fills a green background, then draws popups and the soft-key bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class WorldScreen extends GameScreen {

	static byte pendingRequest = -1;
	private static final WorldScreen instance = new WorldScreen();
	final MenuItem defaultCommand = MapManager.mapCommand;
	final MenuItem menuCommand = new MenuItem("Menu", MapManager.mapCommand.action);

	public static WorldScreen getInstance() {
		return instance;
	}

	private WorldScreen() {
		leftCommand = menuCommand;
		centerCommand = defaultCommand;
		rightCommand = MapManager.mapCommand;
	}

	void reloadActors() {
		// Adds the local player to both map lists.
		MapManager.addActor(GameMidlet.player);
	}

	public void paint(Graphics g) {
		g.setColor(0x306030);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameCanvas.paintPopups(g);
		super.paint(g);
	}
}
