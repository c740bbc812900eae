/*
 * Boots to the main menu with music on and checks that the menu starts on New Game, that LEFT
 * wraps to Exit when there is no save, and that two RIGHTs reach Practice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
	@Test
	public void bootsThroughLogosPromptAndSplashToTheMainMenu() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		assertEquals(1, canvas.menuMusic);
		assertNotNull("the menu tune", canvas.player);
		assertEquals("New Game", canvas.menuItems[canvas.menuIndex]);
		Game.press(Game.LEFT);
		assertEquals("no saved game, so no continue", "Exit", canvas.menuItems[canvas.menuIndex]);
		Game.press(Game.RIGHT);
		Game.press(Game.RIGHT);
		assertEquals("Practice", canvas.menuItems[canvas.menuIndex]);
	}
}
