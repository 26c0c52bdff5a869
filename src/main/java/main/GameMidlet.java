/*
 * Sets up the game on the first start. It shows the world screen, builds the local player from app
 * properties or defaults, and connects to the server. Last it installs the canvas, whose thread
 * starts updating at once.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

/** The game's MIDlet. Its sign-in is a stand-in: the player's id and name are the app properties player-id and player-name. */
public final class GameMidlet extends MIDlet {

	public static Avatar player;
	public static Display display;

	protected void startApp() {
		// startApp runs again after a pause, and this check stops setup from repeating.
		if (player != null) {
			return;
		}
		display = Display.getDisplay(this);
		// Must come before the GameCanvas is created, because that canvas's thread updates
		// currentScreen at once.
		WorldScreen.getInstance().show();
		player = new Avatar();
		player.id = Integer.parseInt(property("player-id", "1"));
		player.name = property("player-name", "Bé Na");
		try {
			Network.getInstance().connect(property("server", "socket://127.0.0.1:19128"), player.id, player.name);
		} catch (IOException e) {
			// A failed connection only shows a message, and the game still starts.
			GameCanvas.showMessage("Không kết nối được máy chủ.");
		}
		display.setCurrent(new GameCanvas());
	}

	private String property(String name, String fallback) {
		String value = getAppProperty(name);
		return value == null ? fallback : value;
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
