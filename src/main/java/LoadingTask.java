final class LoadingTask implements Runnable {
	private final MenuCanvas screen;

	private LoadingTask(MenuCanvas canvas) {
		screen = canvas;
	}

	/**
	 * Exceptions are swallowed so the paint loop never ends. A frame is flushed only while
	 * loading is 1.
	 */
	public final void run() {
		while (true) {
			try {
				if ( screen.loading == 1) {
					MenuCanvas.drawAt(screen, MenuCanvas.graphicsOf(screen), (byte) 0);
					screen.flushGraphics();
				}
				else screen.redraw = 0;
			} catch (Exception e) {}

			// Screens 9 and 11 poll every 300 ms and all others every 50 ms.
			if ( screen.screen == 9 || screen.screen == 11) {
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
	LoadingTask(MenuCanvas canvas, Sprite unusedSprite, int unusedIndex) {
		this(canvas);
	}
}
