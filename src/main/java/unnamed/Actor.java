/*
 * Base for drawable map objects: a position plus kind, which is 0 for avatars, 1 for pets and 2
 * for furniture.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor {

	public int x, y, kind;

	public abstract void paint(Graphics g);
}
