/*
 * Boots once with music off and runs the tests in name order on the same canvas, each opening one
 * item from the main menu and returning with SOFT_RIGHT, so every test starts where the last one
 * ended. f_ must run last, since it destroys the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu's jobs, each from the menu and back to it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static MenuCanvas canvas;

	@BeforeClass
	public static void toMenuWithSoundOff() throws Exception {
		canvas = Game.boot("src/main/jad/game.jad");
		Game.waitFor(-3);
		// SOFT_RIGHT at the sound prompt turns music off, so the menu has no player.
		Game.go(Game.SOFT_RIGHT, -18);
		assertNull(canvas.player);
		Game.go(Game.FIRE, 0);
	}

	/**
	 * Gives up after nine presses, so a missing item fails on the screen check rather than looping
	 * forever.
	 */
	static void open(int item, int screen) throws InterruptedException {
		for (int i = 0; i < 9 && canvas.menuIndex != item; i++)
			Game.press(Game.RIGHT);
		Game.go(Game.FIRE, screen);
	}

	@Test
	public void a_optionsChangeAndAreSaved() throws Exception {
		open(2, -20);
		Game.press(Game.FIRE);
		assertEquals("difficulty Normal to Hard", 2, canvas.difficultyIndex);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(1, canvas.menuMusic);
		Game.press(Game.UP);
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		assertEquals("UP from the first row wraps to tutorials", 0, canvas.optionFlag);
		Game.go(Game.SOFT_RIGHT, 0);
		// Leaving the options writes them to record 4, which is read back byte for byte.
		assertArrayEquals(new byte[] { 99, 1, 60, 1 }, Game.record(4));
		assertEquals("back on options", 2, canvas.menuIndex);
	}

	@Test
	public void b_helpPagesAndStopsAtTheLast() throws Exception {
		open(4, -25);
		int lines = canvas.helpText.length();
		// Pages forward until helpScroll plus one page covers the length of helpText.
		while (canvas.helpScroll + canvas.helpLinesPerPage < lines)
			Game.press(Game.RIGHT);
		int last = canvas.helpScroll;
		assertTrue(last > 0);
		Game.press(Game.RIGHT);
		assertEquals("no page past the last", last, canvas.helpScroll);
		Game.press(Game.LEFT);
		// LEFT steps back exactly one page of helpLinesPerPage.
		assertEquals(last - canvas.helpLinesPerPage, canvas.helpScroll);
		Game.go(Game.SOFT_RIGHT, 0);
	}

	@Test
	public void c_creditsScrollAndShowTheVersion() throws Exception {
		open(6, -22);
		assertTrue(Arrays.asList(canvas.creditLines).contains("1.0.0"));
		assertTrue(Arrays.asList(canvas.creditLines).contains("Internal revision: 100.7"));
		int before = canvas.scrollOffset;
		Thread.sleep(500);
		assertTrue("scrolling up by itself", canvas.scrollOffset < before);
		Game.press(Game.UP);
		before = canvas.scrollOffset;
		Thread.sleep(300);
		// After UP, the offset either grows or has stopped at 0.
		assertTrue("UP turns the direction", canvas.scrollOffset > before || canvas.scrollOffset == 0);
		Game.go(Game.SOFT_RIGHT, 0);
	}

	@Test
	public void d_highScoresShowRecordTwo() throws Exception {
		open(3, 17);
		assertEquals(6, canvas.messageType);
		// Entries start at textLines[1], so the fifth entry, MNO, sits at textLines[5].
		assertEquals("ABC - 0000", canvas.textLines[1]);
		assertEquals("MNO - 0000", canvas.textLines[5]);
		Game.go(Game.SOFT_RIGHT, 0);
	}

	@Test
	public void e_moreGamesOpensTheLocalLink() throws Exception {
		open(5, -95);
		assertEquals("http://localhost/wap", canvas.promoUrl);
		Game.press(Game.SOFT_LEFT);
		assertEquals(-95, canvas.screen);
		Game.go(Game.SOFT_RIGHT, 0);
	}

	@Test
	public void f_exitAsksThenDestroysTheMidlet() throws Exception {
		open(7, 18);
		Game.go(Game.SOFT_RIGHT, 0);
		// Backing out of the exit screen resets menuIndex to 0, so open walks to item 7 again.
		assertEquals("the back key leaves the menu on its first item", 0, canvas.menuIndex);
		open(7, 18);
		Game.press(Game.FIRE);
		assertEquals("the exit screen", -23, canvas.screen);
		// Waits up to 50 × 100 ms = 5 s for the canvas to stop running.
		for (int i = 0; i < 50 && canvas.running; i++)
			Thread.sleep(100);
		assertFalse(canvas.running);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof midlet);
	}
}
