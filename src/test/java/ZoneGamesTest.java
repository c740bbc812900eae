/*
 * Plays zone 0 with one member. A loss on the clock locks them in, and a buy-out without a crystal
 * fails. A win then earns the crystal that buys them out, and an early exit earns nothing. It
 * checks the save written after the third game and, after quitting, continues that save into zone
 * 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * A zone played through: a lock-in, a win, an early exit, a locked-in member bought out, the
 * progress, the save and continue.
 */
public class ZoneGamesTest {
	@Test
	public void playsAZoneThenContinuesItsSave() throws Exception {
		MenuCanvas canvas = Game.toMainMenu();
		Game.toFirstZone();
		int member = canvas.selection;
		Game.play(2);
		assertEquals("the member is locked in", 1, canvas.lockedIn[member]);
		assertEquals("and pinned to the last rank", canvas.rankNames.length - 2, canvas.playerRanks[member]);
		// A lost game's letter in zoneGames drops by 30 and a won game's letter rises by 30, as
		// 'D' + 30 below shows.
		assertEquals("A played and lost: its letter moves down by 30", 'A' - 30, canvas.zoneGames[0][0].charAt(0));
		Game.go(Game.FIRE, 17);
		assertEquals("progress", 5, canvas.messageType);
		Game.go(Game.FIRE, 6);

		Game.go(Game.FIRE, 7);
		while (canvas.selection != member)
			Game.press(Game.LEFT);
		Game.press(Game.FIRE);
		// A cursor of 1 is the buy-out dialog, where DOWN then FIRE confirms the buy-out.
		assertEquals("the buy-out dialog", 1, canvas.cursor);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals("no crystal, no buy-out", 1, canvas.lockedIn[member]);
		Game.go(Game.SOFT_RIGHT, 6);
		Game.play(1);
		assertEquals(1, canvas.crystals);
		assertEquals('D' + 30, canvas.zoneGames[0][0].charAt(1));
		Game.go(Game.FIRE, 17);
		Game.go(Game.FIRE, 6);

		Game.go(Game.FIRE, 7);
		while (canvas.selection != member)
			Game.press(Game.LEFT);
		Game.press(Game.FIRE);
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals("bought out", 0, canvas.lockedIn[member]);
		assertEquals(0, canvas.crystals);
		Game.go(Game.SOFT_RIGHT, 6);
		Game.play(3);
		assertEquals("leaving early gives nothing", 0, canvas.crystals);
		assertEquals(3, canvas.lastOutcome);
		byte[] save = Game.record(3);
		// Each member's save byte is their challenger id plus 1, and byte 12 counts the zone's
		// games played.
		assertEquals(canvas.challengerIds[member] + 1, save[member]);
		assertEquals("three games played", 3, save[12]);
		Game.go(Game.FIRE, 17);
		assertEquals("zone end", 4, canvas.messageType);
		Game.go(Game.FIRE, 5);
		assertEquals(1, canvas.zone);

		// Spoiling the live zoneGames shows that Continue reloads them from the save.
		canvas.zoneGames[0][0] = "XX";
		Thread.sleep(1000);
		Game.press(Game.SOFT_LEFT);
		Game.press(Game.UP);
		Game.press(Game.FIRE);
		Game.press(Game.DOWN);
		Game.go(Game.FIRE, 0);
		assertEquals("Continue", canvas.menuItems[canvas.menuIndex]);
		Game.go(Game.FIRE, 18);
		Game.go(Game.FIRE, 6);
		assertEquals("the next zone", 1, canvas.zone);
		assertEquals(0, canvas.levelsInStage);
		assertNotEquals("XX", canvas.zoneGames[0][0]);
	}
}
