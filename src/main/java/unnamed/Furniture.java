package unnamed;

import javax.microedition.lcdui.Graphics;

/** A piece of furniture in the house; x, y in pixels of its tile's top left. */
public final class Furniture extends Actor {

	public short itemId;
	/** 0, or 1 turned. */
	public byte rotation;

	public Furniture(short itemId, int x, int y, byte rotation) {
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
