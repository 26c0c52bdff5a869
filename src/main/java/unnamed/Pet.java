/*
 * Avatar with kind 1, which findPet uses to find pets; it can be placed directly and stopped.
 */
package unnamed;

public final class Pet extends Avatar {

	Pet() {
		kind = 1;
	}

	void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	void stop() {
		moveState = 0;
	}
}
