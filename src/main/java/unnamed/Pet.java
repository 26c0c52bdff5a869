package unnamed;

public final class Pet extends Avatar {

	public Pet() {
		kind = 1;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void stop() {
		moveState = 0;
	}
}
