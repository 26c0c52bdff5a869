/*
 * Opens a full-screen text box over the game. On OK it restores the previous display and passes
 * the text on while holding the game lock. With a screen, the text goes to that screen's
 * sendMessage. With no screen, the box masks the input and sends the text as a password command.
 */
package unnamed;

import javax.microedition.lcdui.*;

import main.GameCanvas;
import main.GameMidlet;

public final class KeyHandler implements CommandListener {

	private static final KeyHandler instance = new KeyHandler();
	private GameScreen screen;
	/**
	 * The display to restore once the box is confirmed.
	 */
	private Displayable previous;

	public static KeyHandler getInstance() {
		return instance;
	}

	void handleKey(int keyCode, GameScreen screen) {
		// Only the pound key opens chat.
		if (keyCode == Canvas.KEY_POUND) {
			open("Chat", screen);
		}
	}

	void open(String title, GameScreen screen) {
		this.screen = screen;
		TextBox textBox = new TextBox(title, "", 60, screen == null ? TextField.PASSWORD : TextField.ANY);
		textBox.addCommand(new Command("OK", Command.OK, 1));
		textBox.setCommandListener(this);
		previous = GameMidlet.display.getCurrent();
		GameMidlet.display.setCurrent(textBox);
	}

	public void commandAction(Command command, Displayable displayable) {
		GameMidlet.display.setCurrent(previous);
		synchronized (GameCanvas.lock) {
			if (screen == null) {
				Network.send(Network.PASSWORD, new int[0], ((TextBox) displayable).getString());
			} else {
				screen.sendMessage(((TextBox) displayable).getString());
			}
		}
	}
}
