/*
 * Loads and draws the current map. load sizes the cell flags to the tile count, clears both actor
 * lists and drops the cached map image, so tiles must be set first. update centres the camera on
 * the player. paintBelow clears the screen, shifts by the camera and draws the cached map, and
 * paintAbove then draws each object in that shifted space.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class MapView {

	void load(int mapId) {
		MapManager.cells = new byte[MapManager.tiles.length];
		MapManager.actors.removeAllElements();
		MapManager.objects.removeAllElements();
		MapCache.rebuild();
	}

	public void update() {
		Camera.moveTo(GameMidlet.player.x, GameMidlet.player.y);
	}

	void paintBelow(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.translate(-Camera.x, -Camera.y);
		g.drawImage(MapCache.get(), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	void paintAbove(Graphics g) {
		for (int i = 0; i < MapManager.objects.size(); i++) {
			((Actor) MapManager.objects.elementAt(i)).paint(g);
		}
	}
}
