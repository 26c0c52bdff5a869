/*
 * A menu entry with a label and an action. The default paint draws the label with a 4-pixel
 * indent, and subclasses draw their own content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class MenuItem {

	public final String label;
	final Action action;

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}

	void paint(Graphics g, int x, int y, int width, int height) {
		GameCanvas.titleFont.drawString(g, label, x + 4, y + 1, 0);
	}
}
