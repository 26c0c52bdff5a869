package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/** The furniture of /items.txt, a line each: name,placement,layer,xu,luong,width,height,footprint x,y... */
public final class ItemData {

	public static Vector items = new Vector();
	public static ImageInfo[] images;

	static {
		try {
			Reader reader = new InputStreamReader(ItemData.class.getResourceAsStream("/items.txt"), "UTF-8");
			StringBuffer text = new StringBuffer();
			for (int c = reader.read(); c != -1; c = reader.read()) {
				text.append((char) c);
			}
			reader.close();
			String s = text.toString().trim() + "\n";
			Vector imageList = new Vector();
			for (int start = 0, end; (end = s.indexOf('\n', start)) != -1; start = end + 1) {
				Vector fields = new Vector();
				for (int i = start, j; i <= end; i = j + 1) {
					j = s.indexOf(',', i);
					j = j == -1 || j > end ? end : j;
					fields.addElement(s.substring(i, j).trim());
				}
				ItemInfo item = new ItemInfo();
				item.id = (short) items.size();
				item.imageId = item.id;
				item.name = (String) fields.elementAt(0);
				item.placement = (byte) field(fields, 1);
				item.layer = field(fields, 2);
				item.priceXu = field(fields, 3);
				item.priceLuong = field(fields, 4);
				item.offsetY = 24 - field(fields, 6);
				for (int i = 7; i + 1 < fields.size(); i += 2) {
					item.footprint.addElement(new Point(field(fields, i), field(fields, i + 1)));
				}
				ImageInfo image = new ImageInfo();
				image.width = field(fields, 5);
				image.height = field(fields, 6);
				imageList.addElement(image);
				items.addElement(item);
			}
			images = new ImageInfo[imageList.size()];
			imageList.copyInto(images);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int field(Vector fields, int index) {
		return Integer.parseInt((String) fields.elementAt(index));
	}

	public static ItemInfo get(int id) {
		return (ItemInfo) items.elementAt(id);
	}

	/** Draws an item's image; the game's art is missing, so each is a blank placeholder of its size. */
	public static void drawImage(Graphics g, int imageId, int x, int y, int rotation) {
		ImageInfo info = images[imageId];
		if (info.image == null) {
			info.image = Image.createImage(info.width, info.height);
			Graphics ig = info.image.getGraphics();
			ig.setColor(0x806040);
			ig.fillRect(0, 0, info.width / 4, info.height);
			ig.drawRect(0, 0, info.width - 1, info.height - 1);
		}
		g.drawRegion(info.image, 0, 0, info.width, info.height, rotation == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	/** The first record of a record store, or null. */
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
