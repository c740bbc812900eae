/*
 * Walks one new game screen by screen, checking the wraps, the team ranking text, the zone choice,
 * the game choice, the character choice and the intro's help page before the game starts on screen
 * 9.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A new game from the main menu to the start of a zone game, through each screen's choices. */
public class NewGameTest {
	/**
	 * Joins all text lines with spaces, so the assertions can search the whole screen at once.
	 */
	static String text(MenuCanvas canvas) {
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < canvas.textLines.length; i++)
			all.append(canvas.textLines[i]).append(' ');
		return all.toString();
	}

	@Test
	public void leadsFromTheWelcomeToTheGameIntro() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		Game.go(Game.FIRE, 17);
		assertEquals("welcome", 0, canvas.messageType);
		Game.go(Game.FIRE, 3);
		Game.press(Game.LEFT);
		assertEquals("the carousel wraps to the last character", 7, canvas.selection);
		Game.go(Game.FIRE, 17);
		assertEquals("team ranking", 9, canvas.messageType);
		assertTrue(text(canvas).startsWith("Well done, Hana!"));
		assertTrue(text(canvas).indexOf("Alex is a Brains") > 0);
		Game.hold(Game.DOWN, 500);
		assertTrue("the ranking scrolls to its last members", canvas.scrollOffset < 0);
		Game.go(Game.FIRE, 5);
		// From zone 0, RIGHT, RIGHT and LEFT end on zone 1.
		Game.press(Game.RIGHT);
		Game.press(Game.RIGHT);
		Game.press(Game.LEFT);
		assertEquals(1, canvas.zone);
		Game.press(Game.FIRE);
		assertTrue(canvas.stageChosen);
		Game.press(Game.RIGHT);
		assertEquals("a chosen zone stays", 1, canvas.zone);
		Game.go(Game.FIRE, 17);
		assertEquals("zone info", 2, canvas.messageType);
		Game.go(Game.FIRE, 6);
		assertEquals('H', canvas.currentChar);
		Game.press(Game.LEFT);
		assertEquals("LEFT wraps to the fourth game", 'K', canvas.currentChar);
		Game.go(Game.FIRE, 7);
		Game.press(Game.RIGHT);
		assertEquals(1, canvas.selection);
		Game.go(Game.FIRE, 8);
		// Holding DOWN for 300 ms would start scrolling, but after the release the speed is back
		// to 0 and the offset is still 0, since this intro is short.
		Game.hold(Game.DOWN, 300);
		assertEquals("releasing DOWN stops the intro's scrolling", 0, canvas.scrollSpeed);
		assertEquals("a short intro does not scroll", 0, canvas.scrollOffset);
		assertTrue(text(canvas).startsWith("Alex you are going to play a Skill game "));
		// SOFT_LEFT opens the help page and SOFT_RIGHT closes it; FIRE in between leaves screen 8
		// in place.
		Game.press(Game.SOFT_LEFT);
		assertEquals("the help page", 1, canvas.showHelp);
		assertTrue(canvas.helpLines[0].length() > 0);
		Game.press(Game.FIRE);
		assertEquals("FIRE does not begin from the help page", 8, canvas.screen);
		Game.press(Game.SOFT_RIGHT);
		assertEquals(0, canvas.showHelp);
		Game.go(Game.FIRE, 9);
	}
}
