/*
 * Renders the whole tile map into one image lazily, 24 pixels per tile, and keeps it until
 * rebuild() drops it. Negative tile values are left blank.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MapCache {

	private static Image image;

	static void rebuild() {
		image = null;
	}

	static Image get() {
		if (image == null) {
			image = Image.createImage(MapManager.width * 24, MapManager.height * 24);
			Graphics g = image.getGraphics();
			for (int i = 0; i < MapManager.tiles.length; i++) {
				if (MapManager.tiles[i] >= 0) {
					// Tile i sits at column i % width and row i / width; with width 10, tile 23 is
					// drawn at (72, 48).
					MapManager.tileSheet.drawFrame(MapManager.tiles[i], i % MapManager.width * 24, i / MapManager.width * 24, 0, 0, g);
				}
			}
		}
		return image;
	}
}
