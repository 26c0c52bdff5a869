package unnamed;

import main.GameCanvas;

/** Goes to the house of the friend picked in FriendScreen. */
final class PickFriendAction implements Action {

	PickFriendAction(HouseEditor editor) {
	}

	public void perform() {
		PopupMenu list = FriendScreen.getInstance().friendList;
		RemotePlayer friend = (RemotePlayer) FriendScreen.visibleFriends.elementAt(list.selected);
		list.close();
		WorldScreen.pendingRequest = Network.ENTER;
		Network.getInstance().joinArea(friend.area, friend.id);
		GameCanvas.showLoading();
	}
}
