/*
 * Name, and xu and luong prices, of one catalog tile.
 */
package unnamed;

public final class TileInfo {

	String name;
	int priceXu, priceLuong;
}
