package unnamed;

public final class MessageSender {

	private static MessageSender instance;

	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}

	public void sendChat(String text) {
		Network.send(Network.CHAT, new int[0], text);
	}

	public void sendCommand(int type, int value) {
		Network.send(Network.COMMAND, new int[] { type, value }, null);
	}
}
