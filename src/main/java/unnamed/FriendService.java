/*
 * Single shared instance that asks the server for friend list type 0.
 */
package unnamed;

public final class FriendService {

	private static final FriendService instance = new FriendService();

	static FriendService getInstance() {
		return instance;
	}

	void loadFriends() {
		Network.getInstance().requestFriendList(0);
	}
}
