import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * STAND-IN, not the real games: one plain level for every zone game the canvas builds, whatever
 * the constructor form. Its hint comes first; while playing, FIRE completes the task (a win),
 * the clock running out locks the player in, and leaving early gives nothing.
 */
public class MiniGame extends Sprite {
	private final int zone;
	private int steps;

	public MiniGame(MenuCanvas game, int zone, int... unused) {
		super(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		this.game = game;
		this.zone = zone;
		musicId = zone;
		totalTicks = y = 60 * game.difficulty;
	}

	public void init() {
		super.init();
		game.clearButtons();
		hints = new String[] { "Press FIRE to complete the task before the clock runs out." };
		setState(0);
	}

	public void handleKey(int key) {
		if (key == Canvas.FIRE)
			if (state == 0)
				setState(1);
			else
				completed = 1;
		super.handleKey(key);
	}

	/** Games that the canvas steps twice a frame keep the clock's pace. */
	public void update() {
		if (!doubleStep || ++steps % 2 == 0)
			super.update();
	}

	public void paint(Graphics g) {
		g.setColor(game.zoneColors[zone][0]);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		g.setColor(0xFFFFFF);
		game.titleFont.drawText(g, game.getWidth() / 2, game.getHeight() / 3, game.zoneNames[zone] + " game "
				+ (char) game.currentChar, 1, 3);
		game.font.drawText(g, game.getWidth() / 2, game.getHeight() / 2, "Press FIRE to complete the task", 1, 0);
		game.font.drawText(g, game.getWidth() / 2, game.font.lineHeight(), width + ":" + (height < 10 ? "0" : "")
				+ height, 1, 0);
		super.paint(g);
	}
}
