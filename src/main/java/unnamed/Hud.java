package unnamed;

/** What the screen shows over the map about the player in focus. */
final class Hud {

	static void reset() {
		MapManager.focusedIndex = -1;
	}
}
