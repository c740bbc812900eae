import javax.microedition.lcdui.game.GameCanvas;

final class MenuCanvas$1 implements Runnable {
	private final MenuCanvas screen;

	private MenuCanvas$1(MenuCanvas canvas) {
		screen = canvas;
	}

	/**
	 * Exceptions are swallowed so the paint loop never ends. A frame is flushed only while
	 * paintRequested is 1.
	 */
	public final void run() {
		while (true) {
			try {
				if ( ((BaseCanvas)screen).paintRequested == 1) {
					MenuCanvas.drawAt(screen, MenuCanvas.graphicsOf(screen), (byte) 0);
					((GameCanvas)screen).flushGraphics();
				}
				else ((BaseCanvas)screen).redraw = 0;
			} catch (Exception e) {}

			// Screens 9 and 11 poll every 300 ms and all others every 50 ms.
			if ( ((BaseCanvas)screen).screenId == 9 || ((BaseCanvas)screen).screenId == 11) {
				try {
					Thread.sleep(300L);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
			else {
				try {
					Thread.sleep(50L);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
		}
	}

	/**
	 * The extra arguments are ignored.
	 */
	MenuCanvas$1(MenuCanvas canvas, Sprite unusedSprite, int unusedIndex) {
		this(canvas);
	}
}
