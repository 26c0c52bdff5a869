/*
 * Reads a packed resource into memory as named byte arrays. The format is a short count, then for
 * each entry a UTF name, an int length and that many bytes. getImage decodes one entry and close
 * drops the table.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourcePack {

	private static Hashtable files;

	static void open(String path) {
		files = new Hashtable();
		try {
			DataInputStream in = new DataInputStream(ResourcePack.class.getResourceAsStream(path));
			for (int n = in.readShort(); n > 0; n--) {
				String name = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				files.put(name, data);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Image getImage(String name) {
		return Storage.createImage((byte[]) files.get(name));
	}

	static void close() {
		files = null;
	}
}
