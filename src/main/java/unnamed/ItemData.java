/*
 * Reads /items.txt once, in the static initializer, into items and images, both indexed by line
 * number. It then serves lookups by id, placeholder drawing of an item image, and record-store
 * reads.
 */
package unnamed;

import java.io.*;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/** /items.txt, an item a line: name,placement,layer,xu,luong,width,height,cells,x,y,x,y... */
public final class ItemData {

	static Vector items = new Vector();
	static ImageInfo[] images;
	private static String text = "";
	private static int position;

	static {
		try {
			Reader reader = new InputStreamReader(ItemData.class.getResourceAsStream("/items.txt"), "UTF-8");
			for (int c = reader.read(); c != -1; c = reader.read()) {
				// Newlines become commas, so the file is one comma-separated stream and each
				// line's last field is read like any other; trim in next also drops a carriage
				// return.
				text += c == '\n' ? ',' : (char) c;
			}
			Vector imageList = new Vector();
			while (position < text.length()) {
				ItemInfo item = new ItemInfo();
				ImageInfo image = new ImageInfo();
				item.id = (short) items.size();
				item.imageId = item.id;
				item.name = next();
				item.placement = (byte) number();
				item.layer = number();
				item.priceXu = number();
				item.priceLuong = number();
				image.width = number();
				image.height = number();
				// Lifts images taller than a 24-pixel cell: a 40-high image gets offsetY -16.
				item.offsetY = 24 - image.height;
				for (int n = number(); n > 0; n--) {
					item.footprint.addElement(new Point(number(), number()));
				}
				imageList.addElement(image);
				items.addElement(item);
			}
			images = new ImageInfo[imageList.size()];
			imageList.copyInto(images);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String next() {
		int end = text.indexOf(',', position);
		if (end == -1) {
			end = text.length();
		}
		String token = text.substring(position, end).trim();
		position = end + 1;
		return token;
	}

	private static int number() {
		return Integer.parseInt(next());
	}

	static ItemInfo get(int id) {
		return (ItemInfo) items.elementAt(id);
	}

	public static void drawImage(Graphics g, int imageId, int x, int y, int rotation) {
		ImageInfo info = images[imageId];
		g.setColor(0xf0f0e0);
		g.fillRect(x, y, info.width, info.height);
		g.setColor(0x806040);
		// A quarter-width bar marks the rotation: at the left edge for 0 and at the right for any
		// other value, so width 48 gives a 12-wide bar at x+36.
		g.fillRect(rotation == 0 ? x : x + info.width * 3 / 4, y, info.width / 4, info.height);
	}

	public static DataInputStream openRecord(String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, false);
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}
}
