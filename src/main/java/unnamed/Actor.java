package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something on the map; x, y in map pixels, at its feet. */
public abstract class Actor {

	public int x;
	public int y;
	/** 0 player, 1 pet, 2 furniture. */
	public int kind;

	public abstract void paint(Graphics g);
}
