import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends BaseCanvas implements Runnable {
    public MenuCanvasHelper helper;

    // Slides the four door sprites apart while animating the transition sprite, then starts the game.
    private void playDoorTransition(Graphics graphics) {
        super.transitionActive = 1;
        // The loop runs getHeight()/6 frames. At height 240 that is 40 frames, and each door moves
        // 8 px sideways and 16 px vertically per frame, diagonally away from the centre.
        for (int i = 0; i < getHeight() / 6; i++) {
            super.doorSprites[0]
                    .setPosition(super.doorSprites[0].posX - getHeight() / 30,
                    super.doorSprites[0].posY - getHeight() / 15);
            super.doorSprites[1]
                    .setPosition(super.doorSprites[1].posX + getHeight() / 30,
                    super.doorSprites[1].posY - getHeight() / 15);
            super.doorSprites[2]
                    .setPosition(super.doorSprites[2].posX + getHeight() / 30,
                    super.doorSprites[2].posY + getHeight() / 15);
            super.doorSprites[3]
                    .setPosition(super.doorSprites[3].posX - getHeight() / 30,
                    super.doorSprites[3].posY + getHeight() / 15);
            // Each of frames 0 to 5 is shown for two iterations, then frame 5 holds.
            if (i < 12) {
                super.transitionSprite.setFrame(i / 2);
            }
            // setColor uses only the low 24 bits of this value, so it sets black.
            graphics.setColor(-16777216);
            drawScreen(graphics);
            flushGraphics();
            try {
                Thread.sleep(10L);
            } catch (Exception e1) {}
        }
        super.transitionDone = true;
        super.transitionActive = 0;
        super.stage = 1;
        beginGame();
    }

    // Creates the current mini-game on first call, then steps and draws it each frame.
    private void runGame() {
        if (super.currentGame == null) {
            super.stage = 1;
            super.subStage = 0;
            try {
                switch (super.gameCode) {
                    case 65:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 67:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0);
                        break;
                    case 71:
                        super.currentGame = new MiniGame(this, super.zoneIndex);
                        break;
                    case 72:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0);
                        break;
                    case 73:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0);
                        break;
                    case 74:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0);
                        break;
                    case 75:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 77:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 78:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 79:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0);
                        break;
                    case 82:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0);
                        break;
                    case 83:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 84:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    case 85:
                        super.currentGame = new MiniGame(this, super.zoneIndex, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        break;
                    default:
                        break;
                }
            } catch (Exception e1) {}
            if (super.playMode == 0) {
                // Shift the chosen game's code character in the zone's list
                super.zoneGames[super.zoneIndex][super.gameIndex] = super.zoneGames[super.zoneIndex][super.gameIndex]
                        .replace(super.zoneGames[super.zoneIndex][super.gameIndex].charAt(super.charIndex),
                        (char) (super.zoneGames[super.zoneIndex][super.gameIndex].charAt(super.charIndex) - 30));
                ((GameComponent) super.currentGame).startY += (super.level - 1) * 20 * super.targetFps;
                super.currentGame.posY += (super.level - 1) * 20 * super.targetFps;
            }
            try {
                super.currentGame.init();
            } catch (Exception e1) {}
            try {
                Thread.sleep(100L);
            } catch (Exception e1) {}
            super.loadProgress = 0;
        }
        // On screen 11 the countdown ticks only while something is pending, and it stops once it
        // reaches -1.
        if (super.screenState == 11 && ((GameComponent) super.currentGame).pending != null && super.currentGame.countdown != -1) {
            super.currentGame.countdown--;
        }
        // The game steps only when it is not paused and nothing is pending.
        if (super.paused == 0 && ((GameComponent) super.currentGame).pending == null) {
            try {
                switch (super.gameCode) {
                    case 71:
                    case 76:
                    case 77:
                    case 78:
                    case 82:
                    case 83:
                    case 85:
                        ((GameComponent) super.currentGame).doubleStep = true;
                        for (int i = 0; i < 2; i++) {
                            super.currentGame.step();
                        }
                        break;
                    default:
                        ((GameComponent) super.currentGame).doubleStep = false;
                        super.currentGame.step();
                        break;
                }
            } catch (Exception e1) {
                System.out.println("Borken");
            }
        }
        drawGame(super.screenGraphics);
        // Direction flags are cleared after every frame, so each press is handled once.
        super.keyRight = 0;
        super.keyLeft = 0;
        super.keyDown = 0;
        super.keyUp = 0;
    }

    // Takes the frames counted over the last second, capped at the target rate.
    private int updateFps() {
        super.fps = 0;
        // Restarting the window here means the next sample counts a fresh second.
        super.lastSecondTime = System.currentTimeMillis();
        super.fps = super.frameCount;
        if (super.fps > super.targetFps) {
            super.fps = super.targetFps;
        }
        super.frameCount = 0;
        return super.fps;
    }

    private void drawGame(Graphics graphics) {
        // Seeds the one-second window on the first frame so the first FPS sample starts now.
        if (super.lastSecondTime == 0L) {
            super.lastSecondTime = System.currentTimeMillis();
        }
        super.currentTime = System.currentTimeMillis();
        if (super.currentTime - super.lastSecondTime >= 1000L) {
            updateFps();
        }
        super.currentGame.prepare(graphics);
        super.currentGame.paint(graphics);
    }

    // Plays a countdown tune whenever the remaining seconds reach a multiple of five.
    public final void updateCountdownMusic() {
        // A tune starts only when no player exists, so tunes never overlap, and never while music
        // is interrupted or the game is paused.
        if (super.musicPlayer == null && super.musicInterrupted == 0 && super.paused == 0) {
            // timeLimit is compared in whole seconds, since only elapsedMillis is divided by 1000.
            // With timeLimit 60 and 47300 ms elapsed this gives 13, rounded down to 10, so no tune
            // plays; at 50000 ms both are 10 and the tune plays.
            super.secondsLeft = (int) (((TimedGame) super.currentGame).timeLimit - ((TimedGame) super.currentGame).elapsedMillis / 1000L);
            super.announcedSeconds = super.secondsLeft - super.secondsLeft % 5;
            // Zero is excluded, so no tune plays when time runs out.
            if (super.secondsLeft == super.announcedSeconds && super.announcedSeconds != 0) {
                // The file name carries the announced seconds, so 10 gives
                // "/dome/crystalMazeDome10secs.mid".
                InputStream stream = GameComponent.openResource(new StringBuffer().append("/dome/crystalMazeDome").append(super.announcedSeconds)
                        .append("secs.mid").toString());
                super.musicPlayer = new GameComponent(0, 0, 0, 0, 0, 0, 0);
                super.musicPlayer.loadSound(stream, "audio/midi", super.musicVolume);
                if (super.musicMode == 1) {
                    super.musicPlayer.setLoopMode(1);
                }
            }
        }
    }

    protected final void hideNotify() {
        // Only screens 11 and 9 pause automatically, and the pause menu reopens on its first
        // entry.
        if (super.screenState == 11 || super.screenState == 9) {
            super.pauseMenuIndex = 0;
            super.paused = 1;
        }
        if (super.musicPlayer != null && super.musicPlayer.isPlaying()) {
            // This flag blocks countdown tunes until showNotify clears it.
            super.musicInterrupted = 1;
            super.musicPlayer.stop();
            releaseSound();
        }
    }

    protected final void showNotify() {
        super.musicInterrupted = 0;
        // Returning to any other screen except -16 calls switchScreen(-1).
        if (super.screenState != 11 && super.screenState != 9 && super.screenState != -16) {
            switchScreen(-1);
        }
    }
}
