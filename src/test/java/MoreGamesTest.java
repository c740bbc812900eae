/*
 * Rewrites the jad so the more-games item runs as a slideshow of static pages, boots with it, and
 * pages from screen -99 to -96 and back. It checks that paging stops at both ends and that no page
 * has a link.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** GMG-Mode Slideshow with GMG-Type Static: the pages, paged with LEFT and RIGHT, and no link. */
public class MoreGamesTest {
	@Test
	public void slideshowPagesThroughTheStaticPages() throws Exception {
		String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/game.jad")), "UTF-8")
				.replace("GMG-Mode: On", "GMG-Mode: Slideshow").replace("GMG-Type: WAP", "GMG-Type: Static");
		// The edited copy goes under target, so the jad under src stays unchanged.
		File file = new File("target/slideshow.jad");
		FileWriter out = new FileWriter(file);
		out.write(jad);
		out.close();
		MenuCanvas canvas = Game.toMainMenu(file.getPath());
		for (int i = 0; i < 9 && canvas.menuIndex != 5; i++)
			Game.press(Game.RIGHT);
		Game.go(Game.FIRE, -99);
		Game.press(Game.LEFT);
		assertEquals("no page before the first", -99, canvas.screen);
		Game.press(Game.SOFT_LEFT);
		assertEquals("a static page has no link", -99, canvas.screen);
		Game.go(Game.RIGHT, -98);
		Game.go(Game.RIGHT, -97);
		Game.go(Game.RIGHT, -96);
		Game.press(Game.RIGHT);
		assertEquals(-96, canvas.screen);
		// look gives null for a button the canvas does not hold.
		assertNull("no >> on the last page", Game.look(92));
		assertNotNull("<< in slideshow mode", Game.look(93));
		Game.go(Game.LEFT, -97);
		Game.go(Game.SOFT_RIGHT, 0);
		assertEquals("back on more games", 5, canvas.menuIndex);
	}
}
