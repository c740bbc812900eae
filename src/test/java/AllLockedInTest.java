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
			Game.go(Game.FIRE, 17);
			if (game == 3) {
				Game.go(Game.FIRE, 5);
				Thread.sleep(1000);
				Game.go(Game.FIRE, 17);
			}
			Game.go(Game.FIRE, 6);
		}
		while (canvas.currentChar < 'A' || canvas.currentChar > 'U')
			Game.press(Game.RIGHT);
		Game.go(Game.FIRE, 7);
		Game.go(Game.FIRE, 8);
		Game.press(Game.FIRE);
		Game.waitFor(9);
		Game.press(Game.FIRE);
		canvas.level.y = 2;
		Game.waitFor(17);
		assertEquals("all locked in", 8, canvas.messageType);
		Game.go(Game.FIRE, 0);
		assertEquals("no game to continue", 0, Game.record(3)[0]);
	}
}
