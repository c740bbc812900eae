import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends BaseCanvas implements Runnable {

    private void drawStats(Graphics g) {
        clearFrame();
        // The setup below runs only when state is 1 or no text images exist yet. Clearing state at
        // the end means later frames only redraw, keeping the typed name and cursor position.
        if (state == 1 || lines == null) {
            
            // Each rebuild resets the entry name to three letters and puts the cursor on the first
            // one.
            nameBuffer = new StringBuffer();
            nameBuffer.append("AAA");
            cursorIndex = 0;
            
            // stats
            layoutY = getHeight() / 5 + (smallFont.fontHeight() * 9) + bigFont.fontHeight() * 3;
            labels = new String[10];
            labels[0] = "Game Statistics";
            labels[1] = "Crystal Collected: " + crystalsCollected;
            labels[2] = "Total Lockins: " + totalLockins;
            labels[3] = "Early Exits: " + earlyExits;
            labels[4] = "Difficulty: " + difficulties[4 + difficultyIndex];
            labels[5] = "Gold Tickets: " + ticketCounts[0];
            labels[6] = "Silver Tickets: " + ticketCounts[1];
            labels[7] = "Total Gold Tickets: " + ticketCounts[2];
            
            lines = new Image[8];
            lines[0] = makeText("Game Statistics", bigFont, 0xFFFFFFFF, true);
            lines[1] = makeText("Crystal Collected: " + crystalsCollected, smallFont, 0xFFFFFFFF, true);
            lines[2] = makeText("Total Lockins: " + totalLockins, smallFont, 0xFFFFFFFF, true);
            lines[3] = makeText("Early Exits: " + earlyExits, smallFont, 0xFFFFFFFF, true);
            lines[4] = makeText("Difficulty: " + difficulties[4 + difficultyIndex], smallFont, 0xFFFFFFFF, true);
            lines[5] = makeText("Gold Tickets: " + ticketCounts[0], smallFont, 0xFF00FF00, true);
            lines[6] = makeText("Silver Tickets: " + ticketCounts[1], smallFont, 0xFFFF0000, true);
            // The total is green only when it is strictly above 100. A total of exactly 100 is
            // drawn red.
            if (ticketCounts[2] > 100)
                lines[7] = makeText("Total Gold Tickets: " + ticketCounts[2], smallFont, 0xFF00FF00, true);
            else
                lines[7] = makeText("Total Gold Tickets: " + ticketCounts[2], smallFont, 0xFFFF0000, true);
            
            state = 0;
            // clamp to 9999
            if (counter > 9999)
                counter = 9999;
        }
        row = 1;
        g.setColor(0xFFFFFF);
        for (int i2 = 0; i2 < labels.length; i2++) {
            // Labels stack from y = 5 with a step of font height plus 3. With a 10-pixel font, row
            // i sits at 5 + 13 * i.
            smallFont.drawText(g, viewWidth / 2, 5 + (smallFont.fontHeight() + 3) * i2, labels[i2], 1, 1);
        }
        row = 6;
        // Score rows are measured in heights of the title image. The name sits on row 7 and the
        // score heading on row 8, with the number one big-font line below it.
        row += 2;
        g.setColor(0xFFFFFF);
        bigFont.drawString("Game Score", g, (getWidth() / 2) - bigFont.stringWidth("Game Score") / 2, (getHeight() / 5) + (lines[0].getHeight() * row));
        bigFont.drawString("" + points, g, (getWidth() / 2) - bigFont.stringWidth("" + points) / 2, (getHeight() / 5) + (lines[0].getHeight() * row) + bigFont.fontHeight());
        bigFont.drawString("Name: ", g, (getWidth() / 2) - bigFont.stringWidth("Name: "), (getHeight() / 5) + (lines[0].getHeight() * (row - 1)));
        bigFont.drawString(nameBuffer.toString(), g, (getWidth() / 2), (getHeight() / 5) + (lines[0].getHeight() * (row - 1)));
        g.setColor(0xFFFFFF);
        // The underline is three pixels tall and one "A" wide, placed after cursorIndex letter
        // widths. This lines up only when every letter is as wide as "A".
        g.fillRect((getWidth() / 2) + (cursorIndex * bigFont.stringWidth("A")), getHeight() / 5 + (lines[0].getHeight() * (row - 1)) + 2, bigFont.stringWidth("A"), 3);
        g.setColor(0);
        drawButton(2, "Submit", (getWidth() / 2), getHeight() - margin, 103, 73);
    }

    private void drawNameEntry(Graphics g) {
        int x;
        int y;
        // This one-time load runs when state is 1. Setting state to 0 inside the letter loop ends
        // it.
        if (state == 1) {
            
            // load the pointer image
            pointerImage = Sprite.loadImage("/mainMenu/pointer.png");
            g.setColor(0xFF0000);
            
            // load the menu arrow
            if (arrowImage == null) {
                arrowImage = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            
            // get the zone image
            if (zoneImage == null) {
                makeBigDome(true);
            }
            
            // grab game names
            try {
                // If opening or splitting the file throws, the exception is swallowed and
                // gameNames keeps this 20-slot array of nulls.
                gameNames = new String[20];
                gameNames = Sprite.split(Sprite.openFile("/commonFiles/gameNames.txt", this).getEntry(0), ';', false);
            } catch (Exception e) {
            }

            // load the menu arrow if still missing
            if (arrowImage == null) {
                arrowImage = Sprite.loadImage("/mainMenu/menuArrow.png");
            }
            // cycle until the current character is a letter between A and Z
            for (;;) {
                currentChar = findCurrentChar();
                
                // its a real character
                if (currentChar >= 'A' && currentChar <= 'Z') {
                    state = 0;
                    
                    // draw back and forward arrow buttons
                    drawButton(3, "<<", margin, getHeight() / 2, 99, 53);
                    drawButton(3, ">>", getWidth() - margin, getHeight() / 2, 101, 54);
                    
                    zoneImage = Sprite.loadImage("/mainMenu/Z" + zone + "big.png");
                    break;
                }
                
                // advance the cycle, wrapping at 4
                letterCycle++;
                letterCycle %= 4;
            }
        }

        // draw the centre button
        drawButton(2, buttonLabels[buttonIndex], (getWidth() / 2), getHeight() - margin, 103, 52);
        
        // draw the title
        g.setColor(0xFFFFFF);
        bigFont.drawString(titles[3], g, (getWidth() / 2) - bigFont.stringWidth(titles[3]) / 2, bigFont.fontHeight() - 2);
        
        // draw the boarder for the map
        g.setColor(zoneColors[zone][0]);
        g.fillRect(-3 + (getWidth() / 2) - (zoneImage.getWidth() / 2), bigFont.fontHeight() + 1, zoneImage.getWidth() + 5, zoneImage.getHeight() + 6 + bigFont.fontHeight());
        
        // draw the inner boarder
        g.setColor(0);
        g.fillRect(-2 + (getWidth() / 2) - (zoneImage.getWidth() / 2), bigFont.fontHeight() + 2, zoneImage.getWidth() + 4, zoneImage.getHeight() + 4 + bigFont.fontHeight());
        
        // draw the boarder around the map name
        g.setColor(zoneColors[zone][0]);
        g.drawRect(-3 + (getWidth() / 2) - (zoneImage.getWidth() / 2), bigFont.fontHeight(), zoneImage.getWidth() + 6, smallFont.fontHeight() + 5);
        
        // draw map
        g.drawImage(zoneImage, getWidth() / 2, bigFont.fontHeight() + 6 + smallFont.fontHeight(), 17);
        x = 0;
        y = 0;
        // x and y are the map's top-left corner. drawLetter places pointers relative to this
        // point.
        x = (getWidth() / 2) - (zoneImage.getWidth() / 2);
        y = bigFont.fontHeight() + 6 + smallFont.fontHeight();
        letterState = 0;
        layoutY = 0;
        
        // draw map keys
        for (points = 0; points < 4; points++) {
            for (counter = 0; counter < zoneLayouts[zone][points].length(); counter++) {
                
                // skip the current character; it is drawn last as the active one
                if (currentChar != (zoneLayouts[zone][points].charAt(counter))) {
                    
                    drawLetter(g, x, y, (byte) zoneLayouts[zone][points].charAt(counter), false);
                    letterState = 0;
                    // layoutY counts the letters drawn as inactive.
                    layoutY++;
                }
            }
        }
        letterState = 0;
        // The active letter is drawn after all the others, so its pointer ends up on top.
        drawLetter(g, x, y, currentChar, true);
        
        // draw the zone name
        g.setColor(0xFFFFFF);
        smallFont.paintString(zoneNames[zone] + " Zone", g, (getWidth() / 2) - smallFont.stringWidth(zoneNames[zone] + " Zone") / 2, bigFont.fontHeight() + 1 + smallFont.fontHeight() + 1);
    }

    /**
     * Each zone maps a letter to one fixed pointer offset from the map corner. Letters not listed,
     * and zones other than 0 to 3, draw nothing.
     */
    private void drawLetter(Graphics g, int x, int y, byte letter, boolean active) {
        switch (zone) {
            case 0:
                // Each group has three codes: the letter code minus 30, plus 30, and the code
                // itself. For 65 these are 35, 95 and 65. The first sets letterState to 1 and
                // falls through. The second sets 2 only if letterState is still 0. The plain code
                // leaves letterState unchanged. The caller resets letterState to 0 between
                // letters, so the value depends only on the current one.
                switch (letter) {
                    case 35:
                        letterState = 1;
                    case 95:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 65:
                        drawPointer(g, x, y, 33, 126, active);
                        break;
                    case 38:
                        letterState = 1;
                    case 98:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 100, 218, active);
                        break;
                    case 41:
                        letterState = 1;
                    case 101:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 71:
                        drawPointer(g, x, y, 96, 37, active);
                        break;
                    case 52:
                        letterState = 1;
                    case 112:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 82:
                        drawPointer(g, x, y, 149, 35, active);
                        break;
                    case 54:
                        letterState = 1;
                    case 114:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 84:
                        drawPointer(g, x, y, 40, 33, active);
                        break;
                }
                break;
            case 1:
                switch (letter) {
                    case 42:
                        letterState = 1;
                    case 102:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 72:
                        drawPointer(g, x, y, 132, 51, active);
                        break;
                    case 43:
                        letterState = 1;
                    case 103:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 73:
                        drawPointer(g, x, y, 45, 43, active);
                        break;
                    case 44:
                        letterState = 1;
                    case 104:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 74:
                        drawPointer(g, x, y, 93, 50, active);
                        break;
                    case 45:
                        letterState = 1;
                    case 105:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 75:
                        drawPointer(g, x, y, 65, 209, active);
                        break;
                    case 46:
                        letterState = 1;
                    case 106:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 76:
                        drawPointer(g, x, y, 127, 213, active);
                        break;
                }
                break;
            case 2:
                switch (letter) {
                    case 38:
                        letterState = 1;
                    case 98:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 64, 236, active);
                        break;
                    case 48:
                        letterState = 1;
                    case 108:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 78:
                        drawPointer(g, x, y, 134, 170, active);
                        break;
                    case 52:
                        letterState = 1;
                    case 112:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 82:
                        drawPointer(g, x, y, 140, 140, active);
                        break;
                    case 53:
                        letterState = 1;
                    case 113:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 83:
                        drawPointer(g, x, y, 140, 102, active);
                        break;
                    case 55:
                        letterState = 1;
                    case 115:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 85:
                        drawPointer(g, x, y, 117, 69, active);
                        break;
                }
                break;
            case 3:
                switch (letter) {
                    case 37:
                        letterState = 1;
                    case 97:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 67:
                        drawPointer(g, x, y, 94, 196, active);
                        break;
                    case 38:
                        letterState = 1;
                    case 98:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 68:
                        drawPointer(g, x, y, 75, 22, active);
                        break;
                    case 41:
                        letterState = 1;
                    case 101:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 71:
                        drawPointer(g, x, y, 110, 68, active);
                        break;
                    case 47:
                        letterState = 1;
                    case 107:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 77:
                        drawPointer(g, x, y, 134, 130, active);
                        break;
                    case 49:
                        letterState = 1;
                    case 109:
                        if (letterState == 0) {
                            letterState = 2;
                        }
                    case 79:
                        drawPointer(g, x, y, 34, 152, active);
                        break;
                }
                break;
        }
    }

    private void makeBigDome(boolean releaseDome) {
        int rgb[];
        System.out.println("Make Big Dome");
        
        // need to make the dome
        if (domeImages == null) {
            domeImages = new Sprite[4];
            Image image = Sprite.loadImage("/mainMenu/Z" + zone + ".png");
            domeImages[zone] = new Sprite(image, image.getWidth() / 2, image.getHeight());
        }
        
        // The buffer holds one int per pixel of the sprite's width by height.
        rgb = new int[domeImages[zone].width * domeImages[zone].height];
        ((Sprite) domeImages[zone]).bitmap.getRGB(rgb, 0, domeImages[zone].width, domeImages[zone].width, 0, domeImages[zone].width, domeImages[zone].height);
        rgb = Sprite.clearBackground(rgb, domeImages[zone].width, domeImages[zone].height);
        
        // get our background color
        int color = rgb[0];

        // turn every data that has these colors transparent
        for (int i1 = 0; i1 < rgb.length; i1++) {
            if (rgb[i1] == color) {
                rgb[i1] = 0;
            }
        }
        // dome image
        zoneImage = Image.createRGBImage(rgb, domeImages[zone].width * 2, domeImages[zone].height * 2, false);

        // release the big dome
        if (releaseDome) {
            // Dropping the array makes the next call reload the zone image from file.
            domeImages[zone] = null;
            domeImages = null;
        }
    }
    
    public MenuHelper helper;
    
    String[] labels = new String[15];
}
