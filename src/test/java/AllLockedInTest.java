/*
 * Loses five zone games on the clock, checking that each eliminates one more member and passes the
 * turn on, then loses a sixth and expects the all-locked-in message.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The game ends when the clock has locked in all six members. */
public class AllLockedInTest {
	@Test
	public void allSixLockedInEndTheGame() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		Game.toFirstZone();
		for (int game = 1; game <= 5; game++) {
			Game.play(2);
			assertEquals(game, canvas.eliminatedCount);
			assertEquals("the next member's turn", game, canvas.selection);
			Game.nextGame();
		}
		Game.play(2, 17);
		assertEquals("all locked in", 8, canvas.messageType);
		Game.go(Game.FIRE, 0);
		// A first save byte of 0 means no game is left to continue.
		assertEquals("no game to continue", 0, Game.record(3)[0]);
	}
}
