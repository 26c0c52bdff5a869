/*
 * Holds the static map state: tiles, cell flags, size, and the actor and object lists. Each
 * instance is a menu action. The instance with area -1 opens a menu of two areas, and each area
 * item selects its area and enters it through the house editor. Avatars are added to and removed
 * from both lists together, and find scans actors by kind and id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MapManager implements Action {

	static final int tileSize = 24;
	public static short[] tiles;
	/** 39 free floor, 48 wall or blocking furniture, 38/67 furniture of layers 1/2, 21 door. */
	public static byte[] cells;
	static int width, height, focusedIndex = -1, selectedArea;
	/**
	 * find searches this list; objects is the list paintAbove draws and sortObjects orders.
	 */
	static Vector actors = new Vector();
	public static Vector objects = new Vector();
	static TileSheet tileSheet;
	static final MenuItem mapCommand = new MenuItem("Bản đồ", new MapManager(-1));
	private final int area;

	private MapManager(int area) {
		this.area = area;
	}

	public void perform() {
		if (area != -1) {
			selectedArea = area;
			HouseEditor.getInstance().enterArea(area);
			return;
		}
		Vector vector = new Vector();
		for (int i = 0; i < 2; i++) {
			vector.addElement(new MenuItem("Khu " + (i + 1), new MapManager(i)));
		}
		GameCanvas.menu.show(vector, 2);
	}

	static void addActor(Avatar actor) {
		actors.addElement(actor);
		objects.addElement(actor);
	}

	static void removeActor(Avatar actor) {
		actors.removeElement(actor);
		objects.removeElement(actor);
	}

	public static Avatar findActor(int id) {
		return find(id, 0);
	}

	static Pet findPet(int ownerId) {
		return (Pet) find(ownerId, 1);
	}

	/**
	 * Kind 0 is avatars and kind 1 is pets, so the cast in findPet holds only if every kind-1
	 * actor is a Pet.
	 */
	private static Avatar find(int id, int kind) {
		for (int i = 0; i < actors.size(); i++) {
			Avatar actor = (Avatar) actors.elementAt(i);
			if (actor.kind == kind && actor.id == id) {
				return actor;
			}
		}
		return null;
	}

	/**
	 * Insertion sort by ascending y. It is stable because the scan stops at equal y, so 30, 10, 20
	 * becomes 10, 20, 30.
	 */
	static void sortObjects(Vector list) {
		for (int i = 1; i < list.size(); i++) {
			Actor actor = (Actor) list.elementAt(i);
			int j = i;
			while (j > 0 && ((Actor) list.elementAt(j - 1)).y > actor.y) {
				j--;
			}
			// Removing at i before inserting at j <= i leaves the earlier indices unchanged.
			list.removeElementAt(i);
			list.insertElementAt(actor, j);
		}
	}

	static void paintOverlay(Graphics g) {
		for (int i = 0; i < actors.size(); i++) {
			Avatar actor = (Avatar) actors.elementAt(i);
			// Each name is drawn 40 pixels above the actor's y, converted to screen coordinates
			// through the camera.
			GameCanvas.smallFont.drawString(g, actor.name, actor.x - Camera.x, actor.y - 40 - Camera.y, 2);
		}
	}
}
