/**
 * Runs as a background loop for a MenuCanvas that never returns. Each pass draws and flushes a
 * frame while the canvas's loading is 1, and otherwise sets redraw to 0. It then sleeps 300 ms on
 * screens 9 and 11 and 50 ms elsewhere.
 */
final class LoadingTask implements Runnable {
	private final MenuCanvas canvas;

	private LoadingTask(MenuCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Exceptions are swallowed so the paint loop never ends. A frame is flushed only while
	 * loading is 1.
	 */
	public final void run() {
		while (true) {
			try {
				if ( canvas.loading == 1) {
					MenuCanvas.drawAt(canvas, MenuCanvas.graphicsOf(canvas), (byte) 0);
					canvas.flushGraphics();
				}
				else canvas.redraw = 0;
			} catch (Exception e) {}

			// Screens 9 and 11 poll every 300 ms and all others every 50 ms.
			if ( canvas.screen == 9 || canvas.screen == 11) {
				try {
					Thread.sleep(300L);
				} catch (Exception e) {
				}
			}
			else {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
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
