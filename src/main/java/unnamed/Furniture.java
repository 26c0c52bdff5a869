/*
 * Placed item with kind 2. It is drawn from its item data at its position plus the item's offset,
 * with its rotation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Furniture extends Actor {

	short itemId;
	byte rotation;

	Furniture(short itemId, int x, int y, byte rotation) {
		kind = 2;
		this.itemId = itemId;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}

	public void paint(Graphics g) {
		ItemInfo info = ItemData.get(itemId);
		ItemData.drawImage(g, info.imageId, x + info.offsetX, y + info.offsetY, rotation);
	}
}
