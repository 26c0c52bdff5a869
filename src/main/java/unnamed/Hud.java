/*
 * Resets the focused map index to -1.
 */
package unnamed;

final class Hud {

	static void reset() {
		MapManager.focusedIndex = -1;
	}
}
