package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageInfo {

	public int width;
	public int height;
	Image image;
}
