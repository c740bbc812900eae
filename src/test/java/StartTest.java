import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void bootsThroughLogosPromptAndSplashToTheMainMenu() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		assertEquals(0, canvas.menuIndex);
		Game.press(Game.LEFT);
		assertEquals(canvas.menuItems.length - 2, canvas.menuIndex);
	}
}
