/*
 * Lists the visible friends in the shared popup menu over the world view. Once that menu closes,
 * the next update returns to the world screen. Network fills the static friend list and the state
 * flag when a friend-list reply arrives.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class FriendScreen extends GameScreen implements Action {

	public static Vector friends, visibleFriends;
	static boolean needsReload;
	static int state;
	private static final FriendScreen instance = new FriendScreen();
	/**
	 * This is the same object as GameCanvas.menu, so closing any menu counts as closing the list.
	 */
	final PopupMenu friendList = GameCanvas.menu;

	public static FriendScreen getInstance() {
		return instance;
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
		// visibleFriends must be set before this runs, and every item runs this screen's perform.
		for (int i = 0; i < visibleFriends.size(); i++) {
			vector.addElement(new MenuItem(((RemotePlayer) visibleFriends.elementAt(i)).name, this));
		}
		friendList.show(vector, 2);
	}

	public void perform() {
		// Choosing any friend runs the centre command, so centerCommand must be set while the list
		// is open.
		centerCommand.action.perform();
	}

	public void update() {
		if (!friendList.visible) {
			WorldScreen.getInstance().show();
		}
	}

	public void paint(Graphics g) {
		WorldScreen.getInstance().paint(g);
		super.paint(g);
	}
}
