/*
 * Sends chat text, or a command type and value, through Network's shared send.
 */
package unnamed;

public final class MessageSender {

	private static final MessageSender instance = new MessageSender();

	static MessageSender getInstance() {
		return instance;
	}

	void sendChat(String text) {
		Network.send(Network.CHAT, new int[0], text);
	}

	void sendCommand(int type, int value) {
		Network.send(Network.COMMAND, new int[] { type, value }, null);
	}
}
