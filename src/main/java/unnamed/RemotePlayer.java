/*
 * Avatar for another player, with a home position.
 */
package unnamed;

public final class RemotePlayer extends Avatar {

	int homeX, homeY;
}
