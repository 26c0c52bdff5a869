package unnamed;

public final class TileInfo {

	public String name;
	public int priceXu, priceLuong;
}
