package main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameFont {

	private final Font font;
	private final int color;

	GameFont(int style, int color) {
		font = Font.getFont(Font.FACE_PROPORTIONAL, style, Font.SIZE_SMALL);
		this.color = color;
	}

	public void drawString(Graphics g, String s, int x, int y, int align) {
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT));
	}

	public int stringWidth(String s) {
		return font.stringWidth(s);
	}
}
