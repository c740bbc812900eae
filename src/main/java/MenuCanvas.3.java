import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends BaseCanvas implements Runnable {
    private int pulseTick = 150;
    private void drawPointer(Graphics g2, int x, int y, int xo, int yo, boolean hover) {
        // The clip is half the pointer image wide, so only one of its two side-by-side halves
        // shows; each draw below picks a half by shifting the image left by half its width or not.
        g2.setClip((x + xo) - (pointerImage.getWidth() / 4),
                (y + yo) - (pointerImage.getHeight() / 2),
                pointerImage.getWidth() / 2, pointerImage.getHeight());
        // The three pointer images are loaded on the first call and kept for all later calls.
        if (pointerImages == null) {
            pointerImages = new Image[3];
            pointerImages[0] = Sprite.loadImage("/mainMenu/pointerGray.png");
            pointerImages[1] = Sprite.loadImage("/mainMenu/crystalSmall.png");
            pointerImages[2] = Sprite.loadImage("/mainMenu/" + "alreadyPlayed.png");
        }
        if (pointerKind == 0 && hover) {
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
            g2.drawImage(pointerImages[0], x + xo, y + yo,
                    Graphics.HCENTER | Graphics.VCENTER);            
            // An unhovered pointer of any kind other than 1 or 2 stops here, so the pulse counter
            // does not move.
            return;
        }
        // Update blink state.
        if (hover) {
            // pulseTick advances only while hovered and wraps to 0 once it passes pulsePeriod / 2.
            // With pulsePeriod 40 it cycles through 0..20, and the shifted half shows for ticks
            // 0..9.
            pulseTick++;
            if (pulseTick > pulsePeriod / 2) {
                pulseTick = 0;
            }
        }
        // This restores the full-screen clip that was narrowed at the start of the method.
        g2.setClip(0, 0, getWidth(), getHeight());
    }
    private void drawMainMenu3(Graphics g2) {
        // Any exception ends this frame's menu drawing and is not passed on.
        try {
            if (initRequested == 1) {
                animOffset = 0;
                if (menuState == 10) {
                    menuState = 1;
                } else {
                    menuState = 0;
                }
                loadingFlag = 1;
                loadCounter = 0;
                zoneSprites = new Sprite[4];
                for (int i = 0; i < 4; i++) {
                    System.out.println("Loading Zone" + i);
                    Image image = Sprite.loadImage("/mainMenu/" + "Z" + i + ".png");
                    // Each zone image holds two frames side by side: frame 0 is unselected and
                    // frame 1 is selected.
                    zoneSprites[i] = new Sprite(image, image.getWidth() / 2, image.getHeight());
                    loadCounter += 60;
                }
                System.gc();
                Image image = Sprite.loadImage("/mainMenu/" + "crystalDome.png");
                // The four zones have already added 4 × 60 = 240, and this sets the counter to
                // 320.
                loadCounter = 3 * 80 + 80;
                // The dome image is a 3 × 2 grid of frames.
                domeSprite = new Sprite(image, image.getWidth() / 3, image.getHeight() / 2);
                Image bigImage = Sprite.loadImage("/mainMenu/" + "crystalDomeBig.png");
                if (arrowImage == null) {
                    arrowImage = Sprite.loadImage("/mainMenu/" + "menuArrow.png");
                }
                bigDomeSprite = new Sprite(bigImage);
                // The big dome starts centred horizontally and one full height above the top edge,
                // so it is off screen.
                bigDomeSprite.setPosition(getWidth() / 2 - bigDomeSprite.getWidth() / 2,
                        0 - bigDomeSprite.getHeight());
                initRequested = 0;
                loadingFlag = 0;
                if (scanlineImage == null) {
                    scanlineImage = Sprite.loadImage("/mainMenu/" + "scanline.png");
                }
                for (int i = 0; i < zoneSprites.length; i++) {
                    zoneSprites[i].animTimer = 0;
                }
                domeSprite.animTimer = 0;
                // The zones form a 2 × 2 grid around the screen centre: 0 top-left, 1 top-right, 2
                // bottom-right, 3 bottom-left. Every offset uses the size of zone 0, so all zone
                // images must share that size.
                zoneSprites[3].setPosition(getWidth() / 2 - zoneSprites[0].getWidth(),
                        actor.rowHeight() + zoneSprites[0].getHeight() + 2);
                zoneSprites[2].setPosition(
                        getWidth() / 2, actor.rowHeight() + zoneSprites[0].getHeight() + 2);
                zoneSprites[1].setPosition(getWidth() / 2, actor.rowHeight() + 2);
                zoneSprites[0].setPosition(getWidth() / 2 - zoneSprites[0].getWidth(), actor.rowHeight() + 2);
                // The dome top sits a quarter of its height above the row boundary. With rowHeight
                // 10, zone height 40 and dome height 24, the top is at 10 + 40 − 12 + 6 = 44.
                domeSprite.setPosition(getWidth() / 2 - domeSprite.getWidth() / 2,
                        (actor.rowHeight() + zoneSprites[0].getHeight() - domeSprite.getHeight() / 2)
                        + domeSprite.getHeight() / 4);
            }
            if (!readyToBegin) {
                for (loopIndex = 0; loopIndex < 4; loopIndex++) {
                    if (selectedIndex == loopIndex) {
                        zoneSprites[loopIndex].setFrame(1);
                    } else {
                        zoneSprites[loopIndex].setFrame(0);
                    }
                }
            }
            if (menuState == 1) {
                for (loopIndex = 0; loopIndex < getWidth(); loopIndex += tileImage.getWidth()) {
                    g2.drawImage(tileImage, loopIndex, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
            g2.setColor(colorTable[selectedIndex][0]);
            // The coloured rectangle extends 3 px past the black one on the left and right and 2
            // px at the top and bottom, which leaves a frame in the selection's colour.
            g2.fillRect(getWidth() / 2 - zoneSprites[0].getWidth() - 10,
                    actor.rowHeight() + 2,
                    zoneSprites[0].getWidth() * 2 + 20,
                    zoneSprites[0].getHeight() * 2 + actor.rowHeight() + 4);
            g2.setColor(0x000000);
            g2.fillRect(getWidth() / 2 - zoneSprites[0].getWidth() - 7,
                    actor.rowHeight() + 4,
                    zoneSprites[0].getWidth() * 2 + 14,
                    zoneSprites[0].getHeight() * 2 + actor.rowHeight());
            // Zones and domes are clipped to the black area, less 4 px at the bottom.
            g2.setClip(getWidth() / 2 - zoneSprites[0].getWidth() - 7,
                    actor.rowHeight() + 4,
                    zoneSprites[0].getWidth() * 2 + 14,
                    zoneSprites[0].getHeight() * 2 + actor.rowHeight() - 4);
            for (int i = 0; i < 4; i++) {
                // When the dome is locked and a locked image exists, each zone is replaced by that
                // image, centred on screen at the zone's row.
                if (domeSprite.unlocked == false && lockedImage != null && selectedIndex < 4) {
                    g2.drawImage(lockedImage, getWidth() / 2,
                            zoneSprites[i].y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    zoneSprites[i].paint(g2);
                }
            }
            domeSprite.paint(g2);
            bigDomeSprite.paint(g2);
            g2.setClip(0, 0, getWidth(), getHeight());
            g2.setColor(colorTable[selectedIndex][0]);

            // The last addItem argument is the id that removeItem takes. Leaving state 0 removes
            // the select button, id 19.
            if (menuState != 0) {
                removeItem(19);
            } else if (!readyToBegin) {
                if (menuState == 0) {
                    addItem(3, "<<",  margin - 4, getHeight() / 2, 99, 71);
                    addItem(3, ">>", getWidth() - margin + 4, getHeight() / 2, 101, 72);
                    addItem(2, "Select " + levelNames[selectedIndex], getWidth() / 2, getHeight() - margin, 103, 19);
                    actor.drawCentered(buttonLabels[2], g2,
                            getWidth() / 2 - actor.textWidth(buttonLabels[2]) / 2,
                            actor.rowHeight());
                    g2.setColor(0xffffff);
                }
            } else if (readyToBegin && menuState == 0) {
                removeItem(71);
                removeItem(72);
                addItem(2, (selectedIndex != 4 ? "Begin " : "") + levelNames[selectedIndex], getWidth() / 2, getHeight() - margin, 103, 19);
                g2.setColor(0xffffff);
            }
            g2.setClip(0, 0, getWidth(), getHeight());
        } catch (Exception e) {
        }
    }
    private void drawIntroTimeout(Graphics g2) {
        drawInfoLines(g2, textFont.baseline());
        // The countdown drops once per draw, so the timeout is counted in frames. The app is
        // destroyed at zero or below.
        --exitCountdown;
        if (exitCountdown <= 0) {
            midlet.destroyApp(true);
        }
    }
    private void drawStatsScreen(Graphics g2) {
        g2.setColor(0xffffff);
        actor.drawCentered(titles[2].toUpperCase(), g2,
                getWidth() / 2 - actor.textWidth(titles[2].toUpperCase()) / 2,
                actor.rowHeight());
        if (initRequested == 1) {
            selectedOption = 0;
            initRequested = 0;
            altLineImages = null;
            altLineImages2 = null;
            altLineImages3 = null;
            altLineImages4 = null;
            altLineImages5 = null;
            contentHeight = 0;    
            // Even rows hold the default text and odd rows 1..7 are blank spacers. The alt arrays
            // hold the other values' text for the same rows. Row 9 is not added to contentHeight.
            lineImages = new Image[25];
            altLineImages = new Image[25];
            
            altLineImages2 = new Image[25];
            altLineImages3 = new Image[25];
            altLineImages4 = new Image[25];
            altLineImages5 = new Image[25];
            
            lineImages[0] = BaseCanvas.renderText(labels[3] + ": " + labels[4], textFont, g2.getColor(), true);
            altLineImages[0] = BaseCanvas.renderText(labels[3] + ": " + labels[5], textFont, g2.getColor(), true);
            altLineImages2[0] = BaseCanvas.renderText(labels[3] + ": " + labels[6], textFont, g2.getColor(), true);
            contentHeight += lineImages[0].getHeight();
            lineImages[1] = BaseCanvas.renderText("", textFont, g2.getColor(), true);
            contentHeight += lineImages[1].getHeight();
            lineImages[2] = BaseCanvas.renderText(labels[7] + ": " + labels[8], textFont, g2.getColor(), true);
            altLineImages[2] = BaseCanvas.renderText(labels[7] + ": " + labels[9], textFont, g2.getColor(), true);
            contentHeight += lineImages[2].getHeight();
            lineImages[3] = BaseCanvas.renderText("", textFont, g2.getColor(), true);
            contentHeight += lineImages[3].getHeight();
            lineImages[4] = BaseCanvas.renderText(labels[10] + ": " + labels[11], textFont, g2.getColor(), true);
            altLineImages[4] = BaseCanvas.renderText(labels[10] + ": " + labels[12], textFont, g2.getColor(), true);
            contentHeight += lineImages[4].getHeight();
            lineImages[5] = BaseCanvas.renderText("", textFont, g2.getColor(), true);
            contentHeight += lineImages[5].getHeight();
            lineImages[6] = BaseCanvas.renderText(labels[13] + ": " + labels[14], textFont, g2.getColor(), true);
            altLineImages[6] = BaseCanvas.renderText(labels[13] + ": " + labels[15], textFont, g2.getColor(), true);
            altLineImages2[6] = BaseCanvas.renderText(labels[13] + ": " + labels[16], textFont, g2.getColor(), true);
            altLineImages3[6] = BaseCanvas.renderText(labels[13] + ": " + labels[17], textFont, g2.getColor(), true);
            altLineImages4[6] = BaseCanvas.renderText(labels[13] + ": " + labels[18], textFont, g2.getColor(), true);
            altLineImages5[6] = BaseCanvas.renderText(labels[13] + ": " + labels[19], textFont, g2.getColor(), true);
            contentHeight += lineImages[6].getHeight();
            lineImages[7] = BaseCanvas.renderText("", textFont, g2.getColor(), true);
            contentHeight += lineImages[7].getHeight();
            lineImages[8] = BaseCanvas.renderText(labels[20] + ": " + labels[21], textFont, g2.getColor(), true);
            altLineImages[8] = BaseCanvas.renderText(labels[20] + ": " + labels[22], textFont, g2.getColor(), true);
            contentHeight += lineImages[8].getHeight();
            lineImages[9] = BaseCanvas.renderText("Tutorials: " + labels[21], textFont, g2.getColor(), true);
            altLineImages[9] = BaseCanvas.renderText("Tutorials: " + labels[22], textFont, g2.getColor(), true);
            addLabel(1, "Back", 32);
            addItem(2, "Change", getWidth() / 2, getHeight() - margin, 103, 56);
        }

        // The items are rebuilt every frame, starting at y 40 and stepping by one button height
        // plus margin.
        int posY = 40;
        // The index arithmetic must stay inside the label ranges rendered above: difficulty 0..2,
        // sound 0..1, mode 0..1.
        addItem(0, labels[3] + ": " + labels[4 + difficultyIndex], getWidth() / 2, posY, 105, 27);
        posY += buttonImages[0].getHeight() + margin;
        addItem(0, labels[7] + ": " + labels[8 + soundIndex], getWidth() / 2, posY, 105, 28);
        posY += buttonImages[0].getHeight() + margin;
        addItem(0, labels[10] + ": " + labels[11 + modeIndex], getWidth() / 2, posY, 105, 29);
        posY += buttonImages[0].getHeight() + margin;
        // domeIndex is bucketed by 20 into labels 14..19, so it must stay within 0..119; for
        // example, 45 selects labels[16].
        addItem(0, labels[13] + ": " + labels[14 + domeIndex / 20], getWidth() / 2, posY, 105, 30);
        posY += buttonImages[0].getHeight() + margin;
        // musicIndex 1 selects labels[21] and 0 selects labels[22], reversing the order of the
        // other options.
        addItem(0, labels[20] + ": " + labels[22 - musicIndex], getWidth() / 2, posY, 105, 31);
        enableItem(27);
        enableItem(28);
        enableItem(29);
        enableItem(30);
        enableItem(31);
        // Options 0..4 highlight items 27..31; any other value leaves nothing highlighted.
        switch (selectedOption) {
            case 0:
                highlightItem(27);
                break;
            case 1:
                highlightItem(28);
                break;
            case 2:
                highlightItem(29);
                break;
            case 3:
                highlightItem(30);
                break;
            case 4:
                highlightItem(31);
                break;
        }
    }
    int helpScroll;
    int helpLinesPerPage;
    Sprite helpText;

    private void drawHelpScreen(Graphics g2) {
        if (initRequested == 1) {
            Sprite source = Sprite.loadTextFile("/commonFiles/gamehelp.txt", this);
            StringBuffer line2 = new StringBuffer();
            for (int j = 0; j < source.length(); j++) {
                line2.append(source.lineAt(j));
                // A "+" is appended after every source line before the text is laid out to the
                // panel width.
                line2.append("+");
            }
            helpText = Sprite.layoutText(textFont, line2.toString(), viewWidth - (margin * 2));
            // The division by 3 comes first and truncates. With viewHeight 320 and lineHeight 16,
            // the page holds 320 / 3 * 2 / 16 = 13 lines.
            helpLinesPerPage = viewHeight / 3 * 2 / textFont.lineHeight();
            helpScroll = 0;
            initRequested = 0;
            addLabel(1, "Back", 33);
        }
        actor.drawCentered(titles[4], g2,
                    getWidth() / 2 - actor.textWidth(titles[4]) / 2,
                    actor.rowHeight());
        int lineY = textFont.baseline()*3;
        drawPanel(g2, margin, lineY, viewWidth - margin * 2, textFont.lineHeight() * (helpLinesPerPage+1));
        int lineY2 = lineY+(textFont.lineHeight()/2);
        for (int index = helpScroll;
        index < helpScroll + helpLinesPerPage; index++) {
            // Slots past the end still advance by one line, so the panel size and arrow row stay
            // fixed on the last page.
            if (index >= helpText.length()) {
                lineY2 += textFont.lineHeight();
            }
            else {
                lineY2 += textFont.drawWrapped(g2, viewWidth / 2, lineY2, helpText.lineAt(index), 1, 1);
            }
        }

        int lineHeight = textFont.lineHeight();
        lineY2 += lineHeight;
        // "<<" appears only when scrolled down, and ">>" only while lines remain below the current
        // page.
        if(helpScroll != 0)
            addItem(4, "<<", getWidth() / 2 - margin, lineY2, 109, 34);
        else
            removeItem(34);
        if(helpScroll + helpLinesPerPage < helpText.length())
            addItem(4, ">>", getWidth() / 2 + margin, lineY2, 111, 35);
        else
            removeItem(35);
    }
    Image backgroundImage;
    private void drawCreditsScreen(Graphics g2) {
        g2.setColor(0xffffff);
        if(backgroundImage == null)
            backgroundImage = Sprite.loadImage("/mainMenu/D.png");        

        addLabel(1, "Back", 36);
        if (initRequested == 1) {
            initRequested = 0;
            contentHeight = 0;

            // Every entry, including each wrapped line, must fit in these 50 slots, or the array
            // index overflows.
            creditLines = new String[50];
            int index = 0;
            creditLines[index++] = creditStrings[7];
            creditLines[index++] = creditStrings[8];

            // "`" entries sit between the credit sections.
            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[0];
            creditLines[index++] = "Bluefield Studio";

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[1];

            wrapped = wrapText("Ava Thornby, Ben Calloway, Cara Whitlow, Dan Fenwick, Eli Marsh, Finn Ardley, Gail Prentice, Hal Odell, Ivy Kestrel, Jon Tarrant, Kim Ashdown, Lou Bramble, Max 'Pip' Holloway ", getWidth(), wrapped);
            // Wrapped lines are copied until the first null or empty entry.
            for(int i = 0; i < wrapped.length && wrapped[i] != null && wrapped[i] != ""; i++)
                creditLines[index++] = wrapped[i];

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[2];
            creditLines[index++] = creditStrings[3];
            creditLines[index++] = "Bluefield Studio";

            creditLines[index++] = "`";
            creditLines[index++] = creditStrings[4];
            creditLines[index++] = midlet.version;
            creditLines[index++] = "Internal revision: " + midlet.revision;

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

            // Zero-length lines are swapped for Sprite.emptyString, so drawWrapped never receives
            // one.
            for (int i = 0; i < creditLines.length; i++) {
                if (creditLines[i] != null) {
                    if (creditLines[i].length() == 0) {
                        creditLines[i] = "" + Sprite.emptyString;
                    }
                }
            }
        }
        actor.drawCentered(headings[6].toUpperCase() + " " + titles[6].toUpperCase(), g2,
            getWidth() / 2 - actor.textWidth(headings[6].toUpperCase() + " " + titles[6].toUpperCase()) / 2,
            actor.rowHeight());
        // Credits draw only between two rows from the top and three rows from the bottom.
        g2.setClip(0, actor.rowHeight() * 2, getWidth(), getHeight() - actor.rowHeight() * 5);
        int index;
        int lineY;
        hoverIndex = -1;
        creditIndex = 0;
        // Only lines inside the visible area are drawn; the rest just advance the position.
        lineY = getHeight() - actor.rowHeight() * 3 + scrollOffset;
        for (index = 0; index < creditLines.length; index++) {
            // Lines outside 0..viewHeight advance by one line height whatever their wrapped
            // height. A null entry ends the loop only inside the visible range.
            if (lineY < 0 || lineY > viewHeight) {
                lineY += textFont.lineHeight();
            } else {
                if (creditLines[index] == null) {
                    break;
                }
                lineY += textFont.drawWrapped(g2, getWidth() / 2, lineY, creditLines[index], 1, 3);
            }
        }
        // scrollBottom is the y just past the last line. Scrolling restarts only when it equals
        // rowHeight exactly.
        scrollBottom = lineY;
        if (scrollBottom == actor.rowHeight())
            scrollOffset = 0;

    }

}
