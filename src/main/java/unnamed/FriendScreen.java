package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class FriendScreen extends GameScreen implements Action {

	public static Vector friends, visibleFriends;
	static boolean needsReload;
	static int state;
	private static FriendScreen instance;
	final PopupMenu friendList = new PopupMenu();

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
			if (((RemotePlayer) friends.elementAt(i)).id == id) {
				return (RemotePlayer) friends.elementAt(i);
			}
		}
		return null;
	}

	void refresh() {
		Vector vector = new Vector();
		for (int i = 0; i < visibleFriends.size(); i++) {
			vector.addElement(new MenuItem(((RemotePlayer) visibleFriends.elementAt(i)).name, null));
		}
		friendList.show(vector, 2);
	}

	public void perform() {
		friendList.close();
	}

	/** The screen lasts as long as its list. */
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
		WorldScreen.getInstance().paint(g);
		friendList.paint(g);
		super.paint(g);
	}
}
