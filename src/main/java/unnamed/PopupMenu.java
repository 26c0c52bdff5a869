/*
 * Modal menu drawn over the game. It is either a vertical list of 16-pixel rows above the soft-key
 * bar or, when a cell width is given, a horizontal strip that scrolls to keep the selection in
 * view. While it is visible, GameCanvas sends it every key. Keys 8 and 2 (6 and 4 in a strip) move
 * the selection with wrap-around. Select keys close the menu and run the chosen action, and -7
 * only closes it. Closing runs and clears a one-shot listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class PopupMenu {

	/**
	 * One-shot: close() clears it before running it, so the listener may set a new one.
	 */
	static Action closeListener;
	public Vector items;
	public int selected, x, y, width, height;
	public boolean visible;
	private int cellWidth;

	public void show(Vector items, int align) {
		width = 0;
		for (int i = 0; i < items.size(); i++) {
			width = Math.max(width, GameCanvas.titleFont.stringWidth(((MenuItem) items.elementAt(i)).label) + 10);
		}
		// The list's bottom sits 18 pixels above the screen bottom; align 0 puts it at the left
		// edge and any other value centres it. For example 3 items on a 200-pixel-high screen
		// start at y 134.
		showAt(items, align == 0 ? 0 : (GameCanvas.screenWidth - width) / 2, GameCanvas.screenHeight - 18 - items.size() * 16, 0, items.size() * 16);
	}

	public void showAt(Vector items, int x, int y, int cellWidth, int height) {
		this.items = items;
		this.cellWidth = cellWidth;
		this.height = height;
		// A strip is as wide as its items times the cell width, clipped to the screen; a list
		// keeps the width set by show.
		width = cellWidth > 0 ? Math.min(items.size() * cellWidth, GameCanvas.screenWidth - x) : width;
		moveTo(x, y);
		selected = 0;
		visible = true;
	}

	void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	void close() {
		visible = false;
		Action listener = closeListener;
		closeListener = null;
		if (listener != null) {
			listener.perform();
		}
	}

	public void keyPressed(int keyCode) {
		int key = GameCanvas.direction(keyCode);
		int next = cellWidth > 0 ? 6 : 8;
		// Adding size - 1 modulo size steps back with wrap-around, so 0 with 4 items goes to 3.
		if (key == next || key == 10 - next) {
			selected = (selected + (key == next ? 1 : items.size() - 1)) % items.size();
		} else if (keyCode == -5 || keyCode == -6 || key == 5) {
			// The menu closes before perform, so the action can open a new menu without it being
			// hidden afterwards.
			GameCanvas.message = null;
			close();
			((MenuItem) items.elementAt(selected)).action.perform();
		} else if (keyCode == -7) {
			close();
		}
	}

	public void paint(Graphics g) {
		boolean strip = cellWidth > 0;
		// first scrolls the strip: width 100 with cell width 40 fits 2 cells, so selection 4
		// starts at item 3.
		int first = strip ? Math.max(0, selected - width / cellWidth + 1) : 0, w = strip ? cellWidth : width, h = strip ? height : 16;
		for (int i = first; i < items.size(); i++) {
			int cellX = x + (i - first) * cellWidth, cellY = strip ? y : y + i * 16;
			g.setColor(i == selected ? 0x6080c0 : 0x203060);
			g.fillRect(cellX, cellY, w, h);
			((MenuItem) items.elementAt(i)).paint(g, cellX, cellY, w, h);
		}
		if (strip) {
			// The strip shows the selected label 16 pixels above itself.
			GameCanvas.titleFont.drawString(g, ((MenuItem) items.elementAt(selected)).label, GameCanvas.screenWidth / 2, y - 16, 2);
		}
	}
}
