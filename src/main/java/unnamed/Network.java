package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameCanvas;

/** The connection to the game's server: a command byte, then its fields, each way. */
public final class Network implements RequestSender, Runnable {

	static final byte HELLO = 1;
	static final byte JOIN = 2;
	public static final byte ENTER = 3;
	static final byte SAVE_TILES = 4;
	static final byte DIALOG = 5;
	static final byte PLACE = 6;
	static final byte BUY = 7;
	static final byte SELL = 8;
	static final byte KICK = 9;
	static final byte PASSWORD = 10;
	static final byte EXIT = 11;
	static final byte CHAT = 12;
	static final byte COMMAND = 13;
	static final byte FRIENDS = 14;
	static final byte MESSAGE = 15;
	private static Network instance;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private OutputStream out;
	private DataInputStream in;

	public static Network getInstance() {
		if (instance == null) {
			instance = new Network();
		}
		return instance;
	}

	public void connect(String url, int playerId, String playerName) throws IOException {
		StreamConnection connection = (StreamConnection) Connector.open(url);
		out = connection.openOutputStream();
		in = connection.openDataInputStream();
		request(HELLO);
		writeInt(playerId);
		writeUTF(playerName);
		flush();
		new Thread(this).start();
	}

	public void request(byte command) {
		buffer.write(command);
	}

	void writeByte(int value) {
		buffer.write(value);
	}

	void writeShort(int value) {
		buffer.write(value >> 8);
		buffer.write(value);
	}

	void writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
	}

	void writeUTF(String text) {
		try {
			new DataOutputStream(buffer).writeUTF(text);
		} catch (IOException e) {
		}
	}

	public void flush() {
		try {
			if (out != null) {
				out.write(buffer.toByteArray());
				out.flush();
			}
		} catch (IOException e) {
			GameCanvas.showMessage("Mất kết nối.");
		}
		buffer.reset();
	}

	public void joinArea(int area, int ownerId) {
		request(JOIN);
		writeByte(area);
		writeInt(ownerId);
		flush();
	}

	public void saveTiles(short[] tiles) {
		request(SAVE_TILES);
		writeShort(tiles.length);
		for (int i = 0; i < tiles.length; i++) {
			writeShort(tiles[i]);
		}
		flush();
	}

	public void confirm(boolean yes) {
		request(DIALOG);
		writeByte(yes ? 1 : 0);
		flush();
	}

	public void placeItem(short itemId, int fromX, int fromY, int toX, int toY, byte rotation) {
		request(PLACE);
		writeShort(itemId);
		writeByte(fromX);
		writeByte(fromY);
		writeByte(toX);
		writeByte(toY);
		writeByte(rotation);
		flush();
	}

	/** currency: 0 xu, 1 luong. */
	public void buyItem(short itemId, int currency, int x, int y) {
		request(BUY);
		writeShort(itemId);
		writeByte(currency);
		writeByte(x);
		writeByte(y);
		flush();
	}

	public void sellItem(short itemId, int x, int y) {
		request(SELL);
		writeShort(itemId);
		writeByte(x);
		writeByte(y);
		flush();
	}

	public void kick(int playerId) {
		request(KICK);
		writeInt(playerId);
		flush();
	}

	public void setPassword(String password) {
		request(PASSWORD);
		writeUTF(password);
		flush();
	}

	public void exitHouse() {
		request(EXIT);
		flush();
	}

	public void requestFriendList(int type) {
		request(FRIENDS);
		writeByte(type);
		flush();
	}

	/** Reads each reply and hands it on; what a reply asks for in turn is sent after it. */
	public void run() {
		try {
			while (true) {
				byte command = in.readByte();
				synchronized (GameCanvas.lock) {
					read(command);
					flush();
				}
			}
		} catch (IOException e) {
			GameCanvas.showMessage("Mất kết nối.");
		}
	}

	private void read(byte command) throws IOException {
		HouseEditor editor = HouseEditor.getInstance();
		switch (command) {
		case JOIN:
			editor.onServerReply(in.readByte(), in.readByte(), in.readShort(), readPlayers(false));
			break;
		case -73:
			int threshold = in.readShort();
			byte[] image = new byte[in.readInt()];
			in.readFully(image);
			editor.saveTileMap(image, threshold);
			break;
		case ENTER:
			byte area = in.readByte();
			int owner = in.readInt();
			byte width = in.readByte();
			short[] tiles = new short[in.readShort()];
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = in.readShort();
			}
			Vector items = new Vector();
			for (int n = in.readByte(); n > 0; n--) {
				items.addElement(readItem(24));
			}
			editor.enterEditor(area, owner, tiles, width, items, readPlayers(true));
			break;
		case -43:
			TileInfo[] catalog = new TileInfo[in.readByte()];
			for (int i = 0; i < catalog.length; i++) {
				catalog[i] = new TileInfo();
				catalog[i].name = in.readUTF();
				catalog[i].priceXu = in.readInt();
				catalog[i].priceLuong = in.readInt();
			}
			editor.setCatalog(catalog);
			break;
		case DIALOG:
			editor.handleDialogResult(in.readShort(), in.readUTF());
			break;
		case BUY:
			editor.addItem(readItem(24));
			break;
		case SELL:
			editor.removeItem(readItem(1));
			break;
		case MESSAGE:
			GameCanvas.hideLoading();
			GameCanvas.showMessage(in.readUTF());
			break;
		case FRIENDS:
			byte type = in.readByte();
			FriendScreen.friends = readPlayers(false);
			if (FriendScreen.state == 2 || type == 1) {
				FriendScreen.state = 0;
				editor.showAreaVisitors();
			}
		}
	}

	/** A piece of furniture: id, tile x, y (times scale), rotation. */
	private Furniture readItem(int scale) throws IOException {
		return new Furniture(in.readShort(), in.readByte() * scale, in.readByte() * scale, in.readByte());
	}

	/** Players: id, name, then where each stands in the house, or the area each is in. */
	private Vector readPlayers(boolean inHouse) throws IOException {
		Vector players = new Vector();
		for (int n = in.readByte(); n > 0; n--) {
			RemotePlayer player = new RemotePlayer();
			player.id = in.readInt();
			player.name = in.readUTF();
			if (inHouse) {
				player.x = in.readShort();
				player.y = in.readShort();
			} else {
				player.area = in.readByte();
			}
			players.addElement(player);
		}
		return players;
	}
}
