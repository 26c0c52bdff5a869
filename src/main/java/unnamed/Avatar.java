/*
 * An avatar that moves 4 pixels per update toward the held direction keys, stops at cells marked
 * 48 on the 24-pixel grid, and is drawn as a coloured box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class Avatar extends Actor {

	static final int FACE_LEFT = 1;
	public int id;
	public String name = "";
	public byte area = -1;
	int facing, moveState;

	public void update() {
		int dx = GameCanvas.isKeyDown(4) ? -4 : GameCanvas.isKeyDown(6) ? 4 : 0;
		int dy = GameCanvas.isKeyDown(2) ? -4 : GameCanvas.isKeyDown(8) ? 4 : 0;
		// Cell of the target point; for example x=50, y=30, dx=4 and width 10 give 30/24*10 +
		// 54/24 = 12.
		int cell = (y + dy) / 24 * MapManager.width + (x + dx) / 24;
		moveState = 0;
		// moveState is 1 only in an update where the avatar actually moved.
		if ((dx != 0 || dy != 0) && cell < MapManager.cells.length && MapManager.cells[cell] != 48) {
			x += dx;
			y += dy;
			moveState = 1;
		}
	}

	public void paint(Graphics g) {
		g.setColor(kind == 0 ? 0x3060c0 : 0xc0c040);
		g.fillRect(x - 6, y - 24, 12, 24);
	}
}
