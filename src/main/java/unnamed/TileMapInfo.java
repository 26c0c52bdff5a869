package unnamed;

import javax.microedition.lcdui.Image;

public final class TileMapInfo {

	public short id;
	public Image image;
}
