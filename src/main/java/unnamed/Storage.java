/*
 * Decodes images from bytes and keeps one data blob per named record store.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Storage {

	static Image createImage(byte[] data) {
		return Image.createImage(data, 0, data.length);
	}

	static void save(String name, byte[] data) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		// The store holds a single record: the first save adds record 1 and later saves overwrite
		// it.
		if (store.getNumRecords() == 0) {
			store.addRecord(data, 0, data.length);
		} else {
			store.setRecord(1, data, 0, data.length);
		}
		store.closeRecordStore();
	}
}
