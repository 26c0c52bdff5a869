/*
 * Width and height of one image.
 */
package unnamed;

public final class ImageInfo {

	int width, height;
}
