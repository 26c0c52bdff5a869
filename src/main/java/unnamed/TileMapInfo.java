/*
 * A tile map's id paired with its image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TileMapInfo {

	short id;
	Image image;
}
