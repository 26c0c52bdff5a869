package unnamed;

public final class RemotePlayer extends Avatar {

	public int homeX, homeY;
}
