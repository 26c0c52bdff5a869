package unnamed;

public interface RequestSender {

	/** Starts a request with its command byte; flush sends what was written. */
	void request(byte command);

	void flush();
}
