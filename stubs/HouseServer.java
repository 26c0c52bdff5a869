/*
 * A stand-in for the game's server, to try and test the house screen with; it is not the real server.
 * It keeps players 1, 2 and 3, their houses, xu and luong in memory and computes each answer from them.
 * Tile prices are its own; furniture prices come from items.txt. Numbers go as int both ways.
 * Run from the project's root: java -cp target/classes:target/test-classes HouseServer [port, 19128]
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.IntStream;

public final class HouseServer {

	static final String[] TILE_NAMES = { "Gạch gỗ", "Gạch nâu", "Gạch đá", "Sơn kem", "Sơn xanh", "Sơn tím", "", "" };
	static final int[] TILE_XU = { 20, 30, 40, 25, 35, 45, -1, -1 };
	final String[] names = { "", "Bé Na", "Tí", "Tèo" };
	final int[] xu = { 0, 1000, 800, 500 };
	final int[] luong = { 0, 10, 5, 0 };
	final int[] houseArea = { 0, 0, 0, 1 };
	final int[] area = { -1, -1, 0, 1 };
	final int[] inHouse = { 0, 0, 1, 3 };
	final short[][] tiles = { null, house(0), house(1), house(2) };
	final List<List<int[]>> furniture = new ArrayList<>();
	final String[] password = { "", "", "", "" };
	final List<int[]> prices = new ArrayList<>();
	final List<String> said = new ArrayList<>();
	int tileMapRequests;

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

	static short[] house(int floor) {
		short[] t = new short[56];
		for (int i = 0; i < t.length; i++) {
			int x = i % 8, y = i / 8;
			t[i] = (short) (x == 0 || x == 7 || y == 0 ? 6 : y < 3 || y == 6 ? 3 : floor);
		}
		t[51] = t[52] = 7;
		return t;
	}

	public void start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
			}
		}).start();
	}

	void serve(Socket socket) {
		int me = 0, cost = 0;
		short[] pending = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(reply);
			while (true) {
				byte command = in.readByte();
				synchronized (this) {
					short[] house = tiles[me];
					List<int[]> mine = furniture.get(me);
					out.writeByte(command);
					switch (command) {
					case 1:
						me = in.readInt();
						names[me] = in.readUTF();
						break;
					case 2:
						int a = in.readInt(), owner = in.readInt();
						boolean ok = owner > 0 && owner < 4 && (owner == me ? houseArea[me] == a
								: area[owner] == a && password[owner].isEmpty());
						if (ok) {
							inHouse[me] = owner;
							area[me] = a;
						}
						write(out, ok ? 0 : 1, a, 1);
						writeOthers(out, me);
						break;
					case -73:
						tileMapRequests++;
						byte[] png = Files.readAllBytes(Paths.get("stubs/tiles.png"));
						write(out, 3, png.length);
						out.write(png);
						break;
					case 3:
						int h = inHouse[me];
						write(out, houseArea[h], h, 8, tiles[h].length);
						for (short t : tiles[h]) {
							write(out, t);
						}
						write(out, furniture.get(h).size());
						for (int[] f : furniture.get(h)) {
							write(out, f);
						}
						int[] guests = IntStream.range(1, 4).filter(p -> inHouse[p] == h).toArray();
						write(out, guests.length);
						for (int p : guests) {
							write(out, p);
							out.writeUTF(names[p]);
							write(out, 6 * 24 + 12, 5 * 24 + 12);
						}
						break;
					case -43:
						write(out, TILE_XU.length);
						for (int i = 0; i < TILE_XU.length; i++) {
							out.writeUTF(TILE_NAMES[i]);
							write(out, TILE_XU[i], -1);
						}
						break;
					case 4:
						pending = new short[in.readInt()];
						cost = 0;
						for (int i = 0; i < pending.length; i++) {
							pending[i] = (short) in.readInt();
							cost += changed(house, pending, i) ? TILE_XU[pending[i]] : 0;
						}
						write(out, 0);
						out.writeUTF("Trả " + cost + " xu?");
						break;
					case 5:
						boolean yes = in.readInt() == 1, paid = yes && pending != null && xu[me] >= cost;
						for (int i = 0; paid && i < pending.length; i++) {
							house[i] = changed(house, pending, i) ? pending[i] : house[i];
						}
						xu[me] -= paid ? cost : 0;
						write(out, paid ? 1 : 2);
						out.writeUTF(paid ? "Đã lưu nhà." : yes ? "Bạn không đủ xu." : "Đã hủy.");
						pending = null;
						break;
					case 6:
						int[] moved = find(mine, in.readInt(), in.readInt(), in.readInt());
						int[] to = { in.readInt(), in.readInt(), in.readInt() };
						if (moved != null) {
							System.arraycopy(to, 0, moved, 1, 3);
						}
						break;
					case 7:
						int id = in.readInt(), currency = in.readInt();
						int[] money = currency == 0 ? xu : luong;
						int price = prices.get(id)[currency];
						int[] bought = { id, in.readInt(), in.readInt(), 0 };
						if (price == -1 || money[me] < price) {
							message(reply, out, "Bạn không đủ tiền.");
							break;
						}
						money[me] -= price;
						mine.add(bought);
						write(out, bought);
						break;
					case 8:
						int[] sold = find(mine, in.readInt(), in.readInt(), in.readInt());
						if (sold == null) {
							message(reply, out, "Không có vật phẩm này.");
							break;
						}
						int[] refund = prices.get(sold[0]);
						mine.remove(sold);
						xu[me] += Math.max(refund[0], 0);
						luong[me] += refund[0] == -1 ? refund[1] : 0;
						write(out, sold);
						break;
					case 9:
						int visitor = in.readInt();
						boolean here = visitor != me && inHouse[visitor] == me;
						inHouse[visitor] = here ? 0 : inHouse[visitor];
						message(reply, out, here ? "Đã đuổi " + names[visitor] + "." : "Không có người này.");
						break;
					case 10:
						password[me] = in.readUTF();
						message(reply, out, "Đã đặt mật khẩu.");
						break;
					case 11:
						inHouse[me] = 0;
						break;
					case 12:
					case 13:
						String text = command == 12 ? names[me] + ": " + in.readUTF() : "command " + in.readInt() + " " + in.readInt();
						said.add(text);
						System.out.println(text);
						break;
					case 14:
						write(out, in.readInt());
						writeOthers(out, me);
						break;
					default:
						throw new IOException("unknown command " + command);
					}
				}
				if (reply.size() > 1) {
					reply.writeTo(socket.getOutputStream());
				}
				reply.reset();
			}
		} catch (IOException e) {
			System.out.println("client gone: " + e);
		}
	}

	static boolean changed(short[] house, short[] pending, int i) {
		return pending[i] != house[i] && TILE_XU[house[i]] != -1 && TILE_XU[pending[i]] != -1;
	}

	static int[] find(List<int[]> pieces, int id, int x, int y) {
		for (int[] f : pieces) {
			if (f[0] == id && f[1] == x && f[2] == y) {
				return f;
			}
		}
		return null;
	}

	void writeOthers(DataOutputStream out, int me) throws IOException {
		write(out, 2);
		for (int p = 1; p < 4; p++) {
			if (p != me) {
				write(out, p);
				out.writeUTF(names[p]);
				write(out, area[p]);
			}
		}
	}

	static void write(DataOutputStream out, int... numbers) throws IOException {
		for (int n : numbers) {
			out.writeInt(n);
		}
	}

	static void message(ByteArrayOutputStream reply, DataOutputStream out, String text) throws IOException {
		reply.reset();
		out.writeByte(15);
		out.writeUTF(text);
	}
}
