/*
 * A stand-in for the game's server, to try and test the house screen with; it is not the real server.
 * It keeps players 1, 2 and 3, their houses, xu and luong in memory, and answers each request of the
 * client's Network by computing it from them. Tile prices are its own, furniture prices come from items.txt.
 * Run from the project's root: java -cp target/classes:target/test-classes HouseServer [port, 19128]
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class HouseServer {

	static final int THRESHOLD = 3;
	static final String[] TILE_NAMES = { "Gạch gỗ", "Gạch nâu", "Gạch đá", "Sơn kem", "Sơn xanh", "Sơn tím", "", "" };
	static final int[] TILE_XU = { 20, 30, 40, 25, 35, 45, -1, -1 };
	final String[] names = { "", "Bé Na", "Tí", "Tèo" };
	final int[] xu = { 0, 1000, 800, 500 };
	final int[] luong = { 0, 10, 5, 0 };
	/** The area each player's house is in; the area each player is in, where friends find them. */
	final int[] houseArea = { 0, 0, 0, 1 };
	final int[] area = { -1, -1, 0, 1 };
	/** Whose house each player is in, 0 for none. */
	final int[] inHouse = { 0, 0, 1, 3 };
	final short[][] tiles = { null, house(0), house(1), house(2) };
	/** Each house's furniture: item id, tile x, tile y, rotation. */
	final List<List<int[]>> furniture = new ArrayList<>();
	final String[] password = { "", "", "", "" };
	/** Per item of items.txt: xu, luong. */
	final List<int[]> prices = new ArrayList<>();
	int tileMapRequests;
	final List<String> said = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		new HouseServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 19128);
	}

	HouseServer() throws IOException {
		for (int i = 0; i < 4; i++) {
			furniture.add(new ArrayList<>());
		}
		furniture.get(1).add(new int[] { 0, 0, 0, 0 });
		furniture.get(2).add(new int[] { 1, 2, 4, 0 });
		byte[] items = Files.readAllBytes(Paths.get("src/main/resources/items.txt"));
		for (String line : new String(items, StandardCharsets.UTF_8).trim().split("\n")) {
			String[] f = line.split(",");
			prices.add(new int[] { Integer.parseInt(f[3]), Integer.parseInt(f[4]) });
		}
	}

	/** 8 x 7: an outside border, two rows of wall, floor, and a bottom wall with a door of two cells. */
	static short[] house(int floor) {
		short[] t = new short[56];
		for (int i = 0; i < t.length; i++) {
			int x = i % 8, y = i / 8;
			t[i] = (short) (x == 0 || x == 7 || y == 0 ? 6 : y < 3 || y == 6 ? 3 : floor);
		}
		t[51] = t[52] = 7;
		return t;
	}

	/** Listens on 127.0.0.1, each client in a thread of its own. */
	public void start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream socketOut = socket.getOutputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(reply);
			int me = 0;
			int cost = 0;
			short[] pending = null;
			while (true) {
				byte command = in.readByte();
				synchronized (this) {
					short[] house = tiles[me];
					switch (command) {
					case 1:
						me = in.readInt();
						names[me] = in.readUTF();
						break;
					case 2:
						int a = in.readByte();
						int owner = in.readInt();
						boolean ok = owner > 0 && owner < 4 && (owner == me ? houseArea[me] == a
								: area[owner] == a && password[owner].isEmpty());
						if (ok) {
							inHouse[me] = owner;
							area[me] = a;
						}
						out.writeByte(2);
						out.writeByte(ok ? 0 : 1);
						out.writeByte(a);
						out.writeShort(1);
						writeOthers(out, me);
						break;
					case -73:
						tileMapRequests++;
						byte[] png = Files.readAllBytes(Paths.get("stubs/tiles.png"));
						out.writeByte(-73);
						out.writeShort(THRESHOLD);
						out.writeInt(png.length);
						out.write(png);
						break;
					case 3:
						int h = inHouse[me];
						out.writeByte(3);
						out.writeByte(houseArea[h]);
						out.writeInt(h);
						out.writeByte(8);
						out.writeShort(tiles[h].length);
						for (short t : tiles[h]) {
							out.writeShort(t);
						}
						out.writeByte(furniture.get(h).size());
						for (int[] f : furniture.get(h)) {
							writeItem(out, f);
						}
						out.writeByte(count(h));
						for (int p = 1; p < 4; p++) {
							if (inHouse[p] == h) {
								out.writeInt(p);
								out.writeUTF(names[p]);
								out.writeShort(6 * 24 + 12);
								out.writeShort(5 * 24 + 12);
							}
						}
						break;
					case -43:
						out.writeByte(-43);
						out.writeByte(TILE_XU.length);
						for (int i = 0; i < TILE_XU.length; i++) {
							out.writeUTF(TILE_NAMES[i]);
							out.writeInt(TILE_XU[i]);
							out.writeInt(-1);
						}
						break;
					case 4:
						pending = new short[in.readShort()];
						cost = 0;
						for (int i = 0; i < pending.length; i++) {
							pending[i] = in.readShort();
							if (changed(house, pending, i)) {
								cost += TILE_XU[pending[i]];
							}
						}
						dialog(out, 0, "Trả " + cost + " xu?");
						break;
					case 5:
						boolean yes = in.readByte() == 1;
						if (yes && pending != null && xu[me] >= cost) {
							for (int i = 0; i < pending.length; i++) {
								if (changed(house, pending, i)) {
									house[i] = pending[i];
								}
							}
							xu[me] -= cost;
							dialog(out, 1, "Đã lưu nhà.");
						} else {
							dialog(out, 2, yes ? "Bạn không đủ xu." : "Đã hủy.");
						}
						pending = null;
						break;
					case 6:
						int id = in.readShort(), fromX = in.readByte(), fromY = in.readByte();
						int toX = in.readByte(), toY = in.readByte(), rotation = in.readByte();
						int[] moved = find(me, id, fromX, fromY);
						if (moved != null) {
							moved[1] = toX;
							moved[2] = toY;
							moved[3] = rotation;
						}
						break;
					case 7:
						int[] item = { in.readShort(), in.readByte(), in.readByte(), in.readByte(), 0 };
						int price = prices.get(item[0])[item[1]];
						int[] money = item[1] == 0 ? xu : luong;
						if (price == -1 || money[me] < price) {
							message(out, "Bạn không đủ tiền.");
							break;
						}
						money[me] -= price;
						int[] bought = { item[0], item[2], item[3], 0 };
						furniture.get(me).add(bought);
						out.writeByte(7);
						writeItem(out, bought);
						break;
					case 8:
						int[] sold = find(me, in.readShort(), in.readByte(), in.readByte());
						if (sold == null) {
							message(out, "Không có vật phẩm này.");
							break;
						}
						furniture.get(me).remove(sold);
						int[] paid = prices.get(sold[0]);
						if (paid[0] != -1) {
							xu[me] += paid[0];
						} else {
							luong[me] += paid[1];
						}
						out.writeByte(8);
						writeItem(out, sold);
						break;
					case 9:
						int visitor = in.readInt();
						if (visitor != me && inHouse[visitor] == me) {
							inHouse[visitor] = 0;
							message(out, "Đã đuổi " + names[visitor] + ".");
						} else {
							message(out, "Người này không ở trong nhà.");
						}
						break;
					case 10:
						password[me] = in.readUTF();
						message(out, "Đã đặt mật khẩu.");
						break;
					case 11:
						inHouse[me] = 0;
						break;
					case 12:
						said.add(names[me] + ": " + in.readUTF());
						System.out.println(said.get(said.size() - 1));
						break;
					case 13:
						said.add("command " + in.readByte() + " " + in.readInt());
						System.out.println(said.get(said.size() - 1));
						break;
					case 14:
						out.writeByte(14);
						out.writeByte(in.readByte());
						writeOthers(out, me);
						break;
					default:
						throw new IOException("unknown command " + command);
					}
				}
				reply.writeTo(socketOut);
				socketOut.flush();
				reply.reset();
			}
		} catch (IOException e) {
			System.out.println("client gone: " + e.getMessage());
		}
	}

	/** A tile the client changed where the house's tile is for sale. */
	static boolean changed(short[] house, short[] pending, int i) {
		return pending[i] != house[i] && TILE_XU[house[i]] != -1 && TILE_XU[pending[i]] != -1;
	}

	int[] find(int owner, int id, int x, int y) {
		for (int[] f : furniture.get(owner)) {
			if (f[0] == id && f[1] == x && f[2] == y) {
				return f;
			}
		}
		return null;
	}

	int count(int house) {
		int n = 0;
		for (int p = 1; p < 4; p++) {
			n += inHouse[p] == house ? 1 : 0;
		}
		return n;
	}

	/** The other players with the area each is in. */
	void writeOthers(DataOutputStream out, int me) throws IOException {
		out.writeByte(2);
		for (int p = 1; p < 4; p++) {
			if (p != me) {
				out.writeInt(p);
				out.writeUTF(names[p]);
				out.writeByte(area[p]);
			}
		}
	}

	static void writeItem(DataOutputStream out, int[] f) throws IOException {
		out.writeShort(f[0]);
		out.writeByte(f[1]);
		out.writeByte(f[2]);
		out.writeByte(f[3]);
	}

	static void dialog(DataOutputStream out, int option, String text) throws IOException {
		out.writeByte(5);
		out.writeShort(option);
		out.writeUTF(text);
	}

	static void message(DataOutputStream out, String text) throws IOException {
		out.writeByte(15);
		out.writeUTF(text);
	}
}
