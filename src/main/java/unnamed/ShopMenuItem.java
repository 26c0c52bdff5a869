/*
 * Shop cell that draws the item image centred at the top, with the name and price centred near the
 * bottom. The label is still used as the strip's title text. The editor and height arguments are
 * not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class ShopMenuItem extends MenuItem {

	private final ItemInfo item;
	private final String price, name;

	ShopMenuItem(HouseEditor editor, String label, Action action, ItemInfo item, int height, String price, String name) {
		super(label, action);
		this.item = item;
		this.price = price;
		this.name = name;
	}

	void paint(Graphics g, int x, int y, int width, int height) {
		ItemData.drawImage(g, item.imageId, x + (width - ItemData.images[item.imageId].width) / 2, y + 2, 0);
		// The name sits 30 pixels and the price 15 pixels above the bottom of the cell.
		GameCanvas.titleFont.drawString(g, name, x + width / 2, y + height - 30, 2);
		GameCanvas.smallFont.drawString(g, price, x + width / 2, y + height - 15, 2);
	}
}
