/*
 * Menu item that draws a tile-sheet frame centred in its cell instead of its label; the editor
 * argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CatalogMenuItem extends MenuItem {

	private final int tile;

	CatalogMenuItem(HouseEditor editor, String label, Action action, int tile) {
		super(label, action);
		this.tile = tile;
	}

	void paint(Graphics g, int x, int y, int width, int height) {
		// (width - 24) / 2 centres a 24-pixel tile, so width 40 gives an offset of 8.
		MapManager.tileSheet.drawFrame(tile, x + (width - 24) / 2, y + (height - 24) / 2, 0, 0, g);
	}
}
