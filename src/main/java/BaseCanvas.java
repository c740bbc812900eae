/*
 * Holds the state that every screen of the game canvas shares and the helpers those screens call.
 * Screens switch through changeScreen, which sets initScreen so the next frame rebuilds that
 * screen's buttons. Music lives in player, and playMusic starts a tune only while player is null.
 * Held keys are static flags that processInput and the levels OR to 1 and resetKeys clears.
 * On-screen buttons are Sprites kept in a list, found by id and drawn by group. The constructor
 * runs prepareGame, and prepareTeam later builds a six-member team from the chosen character.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The shared state and helpers of the game canvas: the screen id and its flags, the fonts, the
 * on-screen buttons, word wrap, panels, music, key flags and the game's tables.
 */
public abstract class BaseCanvas extends GameCanvas {

	// screen and loop
	public int screen;
	/**
	 * initScreen starts at 1 so the first screen builds itself on its first frame; drawPage shows
	 * the pattern of clearing it once the buttons are added.
	 */
	int initScreen = 1, loading, loadProgress, loadPercent, hideLoading, redraw;
	boolean running;
	midlet app;
	Graphics graphics;
	int screenWidth, screenHeight, viewHeight, orientationMode, resumePlayback;
	int margin = 12;
	/**
	 * A pendingKey of -999 means no key is waiting; resetState puts it back to that value.
	 */
	int pendingKey = -999, fireState = -1;
	int fps = 15, measuredFps, frameCount;
	long lastSecondTime, currentTime, lastTick;
	/**
	 * Static so that Sprite.handleKey can set them too; set with |=, a flag stays 1 until
	 * resetKeys clears all four.
	 */
	static int keyLeft, keyRight, keyUp, keyDown;
	Random random = new Random();
	int[] queue = new int[8];
	int queueIndex;

	// pause and music
	public int pauseState;
	byte pauseCursor;
	/**
	 * Null whenever no tune is open; playMusic returns early while it is set, so a new tune needs
	 * closePlayer first.
	 */
	public Sprite player;
	byte menuMusic, gameMusic;
	/**
	 * volume is handed to the player's VolumeControl; optionFlag 0 makes Sprite.setState skip a
	 * level's hints.
	 */
	int volume = 60, optionFlag = 1, musicMode, musicInterrupted, secondsLeft, announcedSeconds;
	/**
	 * Sprite.update divides ticks by this to get seconds, so it acts as ticks per second: 1800
	 * ticks give 150 seconds, shown as 2:30.
	 */
	byte difficulty = 12;
	int difficultyIndex = 1;

	// fonts and texts
	Sprite font, titleFont;
	String[] menuItems, titles, creditStrings, statLabels, screenTitles, promptMessages, menuTexts, quitLabels,
			rankNames, optionValues, optionLabels, pauseLabels, resultLabels, infoParts, gameText, gameNames;
	// indexes into gameText, optionLabels and resultLabels (game.txt line 14)
	int titleTextIndex = 0, hintTextIndex = 1;
	int crystalPrefixIndex = 0, crystalSuffixIndex = 1, nameLabelIndex = 2;
	/**
	 * Some names share a value (3, 6 and 7), so each pair reads the same entry of the text arrays.
	 */
	int msgCrystalsPrefix = 0, msgTotalPrefix = 1, msgResultPrefix = 2, msgResultSuffix = 3, msgCountSuffix = 3,
			msgNoResult = 4, msgCrystalWon = 5, msgNoneLeft = 6, msgCountZero = 6, msgLeftPrefix = 7,
			msgCountPrefix = 7;
	String[] zoneNames = { "Jungle", "Factory", "Future", "Castle", "Dome" };
	String[] categoryNames = { "Brain", "Body", "Skill", "Puzzle" };
	int[][] zoneColors = { { 0x2E8B57 }, { 0xCD853F }, { 0x4682B4 }, { 0xB22222 }, { 0xC0C0C0 } };
	/**
	 * prepareTeam takes six characters in a row from here, wrapping modulo this length, so
	 * characterDescriptions and characterImages need at least as many entries in the same order.
	 */
	String[] characterNames = { "Alex", "Bea", "Cal", "Dee", "Eli", "Fay", "Gus", "Hana" };
	String[] characterDescriptions = { "Quick thinker", "Strong climber", "Steady hands", "Puzzle lover",
			"Fast runner", "Calm leader", "Sharp eyes", "Brave diver" };
	String[] characterTitles = { "Brains", "Muscle", "Craft", "Riddler", "Sprinter", "Captain", "Spotter",
			"Daredevil" };
	int[] characterStats = { 3, 4, 2, 3, 4, 2, 3, 4 };
	/**
	 * Each '+' is a line break for wrap; the trailing pair gives a blank line and then the end
	 * marker.
	 */
	String[] domeMessages = { "No crystals were won, so the dome stays closed.++" };
	int domeIndex;
	// the games of each zone, one string of game letters per category row
	String[][] defaultChallenges = { { "AD", "G", "R", "T" }, { "HI", "J", "K", "L" }, { "DN", "R", "S", "U" },
			{ "CD", "G", "M", "O" } };
	/**
	 * Rebuilt as a copy of defaultChallenges by prepareGame, so a game can change its rows without
	 * touching the defaults.
	 */
	String[][] zoneGames;

	// game progress
	int zone, charIndex, category, menuIndex, pointerKind, pulsePeriod = 40, practiceMode, menuMode, loadRequested;
	byte currentChar;
	int crystals, totalWins, totalLockins, earlyExits, eliminatedCount, levelsInStage, lastOutcome, score,
			mistakes, mistakeCost, winner, crystalTotal, scoreScroll;
	byte stagesCleared;
	boolean stageChosen, mapComplete, newRecord, hasSave;
	int mapTimer, mapStep, menuState, stage, subStage, transitionActive;
	boolean burstPending, transitionDone;
	public Sprite level;
	short selection;
	/**
	 * One lockedIn entry per team member; prepareTeam replaces the array for each new team.
	 */
	byte[] lockedIn = new byte[6], bestTimes = new byte[20];
	int[] playerRanks = new int[6], challengerIds = new int[6], challengerStats, challengerScores, ranking,
			ticketCounts = new int[3], scrollPositions = new int[4], scrollOffsets = { -1 }, playerColors;
	short[] challengerSlots;
	Image[] characterImages, challengerImages, characterIcons;
	String[] challengerNames, challengerDescriptions, dialogLines;
	String[][] highScores;
	StringBuffer initials, textBuffer;
	int cursor, confirmChoice, currentPrompt, messageType, showHelp, gameRestored, moveCount, menuItemCount;
	final int continuePrompt = 1, newGamePrompt = 2, extraPrompt = 3;
	String gmgMode, gmgType, gmgAppState, gmgUrl1, gmgUrl2, gmgUrl3, gmgUrlT, promoUrl;
	Object roundCache, opponentCache, playerCache, screenCache, menuCache, levelCache, splashData, infoSource;

	// layout and scratch state of the screens
	int counter, loopIndex, outerIndex, innerIndex, lineIndex, lineCount, statIndex, columnIndex, subIndex,
			flatIndex, slot, gameCounter, nextState, roundFlag, row, layoutY, rowIndex, buttonIndex, animFrame,
			animOffset, menuTick, hoverIndex, creditIndex, exitCountdown = 45, extraRows;
	int scrollOffset, scrollSpeed, contentHeight, contentBottom, scrollBottom, visibleLines, tabletRows,
			tabletColumns, revealedLines, bounceOffset, bounceStep = 1;
	byte bounceHeight;
	String[] textLines, helpLines, wrapped, creditLines, infoLines, fontImageNames, fontDataNames;
	Image backgroundImage, splashImage, menuSymbolImage, headerImage, podiumImage, crystalImage, tabletImage,
			tabletCrystalImage, robImage, titleImage, menuArrow, arrowImage, arrowFlipped, helpIcon, behindPlayer,
			lockedInImage, zoneImage, pointerImage, dialogPortrait, portraitImage, resultImage, screenImage,
			promoImage, detailImage, mapImage, previewImage, previewFrame, levelImage, lockedImage, tileImage,
			scanlineImage, boardBackground, boardOverlay;
	Image[] buttonImages, buttonPressedImages, lineImages, altLineImages, altLineImages2, altLineImages3,
			altLineImages4, altLineImages5, pointerImages, ticketImages, lines, headerImages, listEntryImages,
			entryLabelImages, entryIconImages, entryPreviewImages, entryDetailImages, roundImages, roundIcons,
			partImages, partIcons, pageImages, boardImages;
	Sprite menuButton, selectButton, crystalSprite, dialog, domeSprite, bigDomeSprite;
	Sprite[] zoneSprites, domeImages;

	// on-screen buttons (Sprite buttons), the group drawn by drawOverlay, and the last panel drawn
	private final Vector buttons = new Vector();
	/**
	 * At -1, drawOverlay draws every button whose group is zero or more.
	 */
	private int activeGroup = -1;
	private int panelX, panelY, panelW, panelH;

	protected BaseCanvas() {
		// false keeps ordinary key events coming alongside getKeyStates.
		super(false);
		viewHeight = getHeight();
		prepareGame();
	}

	/**
	 * Goes to another screen, whose view starts as the whole canvas; it builds itself on its next
	 * frame, and keys wait until then.
	 */
	final void changeScreen(int id) {
		// Clearing first stops the old screen's buttons from staying on the new one, which adds
		// its own once initScreen makes it rebuild.
		clearButtons();
		viewHeight = getHeight();
		screen = id;
		initScreen = 1;
	}

	/** Starts the menu tune (id -1) or a game's tune, when that music is switched on. */
	final void playMusic(int id) {
		// A negative id picks the menu tune and its switch; for example, id 3 plays
		// "/sound/game3.mid" when gameMusic is 1.
		if (player != null || (id < 0 ? menuMusic : gameMusic) != 1)
			return;
		// The seven-int constructor gives the music-player role.
		player = new Sprite(0, 0, 0, 0, 0, 0, 0);
		player.loadSound(Sprite.openResource("/sound/" + (id < 0 ? "menu" : "game" + id) + ".mid"), "audio/midi",
				volume);
		// Mode 1 restarts the tune with an endless loop count.
		player.setLoopMode(1);
	}

	/** Opens the pause menu on an item, the first for -1. */
	final void showPauseMenu(int item) {
		pauseState = 1;
		redraw = 1;
		// Math.max turns the -1 "first item" request into 0.
		pauseCursor = (byte) Math.max(0, item);
	}

	final void closePlayer() {
		if (player != null)
			player.stop();
		// Clearing the field lets the next playMusic create a player again.
		player = null;
	}

	/** Releases the music before exit; an unconditional shutdown also ends the game loop. */
	final void shutdown(boolean unconditional) {
		closePlayer();
		if (unconditional)
			running = false;
	}

	static void resetKeys() {
		keyLeft = keyRight = keyUp = keyDown = 0;
	}

	/** Clears what one play leaves behind: the held keys and the canvas's pending key. */
	static void resetState() {
		resetKeys();
		// Sprite.canvas may still be null before the canvas registers itself, so the pending key
		// is then left alone.
		if (Sprite.canvas != null)
			Sprite.canvas.pendingKey = -999;
	}

	/** Erases the saved game (record 3), so "continue" is no longer offered. */
	static void resetProgress() {
		// The two-int constructor gives the record-store role; open creates the store when it is
		// missing.
		Sprite store = new Sprite(0, 0);
		store.storeName = "CM_SCORES";
		store.open();
		// Sprite.setRecord turns a missing record 3 into a RuntimeException, so the store must
		// already hold three records.
		store.setRecord(new byte[16], 3);
	}

	/** Reads the held direction keys into the key flags that the games use. */
	final void processInput() {
		// GameCanvas latches presses, so a key tapped between two frames still shows in these
		// bits.
		int keys = getKeyStates();
		keyLeft |= (keys & LEFT_PRESSED) != 0 ? 1 : 0;
		keyRight |= (keys & RIGHT_PRESSED) != 0 ? 1 : 0;
		keyUp |= (keys & UP_PRESSED) != 0 ? 1 : 0;
		keyDown |= (keys & DOWN_PRESSED) != 0 ? 1 : 0;
	}

	/** A new game (not practice): the zones' games as they start, no progress, the team's ranks in order. */
	final void prepareGame() {
		// A fresh array each game drops whatever the previous game changed in its rows.
		zoneGames = new String[4][4];
		for (int z = 0; z < 4; z++)
			for (int r = 0; r < 4; r++)
				zoneGames[z][r] = defaultChallenges[z][r];
		crystals = totalWins = totalLockins = earlyExits = levelsInStage = lastOutcome = practiceMode = 0;
		stagesCleared = 0;
		zone = 0;
		stageChosen = false;
		// Ranks start as 0 to 5 in team order.
		for (int i = 0; i < 6; i++)
			playerRanks[i] = i;
		ticketCounts = new int[3];
	}

	/** Builds the team around the chosen character and ranks it for the team ranking tablet. */
	final void prepareTeam() {
		winner = selection;
		challengerImages = new Image[6];
		challengerNames = new String[6];
		challengerDescriptions = new String[6];
		characterIcons = new Image[6];
		ranking = new int[6];
		lockedIn = new byte[6];
		eliminatedCount = 0;
		for (int i = 0; i < 6; i++) {
			// The team starts at the chosen character and wraps around; with selection 5 and eight
			// characters the ids are 5, 6, 7, 0, 1 and 2.
			challengerIds[i] = (winner + i) % characterNames.length;
			ranking[i] = challengerIds[i];
			challengerImages[i] = characterImages[challengerIds[i]];
			challengerNames[i] = characterNames[challengerIds[i]];
			challengerDescriptions[i] = characterDescriptions[challengerIds[i]];
			// The icon is the top-left 12 by 12 pixels, or less for a smaller image, so
			// characterImages must be loaded before this runs.
			characterIcons[i] = Image.createImage(challengerImages[i], 0, 0, Math.min(12, challengerImages[i].getWidth()),
					Math.min(12, challengerImages[i].getHeight()), 0);
		}
		// selection is reset so the next list on screen starts at its first entry.
		selection = 0;
	}

	final void startFirstLevel() {
		// Resetting the game before changing screen means screen 5 builds itself from a new game's
		// state.
		prepareGame();
		changeScreen(5);
	}

	final void releaseLevel() {
		level = null;
		System.gc();
	}

	/**
	 * Back to the main menu, from the pause menu's quit or at the end of a game, with the zones'
	 * games as they start (the dome lets them go).
	 */
	final void endGame(boolean fromPause) {
		// The order matters: the player is closed before playMusic(-1), which would return at once
		// while a player is still open.
		if (fromPause)
			pauseCursor = 0;
		pauseState = 0;
		level = null;
		prepareGame();
		closePlayer();
		changeScreen(0);
		playMusic(-1);
	}

	final void freeResources() {
		// Dropping the references before System.gc lets the images be reclaimed.
		headerImage = podiumImage = crystalImage = tabletImage = robImage = screenImage = null;
		System.gc();
	}

	/** Button images for each style: 0 menu row, 1 soft key, 2 centre, 3 arrows, 4 small arrows. */
	final void prepareResources(boolean pressedToo) {
		// Width and height for each button style; the array index is the style number.
		int[][] sizes = { { 180, 22 }, { 50, 20 }, { 110, 22 }, { 30, 22 }, { 24, 18 } };
		buttonImages = new Image[sizes.length];
		buttonPressedImages = new Image[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			buttonImages[i] = Sprite.blankImage(sizes[i][0], sizes[i][1], 0x303030, 0xA0A0A0);
			// Without pressed images, a highlighted button falls back to its normal background in
			// drawButton.
			if (pressedToo)
				buttonPressedImages[i] = Sprite.blankImage(sizes[i][0], sizes[i][1], 0x803020, 0xFFD040);
		}
	}

	final void openLink(String url) {
		try {
			// Failures of the platform request are ignored, so nothing is opened and the screen
			// goes on.
			app.platformRequest(url);
		} catch (Exception e) {
		}
	}

	// ---- buttons

	private Sprite findButton(int id) {
		// Linear search that returns the first button with the id, or null.
		for (int i = 0; i < buttons.size(); i++)
			if (((Sprite) buttons.elementAt(i)).id == id)
				return (Sprite) buttons.elementAt(i);
		return null;
	}

	final void addMenuButton(int style, String label, int x, int y, int anchor, int id, int group) {
		// Called again with the same id, the button is moved and relabelled rather than
		// duplicated, so screens can call this on every build.
		Sprite b = findButton(id);
		if (b == null) {
			b = new Sprite(buttonImages[style], buttonPressedImages[style], x, y, anchor, label, null, id, group);
			buttons.addElement(b);
		}
		b.label = label;
		b.group = group;
		b.buttonAt(x, y, anchor);
		// The look is reset to normal on every call, so highlighting or disabling must come after
		// the add.
		b.look = 0;
	}

	final void addButton(int style, String label, int x, int y, int anchor, int id) {
		addMenuButton(style, label, x, y, anchor, id, 0);
	}

	final void addImageButton(int style, Image icon, int x, int y, int anchor, int id) {
		addMenuButton(style, null, x, y, anchor, id, 0);
		// The label is null, so only the icon is drawn, centred on the background.
		findButton(id).icon = icon;
	}

	/** A soft-key button at the bottom right, over the right soft key. */
	final void addSoftKey(int style, String label, int id) {
		// Anchor 101 puts the button's right edge at x and its bottom at y; on a 240 by 320 screen
		// with margin 12, a 50 by 20 style-1 button gets its top-left at 178, 288.
		addButton(style, label, getWidth() - margin, getHeight() - margin, 101, id);
	}

	final void removeButton(int id) {
		Sprite b = findButton(id);
		if (b != null)
			buttons.removeElement(b);
	}

	final void clearButtons() {
		buttons.removeAllElements();
	}

	final void resetButtons(int group) {
		// Going backwards keeps removal from skipping the element that slides into a freed slot; a
		// group of -1 removes every button.
		for (int i = buttons.size() - 1; i >= 0; i--)
			if (group == -1 || ((Sprite) buttons.elementAt(i)).group == group)
				buttons.removeElementAt(i);
	}

	private void setLook(int id, int look) {
		Sprite b = findButton(id);
		// An unknown id is ignored.
		if (b != null)
			b.look = look;
	}

	final void highlightButton(int id) {
		setLook(id, 1);
	}

	final void unhighlightButton(int id) {
		setLook(id, -1);
	}

	final void enableItem(int id) {
		setLook(id, 0);
	}

	final void disableButton(int id) {
		setLook(id, -2);
	}

	final void setActiveGroup(int group) {
		activeGroup = group;
	}

	/** Without an active choice the overlay shows every screen button again. */
	final void setActive(boolean active) {
		// setActive(true) leaves the chosen group as it is.
		if (!active)
			activeGroup = -1;
	}

	/** Draws the buttons of a group; -1 draws every button that is not part of a menu group. */
	final void drawButtons(Graphics g, int group) {
		for (int i = 0; i < buttons.size(); i++) {
			Sprite b = (Sprite) buttons.elementAt(i);
			// Hidden buttons (look -2) are skipped in every group.
			if (b.look != -2 && (group == -1 ? b.group >= 0 : b.group == group))
				b.drawButton(g);
		}
	}

	final void drawOverlay(Graphics g) {
		drawButtons(g, activeGroup);
	}

	final void drawPauseBackground(Graphics g) {
		g.setColor(0);
		// Blacking out every second row leaves the screen behind half visible.
		for (int y = 0; y < getHeight(); y += 2)
			g.drawLine(0, y, getWidth(), y);
		g.setColor(0xFFFFFF);
	}

	final void drawDialogBackground(Graphics g) {
		drawPauseBackground(g);
	}

	/** More-games pages 1 to 4 show a game each; page 5 offers the link. */
	final void drawPage(Graphics g, byte page) {
		// The buttons are added only on the first frame after changeScreen; later frames only
		// draw.
		if (initScreen == 1) {
			initScreen = 0;
			addSoftKey(1, "Back", 91);
			// A Get it button appears on every page in WAP mode, and a Visit button on page 5.
			if (gmgType.compareTo("WAP") == 0 || page == 5)
				addButton(1, page == 5 ? "Visit" : "Get it", margin, getHeight() - margin, 99, 90);
			if (page < 4)
				addButton(3, ">>", getWidth() - margin, getHeight() / 2, 101, 92);
			// << appears on pages 2 and 3, and on page 4 only in Slideshow mode.
			if (page > 1 && (page < 4 || page == 4 && gmgMode.compareTo("Slideshow") == 0))
				addButton(3, "<<", margin, getHeight() / 2, 99, 93);
		}
		g.setColor(0xFFFFFF);
		int y = titleFont.lineHeight();
		y += titleFont.drawText(g, getWidth() / 2, y, menuItems[5], 1, 2);
		String text = page == 5 ? "Visit " + promoUrl : "More games, page " + page + " of 4";
		String[] shown = wrapText(text, getWidth() - 2 * margin, null);
		// The loop stops at the first empty line, which wrap always leaves at the end; blank lines
		// inside the text are a space, so they do not stop it.
		for (int i = 0; shown[i].length() != 0; i++)
			y += font.drawText(g, getWidth() / 2, y + font.lineHeight(), shown[i], 1, 0);
	}

	final void drawPanel(Graphics g, int x, int y, int w, int h) {
		// Remembered so that drawFrame can outline this panel later.
		panelX = x;
		panelY = y;
		panelW = w;
		panelH = h;
		int color = g.getColor();
		g.setColor(color);
		// A two-pixel border in the caller's colour around a black inside, after which the colour
		// is restored.
		g.fillRect(x - 2, y - 2, w + 4, h + 4);
		g.setColor(0);
		g.fillRect(x, y, w, h);
		g.setColor(color);
	}

	/** Draws a border in the given colour around the last panel. */
	final void drawFrame(Graphics g, int red, int green, int blue) {
		int color = g.getColor();
		g.setColor(red, green, blue);
		// Outlines the panel one pixel outside its black area.
		g.drawRect(panelX - 1, panelY - 1, panelW + 1, panelH + 1);
		g.setColor(color);
	}

	final void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	final void drawCategoryHeader(Graphics g, String name, int y) {
		g.drawLine(getWidth() / 16, y - 1, getWidth() / 16 * 15, y - 1);
	}

	final void clearFrame() {
		// Uses the graphics field, so it must be set before this is called.
		graphics.setColor(0);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	// ---- text

	/**
	 * Word-wraps text to a pixel width with the font. '+' and '$' break the line; the lines are
	 * followed by two empty ones, which end the text for the callers.
	 */
	final String[] wrapText(String text, int width, String[] reuse) {
		// Delegates to Sprite.wrap with this canvas's font.
		return Sprite.wrap(font, text, width);
	}

	final String replaceChar(String text, char c, String with) {
		// For example, replaceChar("a+b", '+', " ") gives "a b".
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == c)
				out.append(with);
			else
				out.append(text.charAt(i));
		}
		return out.toString();
	}

	final String loadText(String path) {
		// Line breaks are dropped, and a missing or unreadable file gives an empty string.
		return Sprite.readText(this, path);
	}

	static Image renderText(String text, Sprite font, int color, boolean transparent) {
		// The width is kept at least 1, because Image.createImage rejects a zero size.
		int w = Math.max(1, font.textWidth(text)), h = font.lineHeight();
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		// Swaps the font's colour for this draw and puts it back.
		int own = font.color;
		font.color = color & 0xFFFFFF;
		// drawString takes the bottom edge, so h puts the text at the image's top.
		font.drawString(text, g, 0, h);
		font.color = own;
		if (!transparent)
			return image;
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		// Every pure black pixel becomes fully transparent, including the background fill and any
		// black in the text itself.
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0)
				rgb[i] = 0;
		return Image.createRGBImage(rgb, w, h, true);
	}

	final Image mirror(Image image) {
		// Flips the image left to right.
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(),
				javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
	}

	/** Whether two boxes overlap: the first given as x, y, height, width, the second as x, y, width, height. */
	static boolean collides(int x1, int y1, int h1, int w1, int x2, int y2, int w2, int h2) {
		// Edges that only touch do not count: a box at x 0 with width 10 and one at x 10 give 10 <
		// 10, which is false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
