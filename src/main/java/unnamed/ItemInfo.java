package unnamed;

import java.util.Vector;

public final class ItemInfo {

	public short id;
	public String name;
	public byte placement;
	public int layer;
	public Vector footprint = new Vector();
	public int priceXu, priceLuong, imageId, offsetX, offsetY;
}
