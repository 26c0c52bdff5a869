package unnamed;

/** Another player, with where it stands in the house. */
public final class RemotePlayer extends Avatar {

	public int homeX;
	public int homeY;
}
