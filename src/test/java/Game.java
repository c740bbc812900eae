/*
 * Starts the MIDlet in a headless emulator with a 240 by 320 screen and in-memory record stores,
 * then drives its MenuCanvas with raw key codes, polling the canvas's fields until the expected
 * screen is built. boot must run first, since app and canvas are static and shared. Each walk,
 * such as play or nextGame, expects to start on the screen the previous one ended on.
 */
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

	static MenuCanvas boot(String jad) throws Exception {
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
				"--appclassloader", "system", "midlet", "--propertiesjad", jad });
		app = MIDletBridge.getCurrentMIDlet();
		assertTrue("MIDlet did not start: " + app, app instanceof midlet);
		// Polls every 10 ms for up to 5 s until the display's current screen, cast to MenuCanvas,
		// appears; the loop runs only while canvas is still null.
		for (long end = System.currentTimeMillis() + 5000; canvas == null && System.currentTimeMillis() < end; Thread.sleep(10))
			canvas = (MenuCanvas) Display.getDisplay(app).getCurrent();
		return canvas;
	}

	static void press(int code) throws InterruptedException {
		hold(code, 0);
	}

	static void hold(int code, long millis) throws InterruptedException {
		DisplayAccess display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		display.keyPressed(code);
		Thread.sleep(millis);
		display.keyReleased(code);
		Thread.sleep(100);
		// After the release, waits up to 100 × 20 ms = 2 s for pendingKey to return to -999, so
		// the next key is not sent while this one is still pending.
		for (int i = 0; i < 100 && canvas.pendingKey != -999; i++)
			Thread.sleep(20);
		Thread.sleep(100);
	}

	/** Waits, some seconds at most, until the canvas shows the screen, built. */
	static void waitFor(int screen) throws InterruptedException {
		// Both the screen number and initScreen == 0 must hold, so a screen still being built does
		// not count; after 8 s the failure names the screen actually shown.
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20))
			if (canvas.screen == screen && canvas.initScreen == 0)
				return;
		throw new AssertionError("screen " + canvas.screen + " instead of " + screen);
	}

	static void go(int key, int screen) throws InterruptedException {
		press(key);
		waitFor(screen);
	}

	/** From the logos, through the sound prompt (music on) and the splash, to the main menu. */
	static MenuCanvas toMainMenu(String jad) throws Exception {
		boot(jad);
		waitFor(-3);
		go(FIRE, -18);
		go(FIRE, 0);
		return canvas;
	}

	static MenuCanvas toMainMenu() throws Exception {
		return toMainMenu("src/main/jad/game.jad");
	}

	/** A new game from the main menu to the first zone's games. */
	static void toFirstZone() throws InterruptedException {
		go(FIRE, 17);
		go(FIRE, 3);
		go(FIRE, 17);
		go(FIRE, 5);
		press(FIRE);
		go(FIRE, 17);
		go(FIRE, 6);
	}

	/** Plays the zone game the map points at to its result: 1 won, 2 clock run out, 3 left early. */
	static void play(int outcome) throws InterruptedException {
		play(outcome, 10);
	}

	/** Plays the zone game to the outcome, then waits for the screen that follows it. */
	static void play(int outcome, int screen) throws InterruptedException {
		// Letters A to U are unplayed games, and a played game's letter is shifted by 30 (see
		// ZoneGamesTest), so RIGHT skips past it.
		while (canvas.currentChar < 'A' || canvas.currentChar > 'U')
			press(RIGHT);
		go(FIRE, 7);
		go(FIRE, 8);
		press(FIRE);
		waitFor(9);
		press(FIRE);
		if (outcome == 1)
			press(FIRE);
		else if (outcome == 2)
			canvas.level.y = 2;
		else {
			// Any other outcome opens the pause menu and takes the item below the first, which
			// leaves the game.
			press(SOFT_LEFT);
			press(DOWN);
			press(FIRE);
		}
		waitFor(screen);
	}

	/** From a game's result to the zone's games, through the zone end and the map after its third game. */
	static void nextGame() throws InterruptedException {
		// Read before any key is pressed: after a zone's third game the result leads through the
		// zone-end message and the map before the games.
		boolean zoneEnds = canvas.levelsInStage == 3;
		go(FIRE, 17);
		if (zoneEnds) {
			go(FIRE, 5);
			Thread.sleep(1000);
			go(FIRE, 17);
		}
		go(FIRE, 6);
	}

	/** The look of the button with the id: 1 highlighted, 0 normal, -1 dimmed; null when there is none. */
	static Integer look(int id) throws Exception {
		java.lang.reflect.Field buttons = BaseCanvas.class.getDeclaredField("buttons");
		buttons.setAccessible(true);
		for (Object button : (java.util.Vector) buttons.get(canvas))
			if (((Sprite) button).id == id)
				return ((Sprite) button).look;
		return null;
	}

	static byte[] record(int n) {
		Sprite store = new Sprite(0, 0);
		// A fresh Sprite opened on CM_SCORES reads the store the game writes; the tests read
		// record 1 for practice times, 2 for high scores, 3 for the save and 4 for the options.
		store.storeName = "CM_SCORES";
		store.open();
		return store.getRecord(n);
	}
}
