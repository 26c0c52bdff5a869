/*
 * Wraps a small proportional font and always draws white, top-anchored text; align 0, 1 and 2 mean
 * left, right and centre.
 */
package main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameFont {

	private final Font font;

	GameFont(int style) {
		font = Font.getFont(Font.FACE_PROPORTIONAL, style, Font.SIZE_SMALL);
	}

	public void drawString(Graphics g, String s, int x, int y, int align) {
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(s, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT));
	}

	public int stringWidth(String s) {
		return font.stringWidth(s);
	}
}
