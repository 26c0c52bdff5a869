package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/** The house area the player is in; its own map is art the game lacks, drawn blank. */
public final class WorldScreen extends GameScreen implements Action {

	/** Sent once the tile map is there, after a join. */
	public static byte pendingRequest = -1;
	private static WorldScreen instance;
	public final MenuItem defaultCommand = new MenuItem("Chat", KeyHandler.getInstance());
	public final MenuItem menuCommand = new MenuItem("Menu", this);

	public static WorldScreen getInstance() {
		if (instance == null) {
			instance = new WorldScreen();
		}
		return instance;
	}

	private WorldScreen() {
		leftCommand = menuCommand;
		centerCommand = defaultCommand;
		rightCommand = MapManager.mapCommand;
	}

	/** The world's menu. */
	public void perform() {
		Vector vector = new Vector();
		vector.addElement(MapManager.mapCommand);
		vector.addElement(defaultCommand);
		GameCanvas.menu.show(vector, 0);
	}

	public void reloadActors() {
		if (MapManager.findActor(GameMidlet.player.id) == null) {
			MapManager.addActor(GameMidlet.player);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x306030);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameCanvas.paintPopups(g);
		super.paint(g);
	}
}
