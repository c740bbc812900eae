/*
 * Drives the MIDlet lifecycle for a single MenuCanvas: startApp creates and shows it, pauseApp
 * stops its music, and destroyApp shuts it down and releases it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class midlet extends MIDlet implements CommandListener {
	private Display display;
	private MenuCanvas gameScreen;

	protected final String appVersion = getAppProperty("MIDlet-Version");
	protected final String svnVersion = "" + getAppProperty("SVN-Source-Version") + "." + getAppProperty("SVN-Scripts-Version"); 
 

	public void startApp() {
		// The canvas is created only on the first start. Later resumes reopen screen -1, except on
		// screens 9 and 11, which pauseApp marks with pauseState instead.
		if(gameScreen == null) {
			display = Display.getDisplay(this);
			gameScreen = new MenuCanvas(display, this);
			gameScreen.start();
		}
		else if ( gameScreen.screen != 11 && gameScreen.screen != 9)
			gameScreen.playMusic(-1);

		display.setCurrent(gameScreen);
	}

	/**
	 * On screens 9 and 11, pauseState is set so that startApp does not restart music there. A
	 * playing player is paused and then closed.
	 */
	public void pauseApp() {
		if ( gameScreen.screen == 11 || gameScreen.screen == 9)
			gameScreen.pauseState = 1;
		if(gameScreen.player != null)
			if(gameScreen.player.isPlaying())
			{
				gameScreen.player.pause();
				gameScreen.closePlayer();
			}
	}

	/**
	 * Shuts down and stops the canvas before dropping the references, so the following garbage
	 * collection can reclaim it.
	 */
	public void destroyApp(boolean conditional) {
		gameScreen.shutdown(true);
		gameScreen.stop();

		display = null;
		gameScreen = null;

		Runtime.getRuntime().gc();
		System.gc();

		notifyDestroyed();
	}

	/**
	 * Only EXIT commands are handled, and they lead to a full destroy.
	 */
	public void commandAction(Command c, Displayable d) {
		if(c.getCommandType() == Command.EXIT)
		{
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
