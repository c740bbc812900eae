import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends BaseCanvas implements Runnable {

  public Helper helper;

  String[] loadingDots = {
    ".",
    "..",
    "..."
  };

  private int pulseTick = 150;
  int helpScroll;
  int helpLinesPerPage;
  Sprite helpText;

  Image backgroundImage;
  String[] labels = new String[15];

  protected final void sizeChanged(int w, int h) {
    // Landscape hides the game and stops playback; portrait reloads the screen resources and,
    // outside states 0, 9 and 11, pauses and shows the pause menu.
    if (w > h) {

      // landscape mode
      hideNotify();
      orientationMode = 1;
      if (player != null) {
        if (player.isPlaying()) {
          resumePlayback = 1;
          player.stop();
          pauseGame();
        }
      }
    } else {

      // portrait mode
      screenWidth = getWidth();
      screenHeight = getHeight();
      orientationMode = 0;
      resumePlayback = 0;
      reloadResource(45);
      reloadResource(47);
      reloadResource(46);
      reloadResource(48);
      reloadResource(49);
      showNotify();
      if (currentState != 11 && currentState != 9 && currentState != 0) {
        if (player != null) {
          player.stop();
        }
        pauseGame();
        showPauseMenu(-1);
      }
    }
  }

  private void loadScores() {
    try {

      Sprite sprite = new Sprite(0, 0);
      sprite.storeName = "CM_SCORES";
      sprite.open();

      // retrieve the score set from RMS
      if (sprite.getSize() == 0) {
        // if the RMS is fresh bring in default score set
        updateScores(-1, -1, 'a');
      }
      bestTimes = sprite.getRecord(1);

      // retrieve the high score set
      // create the new score sets
      highScores = new String[5][2];

      // retrieve the record from the RMS
      byte[] challengeOne;
      // Record 2 must be exactly 5 entries of 9 bytes; any other length, or any failure, is
      // swallowed and leaves highScores with null entries.
      if ((challengeOne = sprite.getRecord(2)).length == 45) {
        // parse out the high score set
        int scorePosition = 0;
        for (byte offset = 0; offset < 45; offset += 9) {

          // retrieve the character name
          StringBuffer nameBuffer = new StringBuffer();
          byte charIndex;
          for (charIndex = 0; charIndex < 3; charIndex++) {
            nameBuffer.append((char) challengeOne[offset + charIndex]);
          }

          // retrieve the high score
          StringBuffer characterName = new StringBuffer();
          // charIndex is 3 here, so the pre-increment skips the separator at offset 3 and reads
          // offsets 4 to 8, trailing space included; updateScores trims it before parsing.
          while (++charIndex < 9) {
            characterName.append((char) challengeOne[offset + charIndex]);
          }
          highScores[offset / 9][0] = nameBuffer.toString();
          highScores[offset / 9][1] = characterName.toString();
        }
      } else {
        throw new Exception("RMS did not return the correct record");
      }
    } catch (Exception localException) {
    }
  }

  private void loadSettings() {

    Sprite sprite = new Sprite(0, 0);
    sprite.storeName = "CM_SCORES";
    sprite.open();

    // retrieve the settings record
    byte[] challengeOne;
    // Byte 99 marks saved settings; the 3-byte record seeded by updateScores starts with 0, so
    // defaults stay in place.
    if ((challengeOne = sprite.getRecord(4))[0] != 99) {
      // no settings saved in the record yet
      return;
    }
    soundOption = challengeOne[1];
    volume = challengeOne[2];
    vibrationOption = challengeOne[3];
    if (player != null) {
      player.setVolume(volume);
    }
  }

  private void saveSettings() {
    byte[] challengeOne = new byte[4];
    challengeOne[0] = 99;
    challengeOne[1] = soundOption;
    challengeOne[2] = (byte) volume;
    challengeOne[3] = vibrationOption;

    Sprite sprite = new Sprite(0, 0);
    sprite.storeName = "CM_SCORES";
    sprite.open();
    sprite.setRecord(challengeOne, 4);
  }

  private void saveGame() {
    byte[] challengeOne = new byte[16];

    counter = 0;
    while (counter < challengerIds.length) {
      // Ids are stored plus one so that id 0 can still be negated to mark a defeat; this also
      // keeps a saved game from being all zeros, which hasSavedGame relies on.
      challengeOne[counter] = (byte) challengerIds[counter];
      challengeOne[counter] = (byte) (challengeOne[counter] + 1);
      if (defeated[counter] == 1) {
        challengeOne[counter] = (byte) (challengeOne[counter] * -1);
      }
      counter++;
    }

    // Bytes 6 to 11 hold the current tier's challenge characters; restoreGame reads them back
    // using the default lengths, so the saved strings must keep those lengths.
    counter = 6;
    outerIndex = 0;
    while (outerIndex < challenges[currentTier].length) {
      innerIndex = 0;
      while (innerIndex < challenges[currentTier][outerIndex].length()) {
        challengeOne[counter] = (byte) challenges[currentTier][outerIndex].charAt(innerIndex);
        counter++;
        innerIndex++;
      }

      outerIndex++;
    }

    // The round is stored plus one; a stored 3 makes restoreGame advance to the next tier.
    challengeOne[12] = (byte) (currentRound + 1);

    challengeOne[13] = (byte) currentTier;

    challengeOne[14] = difficulty;

    challengeOne[15] = bossLevel;

    Sprite sprite = new Sprite(0, 0);
    sprite.storeName = "CM_SCORES";
    sprite.open();

    // retrieve the record from the RMS
    byte[] game;
    if ((game = sprite.getRecord(3)).length != 16) {
      // if the game record we found is corrupted use the first if we
      // can find it
      innerIndex = 1;
      while ((innerIndex <= sprite.getSize()) &&
        ((game = sprite.getRecord(innerIndex)).length != 16)) {
        innerIndex++;
      }
    }
    // now save it over the existing game
    sprite.setRecord(challengeOne, 3);
  }

  private boolean hasSavedGame() {
    try {

      // open the record store
      Sprite sprite = new Sprite(0, 0);
      sprite.storeName = "CM_SCORES";
      sprite.open();

      // retrieve the record from the RMS
      byte[] game;
      if ((game = sprite.getRecord(3)).length != 16) {
        // if the game record we found is corrupted use the first if we
        // can find it
        innerIndex = 1;
        while ((innerIndex <= sprite.getSize()) &&
          ((game = sprite.getRecord(innerIndex)).length != 16)) {
          innerIndex++;
        }
      }
      counter = 0;
      // Any nonzero byte counts as a saved game, so the all-zero record seeded by updateScores
      // reads as none.
      while (counter < game.length) {
        if (game[counter] != 0) {
          return true;
        }
        counter++;
      }
      return false;
    } catch (Exception localException) {
      try {
        // If the store cannot be read it is seeded with defaults; the status argument is ignored
        // when the score is -1.
        updateScores(-1, -1, '1');
      } catch (Exception localException1) {
      }
      return false;
    }
  }

  private void resetGame() {
    BaseCanvas.resetState();
    setActive(false);

    // set the game state
    setScreen(17);
    menuSelection = 0;

    // player options
    difficulty = 12;

    // game settings
    roundCache = null;
    opponentCache = null;
    playerCache = null;
  }

  private void setScreen(int screen) {
    switchScreen(screen);
  }

  private void restoreGame() {
    prepareGame();

    moveCount = 0;

    // open the record store
    Sprite sprite = new Sprite(0, 0);
    sprite.storeName = "CM_SCORES";
    sprite.open();

    // retrieve the record from the RMS
    byte[] game;
    if ((game = sprite.getRecord(3)).length != 16) {
      // if the game record we found is corrupted use the first if we
      // can find it
      innerIndex = 1;
      while ((innerIndex <= sprite.getSize()) &&
        ((game = sprite.getRecord(innerIndex)).length != 16)) {
        innerIndex++;
      }
    }

    // load the character portraits
    characterImages = new Image[8];
    for (int i = 0; i < characterImages.length; i++) {
      characterImages[i] = Sprite.loadImage("/mainMenu/P" + (i + 1) + ".png");
    }

    // load the challengers and set up their properties
    challengerImages = new Image[6];
    challengerNames = new String[6];
    challengerDescriptions = new String[6];
    challengerStats = new int[6];
    challengerScores = new int[6];
    defeated = new byte[6];
    challengerSlots = new short[6];
    challengerIds = new int[6];
    defeatedCount = 0;
    counter = 0;
    while (counter < 6) {
      // a negative id marks a defeated challenger
      if (game[counter] < 0) {
        game[counter] = (byte) (game[counter] * -1);
        defeated[counter] = 1;
        defeatedCount++;
      }
      game[counter] = (byte) (game[counter] - 1);
      challengerIds[counter] = game[counter];
      challengerSlots[counter] = (short) game[counter];
      // The restored id indexes the eight portraits, so it must fall in 0 to 7.
      challengerImages[counter] = characterImages[game[counter]];
      challengerNames[counter] = characterNames[game[counter]];
      challengerStats[counter] = characterStats[game[counter]];
      challengerDescriptions[counter] = characterDescriptions[game[counter]];

      counter++;
    }
    currentTier = (short) game[13];
    currentRound = game[12];
    difficulty = game[14];
    bossLevel = game[15];

    // set up the Challenges based on the info stored
    counter = 6;
    outerIndex = 0;
    // All tiers are reset to their defaults first, then only the current tier is overwritten from
    // the record.
    while (outerIndex < 4) {
      innerIndex = 0;
      while (innerIndex < 4) {
        challenges[innerIndex][outerIndex] = defaultChallenges[innerIndex][outerIndex];
        innerIndex++;
      }
      outerIndex++;
    }

    // restore the current tier's challenges from the saved record
    outerIndex = 0;
    while (outerIndex < defaultChallenges[currentTier].length) {
      challenges[currentTier][outerIndex] = "";
      innerIndex = 0;
      while (innerIndex < defaultChallenges[currentTier][outerIndex].length()) {
        challenges[currentTier][outerIndex] += ((char) game[counter]);
        counter++;
        innerIndex++;
      }
      outerIndex++;
    }

    // after the third round move on to the next tier and its boss
    if (currentRound == 3) {

      // reset the end of creep
      currentTier++;
      bossLevel++;

      // reset the creep round
      currentRound = 0;
    }

    // wrap around after the last tier
    currentTier = (short) (currentTier % 4);

    // we've restored a saved game
    gameRestored = 1;
  }//restoreGame()

  private void updateScores(int oldScore, int newScore, char status) {
    newRecord = false;

    // open the record store
    Sprite sprite = new Sprite(0, 0);
    sprite.storeName = "CM_SCORES";
    sprite.open();

    // we must initialize our settings
    if (newScore == -1) {

      // create a blank record
      sprite.addRecord(new byte[1]);

      // create a blank record
      sprite.addRecord(new byte[1]);

      // create a blank record
      sprite.addRecord(new byte[16]);

      // create a blank record
      sprite.addRecord(new byte[3]);

      // blank best-times record
      byte[] challengeOne = new byte[20];
      outerIndex = 0;
      while (outerIndex < challengeOne.length) {
        challengeOne[outerIndex] = 0;
        outerIndex++;
      }

      // default speed settings
      sprite.setRecord(challengeOne, 1);

      // store the default high scores
      String scores = "";
      outerIndex = 0;
      while (outerIndex < 5) {
        scores = scores + ("DEF" + " " + "0000" + " ");
        outerIndex++;
      }
      scores = "ABC" + " " + "0000" + " " +
        "DEF" + " " + "0000" + " " +
        "GHI" + " " + "0000" + " " +
        "JKL" + " " + "0000" + " " +
        "MNO" + " " + "0000" + " ";
      // The five default entries make exactly 45 bytes, the length loadScores accepts.
      sprite.setRecord(scores.getBytes(), 2);
      // we're done
      return;
    } else if (status == 'q') {
      byte[] challengeOne = sprite.getRecord(1);
      // Record 1 keeps one best value per index, where 0 means unset; a value is replaced only
      // when unset or when the new one is smaller.
      if (newScore >= challengeOne[oldScore] && challengeOne[oldScore] != 0) {
      } else {
        newRecord = true;
        challengeOne[oldScore] = (byte) newScore;
        sprite.setRecord(challengeOne, 1);
      }
    } else if (status == 'h') {
      // retrieve the record from the RMS
      byte[] challengeOne = sprite.getRecord(2);
      StringBuffer scores = new StringBuffer();
      boolean hasPlace = false;
      int charCount = 0;
      for (byte offset = 0; offset < 45; offset += 9) {
        // retrieve the character name
        StringBuffer nameBuffer = new StringBuffer();
        charCount = 0;
        while (charCount < 3) {
          nameBuffer.append((char) challengeOne[offset + charCount]);
          charCount++;
        }
        // retrieve the high score
        StringBuffer scoreString = new StringBuffer();
        while (++charCount < 9) {
          scoreString.append((char) challengeOne[offset + charCount]);
        }
        if (hasPlace == false) {
          // if we find a score at this slot that is
          // less than our current score
          if (newScore > Integer.parseInt(scoreString.toString().trim())) {
            // insert the new score at this slot
            if (newScore < 10) {
              scores.append(playerInitials.toString() + " 000" +
                newScore + " ");
            } else if (newScore < 100) {
              scores.append(playerInitials.toString() + " 00" +
                newScore + " ");
            } else if (newScore < 1000) {
              scores.append(playerInitials.toString() + " 0" +
                newScore + " ");
            } else {
              scores.append(playerInitials.toString() + " " +
                newScore + " ");
            }
            hasPlace = true;
          }
        }
        // move the old scores over
        scores.append(nameBuffer.toString() + ":" + scoreString.toString());
      }
      // save the new score set
      sprite.setRecord(scores.toString().substring(0, 45).getBytes(), 2);
    }
    // load the data from RMS
    loadScores();
  }

  public MenuCanvas(Display display, midlet app) {

    this.app = app;

    graphics = getGraphics();
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    soundOption = 0x1;
    currentState = -4;
    queueIndex = 0;
    while (queueIndex < queue.length) {
      // -1 marks an empty queue slot.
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

    // Any other GMG-Mode value leaves menuItemCount unchanged.
    if ((gmgMode.compareTo("On") == 0) || (gmgMode.compareTo("Slideshow") == 0)) {
      menuItemCount = 7;
    } else if (gmgMode.compareTo("Off") == 0) {
      menuItemCount = 6;
    }
  }

  public final void start() {
    running = true;
    Thread thread = new Thread(this);
    thread.start();
  }

  public final void stop() {
    // Only clears the flag; the worker thread is not joined.
    running = false;
  }
}
