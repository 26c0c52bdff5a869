package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class PopupMenu {

	public static Action closeListener;
	public Vector items;
	public int selected, x, y, width, height;
	public boolean visible;
	private int cellWidth;

	public void show(Vector items, int align) {
		width = 0;
		for (int i = 0; i < items.size(); i++) {
			width = Math.max(width, GameCanvas.titleFont.stringWidth(((MenuItem) items.elementAt(i)).label) + 10);
		}
		height = items.size() * 16;
		showAt(items, align == 0 ? 0 : (GameCanvas.screenWidth - width) / 2, GameCanvas.screenHeight - 18 - height, 0, 16);
	}

	public void showAt(Vector items, int x, int y, int cellWidth, int cellHeight) {
		this.items = items;
		this.cellWidth = cellWidth;
		if (cellWidth > 0) {
			width = Math.min(items.size() * cellWidth, GameCanvas.screenWidth - x);
			height = cellHeight;
		}
		moveTo(x, y);
		selected = 0;
		visible = true;
	}

	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void close() {
		visible = false;
		if (closeListener != null) {
			Action listener = closeListener;
			closeListener = null;
			listener.perform();
		}
	}

	public void keyPressed(int keyCode) {
		int key = GameCanvas.direction(keyCode);
		int back = cellWidth > 0 ? 4 : 2;
		int next = cellWidth > 0 ? 6 : 8;
		if (key == back || key == next) {
			selected = (selected + (key == next ? 1 : -1) + items.size()) % items.size();
		} else if (keyCode == -5 || keyCode == -6 || key == 5) {
			GameCanvas.message = null;
			close();
			((MenuItem) items.elementAt(selected)).action.perform();
		} else if (keyCode == -7) {
			close();
		}
	}

	public void paint(Graphics g) {
		int cell = cellWidth > 0 ? cellWidth : height / items.size();
		int first = cellWidth > 0 ? Math.max(0, selected - width / cellWidth + 1) : 0;
		g.setColor(0x203060);
		g.fillRect(x, y, width, height);
		for (int i = first; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			int cellX = cellWidth > 0 ? x + (i - first) * cell : x;
			int cellY = cellWidth > 0 ? y : y + i * cell;
			if (i == selected) {
				g.setColor(0x6080c0);
				g.fillRect(cellX, cellY, cellWidth > 0 ? cell : width, cellWidth > 0 ? height : cell);
				if (cellWidth > 0 && item.label.length() > 0) {
					GameCanvas.titleFont.drawString(g, item.label, GameCanvas.screenWidth / 2, y - 16, 2);
				}
			}
			item.paint(g, cellX, cellY, cellWidth > 0 ? cell : width, cellWidth > 0 ? height : cell);
		}
	}
}
