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
		Network network = Network.getInstance();
		network.request(Network.CHAT);
		network.writeUTF(text);
		network.flush();
	}

	public void sendCommand(int type, int value) {
		Network network = Network.getInstance();
		network.request(Network.COMMAND);
		network.writeByte(type);
		network.writeInt(value);
		network.flush();
	}
}
