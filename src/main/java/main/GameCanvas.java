/*
 * Runs the game loop. A background thread updates the current screen every 80 ms while holding a
 * shared lock, then asks for a repaint. Keys go to the popup menu when it is visible, dismiss a
 * shown message, or otherwise go to the current screen. The static fields hold the shared UI state
 * that the other classes read and set: screen, menu, fonts, screen size, pointer and key flags.
 * Key and tap flags are cleared after each update, so a screen sees a press only in the next
 * update.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.*;

import unnamed.*;

public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Held around each update, paint and keyPressed here; Network and KeyHandler also take it
	 * before they touch game state.
	 */
	public static final Object lock = new Object();
	public static PopupMenu menu = new PopupMenu();
	public static MapView mapView = new MapView();
	public static GameScreen currentScreen;
	public static GameFont titleFont = new GameFont(Font.STYLE_BOLD), smallFont = new GameFont(Font.STYLE_PLAIN);
	public static int state, menuX = 2, screenWidth, screenHeight, pointerX, pointerY;
	public static boolean pointerPressed;
	public static String message;
	private static boolean loading;
	/**
	 * Bit set indexed by direction(): bit n is set when key n was pressed or repeated since the
	 * last update.
	 */
	private static int keysDown;

	GameCanvas() {
		setFullScreenMode(true);
		// The loop calls currentScreen.update() straight away, so a screen must already be shown
		// before this canvas is built.
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			synchronized (lock) {
				currentScreen.update();
				pointerPressed = false;
				keysDown = 0;
			}
			repaint();
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		synchronized (lock) {
			// Screen size is refreshed only here, so layout code that runs before the first paint
			// sees 0.
			screenWidth = getWidth();
			screenHeight = getHeight();
			currentScreen.paint(g);
		}
	}

	/**
	 * Codes -1..-4 map through the table to 2, 8, 4, 6 (for example -3 gives charAt(2), which is
	 * 4). Digit keys map to their own value, and every other code maps to 0.
	 */
	public static int direction(int keyCode) {
		if (keyCode < 0 && keyCode >= -4) {
			return "2846".charAt(-1 - keyCode) - '0';
		}
		return keyCode >= '0' && keyCode <= '9' ? keyCode - '0' : 0;
	}

	public static boolean isKeyDown(int key) {
		return (keysDown & 1 << key) != 0;
	}

	public void keyPressed(int keyCode) {
		synchronized (lock) {
			if (menu.visible) {
				menu.keyPressed(keyCode);
			} else if (message == null) {
				// Keys that direction() cannot map set bit 0.
				keysDown |= 1 << direction(keyCode);
				currentScreen.keyPressed(keyCode);
			} else {
				message = null;
			}
		}
	}

	/**
	 * A held key marks its direction for the next update but is not passed on to the screen.
	 */
	protected void keyRepeated(int keyCode) {
		keysDown |= 1 << direction(keyCode);
	}

	public void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerPressed = true;
	}

	public static void showMessage(String text) {
		message = text;
	}

	public static void showQuestion(String text, Vector options) {
		message = text;
		menu.show(options, 2);
	}

	/**
	 * A price of -1 leaves that option out; the cancel item is always last.
	 */
	public static void showPayment(int xu, int luong, Action payXu, Action payLuong, Action cancel) {
		Vector options = new Vector();
		if (xu != -1) {
			options.addElement(new MenuItem(formatPrice(xu, -1, true), payXu));
		}
		if (luong != -1) {
			options.addElement(new MenuItem(formatPrice(-1, luong, true), payLuong));
		}
		options.addElement(new MenuItem("Hủy", cancel));
		showQuestion("Trả bằng:", options);
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static void paintPopups(Graphics g) {
		// Undoes any translation a screen left on the graphics, so popups draw in screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		if (menu.visible) {
			menu.paint(g);
		}
		// The loading text wins over a message.
		String text = loading ? "Đang tải..." : message;
		if (text != null) {
			g.setColor(0x404080);
			g.fillRect(0, 30, screenWidth, 20);
			titleFont.drawString(g, text, screenWidth / 2, 33, 2);
		}
	}

	public static String formatPrice(int xu, int luong, boolean withUnits) {
		// For example (100, -1, true) gives "100 xu", (100, 5, false) gives "100, 5", and both -1
		// gives an empty string.
		String inXu = xu == -1 ? "" : xu + (withUnits ? " xu" : ""), inLuong = luong == -1 ? "" : luong + (withUnits ? " lượng" : "");
		return inXu + (xu != -1 && luong != -1 ? ", " : "") + inLuong;
	}
}
