/*
 * request queues command bytes and flush sends what is queued.
 */
package unnamed;

public interface RequestSender {

	void request(byte command);

	void flush();
}
