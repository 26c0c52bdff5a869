/*
 * Callbacks delivering house data: join replies with visitors, the tile map image, layout and
 * furniture, the tile catalog, dialog results, and added or removed furniture.
 */
package unnamed;

import java.util.Vector;

public interface HouseListener {

	void onServerReply(int result, int slot, short tileMapId, Vector visitors);

	void saveTileMap(byte[] img, int threshold);

	void enterEditor(byte area, int owner, short[] tiles, byte width, Vector itemList, Vector neighbours);

	void setCatalog(TileInfo[] catalog);

	void handleDialogResult(short option, String msg);

	void addItem(Furniture item);

	void removeItem(Furniture obj);
}
