import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Boots the MIDlet headless with RMS in memory and drives its canvas with phone keys. */
class Game {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static MIDlet app;
	static MenuCanvas canvas;

	static MenuCanvas boot() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
				"--appclassloader", "system", "midlet", "--propertiesjad", "src/main/jad/game.jad" });
		app = MIDletBridge.getCurrentMIDlet();
		assertTrue("MIDlet did not start: " + app, app instanceof midlet);
		for (long end = System.currentTimeMillis() + 5000; canvas == null && System.currentTimeMillis() < end; Thread.sleep(10))
			canvas = (MenuCanvas) Display.getDisplay(app).getCurrent();
		return canvas;
	}

	static void press(int code) throws InterruptedException {
		DisplayAccess display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		display.keyPressed(code);
		display.keyReleased(code);
		Thread.sleep(250);
	}

	/** Waits, a few seconds at most, until the canvas shows the screen. */
	static void waitFor(int screen) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20))
			if (canvas.screen == screen && canvas.initScreen == 0)
				return;
		throw new AssertionError("screen " + canvas.screen + " instead of " + screen);
	}

	/** From the logos, through the sound prompt and the splash, to the main menu. */
	static MenuCanvas toMainMenu() throws Exception {
		boot();
		waitFor(-3);
		press(FIRE);
		waitFor(-18);
		press(FIRE);
		waitFor(0);
		return canvas;
	}
}
