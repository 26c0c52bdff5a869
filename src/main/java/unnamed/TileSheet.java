/*
 * An image cut into frames stacked vertically; frame n starts at n times the frame height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSheet {

	final int frameCount;
	private final Image image;
	private final int frameWidth, frameHeight;

	TileSheet(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Counts whole frames only, so a 100-pixel image with 24-pixel frames has 4.
		frameCount = image.getHeight() / frameHeight;
	}

	void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
		// The source x is always 0, so only one column of frames is read.
		g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
	}
}
