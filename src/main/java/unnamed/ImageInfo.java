package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageInfo {

	public int width, height;
	Image image;
}
