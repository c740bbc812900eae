/*
 * Runs the game's menus, its stored data and the mini-game loop on one canvas. start() launches
 * run() on its own thread; every frame it applies auto-scrolling, handles the one key that
 * keyPressed stored through handleKey, paints the screen chosen by the inherited screen field,
 * draws the pause overlay when pauseState is nonzero, and sleeps to hold the fps rate. Draw
 * methods share the inherited initScreen flag: at 1 they load images, build text and add buttons
 * once, then clear it, and later frames only redraw. Scores, settings and the saved run live in
 * the "CM_SCORES" record store, written by updateScores, saveSettings and saveGame and read back
 * by loadScores, loadSettings, hasSavedGame and restoreGame. Progress passes between screens in
 * shared fields such as zone, menuIndex, currentChar, levelsInStage and the zoneGames letter rows.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;

/**
 * A final BaseCanvas subclass that is its own Runnable. Almost all the state it reads and writes
 * is inherited. The few fields declared here serve the help, ticket, stats and map-pointer
 * drawing.
 */
public final class MenuCanvas extends BaseCanvas implements Runnable {


  /**
   * Suffixes for the loading text. drawLoadingScreen picks one by (milliseconds / 500) % 3, so the
   * text shows one, two, then three dots, each for half a second.
   */
  String[] loadingDots = {
    ".",
    "..",
    "..."
  };

  /**
   * Blink phase for the hovered map pointer. drawPointer advances it only while hovering and
   * resets it to 0 once it passes pulsePeriod / 2, so the starting value matters only until the
   * first wrap.
   */
  private int pulseTick = 150;
  /**
   * Index of the first help row on screen. drawHelpScreen zeroes it on entry and handleKey moves
   * it by a whole page at a time.
   */
  int helpScroll;
  /**
   * Rows per help page: two thirds of viewHeight divided by the line height. With viewHeight 300
   * and line height 10 that is 300 / 3 * 2 / 10 = 20.
   */
  int helpLinesPerPage;
  /**
   * Laid-out help text from gamehelp.txt. It is rebuilt on each entry to the help screen and set
   * to null when handleKey leaves that screen.
   */
  Sprite helpText;

  /**
   * Row texts shared by two screens. drawTicketCounting fills up to 15 rows and draws from them,
   * while drawStats replaces the array with a 10-entry one, so the screen that ran last owns the
   * contents.
   */
  String[] labels = new String[15];

  /**
   * Reacts to a size change. Wider than tall is treated as landscape and halts the game; anything
   * else is portrait and resumes it. Landscape first goes through hideNotify, which pauses screens
   * 9 and 11 and stops playing music, then sets orientationMode so run() paints only the warning.
   * Portrait re-reads the screen size, clears the pause buttons and music flags, and calls
   * showNotify.
   */
  protected final void sizeChanged(int w, int h) {
    if (w > h) {

      // landscape mode
      hideNotify();
      // While this is 1, run() skips all screen logic and key handling each frame and paints only
      // the landscape message.
      orientationMode = 1;
      // hideNotify has already stopped a playing player. This branch acts only if a player still
      // exists and reports itself as playing; it then records resumePlayback = 1 before stopping
      // and closing it.
      if (player != null) {
        if (player.isPlaying()) {
          resumePlayback = 1;
          player.stop();
          closePlayer();
        }
      }
    } else {

      // portrait mode
      screenWidth = getWidth();
      // The portrait size is read again because screenWidth and screenHeight position drawing in
      // many places.
      screenHeight = getHeight();
      orientationMode = 0;
      resumePlayback = 0;
      // Ids 45 to 49 are the pause-menu buttons that run() adds while pauseState is 1. Removing
      // them lets the next pause draw add them again from scratch.
      removeButton(45);
      removeButton(47);
      removeButton(46);
      removeButton(48);
      removeButton(49);
      // showNotify clears musicInterrupted and restarts menu music on screens other than 9, 11 and
      // -16.
      showNotify();
      // The main menu (0) and screens 9 and 11 carry on without the pause menu here; on 9 and 11
      // hideNotify has already set pauseState. Every other screen has its music stopped and
      // closed, then calls showPauseMenu(-1).
      if (screen != 11 && screen != 9 && screen != 0) {
        if (player != null) {
          player.stop();
        }
        closePlayer();
        showPauseMenu(-1);
      }
    }
  }

  /**
   * Reads best times (record 1) and the high-score table (record 2) into bestTimes and highScores.
   * An empty store is first filled with defaults through updateScores(-1, -1, 'a'). Record 2 must
   * be exactly 45 bytes, five 9-byte entries. Any other length, like any exception here, is
   * dropped silently: a wrong length leaves highScores as a new array of nulls, and a failure
   * before that point leaves the fields as they were.
   */
  private void loadScores() {
    try {

      // The store name is set before open(). Every storage method in this class opens the store
      // with the same steps.
      Sprite store = new Sprite(0, 0);
      store.storeName = "CM_SCORES";
      store.open();

      // retrieve the score set from RMS
      if (store.getSize() == 0) {
        // if the RMS is fresh bring in default score set
        updateScores(-1, -1, 'a');
      }
      // Record 1 holds one byte per best-time slot. Elsewhere it is indexed zone * 4 + menuIndex,
      // and a 0 means no time yet.
      bestTimes = store.getRecord(1);

      // retrieve the high score set
      // create the new score sets
      highScores = new String[5][2];

      // retrieve the record from the RMS
      byte[] record;
      // 45 bytes is five entries of 9: three initials, one separator byte, then five score
      // characters.
      if ((record = store.getRecord(2)).length == 45) {
        // parse out the high score set
        for (byte offset = 0; offset < 45; offset += 9) {

          // retrieve the character name
          StringBuffer nameBuffer = new StringBuffer();
          // charIndex is declared outside the loop because the score loop below continues from
          // where the name loop stopped.
          byte charIndex;
          for (charIndex = 0; charIndex < 3; charIndex++) {
            nameBuffer.append((char) record[offset + charIndex]);
          }

          // retrieve the high score
          StringBuffer scoreText = new StringBuffer();
          // After the name loop charIndex is 3, and the pre-increment skips the separator, so
          // bytes 4 to 8 are read. For the default entry "ABC 0000 " the name is "ABC" and the
          // score text is "0000 ", trailing space included.
          while (++charIndex < 9) {
            scoreText.append((char) record[offset + charIndex]);
          }
          // offset runs 0, 9, 18, 27, 36, so offset / 9 gives the row, 0 to 4.
          highScores[offset / 9][0] = nameBuffer.toString();
          highScores[offset / 9][1] = scoreText.toString();
        }
      } else {
        // Thrown only to reach the empty catch below. A wrong-length record leaves the table
        // unparsed without stopping the caller.
        throw new Exception("RMS did not return the correct record");
      }
    } catch (Exception localException) {
    }
  }

  /**
   * Loads gameMusic, volume and menuMusic from record 4. It does so only when the first byte is
   * the marker 99 that saveSettings writes; otherwise every setting keeps its current value. There
   * is no try block, so a storage exception passes to the caller.
   */
  private void loadSettings() {

    Sprite store = new Sprite(0, 0);
    store.storeName = "CM_SCORES";
    store.open();

    // retrieve the settings record
    byte[] record;
    if ((record = store.getRecord(4))[0] != 99) {
      // no settings saved in the record yet
      return;
    }
    // Bytes 1 to 3 follow the order saveSettings writes them: game music, volume, menu music.
    gameMusic = record[1];
    volume = record[2];
    menuMusic = record[3];
    // The loaded volume is applied to any player that exists right now, so music already playing
    // changes level at once.
    if (player != null) {
      player.setVolume(volume);
    }
  }

  /**
   * Writes the four-byte settings record 4: marker 99, gameMusic, volume and menuMusic, the layout
   * loadSettings reads. Volume steps through 20 to 100 on the options screen, so the byte cast
   * keeps it intact.
   */
  private void saveSettings() {
    byte[] record = new byte[4];
    record[0] = 99;
    record[1] = gameMusic;
    record[2] = (byte) volume;
    record[3] = menuMusic;

    Sprite store = new Sprite(0, 0);
    store.storeName = "CM_SCORES";
    store.open();
    store.setRecord(record, 4);
  }

  /**
   * Packs the current run into 16 bytes and writes them as record 3. Bytes 0 to 5 are challenger
   * ids plus one, negated for locked-in challengers. Bytes 6 onward are the letters of the current
   * zone's zoneGames rows in order. Byte 12 is levelsInStage + 1, byte 13 the zone, byte 14 the
   * difficulty and byte 15 stagesCleared. restoreGame reverses each step.
   */
  private void saveGame() {
    byte[] record = new byte[16];

    // counter and the other loop indexes are shared inherited fields, so whatever reads them next
    // sees the values left here.
    counter = 0;
    while (counter < challengerIds.length) {
      record[counter] = (byte) challengerIds[counter];
      // Adding one keeps id 0 nonzero, so a negative sign can still mark it: id 2 becomes 3, or -3
      // when locked in.
      record[counter] = (byte) (record[counter] + 1);
      if (lockedIn[counter] == 1) {
        record[counter] = (byte) (record[counter] * -1);
      }
      counter++;
    }

    // Zone letters start at byte 6. The rows must total no more than six characters, since bytes
    // 12 to 15 are written after this loop.
    counter = 6;
    outerIndex = 0;
    while (outerIndex < zoneGames[zone].length) {
      innerIndex = 0;
      while (innerIndex < zoneGames[zone][outerIndex].length()) {
        record[counter] = (byte) zoneGames[zone][outerIndex].charAt(innerIndex);
        counter++;
        innerIndex++;
      }

      outerIndex++;
    }

    // run() calls saveGame just before it increments levelsInStage, so storing one more records
    // the count the run will have after that step. restoreGame reads it back unchanged.
    record[12] = (byte) (levelsInStage + 1);

    record[13] = (byte) zone;

    record[14] = difficulty;

    record[15] = stagesCleared;

    Sprite store = new Sprite(0, 0);
    store.storeName = "CM_SCORES";
    store.open();

    // retrieve the record from the RMS
    byte[] game;
    if ((game = store.getRecord(3)).length != 16) {
      // if the game record we found is corrupted use the first if we
      // can find it
      innerIndex = 1;
      while ((innerIndex <= store.getSize()) &&
        ((game = store.getRecord(innerIndex)).length != 16)) {
        innerIndex++;
      }
    }
    // now save it over the existing game
    store.setRecord(record, 3);
  }

  /**
   * Reports whether record 3 has any nonzero byte; if that record is not 16 bytes, the first
   * 16-byte record found is used instead. The 16 zero bytes written when the store is created
   * count as no save. If the store cannot be read, it tries to create the default records through
   * updateScores and answers false.
   */
  private boolean hasSavedGame() {
    try {

      // open the record store
      Sprite store = new Sprite(0, 0);
      store.storeName = "CM_SCORES";
      store.open();

      // retrieve the record from the RMS
      byte[] game;
      if ((game = store.getRecord(3)).length != 16) {
        // if the game record we found is corrupted use the first if we
        // can find it
        innerIndex = 1;
        while ((innerIndex <= store.getSize()) &&
          ((game = store.getRecord(innerIndex)).length != 16)) {
          innerIndex++;
        }
      }
      // Any nonzero byte counts. A save made by saveGame has nonzero challenger bytes for any id
      // of 0 or more, because each id is stored plus one.
      counter = 0;
      while (counter < game.length) {
        if (game[counter] != 0) {
          return true;
        }
        counter++;
      }
      return false;
    } catch (Exception localException) {
      try {
        // The status character is not read when newScore is -1, which selects the initialisation
        // branch. A failure there is ignored as well.
        updateScores(-1, -1, '1');
      } catch (Exception localException1) {
      }
      return false;
    }
  }

  /**
   * Starts a fresh run. It clears the shared BaseCanvas state, then opens the tablet screen 17
   * with messageType 0, so one of the welcome texts shows and FIRE leads to player select. Record
   * 3 is not touched here; it is overwritten the next time saveGame runs.
   */
  private void resetGame() {
    BaseCanvas.resetState();
    setActive(false);

    // set the game state
    setScreen(17);
    messageType = 0;

    // player options
    difficulty = 12;

    // game settings
    roundCache = null;
    opponentCache = null;
    playerCache = null;
  }

  /**
   * A private wrapper, so every screen switch in this class goes through changeScreen.
   */
  private void setScreen(int screen) {
    changeScreen(screen);
  }

  /**
   * Rebuilds a run from the 16 bytes written by saveGame: challengers and their lock-in flags, the
   * zone's letter rows, the round counters and the difficulty. All eight portraits are reloaded
   * because the challengers index into them. When the saved round count is 3 the zone is finished,
   * and the run moves on to the next zone, wrapping after the fourth.
   */
  private void restoreGame() {
    prepareGame();

    moveCount = 0;

    // open the record store
    Sprite store = new Sprite(0, 0);
    store.storeName = "CM_SCORES";
    store.open();

    // retrieve the record from the RMS
    byte[] game;
    if ((game = store.getRecord(3)).length != 16) {
      // if the game record we found is corrupted use the first if we
      // can find it
      innerIndex = 1;
      while ((innerIndex <= store.getSize()) &&
        ((game = store.getRecord(innerIndex)).length != 16)) {
        innerIndex++;
      }
    }

    // load the character portraits
    characterImages = new Image[8];
    // Portraits are P1.png to P8.png. The saved ids 0 to 7 index this array and the name, stat and
    // description tables.
    for (int i = 0; i < characterImages.length; i++) {
      characterImages[i] = Sprite.loadImage("/mainMenu/P" + (i + 1) + ".png");
    }

    // load the challengers and set up their properties
    challengerImages = new Image[6];
    challengerNames = new String[6];
    challengerDescriptions = new String[6];
    challengerStats = new int[6];
    challengerScores = new int[6];
    lockedIn = new byte[6];
    challengerSlots = new short[6];
    challengerIds = new int[6];
    // The eliminated count is rebuilt from the sign bits below rather than stored.
    eliminatedCount = 0;
    counter = 0;
    while (counter < 6) {
      // a negative id marks a defeated challenger
      if (game[counter] < 0) {
        game[counter] = (byte) (game[counter] * -1);
        lockedIn[counter] = 1;
        eliminatedCount++;
      }
      // Undoes saveGame's plus one after the sign is stripped. A stored -3 marks the challenger as
      // locked in and gives id 2.
      game[counter] = (byte) (game[counter] - 1);
      challengerIds[counter] = game[counter];
      challengerSlots[counter] = game[counter];
      challengerImages[counter] = characterImages[game[counter]];
      challengerNames[counter] = characterNames[game[counter]];
      challengerStats[counter] = characterStats[game[counter]];
      challengerDescriptions[counter] = characterDescriptions[game[counter]];

      counter++;
    }
    // Byte 12 already holds the post-round count, because saveGame stored levelsInStage + 1 just
    // before run() incremented it.
    zone = game[13];
    levelsInStage = game[12];
    difficulty = game[14];
    stagesCleared = game[15];

    // set up the Challenges based on the info stored
    counter = 6;
    outerIndex = 0;
    // Every zone's rows 0 to 3 first get their default letters, so zones other than the saved one
    // start unplayed.
    while (outerIndex < 4) {
      innerIndex = 0;
      while (innerIndex < 4) {
        zoneGames[innerIndex][outerIndex] = defaultChallenges[innerIndex][outerIndex];
        innerIndex++;
      }
      outerIndex++;
    }

    // restore the current tier's challenges from the saved record
    outerIndex = 0;
    // Only the saved zone is rebuilt from the bytes. Each row takes as many bytes as its default
    // row has letters, so defaultChallenges' row lengths must match the saved rows. Played letters
    // come back with their shifted codes, so they keep their played markers.
    while (outerIndex < defaultChallenges[zone].length) {
      zoneGames[zone][outerIndex] = "";
      innerIndex = 0;
      while (innerIndex < defaultChallenges[zone][outerIndex].length()) {
        zoneGames[zone][outerIndex] += ((char) game[counter]);
        counter++;
        innerIndex++;
      }
      outerIndex++;
    }

    // after the third round move on to the next tier
    if (levelsInStage == 3) {

      // A finished zone (three rounds) moves to the next zone and counts one more stage cleared.
      // For example, zone 3 after 3 rounds becomes zone 4 here and 0 after the wrap below.
      zone++;
      stagesCleared++;

      // start the zone's first round
      levelsInStage = 0;
    }

    // wrap around after the last tier
    zone = zone % 4;

    // we've restored a saved game
    gameRestored = 1;
  }//restoreGame()

  /**
   * One entry point for three storage jobs, picked by the arguments. newScore -1 creates the
   * default records and returns without reloading. Otherwise status 'q' offers newScore as a best
   * time for slotIndex, and 'h' inserts it into the high-score table with the current initials;
   * any other status writes nothing. Every path except the first ends with loadScores, so
   * bestTimes and highScores match what was stored.
   */
  private void updateScores(int slotIndex, int newScore, char status) {
    // Cleared on every call. Only the 'q' branch sets it, and paintPostGame reads it to show the
    // new-record line.
    newRecord = false;

    // open the record store
    Sprite store = new Sprite(0, 0);
    store.storeName = "CM_SCORES";
    store.open();

    // we must initialize our settings
    if (newScore == -1) {

      // create a blank record
      store.addRecord(new byte[1]);

      // create a blank record
      store.addRecord(new byte[1]);

      // create a blank record
      store.addRecord(new byte[16]);

      // create a blank record
      store.addRecord(new byte[3]);

      // blank best-times record
      byte[] record = new byte[20];
      // The four addRecord calls above create blank records of 1, 1, 16 and 3 bytes. The 16-byte
      // one is the empty saved game that hasSavedGame reads as no save. Record 1 is then replaced
      // by twenty zero bytes: one best-time slot for each zone * 4 + menuIndex, where 0 means no
      // time yet.
      outerIndex = 0;
      while (outerIndex < record.length) {
        record[outerIndex] = 0;
        outerIndex++;
      }

      // default speed settings
      store.setRecord(record, 1);

      // store the default high scores
      String scores = "";
      outerIndex = 0;
      while (outerIndex < 5) {
        scores = scores + ("DEF" + " " + "0000" + " ");
        outerIndex++;
      }
      // The final default table is five 9-character entries (three initials, a space, four zeros
      // and a space), 45 bytes in all, the exact length loadScores accepts.
      scores = "ABC" + " " + "0000" + " " +
        "DEF" + " " + "0000" + " " +
        "GHI" + " " + "0000" + " " +
        "JKL" + " " + "0000" + " " +
        "MNO" + " " + "0000" + " ";
      // getBytes turns each of these ASCII characters into one byte, so the length stays 45.
      store.setRecord(scores.getBytes(), 2);
      // we're done
      return;
    } else if (status == 'q') {
      // For best times a smaller value replaces the stored one, and a stored 0 is replaced by
      // anything. With 40 stored, 35 is written and 45 is not.
      byte[] record = store.getRecord(1);
      // The empty branch keeps the existing time when the new one is not lower and a time already
      // exists.
      if (newScore >= record[slotIndex] && record[slotIndex] != 0) {
      } else {
        newRecord = true;
        // The time is kept as one signed byte, so values above 127 wrap when cast: 200 becomes
        // -56.
        record[slotIndex] = (byte) newScore;
        store.setRecord(record, 1);
      }
    } else if (status == 'h') {
      // retrieve the record from the RMS
      byte[] record = store.getRecord(2);
      // The table is rebuilt in one buffer. The new score goes in front of the first entry it
      // beats, and each old entry is re-added as name, ':' and its 5-character score, 9 characters
      // each. After an insertion there are six entries (54 characters), and cutting to 45 drops
      // the lowest.
      StringBuffer scores = new StringBuffer();
      // hasPlace ensures the new score is inserted at most once.
      boolean hasPlace = false;
      int charCount = 0;
      for (byte offset = 0; offset < 45; offset += 9) {
        // retrieve the character name
        StringBuffer nameBuffer = new StringBuffer();
        charCount = 0;
        while (charCount < 3) {
          nameBuffer.append((char) record[offset + charCount]);
          charCount++;
        }
        // retrieve the high score
        StringBuffer scoreString = new StringBuffer();
        // Same offsets as loadScores: charCount is 3 after the name loop, so the pre-increment
        // reads bytes 4 to 8.
        while (++charCount < 9) {
          scoreString.append((char) record[offset + charCount]);
        }
        // The new score must be strictly greater, so a tie stays behind the existing entry.
        if (hasPlace == false) {
          // if we find a score at this slot that is
          // less than our current score
          if (newScore > Integer.parseInt(scoreString.toString().trim())) {
            // insert the new score at this slot
            if (newScore < 10) {
              // Scores are zero-padded to four digits so each inserted entry stays 9 characters
              // long; 250 with initials AAA becomes "AAA 0250 ". The score is capped at 9999 where
              // handleKey computes it.
              scores.append(initials.toString() + " 000" +
                newScore + " ");
            } else if (newScore < 100) {
              scores.append(initials.toString() + " 00" +
                newScore + " ");
            } else if (newScore < 1000) {
              scores.append(initials.toString() + " 0" +
                newScore + " ");
            } else {
              scores.append(initials.toString() + " " +
                newScore + " ");
            }
            hasPlace = true;
          }
        }
        // move the old scores over
        scores.append(nameBuffer.toString() + ":" + scoreString.toString());
      }
      // save the new score set
      store.setRecord(scores.toString().substring(0, 45).getBytes(), 2);
    }
    // load the data from RMS
    loadScores();
  }

  /**
   * Sets up the canvas before the loop starts: full-screen drawing, cached size and graphics, game
   * music on, and screen -4 so the first frames show the logo screens. It then reads the GMG-*
   * application properties. GMG-Mode must be present, because compareTo is called on it directly;
   * it decides whether the main menu has 7 items ("On" or "Slideshow") or 6 ("Off").
   */
  public MenuCanvas(Display display, midlet app) {

    this.app = app;

    setFullScreenMode(true);
    // graphics comes from getGraphics and is shown by flushGraphics; run() and drawGame paint into
    // it.
    graphics = getGraphics();
    screenWidth = getWidth();
    screenHeight = getHeight();
    // Game music starts enabled. The sound prompt and the stored settings may change it.
    gameMusic = 0x1;
    // -4 is the logo screen. drawLogoScreens shows both logos, loads the game data and then moves
    // on to -3, the sound prompt.
    screen = -4;
    queueIndex = 0;
    // Every queue slot starts at -1.
    while (queueIndex < queue.length) {
      queue[queueIndex] = -1;
      queueIndex++;
    }

    // load the themes
    gmgMode = app.getAppProperty("GMG-Mode");
    gmgType = app.getAppProperty("GMG-Type");
    gmgAppState = app.getAppProperty("GMG-AppState");
    gmgUrl1 = app.getAppProperty("GMG-URL1");
    gmgUrl2 = app.getAppProperty("GMG-URL2");
    gmgUrl3 = app.getAppProperty("GMG-URL3");
    gmgUrlT = app.getAppProperty("GMG-URLT");

    // With menuItemCount 6, handleKey's LEFT and RIGHT on the main menu skip item 5, which opens
    // the GMG pages. Any other GMG-Mode value leaves menuItemCount as inherited.
    if ((gmgMode.compareTo("On") == 0) || (gmgMode.compareTo("Slideshow") == 0)) {
      menuItemCount = 7;
    } else if (gmgMode.compareTo("Off") == 0) {
      menuItemCount = 6;
    }
  }

  /**
   * Sets running before the thread starts, so run() enters its loop. A second call would start a
   * second loop on the same canvas.
   */
  public final void start() {
    running = true;
    Thread thread = new Thread(this);
    thread.start();
  }

  /**
   * run() checks running at the top of each frame, so the current frame finishes first. A failed
   * sleep in run() also calls this.
   */
  public final void stop() {
    running = false;
  }
    /**
     * Created by loadGameData and run on its own thread while the text files are read.
     */
    public LoadingTask loadingTask;

    /**
     * The frame loop. Each pass: paint a warning and skip the rest in landscape; apply
     * auto-scrolling for the scrolling screens; handle the stored key; paint the current screen
     * and overlay unless paused; process input; paint the pause or quit menu when paused; flush;
     * then sleep for the rest of the frame. Screens 9 and 11 also step the running level and act
     * on its result.
     */
    public final void run() {
        long lastFrameTime = 0L;
        long sleepTime = 0L;
        // At 15 fps each frame is given 1000 / 15 = 66 ms.
        this.fps = 15;
        int minFrameDuration = 1000 / this.fps;
        Graphics graphics = getGraphics();
        // Loaded before the first frame, so bestTimes and highScores exist for any screen that
        // reads them.
        this.loadScores();
        setFullScreenMode(true);
        // The outer try wraps the whole loop. An exception not caught inside ends the loop, and
        // with it the thread.
        try {
            while (this.running) {
                // the game only runs in portrait orientation
                if (this.orientationMode == 1) {
                    // A 1000 by 1000 clip and fill covers the display whatever its real size.
                    graphics.setColor(0);
                    graphics.setClip(0, 0, 1000, 1000);
                    graphics.fillRect(0, 0, 1000, 1000);
                    graphics.setColor(16777215);
                    // The first line sits with its baseline on the vertical centre
                    // and the second hangs from it, so the two
                    // lines meet at the midline.
                    graphics.drawString("Game cannot be played", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
                    graphics.drawString("in landscape mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                    this.repaint();
                    this.flushGraphics();
                    // Keys pressed while rotated are discarded, so they do not act on return to
                    // portrait.
                    this.pendingKey = -999;
                    try {
                        // Sleeps only 10 ms and skips the frame pacing and frame count below.
                        Thread.sleep(10L);
                    }
                    catch (Exception e) {
                    }
                    continue;
                }
                // Auto-scrolling for help, credits, the game intro and the tablet. scrollOffset
                // moves by scrollSpeed each frame when the content is taller than the view or the
                // speed is positive, and is clamped to at most 0; from -3 at speed 5 it would
                // reach 2 and is set to 0.
                switch (this.screen) {
                    case -25: 
                    case -22: 
                    case 8: 
                    case 17: {
                        if (this.contentHeight > this.viewHeight || this.scrollSpeed > 0) {
                            this.scrollOffset += this.scrollSpeed;
                        }
                        if (this.scrollOffset > 0) {
                            this.scrollOffset = 0;
                        }
                    }
                }
                // -999 means no key is waiting. Keys are handled here on the loop thread, and
                // keyPressed overwrites the stored key, so only the last press between two frames
                // is seen.
                if (this.pendingKey != -999) {
                    this.handleKey(this.pendingKey);
                }
                // loading is reset every frame. Draw methods that load data set it to 1 around
                // their own loading.
                this.loading = 0;
                // Start of the frame's work, used for the pacing at the end.
                long time = System.currentTimeMillis();
                graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                // Screens are painted only while not paused; the pause menus are drawn further
                // down instead.
                if (this.pauseState == 0) {
                    // The game screen 9 and the logo screen -4 start from black. Every other
                    // screen gets the menu background first.
                    if (this.screen != 9 && this.screen != -4) {
                        if (this.backgroundImage == null) {
                            this.backgroundImage = Sprite.loadImage("/mainMenu/mainBackground.png");
                        }
                        graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // Draws a mirrored copy of the background
                        // starting at half the screen width, so the right half mirrors the left.
                        graphics.drawRegion(this.backgroundImage, 0, 0, this.backgroundImage.getWidth(), this.backgroundImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, this.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
                        // Advances the shared bounce offset once per frame for the screens that
                        // animate with it.
                        this.stepBounce();
                        graphics.setColor(0);
                    } else {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    }
                    // An exception while drawing a screen is swallowed, so the rest of the frame,
                    // including the flush, still happens.
                    try {
                        if (this.pauseState == 0) {
                            switch (this.screen) {
                                case -23: {
                                    this.drawExitScreen(graphics);
                                    break;
                                }
                                case -25: {
                                    this.drawHelpScreen(graphics);
                                    break;
                                }
                                case -22: {
                                    this.drawCreditsScreen(graphics);
                                    break;
                                }
                                // Screens -99 to -95 are the GMG pages, drawn as page variants 1
                                // to 5. handleKey moves between them.
                                case -99: {
                                    this.drawPage(graphics, (byte)1);
                                    break;
                                }
                                case -98: {
                                    this.drawPage(graphics, (byte)2);
                                    break;
                                }
                                case -97: {
                                    this.drawPage(graphics, (byte)3);
                                    break;
                                }
                                case -96: {
                                    this.drawPage(graphics, (byte)4);
                                    break;
                                }
                                case -95: {
                                    this.drawPage(graphics, (byte)5);
                                    break;
                                }
                                case -3: {
                                    this.drawSoundPrompt(graphics);
                                    break;
                                }
                                case -4: {
                                    this.drawLogoScreens(graphics);
                                    break;
                                }
                                case -16: {
                                    if (this.counter != this.score) {
                                        // Counts up by one fps-th of the target, at least 1, each frame, so the
                                        // value is reached in about one second; e.g. a target of
                                        // 300 adds 20 per frame for 15 frames. It is clamped so it
                                        // never overshoots.
                                        this.counter += Math.max(1, this.score / this.fps);
                                        if (this.counter > this.score) {
                                            this.counter = this.score;
                                        }
                                    }
                                    this.drawStats(graphics);
                                    break;
                                }
                                case -18: {
                                    this.drawSplash(graphics);
                                    break;
                                }
                                case -20: {
                                    this.drawOptionsScreen(graphics);
                                    break;
                                }
                                case 21: {
                                    this.drawPracticeMenu(graphics);
                                    break;
                                }
                                case 0: {
                                    this.drawMainMenu(graphics);
                                    break;
                                }
                                case 12: {
                                    // the "enter the dome" tablet, then the doors open
                                    this.drawTablet(graphics);
                                    // burstPending is set by FIRE on screen 12 when the player has
                                    // crystals. playDoorTransition blocks this thread for the
                                    // whole animation and then starts the dome.
                                    if (!this.burstPending) break;
                                    this.playDoorTransition(graphics);
                                    this.burstPending = false;
                                    break;
                                }
                                case 17: {
                                    this.drawTablet(graphics);
                                    break;
                                }
                                case 3: {
                                    this.drawPlayerSelect(graphics);
                                    break;
                                }
                                case 4: {
                                    this.drawTeamPanel(graphics);
                                    break;
                                }
                                case 5: {
                                    this.drawZoneMap(graphics);
                                    // The same door animation runs from the zone map when
                                    // burstPending is set.
                                    if (!this.burstPending) break;
                                    this.playDoorTransition(graphics);
                                    this.burstPending = false;
                                    break;
                                }
                                case 6: {
                                    this.drawZoneGames(graphics);
                                    break;
                                }
                                case 7: {
                                    this.drawTeamMemberSelect(graphics);
                                    break;
                                }
                                case 8: {
                                    this.paintGameIntro(graphics);
                                    break;
                                }
                                case 9: {
                                    // runGame builds the level on the first frame, then steps and
                                    // draws it on every frame. A nonzero level.result ends the
                                    // round.
                                    this.runGame();
                                    if (this.level.result != 0) {
                                        // Once the round has a result, the level's buttons are
                                        // cleared before any screen change.
                                        this.clearButtons();
                                    }
                                    // In practiceMode 1 a finished level only records a time score and
                                    // goes to screen 10; ranks, wins and the player rotation are
                                    // left untouched.
                                    if (this.level.result != 0 && this.practiceMode == 1) {
                                        this.loadScores();
                                        if (this.level.result == 1) {
                                            this.lastOutcome = 1;
                                            // The practice score is the round length in seconds:
                                            // 450 ticks at 15 fps gives 30.
                                            this.counter = (this.level.endTick - this.level.startTick) / this.fps;
                                            // The score slot is zone * 4 + menuIndex;
                                            // e.g. zone 2, game 1 uses slot 9.
                                            this.updateScores(this.zone * 4 + this.menuIndex, this.counter, 'q');
                                            this.loadScores();
                                        } else {
                                            this.lastOutcome = this.level.result;
                                            // A counter of -1 tells paintPostGame to print the
                                            // no-result line instead of a time.
                                            this.counter = -1;
                                        }
                                        this.level = null;
                                        this.scrollSpeed = 2;
                                        this.practiceMode = 1;
                                        this.resetState();
                                        this.initScreen = 1;
                                        this.screen = 10;
                                        break;
                                    }
                                    // Result 0 means the round is still running.
                                    if (this.level.result == 0) break;
                                    if (this.level.result == 1) {
                                        // A win raises the game's letter code by 60. runGame
                                        // lowered it by 30 when the round began, so the net +30
                                        // marks it as won: for 'A' (65) the code goes to 35 and
                                        // then 95, and drawLetter then shows the crystal marker.
                                        // replace changes every occurrence of that character in
                                        // the row.
                                        this.zoneGames[this.zone][this.category] = this.zoneGames[this.zone][this.category].replace(this.zoneGames[this.zone][this.category].charAt(this.charIndex), (char)(this.zoneGames[this.zone][this.category].charAt(this.charIndex) + 60));
                                        this.lastOutcome = 1;
                                        ++this.crystals;
                                        ++this.totalWins;
                                        this.loopIndex = 0;
                                        // On a win every nonzero rank drops by one, and the
                                        // selected challenger's rank drops once more; a selected
                                        // rank of 3 ends at 1.
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != 0) {
                                                this.playerRanks[this.loopIndex]--;
                                            }
                                            ++this.loopIndex;
                                        }
                                        if (this.playerRanks[this.selection] != 0) {
                                            this.playerRanks[this.selection]--;
                                        }
                                    } else if (this.level.result == 2) {
                                        // Result 2 locks the selected challenger in. Every rank
                                        // below the cap rankNames.length - 2 rises by one, and the
                                        // selected one is set to the cap; with six rank names the
                                        // cap is 4.
                                        ++this.totalLockins;
                                        this.lastOutcome = 2;
                                        ++this.eliminatedCount;
                                        this.lockedIn[this.selection] = 1;
                                        this.loopIndex = 0;
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != this.rankNames.length - 2) {
                                                this.playerRanks[this.loopIndex]++;
                                            }
                                            ++this.loopIndex;
                                        }
                                        this.playerRanks[this.selection] = this.rankNames.length - 2;
                                    } else if (this.level.result == 3) {
                                        // Result 3 raises ranks the same way but locks nobody in.
                                        // The letter keeps the -30 code from runGame, which
                                        // drawLetter shows as already played.
                                        ++this.earlyExits;
                                        this.lastOutcome = 3;
                                        this.loopIndex = 0;
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != this.rankNames.length - 2) {
                                                this.playerRanks[this.loopIndex]++;
                                            }
                                            ++this.loopIndex;
                                        }
                                    }
                                    // Round assets are dropped and the run is saved before
                                    // levelsInStage is incremented; saveGame allows for that by
                                    // storing the count plus one.
                                    this.resetState();
                                    this.infoSource = null;
                                    this.level = null;
                                    this.headerImage = null;
                                    this.podiumImage = null;
                                    this.crystalImage = null;
                                    this.saveGame();
                                    System.gc();
                                    this.category = 0;
                                    ++this.levelsInStage;
                                    this.initScreen = 1;
                                    // The turn passes to the next of the six challengers, with 5
                                    // wrapping to 0.
                                    ++this.selection;
                                    this.selection %= 6;
                                    // All six locked in ends the run: tablet message 8 shows and
                                    // progress is reset.
                                    if (this.eliminatedCount == 6) {
                                        this.roundImages = null;
                                        this.roundIcons = null;
                                        this.setScreen(17);
                                        BaseCanvas.resetProgress();
                                        this.messageType = 8;
                                        this.initScreen = 1;
                                        break;
                                    }
                                    // Otherwise the post-game screen shows the outcome.
                                    this.screen = 10;
                                    break;
                                }
                                case 10: {
                                    this.paintPostGame(graphics);
                                    break;
                                }
                                case 11: {
                                    this.runGame();
                                    // While paused, once phaseTimer is 0 or less, lastTickTime
                                    // follows the clock, so paused time is not counted against the
                                    // dome's timer.
                                    if (!(this.pauseState == 0 || ((DomeLevel)this.level).phaseTimer > 0)) {
                                        ((DomeLevel)this.level).lastTickTime = System.currentTimeMillis();
                                    }
                                    if (this.level.result != 0) {
                                        this.changeScreen(13);
                                        // lastTick starts the clock for drawTicketCounting's
                                        // reveal; the fourth row appears 2 seconds after this.
                                        this.lastTick = System.currentTimeMillis();
                                    }
                                    break;
                                }
                                case 13: {
                                    this.drawTicketCounting(graphics);
                                    break;
                                }
                                case 14: {
                                    this.drawPodiumScreen(graphics);
                                    break;
                                }
                                case 18: {
                                    this.drawConfirmDialog(graphics);
                                    break;
                                }
                                case 100: {
                                    // Screen 100 only steps an existing level and ignores its
                                    // errors. It falls out of the switch without a break.
                                    if (this.level == null) break;
                                    try {
                                        this.runGame();
                                    }
                                    catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Sprite.canvas is set on every frame before the overlay is drawn.
                        Sprite.canvas = this;
                        this.drawOverlay(graphics);
                    }
                    catch (Exception e) {
                    }
                }
                this.processInput();
                if (this.pauseState > 0) {
                    // The dome's lastTickTime is refreshed while paused, for the same reason as on
                    // screen 11 above.
                    if (this.screen == 11 && ((DomeLevel)this.level).lastTickTime != 0L) {
                        ((DomeLevel)this.level).lastTickTime = System.currentTimeMillis();
                    }
                    this.drawPauseBackground(graphics);
                    // pauseState 1 is the pause menu and 2 the quit confirmation. Buttons are
                    // added every frame: 45 always, 46 to 48 only on the mini-game screen 9, and
                    // 49 last. startingHeight moves down one button height plus margin after each.
                    if (this.pauseState == 1) {
                        int startingHeight = 60;
                        this.addMenuButton(0, this.pauseLabels[0], this.getWidth() / 2, startingHeight, 107, 45, -100);
                        startingHeight += this.buttonImages[2].getHeight() + this.margin;
                        if (this.screen != 9) {
                            this.disableButton(46);
                            this.disableButton(48);
                            this.disableButton(47);
                        } else {
                            this.addMenuButton(0, this.pauseLabels[1], this.getWidth() / 2, startingHeight, 107, 46, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            this.addMenuButton(0, this.pauseLabels[4], this.getWidth() / 2, startingHeight, 107, 47, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            // The music button's label shows optionValues[11 + gameMusic], the
                            // same on/off text the options screen uses.
                            this.addMenuButton(0, this.pauseLabels[2] + this.optionValues[11 + this.gameMusic], this.getWidth() / 2, startingHeight, 107, 48, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            this.disableButton(49);
                        }
                        this.addMenuButton(0, this.pauseLabels[3], this.getWidth() / 2, startingHeight, 107, 49, -100);
                        this.unhighlightButton(45);
                        this.unhighlightButton(47);
                        this.unhighlightButton(46);
                        this.unhighlightButton(48);
                        this.unhighlightButton(49);
                        // pauseCursor 0-4 maps directly onto button ids 45-49; all five are
                        // unhighlighted first so only one stays highlighted.
                        switch (this.pauseCursor) {
                            case 0: {
                                this.highlightButton(45);
                                break;
                            }
                            case 1: {
                                this.highlightButton(46);
                                break;
                            }
                            case 2: {
                                this.highlightButton(47);
                                break;
                            }
                            case 3: {
                                this.highlightButton(48);
                                break;
                            }
                            case 4: {
                                this.highlightButton(49);
                            }
                        }
                        this.drawButtons(graphics, -100);
                    } else {
                        // The quit confirmation: a title and two buttons, 51 on top and 50 below.
                        // handleKey treats pauseCursor 0 as going back and 1 as ending the game.
                        int startingHeight = 60;
                        this.font.drawText(graphics, this.getWidth() / 2, 60 - this.margin, this.gameText[this.titleTextIndex], 1, 2);
                        this.addMenuButton(0, this.quitLabels[4], this.getWidth() / 2, startingHeight, 107, 51, -101);
                        this.addMenuButton(0, this.quitLabels[3], this.getWidth() / 2, startingHeight += this.buttonImages[2].getHeight() + this.margin, 107, 50, -101);
                        // Only the button not under the cursor is unhighlighted.
                        if (this.pauseCursor == 0) {
                            this.unhighlightButton(50);
                        } else {
                            this.unhighlightButton(51);
                        }
                        this.drawButtons(graphics, -101);
                    }
                }
                // The intro screen 8 shows a hint at the bottom right, 5 pixels in from the edges,
                // until help is opened. Other positive screens show the menu symbol, except the
                // game screens 9 and 8 and the high-score tablet.
                if (this.screen == 8 && this.showHelp == 0) {
                    this.font.drawString(this.gameText[this.hintTextIndex], graphics, this.getWidth() - this.font.textWidth(this.gameText[this.hintTextIndex]) - 5, this.getHeight() - 5);
                } else if (this.screen != 9 && this.screen != 8 && this.screen > 0 && !(this.screen == 17 && this.messageType == 6)) {
                    this.drawMenuSymbol(graphics);
                }
                if (this.pauseState != 0) {
                    // The Select button is created once, at the screen size of that moment, and
                    // drawn while any pause menu is up.
                    if (this.selectButton == null) {
                        this.selectButton = new Sprite(this.buttonImages[0], null, this.screenWidth / 2, this.screenHeight - this.margin, 103, "Select", null, -1, 0);
                    }
                    this.selectButton.drawButton(graphics);
                }
                graphics.setColor(0);
                graphics.setColor(0xFFFFFF);
                this.flushGraphics();
                // Frame pacing: with 20 ms of work the thread sleeps 46 ms to fill the 66 ms
                // frame, and over budget it still sleeps 1 ms. An interrupted sleep stops the
                // loop.
                if ((time = System.currentTimeMillis() - time) < minFrameDuration) {
                    try {
                        Thread.sleep(minFrameDuration - time);
                    }
                    catch (Exception e) {
                        this.stop();
                    }
                } else {
                    try {
                        Thread.sleep(1L);
                    }
                    catch (Exception e) {
                        this.stop();
                    }
                }
                // updateFps reads and resets frameCount about once a second while a level is being
                // drawn.
                ++this.frameCount;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Draws the menu-symbol button in the bottom-left corner. The image and button are built once,
     * at the screen size of that moment. The button is not drawn while paused or on the confirm
     * dialog 18.
     */
    private void drawMenuSymbol(Graphics graphics) {
        if (this.menuSymbolImage == null) {
            this.menuSymbolImage = Sprite.loadImage("/mainMenu/menuSymbol.png");
        }
        if (this.menuButton == null) {
            this.menuButton = new Sprite(this.buttonImages[1], this.buttonPressedImages[1], this.margin, this.getHeight() - this.margin, 99, null, this.menuSymbolImage, -1, -1);
        }
        if (this.pauseState != 0 || this.screen == 18) {
            return;
        }
        this.menuButton.drawButton(graphics);
    }

    /**
     * Moves bounceOffset by bounceStep each frame and reverses the step when the offset lands
     * exactly on 0 or on half the font's line height. With line height 10 and a step of 1 it runs
     * 0 to 5 and back; a step that jumped over both values would never turn.
     */
    public final void stepBounce() {
        this.bounceHeight = (byte)(this.font.lineHeight() / 2);
        this.bounceOffset += this.bounceStep;
        if (this.bounceOffset == this.font.lineHeight() / 2 || this.bounceOffset == 0) {
            this.bounceStep *= -1;
        }
    }

    /**
     * Shows the splash image with a blinking start prompt.
     */
    private void drawSplash(Graphics graphics) {
        // initScreen = 1 forces the splash image to reload once when the screen is entered.
        if (this.initScreen == 1) {
            this.splashImage = Sprite.loadImage("/mainMenu/splash.png");
            this.initScreen = 0;
        }
        // counter cycles from 0 to fps / 2 - 1, which is 0 to 6 at 15 fps. The prompt shows only
        // above fps / 8 (1), so it is blank for 2 of every 7 frames.
        this.counter = (this.counter + 1) % (this.fps / 2);
        graphics.drawImage(this.splashImage, this.getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
        if (this.counter > this.fps / 8) {
            // Button id 2 is re-added every frame with either the prompt or a blank label, which
            // makes the blink.
            this.addButton(0, "Press FIRE to start", this.getWidth() / 2, this.getHeight() - 20, 103, 2);
        } else {
            this.addButton(0, " ", this.getWidth() / 2, this.getHeight() - 20, 103, 2);
        }
    }

    /**
     * Shows two logo images for two seconds each and flushes them itself, then loads all game data
     * and moves to the sound prompt -3. It blocks the loop thread for at least four seconds, and
     * it runs once because the screen changes at the end.
     */
    private void drawLogoScreens(Graphics graphics) {
        Image logo = Sprite.loadImage("/mainMenu/x.png");
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(logo, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        this.flushGraphics();
        try {
            Thread.sleep(2000L);
        }
        catch (Exception e) {
        }
        logo = Sprite.loadImage("/mainMenu/D.png");
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(logo, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        this.flushGraphics();
        try {
            Thread.sleep(2000L);
        }
        catch (Exception e) {
        }
        System.gc();
        // loading stays 1 for the whole data load.
        this.loading = 1;
        this.loadGameData();
        this.loading = 0;
        this.screen = -3;
    }

    /**
     * Loads fonts, text tables and scores after the logos, while a LoadingTask thread runs
     * alongside. game.txt is opened and closed first, so a missing file fails before any table is
     * read. Any exception ends the loading quietly and leaves the remaining tables unset;
     * loadScores runs last either way.
     */
    private void loadGameData() {
        System.gc();
        System.gc();
        this.prepareResources(true);
        System.gc();
        this.backgroundImage = Sprite.loadImage("/mainMenu/mainBackground.png");
        try {
            // The same font object also serves as titleFont.
            this.font = new Sprite(0, 0, 0, 0, 0, 0);
            this.titleFont = this.font;
            this.loadingTask = new LoadingTask(this, null, 0);
            Thread t = new Thread(this.loadingTask);
            t.start();
            this.loading = 1;
            this.font.setLoading(true);
            // getResourceAsStream returns null for a missing resource, so close() throws here and
            // the catch skips all text loading.
            this.getClass().getResourceAsStream("/commonFiles/game.txt").close();
            System.gc();
            Sprite gameFile = Sprite.openText("/commonFiles/game.txt", this);
            // Each line of game.txt is one table, with entries separated by ';'. Tables are taken
            // by line number, so reordering the file changes what every screen shows.
            this.menuItems = Sprite.split(gameFile.getLine(0), ';', false);
            this.titles = Sprite.split(gameFile.getLine(1), ';', false);
            this.creditStrings = Sprite.split(gameFile.getLine(2), ';', false);
            this.statLabels = Sprite.split(gameFile.getLine(3), ';', false);
            this.screenTitles = Sprite.split(gameFile.getLine(4), ';', false);
            this.promptMessages = Sprite.split(gameFile.getLine(5), ';', false);
            this.menuTexts = Sprite.split(gameFile.getLine(6), ';', false);
            this.quitLabels = Sprite.split(gameFile.getLine(7), ';', false);
            Sprite.split(gameFile.getLine(8), ';', false);
            this.rankNames = Sprite.split(gameFile.getLine(9), ';', false);
            Sprite.split(gameFile.getLine(10), ';', false);
            this.optionValues = Sprite.split(gameFile.getLine(11), ';', false);
            this.optionLabels = Sprite.split(gameFile.getLine(12), ';', false);
            this.pauseLabels = Sprite.split(gameFile.getLine(13), ';', false);
            this.resultLabels = Sprite.split(gameFile.getLine(14), ';', false);
            this.infoParts = Sprite.split(gameFile.getLine(15), ';', false);
            InputStream inputStream = this.getClass().getResourceAsStream("/commonFiles/gameText.txt");
            // gameText comes from the first line of gameText.txt, also split on ';'.
            this.gameText = Sprite.split(Sprite.openText("/commonFiles/gameText.txt", this).getLine(0), ';', false);
            inputStream.close();
        }
        catch (Exception e) {
        }
        this.loadScores();
    }

    /**
     * Draws the menu crystal centred horizontally, with its bottom edge at offset minus an eighth
     * of its height. The sprite is built once, and its reference pixel is its bottom-left corner,
     * so x is the centre minus half the width. With height 40 and offset 170 the bottom sits at
     * 165.
     */
    private void drawCrystal(Graphics graphics, int offset) {
        if (this.crystalImage == null) {
            this.crystalImage = Sprite.loadImage("/mainMenu/menuCrystal.png");
            this.crystalSprite = new Sprite(this.crystalImage, this.crystalImage.getWidth(), this.crystalImage.getHeight());
            this.crystalSprite.defineReferencePixel(0, this.crystalSprite.getHeight());
        }
        this.crystalSprite.setRefPixelPosition(this.getWidth() / 2 - this.crystalSprite.getWidth() / 2, offset - this.crystalSprite.getHeight() / 8);
        this.crystalSprite.draw(graphics);
    }

    /**
     * Draws the header image clipped so the bottom line height, less one pixel, stays free. It
     * then restores the full clip so later drawing is unaffected.
     */
    private void drawHeader(Graphics graphics) {
        graphics.setClip(0, 0, this.getWidth(), this.getHeight() - this.font.lineHeight() + 1);
        if (this.headerImage == null) {
            this.headerImage = Sprite.loadImage("/mainMenu/MainHeader.png");
        }
        graphics.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Draws the wrapped info text centred, one row per lineSpacing from start. The text is
     * re-wrapped on every call while infoSource is null, to the screen width minus one line
     * height, and the old infoLines array is passed so wrapText can reuse it. Null rows are
     * skipped but still take their spacing.
     */
    private void drawInfoLines(Graphics graphics, int start) {
        int i = start;
        int offset = this.font.lineHeight();
        if (this.infoSource == null) {
            this.infoLines = this.wrapText(this.infoParts[0] + "++" + this.infoParts[1], this.getWidth() - offset, this.infoLines);
        }
        int k = 0;
        while ( k < this.infoLines.length) {
            if (this.infoLines[k] != null) {
                this.font.drawText(graphics, this.screenWidth / 2, i + k * this.font.lineSpacing(), this.infoLines[k], 1, 0);
            }
            ++k;
        }
    }

    /**
     * Shows the yes/no dialog for continue, new game or quit. The prompt kind is found by identity
     * against the three prompt fields that handleKey assigns.
     */
    private void drawConfirmDialog(Graphics graphics) {
        String message;
        if (this.initScreen == 1) {
            if (this.dialogPortrait == null) {
                this.dialogPortrait = Sprite.loadImage("/mainMenu/rob.png");
            }
            // Any currentPrompt that matches none of the three kinds gives an empty message.
            message = this.currentPrompt == this.continuePrompt ? "Are you sure you want to continue your previous game?" : (this.currentPrompt == this.newGamePrompt ? "Starting a new game will result in your previous game being erased. Are you sure you want to continue?" : (this.currentPrompt == this.extraPrompt ? "Are you sure you want to leave? Mumsey will get very lonely." : ""));
            // The dialog is built once per initScreen and redrawn from that object every frame
            // after.
            this.dialog = new Sprite(message, "Richard", this, this.dialogPortrait, true);
            this.initScreen = 0;
            // Select (67) and back (68) are added once with the dialog. handleKey on screen 18
            // carries out the choice.
            this.addButton(2, "Select", this.screenWidth / 2, this.screenHeight - this.margin, 103, 67);
            this.addSoftKey(1, "back", 68);
        }
        this.dialog.drawDialog(graphics);
    }

    /**
     * Draws the main menu: header, podium, crystal, a centre button labelled with the current
     * item, and arrow buttons 3 and 4. On entry it checks for a saved game; when one exists the
     * selection starts on the last item, the one handleKey skips when there is no save.
     */
    private void drawMainMenu(Graphics graphics) {
        if (this.initScreen == 1) {
            this.loading = 1;
            int i = 0;
            while (i < this.menuItems.length) {
                this.font.textWidth(this.menuItems[i]);
                ++i;
            }
            // hasSave also steers handleKey: without a save, stepping skips the last item.
            this.hasSave = this.hasSavedGame();
            if (this.hasSave) {
                this.menuIndex = this.menuItems.length - 1;
            }
            this.menuCache = null;
            this.initScreen = 0;
            if (this.menuArrow == null) {
                this.menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            this.addButton(3, "<<", this.getWidth() / 2 - this.buttonImages[2].getWidth() / 2 - this.margin, this.getHeight() - this.margin, 101, 3);
            this.addButton(3, ">>", this.getWidth() / 2 + this.buttonImages[2].getWidth() / 2 + this.margin, this.getHeight() - this.margin, 99, 4);
            this.loading = 0;
        }
        this.setActiveGroup(-1);
        // scrollOffset is reset to 20 line heights less a quarter line on every menu frame.
        this.scrollOffset = this.font.lineHeight() * 20 - this.font.lineHeight() / 4;
        graphics.setColor(0xFFFFFF);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight() - this.font.lineHeight() + 1);
        this.drawHeader(graphics);
        if (this.podiumImage == null) {
            this.podiumImage = Sprite.loadImage("/mainMenu/menuPodium.png");
        }
        graphics.drawImage(this.podiumImage, this.getWidth() / 2, this.getHeight() / 2 - this.getHeight() / 48, Graphics.HCENTER | Graphics.TOP);
        // The crystal is placed at 17 line heights, and drawCrystal lifts it by an eighth of its
        // height.
        this.drawCrystal(graphics, this.font.lineHeight() * 17);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        if (this.initScreen == 1 || this.menuCache == null) {
            this.initScreen = 0;
        }
        graphics.setColor(0xFFFFFF);
        // The centre button (id 5) carries the current menu item as its label.
        this.addButton(2, this.menuItems[this.menuIndex], this.getWidth() / 2, this.getHeight() - this.margin, 103, 5);
    }

    /**
     * Draws one map marker. pointerImage holds two frames side by side, and the clip is half its
     * width: drawn at the clip's left edge it shows the left frame, and drawn half a width further
     * left it shows the right frame. pointerKind picks the marker: 1 adds the already-played
     * image, 2 the small crystal, and 0 the plain pointer, gray when not hovered. pointerImage
     * must be loaded before the first call, since the clip uses it.
     */
    private void drawPointer(Graphics g2, int x, int y, int xo, int yo, boolean hover) {
        g2.setClip((x + xo) - (pointerImage.getWidth() / 4),
                (y + yo) - (pointerImage.getHeight() / 2),
                pointerImage.getWidth() / 2, pointerImage.getHeight());
        if (pointerImages == null) {
            pointerImages = new Image[3];
            pointerImages[0] = Sprite.loadImage("/mainMenu/pointerGray.png");
            pointerImages[1] = Sprite.loadImage("/mainMenu/crystalSmall.png");
            pointerImages[2] = Sprite.loadImage("/mainMenu/" + "alreadyPlayed.png");
        }
        if (pointerKind == 0 && hover) {
            // Hover blink: the right frame shows while pulseTick is below pulsePeriod / 4, and the
            // left one after that. With pulsePeriod 20, ticks 0 to 4 show the right frame and 5 to
            // 10 the left, then the count restarts.
            if (pulseTick < pulsePeriod / 4) {
                g2.drawImage(pointerImage, (x + xo) - (pointerImage.getWidth() / 4) - (pointerImage.getWidth() / 2),
                        (y + yo) - (pointerImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            } else {
                g2.drawImage(pointerImage, (x + xo) - (pointerImage.getWidth() / 4),
                        (y + yo) - (pointerImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }
        } else if (pointerKind == 1) {
            g2.drawImage(pointerImages[2], x + xo, y + yo,
                    Graphics.HCENTER | Graphics.VCENTER);
            if (hover) {
                g2.drawImage(pointerImage, (x + xo) - (pointerImage.getWidth() / 4) - (pointerImage.getWidth() / 2),
                        (y + yo) - (pointerImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }
        } else if (pointerKind == 2) {
            g2.drawImage(pointerImages[1], x + xo, y + yo,
                    Graphics.HCENTER | Graphics.VCENTER);
            if (hover) {
                g2.drawImage(pointerImage, (x + xo) - (pointerImage.getWidth() / 4) - (pointerImage.getWidth() / 2),
                        (y + yo) - (pointerImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            }
        } else if (!hover) {
            // Kind 0, and any kind without hover, draws the gray pointer and returns here, so it
            // neither advances the blink nor resets the clip.
            g2.drawImage(pointerImages[0], x + xo, y + yo,
                    Graphics.HCENTER | Graphics.VCENTER);            
            return;
        }
        // Update blink state.
        if (hover) {
            // Only hovered draws advance pulseTick, so only the active marker blinks.
            pulseTick++;
            if (pulseTick > pulsePeriod / 2) {
                pulseTick = 0;
            }
        }
        g2.setClip(0, 0, getWidth(), getHeight());
    }
    /**
     * Draws the four-zone selection map. On entry it loads each zone image as a two-frame sprite
     * and lays them out in a 2 by 2 grid under the title, with the dome sprite over the centre and
     * the big dome placed just above the top edge. Each frame the chosen zone shows its second
     * frame, and a zone-coloured border and black panel frame the grid. The buttons follow the
     * state: arrows and a select button while choosing, a begin button once stageChosen is set.
     * Any exception, such as a missing image, quietly ends that frame's drawing.
     */
    private void drawZoneMap(Graphics g2) {
        try {
            if (initScreen == 1) {
                animOffset = 0;
                // A menuState of 10 on entry becomes 1, which draws tileImage across the top.
                // Anything else becomes 0, the normal selection state.
                if (menuState == 10) {
                    menuState = 1;
                } else {
                    menuState = 0;
                }
                loading = 1;
                loadProgress = 0;
                zoneSprites = new Sprite[4];
                for (int i = 0; i < 4; i++) {
                    System.out.println("Loading Zone" + i);
                    Image image = Sprite.loadImage("/mainMenu/" + "Z" + i + ".png");
                    // Each zone image holds two frames side by side; frame 1 marks the selected
                    // zone.
                    zoneSprites[i] = new Sprite(image, image.getWidth() / 2, image.getHeight());
                    // Adds 60 per zone, so progress reaches 240 before it is set to 320 for the
                    // dome.
                    loadProgress += 60;
                }
                System.gc();
                Image image = Sprite.loadImage("/mainMenu/" + "crystalDome.png");
                loadProgress = 3 * 80 + 80;
                // The dome image is cut into three columns and two rows of frames.
                // playDoorTransition steps it through frames 0 to 5.
                domeSprite = new Sprite(image, image.getWidth() / 3, image.getHeight() / 2);
                Image bigImage = Sprite.loadImage("/mainMenu/" + "crystalDomeBig.png");
                if (menuArrow == null) {
                    menuArrow = Sprite.loadImage("/mainMenu/" + "menuArrow.png");
                }
                bigDomeSprite = new Sprite(bigImage);
                // The big dome starts one full height above the top edge, off screen.
                bigDomeSprite.setPosition(getWidth() / 2 - bigDomeSprite.getWidth() / 2,
                        0 - bigDomeSprite.getHeight());
                initScreen = 0;
                loading = 0;
                if (scanlineImage == null) {
                    scanlineImage = Sprite.loadImage("/mainMenu/" + "scanline.png");
                }
                for (int i = 0; i < zoneSprites.length; i++) {
                    zoneSprites[i].animTimer = 0;
                }
                domeSprite.animTimer = 0;
                // Grid order is 0 top-left, 1 top-right, 3 bottom-left and 2 bottom-right, all
                // sized from zone 0's frame and starting 2 pixels under the title line.
                // playDoorTransition later moves each corner outward.
                zoneSprites[3].setPosition(getWidth() / 2 - zoneSprites[0].getWidth(),
                        titleFont.lineHeight() + zoneSprites[0].getHeight() + 2);
                zoneSprites[2].setPosition(
                        getWidth() / 2, titleFont.lineHeight() + zoneSprites[0].getHeight() + 2);
                zoneSprites[1].setPosition(getWidth() / 2, titleFont.lineHeight() + 2);
                zoneSprites[0].setPosition(getWidth() / 2 - zoneSprites[0].getWidth(), titleFont.lineHeight() + 2);
                // The dome top sits a quarter of its height above the row boundary. With a title line height
                // 10, zone height 40 and dome height 24, the top is at 10 + 40 − 12 + 6 = 44.
                domeSprite.setPosition(getWidth() / 2 - domeSprite.getWidth() / 2,
                        (titleFont.lineHeight() + zoneSprites[0].getHeight() - domeSprite.getHeight() / 2)
                        + domeSprite.getHeight() / 4);
            }
            // The map waits mapTimer frames before a chosen zone can be entered.
            if (mapTimer > 0) {
                // handleKey sets this to 10 when the map opens with a stage already chosen. FIRE
                // is ignored until it reaches 0, about two thirds of a second at 15 fps.
                mapTimer--;
            }
            if (!stageChosen) {
                for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    // The highlight follows zone only while no stage is chosen, so after choosing,
                    // the last highlight stays.
                    if (zone == loopIndex) {
                        zoneSprites[loopIndex].setFrame(1);
                    } else {
                        zoneSprites[loopIndex].setFrame(0);
                    }
                }
            }
            if (menuState == 1) {
                // tileImage is not loaded here; if it is missing, the exception ends this frame's
                // drawing.
                for (loopIndex = 0; loopIndex < getWidth(); loopIndex += tileImage.getWidth()) {
                    g2.drawImage(tileImage, loopIndex, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
            // The zone-coloured rectangle is 3 pixels wider than the black panel on each side and
            // 2 pixels taller at the top and bottom, which leaves a coloured border.
            g2.setColor(zoneColors[zone][0]);
            g2.fillRect(getWidth() / 2 - zoneSprites[0].getWidth() - 10,
                    titleFont.lineHeight() + 2,
                    zoneSprites[0].getWidth() * 2 + 20,
                    zoneSprites[0].getHeight() * 2 + titleFont.lineHeight() + 4);
            g2.setColor(0x000000);
            g2.fillRect(getWidth() / 2 - zoneSprites[0].getWidth() - 7,
                    titleFont.lineHeight() + 4,
                    zoneSprites[0].getWidth() * 2 + 14,
                    zoneSprites[0].getHeight() * 2 + titleFont.lineHeight());
            // The clip stops 4 pixels short of the panel's bottom, so the sprites cannot draw over
            // the border.
            g2.setClip(getWidth() / 2 - zoneSprites[0].getWidth() - 7,
                    titleFont.lineHeight() + 4,
                    zoneSprites[0].getWidth() * 2 + 14,
                    zoneSprites[0].getHeight() * 2 + titleFont.lineHeight() - 4);
            for (int i = 0; i < 4; i++) {
                // While the dome is not unlocked and lockedImage exists, each grid cell shows
                // lockedImage, centred and at that zone's y, instead of its sprite.
                if (domeSprite.unlocked == false && lockedImage != null && zone < 4) {
                    g2.drawImage(lockedImage, getWidth() / 2,
                            zoneSprites[i].y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    zoneSprites[i].draw(g2);
                }
            }
            domeSprite.draw(g2);
            bigDomeSprite.draw(g2);
            g2.setClip(0, 0, getWidth(), getHeight());
            g2.setColor(zoneColors[zone][0]);

            // The last addButton argument is the id that removeButton takes. Leaving menuState 0 removes
            // the select button, id 19.
            if (menuState != 0) {
                removeButton(19);
            } else if (!stageChosen) {
                if (menuState == 0) {
                    // Arrows 71 and 72 sit at mid-height at the edges, and the select label names
                    // the highlighted zone.
                    addButton(3, "<<",  margin - 4, getHeight() / 2, 99, 71);
                    addButton(3, ">>", getWidth() - margin + 4, getHeight() / 2, 101, 72);
                    addButton(2, "Select " + zoneNames[zone], getWidth() / 2, getHeight() - margin, 103, 19);
                    titleFont.drawString(menuTexts[2], g2,
                            getWidth() / 2 - titleFont.textWidth(menuTexts[2]) / 2,
                            titleFont.lineHeight());
                    g2.setColor(0xffffff);
                }
            } else if (stageChosen && menuState == 0) {
                // After choosing, the arrows are removed and the same id 19 becomes the begin
                // button. For zone 4, the dome, the button shows just its name.
                removeButton(71);
                removeButton(72);
                addButton(2, (zone != 4 ? "Begin " : "") + zoneNames[zone], getWidth() / 2, getHeight() - margin, 103, 19);
                g2.setColor(0xffffff);
            }
            g2.setClip(0, 0, getWidth(), getHeight());
        } catch (Exception e) {
        }
    }
    /**
     * Shows the info text while exitCountdown drops by one per frame; at 0 or below the MIDlet is
     * destroyed. At 15 fps a countdown of 45 lasts three seconds.
     */
    private void drawExitScreen(Graphics g2) {
        drawInfoLines(g2, font.lineHeight());
        --exitCountdown;
        if (exitCountdown <= 0) {
            app.destroyApp(true);
        }
    }
    /**
     * Draws the options list: difficulty, menu music, game music, volume and one two-valued
     * option, each a button showing its current value from optionValues. On entry it also
     * pre-renders each label with every value into the lineImages arrays and adds Back (32) and
     * Change (56). The buttons are rebuilt every frame, so value changes made by handleKey show at
     * once.
     */
    private void drawOptionsScreen(Graphics g2) {
        g2.setColor(0xffffff);
        titleFont.drawString(titles[2].toUpperCase(), g2,
                getWidth() / 2 - titleFont.textWidth(titles[2].toUpperCase()) / 2,
                titleFont.lineHeight());
        if (initScreen == 1) {
            menuIndex = 0;
            initScreen = 0;
            altLineImages = null;
            altLineImages2 = null;
            altLineImages3 = null;
            altLineImages4 = null;
            altLineImages5 = null;
            contentHeight = 0;    
            lineImages = new Image[25];
            altLineImages = new Image[25];
            
            altLineImages2 = new Image[25];
            altLineImages3 = new Image[25];
            altLineImages4 = new Image[25];
            altLineImages5 = new Image[25];
            
            // Each line image pairs a label with one value: lineImages holds the first value and
            // the alt arrays hold the others.
            lineImages[0] = BaseCanvas.renderText(optionValues[3] + ": " + optionValues[4], font, g2.getColor(), true);
            altLineImages[0] = BaseCanvas.renderText(optionValues[3] + ": " + optionValues[5], font, g2.getColor(), true);
            altLineImages2[0] = BaseCanvas.renderText(optionValues[3] + ": " + optionValues[6], font, g2.getColor(), true);
            contentHeight += lineImages[0].getHeight();
            lineImages[1] = BaseCanvas.renderText("", font, g2.getColor(), true);
            contentHeight += lineImages[1].getHeight();
            lineImages[2] = BaseCanvas.renderText(optionValues[7] + ": " + optionValues[8], font, g2.getColor(), true);
            altLineImages[2] = BaseCanvas.renderText(optionValues[7] + ": " + optionValues[9], font, g2.getColor(), true);
            contentHeight += lineImages[2].getHeight();
            lineImages[3] = BaseCanvas.renderText("", font, g2.getColor(), true);
            contentHeight += lineImages[3].getHeight();
            lineImages[4] = BaseCanvas.renderText(optionValues[10] + ": " + optionValues[11], font, g2.getColor(), true);
            altLineImages[4] = BaseCanvas.renderText(optionValues[10] + ": " + optionValues[12], font, g2.getColor(), true);
            contentHeight += lineImages[4].getHeight();
            lineImages[5] = BaseCanvas.renderText("", font, g2.getColor(), true);
            contentHeight += lineImages[5].getHeight();
            lineImages[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[14], font, g2.getColor(), true);
            altLineImages[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[15], font, g2.getColor(), true);
            altLineImages2[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[16], font, g2.getColor(), true);
            altLineImages3[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[17], font, g2.getColor(), true);
            altLineImages4[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[18], font, g2.getColor(), true);
            altLineImages5[6] = BaseCanvas.renderText(optionValues[13] + ": " + optionValues[19], font, g2.getColor(), true);
            contentHeight += lineImages[6].getHeight();
            lineImages[7] = BaseCanvas.renderText("", font, g2.getColor(), true);
            contentHeight += lineImages[7].getHeight();
            lineImages[8] = BaseCanvas.renderText(optionValues[20] + ": " + optionValues[21], font, g2.getColor(), true);
            altLineImages[8] = BaseCanvas.renderText(optionValues[20] + ": " + optionValues[22], font, g2.getColor(), true);
            contentHeight += lineImages[8].getHeight();
            lineImages[9] = BaseCanvas.renderText("Tutorials: " + optionValues[21], font, g2.getColor(), true);
            altLineImages[9] = BaseCanvas.renderText("Tutorials: " + optionValues[22], font, g2.getColor(), true);
            addSoftKey(1, "Back", 32);
            addButton(2, "Change", getWidth() / 2, getHeight() - margin, 103, 56);
        }

        int posY = 40;
        // Value indexes: difficulty 0 to 2 reads optionValues 4 to 6, menuMusic 0 or 1 reads 8 or
        // 9, and gameMusic reads 11 or 12.
        addButton(0, optionValues[3] + ": " + optionValues[4 + difficultyIndex], getWidth() / 2, posY, 105, 27);
        posY += buttonImages[0].getHeight() + margin;
        addButton(0, optionValues[7] + ": " + optionValues[8 + menuMusic], getWidth() / 2, posY, 105, 28);
        posY += buttonImages[0].getHeight() + margin;
        addButton(0, optionValues[10] + ": " + optionValues[11 + gameMusic], getWidth() / 2, posY, 105, 29);
        posY += buttonImages[0].getHeight() + margin;
        // Volume steps by 20, so 20 reads optionValues[15] and 100 reads optionValues[19].
        addButton(0, optionValues[13] + ": " + optionValues[14 + volume / 20], getWidth() / 2, posY, 105, 30);
        posY += buttonImages[0].getHeight() + margin;
        // optionFlag 1 selects optionValues[21] and 0 selects optionValues[22], reversing the order of the
        // other options.
        addButton(0, optionValues[20] + ": " + optionValues[22 - optionFlag], getWidth() / 2, posY, 105, 31);
        // All five items are enabled each frame before the one at menuIndex is highlighted.
        enableItem(27);
        enableItem(28);
        enableItem(29);
        enableItem(30);
        enableItem(31);
        switch (menuIndex) {
            case 0:
                highlightButton(27);
                break;
            case 1:
                highlightButton(28);
                break;
            case 2:
                highlightButton(29);
                break;
            case 3:
                highlightButton(30);
                break;
            case 4:
                highlightButton(31);
                break;
        }
    }

    /**
     * Shows gamehelp.txt one page at a time inside a panel. On entry the file's lines are joined
     * with '+' and laid out to the screen width minus both margins, and helpLinesPerPage rows fit
     * on a page. Arrow buttons 34 and 35 appear only when an earlier or later page exists;
     * handleKey moves helpScroll by a page.
     */
    private void drawHelpScreen(Graphics g2) {
        if (initScreen == 1) {
            Sprite source = Sprite.openText("/commonFiles/gamehelp.txt", this);
            StringBuffer text = new StringBuffer();
            for (int j = 0; j < source.length(); j++) {
                text.append(source.getLine(j));
                text.append("+");
            }
            helpText = Sprite.layoutText(font, text.toString(), screenWidth - (margin * 2));
            helpLinesPerPage = viewHeight / 3 * 2 / font.lineHeight();
            helpScroll = 0;
            initScreen = 0;
            addSoftKey(1, "Back", 33);
        }
        titleFont.drawString(titles[4], g2,
                    getWidth() / 2 - titleFont.textWidth(titles[4]) / 2,
                    titleFont.lineHeight());
        int lineY = font.lineHeight()*3;
        // The panel is one line taller than a page, which leaves room above and below the text.
        drawPanel(g2, margin, lineY, screenWidth - margin * 2, font.lineHeight() * (helpLinesPerPage+1));
        int textY = lineY+(font.lineHeight()/2);
        for (int index = helpScroll;
        index < helpScroll + helpLinesPerPage; index++) {
            // Rows past the end only advance textY, so the arrow buttons stay at the same height
            // on the last page.
            if (index >= helpText.length()) {
                textY += font.lineHeight();
            }
            else {
                // textY advances by whatever drawText returns for the row.
                textY += font.drawText(g2, screenWidth / 2, textY, helpText.getLine(index), 1, 1);
            }
        }

        int lineHeight = font.lineHeight();
        textY += lineHeight;
        if(helpScroll != 0)
            addButton(4, "<<", getWidth() / 2 - margin, textY, 109, 34);
        else
            removeButton(34);
        // With 45 rows and 20 per page, pages start at 0, 20 and 40. At 40, 40 + 20 is not below
        // 45, so >> is removed.
        if(helpScroll + helpLinesPerPage < helpText.length())
            addButton(4, ">>", getWidth() / 2 + margin, textY, 111, 35);
        else
            removeButton(35);
    }
    /**
     * Shows self-scrolling credits. On entry it collects credit strings, fixed lines and wrapped
     * paragraphs into creditLines, with "`" entries between sections, and sets scrollSpeed to -1
     * so run() moves the text up a pixel each frame. creditLines holds 50 entries, which the
     * sections must not exceed. Each frame draws only the rows inside the view, clipped below the
     * title.
     */
    private void drawCreditsScreen(Graphics g2) {
        g2.setColor(0xffffff);
        if(backgroundImage == null)
            backgroundImage = Sprite.loadImage("/mainMenu/D.png");        

        // The back soft key (36) is added on every frame.
        addSoftKey(1, "Back", 36);
        if (initScreen == 1) {
            initScreen = 0;
            contentHeight = 0;

            creditLines = new String[50];
            int index = 0;
            creditLines[index++] = creditStrings[7];
            creditLines[index++] = creditStrings[8];

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[0];
            creditLines[index++] = "Bluefield Studio";

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[1];

            wrapped = wrapText("Ava Thornby, Ben Calloway, Cara Whitlow, Dan Fenwick, Eli Marsh, Finn Ardley, Gail Prentice, Hal Odell, Ivy Kestrel, Jon Tarrant, Kim Ashdown, Lou Bramble, Max 'Pip' Holloway ", getWidth(), wrapped);
            for(int i = 0; i < wrapped.length && wrapped[i] != null && wrapped[i] != ""; i++)
                creditLines[index++] = wrapped[i];

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[2];
            creditLines[index++] = creditStrings[3];
            creditLines[index++] = "Bluefield Studio";

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[4];
            creditLines[index++] = app.appVersion;
            creditLines[index++] = "Internal revision: " + app.svnVersion;

            creditLines[index++] = "`";

            wrapped = null;
            wrapped = wrapText(creditStrings[5], getWidth(), wrapped);
            for(int i = 0; i < wrapped.length && wrapped[i] != null && wrapped[i] != ""; i++)
                creditLines[index++] = wrapped[i];
            creditLines[index++] = "`";

            wrapped = null;
            wrapped = wrapText(creditStrings[6], getWidth(), wrapped);
            for(int i = 0; i < wrapped.length && wrapped[i] != null && wrapped[i] != ""; i++)
                creditLines[index++] = wrapped[i];
            creditLines[index++] = "`";

            creditLines[index++] = "bluefield-studio.example/crystalmaze2";
            // The credits are taller than the view and scroll up by themselves.
            contentHeight = index * font.lineHeight();
            scrollSpeed = -1;

            // Zero-length lines are swapped for Sprite.emptyString, so the draw loop never receives
            // one.
            for (int i = 0; i < creditLines.length; i++) {
                if (creditLines[i] != null) {
                    if (creditLines[i].length() == 0) {
                        creditLines[i] = "" + Sprite.emptyString;
                    }
                }
            }
        }
        titleFont.drawString(screenTitles[6].toUpperCase() + " " + titles[6].toUpperCase(), g2,
            getWidth() / 2 - titleFont.textWidth(screenTitles[6].toUpperCase() + " " + titles[6].toUpperCase()) / 2,
            titleFont.lineHeight());
        // The clip keeps rows between the title area and the bottom three title lines.
        g2.setClip(0, titleFont.lineHeight() * 2, getWidth(), getHeight() - titleFont.lineHeight() * 5);
        int index;
        int lineY;
        // hoverIndex and creditIndex are reset here on each frame.
        hoverIndex = -1;
        creditIndex = 0;
        // Only lines inside the visible area are drawn; the rest just advance the position.
        lineY = getHeight() - titleFont.lineHeight() * 3 + scrollOffset;
        for (index = 0; index < creditLines.length; index++) {
            if (lineY < 0 || lineY > viewHeight) {
                lineY += font.lineHeight();
            } else {
                // A null row marks the end of the list, but only a visible one stops the loop;
                // hidden null rows keep advancing the position.
                if (creditLines[index] == null) {
                    break;
                }
                lineY += font.drawText(g2, getWidth() / 2, lineY, creditLines[index], 1, 3);
            }
        }
        // scrollBottom is the y just past the last line. Scrolling restarts only when it equals
        // the title font's line height exactly.
        scrollBottom = lineY;
        if (scrollBottom == titleFont.lineHeight())
            scrollOffset = 0;

    }

   //~ Instance/static variables ..............................................

   //screen classes
   public Screen helper;

   //~ Methods ................................................................

   /* <p>
    * Confirmation prompt with OFF and ON choices
    * </p> */
   private void drawSoundPrompt(Graphics gc) {
      // ON (0) and OFF (1) are added once, at the bottom corners. In handleKey, key -6 or FIRE
      // turns both music settings on and starts menu music, while key -7 leaves them. Both paths
      // load the stored settings and go to the splash screen -18.
      if (super.initScreen == 1) {
         super.addButton(1, "ON", super.margin, getHeight() - super.margin, 99, 0);
         super.addButton(1, "OFF", getWidth() - super.margin, getHeight() - super.margin, 101, 1);
      }

      drawHeader(gc);
      // The info text starts seven font heights down, below the header.
      drawInfoLines(gc, super.font.getHeight() * 7);

      super.font.drawText(gc, getWidth() / 2, getHeight() - super.buttonImages[0].getHeight() / 2, super.promptMessages[0] + "?", 1, 3);
      // initScreen is cleared after drawing, so the buttons are added only on the first frame.
      super.initScreen = 0;
   }

   /* <p>
    * Shows the ticket tally, revealing one line at a time
    * </p> */
   private void drawTicketCounting(Graphics gc) {
      // resetButtons(-1) runs every frame; the Next button is added again below once enough rows
      // show.
      super.resetButtons(-1);

      // Setup also reruns whenever ticketImages is null. It shows the loading screen at once,
      // because setup reads and releases the level and renders several text images.
      if (super.initScreen == 1 || super.ticketImages == null) {
         labels = new String[15];
         String ticketTypeMessage[] = new String[15]; //messages describing the users tickets
         super.loading = 1;
         super.loadProgress = 0;
         drawLoadingScreen(gc, (byte) 1);
         this.flushGraphics();

         super.ticketCounts = new int[3];
         // Ticket counts are the dome level's two scores divided by spawnDelay: a left score of
         // 900 with spawnDelay 30 gives 30 gold.
         super.ticketCounts[0] = ((DomeLevel) super.level).leftScore / ((DomeLevel) super.level).spawnDelay;
         super.ticketCounts[1] = ((DomeLevel) super.level).rightScore / ((DomeLevel) super.level).spawnDelay;
         // The level is released here, so setup must read everything it needs from the level
         // first.
         super.level = null;
         System.gc();

         if (super.robImage == null) {
            super.robImage = Sprite.loadImage("/mainMenu/rob.png");
         }

         //total never drops below zero
         if (super.ticketCounts[0] - super.ticketCounts[1] < 0) {
            super.ticketCounts[2] = 0;
         }
         else {
            // With 30 gold and 10 silver the total is 20.
            super.ticketCounts[2] = super.ticketCounts[0] - super.ticketCounts[1];
         }

         super.crystalTotal = super.ticketCounts[2];
         //Load images/ tabulate score 
         super.loadProgress = 30;
         super.ticketImages = new Image[10];
         ticketTypeMessage[0] = super.ticketCounts[0] + " Gold Tickets";
         ticketTypeMessage[1] = super.ticketCounts[1] + " Silver Tickets";
         super.ticketImages[0] = BaseCanvas.renderText(super.ticketCounts[0] + " Gold Tickets", super.font, super.zoneColors[1][0], true);
         super.loadProgress = 60;
         super.ticketImages[1] = BaseCanvas.renderText(super.ticketCounts[1] + " Silver Tickets", super.font, super.zoneColors[0][0], true);
         super.loadProgress = 90;

         // The total is rendered green (0xbb00) from 100 up and red below. handleKey uses the same
         // threshold of 100 to choose the win or lose tablet.
         if (super.ticketCounts[2] >= 100) {

            ticketTypeMessage[2] = super.ticketCounts[2] + " Gold Tickets!";
            super.ticketImages[2] = BaseCanvas.renderText(super.ticketCounts[2] + " Gold Tickets!", super.titleFont, 0xbb00, true);
         }
         else {
            ticketTypeMessage[2] = super.ticketCounts[2] + " Gold Tickets!";
            super.ticketImages[2] = BaseCanvas.renderText(super.ticketCounts[2] + " Gold Tickets!", super.titleFont, 0xFF0000, true);
         }

         super.loadProgress = 150;
         ticketTypeMessage[3] = "Ticket Counting";
         super.ticketImages[3] = BaseCanvas.renderText("Ticket Counting", super.titleFont, -1, true);
         super.loadProgress = 180;
         // The template holds GOLD, SILVER and TOTAL markers between '+' signs. The loop below
         // swaps each row containing one of them for the matching ticket label.
         super.textLines = super.wrapText("Time to put you out of your misery. + " + "You collected " + "+GOLD+" + "but you also got" + "+SILVER+" + "This gives you a total of" + "+TOTAL+" + " ",
                  getWidth() / 16 * 14, super.textLines);
         // There are three extra slots beyond the wrapped rows, and the reveal stops at this
         // length.
         super.lineImages = new Image[super.textLines.length + 3];
         super.loadProgress = 250;
         super.counter = 0;

         // Rows are taken until the array ends or a null row is reached; each row gets a label and
         // an image.
         while (super.counter < super.textLines.length && super.textLines[super.counter] != null && super.textLines[super.counter] != "") {
            if (super.textLines[super.counter].indexOf("GOLD") != -1) {
               labels[super.counter] = ticketTypeMessage[0];
               super.lineImages[super.counter] = super.ticketImages[0];
            }
            else if (super.textLines[super.counter].indexOf("SILVER") != -1) {
               labels[super.counter] = ticketTypeMessage[1];
               super.lineImages[super.counter] = super.ticketImages[1];
            }
            else if (super.textLines[super.counter].indexOf("TOTAL") != -1) {
               labels[super.counter] = ticketTypeMessage[2];
               super.lineImages[super.counter] = super.ticketImages[2];
            }
            else {
               labels[super.counter] = super.textLines[super.counter];
               super.lineImages[super.counter] = BaseCanvas.renderText(super.textLines[super.counter], super.font, -1, false);
            }

            super.counter++;
         }

         super.loadProgress = 300;
         super.counter = 0;
         super.loading = 0;
         super.initScreen = 0;
         // The first three rows show immediately.
         super.revealedLines = 3;
      }

      if (super.backgroundImage != null) {
         gc.drawImage(super.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
         // Mirrored, the left half is reflected into the right half of the
         // screen.
         gc.drawRegion(super.backgroundImage, 0, 0, super.backgroundImage.getWidth(), super.backgroundImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
      }

      super.font.drawText(gc, super.screenWidth / 2, 5, "Ticket Counting", 1, 1);
      gc.setColor(super.zoneColors[4][0]);
      gc.fillRect(getWidth() / 16 - 2, super.ticketImages[3].getHeight() + 10 - 2, 4 + getWidth() / 16 * 14, 4 + getHeight() / 20 * 15);
      gc.setColor(0xFF000000);
      gc.fillRect(getWidth() / 16, super.ticketImages[3].getHeight() + 10, getWidth() / 16 * 14, getHeight() / 20 * 15);

      //reveal one more line after a pause
      if (super.revealedLines != super.lineImages.length) {
         // The fourth row waits 2 seconds from lastTick, which is set when the dome ended, and
         // each later row waits 1.5 seconds. The checks run once a frame, so the steps land on
         // frame boundaries.
         if (super.revealedLines == 3 && System.currentTimeMillis() - super.lastTick > 2000) {
            super.revealedLines++;
            super.lastTick = System.currentTimeMillis();
         }

         if (super.revealedLines > 3 && System.currentTimeMillis() - super.lastTick > 1500) {
            super.revealedLines++;
            super.lastTick = System.currentTimeMillis();
         }
      }

      super.counter = 0;

      // Rows are drawn from labels; lineImages only limits how many rows show and gives the row
      // height through lineImages[0].
      while (super.counter < super.revealedLines && super.lineImages[super.counter] != null) {
         super.font.drawText(gc, super.screenWidth / 2, super.ticketImages[3].getHeight() + 10 + (super.counter + 1) * super.lineImages[0].getHeight(), labels[super.counter], 1, 0);
         super.counter++;
      }

      gc.drawImage(super.robImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      gc.setColor(0xFFFFFF);

      // Next (70) appears from 8 rows on: three at once, then five more, about 2 + 4 × 1.5 = 8
      // seconds after the dome ended.
      if (super.revealedLines >= 8) {
         super.addButton(2, "Next", getWidth() / 2, super.screenHeight - super.margin, 103, 70);
      }
   }

   /* <p>
    * Draws the podium with the crystals, shown when the dome is won
    * </p> */
   private void drawPodiumScreen(Graphics gc) {
      // Loads the podium screen's images on entry. drawCrystal is called at y 10000, far below any
      // screen, so the crystal sprite is built during setup without being seen.
      if (super.initScreen == 1) {
         super.backgroundImage = Sprite.loadImage("/mainMenu/mainBackground.png");
         super.titleImage = Sprite.loadImage("/mainMenu/menuTitle.png");
         super.headerImage = Sprite.loadImage("/mainMenu/HeaderPNG.png");
         super.robImage = Sprite.loadImage("/mainMenu/rob.png");
         super.podiumImage = Sprite.loadImage("/mainMenu/menuPodium.png");
         drawCrystal(gc, 10000);
         super.initScreen = 0;
      }

      //draw header
      gc.drawImage(super.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);

      //draw main image
      gc.drawImage(super.podiumImage, getWidth() / 2, super.headerImage.getHeight() + super.titleImage.getHeight() + super.titleImage.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);

      //draw crystals
      drawCrystal(gc, super.headerImage.getHeight() + super.titleImage.getHeight() + super.titleImage.getHeight() / 4);

      // Next (74) is re-added each frame. In handleKey, any key on screen 14 goes to the stats
      // screen.
      super.addButton(2, "Next", getWidth() / 2, super.screenHeight - super.margin, 103, 74);
   }

   /* <p>
    * Finds the first empty string in a string array and returns its line count (index + 1);
    * returns the current line count if there is none.
    * </p> */
   private int countLines(String[] inputs) {
      // Every entry before the first empty one must be non-null, since equals is called on each.
      for (int index = 0; index < inputs.length; index++) {
         if (inputs[index].equals("")) {
            return index + 1;
         }
      }
      return super.lineCount;
   }

   /* <p>
    * Text tablet screen for welcome, zone, post-game and other messages
    * </p> */
   private void drawTablet(Graphics gc) {
      // Tablet geometry is in sixteenths of the screen width: the tablet is 14 columns wide and
      // its text wraps to 13. With screenWidth 240 that is 210 and 195 pixels. On entry the text
      // is chosen by messageType, wrapped and measured, and the buttons and viewHeight are set.
      if (super.initScreen == 1) {
         super.tabletRows = 10;

         if (super.arrowImage == null) {
            super.arrowImage = Sprite.loadImage("/mainMenu/arrowBounce.png");
            // Rotated 180 degrees for the opposite arrow.
            super.arrowFlipped = Image.createImage(super.arrowImage, 0, 0, super.arrowImage.getWidth(), super.arrowImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT180);
         }

         super.tabletColumns = 14;
         // The portrait is reloaded on each entry.
         super.robImage = Sprite.loadImage("/mainMenu/postGameRob.png");

         if (super.tabletImage == null) {
            super.tabletImage = Sprite.loadImage("/mainMenu/tablet.png");
         }

         if (super.tabletCrystalImage == null) {
            super.tabletCrystalImage = Sprite.loadImage("/mainMenu/tabletCrystal.png");
         }

         String inputText = ""; //default screen text

         //pick the text for the current message type
         switch (super.messageType) {
         case 0:
            // System.currentTimeMillis() % 3 picks one of three welcome files.
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/welcome" + System.currentTimeMillis() % 3 + ".txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 1:
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/begin.txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 2: //show the zone info
            super.textLines = super.wrapText(super.loadText("/data/zoneInfo" + super.zone + ".txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 3:
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/loose.txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 4:

            //picks which text endZone to load and applies the necessary transforms
            if (super.crystals == 0) {
               inputText = Sprite.readText(this, "/commonFiles/endZoneNoCrystals.txt");
            }
            else {
               inputText = Sprite.readText(this, "/commonFiles/endZone" + System.currentTimeMillis() % 3 + ".txt");
            }

            // Placeholders in the text: '(' becomes the crystal count, '£' five times that count,
            // and '$' the zone name.
            inputText = super.replaceChar(inputText, '(', (super.crystals) + ""); //allow crystals value to be inserted into text
            inputText = super.replaceChar(inputText, '\u00a3', (super.crystals * 5) + ""); //crystals value times five
            inputText = super.replaceChar(inputText, '$', super.zoneNames[super.zone % 4]); //replace $ with zone name
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines); //wrap to the tablet width

            break;

         case 5:

            //randomly choses progress message
            if (super.lastOutcome == 3) {
               // random.nextInt() may be negative, so Math.abs of the remainder gives a file
               // number from 0 to 4.
               inputText = Sprite.readText(this, "/commonFiles/postGameNoWin" + Math.abs(super.random.nextInt() % 5) + ".txt");
            }
            else if (super.lastOutcome == 1) {
               inputText = Sprite.readText(this, "/commonFiles/postGameWin" + Math.abs(super.random.nextInt() % 5) + ".txt");
            }
            else {
               inputText = Sprite.readText(this, "/commonFiles/postGameLock.txt");
            }

            inputText = super.replaceChar(inputText, '(', (super.crystals) + ""); //allow crystals value to be inserted into text
            inputText = super.replaceChar(inputText, '\u00a3', (super.crystals * 5) + ""); //crystals value times five
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);
            super.lineCount -= 4;

            break;

         case 6:
            // The high-score tablet sets crystals to 12, so its tablet below draws all twelve
            // crystal positions.
            super.crystals = 12;
            inputText = Sprite.readText(this, "/commonFiles/highscore.txt");

            for (super.counter = 0; super.counter < super.highScores.length; super.counter++) {
               inputText = inputText + super.highScores[super.counter][0] + " - " + super.highScores[super.counter][1] + "+";
            }

            // substring(1) drops the first character of the built text.
            super.textLines = super.wrapText(inputText.substring(1), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 7: //a win was acheived, display the win text with a random sport
            String[] sports = new String[6];

            try {
               inputText = Sprite.readText(this, "/commonFiles/win.txt");
               Sprite sportsFile = Sprite.openText("/commonFiles/sports.txt", this);
               sports = Sprite.split(sportsFile.getLine(0), ';', false);
            }
            catch (Exception e) {
            }

            // Replaces '@' with a random entry from sports.txt; six slots are reserved before
            // loading.
            inputText = super.replaceChar(inputText, '@', sports[Math.abs(super.random.nextInt() % sports.length)]); //replace @ with a random sport
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines); //tranform to correct width

            break;

         case 8:
            inputText = Sprite.readText(this, "/commonFiles/alLockedIn.txt");
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 9:
            // prepareTeam fills winner and ranking, which are used below.
            super.prepareTeam();

            inputText = super.replaceChar(Sprite.readText(this, "/commonFiles/congrats.txt"), '\u00a3', super.characterNames[super.winner]);

            //print the info while creating a in screen legend
            inputText += "++";

            for (int x = 0; x < super.ranking.length; x++) {
               // Each ranked character's icon is registered as a font glyph at iconCharBase + x,
               // so writing that character into the text draws the icon.
               super.font.setGlyph((char) (Sprite.iconCharBase + x), super.characterIcons[x]);
               inputText += ((char) (Sprite.iconCharBase + x));
               inputText += "+" + super.characterNames[super.ranking[x]] + " is a " + super.characterTitles[super.ranking[x]] + "+";
            }
            //trim and write
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);
            break;

         case 10: //allow user to enter dome
            inputText = "";

            // With crystals, the dome entry text and the dome background are used; with none, the
            // current domeMessages entry.
            if (super.crystals != 0) {
               inputText = Sprite.readText(this, "/commonFiles/enterDome0.txt");
               super.backgroundImage = Sprite.loadImage("/dome/domeLeft.png");
            }

            if (super.crystals == 0) {
               inputText += super.domeMessages[super.domeIndex];
            }

            inputText = super.replaceChar(inputText, '(', (super.crystals) + ""); //allow crystals value to be inserted into text
            inputText = super.replaceChar(inputText, '\u00a3', (super.crystals * 5) + ""); //crystals value times five
            inputText = super.replaceChar(inputText, '$', super.zoneNames[super.zone % 4]); //replace $ with zone name
            super.textLines = null;
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;
         }

         //Tablet Generation Section
         super.contentHeight = 0;

         //measure the total height of the text lines
         super.lineIndex = 0;

         // contentHeight counts rows up to the first empty one, each the font height plus 2 pixels
         // of spacing.
         while (super.lineIndex < super.textLines.length && !super.textLines[super.lineIndex].equals("")) {
            super.contentHeight += super.font.getHeight() + 2; //line height plus spacing
            super.lineIndex++;
         }

         //add a brief scroll buffer 
         super.contentHeight += 2;
         super.scrollOffset = 0; //set scrolling in image space
         super.crystalTotal = super.scrollOffset; // start the crystals at zero by default
         // scrollPositions[3] starts at height / 20. The draw loop prints only while it is below
         // (height / 20) × 11, which holds for any screen at least 20 pixels tall.
         super.scrollPositions[3] = super.scrollOffset / 10 + getHeight() / 20; //acompanying crystal scroll adjustment
         super.initScreen = 0;

         // Next (6) is shown for every message except the high-score table. Back (7) is shown only
         // for the welcome and high-score tablets.
         if (super.messageType != 6) {
            super.addButton(2, "Next", getWidth() / 2, getHeight() - super.margin, 103, 6);
         }
         else {
            super.removeButton(6);
         }

         switch (super.messageType) {
         case 0:
         case 6:
            super.addSoftKey(1, "Back", 7);

            break;

         default:
            super.removeButton(7);

            break;
         }

         super.scrollOffset = 0;
         // The view is the top margin (height / 20) plus ten rows.
         super.viewHeight = getHeight() / 20 + super.tabletRows * super.font.lineSpacing();
      }

      // Per-message art. The portrait is drawn past the bottom-right corner, offset 74 and 12
      // pixels, so part of it is off screen. Message 1 draws the tablet with all twelve crystals
      // and then sets crystals to 0, on every frame. Messages 0, 9 and 10 show no tablet.
      switch (super.messageType) {
      case 0:
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, Graphics.BOTTOM | Graphics.RIGHT);

         break;

      case 1:
         super.crystals = 12;
         gc.drawImage(super.tabletImage, getWidth() / 2, getHeight() - super.tabletImage.getHeight() / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);

         drawCrystals(gc, getWidth() / 2 - super.tabletImage.getWidth() / 2, getHeight() - super.tabletImage.getHeight() + 10);
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, Graphics.BOTTOM | Graphics.RIGHT);
         super.crystals = 0; //reset 

         break;

      case 9:case 10:
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, Graphics.BOTTOM | Graphics.RIGHT);

         break;

      default:
         gc.drawImage(super.tabletImage, getWidth() / 2, getHeight() - super.tabletImage.getHeight() / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);

         drawCrystals(gc, getWidth() / 2 - super.tabletImage.getWidth() / 2, getHeight() - super.tabletImage.getHeight() + 10);
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, Graphics.BOTTOM | Graphics.RIGHT);

         break;
      }

      // The zone-info tablet uses the zone's colour for its panel; all others use colour row 4.
      if (super.messageType == 2) {
         gc.setColor(super.zoneColors[super.zone][0]);
      }
      else {
         gc.setColor(super.zoneColors[4][0]);
      }

      int min = getHeight() / 20;

      // Up arrow 64 shows once the text has been scrolled, and down arrow 63 shows while text
      // extends below the view.
      if (super.scrollOffset != 0) {
         super.addButton(3, "&&", super.screenWidth / 16 * (super.tabletColumns + 2) / 2 - super.margin, super.viewHeight + super.margin, 109, 64);
      }
      else {
         super.removeButton(64);
      }

      // contentBottom is set by the draw loop at the end of this method, so this test uses the
      // previous frame's value. On the first frame after init, the value is left over from the
      // screen before.
      if (super.contentBottom > super.viewHeight) { // is the bottom of the text past the arrow
         super.addButton(3, "^^", super.screenWidth / 16 * (super.tabletColumns + 2) / 2 + super.margin, super.viewHeight + super.margin, 111, 63);
      }
      else {
         super.removeButton(63);
      }

      super.drawPanel(gc, super.screenWidth / 16, min, super.screenWidth / 16 * (super.tabletColumns), super.viewHeight - min);
      super.drawFrame(gc, 194, 179, 176);

      // The clip is set to the panel interior so scrolled rows do not spill over the frame.
      gc.setClip(getWidth() / 16, min + 1, getWidth() / 16 * (super.tabletColumns), super.viewHeight - min - 1);

      int printCursor = min + super.scrollOffset; // tracking cursor after scrolling

      gc.setColor(0xFFFFFF);

      super.lineIndex = 0;

      // Stops at two consecutive empty rows or at the last row. The last row is never drawn, since
      // the loop needs a following row to compare.
      while (super.lineIndex < super.textLines.length - 1 && !(super.textLines[super.lineIndex].length() == 0 && super.textLines[super.lineIndex + 1].length() == 0)) {
         if (super.scrollPositions[3] < (getHeight() / 20) * (super.tabletRows + 1)) {
            printCursor += super.font.drawText(gc, getWidth() / 2, printCursor, super.textLines[super.lineIndex], 1, 1);
         }

         super.lineIndex++;
      }

      // Saved for the down-arrow test on the next frame.
      super.contentBottom = printCursor;
      gc.setClip(0, 0, getWidth(), getHeight());
   }

    /**
     * Shows end-of-game statistics, the counted-up score and a three-letter name entry. Before
     * calling this, run() raises counter toward score each frame. handleKey edits initials and
     * cursor and, on FIRE, stores the score in the high-score table.
     */
    private void drawStats(Graphics g) {
        clearFrame();
        // The setup below runs only when initScreen is 1 or no text images exist yet. Clearing initScreen at
        // the end means later frames only redraw, keeping the typed name and cursor position.
        if (initScreen == 1 || lines == null) {
            
            // Name entry restarts as "AAA" with the cursor on the first letter.
            initials = new StringBuffer();
            initials.append("AAA");
            cursor = 0;
            
            // stats
            layoutY = getHeight() / 5 + (font.lineHeight() * 9) + titleFont.lineHeight() * 3;
            // Ten slots with eight filled; drawing walks all ten.
            labels = new String[10];
            labels[0] = "Game Statistics";
            labels[1] = "Crystal Collected: " + totalWins;
            labels[2] = "Total Lockins: " + totalLockins;
            labels[3] = "Early Exits: " + earlyExits;
            labels[4] = "Difficulty: " + optionValues[4 + difficultyIndex];
            labels[5] = "Gold Tickets: " + ticketCounts[0];
            labels[6] = "Silver Tickets: " + ticketCounts[1];
            labels[7] = "Total Gold Tickets: " + ticketCounts[2];
            
            lines = new Image[8];
            lines[0] = renderText("Game Statistics", titleFont, 0xFFFFFFFF, true);
            lines[1] = renderText("Crystal Collected: " + totalWins, font, 0xFFFFFFFF, true);
            lines[2] = renderText("Total Lockins: " + totalLockins, font, 0xFFFFFFFF, true);
            lines[3] = renderText("Early Exits: " + earlyExits, font, 0xFFFFFFFF, true);
            lines[4] = renderText("Difficulty: " + optionValues[4 + difficultyIndex], font, 0xFFFFFFFF, true);
            lines[5] = renderText("Gold Tickets: " + ticketCounts[0], font, 0xFF00FF00, true);
            lines[6] = renderText("Silver Tickets: " + ticketCounts[1], font, 0xFFFF0000, true);
            // The total line is green only above 100.
            if (ticketCounts[2] > 100)
                lines[7] = renderText("Total Gold Tickets: " + ticketCounts[2], font, 0xFF00FF00, true);
            else
                lines[7] = renderText("Total Gold Tickets: " + ticketCounts[2], font, 0xFFFF0000, true);
            
            initScreen = 0;
            // clamp to 9999
            if (counter > 9999)
                counter = 9999;
        }
        row = 1;
        g.setColor(0xFFFFFF);
        for (int i = 0; i < labels.length; i++) {
            // Label rows are spaced one line height plus 3 pixels apart, starting from y 5.
            font.drawText(g, screenWidth / 2, 5 + (font.lineHeight() + 3) * i, labels[i], 1, 1);
        }
        // The score sits in row 8 of lines[0]'s height below height / 5, and the name in row 7.
        row = 6;
        row += 2;
        g.setColor(0xFFFFFF);
        titleFont.drawString("Game Score", g, (getWidth() / 2) - titleFont.textWidth("Game Score") / 2, (getHeight() / 5) + (lines[0].getHeight() * row));
        titleFont.drawString("" + counter, g, (getWidth() / 2) - titleFont.textWidth("" + counter) / 2, (getHeight() / 5) + (lines[0].getHeight() * row) + titleFont.lineHeight());
        titleFont.drawString("Name: ", g, (getWidth() / 2) - titleFont.textWidth("Name: "), (getHeight() / 5) + (lines[0].getHeight() * (row - 1)));
        titleFont.drawString(initials.toString(), g, (getWidth() / 2), (getHeight() / 5) + (lines[0].getHeight() * (row - 1)));
        g.setColor(0xFFFFFF);
        // The underline is three pixels tall and one "A" wide, placed after cursor letter
        // widths. This lines up only when every letter is as wide as "A".
        g.fillRect((getWidth() / 2) + (cursor * titleFont.textWidth("A")), getHeight() / 5 + (lines[0].getHeight() * (row - 1)) + 2, titleFont.textWidth("A"), 3);
        g.setColor(0);
        // Submit (73) is re-added each frame.
        addButton(2, "Submit", (getWidth() / 2), getHeight() - margin, 103, 73);
    }

    /**
     * Shows the current zone's map with one marker per game letter; the selected game is drawn
     * last and hovered. On entry it loads the pointer, builds the zone image and game names, then
     * moves menuIndex forward until findCurrentChar returns an uppercase letter, which is an
     * unplayed game. At least one unplayed game must lie within menuIndex 0 to 3, or the search
     * never ends.
     */
    private void drawZoneGames(Graphics g) {
        int x;
        int y;
        // This one-time load runs when initScreen is 1. Setting initScreen to 0 inside the letter loop ends
        // it.
        if (initScreen == 1) {
            
            // load the pointer image
            pointerImage = Sprite.loadImage("/mainMenu/pointer.png");
            g.setColor(0xFF0000);
            
            // load the menu arrow
            if (menuArrow == null) {
                menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            
            // get the zone image
            if (zoneImage == null) {
                // makeBigDome(true) builds a double-size zone image and frees its source.
                makeBigDome(true);
            }
            
            // grab game names
            try {
                gameNames = new String[20];
                gameNames = Sprite.split(Sprite.openText("/commonFiles/gameNames.txt", this).getLine(0), ';', false);
            } catch (Exception e) {
            }

            // load the menu arrow if still missing
            if (menuArrow == null) {
                menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            // cycle until the current character is a letter between A and Z
            for (;;) {
                // Played games carry their code shifted by -30 or +30. For 'A' (65) the codes 35
                // or 95 fall outside 'A' to 'Z', so they are skipped.
                currentChar = findCurrentChar();
                
                // its a real character
                if (currentChar >= 'A' && currentChar <= 'Z') {
                    initScreen = 0;
                    
                    // draw back and forward arrow buttons
                    addButton(3, "<<", margin, getHeight() / 2, 99, 53);
                    addButton(3, ">>", getWidth() - margin, getHeight() / 2, 101, 54);
                    
                    // zoneImage is then replaced by the zone's ready-made big image.
                    zoneImage = Sprite.loadImage("/mainMenu/Z" + zone + "big.png");
                    break;
                }
                
                // advance the cycle, wrapping at 4
                menuIndex++;
                menuIndex %= 4;
            }
        }

        // draw the centre button
        addButton(2, menuTexts[buttonIndex], (getWidth() / 2), getHeight() - margin, 103, 52);
        
        // draw the title
        g.setColor(0xFFFFFF);
        titleFont.drawString(titles[3], g, (getWidth() / 2) - titleFont.textWidth(titles[3]) / 2, titleFont.lineHeight() - 2);
        
        // draw the boarder for the map
        g.setColor(zoneColors[zone][0]);
        // A coloured border 3 pixels out goes around the map and name bar, a black panel sits
        // inside it, then an outline goes around the name bar.
        g.fillRect(-3 + (getWidth() / 2) - (zoneImage.getWidth() / 2), titleFont.lineHeight() + 1, zoneImage.getWidth() + 5, zoneImage.getHeight() + 6 + titleFont.lineHeight());
        
        // draw the inner boarder
        g.setColor(0);
        g.fillRect(-2 + (getWidth() / 2) - (zoneImage.getWidth() / 2), titleFont.lineHeight() + 2, zoneImage.getWidth() + 4, zoneImage.getHeight() + 4 + titleFont.lineHeight());
        
        // draw the boarder around the map name
        g.setColor(zoneColors[zone][0]);
        g.drawRect(-3 + (getWidth() / 2) - (zoneImage.getWidth() / 2), titleFont.lineHeight(), zoneImage.getWidth() + 6, font.lineHeight() + 5);
        
        // draw map
        g.drawImage(zoneImage, getWidth() / 2, titleFont.lineHeight() + 6 + font.lineHeight(), Graphics.HCENTER | Graphics.TOP);
        x = 0;
        y = 0;
        x = (getWidth() / 2) - (zoneImage.getWidth() / 2);
        y = titleFont.lineHeight() + 6 + font.lineHeight();
        pointerKind = 0;
        layoutY = 0;
        
        // draw map keys
        for (rowIndex = 0; rowIndex < 4; rowIndex++) {
            // counter is a shared field reused here as the letter index.
            for (counter = 0; counter < zoneGames[zone][rowIndex].length(); counter++) {
                
                // skip the current character; it is drawn last as the active one
                if (currentChar != (zoneGames[zone][rowIndex].charAt(counter))) {
                    
                    // Letters equal to currentChar are skipped here and drawn once, hovered, after
                    // the loop, so the selected marker is on top.
                    drawLetter(g, x, y, (byte) zoneGames[zone][rowIndex].charAt(counter), false);
                    // pointerKind is reset after each letter, so drawLetter starts from 0 for the
                    // next one.
                    pointerKind = 0;
                    layoutY++;
                }
            }
        }
        pointerKind = 0;
        drawLetter(g, x, y, currentChar, true);
        
        // draw the zone name
        g.setColor(0xFFFFFF);
        font.drawString(zoneNames[zone] + " Zone", g, (getWidth() / 2) - font.textWidth(zoneNames[zone] + " Zone") / 2, titleFont.lineHeight() + 1 + font.lineHeight() + 1);
    }

    /**
     * Maps a game letter code to its marker position on the zone's map and draws it through
     * drawPointer. Codes not listed for the zone, and any zone other than 0 to 3, draw nothing.
     */
    private void drawLetter(Graphics g, int x, int y, byte letter, boolean active) {
        switch (zone) {
            case 0:
                // Each group has three codes: the letter code minus 30, plus 30, and the code
                // itself. For 65 these are 35, 95 and 65. The first sets pointerKind to 1 and
                // falls through. The second sets 2 only if pointerKind is still 0. The plain code
                // leaves pointerKind unchanged. The caller resets pointerKind to 0 between
                // letters, so the value depends only on the current one.
                switch (letter) {
                    case 35:
                        pointerKind = 1;
                    case 95:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 65:
                        drawPointer(g, x, y, 33, 126, active);
                        break;
                    case 38:
                        pointerKind = 1;
                    case 98:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 100, 218, active);
                        break;
                    case 41:
                        pointerKind = 1;
                    case 101:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 71:
                        drawPointer(g, x, y, 96, 37, active);
                        break;
                    case 52:
                        pointerKind = 1;
                    case 112:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 82:
                        drawPointer(g, x, y, 149, 35, active);
                        break;
                    case 54:
                        pointerKind = 1;
                    case 114:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 84:
                        drawPointer(g, x, y, 40, 33, active);
                        break;
                }
                break;
            // Zone 1 follows zone 0's three-code pattern for its own letters, H to L.
            case 1:
                switch (letter) {
                    case 42:
                        pointerKind = 1;
                    case 102:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 72:
                        drawPointer(g, x, y, 132, 51, active);
                        break;
                    case 43:
                        pointerKind = 1;
                    case 103:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 73:
                        drawPointer(g, x, y, 45, 43, active);
                        break;
                    case 44:
                        pointerKind = 1;
                    case 104:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 74:
                        drawPointer(g, x, y, 93, 50, active);
                        break;
                    case 45:
                        pointerKind = 1;
                    case 105:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 75:
                        drawPointer(g, x, y, 65, 209, active);
                        break;
                    case 46:
                        pointerKind = 1;
                    case 106:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 76:
                        drawPointer(g, x, y, 127, 213, active);
                        break;
                }
                break;
            // Zone 2 uses the same pattern for letters D, N, R, S and U.
            case 2:
                switch (letter) {
                    case 38:
                        pointerKind = 1;
                    case 98:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 64, 236, active);
                        break;
                    case 48:
                        pointerKind = 1;
                    case 108:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 78:
                        drawPointer(g, x, y, 134, 170, active);
                        break;
                    case 52:
                        pointerKind = 1;
                    case 112:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 82:
                        drawPointer(g, x, y, 140, 140, active);
                        break;
                    case 53:
                        pointerKind = 1;
                    case 113:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 83:
                        drawPointer(g, x, y, 140, 102, active);
                        break;
                    case 55:
                        pointerKind = 1;
                    case 115:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 85:
                        drawPointer(g, x, y, 117, 69, active);
                        break;
                }
                break;
            // Zone 3 uses the same pattern for letters C, D, G, M and O.
            case 3:
                switch (letter) {
                    case 37:
                        pointerKind = 1;
                    case 97:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 67:
                        drawPointer(g, x, y, 94, 196, active);
                        break;
                    case 38:
                        pointerKind = 1;
                    case 98:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 75, 22, active);
                        break;
                    case 41:
                        pointerKind = 1;
                    case 101:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 71:
                        drawPointer(g, x, y, 110, 68, active);
                        break;
                    case 47:
                        pointerKind = 1;
                    case 107:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 77:
                        drawPointer(g, x, y, 134, 130, active);
                        break;
                    case 49:
                        pointerKind = 1;
                    case 109:
                        if (pointerKind == 0) {
                            pointerKind = 2;
                        }
                    case 79:
                        drawPointer(g, x, y, 34, 152, active);
                        break;
                }
                break;
        }
    }

    /**
     * Builds zoneImage at double size from the first frame of the zone's map sprite and makes the
     * top-left pixel's colour transparent. domeImages is loaded only when null; with releaseDome
     * true it is cleared again, so the next call reloads the image. A 60 by 40 frame gives a 120
     * by 80 image.
     */
    private void makeBigDome(boolean releaseDome) {
        int rgb[];
        System.out.println("Make Big Dome");
        
        // need to make the dome
        if (domeImages == null) {
            domeImages = new Sprite[4];
            Image image = Sprite.loadImage("/mainMenu/Z" + zone + ".png");
            domeImages[zone] = new Sprite(image, image.getWidth() / 2, image.getHeight());
        }
        
        rgb = new int[domeImages[zone].width * domeImages[zone].height];
        // getRGB reads width × height pixels from (0, 0) with a scan length of the frame width,
        // which covers the first frame.
        domeImages[zone].bitmap.getRGB(rgb, 0, domeImages[zone].width, domeImages[zone].width, 0, domeImages[zone].width, domeImages[zone].height);
        rgb = Sprite.doubleSize(rgb, domeImages[zone].width, domeImages[zone].height);
        
        // get our background color
        int color = rgb[0];

        // turn every data that has these colors transparent
        for (int i = 0; i < rgb.length; i++) {
            // The top-left pixel of the doubled image sets the colour to clear. Matching pixels
            // become 0, and because the image is created with alpha they are fully transparent.
            if (rgb[i] == color) {
                rgb[i] = 0;
            }
        }
        // dome image
        zoneImage = Image.createRGBImage(rgb, domeImages[zone].width * 2, domeImages[zone].height * 2, true);

        // release the big dome
        if (releaseDome) {
            domeImages[zone] = null;
            domeImages = null;
        }
    }
    
    


  /**
   * Draws the intro text before a game, or its help page when showHelp is 1. On entry it builds
   * the text: who plays, the category and game name, an optional automatic lock-in note, the zone
   * file for that game and, in practice mode, the stored best time. Help text and scroll state are
   * set up too. Each frame draws either the scrollable text with arrows 65 and 66, or the help
   * panel.
   */
  private void paintGameIntro(final Graphics graphics) {
    if (super.initScreen == 1) {
      super.animFrame = 0;
      super.initScreen = 0;
      super.loading = 1;
      super.screenImage = null;
      super.textLines = new String[20];
      try {
        super.textLines = Sprite.split(Sprite.openText("/commonFiles/gameNames.txt", this).getLine(0), ';', false);
      } catch (Exception e) {
      }
      super.textBuffer = new StringBuffer();
      // In a run the selected challenger is named; in practice the text starts with "You ".
      if (super.practiceMode == 0) {
        super.textBuffer.append(new StringBuffer().append(super.challengerNames[super.selection]).append(" you ").toString());
      } else {
        super.textBuffer.append("You ");
      }
      super.gameCounter = 0;
      super.slot = 0;
      int found = 0;
      // find the position of the current game type among the zone's games
      super.loopIndex = 0;
      // Finds the game's slot in gameNames. Each zone owns five entries, and gameCounter counts
      // letters across rows, at most two per row. In zone 1 with rows "HI" and "J", 'J' is the
      // third letter, so slot = 5 + 2 = 7.
      while (super.loopIndex < 4) {
        super.charIndex = 0;
        while (super.charIndex < 2) {
          if (super.zoneGames[super.zone][super.loopIndex].charAt(super.charIndex) == super.currentChar) {
            super.slot = super.zone * 5 + super.gameCounter;
            found = 1;
            break;
          }
          super.gameCounter++;
          if (super.zoneGames[super.zone][super.loopIndex].length() == 1) {
            break;
          }
          super.charIndex++;
        }
        // The scan stops when a match is found or the slot is nonzero.
        if (found != 0 || super.slot != 0) {
          break;
        }
        super.loopIndex++;
      }
      String lockNote = "";
      // Games 'D', 'C', 'S' and 'O' get the automatic lock-in note.
      if (super.currentChar == 68 || super.currentChar == 67 || super.currentChar == 83 || super.currentChar == 79) {
        lockNote = "This game has an automatic lock in $";
      }
      super.textBuffer.append(new StringBuffer().append("are going to play a ").append(super.categoryNames[super.category])
          .append(" game ").append(super.textLines[super.slot]).append("$").append(lockNote).toString());
      String intro = super.textBuffer.toString();
      // The zone text is read from /data/zone<zone>0<letter>.
      String withZoneText = new StringBuffer().append(intro)
          .append(loadText(new StringBuffer().append("/data/zone").append(super.zone).append("").append(0).append("")
              .append((char) super.currentChar).toString())).toString();
      String text = new StringBuffer().append(withZoneText).append("$").toString();
      if (super.practiceMode != 0) {
        loadScores();
        // Attempts are stored four per zone; zone 2 with menuIndex 1 reads entry 9.
        if (super.bestTimes[super.zone * 4 + super.menuIndex] == 0) {
          // A best time of zero uses the no-attempt message; otherwise the text is prefix, time,
          // suffix.
          text = new StringBuffer().append(text).append("+").append(super.resultLabels[super.msgCountZero]).toString();
        } else {
          text = new StringBuffer().append(text).append("+").append(super.resultLabels[super.msgCountPrefix])
              .append(super.bestTimes[super.zone * 4 + super.menuIndex]).append(super.resultLabels[super.msgCountSuffix]).toString();
        }
      }
      super.textBuffer = new StringBuffer();
      // 'G' and 'R' have one help file per zone, named help<letter><zone>.txt; every other game
      // has a single help<letter>.txt. The pause menu's help in handleKey uses the same rule.
      switch (super.currentChar) {
        case 71:
        case 82:
          super.helpLines = wrapText(Sprite.readText(this,
              new StringBuffer().append("/commonFiles/help").append((char) super.currentChar).append(super.zone)
                  .append(".txt").toString()), getWidth() / 14 * 11, super.helpLines);
          break;
        default:
          super.helpLines = wrapText(Sprite.readText(this,
              new StringBuffer().append("/commonFiles/help").append((char) super.currentChar).append(".txt")
                  .toString()), getWidth() / 14 * 11, super.helpLines);
          break;
      }
      // The intro text wraps to 10 sixteenths of the screen width. contentHeight counts rows up to
      // the first empty one, plus one extra row.
      super.textLines = wrapText(text, super.screenWidth / 16 * 10, super.textLines);
      super.contentHeight = 0;
      super.loopIndex = 0;
      while (super.loopIndex < super.textLines.length && !super.textLines[super.loopIndex].equals("")) {
        super.contentHeight += super.font.getHeight();
        super.loopIndex++;
      }
      super.contentHeight += super.font.getHeight();
      super.slot = 0;
      super.subIndex = 0;
      super.flatIndex = 0;
      if (super.arrowImage == null) {
        super.arrowImage = Sprite.loadImage("/mainMenu/arrowBounce.png");
        // Rotated 180 degrees.
        super.arrowFlipped = Image.createImage(super.arrowImage, 0, 0, super.arrowImage.getWidth(), super.arrowImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT180);
      }
      super.tabletImage = null;
      super.visibleLines = 15;
      super.scrollOffset = 0;
      // The view is 15 rows of lineSpacing.
      super.viewHeight = super.visibleLines * super.font.lineSpacing();
      super.loading = 0;
    }
    // Back (24) appears only in practice; Begin (23) and the help icon (76) appear while the intro
    // shows. With help open only Back remains.
    if (super.showHelp == 0) {
      if (super.practiceMode == 1) {
        addButton(1, "Back", super.margin, getHeight() - super.margin, 99, 24);
      } else {
        removeButton(24);
      }
      if (super.helpIcon == null) {
        super.helpIcon = Sprite.loadImage("/mainMenu/help.png");
      }
      addButton(2, "Begin", getWidth() / 2, getHeight() - super.margin, 103, 23);
      addImageButton(1, super.helpIcon, getWidth() - super.margin, getHeight() - super.margin, 101, 76);
    } else {
      removeButton(23);
      removeButton(76);
      addButton(1, "Back", super.margin, getHeight() - super.margin, 99, 24);
    }
    graphics.setColor(-16777216);
    if (super.showHelp == 0) {
      if (super.scrollOffset != 0) {
        addButton(4, "&&", getWidth() / 2 - super.margin, super.viewHeight + super.margin * 3, 109, 65);
      } else {
        removeButton(65);
      }
      // contentBottom is left over from the previous frame's drawing.
      if (super.contentBottom > super.viewHeight) {
        addButton(4, "^^", getWidth() / 2 + super.margin, super.viewHeight + super.margin * 3, 111, 66);
      } else {
        removeButton(66);
      }
      graphics.setColor(super.zoneColors[super.zone][0]);
      drawPanel(graphics, super.screenWidth / 16, super.margin, super.screenWidth / 16 * 14, super.visibleLines * super.font.lineSpacing());
      graphics.setClip(getWidth() / 16, super.margin + 1,
          getWidth() / 16 * 14, super.font.lineSpacing() * super.visibleLines - 1);
      int y = super.margin + super.scrollOffset;
      graphics.setColor(11141120);
      // A row is skipped only when it and the next row are both empty. The last row is never
      // drawn.
      for (int line = 0; line < super.textLines.length - 1; line++) {
        if (super.textLines[line].length() != 0 || super.textLines[line + 1].length() != 0) {
          y += super.font.drawText(graphics, getWidth() / 2, y, super.textLines[line], 1, 1);
        }
      }
      super.contentBottom = y;
      graphics.setClip(0, 0, getWidth(), getHeight());
      graphics.setColor(-16777216);
      return;
    }
    // In help mode the panel height comes from countLines: the position of the first empty row,
    // plus one.
    int lineCount = countLines(super.helpLines);
    drawPanel(graphics, super.screenWidth / 16, getHeight() / 20, super.screenWidth / 16 * 14, lineCount * super.font.lineSpacing());
    for (int line = 0; line < super.helpLines.length; line++) {
      graphics.setColor(-1);
      if (!super.helpLines[line].equals("")) {
        // Help rows are spaced by the titleFont height, starting one row below the panel top.
        super.font.drawString(super.helpLines[line], graphics,
            getWidth() / 2 - super.font.textWidth(super.helpLines[line]) / 2,
            1 + getHeight() / 20 + super.titleFont.getHeight() * (line + 1));
      }
    }
  }

  /**
   * Draws one tabletCrystal image per collected crystal at fixed offsets from the tablet's
   * top-left corner, up to twelve; counts above 12 draw nothing more. With 3 crystals the images
   * sit at (80, 56), (110, 56) and (57, 72). loopIndex is a shared field and is left equal to
   * crystals afterwards.
   */
  private void drawCrystals(final Graphics graphics, final int x, final int y) {
    if (super.tabletCrystalImage == null) {
      super.tabletCrystalImage = Sprite.loadImage("/mainMenu/tabletCrystal.png");
    }
    super.loopIndex = 0;
    while (super.loopIndex < super.crystals) {
      switch (super.loopIndex) {
        case 0:
          graphics.drawImage(super.tabletCrystalImage, x + 80, y + 56, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 1:
          graphics.drawImage(super.tabletCrystalImage, x + 110, y + 56, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 2:
          graphics.drawImage(super.tabletCrystalImage, x + 57, y + 72, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 3:
          graphics.drawImage(super.tabletCrystalImage, x + 95, y + 80, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 4:
          graphics.drawImage(super.tabletCrystalImage, x + 133, y + 72, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 5:
          graphics.drawImage(super.tabletCrystalImage, x + 50, y + 95, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 6:
          graphics.drawImage(super.tabletCrystalImage, x + 140, y + 95, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 7:
          graphics.drawImage(super.tabletCrystalImage, x + 95, y + 109, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 8:
          graphics.drawImage(super.tabletCrystalImage, x + 57, y + 117, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 9:
          graphics.drawImage(super.tabletCrystalImage, x + 133, y + 117, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 10:
          graphics.drawImage(super.tabletCrystalImage, x + 80, y + 132, Graphics.HCENTER | Graphics.VCENTER);
          break;
        case 11:
          graphics.drawImage(super.tabletCrystalImage, x + 110, y + 132, Graphics.HCENTER | Graphics.VCENTER);
          break;
        default:
          break;
      }
      super.loopIndex++;
    }
  }

  /**
   * Shows the round result: a title and image for the outcome, then either the crystal totals
   * (normal run) or the practice time and best-time line. lastOutcome 1, 2 and 3 select the win,
   * lock-in and unsuccessful art. Next (25) leads on through handleKey.
   */
  private void paintPostGame(final Graphics graphics) {
    if (super.initScreen == 1) {
      super.initScreen = 0;
      super.tabletImage = Sprite.loadImage("/mainMenu/tablet.png");
      super.tabletCrystalImage = Sprite.loadImage("/mainMenu/tabletCrystal.png");
      super.robImage = Sprite.loadImage("/mainMenu/postGameRob.png");
      if (super.lastOutcome == 1) {
        super.resultImage = Sprite.loadImage("/mainMenu/postWin.png");
      } else if (super.lastOutcome == 2) {
        super.resultImage = Sprite.loadImage("/mainMenu/postLock.png");
      } else if (super.lastOutcome == 3) {
        super.resultImage = Sprite.loadImage("/mainMenu/postNothing.png");
      }
      addButton(2, "Next", getWidth() / 2, getHeight() - super.margin, 103, 25);
    }
    graphics.setColor(-1);
    if (super.lastOutcome == 1) {
      super.titleFont.drawString("You got a crystal", graphics,
          getWidth() / 2 - super.titleFont.textWidth("You got a crystal") / 2, super.titleFont.getHeight() + 2);
    } else if (super.lastOutcome == 3) {
      super.titleFont.drawString("Unsuccessful", graphics,
          getWidth() / 2 - super.titleFont.textWidth("Unsuccessful") / 2, super.titleFont.getHeight() + 2);
    } else if (super.lastOutcome == 2) {
      super.titleFont.drawString("Locked In", graphics, getWidth() / 2 - super.titleFont.textWidth("Locked In") / 2,
          super.titleFont.getHeight() + 2);
    }
    if (super.robImage != null) {
      // Anchor 33 is HCENTER | BOTTOM, so both images stand on the same baseline.
      graphics.drawImage(super.robImage, getWidth() / 2,
          super.titleFont.getHeight() + 4 + super.robImage.getHeight(), 33);
    }
    if (super.resultImage != null) {
      graphics.drawImage(super.resultImage, getWidth() / 2,
          super.titleFont.getHeight() + 4 + super.robImage.getHeight(), 33);
    }
    graphics.setColor(super.zoneColors[super.zone][0]);
    drawPanel(graphics, super.screenWidth / 16, super.titleFont.getHeight() + super.robImage.getHeight() + 4, super.screenWidth / 16 * 14,
        super.font.getHeight() * 4);
    graphics.setColor(-1);
    // A normal run shows crystals held and total wins; practice mode shows the lines below.
    if (super.practiceMode == 0) {
      super.font.drawString(new StringBuffer().append(super.resultLabels[super.msgCrystalsPrefix]).append(super.crystals).toString(), graphics,
          getWidth() / 2
              - super.font.textWidth(new StringBuffer().append(super.resultLabels[super.msgCrystalsPrefix]).append(super.crystals).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
      super.font.drawString(new StringBuffer().append(super.resultLabels[super.msgTotalPrefix]).append(super.totalWins).toString(), graphics,
          getWidth() / 2
              - super.font.textWidth(new StringBuffer().append(super.resultLabels[super.msgTotalPrefix]).append(super.totalWins).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    // counter holds the round time in seconds, or -1 when the round was not won.
    if (super.counter != -1) {
      super.font.drawString(new StringBuffer().append(super.resultLabels[super.msgResultPrefix]).append(super.counter).append(super.resultLabels[super.msgResultSuffix])
              .toString(), graphics,
          getWidth() / 2 - super.font.textWidth(new StringBuffer()
              .append(super.resultLabels[super.msgResultPrefix]).append(super.counter).append(super.resultLabels[super.msgResultSuffix]).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
    } else {
      super.font.drawString(super.resultLabels[super.msgNoResult], graphics,
          getWidth() / 2 - super.font.textWidth(super.resultLabels[super.msgNoResult]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
    }
    // A new best time on a win gets its own line. Otherwise the stored best time shows, or a none
    // message when the slot is 0.
    if (super.newRecord && super.lastOutcome == 1) {
      super.font.drawString(super.resultLabels[super.msgCrystalWon], graphics,
          getWidth() / 2 - super.font.textWidth(super.resultLabels[super.msgCrystalWon]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    if (super.bestTimes[super.zone * 4 + super.menuIndex] == 0) {
      super.font.drawString(super.resultLabels[super.msgNoneLeft], graphics,
          getWidth() / 2 - super.font.textWidth(super.resultLabels[super.msgNoneLeft]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    super.font.drawString(new StringBuffer().append(super.resultLabels[super.msgLeftPrefix]).append(super.bestTimes[super.zone * 4 + super.menuIndex])
            .toString(), graphics,
        getWidth() / 2 - super.font.textWidth(new StringBuffer().append(super.resultLabels[super.msgLeftPrefix])
            .append(super.bestTimes[super.zone * 4 + super.menuIndex]).toString()) / 2,
        super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
  }

  /**
   * Maps the key to a game action when the platform can, and keeps the raw code otherwise. On the
   * scrolling screens 8 and 17, releasing any key stops the scroll started by UP or DOWN, so
   * scrolling lasts only while a key is held.
   */
  public final void keyReleased(int keyCode) {
    try {
      keyCode = getGameAction(keyCode);
    } catch (Exception e) {
    }
    // Releasing FIRE clears the fire state.
    if (keyCode == FIRE) {
      super.fireState = -1;
    }
    switch (super.screen) {
      case -25:
        super.subIndex = 0;
        return;
      case -22:
        super.subIndex = 0;
        return;
      case 8:
      case 17:
        super.scrollSpeed = 0;
        break;
      default:
        break;
    }
  }

  // Returns the game type character of the selected game slot and stores its row and column.
  private byte findCurrentChar() {
    // Walks the zone's rows in order, counting entries across rows. With row lengths 2, 1, 2,
    // menuIndex 3 lands on row 2, column 0. Overwrites the shared slot, subIndex and flatIndex
    // fields, and returns -1 when menuIndex is past the last entry.
    super.flatIndex = 0;
    super.slot = 0;
    while (super.slot < 4) {
      super.subIndex = 0;
      while (super.subIndex < super.zoneGames[super.zone][super.slot].length()) {
        if (super.flatIndex == super.menuIndex) {
          // charIndex and category record where the letter sits, so run() and runGame change the
          // right character.
          super.charIndex = super.subIndex;
          super.category = super.slot;
          return (byte) super.zoneGames[super.zone][super.slot].charAt(super.subIndex);
        }
        super.flatIndex++;
        super.subIndex++;
      }
      super.slot++;
    }
    return -1;
  }

  /**
   * Removes pause-menu ids 45, 46, 48 and 49; 47 stays.
   */
  private void removeArrowButtons() {
    removeButton(45);
    removeButton(48);
    removeButton(46);
    removeButton(49);
  }

  /**
   * Only stores the key. run() handles it on the loop thread at the start of the next frame, and a
   * second press before then replaces the first.
   */
  public final void keyPressed(final int keyCode) {
    super.pendingKey = keyCode;
  }

  private void finishMap() {
    // Up to three rounds return to nextState 2 and keep the board images. After that they are released
    // before moving to nextState 10.
    if (super.levelsInStage <= 3) {
      super.nextState = 2;
      changeScreen(17);
      super.textLines = null;
      super.roundFlag = 0;
      return;
    }
    super.boardImages[0] = null;
    super.boardImages[1] = null;
    super.boardImages[2] = null;
    super.boardImages[3] = null;
    super.boardBackground = null;
    super.boardOverlay = null;
    super.boardImages = null;
    freeResources();
    super.nextState = 10;
    changeScreen(17);
  }

    /**
     * The method handleKey() reacts to a key press on the current screen.
     * 
     * @param key          The key code.
     */
private void handleKey(int key) {
    super.pendingKey = -999;
    if (super.initScreen == 1) {
        return;
    }
    if (key == -6 && super.screen >= 0 && super.screen != 0 && super.showHelp != 1) {
        if (super.screen == 8) {
            this.removeButton(66);
            this.removeButton(65);
            super.showHelp = 1;
        }
        else if ((super.messageType != 6 || super.screen != 17) && super.pauseState == 0 && super.screen != 18) {
            if (super.screen == 9 && super.level.dialog != null) {
                return;
            }
            super.pauseState = 1;
            super.redraw = 1;
            if (super.screen == 9) {
                if (super.gameMusic == 1) {
                    this.closePlayer();
                    this.playMusic(super.level.musicId);
                }
                else if (super.player != null) {
                    super.player.stop();
                    this.closePlayer();
                }
            }
            else if (super.screen != 11) {
                this.closePlayer();
                this.playMusic(-1);
            }
            if (super.pauseState == 0 && (super.screen == 21 || super.screen == 17)) {
                super.initScreen = 1;
            }
            if (super.screen == 11) {
                ((DomeLevel)super.level).lastTickTime = System.currentTimeMillis();
            }
            super.pauseCursor = 0;
        }
    }
    // Soft keys keep their codes, other keys are mapped to game actions
    try {
        if (key != -7 && key != -6 && this.getGameAction(key) != 0) {
            key = this.getGameAction(key);
        }
    }
    catch (Exception ex) {
    }
    if (key == FIRE && super.screen == 5 && super.stageChosen && super.mapTimer != 0) {
        return;
    }
    if (super.pauseState > 0) {
        if (super.pauseState == 1) {
            if (super.player != null) {
                super.player.stop();
                this.closePlayer();
            }
            switch (key) {
                case LEFT: {
                    if (super.pauseCursor == 3) {
                        --super.gameMusic;
                        if (super.gameMusic == -1) {
                            super.gameMusic = 1;
                            return;
                        }
                        break;
                    }
                    break;
                }
                case RIGHT: {
                    if (super.pauseCursor == 3) {
                        ++super.gameMusic;
                        if (super.gameMusic > 1) {
                            super.gameMusic = 0;
                            return;
                        }
                        break;
                    }
                    break;
                }
                case DOWN: {
                    ++super.pauseCursor;
                    if (super.pauseCursor == 1 && (super.level == null || super.screen == 11)) {
                        ++super.pauseCursor;
                    }
                    if (super.pauseCursor == 2 && (super.level == null || super.screen == 11)) {
                        ++super.pauseCursor;
                    }
                    if (super.pauseCursor == 3 && (super.level == null || super.screen == 11)) {
                        ++super.pauseCursor;
                    }
                    super.pauseCursor %= super.pauseLabels.length;
                    return;
                }
                case UP: {
                    --super.pauseCursor;
                    if (super.pauseCursor == -1) {
                        super.pauseCursor = (byte)(super.pauseLabels.length - 1);
                    }
                    if (super.pauseCursor == 3 && (super.level == null || super.screen == 11)) {
                        --super.pauseCursor;
                    }
                    if (super.pauseCursor == 2 && (super.level == null || super.screen == 11)) {
                        --super.pauseCursor;
                    }
                    if (super.pauseCursor == 1 && (super.level == null || super.screen == 11)) {
                        --super.pauseCursor;
                        return;
                    }
                    break;
                }
                case FIRE: {
                    if (super.pauseCursor == 0) {
                        if ((super.screen == 21 || super.screen == 17) && super.messageType != 9) {
                            super.initScreen = 1;
                        }
                        if (super.screen == 3 || super.screen == 7) {
                            super.cursor = 0;
                        }
                        super.pauseState = 0;
                        if (super.screen == 9) {
                            super.pendingKey = -999;
                            super.redraw = 1;
                            if (super.gameMusic == 1) {
                                this.closePlayer();
                                this.playMusic(super.level.musicId);
                                return;
                            }
                            if (super.player != null) {
                                super.player.stop();
                                this.closePlayer();
                                return;
                            }
                            break;
                        }
                        else {
                            if (super.screen == 11) {
                                break;
                            }
                            this.closePlayer();
                            this.playMusic(-1);
                            return;
                        }
                    }
                    else {
                        if (super.pauseCursor == 1) {
                            if (super.level != null && super.level.state == 1) {
                                super.level.request = 3;
                            }
                            else if (super.level != null && super.level.state == 0) {
                                super.level.request = 2;
                            }
                            super.pauseState = 0;
                            return;
                        }
                        if (super.pauseCursor == 2) {
                            super.pauseState = 0;
                            String s = null;
                            switch (super.currentChar) {
                                case 71:
                                case 82: {
                                    s = Sprite.readText(this, "/commonFiles/help" + (char)super.currentChar + super.zone + ".txt");
                                    break;
                                }
                                default: {
                                    s = Sprite.readText(this, "/commonFiles/help" + (char)super.currentChar + ".txt");
                                    break;
                                }
                            }
                            if (super.portraitImage == null) {
                                super.portraitImage = Sprite.loadImage("/mainMenu/rob.png");
                            }
                            super.level.helpShown = true;
                            super.level.dialog = new Sprite(s, "Richard", this, super.portraitImage, true);
                            return;
                        }
                        if (super.pauseCursor == 3) {
                            ++super.gameMusic;
                            if (super.gameMusic > 1) {
                                super.gameMusic = 0;
                                return;
                            }
                            break;
                        }
                        else {
                            if (super.pauseCursor == 4) {
                                super.pauseState = 2;
                                super.pauseCursor = 0;
                                return;
                            }
                            break;
                        }
                    }
                }
            }
            return;
        }
        if (super.pauseState == 2) {
            switch (key) {
                case UP:
                case DOWN: {
                    ++super.pauseCursor;
                    super.pauseCursor %= 2;
                    return;
                }
                case FIRE: {
                    if (super.pauseCursor == 0) {
                        super.pauseCursor = 0;
                        super.pauseState = 1;
                        super.redraw = 1;
                        return;
                    }
                    if (super.pauseCursor == 1) {
                        this.releaseLevel();
                        this.clearButtons();
                        this.endGame(true);
                        return;
                    }
                    break;
                }
            }
        }
        return;
    }
    switch (super.screen) {
        case -99: {
            if (key == -7) {
                super.initScreen = 1;
                super.menuIndex = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (key == -6) {
                if (super.gmgType.compareTo("WAP") == 0) {
                    super.promoUrl = super.gmgUrl1;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else {
                if (key == RIGHT) {
                    super.promoImage = null;
                    this.changeScreen(-98);
                    return;
                }
                break;
            }
        }
        case -98: {
            if (key == -7) {
                super.initScreen = 1;
                super.menuIndex = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (key == -6) {
                if (super.gmgType.compareTo("WAP") == 0) {
                    super.promoUrl = super.gmgUrl2;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (key == LEFT) {
                super.promoImage = null;
                this.changeScreen(-99);
                return;
            }
            else {
                if (key == RIGHT) {
                    super.promoImage = null;
                    this.changeScreen(-97);
                    return;
                }
                break;
            }
        }
        case -97: {
            if (key == -7) {
                super.initScreen = 1;
                super.menuIndex = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (key == -6) {
                if (super.gmgType.compareTo("WAP") == 0) {
                    super.promoUrl = super.gmgUrl3;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (key == LEFT) {
                super.promoImage = null;
                this.changeScreen(-98);
                return;
            }
            else {
                if (key == RIGHT) {
                    super.promoImage = null;
                    this.changeScreen(-96);
                    return;
                }
                break;
            }
        }
        case -96: {
            if (key == -7) {
                super.initScreen = 1;
                super.menuIndex = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (key == -6) {
                if (super.gmgType.compareTo("WAP") == 0) {
                    super.promoUrl = super.gmgUrlT;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (key == LEFT && super.gmgMode.compareTo("Slideshow") == 0) {
                super.promoImage = null;
                this.changeScreen(-97);
                return;
            }
            break;
        }
        case -95: {
            if (key == -7) {
                if (super.gmgMode.compareTo("On") == 0 && super.gmgType.compareTo("WAP") == 0) {
                    super.initScreen = 1;
                    super.menuIndex = 5;
                    this.setScreen(0);
                    super.cursor = 0;
                    super.screenImage = null;
                    return;
                }
                super.promoImage = null;
                this.changeScreen(-99);
                return;
            }
            else {
                if (key == -6) {
                    this.openLink(super.promoUrl);
                    return;
                }
                break;
            }
        }
        case -20: {
            if (key == FIRE) {
                if (super.menuIndex == 0) {
                    ++super.difficultyIndex;
                    if (super.difficultyIndex == 3) {
                        super.difficultyIndex = 0;
                        return;
                    }
                    break;
                }
                else if (super.menuIndex == 1) {
                    ++super.menuMusic;
                    if (super.menuMusic == 2) {
                        super.menuMusic = 0;
                    }
                    if (super.menuMusic == 1) {
                        this.closePlayer();
                        this.playMusic(-1);
                        return;
                    }
                    if (super.player != null) {
                        super.player.stop();
                        this.closePlayer();
                        return;
                    }
                    break;
                }
                else if (super.menuIndex == 2) {
                    ++super.gameMusic;
                    if (super.gameMusic == 2) {
                        super.gameMusic = 0;
                        return;
                    }
                    break;
                }
                else if (super.menuIndex == 3) {
                    super.volume += 20;
                    super.volume %= 120;
                    if (super.volume == 0) {
                        super.volume = 20;
                    }
                    if (super.player != null) {
                        super.player.setVolume(super.volume);
                        return;
                    }
                    break;
                }
                else if (super.menuIndex == 4) {
                    ++super.optionFlag;
                    super.optionFlag %= 2;
                    return;
                }
                break;
            }
            else if (key == UP) {
                --super.menuIndex;
                if (super.menuIndex == -1) {
                    super.menuIndex = 4;
                    return;
                }
                break;
            }
            else if (key == DOWN) {
                ++super.menuIndex;
                if (super.menuIndex == 5) {
                    super.menuIndex = 0;
                    return;
                }
                break;
            }
            else {
                if (key == -7) {
                    super.menuIndex = 2;
                    this.setScreen(0);
                    this.saveSettings();
                    return;
                }
                break;
            }
        }
        case -16: {
            if (key == FIRE) {
                try {
                    this.updateScores(1, super.score, 'h');
                }
                catch (Exception e) {}
                BaseCanvas.resetProgress();
                this.endGame(false);
                super.menuIndex = 0;
                this.changeScreen(0);
                return;
            }
            if (key == UP) {
                super.initials.setCharAt(super.cursor, (char)(super.initials.charAt(super.cursor) + 1));
                if (super.initials.charAt(super.cursor) > 'Z') {
                    super.initials.setCharAt(super.cursor, 'A');
                    return;
                }
                break;
            }
            else if (key == DOWN) {
                super.initials.setCharAt(super.cursor, (char)(super.initials.charAt(super.cursor) - 1));
                if (super.initials.charAt(super.cursor) < 'A') {
                    super.initials.setCharAt(super.cursor, 'Z');
                    return;
                }
                break;
            }
            else if (key == LEFT) {
                --super.cursor;
                if (super.cursor == -1) {
                    super.cursor = 2;
                    return;
                }
                break;
            }
            else {
                if (key == RIGHT) {
                    ++super.cursor;
                    super.cursor %= 3;
                    return;
                }
                break;
            }
        }
        case -18: {
            if (key == FIRE) {
                super.initScreen = 1;
                super.loadRequested = 1;
                this.setScreen(0);
                return;
            }
            break;
        }
        case -3: {
            if (key == -7) {
                super.player = null;
                super.splashData = null;
                this.setScreen(-18);
                super.cursor = 1;
                super.initScreen = 1;
                this.loadSettings();
                super.splashImage = null;
                return;
            }
            if (key != -6 && key != FIRE) {
                break;
            }
            super.player = null;
            super.splashData = null;
            this.setScreen(-18);
            super.cursor = 1;
            super.gameMusic = 1;
            super.menuMusic = 1;
            super.initScreen = 1;
            this.loadSettings();
            super.splashImage = null;
            this.playMusic(-1);
            return;
        }
        case 12: {
            if (key == FIRE) {
                if (super.crystals == 0) {
                    super.initScreen = 1;
                    super.ticketCounts = new int[] { -120, -120, -120 };
                    this.setScreen(-16);
                    return;
                }
                this.closePlayer();
                // the doors open onto the dome
                super.burstPending = true;
                return;
            }
            break;
        }
        case 18: {
            if (key == FIRE) {
                if (super.currentPrompt == super.continuePrompt) {
                    this.restoreGame();
                    super.initScreen = 1;
                    if (super.stagesCleared >= 4) {
                        super.messageType = 10;
                        this.changeScreen(17);
                        return;
                    }
                    this.setScreen(6);
                    return;
                }
                else {
                    if (super.currentPrompt == super.newGamePrompt) {
                        this.resetGame();
                        return;
                    }
                    if (super.currentPrompt == super.extraPrompt) {
                        super.screenImage = null;
                        this.setScreen(-23);
                        return;
                    }
                    break;
                }
            }
            else {
                if (key == -7) {
                    if (super.currentPrompt == super.extraPrompt) {
                        super.menuIndex = 0;
                    }
                    this.setScreen(0);
                    return;
                }
                break;
            }
        }
        case 0: {
            if (key == LEFT) {
                --super.menuIndex;
                if (super.menuItemCount == 6 && super.menuIndex == 5) {
                    --super.menuIndex;
                }
                if (super.menuIndex < 0) {
                    super.menuIndex = super.menuItems.length - 1;
                    if (!super.hasSave) {
                        --super.menuIndex;
                        return;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            else if (key == RIGHT) {
                ++super.menuIndex;
                if (super.menuItemCount == 6 && super.menuIndex == 5) {
                    ++super.menuIndex;
                }
                if (!super.hasSave && super.menuIndex == super.menuItems.length - 1) {
                    ++super.menuIndex;
                }
                super.menuIndex %= super.menuItems.length;
                return;
            }
            else {
                if (key == FIRE) {
                    switch (super.menuIndex) {
                        case 0: {
                            if (!super.hasSave) {
                                this.resetGame();
                                return;
                            }
                            this.setScreen(18);
                            super.currentPrompt = super.newGamePrompt;
                            return;
                        }
                        case 7: {
                            super.currentPrompt = super.extraPrompt;
                            this.setScreen(18);
                            return;
                        }
                        case 8: {
                            this.setScreen(18);
                            super.currentPrompt = super.continuePrompt;
                            super.initScreen = 1;
                            return;
                        }
                        case 1: {
                            this.loadScores();
                            super.scoreScroll = 0;
                            this.setScreen(21);
                            return;
                        }
                        case 2: {
                            super.screenImage = null;
                            this.setScreen(-20);
                            return;
                        }
                        case 3: {
                            super.screenImage = null;
                            super.messageType = 6;
                            this.setScreen(17);
                            return;
                        }
                        case 4: {
                            super.screenImage = null;
                            this.setScreen(-25);
                            return;
                        }
                        case 6: {
                            this.setScreen(-22);
                            return;
                        }
                        case 5: {
                            if (super.gmgMode.compareTo("On") == 0 && super.gmgType.compareTo("WAP") == 0) {
                                super.promoUrl = super.gmgUrlT;
                                super.promoImage = null;
                                this.setScreen(-95);
                                return;
                            }
                            if (super.gmgMode.compareTo("On") == 0 && super.gmgType.compareTo("Static") == 0) {
                                super.promoImage = null;
                                this.setScreen(-96);
                                return;
                            }
                            super.promoImage = null;
                            this.setScreen(-99);
                            return;
                        }
                    }
                    return;
                }
                break;
            }
        }
        case 3: {
            if (key == FIRE) {
                super.screenCache = null;
                super.dialogLines = null;
                this.setScreen(17);
                super.messageType = 9;
                return;
            }
            if (key == LEFT) {
                --super.selection;
                if (super.selection == -1) {
                    super.selection += super.characterImages.length;
                    return;
                }
                break;
            }
            else if (key == RIGHT) {
                ++super.selection;
                super.selection %= super.characterImages.length;
                return;
            }
            else {
                if (key == -7) {
                    super.initScreen = 1;
                    this.setScreen(17);
                    super.messageType = 0;
                    super.characterImages = null;
                    super.pageImages = null;
                    super.screenImage = null;
                    System.gc();
                    return;
                }
                break;
            }
        }
        case -22: {
            if (key == UP) {
                super.scrollSpeed = 1;
            }
            if (key == DOWN) {
                super.scrollSpeed = -1;
            }
            if (key == -7) {
                super.initScreen = 1;
                super.cursor = 0;
                super.screenImage = null;
                super.menuIndex = 6;
                this.setScreen(0);
                this.backgroundImage = null;
                return;
            }
            break;
        }
        case 4: {
            if (key == FIRE || key == -6) {
                super.initScreen = 1;
                return;
            }
            if (key == LEFT) {
                --super.scrollSpeed;
                if (super.scrollSpeed == -1) {
                    super.scrollSpeed = 4;
                    return;
                }
                break;
            }
            else if (key == RIGHT) {
                ++super.scrollSpeed;
                super.scrollSpeed %= 5;
                return;
            }
            else {
                if (key == -7 || key == KEY_NUM1) {
                    super.initScreen = 1;
                    this.setScreen(3);
                    super.detailImage = null;
                    return;
                }
                break;
            }
        }
        case 5: {
            if (key == RIGHT && !super.mapComplete && !super.stageChosen) {
                ++super.zone;
                if (super.zone > 3) {
                    super.zone = 0;
                    return;
                }
                break;
            }
            else if (key == LEFT && !super.mapComplete && !super.stageChosen) {
                --super.zone;
                if (super.zone < 0) {
                    super.zone = 3;
                    return;
                }
                break;
            }
            else {
                if (key == FIRE) {
                    if (super.mapComplete) {
                        this.finishMap();
                        return;
                    }
                    if (super.mapTimer == 0) {
                        if (!super.stageChosen) {
                            super.stageChosen = true;
                            return;
                        }
                        if (super.zone != 4) {
                            super.initScreen = 1;
                            this.setScreen(17);
                            super.messageType = 2;
                            return;
                        }
                        this.changeScreen(12);
                        super.messageType = 10;
                        return;
                    }
                }
                break;
            }
        }
        case 7: {
            if (key == -7) {
                super.initScreen = 1;
                this.setScreen(6);
                super.screenImage = null;
                return;
            }
            if (key == RIGHT) {
                if (super.cursor != 0) {
                    return;
                }
                super.selection = (short)(super.selection + 1);
                if (super.selection == 6) {
                    super.selection = 0;
                    return;
                }
                break;
            }
            else if (key == LEFT) {
                if (super.cursor != 0) {
                    return;
                }
                super.selection = (short)(super.selection - 1);
                if (super.selection == -1) {
                    super.selection = 5;
                    return;
                }
                break;
            }
            else {
                if (key != UP && (key != DOWN || super.cursor != 1 || super.crystals == 0)) {
                    if (key == FIRE) {
                        if (super.cursor == 1) {
                            if (super.confirmChoice == 1 && super.crystals > 0) {
                                --super.crystals;
                                super.lockedIn[super.selection] = 0;
                                super.playerRanks[super.selection] -= 2;
                                if (super.playerRanks[super.selection] < 0) {
                                    super.playerRanks[super.selection] = 0;
                                }
                                --super.eliminatedCount;
                            }
                            super.cursor = 0;
                            super.dialogLines = null;
                            return;
                        }
                        if (super.lockedIn[super.selection] != 1) {
                            super.partImages = null;
                            super.partIcons = null;
                            System.gc();
                            super.initScreen = 1;
                            this.setScreen(8);
                            return;
                        }
                        super.dialogLines = null;
                        super.cursor = 1;
                        return;
                    }
                    break;
                }
                ++super.confirmChoice;
                if (super.confirmChoice == 2) {
                    super.confirmChoice = 0;
                    return;
                }
                break;
            }
        }
        case 8: {
            if (key == -7) {
                if (super.practiceMode == 1 && super.showHelp == 0) {
                    this.setScreen(21);
                    return;
                }
                if (super.showHelp == 1) {
                    super.showHelp = 0;
                    return;
                }
                break;
            }
            else if (key == FIRE) {
                if (super.showHelp == 1) {
                    return;
                }
                super.screen = 9;
                super.loadRequested = 1;
                try {
                    Thread.sleep(100L);
                }
                catch (Exception e2) {}
                this.releaseLevel();
                super.portraitImage = null;
                this.closePlayer();
                System.gc();
                return;
            }
            else if (key == UP) {
                super.scrollSpeed = 5;
                return;
            }
            else {
                if (key == DOWN) {
                    super.scrollSpeed = -5;
                    return;
                }
                break;
            }
        }
        case 9: {
            if (super.level.dialog != null) {
                if (super.level.dialogTimer < 0) {
                    if (super.level.helpShown) {
                        if (key == FIRE) {
                            super.level.helpShown = false;
                            super.level.dialog = null;
                            return;
                        }
                        break;
                    }
                    else {
                        super.level.dialogKey(key);
                        return;
                    }
                }
                break;
            }
            else if (key == -7) {
                if (super.level.state == 1) {
                    if (super.currentChar == 79 && super.level.getPhase() == 3) {
                        super.level.request = 2;
                        return;
                    }
                    if (super.level.skippable) {
                        super.level.request = 1;
                        return;
                    }
                    super.level.request = 3;
                    return;
                }
                break;
            }
            else {
                super.level.handleKey(key);
                return;
            }
        }
        case 10: {
            if (key == FIRE) {
                super.resultImage = null;
                super.previewImage = null;
                this.releaseLevel();
                super.portraitImage = null;
                if (super.practiceMode == 1) {
                    this.setScreen(21);
                    super.initScreen = 1;
                }
                else if (super.levelsInStage != 3) {
                    super.messageType = 5;
                    this.setScreen(17);
                    super.initScreen = 1;
                }
                else {
                    ++super.zone;
                    super.zone %= 4;
                    ++super.stagesCleared;
                    super.levelsInStage = 0;
                    super.messageType = 2;
                    if (super.stagesCleared == 4) {
                        this.setScreen(5);
                        super.initScreen = 1;
                        super.zone = 4;
                        super.mapComplete = false;
                        super.mapStep = -1;
                        super.initScreen = 1;
                        super.mapTimer = 10;
                        try {
                            Thread.sleep(1000L);
                        }
                        catch (Exception e4) {}
                        super.stageChosen = true;
                    }
                    else {
                        super.mapComplete = false;
                        super.messageType = 4;
                        this.changeScreen(17);
                    }
                    super.initScreen = 1;
                    System.gc();
                }
                super.resultImage = null;
                super.screenCache = null;
                return;
            }
            break;
        }
        case 11: {
            if (super.level.dialog != null && super.level.dialogTimer < 0) {
                if (super.level.helpShown) {
                    if (key == FIRE) {
                        super.level.helpShown = false;
                        super.level.dialog = null;
                        return;
                    }
                    break;
                }
                else {
                    super.level.dialogKey(key);
                    return;
                }
            }
            break;
        }
        case 13: {
            if (key == FIRE) {
                super.initials = null;
                super.score = super.crystals * (4 - (super.difficultyIndex + 1)) * super.ticketCounts[2] + (4 - (super.difficultyIndex + 1)) * (super.ticketCounts[2] / 5) * (4 - (super.difficultyIndex + 1)) - (super.mistakes * (super.difficultyIndex + 1) * super.mistakeCost + super.ticketCounts[1] * (super.difficultyIndex + 1));
                if (super.score < 0) {
                    super.score = 0;
                }
                if (super.score > 9999) {
                    super.score = 9999;
                }
                if (super.ticketCounts[2] < 100) {
                    super.initScreen = 1;
                    super.messageType = 3;
                    this.changeScreen(17);
                    return;
                }
                super.initScreen = 1;
                super.messageType = 7;
                this.changeScreen(17);
                return;
            }
            break;
        }
        case -25: {
            if (key == RIGHT) {
                if (this.helpLinesPerPage + this.helpScroll < this.helpText.length()) {
                    this.helpScroll += this.helpLinesPerPage;
                    return;
                }
                break;
            }
            else if (key == LEFT) {
                if (this.helpScroll != 0) {
                    this.helpScroll -= this.helpLinesPerPage;
                    return;
                }
                break;
            }
            else {
                if (key == -7) {
                    this.helpText = null;
                    this.setScreen(0);
                    return;
                }
                break;
            }
        }
        case 14:
        case 15: {
            super.counter = 0;
            super.initScreen = 1;
            this.setScreen(-16);
            return;
        }
        case 17: {
            if (key == FIRE) {
                this.removeButton(63);
                this.removeButton(64);
                switch (super.messageType) {
                    case 0: {
                        this.setScreen(3);
                        return;
                    }
                    case 1: {
                        this.setScreen(5);
                        return;
                    }
                    case 2: {
                        this.setScreen(6);
                        return;
                    }
                    case 3: {
                        this.setScreen(-16);
                        return;
                    }
                    case 4: {
                        this.setScreen(5);
                        super.mapTimer = 10;
                        try {
                            Thread.sleep(1000L);
                        }
                        catch (Exception e3) {}
                        super.stageChosen = true;
                        return;
                    }
                    case 5: {
                        this.setScreen(6);
                        return;
                    }
                    case 7: {
                        super.portraitImage = null;
                        super.resultImage = null;
                        this.setScreen(14);
                        return;
                    }
                    case 8: {
                        this.releaseLevel();
                        this.endGame(false);
                        return;
                    }
                    case 9: {
                        this.startFirstLevel();
                        return;
                    }
                    case 10: {
                        if (super.crystals == 0) {
                            BaseCanvas.resetProgress();
                            this.endGame(false);
                            return;
                        }
                        this.startDome();
                        return;
                    }
                }
                return;
            }
            else if (key == -7) {
                switch (super.messageType) {
                    case 0: {
                        super.menuIndex = 0;
                        this.setScreen(0);
                        return;
                    }
                    case 6: {
                        super.menuIndex = 0;
                        this.setScreen(0);
                        return;
                    }
                }
                return;
            }
            else if (key == UP) {
                super.scrollSpeed = 5;
                return;
            }
            else {
                if (key == DOWN) {
                    super.scrollSpeed = -5;
                    return;
                }
                break;
            }
        }
        case 21: {
            if (key == UP) {
                --super.menuIndex;
                if (super.menuIndex == -1) {
                    super.menuIndex = 3;
                }
            }
            else if (key == DOWN) {
                ++super.menuIndex;
                super.menuIndex = super.menuIndex % 4;
            }
            else if (key == RIGHT) {
                super.previewImage = null;
                ++super.zone;
                super.zone %= super.zoneNames.length - 1;
            }
            else if (key == LEFT) {
                super.previewImage = null;
                --super.zone;
                if (super.zone == -1) {
                    super.zone += super.zoneNames.length - 1;
                }
            }
            else if (key == -7) {
                super.initScreen = 1;
                this.releaseLevel();
                super.previewImage = null;
                super.previewFrame = null;
                super.partImages = null;
                super.menuIndex = 1;
                this.setScreen(0);
            }
            else {
                if (key == FIRE) {
                    super.practiceMode = 1;
                    super.loadRequested = 1;
                    super.currentChar = this.findCurrentChar();
                    super.screenCache = null;
                    super.screenImage = null;
                    super.levelImage = null;
                    this.setScreen(8);
                    super.initScreen = 1;
                    return;
                }
                if (key == -6) {
                    ++super.practiceMode;
                    super.practiceMode %= 2;
                }
            }
            super.currentChar = this.findCurrentChar();
            return;
        }
        case 1:
        case 2:
        case 16:
        case 19:
        case 20: {
            break;
        }
        case 100: {
            return;
        }
        case 6: {
            if (key == LEFT) {
                do {
                    --super.menuIndex;
                    if (super.menuIndex == -1) {
                        super.menuIndex = super.menuIndex + 4;
                    }
                    super.currentChar = this.findCurrentChar();
                } while (super.currentChar < 65 || super.currentChar > 85);
            }
            else if (key == RIGHT) {
                do {
                    ++super.menuIndex;
                    super.menuIndex = super.menuIndex % 4;
                    super.currentChar = this.findCurrentChar();
                } while (super.currentChar < 65 || super.currentChar > 85);
            }
            else if (key == FIRE) {
                if (super.currentChar < 65 || super.currentChar > 85) {
                    return;
                }
                super.cursor = 0;
                super.mapImage = null;
                super.previewImage = null;
                super.previewFrame = null;
                super.screenCache = null;
                System.gc();
                super.initScreen = 1;
                super.mapStep = 0;
                this.setScreen(7);
            }
            super.currentChar = this.findCurrentChar();
            return;
        }
    }
}
            


    // Slides the four door sprites apart while animating the transition sprite, then starts the game.
    private void playDoorTransition(Graphics graphics) {
        super.transitionActive = 1;
        for (int i = 0; i < getHeight() / 6; i++) {
            super.zoneSprites[0]
                    .setPosition(super.zoneSprites[0].x - getHeight() / 30,
                    super.zoneSprites[0].y - getHeight() / 15);
            super.zoneSprites[1]
                    .setPosition(super.zoneSprites[1].x + getHeight() / 30,
                    super.zoneSprites[1].y - getHeight() / 15);
            super.zoneSprites[2]
                    .setPosition(super.zoneSprites[2].x + getHeight() / 30,
                    super.zoneSprites[2].y + getHeight() / 15);
            super.zoneSprites[3]
                    .setPosition(super.zoneSprites[3].x - getHeight() / 30,
                    super.zoneSprites[3].y + getHeight() / 15);
            if (i < 12) {
                super.domeSprite.setFrame(i / 2);
            }
            graphics.setColor(-16777216);
            drawZoneMap(graphics);
            flushGraphics();
            try {
                Thread.sleep(10L);
            } catch (Exception e1) {}
        }
        super.transitionDone = true;
        super.transitionActive = 0;
        super.stage = 1;
        startDome();
    }

    // Creates the current mini-game on first call, then steps and draws it each frame.
    private void runGame() {
        if (super.level == null) {
            super.stage = 1;
            super.subStage = 0;
            try {
                switch (super.currentChar) {
                    case 65:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 67:
                        super.level = new MiniGame(this, super.zone, 0, 0);
                        break;
                    case 71:
                        super.level = new MiniGame(this, super.zone);
                        break;
                    case 72:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0);
                        break;
                    case 73:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0);
                        break;
                    case 74:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0);
                        break;
                    case 75:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 77:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 78:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 79:
                        super.level = new MiniGame(this, super.zone, 0);
                        break;
                    case 82:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0);
                        break;
                    case 83:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 84:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 85:
                        super.level = new MiniGame(this, super.zone, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    default:
                        super.level = new MiniGame(this, super.zone);
                }
            } catch (Exception e1) {}
            if (super.practiceMode == 0) {
                // Shift the chosen game's code character in the zone's list
                super.zoneGames[super.zone][super.category] = super.zoneGames[super.zone][super.category]
                        .replace(super.zoneGames[super.zone][super.category].charAt(super.charIndex),
                        (char) (super.zoneGames[super.zone][super.category].charAt(super.charIndex) - 30));
                super.level.totalTicks += (super.stagesCleared - 1) * 20 * super.fps;
                super.level.y += (super.stagesCleared - 1) * 20 * super.fps;
            }
            try {
                super.level.init();
            } catch (Exception e1) {}
            try {
                Thread.sleep(100L);
            } catch (Exception e1) {}
            super.loadProgress = 0;
        }
        if (super.screen == 11 && super.level.dialog != null && super.level.dialogTimer != -1) {
            super.level.dialogTimer--;
        }
        if (super.pauseState == 0 && super.level.dialog == null) {
            try {
                switch (super.currentChar) {
                    case 71:
                    case 76:
                    case 77:
                    case 78:
                    case 82:
                    case 83:
                    case 85:
                        super.level.doubleStep = true;
                        for (int i = 0; i < 2; i++) {
                            super.level.update();
                        }
                        break;
                    default:
                        super.level.doubleStep = false;
                        super.level.update();
                        break;
                }
            } catch (Exception e1) {
                System.out.println("Borken");
            }
        }
        drawGame(super.graphics);
        super.keyRight = 0;
        super.keyLeft = 0;
        super.keyDown = 0;
        super.keyUp = 0;
    }

    // Takes the frames counted over the last second, capped at the target rate.
    private int updateFps() {
        super.measuredFps = 0;
        super.lastSecondTime = System.currentTimeMillis();
        super.measuredFps = super.frameCount;
        if (super.measuredFps > super.fps) {
            super.measuredFps = super.fps;
        }
        super.frameCount = 0;
        return super.measuredFps;
    }

    private void drawGame(Graphics graphics) {
        if (super.lastSecondTime == 0L) {
            super.lastSecondTime = System.currentTimeMillis();
        }
        super.currentTime = System.currentTimeMillis();
        if (super.currentTime - super.lastSecondTime >= 1000L) {
            updateFps();
        }
        super.level.render(graphics);
        super.level.paint(graphics);
    }

    // Plays a countdown tune whenever the remaining seconds reach a multiple of five.
    public final void updateCountdownMusic() {
        // A tune that has ended is let go, so the next countdown tune can start.
        if (super.player != null && !super.player.isPlaying()) {
            closePlayer();
        }
        if (super.player == null && super.musicInterrupted == 0 && super.pauseState == 0) {
            super.secondsLeft = (int) (((DomeLevel) super.level).timeLimit - ((DomeLevel) super.level).elapsedMillis / 1000L);
            super.announcedSeconds = super.secondsLeft - super.secondsLeft % 5;
            if (super.secondsLeft == super.announcedSeconds && super.announcedSeconds != 0) {
                InputStream stream = Sprite.openResource(new StringBuffer().append("/dome/crystalMazeDome").append(super.announcedSeconds)
                        .append("secs.mid").toString());
                super.player = new Sprite(0, 0, 0, 0, 0, 0, 0);
                super.player.loadSound(stream, "audio/midi", super.volume);
                if (super.musicMode == 1) {
                    super.player.setLoopMode(1);
                }
            }
        }
    }

    protected final void hideNotify() {
        if (super.screen == 11 || super.screen == 9) {
            super.pauseCursor = 0;
            super.pauseState = 1;
        }
        if (super.player != null && super.player.isPlaying()) {
            super.musicInterrupted = 1;
            super.player.stop();
            closePlayer();
        }
    }

    protected final void showNotify() {
        super.musicInterrupted = 0;
        // Returning to any other screen except -16 calls playMusic(-1).
        if (super.screen != 11 && super.screen != 9 && super.screen != -16) {
            playMusic(-1);
        }
    }


	// Returns the red (0), green (1) or blue (2) byte of the selected player's packed colour.
	public final byte getColorChannel(byte channel) {
		if (playerColors == null)
			return 3;
		if (channel == 0)
			return (byte) (playerColors[selection] >> 16 & 0xFF);
		if (channel == 1)
			return (byte) (playerColors[selection] >> 8 & 0xFF);
		if (channel == 2)
			return (byte) (playerColors[selection] & 0xFF);
		return -1;
	}


	private void drawCarousel(Graphics g, Image[] portraits, boolean teamSelect) {
		if (initScreen == 1) {
			initScreen = 0;
			headerImages = new Image[5];
			headerImages[0] = renderText(statLabels[1], font, -1, true);
			headerImages[1] = renderText(statLabels[2], font, -1, true);
			headerImages[2] = renderText(statLabels[3], font, -1, true);
			headerImages[3] = renderText(menuTexts[7], font, -1, true);
			headerImages[4] = renderText("Buy Out", font, -1, true);
			if (cursor == 0) {
				// skip forward past entries that are already locked in
				while (lockedIn[selection] == 1) {
					selection++;
					selection %= lockedIn.length;
				}
			}
			if (behindPlayer == null)
				behindPlayer = Sprite.loadImage("/mainMenu/behindPlayer.png");
			initScreen = 0;
		}
		if (cursor == 1) {
			removeButton(22);
			removeButton(21);
		}
		if (!teamSelect) {
			addButton(4, "<<", getWidth() / 2 - margin, getHeight() - buttonImages[0].getHeight() - margin * 2, 101, 8);
			addButton(4, ">>", getWidth() / 2 + margin, getHeight() - buttonImages[0].getHeight() - margin * 2, 99, 9);
		} else {
			addButton(4, "<<", getWidth() / 2 - margin, getHeight() - buttonImages[0].getHeight() - margin * 2, 101, 21);
			addButton(4, ">>", getWidth() / 2 + margin, getHeight() - buttonImages[0].getHeight() - margin * 2, 99, 22);
		}
		int elementX;
		int elementY;
		int spaceBreakX;
		int compBoxWidth;
		int compBoxHeight;
		int selectSectionHeight;
		int compBoxX;
		int selectSectionY;
		int selectSectionButtonHeight;
		int carouselHeight;
		int textY;
		elementY = screenHeight / 5;
		selectSectionY = elementY + portraits[selection].getHeight();
		spaceBreakX = screenWidth / 3;
		portraits[selection].getWidth();
		elementX = screenWidth / 2;
		compBoxWidth = (portraits[selection].getWidth() / 2) + 10;
		compBoxHeight = portraits[selection].getHeight() / 3;
		compBoxX = spaceBreakX - compBoxWidth / 2;
		selectSectionButtonHeight = selectSectionY + compBoxHeight;
		selectSectionHeight = font.lineSpacing() * 4;
		carouselHeight = elementY + portraits[selection].getHeight() / 2;
		g.setColor(16777215);
		g.drawRect(compBoxX, carouselHeight - compBoxHeight / 2, compBoxWidth, compBoxHeight);
		g.drawRect(screenWidth - compBoxX - compBoxWidth, carouselHeight - compBoxHeight / 2, compBoxWidth, compBoxHeight);
		g.drawLine(0, carouselHeight, compBoxX, carouselHeight);
		g.drawLine(screenWidth - compBoxX, carouselHeight, screenWidth, carouselHeight);
		g.drawLine(compBoxX + compBoxWidth, carouselHeight, screenWidth - compBoxX - compBoxWidth, carouselHeight);

		// vertical dividers below the select section
		g.drawLine(spaceBreakX, selectSectionButtonHeight + selectSectionHeight, spaceBreakX, screenHeight);

		g.drawLine(spaceBreakX * 2, selectSectionButtonHeight + selectSectionHeight, spaceBreakX * 2, screenHeight);

		// vertical dividers between the portraits and the select section
		g.drawLine(spaceBreakX, selectSectionY, spaceBreakX, selectSectionButtonHeight);

		g.drawLine(spaceBreakX * 2, selectSectionY, spaceBreakX * 2, selectSectionButtonHeight);

		/** selectSection */
		g.drawRect(compBoxX, selectSectionButtonHeight, screenWidth - compBoxX * 2, selectSectionHeight);
		g.drawLine(0, selectSectionButtonHeight + selectSectionHeight / 2, compBoxX,
				selectSectionButtonHeight + selectSectionHeight / 2);
		g.drawLine(screenWidth - compBoxX, selectSectionButtonHeight + selectSectionHeight / 2, screenWidth,
				selectSectionButtonHeight + selectSectionHeight / 2);
		if (!teamSelect) {
			textY = selectSectionButtonHeight + font.lineSpacing() / 2;
			textY += font.drawText(g, elementX, textY, characterNames[selection], 1, 1);
			textY += font.drawText(g, elementX, textY, characterDescriptions[selection], 1, 1);
			font.drawText(g, elementX, textY, characterTitles[selection], 1, 1);
		} else {
			textY = selectSectionButtonHeight + font.lineSpacing() / 2;
			textY += font.drawText(g, elementX, textY, challengerNames[selection], 1, 1);
			if (lockedIn[selection] == 0) {
				font.drawText(g, elementX, textY, challengerDescriptions[selection], 1, 1);
			} else {
				font.drawText(g, elementX, textY, "Locked In!", 1, 1);
			}
		}
		// left half of the portrait, then its right half, each clipped to half the image width
		g.setClip(spaceBreakX - portraits[selection].getWidth() / 2 / 2, 0, portraits[selection].getWidth() / 2,
				screenHeight);
		g.drawImage(portraits[selection], spaceBreakX - portraits[selection].getWidth() / 2 / 2, elementY,
				Graphics.LEFT | Graphics.TOP);

		g.setClip(spaceBreakX * 2 - portraits[selection].getWidth() / 2 / 2, 0,
				portraits[selection].getWidth() / 2, screenHeight);
		g.drawImage(portraits[selection], spaceBreakX * 2 - portraits[selection].getWidth() / 2 / 2
				- portraits[selection].getWidth() / 2, elementY, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, screenWidth, screenHeight);
		if (lockedIn[selection] == 1) {
			if (lockedInImage == null)
				lockedInImage = Sprite.loadImage("/mainMenu/lockedIn.png");
			g.drawImage(lockedInImage, spaceBreakX, carouselHeight, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(lockedInImage, spaceBreakX * 2, carouselHeight, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private void drawPracticeMenu(Graphics g) {
		int elementY;
		if (initScreen == 1) {
			menuTick = 0;
			fontImageNames = null;
			fontDataNames = null;
			initScreen = 0;
			// Any exception here skips the remaining loading steps, including the reset of
			// loading.
			try {
				loadProgress = 0;
				loading = 1;
				headerImages = new Image[zoneNames.length];
				for (cursor = 0; cursor < zoneNames.length; cursor++) {
					headerImages[cursor] = renderText(zoneNames[cursor], titleFont, zoneColors[cursor][0], true);
				}

				loadProgress = 60;
				gameNames = new String[20];
				gameNames = Sprite.split(Sprite.openText("/commonFiles/gameNames.txt", this).getLine(0), ';',
						false);

				listEntryImages = new Image[gameNames.length];
				entryLabelImages = new Image[gameNames.length];
				entryIconImages = new Image[gameNames.length];
				entryPreviewImages = new Image[gameNames.length];
				entryDetailImages = new Image[gameNames.length];

				for (cursor = 0; cursor < gameNames.length; cursor++) {
					listEntryImages[cursor] = renderText(gameNames[cursor], font, -1, true);
					loadProgress += 10;
				}
				// menuState serves as a running index into entryLabelImages here. The total of all
				// characters in zoneGames over four columns must not exceed
				// gameNames.length.
				menuState = 0;

				for (cursor = 0; cursor < zoneNames.length - 1; cursor++) {
					for (columnIndex = 0; columnIndex < 4; columnIndex++) {
						for (lineIndex = 0; lineIndex < zoneGames[cursor][columnIndex].length(); lineIndex++) {
							entryLabelImages[menuState] = renderText(categoryNames[columnIndex], font, -1, true);
							menuState++;
							loadProgress += 5;
						}
					}
				}
				if (menuArrow == null)
					menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");

				System.gc();
				loadProgress = 360;
				Thread.sleep(100);
				loading = 0;
			} catch (Exception e) {

			}
			columnIndex = 0;
			initScreen = 0;
			if (scrollOffsets[0] == -1)
				scrollOffsets[0] = -20 * listEntryImages[0].getHeight() + getHeight() / 10 * 7;
			menuState = font.lineHeight() * 3;
			currentChar = findCurrentChar();
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 57);
			addSoftKey(1, "Back", 26);
		}
		int y = font.lineHeight();
		g.setColor(16777215);
		y += titleFont.drawString(screenTitles[5], g, getWidth() / 2 - titleFont.textWidth(screenTitles[5]) / 2,
				y);
		g.setColor(zoneColors[zone][0]);
		y += font.lineSpacing();
		y += titleFont.drawStringShadowed(zoneNames[zone], g,
				getWidth() / 2 - titleFont.textWidth(zoneNames[zone]) / 2, y);
		elementY = y;
		drawCategoryHeader(g, zoneNames[zone], elementY);
		addButton(3, "<<", margin, elementY - margin, 99, 43);
		addButton(3, ">>", getWidth() - margin, elementY - margin, 101, 44);
		drawFrame(g, getWidth() / 16, elementY, getWidth() / 16 * 14, buttonImages[0].getHeight() * 4);
		for (cursor = 0; cursor < 4; cursor++) {
			// Each zone owns a block of five entries and the first four are listed. Zone 2
			// shows entries 10 to 13, so gameNames needs at least zone * 5 + 4 items.
			// Button ids run from 38 to 41.
			addButton(0, gameNames[cursor + zone * 5], getWidth() / 2, elementY + (cursor == 0 ? 1 : 0), 107,
					38 + cursor);
			elementY += buttonImages[0].getHeight();
			if (cursor != menuIndex) {
				unhighlightButton(38 + cursor);
			} else {
				highlightButton(38 + cursor);
			}
		}

		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		if (robImage == null)
			robImage = Sprite.loadImage("/mainMenu/rob.png");
	}

	private void drawPlayerSelect(Graphics g) throws Exception {
		if (initScreen == 1) {
			loading = 1;
			loadProgress = 0;
			if (characterImages == null) {
				characterImages = new Image[8];
				for (int i = 0; i < characterImages.length; i++) {
					characterImages[i] = Sprite.loadImage(("/mainMenu/P" + (i + 1)) + ".png");
					loadProgress += 15;
				}
			}

			behindPlayer = Sprite.loadImage("/mainMenu/behindPlayer.png");
			loadProgress = 360;
			Thread.sleep(100);
			loading = 0;
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 10);
			addSoftKey(1, "Back", 11);
		}
		g.setColor(16777215);
		titleFont.drawString(screenTitles[0], g, getWidth() / 2 - titleFont.textWidth(screenTitles[0]) / 2,
				titleFont.lineHeight());

		try {
			drawCarousel(g, characterImages, false);
		} catch (Exception e) {
		}
	}

	private void drawTeamMemberSelect(Graphics g) {
		if (initScreen == 1)
			addSoftKey(1, "Back", 55);
		if (lockedIn[selection] == 1) {
			addButton(2, "Buy Out", getWidth() / 2, getHeight() - margin, 103, 20);
		} else {
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 20);
		}
		drawCarousel(g, challengerImages, true);
		if (cursor == 1) {
			if (dialogLines == null) {
				if (crystals == 0) {
					dialogLines = wrapText((optionLabels[crystalPrefixIndex] + crystals) + optionLabels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/noCrystals.txt"), getWidth() / 8 * 6, dialogLines);
					dialogLines = wrapText((optionLabels[crystalPrefixIndex] + crystals) + optionLabels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/noCrystals.txt"), getWidth() / 8 * 6, dialogLines);
				} else {
					// one of three message files, picked by the clock
					dialogLines = wrapText((optionLabels[crystalPrefixIndex] + crystals) + optionLabels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/lockedIn" + (System.currentTimeMillis()) % 3
									+ ".txt"), getWidth() / 8 * 6, dialogLines);
				}
				confirmChoice = 0;
			}
			g.setColor(255 << 16 | 255 << 8 | 255);
			drawDialogBackground(g);
			if (menuArrow == null)
				menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");
			g.setColor(zoneColors[zone][0]);
			g.fillRect(getWidth() / 8 - 2, getHeight() / 4 - 2, getWidth() / 8 * 6 + 4, getHeight() / 2 + 4);
			g.setColor(0);
			g.fillRect(getWidth() / 8, getHeight() / 4, getWidth() / 8 * 6, getHeight() / 2);
			g.setColor(255 << 16 | 255 << 8 | 255);
			for (lineIndex = 0; (lineIndex < dialogLines.length) && (dialogLines[lineIndex] != null)
					&& (dialogLines[lineIndex] != ""); lineIndex++) {
				font.drawString(dialogLines[lineIndex], g,
						getWidth() / 2 - font.textWidth(dialogLines[lineIndex]) / 2,
						(getHeight() / 4) + (font.lineHeight() * (lineIndex + 1)));
			}
			// The No/Yes choice is shown only when the player has crystals. confirmChoice 0 puts
			// the red arrow on "No" and 1 puts it on "Yes".
			if (crystals != 0) {
				if (confirmChoice == 0) {
					g.setColor(255 << 16 | 0 << 8 | 0);
					g.drawImage(menuArrow, getWidth() / 2 - 5 - font.textWidth("No") / 2,
							getHeight() / 4 * 3 - font.lineHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(255 << 16 | 255 << 8 | 255);
				}
				font.drawString("No", g, getWidth() / 2 - font.textWidth("No") / 2,
						getHeight() / 4 * 3 - font.lineHeight() - 5);
				if (confirmChoice == 1) {
					g.setColor(255 << 16 | 0 << 8 | 0);
					g.drawImage(menuArrow, getWidth() / 2 - 5 - font.textWidth("Yes") / 2, getHeight() / 4 * 3 - 5,
							Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(255 << 16 | 255 << 8 | 255);
				}
				font.drawString("Yes", g, getWidth() / 2 - font.textWidth("Yes") / 2, getHeight() / 4 * 3);
			}

		}
		g.setColor(16777215);
		titleFont.drawString(screenTitles[4], g, getWidth() / 2 - titleFont.textWidth(screenTitles[4]) / 2,
				titleFont.lineHeight());

	}

	private void startDome() {
		robImage = null;
		challengerImages = null;
		challengerDescriptions = null;
		challengerNames = null;
		playerColors = null;
		zoneGames = null;
		levelCache = null;
		System.gc();
		level = null;
		level = new DomeLevel(this, (short) 5);
		level.init();
		((DomeLevel) level).phaseTimer = (byte) (3 * difficulty);
		level.totalTicks = 5 * crystals * difficulty;
		BaseCanvas.resetKeys();
		changeScreen(11);
		initScreen = 0;
	}

	private void drawTeamPanel(Graphics g) {
		if (initScreen == 1) {
			initScreen = 0;
			addButton(2, "Next", getWidth() / 2, getHeight() - margin, 103, 12);
			addSoftKey(1, "Back", 13);
		}
		g.setColor(0);
		g.setColor(255 << 16 | 255 << 8 | 255);
		titleFont.drawString(screenTitles[1], g, getWidth() / 2 - titleFont.textWidth(screenTitles[1]) / 2,
				titleFont.lineHeight());

		int offset;
		offset = getWidth() / 2 - characterImages[selection].getWidth() / 2 * 5 / 2;
		g.setColor(255 << 16 | 255 << 8 | 255);
		g.setColor(zoneColors[4][0]);
		g.fillRect(offset - 2, titleFont.lineHeight() + 2, characterImages[0].getWidth() / 2 * 5 + 4, characterImages[0]
				.getHeight()
				+ 4 + font.lineHeight() * 8);
		g.setColor(0);
		g.fillRect(offset, titleFont.lineHeight() + 4, characterImages[0].getWidth() / 2 * 5, characterImages[0].getHeight()
				+ font.lineHeight() * 8);
		g.setColor(255 << 16 | 255 << 8 | 255);
		for (statIndex = 0; statIndex < gameNames.length; statIndex++) {
			font.drawString(gameNames[statIndex], g, offset + 4,
					titleFont.lineHeight() + 6 + font.lineHeight() * (statIndex + 1));
		}
		// one tab per team member, the selected one highlighted
		for (statIndex = 0; statIndex < (challengerIds).length; statIndex++) {
			if (statIndex == cursor) {
				g.setColor(11259375);
				g.fillRect(offset + statIndex * (characterImages[selection].getWidth() / 2),
						titleFont.lineHeight() + 4 + font.lineHeight() * 8,
						characterImages[0].getWidth(), characterImages[0].getHeight());
			}
			g.setColor(255 << 16 | 255 << 8 | 255);
			g.drawImage(challengerImages[statIndex], offset + statIndex * (characterImages[selection].getWidth() / 2),
					titleFont.lineHeight() + 4 + font.lineHeight() * 8, Graphics.LEFT | Graphics.TOP);
			g.drawRect(offset + statIndex * (characterImages[selection].getWidth() / 2),
					titleFont.lineHeight() + 4 + font.lineHeight() * 8, characterImages[selection]
					.getWidth(), 2 + characterImages[selection].getHeight());
		}
		g.fillRect(offset - 2, titleFont.lineHeight() + 5 + font.lineHeight() * 8 + characterImages[0].getHeight(),
				characterImages[0].getWidth() * 5 + 4, 4 + font.lineHeight());
		g.setColor(0);
		g.fillRect(offset, titleFont.lineHeight() + 5 + font.lineHeight() * 8 + characterImages[0].getHeight(),
				characterImages[0].getWidth() * 5, 2 + font.lineHeight());
		g.setColor(255 << 16 | 255 << 8 | 255);
		font.drawString(optionLabels[nameLabelIndex] + ": " + characterNames[(challengerIds)[cursor]], g,
				getWidth() / 3 - font.textWidth("Name: "), characterImages[0].getHeight() + titleFont.lineHeight() + 4
				+ font.lineHeight() * 9);
		font.drawStringShadowed(menuTexts[1], g, 5, getHeight() - 5);
	}

	static void drawAt(MenuCanvas canvas, Graphics g, byte variant) {
		canvas.drawLoadingScreen(g, variant);
	}

	static Graphics graphicsOf(MenuCanvas canvas) {
		return canvas.graphics;
	}

	private void drawLoadingScreen(Graphics g, byte variant) {
		if (hideLoading == 1)
			return;
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// right half is the background mirrored
		g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
				getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
		if (font != null) {
			if (screen == 9) {
				// On screen 9 the shown value is held at 90 or below, so 100% never appears
				// before loading ends.
				if (loadPercent >= 100)
					loadPercent = 90;
				font.drawText(g, getWidth() / 2, getHeight() - margin, "Loading.." + loadPercent + "%", 1, 0);
				return;
			}
			font.drawText(g, getWidth() / 2 - font.textWidth("Loading.") / 2, getHeight() - margin,
					"Loading" + loadingDots[(int) (System.currentTimeMillis() / 500L % 3L)], 0, 0);
		}
	}

}
