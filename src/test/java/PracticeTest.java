/*
 * Opens Practice once and runs its tests in name order on the same canvas. a_ plays games of zones
 * 0 and 1. b_ replays one game slower and then faster, checking that only the faster time replaces
 * the stored one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Practice: games of two zones played from screen 21, and the best time kept per game slot. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest {
	static MenuCanvas canvas;

	@BeforeClass
	public static void toPractice() throws Exception {
		canvas = Game.toMainMenu();
		Game.press(Game.RIGHT);
		Game.go(Game.FIRE, 21);
	}

	/** Plays the chosen game, FIRE after the given time wins, 0 leaves early. */
	static void practise(long millis) throws InterruptedException {
		Game.go(Game.FIRE, 8);
		Game.press(Game.FIRE);
		Game.waitFor(9);
		Game.press(Game.FIRE);
		// Leaving early is SOFT_LEFT then DOWN, closed by the FIRE below; otherwise that FIRE
		// completes the task after the wait.
		if (millis == 0) {
			Game.press(Game.SOFT_LEFT);
			Game.press(Game.DOWN);
		} else
			Thread.sleep(millis);
		Game.go(Game.FIRE, 10);
		Game.go(Game.FIRE, 21);
	}

	@Test
	public void a_practisesGamesOfTwoZones() throws Exception {
		Game.press(Game.UP);
		assertEquals(0, canvas.menuIndex);
		practise(1300);
		assertEquals(1, Game.record(1)[0]);
		Game.press(Game.RIGHT);
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		assertEquals('J', canvas.currentChar);
		practise(0);
		// Byte 4 + 2 of record 1 holds J's time, and b_ reads it again as byte 6.
		assertEquals("leaving early records nothing", 0, Game.record(1)[4 + 2]);
		practise(3400);
		assertTrue(Game.record(1)[4 + 2] >= 2);
		// Practice leaves zone 1's game letters unshifted.
		assertEquals("the new game has no practice marks", "HI", canvas.zoneGames[1][0]);
	}

	@Test
	public void b_keepsTheSmallerTime() throws Exception {
		byte best = Game.record(1)[6];
		practise(5000);
		assertFalse("slower", canvas.newRecord);
		assertEquals(best, Game.record(1)[6]);
		practise(1300);
		assertTrue("faster", canvas.newRecord);
		assertTrue(Game.record(1)[6] < best);
		Game.go(Game.SOFT_RIGHT, 0);
	}
}
