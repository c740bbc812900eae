import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends BaseCanvas implements Runnable{
    public LoadingTask loadingTask;

    public final void run() {
        long lastFrameTime = 0L;
        long sleepTime = 0L;
        this.fps = 15;
        // With fps = 15 this is 1000 / 15 = 66 ms per frame, since integer division drops the
        // remainder.
        int minFrameDuration = 1000 / this.fps;
        Graphics graphics = getGraphics();
        this.loadScores();
        setFullScreenMode(true);
        try {
            while (this.running) {
                // the game only runs in portrait orientation
                if (this.landscape == 1) {
                    graphics.setColor(0);
                    // A fixed 1000x1000 clip and fill covers the whole display on any screen up to
                    // that size, whatever clip the last frame left.
                    graphics.setClip(0, 0, 1000, 1000);
                    graphics.fillRect(0, 0, 1000, 1000);
                    graphics.setColor(16777215);
                    // The first line sits with its baseline on the vertical centre
                    // (HCENTER|BASELINE) and the second hangs from it (HCENTER|TOP), so the two
                    // lines meet at the midline.
                    graphics.drawString("Game cannot be played", this.getWidth() / 2, this.getHeight() / 2, 1 | 64);
                    graphics.drawString("in landscape mode", this.getWidth() / 2, this.getHeight() / 2, 17 | 0);
                    this.repaint();
                    this.flushGraphics();
                    // -999 is the "no key" value; resetting it drops any key pressed while the
                    // device is in landscape.
                    this.pendingKey = -999;
                    try {
                        Thread.sleep(10L);
                    }
                    catch (Exception e) {
                    }
                    // Skips input, drawing and frame pacing entirely; the 10 ms sleep is the only
                    // delay while in landscape.
                    continue;
                }
                switch (this.screen) {
                    case -25: 
                    case -22: 
                    case 8: 
                    case 17: {
                        // Scrolling screens move by scrollSpeed only when the content is taller
                        // than the view or the speed is positive; the offset is then clamped so it
                        // never goes above 0.
                        if (this.contentHeight > this.viewHeight || this.scrollSpeed > 0) {
                            this.scrollOffset += this.scrollSpeed;
                        }
                        if (this.scrollOffset > 0) {
                            this.scrollOffset = 0;
                        }
                    }
                }
                // A key stored by the event thread is handled here, on the game thread, before the
                // frame is drawn.
                if (this.pendingKey != -999) {
                    this.handleKey(this.pendingKey);
                }
                this.busy = 0;
                long time = System.currentTimeMillis();
                graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                if (this.pauseState == 0) {
                    // Screens 9 and -4 draw on plain black; every other screen gets the menu
                    // background.
                    if (this.screen != 9 && this.screen != -4) {
                        if (this.backgroundImage == null) {
                            this.backgroundImage = Sprite.loadImage("/mainMenu/mainBackground.png");
                        }
                        graphics.drawImage(this.backgroundImage, 0, 0, 0);
                        // Draws a mirrored copy of the background (transform 2 is TRANS_MIRROR)
                        // starting at half the screen width, so the right half mirrors the left.
                        graphics.drawRegion(this.backgroundImage, 0, 0, this.backgroundImage.getWidth(), this.backgroundImage.getHeight(), 2, this.getWidth() / 2, 0, 0);
                        this.stepBounce();
                        graphics.setColor(0);
                    } else {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    }
                    // Any exception from a screen's drawing is swallowed so the loop keeps running
                    // and still flushes the frame.
                    try {
                        if (this.pauseState == 0) {
                            switch (this.screen) {
                                case -23: {
                                    this.drawIntroTimeout(graphics);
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
                                    this.drawConfirmPrompt(graphics);
                                    break;
                                }
                                case -4: {
                                    this.drawLogoScreens(graphics);
                                    break;
                                }
                                case -16: {
                                    if (this.counter != this.counterTarget) {
                                        // Counts up by one fps-th of the target each frame, so the
                                        // value is reached in about one second; e.g. a target of
                                        // 300 adds 20 per frame for 15 frames. It is clamped so it
                                        // never overshoots.
                                        this.counter += this.counterTarget / this.fps;
                                        if (this.counter > this.counterTarget) {
                                            this.counter = this.counterTarget;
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
                                    this.drawStatsScreen(graphics);
                                    break;
                                }
                                case 21: {
                                    this.drawMainMenu2(graphics);
                                    break;
                                }
                                case 0: {
                                    this.drawPodiumScreen(graphics);
                                    if (this.menuMode != 0) {}
                                    break;
                                }
                                case 17: {
                                    this.drawPostGame(graphics);
                                    break;
                                }
                                case 3: {
                                    this.drawPlayerSelect(graphics);
                                    break;
                                }
                                case 4: {
                                    this.drawStatsPanel(graphics);
                                    break;
                                }
                                case 5: {
                                    this.drawMainMenu3(graphics);
                                    if (!this.burstPending) break;
                                    this.animateBurst(graphics);
                                    this.burstPending = false;
                                    break;
                                }
                                case 6: {
                                    this.drawNameEntry(graphics);
                                    break;
                                }
                                case 7: {
                                    this.drawPurchaseDialog(graphics);
                                    break;
                                }
                                case 8: {
                                    this.paintHelpScreen(graphics);
                                    break;
                                }
                                case 9: {
                                    this.updateEntity();
                                    if (this.level.result != 0) {
                                        this.clearButtons();
                                    }
                                    // In gameMode 1 a finished level only records a time score and
                                    // goes to screen 10; ranks, wins and the player rotation are
                                    // left untouched.
                                    if (this.level.result != 0 && this.gameMode == 1) {
                                        this.loadScores();
                                        if (this.level.result == 1) {
                                            this.lastOutcome = 1;
                                            // Turns the level's tick span into seconds; e.g. 450
                                            // ticks at 15 fps gives 30.
                                            int v = (this.level.endTick - ((Sprite)this.level).startTick) / this.fps;
                                            this.counter = v;
                                            // The score slot is worldIndex * 4 + selectedItem;
                                            // e.g. world 2, item 1 uses slot 9.
                                            this.updateScores(this.worldIndex * 4 + this.selectedItem, this.counter, (char)'q');
                                            this.loadScores();
                                        } else {
                                            this.lastOutcome = this.level.result;
                                            this.counter = -1;
                                        }
                                        this.level = null;
                                        this.scrollSpeed = 2;
                                        this.gameMode = 1;
                                        this.resetState();
                                        this.needsInit = 1;
                                        this.screen = 10;
                                        break;
                                    }
                                    if (this.level.result == 0) break;
                                    if (this.level.result == 1) {
                                        // String.replace changes every occurrence of the character
                                        // found at charIndex, not just that position, raising each
                                        // by 60.
                                        this.levelStates[this.worldIndex][this.levelIndex] = this.levelStates[this.worldIndex][this.levelIndex].replace(this.levelStates[this.worldIndex][this.levelIndex].charAt(this.charIndex), (char)(this.levelStates[this.worldIndex][this.levelIndex].charAt(this.charIndex) + 60));
                                        this.lastOutcome = 1;
                                        ++this.roundWins;
                                        ++this.totalWins;
                                        this.loopIndex = 0;
                                        // On a win every rank above 0 drops by one. The current
                                        // player then drops a second time if still above 0, so the
                                        // winner climbs two places and nobody goes below 0.
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != 0) {
                                                int[] arrn = this.playerRanks;
                                                int n = this.loopIndex;
                                                arrn[n] = arrn[n] - 1;
                                            }
                                            ++this.loopIndex;
                                        }
                                        if (this.playerRanks[this.currentPlayer] != 0) {
                                            int[] arrn = this.playerRanks;
                                            int n = this.currentPlayer;
                                            arrn[n] = arrn[n] - 1;
                                        }
                                    } else if (this.level.result == 2) {
                                        ++this.eliminations;
                                        this.lastOutcome = 2;
                                        ++this.eliminatedCount;
                                        this.eliminated[this.currentPlayer] = 1;
                                        this.loopIndex = 0;
                                        // On an elimination everyone not already at the last rank
                                        // (rankNames.length - 2) moves down one place. The
                                        // eliminated player is then pinned to that last rank.
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != this.rankNames.length - 2) {
                                                int[] arrn = this.playerRanks;
                                                int n = this.loopIndex;
                                                arrn[n] = arrn[n] + 1;
                                            }
                                            ++this.loopIndex;
                                        }
                                        this.playerRanks[this.currentPlayer] = this.rankNames.length - 2;
                                    } else if (this.level.result == 3) {
                                        ++this.draws;
                                        this.lastOutcome = 3;
                                        this.loopIndex = 0;
                                        // A draw shifts ranks down the same way as an elimination,
                                        // but nobody is pinned to the last rank.
                                        while (this.loopIndex < this.playerRanks.length) {
                                            if (this.playerRanks[this.loopIndex] != this.rankNames.length - 2) {
                                                int[] arrn = this.playerRanks;
                                                int n = this.loopIndex;
                                                arrn[n] = arrn[n] + 1;
                                            }
                                            ++this.loopIndex;
                                        }
                                    }
                                    // The level and the large menu images are dropped before
                                    // saving so the following System.gc() can reclaim them; they
                                    // are reloaded lazily when next drawn.
                                    this.resetState();
                                    this.infoSource = null;
                                    this.level = null;
                                    this.headerImage = null;
                                    this.podiumImage = null;
                                    this.crystalImage = null;
                                    this.saveGame();
                                    System.gc();
                                    this.levelIndex = 0;
                                    this.currentPlayer = 0;
                                    ++this.roundCount;
                                    this.needsInit = 1;
                                    ++this.currentPlayer;
                                    // Player turns wrap around six seats.
                                    this.currentPlayer %= 6;
                                    // Once all six players are eliminated the game ends on
                                    // post-game page 8 instead of returning to screen 10.
                                    if (this.eliminatedCount == 6) {
                                        this.roundImages = null;
                                        this.roundIcons = null;
                                        this.setScreen(17);
                                        BaseCanvas.saveProgress();
                                        this.postGamePage = 8;
                                        this.needsInit = 1;
                                        break;
                                    }
                                    this.screen = 10;
                                    break;
                                }
                                case 10: {
                                    this.paintPostGame(graphics);
                                    break;
                                }
                                case 11: {
                                    this.updateEntity();
                                    if (!(this.pauseState == 0 || ((DomeLevel)this.level).phaseTimer > 0)) {
                                        ((DomeLevel)this.level).lastTickTime = System.currentTimeMillis();
                                    }
                                    if (this.level.result != 0) {
                                        this.goToScreen(13);
                                        // The result time is taken here, right after switching to
                                        // screen 13, for the ticket-counting screen.
                                        this.resultTime = System.currentTimeMillis();
                                    }
                                    break;
                                }
                                case 13: {
                                    this.drawTicketCounting(graphics);
                                    break;
                                }
                                case 14: {
                                    this.drawMainMenu(graphics);
                                    break;
                                }
                                case 18: {
                                    this.drawConfirmDialog(graphics);
                                    break;
                                }
                                case 100: {
                                    // Screen 100 only updates while a level exists; exceptions
                                    // from that update are ignored.
                                    if (this.level == null) break;
                                    try {
                                        this.updateEntity();
                                    }
                                    catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Set every frame before the overlay is drawn.
                        Sprite.canvas = this;
                        this.drawOverlay(graphics);
                    }
                    catch (Exception e) {
                    }
                }
                this.processInput();
                if (this.pauseState > 0) {
                    // While paused, a running dome timer has its last tick time pushed to now, so
                    // the paused time is not counted when play resumes.
                    if (this.screen == 11 && ((DomeLevel)this.level).lastTickTime != 0L) {
                        ((DomeLevel)this.level).lastTickTime = System.currentTimeMillis();
                    }
                    this.drawPauseBackground(graphics);
                    // pauseState 1 shows the pause menu (button group -100); any other non-zero
                    // value shows the two-button quit prompt (group -101).
                    if (this.pauseState == 1) {
                        int startingHeight = 60;
                        this.addMenuButton(0, this.pauseLabels[0], this.getWidth() / 2, startingHeight, 107, 45, -100);
                        // Each button sits one button height plus the margin below the previous
                        // one.
                        startingHeight += this.buttonImages[2].getHeight() + this.margin;
                        // Outside gameplay (screen 9), buttons 46-48 are disabled, leaving only 45
                        // and 49.
                        if (this.screen != 9) {
                            this.disableButton(46);
                            this.disableButton(48);
                            this.disableButton(47);
                        } else {
                            this.addMenuButton(0, this.pauseLabels[1], this.getWidth() / 2, startingHeight, 107, 46, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            this.addMenuButton(0, this.pauseLabels[4], this.getWidth() / 2, startingHeight, 107, 47, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            this.addMenuButton(0, this.pauseLabels[2] + this.optionValues[11 + this.settingIndex], this.getWidth() / 2, startingHeight, 107, 48, -100);
                            startingHeight += this.buttonImages[2].getHeight() + this.margin;
                            this.disableButton(49);
                        }
                        this.addMenuButton(0, this.pauseLabels[3], this.getWidth() / 2, startingHeight, 107, 49, -100);
                        this.unhighlightButton(45);
                        this.unhighlightButton(47);
                        this.unhighlightButton(46);
                        this.unhighlightButton(48);
                        this.unhighlightButton(49);
                        // pauseSelection 0-4 maps directly onto button ids 45-49; all five are
                        // unhighlighted first so only one stays highlighted.
                        switch (this.pauseSelection) {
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
                        int startingHeight = 60;
                        // The prompt title sits one margin above the first button.
                        this.font.drawText(graphics, this.getWidth() / 2, 60 - this.margin, this.gameText[this.titleTextIndex], 1, 2);
                        this.addMenuButton(0, this.quitLabels[4], this.getWidth() / 2, startingHeight, 107, 51, -101);
                        this.addMenuButton(0, this.quitLabels[3], this.getWidth() / 2, startingHeight += this.buttonImages[2].getHeight() + this.margin, 107, 50, -101);
                        if (this.pauseSelection == 0) {
                            this.unhighlightButton(50);
                        } else {
                            this.unhighlightButton(51);
                        }
                        this.drawButtons(graphics, -101);
                    }
                }
                if (this.screen == 8 && this.hintState == 0) {
                    // Right-aligned five pixels in from the right and bottom edges.
                    this.font.drawTextAt(this.gameText[this.hintTextIndex], graphics, this.getWidth() - this.font.textWidth((Object)this.gameText[this.hintTextIndex]) - 5, this.getHeight() - 5);
                } else if (this.screen != 9 && this.screen != 8 && this.screen > 0 && !(this.screen == 17 && this.postGamePage == 6)) {
                    this.drawMenuSymbol(graphics);
                }
                if (this.pauseState != 0) {
                    if (this.selectButton == null) {
                        // Built once on first pause and reused after that.
                        this.selectButton = new Sprite(this.buttonImages[0], null, this.screenWidth / 2, this.screenHeight - this.margin, 103, "Select", null, -1, 0);
                    }
                    this.selectButton.drawButton(graphics);
                }
                graphics.setColor(0);
                graphics.setColor(0xFFFFFF);
                this.flushGraphics();
                // Sleeps for the rest of the 66 ms frame. A frame that runs over still sleeps 1 ms
                // so other threads get time. An interrupted sleep stops the canvas.
                if ((time = System.currentTimeMillis() - time) < (long)minFrameDuration) {
                    try {
                        Thread.sleep((long)minFrameDuration - time);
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
                ++this.frameCount;
            }
        }
        catch (Exception e) {
        }
    }

    private void drawMenuSymbol(Graphics graphics) {
        if (this.menuSymbolImage == null) {
            this.menuSymbolImage = Sprite.loadImage("/mainMenu/menuSymbol.png");
        }
        if (this.menuButton == null) {
            this.menuButton = new Sprite(this.buttonImages[1], this.buttonPressedImages[1], this.margin, this.getHeight() - this.margin, 99, null, this.menuSymbolImage, -1, -1);
        }
        // Hidden while paused and on the confirm dialog (screen 18); the images and button are
        // still created first, so they exist for later frames.
        if (this.pauseState != 0 || this.screen == 18) {
            return;
        }
        this.menuButton.drawButton(graphics);
    }

    public final void stepBounce() {
        // bounceOffset swings between 0 and half a line height. It only turns back on exact
        // equality, so bounceStep must land exactly on both ends.
        this.bounceHeight = (byte)(this.font.lineHeight() / 2);
        this.bounceOffset += this.bounceStep;
        if (this.bounceOffset == this.font.lineHeight() / 2 || this.bounceOffset == 0) {
            this.bounceStep *= -1;
        }
    }

    private void drawSplash(Graphics graphics) {
        // needsInit = 1 forces the splash image to reload once when the screen is entered.
        if (this.needsInit == 1) {
            this.splashImage = Sprite.loadImage("/mainMenu/splash.png");
            this.needsInit = 0;
        }
        // The counter cycles 0 .. fps/2 - 1, i.e. 0-6 at 15 fps. The prompt shows when it exceeds
        // fps/8 (1), so it is visible 5 frames out of 7, which makes it blink.
        this.counter = (this.counter + 1) % (this.fps / 2);
        graphics.drawImage(this.splashImage, this.getWidth() / 2, 0, 17);
        if (this.counter > this.fps / 8) {
            this.addButton(0, "Press FIRE to start", this.getWidth() / 2, this.getHeight() - 20, 103, 2);
        } else {
            this.addButton(0, " ", this.getWidth() / 2, this.getHeight() - 20, 103, 2);
        }
    }

    /**
     * Blocks the game thread for about four seconds: two logos, each for 2 s, on black then on
     * white. Game data is then loaded before moving to screen -3.
     */
    private void drawLogoScreens(Graphics graphics) {
        Image logoI = Sprite.loadImage("/mainMenu/x.png");
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(logoI, this.getWidth() / 2, this.getHeight() / 2, 3);
        this.flushGraphics();
        try {
            Thread.sleep(2000L);
        }
        catch (Exception e) {
        }
        logoI = Sprite.loadImage("/mainMenu/D.png");
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(logoI, this.getWidth() / 2, this.getHeight() / 2, 3);
        this.flushGraphics();
        try {
            Thread.sleep(2000L);
        }
        catch (Exception e) {
        }
        System.gc();
        // busy stays 1 for the whole data load.
        this.busy = 1;
        this.loadGameData();
        this.busy = 0;
        this.screen = -3;
    }

    private void loadGameData() {
        System.gc();
        System.gc();
        this.prepareResources(true);
        System.gc();
        this.backgroundImage = Sprite.loadImage("/mainMenu/mainBackground.png");
        try {
            this.font = new Sprite(0, 0, 0, 0, 0, 0);
            this.defaultFont = this.font;
            // The loading task runs on its own thread while game.txt is parsed on this one.
            this.loadingTask = new LoadingTask(this, null, 0);
            Thread t = new Thread(this.loadingTask);
            t.start();
            this.busy = 1;
            this.font.setLoading(true);
            this.getClass().getResourceAsStream("/commonFiles/game.txt");
            System.gc();
            Sprite gameFile = Sprite.openText("/commonFiles/game.txt", this);
            // Each line of game.txt is a ';'-separated list. The line index decides which array it
            // fills, so the file's line order must match these indexes 0-15.
            this.menuItems = Sprite.split(gameFile.getLine(0), ';', false);
            this.helpText = Sprite.split(gameFile.getLine(1), ';', false);
            this.creditsText = Sprite.split(gameFile.getLine(2), ';', false);
            this.statLabels = Sprite.split(gameFile.getLine(3), ';', false);
            this.storyText = Sprite.split(gameFile.getLine(4), ';', false);
            this.hintText = Sprite.split(gameFile.getLine(5), ';', false);
            this.tipText = Sprite.split(gameFile.getLine(6), ';', false);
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
            // All game text comes from the first line of gameText.txt.
            this.gameText = Sprite.split(Sprite.openText("/commonFiles/gameText.txt", this).getLine(0), ';', false);
            inputStream.close();
        }
        catch (Exception e) {
        }
        this.loadScores();
    }

    private void drawCrystal(Graphics graphics, int offset) {
        if (this.crystalImage == null) {
            this.crystalImage = Sprite.loadImage("/mainMenu/menuCrystal.png");
            this.crystalSprite = new Sprite(this.crystalImage, this.crystalImage.getWidth(), this.crystalImage.getHeight());
            this.crystalSprite.defineReferencePixel(0, this.crystalSprite.getHeight());
        }
        // Horizontally centred, with y set to offset minus one eighth of the crystal's height.
        this.crystalSprite.setRefPixelPosition(this.getWidth() / 2 - this.crystalSprite.getWidth() / 2, offset - this.crystalSprite.getHeight() / 8);
        this.crystalSprite.drawSprite(graphics);
    }

    private void drawHeader(Graphics graphics) {
        // The clip leaves out the bottom line height minus one pixel while the header is drawn;
        // the full clip is restored afterwards.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight() - this.font.lineHeight() + 1);
        if (this.headerImage == null) {
            this.headerImage = Sprite.loadImage("/mainMenu/MainHeader.png");
        }
        graphics.drawImage(this.headerImage, 0, 0, 20);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    private void drawInfoLines(Graphics graphics, int start) {
        int i = start;
        int offset = this.font.lineHeight();
        // Lines are wrapped only while infoSource is null, to the screen width minus one line
        // height, joining the two info parts with "++".
        if (this.infoSource == null) {
            this.infoLines = this.wrapText(this.infoParts[0] + "++" + this.infoParts[1], this.getWidth() - offset, this.infoLines);
        }
        int k = 0;
        while ( k < this.infoLines.length) {
            // Null entries are skipped but still take up their row spacing.
            if (this.infoLines[k] != null) {
                this.font.drawText(graphics, this.screenWidth / 2, i + k * this.font.lineSpacing(), this.infoLines[k], 1, 0);
            }
            ++k;
        }
    }

    private void drawConfirmDialog(Graphics graphics) {
        String st;
        if (this.needsInit == 1) {
            if (this.dialogPortrait == null) {
                this.dialogPortrait = Sprite.loadImage("/mainMenu/rob.png");
            }
            // Any confirmType that matches none of the three kinds gives an empty message.
            String string = st = this.confirmType == this.confirmContinue ? "Are you sure you want to continue your previous game?" : (this.confirmType == this.confirmNewGame ? "Starting a new game will result in your previous game being erased. Are you sure you want to continue?" : (this.confirmType == this.confirmExit ? "Are you sure you want to leave? Mumsey will get very lonely." : ""));
            // The dialog is built once per needsInit and redrawn from that object every frame
            // after.
            this.dialog = new Sprite(st, "Richard", this, this.dialogPortrait, true);
            this.needsInit = 0;
            this.addButton(2, "Select", this.screenWidth / 2, this.screenHeight - this.margin, 103, 67);
            this.addSoftKey(1, "back", 68);
        }
        this.dialog.drawDialog(graphics);
    }

    private void drawPodiumScreen(Graphics graphics) {
        if (this.needsInit == 1) {
            this.busy = 1;
            int i = 0;
            while (i < this.menuItems.length) {
                this.font.textWidth((Object)this.menuItems[i]);
                ++i;
            }
            this.hasSave = this.hasSavedGame();
            // With a saved game, the selection starts on the last menu item.
            if (this.hasSave) {
                this.selectedItem = (byte)(this.menuItems.length - 1);
            }
            this.menuCache = null;
            this.needsInit = 0;
            if (this.arrowImage == null) {
                this.arrowImage = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            // The arrow buttons sit either side of the centre button, offset by half a button
            // width plus the margin.
            this.addButton(3, "<<", this.getWidth() / 2 - this.buttonImages[2].getWidth() / 2 - this.margin, this.getHeight() - this.margin, 101, 3);
            this.addButton(3, ">>", this.getWidth() / 2 + this.buttonImages[2].getWidth() / 2 + this.margin, this.getHeight() - this.margin, 99, 4);
            this.busy = 0;
        }
        this.setActiveGroup(-1);
        // Reset every frame; e.g. a 12 px line height gives 240 - 3 = 237.
        this.scrollOffset = this.font.lineHeight() * 20 - this.font.lineHeight() / 4;
        graphics.setColor(0xFFFFFF);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight() - this.font.lineHeight() + 1);
        this.drawHeader(graphics);
        if (this.podiumImage == null) {
            this.podiumImage = Sprite.loadImage("/mainMenu/menuPodium.png");
        }
        graphics.drawImage(this.podiumImage, this.getWidth() / 2, this.getHeight() / 2 - this.getHeight() / 48, 17);
        this.drawCrystal(graphics, this.font.lineHeight() * 17);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        if (this.needsInit == 1 || this.menuCache == null) {
            this.needsInit = 0;
        }
        graphics.setColor(0xFFFFFF);
        // The centre button always shows the currently selected menu item.
        this.addButton(2, this.menuItems[this.selectedItem], this.getWidth() / 2, this.getHeight() - this.margin, 103, 5);
    }

}
