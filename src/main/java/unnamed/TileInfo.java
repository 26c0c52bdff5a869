package unnamed;

/** A tile frame in the shop; prices -1/-1 when it is not for sale. */
public final class TileInfo {

	public String name;
	public int priceXu;
	public int priceLuong;
}
