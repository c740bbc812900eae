/*
 * Plays all four zones, winning zone 0's first game and leaving every other early, then enters the
 * dome with crystals and tutorials set by hand. It checks the dome's clock, forces a score, enters
 * initials and checks that they are stored and that the save is gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Four zones, the dome bought with twelve crystals, the end of the game and its high score; then
 * practice and a new game.
 */
public class DomeTest {
	@Test
	public void playsTheDomeToANewHighScore() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		Game.toFirstZone();
		for (int zone = 0; zone < 4; zone++)
			for (int game = 0; game < 3; game++) {
				Game.play(zone + game == 0 ? 1 : 3);
				// After the twelfth game the loop stops on the result screen, and its FIRE leads
				// straight to the map with the dome.
				if (zone < 3 || game < 2)
					Game.nextGame();
			}
		Game.go(Game.FIRE, 5);
		assertEquals("the dome", 4, canvas.zone);
		Thread.sleep(1000);
		Game.go(Game.FIRE, 12);
		assertEquals("enter the dome", 10, canvas.messageType);
		canvas.optionFlag = 0; // Tutorials Off, as the options screen sets it (MenuTest)
		canvas.crystals = 12; // as if every zone game had been won
		Game.press(Game.FIRE);
		Game.waitFor(11);
		DomeLevel dome = (DomeLevel) canvas.level;
		assertNull("tutorials off: no hints", dome.dialog);
		Thread.sleep(3000);
		// Twelve crystals at five seconds each give 12 × 5 = 60.
		assertEquals("a crystal buys five seconds", 60, dome.timeLimit);
		Game.press(Game.SOFT_LEFT);
		long elapsed = dome.elapsedMillis;
		Thread.sleep(800);
		assertEquals("the clock stops while paused", elapsed, dome.elapsedMillis);
		// With 58000 ms gone of a 60 s limit, the next paint sets width to the minutes and height
		// to the seconds left: 0 and 2.
		dome.elapsedMillis = 58000;
		dome.paint(Image.createImage(240, 320).getGraphics());
		assertEquals("0:02 left", 0, dome.width);
		assertEquals("0:02 left", 2, dome.height);
		Game.press(Game.FIRE);
		dome.leftScore = 1200;
		Game.waitFor(13);
		Game.go(Game.FIRE, 17);
		assertEquals("won", 7, canvas.messageType);
		assertTrue(canvas.ticketCounts[2] >= 100);
		Game.go(Game.FIRE, 14);
		Game.go(Game.FIRE, -16);
		Thread.sleep(1500);
		assertEquals("the statistics count up to the score", canvas.score, canvas.counter);
		// UP steps the first letter, RIGHT moves to the second and DOWN steps that one the other
		// way, which gives BZA.
		Game.press(Game.UP);
		Game.press(Game.RIGHT);
		Game.press(Game.DOWN);
		assertEquals("BZA", canvas.initials.toString());
		Game.go(Game.FIRE, 0);
		assertEquals("BZA", canvas.highScores[0][0]);
		assertEquals("BZA", new String(Game.record(2), 0, 3));
		assertTrue("the game is over", !canvas.hasSave);
		// RIGHT reaches Practice (screen 21), and LEFT later walks back to New Game.
		Game.press(Game.RIGHT);
		Game.go(Game.FIRE, 21);
		Game.go(Game.FIRE, 8);
		Game.go(Game.SOFT_RIGHT, 21);
		Game.go(Game.SOFT_RIGHT, 0);
		while (canvas.menuIndex != 0)
			Game.press(Game.LEFT);
		Game.go(Game.FIRE, 17);
		assertEquals("New Game opens the welcome", 0, canvas.messageType);
		Game.go(Game.FIRE, 3);
		Game.go(Game.FIRE, 17);
		Game.go(Game.FIRE, 5);
	}
}
