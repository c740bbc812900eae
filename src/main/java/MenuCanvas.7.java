import javax.microedition.lcdui.Image;

/**
 * Class: MenuCanvas
 *
 * Description: This class extends the BaseCanvas class
 * and handles the key input of the menu screens and the game screens.
 *
 */
public final class MenuCanvas extends BaseCanvas implements Runnable
{
         int helpScroll;
         int helpLinesPerPage;
         Sprite helpText;
         Image backgroundImage;
         public MenuHelper helper;

    /**
     * The method handleKey() reacts to a key press on the current screen.
     * 
     * @param x          The key code.
     */
private void handleKey(int x) {
    super.pendingKey = -999;
    if (super.screenLoading == 1) {
        return;
    }
    if (x == -6 && super.screen >= 0 && super.screen != 0 && super.quitPrompt != 1) {
        if (super.screen == 8) {
            this.releaseResource(66);
            this.releaseResource(65);
            super.quitPrompt = 1;
        }
        else if ((super.messageType != 6 || super.screen != 17) && super.pauseState == 0 && super.screen != 18) {
            if (super.screen == 9 && ((Sprite)super.level).dialog != null) {
                return;
            }
            super.pauseState = 1;
            super.pauseRedraw = 1;
            if (super.screen == 9) {
                if (super.gameMusic == 1) {
                    this.closePlayer();
                    this.playMusic(((Sprite)super.level).musicId);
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
                super.screenLoading = 1;
            }
            if (super.screen == 11) {
                ((DomeLevel)super.level).lastTickTime = System.currentTimeMillis();
            }
            super.pauseCursor = 0;
        }
    }
    // Soft keys keep their codes, other keys are mapped to game actions
    int x2;
    try {
        if (x == -7 || x == -6 || this.getGameAction(x) == 0) {
            x2 = x;
        }
        else {
            x2 = this.getGameAction(x);
        }
    }
    catch (Exception ex) {
        x2 = x;
    }
    x = x2;
    if (x2 == 8 && super.screen == 5 && super.stageChosen) {
        return;
    }
    if (super.pauseState > 0) {
        if (super.pauseState == 1) {
            if (super.player != null) {
                super.player.stop();
                this.closePlayer();
            }
            switch (x) {
                case 2: {
                    if (super.pauseCursor == 2) {
                        --super.gameMusic;
                        if (super.gameMusic == -1) {
                            super.gameMusic = 1;
                            return;
                        }
                        break;
                    }
                    break;
                }
                case 5: {
                    if (super.pauseCursor == 2) {
                        ++super.gameMusic;
                        if (super.gameMusic > 1) {
                            super.gameMusic = 0;
                            return;
                        }
                        break;
                    }
                    break;
                }
                case 6: {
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
                    super.pauseCursor %= super.pauseItems.length;
                    return;
                }
                case 1: {
                    --super.pauseCursor;
                    if (super.pauseCursor == -1) {
                        super.pauseCursor = (byte)(super.pauseItems.length - 1);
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
                case 8: {
                    if (super.pauseCursor == 0) {
                        if ((super.screen == 21 || super.screen == 17) && super.messageType != 9) {
                            super.screenLoading = 1;
                        }
                        if (super.screen == 3 || super.screen == 7) {
                            super.cursor = 0;
                        }
                        super.pauseState = 0;
                        if (super.screen == 9) {
                            super.pendingKey = -999;
                            super.pauseRedraw = 1;
                            if (super.gameMusic == 1) {
                                this.closePlayer();
                                this.playMusic(((Sprite)super.level).musicId);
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
                            switch (super.levelCode) {
                                case 71:
                                case 82: {
                                    s = Sprite.readText(this, "/commonFiles/help" + (char)super.levelCode + super.stage + ".txt");
                                    break;
                                }
                                default: {
                                    s = Sprite.readText(this, "/commonFiles/help" + (char)super.levelCode + ".txt");
                                    break;
                                }
                            }
                            if (super.portraitImage == null) {
                                super.portraitImage = Sprite.loadImage("/mainMenu/rob.png");
                            }
                            ((Sprite)super.level).helpShown = true;
                            ((Sprite)super.level).dialog = new Sprite(s, "Richard", this, super.portraitImage, true);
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
            switch (x) {
                case 1:
                case 6: {
                    ++super.pauseCursor;
                    super.pauseCursor %= 2;
                    return;
                }
                case 8: {
                    if (super.pauseCursor == 0) {
                        super.pauseCursor = 0;
                        super.pauseState = 1;
                        super.pauseRedraw = 1;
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
            if (x == -7) {
                super.screenLoading = 1;
                super.returnItem = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (x == -6) {
                if (super.promoMode.compareTo("WAP") == 0) {
                    super.promoUrl = super.promoUrl1;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else {
                if (x == 5) {
                    super.promoImage = null;
                    this.changeScreen(-98);
                    return;
                }
                break;
            }
        }
        case -98: {
            if (x == -7) {
                super.screenLoading = 1;
                super.returnItem = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (x == -6) {
                if (super.promoMode.compareTo("WAP") == 0) {
                    super.promoUrl = super.promoUrl2;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (x == 2) {
                super.promoImage = null;
                this.changeScreen(-99);
                return;
            }
            else {
                if (x == 5) {
                    super.promoImage = null;
                    this.changeScreen(-97);
                    return;
                }
                break;
            }
        }
        case -97: {
            if (x == -7) {
                super.screenLoading = 1;
                super.returnItem = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (x == -6) {
                if (super.promoMode.compareTo("WAP") == 0) {
                    super.promoUrl = super.promoUrl3;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (x == 2) {
                super.promoImage = null;
                this.changeScreen(-98);
                return;
            }
            else {
                if (x == 5) {
                    super.promoImage = null;
                    this.changeScreen(-96);
                    return;
                }
                break;
            }
        }
        case -96: {
            if (x == -7) {
                super.screenLoading = 1;
                super.returnItem = 5;
                this.setScreen(0);
                super.cursor = 0;
                super.screenImage = null;
                return;
            }
            if (x == -6) {
                if (super.promoMode.compareTo("WAP") == 0) {
                    super.promoUrl = super.promoUrl4;
                    super.promoImage = null;
                    this.changeScreen(-95);
                    return;
                }
                break;
            }
            else if (x == 2 && super.promoState.compareTo("Slideshow") == 0) {
                super.promoImage = null;
                this.changeScreen(-97);
                return;
            }
            break;
        }
        case -95: {
            if (x == -7) {
                if (super.promoState.compareTo("On") == 0 && super.promoMode.compareTo("WAP") == 0) {
                    super.screenLoading = 1;
                    super.returnItem = 5;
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
                if (x == -6) {
                    this.openLink(super.promoUrl);
                    return;
                }
                break;
            }
        }
        case -20: {
            if (x == 8) {
                if (super.menuIndex == 0) {
                    ++super.difficulty;
                    if (super.difficulty == 3) {
                        super.difficulty = 0;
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
            else if (x == 1) {
                --super.menuIndex;
                if (super.menuIndex == -1) {
                    super.menuIndex = 4;
                    return;
                }
                break;
            }
            else if (x == 6) {
                ++super.menuIndex;
                if (super.menuIndex == 5) {
                    super.menuIndex = 0;
                    return;
                }
                break;
            }
            else {
                if (x == -7) {
                    super.returnItem = 2;
                    this.setScreen(0);
                    this.saveSettings();
                    return;
                }
                break;
            }
        }
        case -16: {
            if (x == 8) {
                try {
                    this.updateScores(1, super.score, 'h');
                }
                catch (Exception e) {}
                BaseCanvas.resetProgress();
                this.endGame(false);
                super.returnItem = 0;
                this.changeScreen(0);
                return;
            }
            if (x == 1) {
                super.initials.setCharAt(super.cursor, (char)(super.initials.charAt(super.cursor) + '\u0001'));
                if (super.initials.charAt(super.cursor) > 'Z') {
                    super.initials.setCharAt(super.cursor, 'A');
                    return;
                }
                break;
            }
            else if (x == 6) {
                super.initials.setCharAt(super.cursor, (char)(super.initials.charAt(super.cursor) - '\u0001'));
                if (super.initials.charAt(super.cursor) < 'A') {
                    super.initials.setCharAt(super.cursor, 'Z');
                    return;
                }
                break;
            }
            else if (x == 2) {
                --super.cursor;
                if (super.cursor == -1) {
                    super.cursor = 2;
                    return;
                }
                break;
            }
            else {
                if (x == 5) {
                    ++super.cursor;
                    super.cursor %= 3;
                    return;
                }
                break;
            }
        }
        case -18: {
            if (x == 8) {
                super.screenLoading = 1;
                super.loadRequested = 1;
                this.setScreen(0);
                return;
            }
            break;
        }
        case -3: {
            if (x == -7) {
                super.player = null;
                super.splashData = null;
                this.setScreen(-18);
                super.cursor = 1;
                super.screenLoading = 1;
                this.loadSettings();
                super.splashImage = null;
                return;
            }
            if (x != -6 && x != 8) {
                break;
            }
            super.player = null;
            super.splashData = null;
            this.setScreen(-18);
            super.cursor = 1;
            super.gameMusic = 1;
            super.menuMusic = 1;
            super.screenLoading = 1;
            this.loadSettings();
            super.splashImage = null;
            this.playMusic(-1);
            return;
        }
        case 12: {
            if (x == 8) {
                if (super.lives == 0) {
                    super.screenLoading = 1;
                    super.levelStats = new int[] { -120, -120, -120 };
                    this.setScreen(-16);
                    return;
                }
                this.closePlayer();
                return;
            }
            break;
        }
        case 18: {
            if (x == 8) {
                if (super.currentPrompt == super.continuePrompt) {
                    this.restoreGame();
                    super.screenLoading = 1;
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
                if (x == -7) {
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
            if (x == 2) {
                --super.menuIndex;
                if (super.deviceType == 6 && super.menuIndex == 5) {
                    --super.menuIndex;
                }
                if (super.menuIndex < 0) {
                    super.menuIndex = (byte)(super.menuItems.length - 1);
                    if (!super.hasSavedGame) {
                        --super.menuIndex;
                        return;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            else if (x == 5) {
                ++super.menuIndex;
                if (super.deviceType == 6 && super.menuIndex == 5) {
                    ++super.menuIndex;
                }
                if (!super.hasSavedGame && super.menuIndex == super.menuItems.length - 1) {
                    ++super.menuIndex;
                }
                super.menuIndex %= super.menuItems.length;
                return;
            }
            else {
                if (x == 8) {
                    switch (super.menuIndex) {
                        case 0: {
                            if (!super.hasSavedGame) {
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
                            super.screenLoading = 1;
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
                            if (super.promoState.compareTo("On") == 0 && super.promoMode.compareTo("WAP") == 0) {
                                super.promoUrl = super.promoUrl4;
                                super.promoImage = null;
                                this.setScreen(-95);
                                return;
                            }
                            if (super.promoState.compareTo("On") == 0 && super.promoMode.compareTo("Static") == 0) {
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
            if (x == 8) {
                super.screenCache = null;
                super.selectionCache = null;
                this.setScreen(17);
                super.messageType = 9;
                return;
            }
            if (x == 2) {
                --super.selection;
                if (super.selection == -1) {
                    super.selection += (short)super.pages.length;
                    return;
                }
                break;
            }
            else if (x == 5) {
                ++super.selection;
                super.selection %= (short)super.pages.length;
                return;
            }
            else {
                if (x == -7) {
                    super.screenLoading = 1;
                    this.setScreen(17);
                    super.messageType = 0;
                    super.pages = null;
                    super.pageImages = null;
                    super.screenImage = null;
                    System.gc();
                    return;
                }
                break;
            }
        }
        case -22: {
            if (x == 1) {
                super.scroll = 1;
            }
            if (x == 6) {
                super.scroll = -1;
            }
            if (x == -7) {
                super.screenLoading = 1;
                super.cursor = 0;
                super.screenImage = null;
                super.returnItem = 6;
                this.setScreen(0);
                this.backgroundImage = null;
                return;
            }
            break;
        }
        case 4: {
            if (x == 8 || x == -6) {
                super.screenLoading = 1;
                return;
            }
            if (x == 2) {
                --super.scroll;
                if (super.scroll == -1) {
                    super.scroll = 4;
                    return;
                }
                break;
            }
            else if (x == 5) {
                ++super.scroll;
                super.scroll %= 5;
                return;
            }
            else {
                if (x == -7 || x == 49) {
                    super.screenLoading = 1;
                    this.setScreen(3);
                    super.detailImage = null;
                    return;
                }
                break;
            }
        }
        case 5: {
            if (x == 5 && !super.mapComplete && !super.stageChosen) {
                ++super.stage;
                if (super.stage > 3) {
                    super.stage = 0;
                    return;
                }
                break;
            }
            else if (x == 2 && !super.mapComplete && !super.stageChosen) {
                --super.stage;
                if (super.stage < 0) {
                    super.stage = 3;
                    return;
                }
                break;
            }
            else {
                if (x == 8) {
                    if (super.mapComplete) {
                        this.finishMap();
                        return;
                    }
                    if (super.mapTimer == 0) {
                        if (!super.stageChosen) {
                            super.stageChosen = true;
                            return;
                        }
                        if (super.stage != 4) {
                            super.screenLoading = 1;
                            this.setScreen(17);
                            super.messageType = 2;
                            return;
                        }
                        this.changeScreen(12);
                        return;
                    }
                }
                break;
            }
        }
        case 7: {
            if (x == -7) {
                super.screenLoading = 1;
                this.setScreen(6);
                super.screenImage = null;
                return;
            }
            if (x == 5) {
                if (super.cursor != 0) {
                    return;
                }
                super.selection = (short)(byte)(super.selection + 1);
                if (super.selection == 6) {
                    super.selection = 0;
                    return;
                }
                break;
            }
            else if (x == 2) {
                if (super.cursor != 0) {
                    return;
                }
                super.selection = (short)(byte)(super.selection - 1);
                if (super.selection == -1) {
                    super.selection = 5;
                    return;
                }
                break;
            }
            else {
                if (x != 1 && (x != 6 || super.cursor != 1 || super.lives == 0)) {
                    if (x == 8) {
                        if (super.cursor == 1) {
                            if (super.confirmChoice == 1 && super.lives > 0) {
                                --super.lives;
                                super.broken[super.selection] = 0;
                                super.partLevels[super.selection] -= 2;
                                if (super.partLevels[super.selection] < 0) {
                                    super.partLevels[super.selection] = 0;
                                }
                                --super.brokenCount;
                            }
                            super.cursor = 0;
                            super.selectionCache = null;
                            return;
                        }
                        if (super.broken[super.selection] != 1) {
                            super.partImages = null;
                            super.partIcons = null;
                            System.gc();
                            super.screenLoading = 1;
                            this.setScreen(8);
                            return;
                        }
                        super.selectionCache = null;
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
            if (x == -7) {
                if (super.practiceMode == 1 && super.quitPrompt == 0) {
                    this.setScreen(21);
                    return;
                }
                if (super.quitPrompt == 1) {
                    super.quitPrompt = 0;
                    return;
                }
                break;
            }
            else if (x == 8) {
                if (super.quitPrompt == 1) {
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
            else if (x == 1) {
                super.scroll = 5;
                return;
            }
            else {
                if (x == 6) {
                    super.scroll = -5;
                    return;
                }
                break;
            }
        }
        case 9: {
            if (((Sprite)super.level).dialog != null) {
                if (super.level.dialogTimer < 0) {
                    if (((Sprite)super.level).helpShown) {
                        if (x == 8) {
                            ((Sprite)super.level).helpShown = false;
                            ((Sprite)super.level).dialog = null;
                            return;
                        }
                        break;
                    }
                    else {
                        super.level.dialogKey(x);
                        return;
                    }
                }
                break;
            }
            else if (x == -7) {
                if (super.level.state == 1) {
                    if (super.levelCode == 79 && ((Actor)super.level).getPhase() == 3) {
                        super.level.request = 2;
                        return;
                    }
                    if (((Sprite)super.level).skippable) {
                        super.level.request = 1;
                        return;
                    }
                    super.level.request = 3;
                    return;
                }
                break;
            }
            else {
                super.level.keyPressed(x);
                return;
            }
        }
        case 10: {
            if (x == 8) {
                super.resultImage = null;
                super.previewImage = null;
                this.releaseLevel();
                super.portraitImage = null;
                if (super.practiceMode == 1) {
                    this.setScreen(21);
                    super.screenLoading = 1;
                }
                else if (super.levelsInStage != 3) {
                    super.messageType = 5;
                    this.setScreen(17);
                    super.screenLoading = 1;
                }
                else {
                    ++super.stage;
                    super.stage %= 4;
                    ++super.stagesCleared;
                    super.levelsInStage = 0;
                    super.messageType = 2;
                    if (super.stagesCleared == 4) {
                        this.setScreen(5);
                        super.screenLoading = 1;
                        super.stage = 4;
                        super.mapComplete = false;
                        super.mapStep = -1;
                        super.screenLoading = 1;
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
                    super.screenLoading = 1;
                    System.gc();
                }
                super.resultImage = null;
                super.screenCache = null;
                return;
            }
            break;
        }
        case 11: {
            if (((Sprite)super.level).dialog != null && super.level.dialogTimer < 0) {
                if (((Sprite)super.level).helpShown) {
                    if (x == 8) {
                        ((Sprite)super.level).helpShown = false;
                        ((Sprite)super.level).dialog = null;
                        return;
                    }
                    break;
                }
                else {
                    super.level.dialogKey(x);
                    return;
                }
            }
            break;
        }
        case 13: {
            if (x == 8) {
                super.initials = null;
                super.score = super.lives * (4 - (super.difficulty + 1)) * super.levelStats[2] + (4 - (super.difficulty + 1)) * (super.levelStats[2] / 5) * (4 - (super.difficulty + 1)) - (super.mistakes * (super.difficulty + 1) * super.mistakeCost + super.levelStats[1] * (super.difficulty + 1));
                if (super.score < 0) {
                    super.score = 0;
                }
                if (super.score > 9999) {
                    super.score = 9999;
                }
                if (super.levelStats[2] < 100) {
                    super.screenLoading = 1;
                    super.messageType = 3;
                    this.changeScreen(17);
                    return;
                }
                super.screenLoading = 1;
                super.messageType = 7;
                this.changeScreen(17);
                return;
            }
            break;
        }
        case -25: {
            if (x == 5) {
                if (this.helpLinesPerPage + this.helpScroll < this.helpText.length()) {
                    this.helpScroll += this.helpLinesPerPage;
                    return;
                }
                break;
            }
            else if (x == 2) {
                if (this.helpScroll != 0) {
                    this.helpScroll -= this.helpLinesPerPage;
                    return;
                }
                break;
            }
            else {
                if (x == -7) {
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
            super.screenLoading = 1;
            this.setScreen(-16);
            return;
        }
        case 17: {
            if (x == 8) {
                this.releaseResource(63);
                this.releaseResource(64);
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
                        if (super.lives == 0) {
                            BaseCanvas.resetProgress();
                            this.endGame(false);
                            return;
                        }
                        this.startNewGame();
                        return;
                    }
                }
                return;
            }
            else if (x == -7) {
                switch (super.messageType) {
                    case 0: {
                        super.returnItem = 0;
                        this.setScreen(0);
                        return;
                    }
                    case 6: {
                        super.returnItem = 0;
                        this.setScreen(0);
                        return;
                    }
                }
                return;
            }
            else if (x == 1) {
                super.scroll = 5;
                return;
            }
            else {
                if (x == 6) {
                    super.scroll = -5;
                    return;
                }
                break;
            }
        }
        case 21: {
            if (x == 1) {
                --super.menuIndex;
                if (super.menuIndex == -1) {
                    super.menuIndex = (byte)3;
                }
            }
            else if (x == 6) {
                ++super.menuIndex;
                super.menuIndex = (byte)(super.menuIndex % 4);
            }
            else if (x == 5) {
                super.previewImage = null;
                ++super.stage;
                super.stage %= (short)(super.stageNames.length - 1);
            }
            else if (x == 2) {
                super.previewImage = null;
                --super.stage;
                if (super.stage == -1) {
                    super.stage += (short)(super.stageNames.length - 1);
                }
            }
            else if (x == -7) {
                super.screenLoading = 1;
                this.releaseLevel();
                super.previewImage = null;
                super.previewFrame = null;
                super.partImages = null;
                super.returnItem = 1;
                this.setScreen(0);
            }
            else {
                if (x == 8) {
                    super.practiceMode = 1;
                    super.loadRequested = 1;
                    super.levelCode = this.findCurrentChar();
                    super.screenCache = null;
                    super.screenImage = null;
                    super.levelImage = null;
                    this.setScreen(8);
                    super.screenLoading = 1;
                    return;
                }
                if (x == -6) {
                    ++super.practiceMode;
                    super.practiceMode %= 2;
                }
            }
            super.levelCode = this.findCurrentChar();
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
            if (x == 2) {
                do {
                    --super.menuIndex;
                    if (super.menuIndex == -1) {
                        super.menuIndex = (byte)(super.menuIndex + 4);
                    }
                    super.levelCode = this.findCurrentChar();
                } while (super.levelCode < 65 || super.levelCode > 85);
            }
            else if (x == 5) {
                do {
                    ++super.menuIndex;
                    super.menuIndex = (byte)(super.menuIndex % 4);
                    super.levelCode = this.findCurrentChar();
                } while (super.levelCode < 65 || super.levelCode > 85);
            }
            else if (x == 8) {
                if (super.levelCode < 65 || super.levelCode > 85) {
                    return;
                }
                super.cursor = 0;
                super.mapImage = null;
                super.previewImage = null;
                super.previewFrame = null;
                super.screenCache = null;
                System.gc();
                super.screenLoading = 1;
                super.mapStep = 0;
                this.setScreen(7);
            }
            super.levelCode = this.findCurrentChar();
            return;
        }
    }
}
            

}
