/*
 * Sprite is reached by the canvas through the static canvas field. Buttons borrow that canvas's
 * font for their labels, and dialogs wrap their text through the canvas and draw into its panel.
 * Levels run a tick cycle: update counts the clock in y down and sets result, render carries out
 * the request the canvas left, and paint draws the current hint dialog. Record-store methods turn
 * checked errors into RuntimeException, while player methods either swallow them or leave sound
 * null, which the later calls check.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * One class in several roles, told apart by the constructor: a framed sprite, a button, a
 * dialog, the font, a text file's lines, the record store, the music player, and the base of the
 * levels. The static helpers load images and texts.
 */
public class Sprite {
	/**
	 * While this is null, drawButton draws backgrounds and icons but no labels.
	 */
	static MenuCanvas canvas;
	/**
	 * Marks a blank line inside wrapped text, so that it is not taken for one of the two empty
	 * lines that end it.
	 */
	static String emptyString = " ";
	static int iconCharBase = 0xE000;

	// framed sprite
	Image bitmap;
	/**
	 * In the level role, y counts the remaining ticks, and width and height hold the minutes and
	 * seconds shown.
	 */
	int x, y, width, height, frame, animTimer;
	boolean unlocked, hit;
	private int refX, refY;

	// button
	String label;
	Image icon;
	int id, group, look;
	private Image pressed;
	private int anchor;

	// dialog
	private String[] text;
	private String speaker;
	private boolean framed;

	// font
	private Font face;
	int color = 0xFFFFFF;
	private boolean loadingMode;
	/**
	 * Maps a Character to its image; while it is empty, drawString draws the whole string with the
	 * system font in one call.
	 */
	private Hashtable glyphs = new Hashtable();

	// text lines
	private String[] textLines;

	// record store
	String storeName;
	private RecordStore store;

	// music player
	private Player sound;

	// level base
	MenuCanvas game;
	/**
	 * result is 0 while playing, 1 won, 2 locked in and 3 left; request is set by the canvas and
	 * cleared by render.
	 */
	int level, totalTicks, state, result, request, startTick, endTick, dialogTimer = -1, completed, bottomY, musicId,
			moveStep, tick;
	String[] hints;
	Sprite dialog;
	boolean helpShown, skippable, doubleStep;

	public Sprite(Image image) {
		// The whole image is a single frame.
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		bitmap = image;
		width = frameWidth;
		height = frameHeight;
	}

	/** A button: background, pressed background, position and anchor code, label or icon, id, group. */
	public Sprite(Image background, Image pressed, int x, int y, int anchor, String label, Image icon, int id,
			int group) {
		this(background);
		this.pressed = pressed;
		this.label = label;
		this.icon = icon;
		this.id = id;
		this.group = group;
		buttonAt(x, y, anchor);
	}

	/** A dialog of the presenter: the text wrapped to the screen, the speaker's name and portrait. */
	public Sprite(String message, String speaker, MenuCanvas canvas, Image portrait, boolean framed) {
		bitmap = portrait;
		this.speaker = speaker;
		game = canvas;
		text = canvas.wrapText(message, canvas.getWidth() - 3 * canvas.margin, null);
		this.framed = framed;
	}

	/** The font. */
	public Sprite(int a, int b, int c, int d, int e, int f) {
		face = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		height = lineHeight();
	}

	/** The record store wrapper; open() opens the store named storeName. */
	public Sprite(int a, int b) {
	}

	/** The music player; loadSound gives it a tune. */
	public Sprite(int a, int b, int c, int d, int e, int f, int g) {
	}

	/** The base of the levels. */
	public Sprite(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
	}

	// ---- framed sprite

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrame(int f) {
		frame = f;
	}

	public void nextFrame() {
		// Frames are counted across the sheet row by row: a 64 by 32 sheet of 16 by 16 frames has
		// 8, so frame 7 wraps to 0.
		frame = (frame + 1) % ((bitmap.getWidth() / width) * (bitmap.getHeight() / height));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void defineReferencePixel(int x, int y) {
		refX = x;
		refY = y;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x - refX, y - refY);
	}

	public void draw(Graphics g) {
		int columns = bitmap.getWidth() / width;
		// With 4 columns, frame 5 is column 1, row 1, so the source region starts at 16, 16 for
		// 16-pixel frames.
		g.drawRegion(bitmap, frame % columns * width, frame / columns * height, width, height, 0, x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	// ---- button

	/**
	 * Places a button. Anchor codes: 99 left and 101 right of x, 103 centred, all with the bottom
	 * at y; 105 and 107 centred, 109 left of x and 111 right of x, with the top at y.
	 */
	void buttonAt(int x, int y, int anchor) {
		this.anchor = anchor;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// For example, anchor 101 with x 228 and a 50-wide image gives 178, and anchor 103 with x
		// 120 and a 110-wide image gives 65.
		this.x = anchor == 99 || anchor == 111 ? x : anchor == 101 || anchor == 109 ? x - w : x - w / 2;
		// Anchors up to 103 put the bottom at y; the rest put the top there.
		this.y = anchor <= 103 ? y - h : y;
	}

	/** Looks: 1 highlighted, 0 normal, -1 dimmed, -2 hidden. */
	public void drawButton(Graphics g) {
		// The pressed image is shown only when the button is highlighted and has one.
		g.drawImage(look == 1 && pressed != null ? pressed : bitmap, x, y, Graphics.TOP | Graphics.LEFT);
		if (icon != null)
			g.drawImage(icon, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		if (label != null && canvas != null) {
			// The shared font's colour is set for the label and left white afterwards, whatever it
			// was before.
			canvas.font.color = look == -1 ? 0x909090 : 0xFFFFFF;
			canvas.font.drawText(g, x + width / 2, y + (height - canvas.font.lineHeight()) / 2, label, 1, 0);
			canvas.font.color = 0xFFFFFF;
		}
	}

	// ---- dialog

	public void drawDialog(Graphics g) {
		int line = game.font.lineSpacing(), m = game.margin, top = game.getHeight() / 4;
		int lines = 0;
		// Counts lines up to the first pair of empty entries; wrapping "abc++" gives "abc", " ",
		// "", "", so two lines are counted.
		while (text[lines].length() != 0 || text[lines + 1].length() != 0)
			lines++;
		g.setColor(0xFFFFFF);
		// Two extra line spacings leave room for the speaker's line and half a line of padding
		// above and below.
		game.drawPanel(g, m, top, game.getWidth() - 2 * m, (lines + 2) * line);
		g.setColor(0xFFD040);
		game.font.drawText(g, 2 * m, top + line / 2, speaker + ":", 0, 0);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines; i++)
			game.font.drawText(g, game.getWidth() / 2, top + line / 2 + (i + 1) * line, text[i], 1, 0);
		if (bitmap != null && framed)
			g.drawImage(bitmap, game.getWidth(), game.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void drawPopup(Graphics g) {
		drawDialog(g);
	}

	// ---- font

	public int lineHeight() {
		return face.getHeight();
	}

	public int lineSpacing() {
		return face.getHeight() + 2;
	}

	public int textWidth(Object s) {
		// String.valueOf lets any object be measured, and null is measured as "null".
		String str = String.valueOf(s);
		int w = 0;
		for (int i = 0; i < str.length(); i++) {
			Image glyph = (Image) glyphs.get(new Character(str.charAt(i)));
			w += glyph != null ? glyph.getWidth() : face.charWidth(str.charAt(i));
		}
		return w;
	}

	public void setLoading(boolean on) {
		loadingMode = on;
	}

	public void setGlyph(char c, Image image) {
		glyphs.put(new Character(c), image);
	}

	/**
	 * Draws a line of text with its top at y; align 0 left, 1 centred, 2 right; style 2 is the title colour
	 * and style 3 has a shadow; "`" is an empty line.
	 */
	public int drawText(Graphics g, int x, int y, String s, int align, int style) {
		// The line height is returned even when nothing is drawn, so "`" still moves the layout
		// down a line.
		if (s != null && !s.equals("`")) {
			int left = align == 1 ? x - textWidth(s) / 2 : align == 2 ? x - textWidth(s) : x;
			int own = color;
			// The black shadow goes one pixel down and right first, and is left out in loading
			// mode.
			if (style == 3 && !loadingMode) {
				color = 0;
				drawString(s, g, left + 1, y + 1 + lineHeight());
			}
			color = style == 2 ? 0xFFD040 : own;
			// drawString takes the bottom edge, so adding lineHeight puts the text's top at y.
			drawString(s, g, left, y + lineHeight());
			color = own;
		}
		return lineHeight();
	}

	/**
	 * Draws a line of text with its bottom left at x, y in the font's colour, as a bitmap font does;
	 * glyph characters are drawn as their images.
	 */
	public int drawString(String s, Graphics g, int x, int y) {
		int before = g.getColor();
		g.setColor(color);
		g.setFont(face);
		if (glyphs.isEmpty()) {
			g.drawString(s, x, y, Graphics.BOTTOM | Graphics.LEFT);
			g.setColor(before);
			return lineSpacing();
		}
		for (int i = 0; i < s.length(); i++) {
			Image glyph = (Image) glyphs.get(new Character(s.charAt(i)));
			if (glyph != null)
				g.drawImage(glyph, x, y, Graphics.BOTTOM | Graphics.LEFT);
			else
				g.drawChar(s.charAt(i), x, y, Graphics.BOTTOM | Graphics.LEFT);
			// A glyph's image width replaces the character's width, matching textWidth.
			x += glyph != null ? glyph.getWidth() : face.charWidth(s.charAt(i));
		}
		g.setColor(before);
		return lineSpacing();
	}

	public int drawStringShadowed(String s, Graphics g, int x, int y) {
		int own = color;
		color = 0;
		drawString(s, g, x + 1, y + 1);
		color = own;
		return drawString(s, g, x, y);
	}

	// ---- text lines

	public int length() {
		return textLines.length;
	}

	public String getLine(int n) {
		return textLines[n];
	}

	static Sprite openText(String path, MenuCanvas canvas) {
		Sprite lines = new Sprite(0, 0);
		// The line breaks are kept as '\n' for split; a file ending in a newline gives a final
		// empty line.
		lines.textLines = split(readText(canvas, path, "\n"), '\n', false);
		return lines;
	}

	static Sprite layoutText(Sprite font, String text, int width) {
		String[] all = wrap(font, text, width);
		int n = all.length;
		// Drops the trailing empty lines, so length() counts only the real ones.
		while (n > 0 && all[n - 1].length() == 0)
			n--;
		Sprite lines = new Sprite(0, 0);
		lines.textLines = new String[n];
		System.arraycopy(all, 0, lines.textLines, 0, n);
		return lines;
	}

	/**
	 * Word-wraps text to a width: '+' and '$' break lines, a blank line inside the text is
	 * emptyString, and two empty lines end the result.
	 */
	static String[] wrap(Sprite font, String text, int width) {
		Vector out = new Vector();
		StringBuffer line = new StringBuffer();
		StringBuffer word = new StringBuffer();
		for (int i = 0; i <= text.length(); i++) {
			// Going one past the end and treating the end as '+' flushes the last word and line.
			char c = i < text.length() ? text.charAt(i) : '+';
			// '\n' and '\r' separate words like spaces do; only '+' and '$' break lines.
			if (c != ' ' && c != '+' && c != '$' && c != '\n' && c != '\r') {
				word.append(c);
				continue;
			}
			if (word.length() > 0) {
				String joined = line.length() == 0 ? word.toString() : line + " " + word;
				// A word wider than the width on its own still gets a line to itself, because it
				// is never split.
				if (line.length() > 0 && font.textWidth(joined) > width) {
					out.addElement(line.toString());
					line = new StringBuffer(word.toString());
				} else
					line = new StringBuffer(joined);
				word = new StringBuffer();
			}
			if (c == '+' || c == '$') {
				// A break at the very end adds "", while one inside the text adds emptyString for
				// a blank line.
				out.addElement(line.length() > 0 ? line.toString() : i < text.length() ? emptyString : "");
				line = new StringBuffer();
			}
		}
		// With a width that fits "one two" but not "one two three", the text "one two three" gives
		// "one two", "three", "" and "".
		String[] lines = new String[out.size() + 2];
		out.copyInto(lines);
		lines[lines.length - 2] = lines[lines.length - 1] = "";
		return lines;
	}

	static String[] split(String s, char separator, boolean trim) {
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i <= s.length(); i++) {
			// Consecutive separators give empty parts: "a,,b" splits into "a", "" and "b", and an
			// empty string gives one "".
			if (i == s.length() || s.charAt(i) == separator) {
				String part = s.substring(start, i);
				parts.addElement(trim ? part.trim() : part);
				start = i + 1;
			}
		}
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	static String readText(BaseCanvas canvas, String path) {
		return readText(canvas, path, "");
	}

	private static String readText(BaseCanvas canvas, String path, String lineBreak) {
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = openResource(path);
			java.io.Reader reader = new java.io.InputStreamReader(in, "UTF-8");
			int c;
			// Each '\n' becomes lineBreak and each '\r' is dropped.
			while ((c = reader.read()) != -1) {
				if (c == '\n')
					text.append(lineBreak);
				else if (c != '\r')
					text.append((char) c);
			}
			in.close();
		} catch (Exception e) {
		}
		return text.toString();
	}

	// ---- images

	static InputStream openResource(String path) {
		// Returns null when the resource does not exist.
		return Sprite.class.getResourceAsStream(path);
	}

	static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	static Image blankImage(int w, int h, int fill, int border) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(fill);
		g.fillRect(0, 0, w, h);
		g.setColor(border);
		// The border is drawn at w-1 and h-1 so that it stays inside the image.
		g.drawRect(0, 0, w - 1, h - 1);
		return image;
	}

	/** Doubles an ARGB picture of w by h in both directions. */
	static int[] doubleSize(int[] rgb, int w, int h) {
		int[] big = new int[w * h * 4];
		for (int i = 0; i < big.length; i++)
			big[i] = rgb[(i / (2 * w) / 2) * w + (i % (2 * w)) / 2];
		return big;
	}

	// ---- record store (records are 1-based)

	public void open() {
		try {
			// true creates the store when it is missing.
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public int getSize() {
		try {
			return store.getNumRecords();
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public byte[] getRecord(int n) {
		try {
			return store.getRecord(n);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void setRecord(byte[] data, int n) {
		try {
			// Record ids start at 1, and setRecord needs the record to exist already.
			store.setRecord(n, data, 0, data.length);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void addRecord(byte[] data) {
		try {
			store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	// ---- music player

	public void loadSound(InputStream in, String type, int volume) {
		try {
			sound = Manager.createPlayer(in, type);
			// Realizing the player first makes its controls available to setVolume.
			sound.realize();
			setVolume(volume);
			sound.start();
		} catch (Exception e) {
			// On any failure, sound stays null, and the other methods check for that or catch the
			// error.
			sound = null;
		}
	}

	public void setLoopMode(int mode) {
		try {
			// The player is stopped first, because MMAPI refuses setLoopCount while it is started.
			sound.stop();
			// A loop count of -1 repeats the tune without end.
			sound.setLoopCount(mode == 1 ? -1 : 1);
			sound.start();
		} catch (Exception e) {
		}
	}

	public boolean isPlaying() {
		return sound != null && sound.getState() == Player.STARTED;
	}

	public void setVolume(int volume) {
		if (sound != null) {
			VolumeControl control = (VolumeControl) sound.getControl("VolumeControl");
			// Devices without a volume control keep their own level.
			if (control != null)
				control.setLevel(volume);
		}
	}

	public void pause() {
		try {
			// Unlike stop, this keeps the player open so start can resume it; a null sound is
			// caught.
			sound.stop();
		} catch (Exception e) {
		}
	}

	public void stop() {
		if (sound != null)
			sound.close();
		sound = null;
	}

	// ---- level base

	public void init() {
		// Clears the counters and outcome, but leaves state and the clock in y as they are.
		tick = 0;
		result = 0;
		request = 0;
		completed = 0;
	}

	/**
	 * Shows the hint of the new state, or none once the hints are read; with the tutorials off
	 * (optionFlag 0) the level starts past its hints.
	 */
	public void setState(int s) {
		// With tutorials off, state jumps past the hints: with three hints, setState(0) gives 3,
		// so no dialog is made.
		state = s = hints != null && game.optionFlag == 0 ? Math.max(s, hints.length) : s;
		dialog = hints != null && s < hints.length
				? new Sprite(hints[s], "Richard", game, game.portraitImage, false)
				: null;
		// startTick marks the tick at which play begins, after the last hint.
		if (dialog == null)
			startTick = tick;
	}

	public int getPhase() {
		return state;
	}

	/** A key for the level: the arrows set the canvas's key flags. */
	public void handleKey(int key) {
		BaseCanvas.keyUp |= key == Canvas.UP ? 1 : 0;
		BaseCanvas.keyLeft |= key == Canvas.LEFT ? 1 : 0;
		BaseCanvas.keyRight |= key == Canvas.RIGHT ? 1 : 0;
		BaseCanvas.keyDown |= key == Canvas.DOWN ? 1 : 0;
	}

	public void dialogKey(int key) {
		handleKey(key);
	}

	/**
	 * One tick: a finished task (completed 1) wins, the clock (y ticks left) running out locks in.
	 * The time shown, at most totalTicks at the canvas's difficulty ticks a second, is kept as
	 * minutes in width and seconds in height.
	 */
	public void update() {
		tick++;
		// A finished task wins even on the tick the clock would run out, and the clock stops
		// counting once it is finished.
		if (completed == 1)
			result = 1;
		else if (--y <= 0)
			result = 2;
		if (result != 0)
			endTick = tick;
		// For example, y 1800 with totalTicks 3600 and difficulty 12 gives 150 seconds, so width
		// is 2 and height is 30.
		width = Math.min(y, totalTicks) / game.difficulty / 60;
		height = Math.min(y, totalTicks) / game.difficulty % 60;
	}

	/** Carries out a request of the canvas: 1 skip to play, 2 lock in, 3 leave with nothing. */
	public void render(Graphics g) {
		// Request 1 moves to the next hint, or to play after the last one.
		if (request == 1)
			setState(state + 1);
		else if (request != 0 && result == 0) {
			// A lock-in or leave request counts only while the level has no result yet.
			result = request == 2 ? 2 : 3;
			endTick = tick;
		}
		// Clearing the request here means each one is carried out once.
		request = 0;
	}

	public void paint(Graphics g) {
		if (dialog != null)
			dialog.drawDialog(g);
	}
}
