import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseCanvas implements Runnable {

	public Screen helper;

	// Returns the red (0), green (1) or blue (2) byte of the selected player's packed colour.
	public final byte getColorChannel(byte channel) {
		// With no colour table every channel reads as 3; a channel number other than 0, 1 or 2
		// returns -1. The byte cast makes values from 128 to 255 come back negative (0xC8 gives
		// -56).
		if (playerColors == null)
			return 3;
		if (channel == 0)
			return (byte) (playerColors[playerIndex] >> 16 & 0xFF);
		if (channel == 1)
			return (byte) (playerColors[playerIndex] >> 8 & 0xFF);
		if (channel == 2)
			return (byte) (playerColors[playerIndex] & 0xFF);
		return -1;
	}

	String[] loadingDots = { ".", "..", "..." };

	private void drawCarousel(Graphics g, Image[] menuGroup, boolean purchaseDialog) {
		if (screenInit == 1) {
			screenInit = 0;
			headerImages = new Image[5];
			headerImages[0] = renderText(statNames[1], textFont, -1, true);
			headerImages[1] = renderText(statNames[2], textFont, -1, true);
			headerImages[2] = renderText(statNames[3], textFont, -1, true);
			headerImages[3] = renderText(menuTexts[7], textFont, -1, true);
			headerImages[4] = renderText("Buy Out", textFont, -1, true);
			if (menuState == 0) {
				// skip forward past entries that are already locked in
				while (lockedIn[playerIndex] == 1) {
					playerIndex++;
					playerIndex %= lockedIn.length;
				}
			}
			if (behindPlayer == null)
				behindPlayer = Sprite.loadImage("/mainMenu/behindPlayer.png");
			screenInit = 0;
		}
		if (menuState == 1) {
			removeButton(22);
			removeButton(21);
		}
		if (!purchaseDialog) {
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
		elementY = canvasHeight / 5;
		selectSectionY = elementY + menuGroup[playerIndex].getHeight();
		spaceBreakX = canvasWidth / 3;
		menuGroup[playerIndex].getWidth();
		elementX = canvasWidth / 2;
		compBoxWidth = (menuGroup[playerIndex].getWidth() / 2) + 10;
		compBoxHeight = menuGroup[playerIndex].getHeight() / 3;
		// These values centre the two comparison boxes on the one-third and two-thirds lines. For
		// example, a 240 wide canvas gives spaceBreakX 80, and a 64 wide portrait gives
		// compBoxWidth 42 and compBoxX 59.
		compBoxX = spaceBreakX - compBoxWidth / 2;
		selectSectionButtonHeight = selectSectionY + compBoxHeight;
		selectSectionHeight = textFont.lineGap() * 4;
		carouselHeight = elementY + menuGroup[playerIndex].getHeight() / 2;
		g.setColor(16777215);
		g.drawRect(compBoxX, carouselHeight - compBoxHeight / 2, compBoxWidth, compBoxHeight);
		g.drawRect(canvasWidth - compBoxX - compBoxWidth, carouselHeight - compBoxHeight / 2, compBoxWidth, compBoxHeight);
		g.drawLine(0, carouselHeight, compBoxX, carouselHeight);
		g.drawLine(canvasWidth - compBoxX, carouselHeight, canvasWidth, carouselHeight);
		g.drawLine(compBoxX + compBoxWidth, carouselHeight, canvasWidth - compBoxX - compBoxWidth, carouselHeight);

		// vertical dividers below the select section
		g.drawLine(spaceBreakX, selectSectionButtonHeight + selectSectionHeight, spaceBreakX, canvasHeight);

		g.drawLine(spaceBreakX * 2, selectSectionButtonHeight + selectSectionHeight, spaceBreakX * 2, canvasHeight);

		// vertical dividers between the portraits and the select section
		g.drawLine(spaceBreakX, selectSectionY, spaceBreakX, selectSectionButtonHeight);

		g.drawLine(spaceBreakX * 2, selectSectionY, spaceBreakX * 2, selectSectionButtonHeight);

		/** selectSection */
		g.drawRect(compBoxX, selectSectionButtonHeight, canvasWidth - compBoxX * 2, selectSectionHeight);
		g.drawLine(0, selectSectionButtonHeight + selectSectionHeight / 2, compBoxX,
				selectSectionButtonHeight + selectSectionHeight / 2);
		g.drawLine(canvasWidth - compBoxX, selectSectionButtonHeight + selectSectionHeight / 2, canvasWidth,
				selectSectionButtonHeight + selectSectionHeight / 2);
		if (!purchaseDialog) {
			textY = selectSectionButtonHeight + textFont.lineGap() / 2;
			textY += textFont.drawAligned(g, elementX, textY, playerNames[playerIndex], 1, 1);
			textY += textFont.drawAligned(g, elementX, textY, playerDescriptions[playerIndex], 1, 1);
			textFont.drawAligned(g, elementX, textY, playerTraits[playerIndex], 1, 1);
		} else {
			textY = selectSectionButtonHeight + textFont.lineGap() / 2;
			textY += textFont.drawAligned(g, elementX, textY, vendorTitles[playerIndex], 1, 1);
			if (lockedIn[playerIndex] == 0) {
				textFont.drawAligned(g, elementX, textY, vendorOffers[playerIndex], 1, 1);
			} else {
				textFont.drawAligned(g, elementX, textY, "Locked In!", 1, 1);
			}
		}
		// left half of the portrait, then its right half, each clipped to half the image width
		g.setClip(spaceBreakX - menuGroup[playerIndex].getWidth() / 2 / 2, 0, menuGroup[playerIndex].getWidth() / 2,
				canvasHeight);
		g.drawImage(menuGroup[playerIndex], spaceBreakX - menuGroup[playerIndex].getWidth() / 2 / 2, elementY,
				Graphics.LEFT | Graphics.TOP);

		g.setClip(spaceBreakX * 2 - menuGroup[playerIndex].getWidth() / 2 / 2, 0,
				menuGroup[playerIndex].getWidth() / 2, canvasHeight);
		// The image is shifted left by half its width, so its right half falls into a window
		// centred on 2 * spaceBreakX. With the same numbers the window is 144 to 176, the image
		// starts at 112, and its pixels 32 to 63 show.
		g.drawImage(menuGroup[playerIndex], spaceBreakX * 2 - menuGroup[playerIndex].getWidth() / 2 / 2
				- menuGroup[playerIndex].getWidth() / 2, elementY, Graphics.LEFT | Graphics.TOP);
		// The full clip is restored so the locked-in overlay and later screens are not cut to the
		// last half-width window.
		g.setClip(0, 0, canvasWidth, canvasHeight);
		if (lockedIn[playerIndex] == 1) {
			if (lockedInImage == null)
				lockedInImage = Sprite.loadImage("/mainMenu/lockedIn.png");
			g.drawImage(lockedInImage, spaceBreakX, carouselHeight, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(lockedInImage, spaceBreakX * 2, carouselHeight, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private void drawMainMenu2(Graphics g) {
		int elementY;
		if (screenInit == 1) {
			menuTick = 0;
			fontImageNames = null;
			fontDataNames = null;
			screenInit = 0;
			// Any exception here skips the remaining loading steps, including the reset of
			// loadingActive.
			try {
				loadProgress = 0;
				loadingActive = 1;
				headerImages = new Image[categoryNames.length];
				for (cursor = 0; cursor < categoryNames.length; cursor++) {
					headerImages[cursor] = renderText(categoryNames[cursor], titleFont, categoryColors[cursor][0], true);
				}

				loadProgress = 60;
				listEntries = new String[20];
				listEntries = Sprite.split(Sprite.openTextResource("/commonFiles/gameNames.txt", this).getString(0), ';',
						false);

				listEntryImages = new Image[listEntries.length];
				entryLabelImages = new Image[listEntries.length];
				entryIconImages = new Image[listEntries.length];
				entryPreviewImages = new Image[listEntries.length];
				entryDetailImages = new Image[listEntries.length];

				for (cursor = 0; cursor < listEntries.length; cursor++) {
					listEntryImages[cursor] = renderText(listEntries[cursor], textFont, -1, true);
					loadProgress += 10;
				}
				// menuState serves as a running index into entryLabelImages here. The total of all
				// characters in categoryEntries over four columns must not exceed
				// listEntries.length.
				menuState = 0;

				// The last category is left out of the label count.
				for (cursor = 0; cursor < categoryNames.length - 1; cursor++) {
					for (columnIndex = 0; columnIndex < 4; columnIndex++) {
						for (lineIndex = 0; lineIndex < categoryEntries[cursor][columnIndex].length(); lineIndex++) {
							entryLabelImages[menuState] = renderText(entryLabels[columnIndex], textFont, -1, true);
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
				loadingActive = 0;
			} catch (Exception e) {

			}
			columnIndex = 0;
			screenInit = 0;
			// A value of -1 marks the offset as unset, so it is computed only once. With rows 12
			// high on a 320 high screen it becomes -240 + 224 = -16.
			if (scrollOffsets[0] == -1)
				scrollOffsets[0] = -20 * listEntryImages[0].getHeight() + getHeight() / 10 * 7;
			// menuState is reused here and no longer holds the label count.
			menuState = textFont.lineHeight() * 3;
			currentChar = findCurrentChar();
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 57);
			addSoftKey(1, "Back", 26);
		}
		int tempX = textFont.lineHeight();
		g.setColor(16777215);
		tempX += titleFont.drawString(screenTitles[5], g, getWidth() / 2 - titleFont.stringWidth(screenTitles[5]) / 2,
				tempX);
		g.setColor(categoryColors[categoryIndex][0]);
		tempX += textFont.lineGap();
		tempX += titleFont.drawStringShadowed(categoryNames[categoryIndex], g,
				getWidth() / 2 - titleFont.stringWidth(categoryNames[categoryIndex]) / 2, tempX);
		elementY = tempX;
		drawCategoryHeader(g, categoryNames[categoryIndex], elementY);
		addButton(3, "<<", margin, elementY - margin, 99, 43);
		addButton(3, ">>", getWidth() - margin, elementY - margin, 101, 44);
		drawFrame(g, getWidth() / 16, elementY, getWidth() / 16 * 14, buttonImages[0].getHeight() * 4);
		for (cursor = 0; cursor < 4; cursor++) {
			// Each category owns a block of five entries and the first four are listed. Category 2
			// shows entries 10 to 13, so listEntries needs at least categoryIndex * 5 + 4 items.
			// Button ids run from 38 to 41.
			addButton(0, listEntries[cursor + categoryIndex * 5], getWidth() / 2, elementY + (cursor == 0 ? 1 : 0), 107,
					38 + cursor);
			elementY += buttonImages[0].getHeight();
			if (cursor != selectedRow) {
				deselectButton(38 + cursor);
			} else {
				selectButton(38 + cursor);
			}
		}

		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		if (robImage == null)
			robImage = Sprite.loadImage("/mainMenu/rob.png");
	}

	private void drawPlayerSelect(Graphics g) throws Exception {
		if (screenInit == 1) {
			loadingActive = 1;
			loadProgress = 0;
			if (playerImages == null) {
				playerImages = new Image[8];
				for (int phase = 0; phase < playerImages.length; phase++) {
					// The files P1.png to P8.png each add 15, giving 120 in total, before the
					// progress jumps to the full 360.
					playerImages[phase] = Sprite.loadImage(("/mainMenu/P" + (phase + 1)) + ".png");
					loadProgress += 15;
				}
			}

			// This is loaded again on every entry, unlike the null-checked load in drawCarousel.
			behindPlayer = Sprite.loadImage("/mainMenu/behindPlayer.png");
			loadProgress = 360;
			Thread.sleep(100);
			loadingActive = 0;
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 10);
			addSoftKey(1, "Back", 11);
		}
		g.setColor(16777215);
		titleFont.drawString(screenTitles[0], g, getWidth() / 2 - titleFont.stringWidth(screenTitles[0]) / 2,
				titleFont.lineHeight());

		// A failure while drawing the carousel drops the rest of that frame without any message.
		try {
			drawCarousel(g, playerImages, false);
		} catch (Exception exi) {
		}
	}

	private void drawPurchaseDialog(Graphics g) {
		if (screenInit == 1)
			addSoftKey(1, "Back", 55);
		if (lockedIn[playerIndex] == 1) {
			// Button id 20 keeps the same action whichever label it shows.
			addButton(2, "Buy Out", getWidth() / 2, getHeight() - margin, 103, 20);
		} else {
			addButton(2, "Select", getWidth() / 2, getHeight() - margin, 103, 20);
		}
		drawCarousel(g, vendorImages, true);
		if (menuState == 1) {
			// A null value means the text still has to be built, so it is wrapped once per
			// opening, and the choice starts at "No" (0).
			if (dialogLines == null) {
				if (crystals == 0) {
					dialogLines = wrapText((labels[crystalPrefixIndex] + crystals) + labels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/noCrystals.txt"), getWidth() / 8 * 6, dialogLines);
					dialogLines = wrapText((labels[crystalPrefixIndex] + crystals) + labels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/noCrystals.txt"), getWidth() / 8 * 6, dialogLines);
				} else {
					// one of three message files, picked by the clock
					dialogLines = wrapText((labels[crystalPrefixIndex] + crystals) + labels[crystalSuffixIndex]
							+ Sprite.readText(this, "/commonFiles/lockedIn" + (System.currentTimeMillis()) % 3
									+ ".txt"), getWidth() / 8 * 6, dialogLines);
				}
				dialogChoice = 0;
			}
			g.setColor(255 << 16 | 255 << 8 | 255);
			drawDialogBackground(g);
			if (menuArrow == null)
				menuArrow = Sprite.loadImage("/mainMenu/menuArrow.png");
			g.setColor(categoryColors[categoryIndex][0]);
			// The coloured rectangle is 2 pixels larger on every side and forms a border around
			// the black panel.
			g.fillRect(getWidth() / 8 - 2, getHeight() / 4 - 2, getWidth() / 8 * 6 + 4, getHeight() / 2 + 4);
			g.setColor(0);
			g.fillRect(getWidth() / 8, getHeight() / 4, getWidth() / 8 * 6, getHeight() / 2);
			g.setColor(255 << 16 | 255 << 8 | 255);
			// Lines are drawn until the array ends or the first null line.
			for (lineIndex = 0; (lineIndex < dialogLines.length) && (dialogLines[lineIndex] != null)
					&& (dialogLines[lineIndex] != ""); lineIndex++) {
				textFont.drawString(dialogLines[lineIndex], g,
						getWidth() / 2 - textFont.stringWidth(dialogLines[lineIndex]) / 2,
						(getHeight() / 4) + (textFont.lineHeight() * (lineIndex + 1)));
			}
			// The No/Yes choice is shown only when the player has crystals. dialogChoice 0 puts
			// the red arrow on "No" and 1 puts it on "Yes".
			if (crystals != 0) {
				if (dialogChoice == 0) {
					g.setColor(255 << 16 | 0 << 8 | 0);
					g.drawImage(menuArrow, getWidth() / 2 - 5 - textFont.stringWidth("No") / 2,
							getHeight() / 4 * 3 - textFont.lineHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(255 << 16 | 255 << 8 | 255);
				}
				textFont.drawString("No", g, getWidth() / 2 - textFont.stringWidth("No") / 2,
						getHeight() / 4 * 3 - textFont.lineHeight() - 5);
				if (dialogChoice == 1) {
					g.setColor(255 << 16 | 0 << 8 | 0);
					g.drawImage(menuArrow, getWidth() / 2 - 5 - textFont.stringWidth("Yes") / 2, getHeight() / 4 * 3 - 5,
							Graphics.RIGHT | Graphics.BOTTOM);
				} else {
					g.setColor(255 << 16 | 255 << 8 | 255);
				}
				textFont.drawString("Yes", g, getWidth() / 2 - textFont.stringWidth("Yes") / 2, getHeight() / 4 * 3);
			}

		}
		g.setColor(16777215);
		titleFont.drawString(screenTitles[4], g, getWidth() / 2 - titleFont.stringWidth(screenTitles[4]) / 2,
				titleFont.lineHeight());

	}

	private void startNewGame() {
		// The menu resources are released before the collector runs, so the level is built with
		// that memory free.
		robImage = null;
		vendorImages = null;
		vendorOffers = null;
		vendorTitles = null;
		playerColors = null;
		categoryEntries = null;
		levelCache = null;
		System.gc();
		level = null;
		level = new DomeLevel(this, (short) 5);
		level.init();
		((DomeLevel) level).phaseTimer = (byte) (3 * difficulty);
		((Sprite) level).moveStep = 5 * crystals * difficulty;
		BaseCanvas.resetKeys();
		changeState(11);
		screenInit = 0;
	}

	private void drawStatsPanel(Graphics g) {
		if (screenInit == 1) {
			screenInit = 0;
			addButton(2, "Next", getWidth() / 2, getHeight() - margin, 103, 12);
			addSoftKey(1, "Back", 13);
		}
		g.setColor(0);
		g.setColor(255 << 16 | 255 << 8 | 255);
		titleFont.drawString(screenTitles[1], g, getWidth() / 2 - titleFont.stringWidth(screenTitles[1]) / 2,
				titleFont.lineHeight());

		int offset;
		// This centres a panel two and a half portraits wide. A 64 wide portrait on a 240 wide
		// screen gives 120 - 80 = 40.
		offset = getWidth() / 2 - playerImages[playerIndex].getWidth() / 2 * 5 / 2;
		g.setColor(255 << 16 | 255 << 8 | 255);
		g.setColor(categoryColors[4][0]);
		g.fillRect(offset - 2, titleFont.lineHeight() + 2, playerImages[0].getWidth() / 2 * 5 + 4, playerImages[0]
				.getHeight()
				+ 4 + textFont.lineHeight() * 8);
		g.setColor(0);
		g.fillRect(offset, titleFont.lineHeight() + 4, playerImages[0].getWidth() / 2 * 5, playerImages[0].getHeight()
				+ textFont.lineHeight() * 8);
		g.setColor(255 << 16 | 255 << 8 | 255);
		for (statIndex = 0; statIndex < listEntries.length; statIndex++) {
			textFont.drawString(listEntries[statIndex], g, offset + 4,
					titleFont.lineHeight() + 6 + textFont.lineHeight() * (statIndex + 1));
		}
		// one tab per team member, the selected one highlighted
		for (statIndex = 0; statIndex < (team).length; statIndex++) {
			if (statIndex == cursor) {
				g.setColor(11259375);
				g.fillRect(offset + statIndex * (playerImages[playerIndex].getWidth() / 2),
						titleFont.lineHeight() + 4 + textFont.lineHeight() * 8,
						playerImages[0].getWidth(), playerImages[0].getHeight());
			}
			g.setColor(255 << 16 | 255 << 8 | 255);
			g.drawImage(vendorImages[statIndex], offset + statIndex * (playerImages[playerIndex].getWidth() / 2),
					titleFont.lineHeight() + 4 + textFont.lineHeight() * 8, Graphics.LEFT | Graphics.TOP);
			g.drawRect(offset + statIndex * (playerImages[playerIndex].getWidth() / 2),
					titleFont.lineHeight() + 4 + textFont.lineHeight() * 8, playerImages[playerIndex]
					.getWidth(), 2 + playerImages[playerIndex].getHeight());
		}
		g.fillRect(offset - 2, titleFont.lineHeight() + 5 + textFont.lineHeight() * 8 + playerImages[0].getHeight(),
				playerImages[0].getWidth() * 5 + 4, 4 + textFont.lineHeight());
		g.setColor(0);
		g.fillRect(offset, titleFont.lineHeight() + 5 + textFont.lineHeight() * 8 + playerImages[0].getHeight(),
				playerImages[0].getWidth() * 5, 2 + textFont.lineHeight());
		g.setColor(255 << 16 | 255 << 8 | 255);
		textFont.drawString(labels[nameLabelIndex] + ": " + playerNames[(team)[cursor]], g,
				getWidth() / 3 - textFont.stringWidth("Name: "), playerImages[0].getHeight() + titleFont.lineHeight() + 4
				+ textFont.lineHeight() * 9);
		textFont.drawStringShadowed(menuTexts[1], g, 5, getHeight() - 5);
	}

	private void drawLoadingScreen(Graphics g, byte variant) {
		if (hideLoading == 1)
			return;
		g.drawImage(loadingBackground, 0, 0, 0);
		// right half is the background mirrored (transform 2)
		g.drawRegion(loadingBackground, 0, 0, loadingBackground.getWidth(), loadingBackground.getHeight(), 2,
				getWidth() / 2, 0, 0);
		if (textFont != null) {
			if (gameState == 9) {
				// During state 9 the shown value is held at 90 or below, so 100% never appears
				// before loading ends.
				if (loadPercent >= 100)
					loadPercent = 90;
				textFont.drawAligned(g, getWidth() / 2, getHeight() - margin, "Loading.." + loadPercent + "%", 1, 0);
				return;
			}
			// The anchor is fixed from the width of "Loading.", so the text does not shift as dots
			// are added. The dots change every 500 ms: at 1250 ms the index is 2, giving "...".
			textFont.drawAligned(g, getWidth() / 2 - textFont.stringWidth("Loading.") / 2, getHeight() - margin,
					"Loading" + loadingDots[(int) (System.currentTimeMillis() / 500L % 3L)], 0, 0);
		}
	}

}
