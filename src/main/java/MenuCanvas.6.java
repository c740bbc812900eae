import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Screen drawing and key handling of the menu canvas; the remaining members of the class
// are kept in other files.
public final class MenuCanvas extends BaseCanvas implements Runnable {

  public MenuCanvas.Task task;

  private void paintGameIntro(final Graphics graphics) {
    if (super.initScreen == 1) {
      super.animFrame = 0;
      super.initScreen = 0;
      super.loading = 1;
      super.screenImage = null;
      super.textLines = new String[20];
      try {
        // If reading the names fails, the empty 20-entry array made above stays in place.
        super.textLines = Resources.split(Resources.openText("/commonFiles/gameNames.txt", this).getLine(0), ';', false);
      } catch (Exception e) {
      }
      super.textBuffer = new StringBuffer();
      if (super.playMode == 0) {
        super.textBuffer.append(new StringBuffer().append(super.playerNames[super.opponentIndex]).append(" you ").toString());
      } else {
        super.textBuffer.append("You ");
      }
      super.gameCounter = 0;
      super.slot = 0;
      int found = 0;
      // find the position of the current game type among the zone's games
      super.loopIndex = 0;
      // Scans up to four rows of the zone, each holding one or two game type characters, and
      // counts every entry passed until the current game type is found.
      while (super.loopIndex < 4) {
        super.charIndex = 0;
        while (super.charIndex < 2) {
          if (super.zoneGames[super.zone][super.loopIndex].charAt(super.charIndex) == super.gameType) {
            // Each zone owns five consecutive entries in the game names list, so the name index is
            // zone * 5 plus the games passed so far; zone 2 with three games before the match
            // gives 13.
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
        // The slot is only set on a match, so this stops the row scan once the game is found.
        if (found != 0 || super.slot != 0) {
          break;
        }
        super.loopIndex++;
      }
      String lockNote = "";
      if (super.gameType == 68 || super.gameType == 67 || super.gameType == 83 || super.gameType == 79) {
        lockNote = "This game has an automatic lock in $";
      }
      super.textBuffer.append(new StringBuffer().append("are going to play a ").append(super.categoryNames[super.category])
          .append(" game ").append(super.textLines[super.slot]).append("$").append(lockNote).toString());
      String intro = super.textBuffer.toString();
      String withZoneText = new StringBuffer().append(intro)
          .append(getText(new StringBuffer().append("/data/zone").append(super.zone).append("").append(0).append("")
              .append((char) super.gameType).toString())).toString();
      String text = new StringBuffer().append(withZoneText).append("$").toString();
      if (super.playMode != 0) {
        prepareGameInfo();
        // Attempts are stored four per zone; zone 2 with gameSlot 1 reads entry 9.
        if (super.attemptsLeft[super.zone * 4 + super.gameSlot] == 0) {
          text = new StringBuffer().append(text).append("+").append(super.messages[super.msgCountZero]).toString();
        } else {
          text = new StringBuffer().append(text).append("+").append(super.messages[super.msgCountPrefix])
              .append(super.attemptsLeft[super.zone * 4 + super.gameSlot]).append(super.messages[super.msgCountSuffix]).toString();
        }
      }
      super.textBuffer = new StringBuffer();
      switch (super.gameType) {
        // These two game types use one help file per zone; the others share one file per type.
        case 71:
        case 82:
          // Integer division first: a 240 pixel wide screen wraps at 17 * 11 = 187 pixels.
          super.helpLines = wrapText(Resources.readText(this,
              new StringBuffer().append("/commonFiles/help").append((char) super.gameType).append(super.zone)
                  .append(".txt").toString()), getWidth() / 14 * 11, super.helpLines);
          break;
        default:
          super.helpLines = wrapText(Resources.readText(this,
              new StringBuffer().append("/commonFiles/help").append((char) super.gameType).append(".txt")
                  .toString()), getWidth() / 14 * 11, super.helpLines);
          break;
      }
      // At 240 pixels the intro wraps at 15 * 10 = 150 pixels.
      super.textLines = wrapText(text, super.screenWidth / 16 * 10, super.textLines);
      super.textHeight = 0;
      super.loopIndex = 0;
      // Height counts lines up to the first empty one, plus one extra line.
      while (super.loopIndex < super.textLines.length && !super.textLines[super.loopIndex].equals("")) {
        super.textHeight += super.font.getHeight();
        super.loopIndex++;
      }
      super.textHeight += super.font.getHeight();
      // The game search above reused slot, so it and the other shared indices are cleared before
      // they are used for navigation.
      super.slot = 0;
      super.subIndex = 0;
      super.flatIndex = 0;
      if (super.arrowImage == null) {
        super.arrowImage = Resources.loadImage("/mainMenu/arrowBounce.png");
        // Transform 3 rotates the arrow by 180 degrees.
        super.arrowImageFlipped = Image.createImage(super.arrowImage, 0, 0, super.arrowImage.getWidth(), super.arrowImage.getHeight(), 3);
      }
      super.tabletImage = null;
      super.visibleLines = 15;
      super.scrollOffset = 0;
      // The visible text area is fixed at 15 lines.
      super.viewHeight = super.visibleLines * super.font.getLineSpacing();
      super.loading = 0;
    }
    if (super.showHelp == 0) {
      if (super.playMode == 1) {
        addTextButton(1, "Back", super.margin, getHeight() - super.margin, 99, 24);
      } else {
        removeButton(24);
      }
      if (super.helpIcon == null) {
        super.helpIcon = Resources.loadImage("/mainMenu/help.png");
      }
      addTextButton(2, "Begin", getWidth() / 2, getHeight() - super.margin, 103, 23);
      addImageButton(1, super.helpIcon, getWidth() - super.margin, getHeight() - super.margin, 101, 76);
    } else {
      removeButton(23);
      removeButton(76);
      addTextButton(1, "Back", super.margin, getHeight() - super.margin, 99, 24);
    }
    // Setting the colour ignores the top byte, so this is black. -1 gives white and 11141120 gives
    // dark red.
    graphics.setColor(-16777216);
    if (super.showHelp == 0) {
      // The down button uses contentBottom from the previous frame, since it is only updated after
      // the text is drawn below.
      if (super.scrollOffset != 0) {
        addTextButton(4, "&&", getWidth() / 2 - super.margin, super.viewHeight + super.margin * 3, 109, 65);
      } else {
        removeButton(65);
      }
      if (super.contentBottom > super.viewHeight) {
        addTextButton(4, "^^", getWidth() / 2 + super.margin, super.viewHeight + super.margin * 3, 111, 66);
      } else {
        removeButton(66);
      }
      graphics.setColor(super.zoneColors[super.zone][0]);
      drawPanel(graphics, super.screenWidth / 16, super.margin, super.screenWidth / 16 * 14, super.visibleLines * super.font.getLineSpacing());
      // The clip starts one pixel below the panel top and is one pixel shorter, which keeps the
      // text inside the panel.
      graphics.setClip(getWidth() / 16, super.margin + 1,
          getWidth() / 16 * 14, super.font.getLineSpacing() * super.visibleLines - 1);
      int y = super.margin + super.scrollOffset;
      graphics.setColor(11141120);
      // An empty line is drawn only when the next line has text, so runs of blank lines shrink to
      // one. The last entry is never drawn.
      for (int line = 0; line < super.textLines.length - 1; line++) {
        if (super.textLines[line].length() != 0 || super.textLines[line + 1].length() != 0) {
          y += super.font.drawWrapped(graphics, getWidth() / 2, y, super.textLines[line], 1, 1);
        }
      }
      // Keeps the y reached after the last line so the next frame can tell whether the text runs
      // past the visible area.
      super.contentBottom = y;
      // Resets the clip to the whole screen so later drawing in the frame is not cut to the text
      // panel.
      graphics.setClip(0, 0, getWidth(), getHeight());
      graphics.setColor(-16777216);
      return;
    }
    int lineCount = countLines(super.helpLines);
    drawPanel(graphics, super.screenWidth / 16, getHeight() / 20, super.screenWidth / 16 * 14, lineCount * super.font.getLineSpacing());
    for (int line = 0; line < super.helpLines.length; line++) {
      graphics.setColor(-1);
      if (!super.helpLines[line].equals("")) {
        super.font.drawString(super.helpLines[line], graphics,
            getWidth() / 2 - super.font.stringWidth((Object) super.helpLines[line]) / 2,
            1 + getHeight() / 20 + super.titleFont.getHeight() * (line + 1));
      }
    }
  }

  /**
   * Draws up to twelve crystals at fixed offsets from x, y. Counts above twelve draw nothing
   * extra. Anchor 3 centres each image on its point. This uses the shared loopIndex, so it cannot
   * run inside another loop over that field.
   */
  private void drawCrystals(final Graphics graphics, final int x, final int y) {
    if (super.crystalImage == null) {
      super.crystalImage = Resources.loadImage("/mainMenu/tabletCrystal.png");
    }
    super.loopIndex = 0;
    while (super.loopIndex < super.crystals) {
      switch (super.loopIndex) {
        case 0:
          graphics.drawImage(super.crystalImage, x + 80, y + 56, 3);
          break;
        case 1:
          graphics.drawImage(super.crystalImage, x + 110, y + 56, 3);
          break;
        case 2:
          graphics.drawImage(super.crystalImage, x + 57, y + 72, 3);
          break;
        case 3:
          graphics.drawImage(super.crystalImage, x + 95, y + 80, 3);
          break;
        case 4:
          graphics.drawImage(super.crystalImage, x + 133, y + 72, 3);
          break;
        case 5:
          graphics.drawImage(super.crystalImage, x + 50, y + 95, 3);
          break;
        case 6:
          graphics.drawImage(super.crystalImage, x + 140, y + 95, 3);
          break;
        case 7:
          graphics.drawImage(super.crystalImage, x + 95, y + 109, 3);
          break;
        case 8:
          graphics.drawImage(super.crystalImage, x + 57, y + 117, 3);
          break;
        case 9:
          graphics.drawImage(super.crystalImage, x + 133, y + 117, 3);
          break;
        case 10:
          graphics.drawImage(super.crystalImage, x + 80, y + 132, 3);
          break;
        case 11:
          graphics.drawImage(super.crystalImage, x + 110, y + 132, 3);
          break;
        default:
          break;
      }
      super.loopIndex++;
    }
  }

  /**
   * The result codes are 1 for a win, 2 for a lock and 3 for no gain. Images and the Next button
   * are set up only on the first paint after initScreen is set.
   */
  private void paintPostGame(final Graphics graphics) {
    if (super.initScreen == 1) {
      super.initScreen = 0;
      super.tabletImage = Resources.loadImage("/mainMenu/tablet.png");
      super.crystalImage = Resources.loadImage("/mainMenu/tabletCrystal.png");
      super.robImage = Resources.loadImage("/mainMenu/postGameRob.png");
      if (super.result == 1) {
        super.resultImage = Resources.loadImage("/mainMenu/postWin.png");
      } else if (super.result == 2) {
        super.resultImage = Resources.loadImage("/mainMenu/postLock.png");
      } else if (super.result == 3) {
        super.resultImage = Resources.loadImage("/mainMenu/postNothing.png");
      }
      addTextButton(2, "Next", getWidth() / 2, getHeight() - super.margin, 103, 25);
    }
    graphics.setColor(-1);
    if (super.result == 1) {
      super.titleFont.drawString("You got a crystal", graphics,
          getWidth() / 2 - super.titleFont.stringWidth((Object) "You got a crystal") / 2, super.titleFont.getHeight() + 2);
    } else if (super.result == 3) {
      super.titleFont.drawString("Unsuccessful", graphics,
          getWidth() / 2 - super.titleFont.stringWidth((Object) "Unsuccessful") / 2, super.titleFont.getHeight() + 2);
    } else if (super.result == 2) {
      super.titleFont.drawString("Locked In", graphics, getWidth() / 2 - super.titleFont.stringWidth((Object) "Locked In") / 2,
          super.titleFont.getHeight() + 2);
    }
    if (super.robImage != null) {
      // Anchor 33 places the bottom centre, so the image top sits 4 pixels below the title.
      graphics.drawImage(super.robImage, getWidth() / 2,
          super.titleFont.getHeight() + 4 + super.robImage.getHeight(), 33);
    }
    if (super.resultImage != null) {
      // The result image is drawn over the rob image at the same place, sized by the rob image.
      graphics.drawImage(super.resultImage, getWidth() / 2,
          super.titleFont.getHeight() + 4 + super.robImage.getHeight(), 33);
    }
    graphics.setColor(super.zoneColors[super.zone][0]);
    // The panel starts just below the rob image and is four font lines tall. Text goes on lines 2
    // and 3.
    drawPanel(graphics, super.screenWidth / 16, super.titleFont.getHeight() + super.robImage.getHeight() + 4, super.screenWidth / 16 * 14,
        super.font.getHeight() * 4);
    graphics.setColor(-1);
    if (super.playMode == 0) {
      super.font.drawString(new StringBuffer().append(super.messages[super.msgCrystalsPrefix]).append(super.crystals).toString(), graphics,
          getWidth() / 2
              - super.font.stringWidth((Object) new StringBuffer().append(super.messages[super.msgCrystalsPrefix]).append(super.crystals).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
      super.font.drawString(new StringBuffer().append(super.messages[super.msgTotalPrefix]).append(super.totalValue).toString(), graphics,
          getWidth() / 2
              - super.font.stringWidth((Object) new StringBuffer().append(super.messages[super.msgTotalPrefix]).append(super.totalValue).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    // A slot of -1 means no result to report.
    if (super.slot != -1) {
      super.font.drawString(new StringBuffer().append(super.messages[super.msgResultPrefix]).append(super.slot).append(super.messages[super.msgResultSuffix])
              .toString(), graphics,
          getWidth() / 2 - super.font.stringWidth((Object) new StringBuffer()
              .append(super.messages[super.msgResultPrefix]).append(super.slot).append(super.messages[super.msgResultSuffix]).toString()) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
    } else {
      super.font.drawString(super.messages[super.msgNoResult], graphics,
          getWidth() / 2 - super.font.stringWidth((Object) super.messages[super.msgNoResult]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 2);
    }
    if (super.crystalAwarded && super.result == 1) {
      super.font.drawString(super.messages[super.msgCrystalWon], graphics,
          getWidth() / 2 - super.font.stringWidth((Object) super.messages[super.msgCrystalWon]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    if (super.attemptsLeft[super.zone * 4 + super.gameSlot] == 0) {
      super.font.drawString(super.messages[super.msgNoneLeft], graphics,
          getWidth() / 2 - super.font.stringWidth((Object) super.messages[super.msgNoneLeft]) / 2,
          super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
      return;
    }
    super.font.drawString(new StringBuffer().append(super.messages[super.msgLeftPrefix]).append(super.attemptsLeft[super.zone * 4 + super.gameSlot])
            .toString(), graphics,
        getWidth() / 2 - super.font.stringWidth((Object) new StringBuffer().append(super.messages[super.msgLeftPrefix])
            .append(super.attemptsLeft[super.zone * 4 + super.gameSlot]).toString()) / 2,
        super.titleFont.getHeight() + super.robImage.getHeight() + 4 + super.font.getHeight() * 3);
  }

  public final void keyReleased(int keyCode) {
    try {
      // If the code has no game action the exception is ignored and the raw key code is kept.
      keyCode = getGameAction(keyCode);
    } catch (Exception e) {
    }
    // Game action 8 is FIRE; releasing it clears the fire state.
    if (keyCode == 8) {
      super.fireState = -1;
    }
    switch (super.activeButton) {
      case -25:
        super.subIndex = 0;
        return;
      case -22:
        super.subIndex = 0;
        return;
      case 8:
      case 17:
        super.subIndex = 0;
        break;
      default:
        break;
    }
  }

  // Returns the game type character of the selected game slot and stores its row and column.
  private byte findGameType() {
    // Walks the zone's rows in order, counting entries across rows. With row lengths 2, 1, 2,
    // gameSlot 3 lands on row 2, column 0. Overwrites the shared slot, subIndex and flatIndex
    // fields, and returns -1 when gameSlot is past the last entry.
    super.flatIndex = 0;
    super.slot = 0;
    while (super.slot < 4) {
      super.subIndex = 0;
      while (super.subIndex < super.zoneGames[super.zone][super.slot].length()) {
        if (super.flatIndex == super.gameSlot) {
          super.gameColumn = (short) super.subIndex;
          // The row index doubles as the category shown in the intro text.
          super.category = (short) (byte) super.slot;
          return (byte) super.zoneGames[super.zone][super.slot].charAt(super.subIndex);
        }
        super.flatIndex++;
        super.subIndex++;
      }
      super.slot++;
    }
    return -1;
  }

  private void removeArrowButtons() {
    removeButton(45);
    removeButton(48);
    removeButton(46);
    removeButton(49);
  }

  public final void keyPressed(final int keyCode) {
    // Only records the code; nothing is acted on here.
    super.pendingKey = keyCode;
  }

  private void finishRound() {
    // Up to three rounds return to state 2 and keep the board images. After that they are released
    // before moving to state 10.
    if (super.roundCount <= 3) {
      super.nextState = 2;
      loadScreen(17);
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
    startScreen(17);
  }
}
