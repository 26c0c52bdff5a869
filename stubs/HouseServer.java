/*
 * A stand-in for the game's server, not the real one: players 1, 2 and 3, their houses and money in memory,
 * each answer computed from them. Run from the project's root: java -cp target/classes:target/test-classes HouseServer
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public final class HouseServer {

	static final int[] TILE_XU = { 20, 30, 40, 25, 35, 45, -1, -1 };
	final String[] names = { "", "Bé Na", "Tí", "Tèo" }, password = { "", "", "", "" };
	final int[] xu = { 0, 1000, 800, 500 }, luong = { 0, 10, 5, 0 };
	/** Where each player is: the area, and whose house (0 for none). */
	final int[] area = { -1, -1, 0, 1 }, inHouse = { 0, 0, 1, 3 };
	final short[][] tiles = { null, house(0), house(1), house(2) };
	final List<List<int[]>> furniture = new ArrayList<>();
	final List<String> items = Files.readAllLines(Paths.get("src/main/resources/items.txt")), said = new ArrayList<>();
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
	}

	/** 8 x 7: outside (6) at the top and sides, walls (3) with a door (7), floor. */
	static short[] house(int floor) {
		short[] t = new short[56];
		for (int i = 0; i < t.length; i++) {
			t[i] = (short) (i % 8 == 0 || i % 8 == 7 || i < 8 ? 6 : i < 24 || i > 48 ? 3 : floor);
		}
		t[51] = t[52] = 7;
		return t;
	}

	public void start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					serve(server.accept());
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
						boolean ok = owner == me || owner > 0 && owner < 4 && area[owner] == a && password[owner].isEmpty();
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
						write(out, area[me], h, 8, 56);
						for (short t : tiles[h]) {
							write(out, t);
						}
						write(out, furniture.get(h).size());
						for (int[] f : furniture.get(h)) {
							write(out, f);
						}
						write(out, (int) Arrays.stream(inHouse).filter(p -> p == h).count());
						for (int p = 1; p < 4; p++) {
							if (inHouse[p] == h) {
								write(out, p);
								out.writeUTF(names[p]);
								write(out, 156, 132);
							}
						}
						break;
					case -43:
						write(out, 8);
						for (int i = 0; i < 8; i++) {
							out.writeUTF((i < 3 ? "Gạch " : "Sơn ") + (i % 3 + 1));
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
						for (int i = 1; i < 4; i++) {
							moved[i] = in.readInt();
						}
						break;
					case 7:
						int id = in.readInt(), currency = in.readInt(), price = price(id, currency);
						int[] money = currency == 0 ? xu : luong, bought = { id, in.readInt(), in.readInt(), 0 };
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
						mine.remove(sold);
						xu[me] += price(sold[0], 0);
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
						said.add(command == 12 ? names[me] + ": " + in.readUTF() : "command " + in.readInt() + " " + in.readInt());
						System.out.println(said.get(said.size() - 1));
						break;
					case 14:
						write(out, in.readInt());
						writeOthers(out, me);
						break;
					}
				}
				if (reply.size() > 1) {
					reply.writeTo(socket.getOutputStream());
				}
				reply.reset();
			}
		} catch (IOException e) {
		}
	}

	int price(int id, int currency) {
		return Integer.parseInt(items.get(id).split(",")[3 + currency]);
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
