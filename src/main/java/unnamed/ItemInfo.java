/*
 * Catalogue data for one item: name, placement, layer, footprint, prices, and the image with its
 * drawing offset.
 */
package unnamed;

import java.util.Vector;

public final class ItemInfo {

	short id;
	String name;
	byte placement;
	int layer;
	Vector footprint = new Vector();
	int priceXu, priceLuong, imageId, offsetX, offsetY;
}
