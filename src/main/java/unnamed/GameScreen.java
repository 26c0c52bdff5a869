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
		int y = GameCanvas.screenHeight - 16;
		g.setColor(0x202040);
		g.fillRect(0, y, GameCanvas.screenWidth, 16);
		if (leftCommand != null) {
			GameCanvas.titleFont.drawString(g, leftCommand.label, 2, y, 0);
		}
		if (centerCommand != null) {
			GameCanvas.titleFont.drawString(g, centerCommand.label, GameCanvas.screenWidth / 2, y, 2);
		}
		if (rightCommand != null) {
			GameCanvas.titleFont.drawString(g, rightCommand.label, GameCanvas.screenWidth - 2, y, 1);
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
		MessageSender.getInstance().sendChat(msg);
	}
}
