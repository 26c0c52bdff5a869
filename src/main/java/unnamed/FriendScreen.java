package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/** The list of friends to visit; it closes back to the world. */
public final class FriendScreen extends GameScreen implements Action {

	/** The friends (RemotePlayer) with the area each is in; null until loaded. */
	public static Vector friends;
	public static Vector visibleFriends;
	public static boolean needsReload;
	/** 2: the friend list that comes goes to HouseEditor.showAreaVisitors. */
	public static int state;
	private static FriendScreen instance;
	public final PopupMenu friendList = new PopupMenu();

	public static FriendScreen getInstance() {
		if (instance == null) {
			instance = new FriendScreen();
		}
		return instance;
	}

	private FriendScreen() {
		rightCommand = new MenuItem("Đóng", this);
	}

	public static RemotePlayer findFriend(int id) {
		for (int i = 0; friends != null && i < friends.size(); i++) {
			RemotePlayer friend = (RemotePlayer) friends.elementAt(i);
			if (friend.id == id) {
				return friend;
			}
		}
		return null;
	}

	public void refresh() {
		Vector vector = new Vector();
		for (int i = 0; i < visibleFriends.size(); i++) {
			vector.addElement(new MenuItem(((RemotePlayer) visibleFriends.elementAt(i)).name, null));
		}
		friendList.show(vector, 2);
	}

	public void perform() {
		friendList.close();
	}

	public void update() {
		if (!friendList.visible) {
			WorldScreen.getInstance().show();
		}
	}

	public void keyPressed(int keyCode) {
		int key = GameCanvas.direction(keyCode);
		if (key == 2 || key == 8) {
			friendList.keyPressed(keyCode);
		} else {
			super.keyPressed(keyCode);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x306030);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		friendList.paint(g);
		GameCanvas.paintPopups(g);
		super.paint(g);
	}
}
