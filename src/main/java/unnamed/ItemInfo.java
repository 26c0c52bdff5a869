package unnamed;

import java.util.Vector;

/** A piece of furniture for sale; its id is its line in items.txt. */
public final class ItemInfo {

	public short id;
	/** "Category:Name". */
	public String name;
	/** 1 on the floor, 2 on the floor under a wall. */
	public byte placement;
	public int layer;
	/** The cells (Point) it takes, from its own. */
	public Vector footprint = new Vector();
	public int priceXu;
	public int priceLuong;
	public int imageId;
	public int offsetX;
	public int offsetY;
}
