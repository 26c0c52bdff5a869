/*
 * Client protocol over a stream connection. Each outgoing message is a command byte, then
 * big-endian ints and an optional UTF string, built in a memory buffer and written in one flush.
 * connect sends a join command with the player id and name, then starts a reader thread. That
 * thread reads a command byte, decodes its fields and calls the house editor, friend screen or
 * canvas, all under GameCanvas.lock. A read error ends the thread and shows a lost-connection
 * message.
 */
package unnamed;

import java.io.*;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameCanvas;

public final class Network implements RequestSender, Runnable {

	static final byte JOIN = 2, ENTER = 3, SAVE_TILES = 4, DIALOG = 5, PLACE = 6, BUY = 7, SELL = 8, KICK = 9,
			PASSWORD = 10, EXIT = 11, CHAT = 12, COMMAND = 13, FRIENDS = 14, MESSAGE = 15;
	private static final Network instance = new Network();
	/**
	 * Every sender shares this buffer: send writes into it and flush empties it, so a message must
	 * be complete before flush.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buffer);
	private OutputStream socket;
	private DataInputStream in;

	public static Network getInstance() {
		return instance;
	}

	public void connect(String url, int playerId, String playerName) throws IOException {
		StreamConnection connection = (StreamConnection) Connector.open(url);
		socket = connection.openOutputStream();
		in = connection.openDataInputStream();
		// Command byte 1 carries the player id and name.
		send((byte) 1, new int[] { playerId }, playerName);
		new Thread(this).start();
	}

	public void request(byte command) {
		buffer.write(command);
	}

	/**
	 * Builds and writes one message; for example placeItem gives byte 6 followed by six ints, 25
	 * bytes in all.
	 */
	static void send(byte command, int[] fields, String text) {
		Network network = getInstance();
		network.request(command);
		try {
			for (int i = 0; i < fields.length; i++) {
				network.out.writeInt(fields[i]);
			}
			if (text != null) {
				network.out.writeUTF(text);
			}
		} catch (IOException e) {
		}
		// The flush runs even if writing into the buffer failed.
		network.flush();
	}

	public void flush() {
		try {
			// A failed write only shows a message; the buffer is still reset afterwards, so that
			// data is dropped.
			socket.write(buffer.toByteArray());
			socket.flush();
		} catch (Exception e) {
			GameCanvas.showMessage("Mất kết nối.");
		}
		buffer.reset();
	}

	void placeItem(short itemId, int fromX, int fromY, int toX, int toY, byte rotation) {
		send(PLACE, new int[] { itemId, fromX, fromY, toX, toY, rotation }, null);
	}

	void requestFriendList(int type) {
		send(FRIENDS, new int[] { type }, null);
	}

	public void run() {
		try {
			while (true) {
				// Blocks outside the lock, so the game loop keeps running while the thread waits.
				byte command = in.readByte();
				synchronized (GameCanvas.lock) {
					read(command, HouseEditor.getInstance());
					// Writes out anything the handlers queued with request().
					flush();
				}
			}
		} catch (IOException e) {
			GameCanvas.showMessage("Mất kết nối.");
		}
	}

	private void read(byte command, HouseEditor editor) throws IOException {
		switch (command) {
		case JOIN:
			// Java evaluates arguments left to right, so the fields are read in the order listed.
			editor.onServerReply(number(), number(), (short) number(), readPlayers(false));
			break;
		// Carries a threshold, a byte count and that many bytes.
		case -73:
			int threshold = number();
			byte[] image = new byte[number()];
			in.readFully(image);
			editor.saveTileMap(image, threshold);
			break;
		case ENTER:
			byte area = (byte) number();
			int owner = number();
			byte width = (byte) number();
			// After area, owner and width come the tile count and tiles, then the item count and
			// items with positions times 24, then the players with positions.
			short[] tiles = new short[number()];
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = (short) number();
			}
			Vector items = new Vector();
			for (int n = number(); n > 0; n--) {
				items.addElement(readItem(24));
			}
			editor.enterEditor(area, owner, tiles, width, items, readPlayers(true));
			break;
		case -43:
			TileInfo[] catalog = new TileInfo[number()];
			for (int i = 0; i < catalog.length; i++) {
				catalog[i] = new TileInfo();
				catalog[i].name = in.readUTF();
				catalog[i].priceXu = number();
				catalog[i].priceLuong = number();
			}
			editor.setCatalog(catalog);
			break;
		case SAVE_TILES:
		// Both commands carry the same short and string.
		case DIALOG:
			editor.handleDialogResult((short) number(), in.readUTF());
			break;
		case BUY:
			editor.addItem(readItem(24));
			break;
		case SELL:
			// Sold items are read with scale 1, so their positions stay unscaled, unlike bought
			// items, which are multiplied by 24.
			editor.removeItem(readItem(1));
			break;
		case MESSAGE:
			GameCanvas.showMessage(in.readUTF());
			break;
		case FRIENDS:
			int type = number();
			FriendScreen.friends = readPlayers(false);
			GameCanvas.hideLoading();
			// Visitors are shown when the friend screen is in state 2 or the list type is 1; the
			// state then resets to 0.
			if (FriendScreen.state == 2 || type == 1) {
				FriendScreen.state = 0;
				editor.showAreaVisitors();
			}
		}
	}

	private int number() throws IOException {
		return in.readInt();
	}

	private Furniture readItem(int scale) throws IOException {
		// Fields are read in the order id, x, y, rotation, and x and y are multiplied by scale.
		return new Furniture((short) number(), number() * scale, number() * scale, (byte) number());
	}

	private Vector readPlayers(boolean inHouse) throws IOException {
		Vector players = new Vector();
		for (int n = number(); n > 0; n--) {
			RemotePlayer player = new RemotePlayer();
			player.id = number();
			player.name = in.readUTF();
			// In-house lists carry x and y but no area; other lists carry an area, and their
			// position stays 0.
			player.x = inHouse ? number() : 0;
			player.y = inHouse ? number() : 0;
			player.area = inHouse ? -1 : (byte) number();
			players.addElement(player);
		}
		return players;
	}
}
