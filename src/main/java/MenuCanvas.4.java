import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuCanvas extends BaseCanvas implements Runnable {
   //~ Instance/static variables ..............................................

   //screen classes
   public Screen helper;
   String[] labels = new String[15];

   //~ Methods ................................................................

   /* <p>
    * Confirmation prompt with OFF and ON choices
    * </p> */
   private void drawConfirmPrompt(Graphics gc) {
      // Buttons are added only on the first frame of the prompt, and initScreen is cleared at the
      // end of the method.
      if (super.initScreen == 1) {
         super.addButton(1, "OFF", super.buttonMargin, getHeight() - super.buttonMargin, 99, 0);
         super.addButton(1, "ON", getWidth() - super.buttonMargin, getHeight() - super.buttonMargin, 101, 1);
      }

      drawHeader(gc);
      drawInfoLines(gc, super.font.getHeight() * 7);

      super.font.drawString(gc, getWidth() / 2, getHeight() - super.barImages[0].getHeight() / 2, super.promptMessages[0] + "?", 1, 3);
      super.initScreen = 0;
   }

   /* <p>
    * Shows the ticket tally, revealing one line at a time
    * </p> */
   private void drawTicketCounting(Graphics gc) {
      // Buttons are cleared on every frame, and Next is added again below only once eight lines
      // are showing.
      super.resetButtons(-1);

      // A null ticketImages also forces a rebuild, so the tally is never drawn without its images.
      if (super.initScreen == 1 || super.ticketImages == null) {
         labels = new String[15];
         String ticketTypeMessage[] = new String[15]; //messages describing the users tickets
         super.loading = 1;
         super.loadProgress = 0;
         drawLoadingScreen(gc, (byte) 1);
         ((GameCanvas) this).flushGraphics();

         super.ticketCounts = new int[3];
         // Integer division truncates, so a score of 250 with a spawnDelay of 100 gives 2 tickets.
         // spawnDelay must be non-zero or this throws ArithmeticException.
         super.ticketCounts[0] = ((DomeLevel) super.currentLevel).leftScore / ((DomeLevel) super.currentLevel).spawnDelay;
         super.ticketCounts[1] = ((DomeLevel) super.currentLevel).rightScore / ((DomeLevel) super.currentLevel).spawnDelay;
         // Both counts must be read before the level is dropped, because everything after this
         // point only has ticketCounts.
         super.currentLevel = null;
         System.gc();

         if (super.robImage == null) {
            super.robImage = Sprite.loadImage("/mainMenu/rob.png");
         }

         //total never drops below zero
         if (super.ticketCounts[0] - super.ticketCounts[1] < 0) {
            super.ticketCounts[2] = 0;
         }
         else {
            super.ticketCounts[2] = super.ticketCounts[0] - super.ticketCounts[1];
         }

         super.crystalTotal = super.ticketCounts[2];
         //Load images/ tabulate score 
         super.loadProgress = 30;
         super.ticketImages = new Image[10];
         ticketTypeMessage[0] = super.ticketCounts[0] + " Gold Tickets";
         ticketTypeMessage[1] = super.ticketCounts[1] + " Silver Tickets";
         super.ticketImages[0] = BaseCanvas.renderText(super.ticketCounts[0] + " Gold Tickets", super.font, super.colors[1][0], true);
         super.loadProgress = 60;
         super.ticketImages[1] = BaseCanvas.renderText(super.ticketCounts[1] + " Silver Tickets", super.font, super.colors[0][0], true);
         super.loadProgress = 90;

         if (super.ticketCounts[2] + 120 >= 100) {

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
         // The GOLD, SILVER and TOTAL tokens are matched by indexOf in the loop below. A wrapped
         // line containing one is replaced by that ticket message, so the tokens must stay in step
         // with the loop.
         super.textLines = super.wrapText("Time to put you out of your misery. + " + "You collected " + "+GOLD+" + "but you also got" + "+SILVER+" + "This gives you a total of" + "+TOTAL+" + " ",
                  getWidth() / 16 * 14, super.textLines);
         // The three extra slots stay null, and revealedLines keeps counting up to this length.
         super.lineImages = new Image[super.textLines.length + 3];
         super.loadProgress = 250;
         super.counter = 0;

         // labels holds 15 entries, so the wrapped text must give at most 15 lines before the
         // first null or empty one.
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
         // Three lines are visible straight away, and the reveal timer adds the rest.
         super.revealedLines = 3;
      }

      if (super.backgroundHalf != null) {
         gc.drawImage(super.backgroundHalf, 0, 0, 0);
         // Transform 2 mirrors the image, so the left half is reflected into the right half of the
         // screen.
         gc.drawRegion(super.backgroundHalf, 0, 0, super.backgroundHalf.getWidth(), super.backgroundHalf.getHeight(), 2, getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
      }

      super.font.drawString(gc, super.screenWidth / 2, 5, "Ticket Counting", 1, 1);
      gc.setColor(super.colors[4][0]);
      // The border is 2 px larger on each side than the black box below. On a 240 px wide screen
      // the box starts at x 15 and is 210 px wide.
      gc.fillRect(getWidth() / 16 - 2, super.ticketImages[3].getHeight() + 10 - 2, 4 + getWidth() / 16 * 14, 4 + getHeight() / 20 * 15);
      gc.setColor(0xFF000000);
      gc.fillRect(getWidth() / 16, super.ticketImages[3].getHeight() + 10, getWidth() / 16 * 14, getHeight() / 20 * 15);

      //reveal one more line after a pause
      if (super.revealedLines != super.lineImages.length) {
         // Timing starts from lastTick. The fourth line waits 2000 ms and each later line waits
         // 1500 ms, so the eighth line, which brings up Next, arrives about 8 s after lastTick.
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

      // The row spacing uses the height of the first line image for every row.
      while (super.counter < super.revealedLines && super.lineImages[super.counter] != null) {
         super.font.drawString(gc, super.screenWidth / 2, super.ticketImages[3].getHeight() + 10 + (super.counter + 1) * super.lineImages[0].getHeight(), labels[super.counter], 1, 0);
         super.counter++;
      }

      gc.drawImage(super.robImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
      gc.setColor(0xFFFFFF);

      if (super.revealedLines >= 8) {
         super.addButton(2, "Next", getWidth() / 2, super.screenHeight - super.buttonMargin, 103, 70);
      }
   }

   /* <p>
    * Draws the main menu that the user is greeted with
    * </p> */
   private void drawMainMenu(Graphics gc) {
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
      gc.drawImage(super.podiumImage, getWidth() / 2, super.headerImage.getHeight() + super.bannerImage.getHeight() + super.bannerImage.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);

      //draw crystals
      drawCrystal(gc, super.headerImage.getHeight() + super.bannerImage.getHeight() + super.bannerImage.getHeight() / 4);

      super.addButton(2, "Next", getWidth() / 2, super.screenHeight - super.buttonMargin, 103, 74);
   }

   /* <p>
    * Finds the first empty string in a string array and returns its line count (index + 1);
    * returns the current line count if there is none.
    * </p> */
   private int findEmptyIndex(String[] inputs) {
      for (int index = 0; index < inputs.length; index++) {
         // Calls equals on each entry, so no entry before the first empty string may be null. For
         // example, {"a", "b", ""} gives 3.
         if (inputs[index].equals("")) {
            return index + 1;
         }
      }
      return super.lineCount;
   }

   /* <p>
    * Text tablet screen for welcome, zone, post-game and other messages
    * </p> */
   private void drawPostGame(Graphics gc) {
      if (super.initScreen == 1) {
         super.tabletRows = 10;

         if (super.arrowImage == null) {
            super.arrowImage = Sprite.loadImage("/mainMenu/arrowBounce.png");
            // Transform 3 rotates the image 180 degrees for the opposite arrow.
            super.arrowFlipped = Image.createImage(super.arrowImage, 0, 0, super.arrowImage.getWidth(), super.arrowImage.getHeight(), 3);
         }

         super.tabletColumns = 14;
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
            // currentTimeMillis % 3 picks one of three welcome files.
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/welcome" + System.currentTimeMillis() % 3 + ".txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 1:
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/begin.txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 2: //show the zone info
            // Text width is 13/16 of the screen, so a 240 px screen wraps at 195 px.
            super.textLines = super.wrapText(super.loadText("/data/zoneInfo" + super.zone + ".txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 3:
            super.textLines = super.wrapText(Sprite.readText(this, "/commonFiles/loose.txt"), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 4:

            //picks which text endZone to load and applies the necessary transforms
            if (super.zoneState == 0) {
               inputText = Sprite.readText(this, "/commonFiles/endZoneNoCrystals.txt");
            }
            else {
               inputText = Sprite.readText(this, "/commonFiles/endZone" + System.currentTimeMillis() % 3 + ".txt");
            }

            inputText = super.replaceChar(inputText, '(', (super.crystals) + ""); //allow crystals value to be inserted into text
            // For example, 4 crystals give "20".
            inputText = super.replaceChar(inputText, '\u00a3', (super.crystals * 5) + ""); //crystals value times five
            // zone % 4 keeps the index within four zone names.
            inputText = super.replaceChar(inputText, '$', super.zoneNames[super.zone % 4]); //replace $ with zone name
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines); //wrap to the tablet width

            break;

         case 5:

            //randomly choses progress message
            if (super.gameResult == 3) {
               // nextInt may be negative, so % 5 gives -4 to 4, and abs maps that to 0 to 4.
               inputText = Sprite.readText(this, "/commonFiles/postGameNoWin" + Math.abs(super.random.nextInt() % 5) + ".txt");
            }
            else if (super.gameResult == 1) {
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
            super.crystals = 12;
            inputText = Sprite.readText(this, "/commonFiles/highscore.txt");

            for (super.counter = 0; super.counter < super.highScores.length; super.counter++) {
               inputText = inputText + super.highScores[super.counter][0] + " - " + super.highScores[super.counter][1] + "+";
            }

            super.textLines = super.wrapText(inputText.substring(1), super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 7: //a win was acheived, display the win text with a random sport
            String[] sports = new String[6];

            // If either read throws, inputText stays empty and sports keeps its six null entries.
            try {
               inputText = Sprite.readText(this, "/commonFiles/win.txt");
               Sprite lc = Sprite.open("/commonFiles/sports.txt", this);
               sports = Sprite.split(lc.getLine(0), ';', false);
            }
            catch (Exception e) {
            }

            inputText = super.replaceChar(inputText, '@', sports[Math.abs(super.random.nextInt() % sports.length)]); //replace @ with a random sport
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines); //tranform to correct width

            break;

         case 8:
            inputText = Sprite.readText(this, "/commonFiles/alLockedIn.txt");
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;

         case 9:
            super.prepareResults();

            inputText = super.replaceChar(Sprite.readText(this, "/commonFiles/congrats.txt"), '\u00a3', super.characterNames[super.winner]);

            //print the info while creating a in screen legend
            inputText += "++";

            // The glyph at iconCharBase + x shows characterIcons[x], while the name comes from
            // ranking[x]. characterIcons needs at least ranking.length entries.
            for (int x = 0; x < super.ranking.length; x++) {
               super.font.setGlyph((char) (Sprite.iconCharBase + x), super.characterIcons[x]);
               inputText += ((char) (Sprite.iconCharBase + x));
               inputText += "+" + super.characterNames[super.ranking[x]] + " is a " + super.characterTitles[super.ranking[x]] + "+";
            }
            //trim and write
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);
            break;

         case 10: //allow user to enter dome
            inputText = "";

            if (super.crystals != 0) {
               inputText = Sprite.readText(this, "/commonFiles/enterDome0.txt");
               super.backgroundImage = Sprite.loadImage("/dome/domeLeft.png");
            }

            // This test and the one above are exclusive, so inputText holds either the dome file
            // or a dome message.
            if (super.crystals == 0) {
               inputText += super.domeMessages[super.domeIndex];
            }

            inputText = super.replaceChar(inputText, '(', (super.crystals) + ""); //allow crystals value to be inserted into text
            inputText = super.replaceChar(inputText, '\u00a3', (super.crystals * 5) + ""); //crystals value times five
            inputText = super.replaceChar(inputText, '$', super.zoneNames[super.zone % 4]); //replace $ with zone name
            // textLines is cleared first so wrapText builds new lines instead of reusing the old
            // array.
            super.textLines = null;
            super.textLines = super.wrapText(inputText, super.screenWidth / 16 * (super.tabletColumns - 1), super.textLines);

            break;
         }

         //Tablet Generation Section
         super.textHeight = 0;

         //measure the total height of the text lines
         super.lineIndex = 0;

         // Each line takes font height plus 2 px, and 2 px are added after the loop. For example,
         // 5 lines with a 12 px font give 72.
         while (super.lineIndex < super.textLines.length && !super.textLines[super.lineIndex].equals("")) {
            super.textHeight += super.font.getHeight() + 2; //line height plus spacing
            super.lineIndex++;
         }

         //add a brief scroll buffer 
         super.textHeight += 2;
         super.scrollOffset = 0; //set scrolling in image space
         super.crystalTotal = super.scrollOffset; // start the crystals at zero by default
         // With scrollOffset at 0 this equals getHeight() / 20, which keeps the draw test in the
         // loop below true.
         super.scrollPositions[3] = super.scrollOffset / 10 + getHeight() / 20; //acompanying crystal scroll adjustment
         super.initScreen = 0;

         if (super.messageType != 6) {
            super.addButton(2, "Next", getWidth() / 2, getHeight() - super.buttonMargin, 103, 6);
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

         super.scrollY = 0;
         // For example, 10 rows with 14 px spacing on a 320 px screen end at 16 + 140 = 156.
         super.tabletBottom = getHeight() / 20 + super.tabletRows * super.font.getLineSpacing();
      }

      switch (super.messageType) {
      case 0:
         // Anchor 40 is BOTTOM | RIGHT, and x sits 74 px past the screen edge, so part of the
         // image hangs off-screen.
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, 40);

         break;

      case 1:
         // crystals is forced to 12 only while this tablet draws and is set back to 0 afterwards.
         // The begin screen therefore overwrites any crystals value on every frame.
         super.crystals = 12;
         // Anchor 3 is HCENTER | VCENTER.
         gc.drawImage(super.tabletImage, getWidth() / 2, getHeight() - super.tabletImage.getHeight() / 2 + 10, 3);

         drawCrystals(gc, getWidth() / 2 - super.tabletImage.getWidth() / 2, getHeight() - super.tabletImage.getHeight() + 10);
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, 40);
         super.crystals = 0; //reset 

         break;

      case 9:case 10:
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, 40);

         break;

      default:
         gc.drawImage(super.tabletImage, getWidth() / 2, getHeight() - super.tabletImage.getHeight() / 2 + 10, 3);

         drawCrystals(gc, getWidth() / 2 - super.tabletImage.getWidth() / 2, getHeight() - super.tabletImage.getHeight() + 10);
         gc.drawImage(super.robImage, super.screenWidth + 74, super.screenHeight + 12, 40);

         break;
      }

      if (super.messageType == 2) {
         gc.setColor(super.colors[super.zone][0]);
      }
      else {
         gc.setColor(super.colors[4][0]);
      }

      int min = getHeight() / 20;

      // The up arrow shows only after the text has been scrolled.
      if (super.scrollY != 0) {
         super.addButton(3, "&&", super.screenWidth / 16 * (super.tabletColumns + 2) / 2 - super.buttonMargin, super.tabletBottom + super.buttonMargin, 109, 64);
      }
      else {
         super.removeButton(64);
      }

      // textBottom is set by the draw loop at the end of this method, so this test uses the
      // previous frame's value. On the first frame after init, the value is left over from the
      // screen before.
      if (super.textBottom > super.tabletBottom) { // is the bottom of the text past the arrow
         super.addButton(3, "^^", super.screenWidth / 16 * (super.tabletColumns + 2) / 2 + super.buttonMargin, super.tabletBottom + super.buttonMargin, 111, 63);
      }
      else {
         super.removeButton(63);
      }

      super.drawPanel(gc, super.screenWidth / 16, min, super.screenWidth / 16 * (super.tabletColumns), super.tabletBottom - min);
      super.drawFrame(gc, 194, 179, 176);

      // Clipping to the panel interior hides scrolled lines above and below the tablet. The
      // full-screen clip must be restored at the end, or later drawing would also be cut off.
      gc.setClip(getWidth() / 16, min + 1, getWidth() / 16 * (super.tabletColumns), super.tabletBottom - min - 1);

      int printCursor = min + super.scrollY; // tracking cursor after scrolling

      gc.setColor(0xFFFFFF);

      super.lineIndex = 0;

      // Stops at two empty lines in a row or at the second-to-last entry, so one blank line inside
      // the text still prints.
      while (super.lineIndex < super.textLines.length - 1 && !(super.textLines[super.lineIndex].length() == 0 && super.textLines[super.lineIndex + 1].length() == 0)) {
         if (super.scrollPositions[3] < (getHeight() / 20) * (super.tabletRows + 1)) {
            // drawString returns the height it used, so the cursor moves down line by line.
            printCursor += super.font.drawString(gc, getWidth() / 2, printCursor, super.textLines[super.lineIndex], 1, 1);
         }

         super.lineIndex++;
      }

      super.textBottom = printCursor;
      gc.setClip(0, 0, getWidth(), getHeight());
   }
}
