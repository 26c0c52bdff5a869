/*
 * Base screen. show() makes it the current screen, and update() calls the updateScreen() hook.
 * paint draws a 16-pixel soft-key bar with left, right and centre labels, whose actions run on key
 * codes -6, -7, and -5 or '5'.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class GameScreen {

	MenuItem leftCommand, centerCommand, rightCommand;

	public void show() {
		GameCanvas.currentScreen = this;
	}

	public void update() {
		updateScreen();
	}

	public void updateScreen() {
	}

	public void paint(Graphics g) {
		int y = GameCanvas.screenHeight - 16, width = GameCanvas.screenWidth;
		// The order matches GameFont's align codes, so index i is also the alignment: left, right,
		// centre.
		MenuItem[] commands = { leftCommand, rightCommand, centerCommand };
		int[] x = { 2, width - 2, width / 2 };
		g.setColor(0x202040);
		g.fillRect(0, y, width, 16);
		for (int i = 0; i < 3; i++) {
			if (commands[i] != null) {
				GameCanvas.titleFont.drawString(g, commands[i].label, x[i], y, i);
			}
		}
	}

	public void keyPressed(int keyCode) {
		MenuItem command = keyCode == -6 ? leftCommand : keyCode == -7 ? rightCommand
				: keyCode == -5 || keyCode == '5' ? centerCommand : null;
		if (command != null) {
			command.action.perform();
		}
	}

	public void sendMessage(String msg) {
	}
}
