package unnamed;

public final class FriendService {

	private static FriendService instance;

	static FriendService getInstance() {
		if (instance == null) {
			instance = new FriendService();
		}
		return instance;
	}

	void loadFriends() {
		Network.getInstance().requestFriendList(0);
	}
}
