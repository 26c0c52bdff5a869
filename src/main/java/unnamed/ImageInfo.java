package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageInfo {

	int width, height;
	Image image;
}
