/*
 * Starts a zone game and drives its pause menu: the frozen tick, help, the game-music toggle and
 * the quit dialog's Yes and No. It then pauses the MIDlet and rotates the screen. Finally it quits
 * to the main menu to check that rotation pauses other screens but not the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu in a zone game, and the phone's interruptions. */
public class PauseTest {
	@Test
	public void pausesHelpsTogglesMusicAndQuits() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		Game.toFirstZone();
		Game.go(Game.FIRE, 7);
		Game.go(Game.FIRE, 8);
		Game.press(Game.FIRE);
		Game.waitFor(9);
		Game.press(Game.FIRE);
		Game.press(Game.SOFT_LEFT);
		assertEquals(1, canvas.pauseState);
		// tick is read before and after two menu moves, to show the level does not advance while
		// paused.
		int ticks = canvas.level.tick;
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		assertEquals(ticks, canvas.level.tick);
		Game.press(Game.FIRE);
		assertTrue("the game's help", canvas.level.helpShown);
		assertEquals(0, canvas.pauseState);
		Game.press(Game.FIRE);
		assertEquals(null, canvas.level.dialog);
		Game.press(Game.SOFT_LEFT);
		Game.press(Game.UP);
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		assertEquals("game music off", 0, canvas.gameMusic);
		Game.press(Game.FIRE);
		assertEquals(1, canvas.gameMusic);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals("quit asks", 2, canvas.pauseState);
		// A look of 0 marks the chosen button and -1 the dimmed one; DOWN picks Yes and UP picks
		// No.
		Game.press(Game.DOWN);
		assertEquals("Yes shown as chosen", 0, (int) Game.look(50));
		assertEquals(-1, (int) Game.look(51));
		Game.press(Game.UP);
		assertEquals("No shown as chosen", 0, (int) Game.look(51));
		assertEquals(-1, (int) Game.look(50));
		Game.press(Game.FIRE);
		assertEquals("No goes back", 1, canvas.pauseState);
		Game.press(Game.FIRE);
		assertEquals("resumed", 0, canvas.pauseState);

		((midlet) Game.app).pauseApp();
		assertEquals("the phone pauses the game", 1, canvas.pauseState);
		((midlet) Game.app).startApp();
		assertEquals(9, canvas.screen);
		Game.press(Game.FIRE);
		assertEquals(0, canvas.pauseState);
		// sizeChanged is called directly; a size wider than it is tall switches to landscape and
		// pauses the game.
		canvas.sizeChanged(320, 240);
		Thread.sleep(300);
		assertEquals("landscape", 1, canvas.orientationMode);
		assertEquals(1, canvas.pauseState);
		canvas.sizeChanged(240, 320);
		assertEquals(0, canvas.orientationMode);
		Thread.sleep(200);
		Game.press(Game.FIRE);
		assertEquals(0, canvas.pauseState);
		Game.press(Game.SOFT_LEFT);
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		Game.press(Game.DOWN);
		Game.go(Game.FIRE, 0);
		assertNotNull("the menu tune again", canvas.player);
		canvas.sizeChanged(320, 240);
		canvas.sizeChanged(240, 320);
		assertEquals("no pause menu on the main menu", 0, canvas.pauseState);
		Game.press(Game.LEFT);
		Game.go(Game.FIRE, 18);
		canvas.sizeChanged(320, 240);
		canvas.sizeChanged(240, 320);
		assertEquals("another screen comes back paused", 1, canvas.pauseState);
	}
}
