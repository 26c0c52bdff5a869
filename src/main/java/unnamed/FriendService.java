package unnamed;

public final class FriendService {

	private static FriendService instance;

	public static FriendService getInstance() {
		if (instance == null) {
			instance = new FriendService();
		}
		return instance;
	}

	public void loadFriends() {
		Network.getInstance().requestFriendList(0);
	}
}
