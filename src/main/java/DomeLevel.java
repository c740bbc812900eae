/*
 * Runs a ticket-catching minigame on top of Sprite: init loads the images and scatters two groups
 * of ticket sprites, update steers a hand with the direction keys, drifts and drops the tickets
 * and scores those the hand touches, and render and paint draw the dome, timer, score stacks and
 * phase messages. phaseTimer drives the round: positive values count down a start phase in which
 * tickets rise, zero is active play, and negative values count up to the end. A ticket's index
 * decides its group and which score it feeds. init must run before update, render or paint,
 * because they use the arrays, images and hand it creates.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DomeLevel extends Sprite {	
	private Image[] ticketImages = new Image[2];
	private byte frameCounter;
	/**
	 * lastTickTime stays 0 until the start phase ends. After that, update adds real elapsed time
	 * to elapsedMillis on every tick.
	 */
	public long lastTickTime, elapsedMillis;
	public byte timeLimit;

	private Sprite[] ticketSprites;
	private byte[][] ticketStates;
	private byte moveStep, scorePerTicket;
	/**
	 * leftScore collects second-group (golden) tickets and rightScore collects first-group
	 * (silver) tickets on level 5; paint divides each by 30 to size the score stacks.
	 */
	public short leftScore, rightScore;
	public byte spawnDelay;
	private Sprite handSprite;
	private Image topImage, bottomImage, barImage;
	/**
	 * Tickets with an index below ticketSprites.length / 10 * rowCount form the first group. For
	 * example, 40 tickets with rowCount 3 gives 12 first-group tickets.
	 */
	private int rowCount = 2;
	private int fillLevel;
	Image domeLeftImage;
	public Image[] stackImages;
	/**
	 * Positive values are the start countdown, 0 is active play, and negative values are the end
	 * countdown. setState and update move it between these phases.
	 */
	public byte phaseTimer;
	
	public DomeLevel(MenuCanvas program, short level) {
		super(0, 0, 0, 0, 0, 0, 0, 0, 0,0,0);
		
		game = program;
		this.level = level;
		// timeLimit is later set to totalTicks / difficulty, so this factor of 120 is the round length
		// in the timer's seconds.
		totalTicks = 120 * game.difficulty;
		y = totalTicks;
	}
	
	public final void init() {
		super.init();
		// The hand advances one frame after difficulty ticks. frameCounter then stays at zero, so it
		// never advances again.
		frameCounter = (byte)game.difficulty;
		if(level == 5) {
			rowCount = 3;
			// Each extra row moves four more of the 40 tickets into the first group. For example,
			// extraRows 1 gives rowCount 4, so 16 tickets are silver.
			rowCount += this.game.extraRows; 
			ticketSprites = new Sprite[40];
			ticketStates = new byte[ticketSprites.length][2];
			this.stackImages = new Image[2];
			try {
				this.stackImages[0] = Sprite.loadImage("/dome/stack.png");
				// The mirrored copy is drawn as the right-hand score stack.
				this.stackImages[1] = this.game.mirror(this.stackImages[0]);
				domeLeftImage = Sprite.loadImage("/dome/domeLeft.png");
			}
			catch(Exception e) {}
			
		}
		
		scorePerTicket = 6;
		spawnDelay = 10;
		game.loadProgress = 200;
		try {
			if(level == 5) {
				ticketImages[0] = Sprite.loadImage("/dome/golden.png");
				ticketImages[1] = Sprite.loadImage("/dome/silver.png");
			}
			game.loadProgress = 260;
			
			if(level == 5) {
				handSprite = new Sprite(Sprite.loadImage("/dome/domeHand.png"));
				// Centres the hand on the screen.
				handSprite.setPosition(game.getWidth() / 2 - handSprite.getWidth() / 2,
						game.getHeight() / 2 - handSprite.getHeight() / 2);
			}

			//This loop creates the first group of tickets
			for(int i = 0; i < ticketSprites.length / 10 * rowCount; i++) {
				if(level == 5) {
					// Each ticket frame is a sixth of the image width, which matches the frames 0
					// to 5 that the sway code steps through.
					ticketSprites[i] = new Sprite(ticketImages[1], ticketImages[1].getWidth() / 6, ticketImages[1].getHeight());
					// Level 5 tickets start below the bottom edge, up to two thirds of a screen
					// lower, so they rise into view during the start phase.
					ticketSprites[i].setPosition(Math.abs(game.random.nextInt() % game.getWidth()),
							game.getHeight() + Math.abs(game.random.nextInt() % (game.getHeight()/3*2)));
					ticketSprites[i].setFrame(0);
				}
				else
				{
					ticketSprites[i] = new Sprite(ticketImages[0], ticketImages[0].getWidth() / 3, ticketImages[0].getHeight());
					ticketSprites[i].setPosition(5 + Math.abs(game.random.nextInt() % (game.getWidth() - ticketImages[0].getWidth())),
						bottomY - ticketSprites[0].height - Math.abs(game.random.nextInt() % game.getHeight()));
				}
			}

			//This loop creates the remaining tickets
			for(int i = ticketSprites.length / 10 * rowCount; i < ticketSprites.length; i++) {
				if(level == 5) {
					ticketSprites[i] = new Sprite(ticketImages[0], ticketImages[0].getWidth() / 6, ticketImages[0].getHeight());
					ticketSprites[i].setPosition(Math.abs(game.random.nextInt() % game.getWidth()),
							game.getHeight() + Math.abs(game.random.nextInt() % (game.getHeight()/3*2)));
					ticketSprites[i].setFrame(0);
				}
				else {
					ticketSprites[i] = new Sprite(ticketImages[1]);
					ticketSprites[i].setPosition(5 + Math.abs(game.random.nextInt() % (game.getWidth() - ticketImages[0].getWidth())),
					bottomY - ticketSprites[0].height - Math.abs(game.random.nextInt() % game.getHeight()));
				}
			}
			game.loadProgress = 360;
		} catch(Exception e) {
		}
		
		// This is the per-tick fall distance, e.g. height 320 with difficulty 10 gives 320 / 30 = 10
		// pixels.
		moveStep = (byte)(game.getHeight() / (game.difficulty * 3));
		
		hints = new String[3];
		hints[0] = "Use 2, 4, 6 and 8 to move your hands around the screen.";
		hints[1] = "Collect as many gold tickets as you can.";
		hints[2] = "Remember not to collect the silver tickets as these will be deducted from your final score.";

		setState(0);
	}
	
	public final void handleKey(int key) {
		// FIRE moves state 0 to 1 to 2. After that it only clears the dialog.
		if(key == Canvas.FIRE)
			switch(state) {
				case 0:
					setState(1);
					break;
				case 1:
					setState(2);
					break;
				default:
					dialog = null;
					break;
			}

		super.handleKey(key);
	}
	
	public final void update() {		
		// Time only accumulates once the start phase has set lastTickTime.
		if(lastTickTime != 0) {
			elapsedMillis += System.currentTimeMillis() - lastTickTime;
			lastTickTime = System.currentTimeMillis();
		}
		// Once whole elapsed seconds equal timeLimit, the negative end countdown begins. -2 * difficulty
		// must fit in a byte.
		if(level == 5 && phaseTimer == 0 && timeLimit == elapsedMillis / 1000)
			phaseTimer = (byte)(-2 * game.difficulty);
		
		// The inherited update only runs during active play.
		if(phaseTimer == 0 && totalTicks != 1) super.update();
		else if(totalTicks == 1 && phaseTimer == 0)
			phaseTimer = (byte)(-2 * game.difficulty);
		else if(phaseTimer < 0) {
			// The round is completed one tick before the end countdown reaches zero.
			if(++phaseTimer == -1) completed = 1;
		}
		else if(phaseTimer > 0) {
			// On the last start tick the clock starts and the level music replaces whatever is
			// playing.
			if(phaseTimer == 1) {
				lastTickTime = System.currentTimeMillis();
				// The constructor made totalTicks 120 times difficulty, so this restores 120
				// seconds. For example, difficulty 10 gives 1200 / 10 = 120.
				timeLimit = (byte)(totalTicks / game.difficulty);
				try {
					game.closePlayer();
					game.playMusic(level);
				}
				catch(Exception e) {}
			}
			phaseTimer--;
		}

		if(phaseTimer == 0)
			try {
				game.updateCountdownMusic();
			}
			catch(Exception e) {}
		
		if(frameCounter != 0 && --frameCounter == 0)
			handSprite.nextFrame();

		if(BaseCanvas.keyLeft == 1)
		{ 
			// Each key moves the hand moveStep + 3 pixels per tick. It is clamped to stay one
			// pixel inside the screen edges.
			handSprite.x -= moveStep + 3;
			if(handSprite.x <= 0)
				handSprite.x = 1;
		}

		if(BaseCanvas.keyRight == 1) {
			handSprite.x += moveStep + 3;
			if(handSprite.x >= game.getWidth() - handSprite.width)
				handSprite.x = game.getWidth() - handSprite.width - 1;
		}

		if(BaseCanvas.keyUp == 1) {
			handSprite.y -= moveStep + 3;
			if(handSprite.y <= 0)
				handSprite.y = 1;
		}

		if(BaseCanvas.keyDown == 1) {
			handSprite.y += moveStep + 3;
			if(handSprite.y >= game.getHeight() - handSprite.height)
				handSprite.y = game.getHeight() - handSprite.height - 1;
		}
		
		// The loop stops at the first ticket whose x is -999, so later tickets are not moved that
		// tick.
		for(int i = 0; i < ticketSprites.length; i++) {
			if(ticketSprites[i].x == -999) return;

			// ticketStates[i][0] is the sway direction (1 left, 2 right), ticketStates[i][1] the horizontal drift
			if(level == 5 || ticketStates[i][0] != 0) {
				// Direction 1 lowers the drift and the frame by one per tick. The frame is clamped
				// at 0, and at drift -5 the direction flips to 2, which climbs back to +5. So on
				// level 5 a ticket swings between -5 and +5 pixels per tick.
				if(ticketStates[i][0] == 1) {
					ticketStates[i][1]--;
					ticketSprites[i].frame--;
					if(ticketSprites[i].frame < 0)
						ticketSprites[i].setFrame(0);
	
					else ticketSprites[i].setFrame(ticketSprites[i].frame);
	
					if(ticketStates[i][1] == 0 && level != 5) {
						ticketStates[i][0] = 0;
					} else if(ticketStates[i][1] == -5){
						ticketStates[i][0] = 2;
					}
				}
				else if(ticketStates[i][0] == 2) {
					ticketStates[i][1]++;
					ticketSprites[i].frame++;
					if(ticketSprites[i].frame > 5)
						ticketSprites[i].setFrame(5);
					else ticketSprites[i].setFrame(ticketSprites[i].frame);
	
					if(ticketStates[i][1] == 0 && level != 5)
						ticketStates[i][0] = 0;
					else if (ticketStates[i][1] == 5)
						ticketStates[i][0] = 1;
				}
				
				// When a level 5 ticket's drift is exactly 0, Math.abs of a remainder mod 20 lies
				// in 0..19. Values 0 and 1 pass, so about one tick in ten starts a rightward sway.
				if(level == 5 && ticketStates[i][1] == 0 && Math.abs(game.random.nextInt() % 20) < 2) {
					ticketStates[i][1] = 0;
					ticketStates[i][0] = 2;
				}
			}
			
			// Tickets fall during play and during the end countdown, and rise during the start
			// countdown, slowing as it runs out. With difficulty 10, phaseTimer above 10 rises 2 *
			// moveStep, 6 to 10 rises moveStep, 3 to 5 rises moveStep / 2, and 1 to 2 rises
			// moveStep / 4.
			if(phaseTimer <= 0)
				ticketSprites[i].y += moveStep;
			else if(phaseTimer > game.difficulty)
				ticketSprites[i].y -= moveStep*2;
			else if(phaseTimer > game.difficulty / 2)
				ticketSprites[i].y -= moveStep;
			else if(phaseTimer > game.difficulty / 4)
				ticketSprites[i].y -= moveStep / 2;
			else ticketSprites[i].y -= moveStep / 4;

			ticketSprites[i].x += ticketStates[i][1];

			// Tests a band a third of the hand's height, offset a third down, against the ticket
			// offset by half its height. A catch only counts while phaseTimer is 0.
			if(BaseCanvas.collides(handSprite.x, handSprite.y + handSprite.height / 3, handSprite.height / 3, handSprite.width,
				ticketSprites[i].x, ticketSprites[i].y + ticketSprites[i].height / 2, ticketSprites[i].width,
				ticketSprites[i].height) && phaseTimer == 0) {
				if(i < ticketSprites.length / 10 * rowCount)
					if(level == 5)
						rightScore += scorePerTicket;
					else
					{
						fillLevel += (barImage.getHeight() / 20);
						if(fillLevel < 0)
							fillLevel = 0;
					}
				else
					if(level == 5)
						leftScore += scorePerTicket;
					else
					{
						fillLevel -= barImage.getHeight() / 20;
					}

				// A caught ticket respawns just above the top edge at an x from 20 to width - 61,
				// and is flagged as hit.
				ticketSprites[i].setPosition(20 + Math.abs(game.random.nextInt() % (game.getWidth() - 80)),
						-ticketSprites[0].height);
				ticketSprites[i].hit = true;
			}

			if(level == 1 && fillLevel >= (bottomImage.getHeight() - topImage.getHeight())) {
				completed = 1;
				
				ticketSprites[i].setPosition(20 + Math.abs(game.random.nextInt() % (game.getWidth() - 80)),
						bottomY - ticketSprites[0].height);
			}

			// During play, a ticket that falls past the bottom wraps back near the top, so the
			// falling stream never runs dry.
			if(phaseTimer == 0 && ticketSprites[i].y > game.getHeight())
				ticketSprites[i].setPosition(20 + Math.abs(game.random.nextInt() % (game.getWidth() - 80)),
						ticketSprites[0].height);
		}
	}
	
	public final void render(Graphics g) {
		if(level == 5) {
			// The dome is drawn as two halves meeting at the screen centre: the left image
			// anchored by its right edge, and a mirrored copy anchored by its left edge.
			g.drawImage(domeLeftImage,game.getWidth()/2,0, Graphics.TOP|Graphics.RIGHT);
			g.drawRegion(domeLeftImage,0, 0, domeLeftImage.getWidth(), domeLeftImage.getHeight(),
					javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, game.getWidth()/2,0, Graphics.TOP|Graphics.LEFT);
		}
		handSprite.draw(g);
		for(int i = 0; i < ticketSprites.length; i++)
			ticketSprites[i].draw(g);
		// Resets the clip before the inherited render.
		g.setClip(0, 0, game.getWidth(), game.getHeight());
		if(level != 5) super.render(g);
	}
	
	public final void paint(Graphics g) {
		g.setClip(0, 0, game.getWidth(), game.getHeight());
		if(phaseTimer == 0)
		{
			g.setColor(0);
			// The box is sized from the width of "2:00A" so that it fits the widest time the clock
			// shows.
			g.fillRect(game.getWidth() - game.font.textWidth("2:00A"), 1, 200, game.font.lineHeight());
			g.setColor(game.zoneColors[game.zone][0]);
			g.drawRect(game.getWidth() - game.font.textWidth("2:00A"), 1, 200, game.font.lineHeight());
			g.setColor(0xFF5DE1F6);
			// The inherited width and height fields hold the remaining minutes and seconds here
			height = (int)(timeLimit - elapsedMillis / 1000);
			// Converts remaining seconds to minutes and seconds. For example, 95 gives 1:35, while
			// 65 gives a seconds value of 5 and takes the zero-padded branch to show 1:05.
			width = height / 60;
			height %= 60;
			if(height >= 10)
				game.font.drawString(width + ":" + height, g, game.getWidth() - game.font.textWidth("2:00") - 2, game.font.lineHeight());
			else
				game.font.drawString(width + ":0" + height, g, game.getWidth() - game.font.textWidth("2:00") - 2, game.font.lineHeight());
		}
		
		if(level == 5) {
			
			//Left Portion
			g.setColor(0xFF000000);
			g.fillRect(0, game.getHeight() / 4, game.getWidth() / 20, game.getHeight() / 2);
			g.setColor(0xC4C617);
			// The stack's top sits at three quarters of the height, less leftScore / 30, and
			// cannot rise above a quarter of the height. For example, height 320 and leftScore 600
			// give 240 - 20 = 220. The clip hides the tiles above that line.
			if(game.getHeight() / 4*3 - leftScore / 30 > game.getHeight() / 4)
				g.setClip(1,game.getHeight() / 4*3 - leftScore / 30, -2 + game.getWidth() / 20, game.getHeight() );
			else g.setClip(1,game.getHeight() / 4, -2 + game.getWidth() / 20, game.getHeight());
			// Tiles stack images upward from three quarters of the height to the top. The clip set
			// just above decides how much of the stack shows.
			for(int i=game.getHeight() / 4*3;i>0;i -= stackImages[0].getHeight()){
				g.drawImage(stackImages[0],0,i, Graphics.BOTTOM|Graphics.LEFT);
			}
			
			//Right Portion
			g.setClip(0, 0, game.getWidth(), game.getHeight());
			g.setColor(0xFF000000);
			g.fillRect(game.getWidth() - game.getWidth() / 20,
					game.getHeight() / 4, game.getWidth() / 20, game.getHeight() / 2);
			g.setColor(0xA6A6A6);
			// Mirrors the left stack's clipping for rightScore at the right edge, with a clip half
			// a screen tall.
			if(game.getHeight() / 4*3 - rightScore / 30 > game.getHeight() / 4)
				g.setClip(1 + game.getWidth() - game.getWidth() / 20,game.getHeight() / 4*3 - rightScore / 30,
						-2 + game.getWidth() / 20, game.getHeight() / 2);
			else g.setClip(1 + game.getWidth() - game.getWidth() / 20, game.getHeight() / 4, -2 + game.getWidth() / 20, game.getHeight() / 2);
			for(int i=game.getHeight() / 4*3;i>0;i -= stackImages[0].getHeight()){
				g.drawImage(stackImages[1],game.getWidth() - game.getWidth() / 20,i, Graphics.BOTTOM|Graphics.LEFT);
			}
			g.setClip(0, 0, game.getWidth(), game.getHeight());
		
			// Phase messages are drawn only while no dialog is showing.
			if(dialog == null) {
				if(phaseTimer > 0) {
					g.setColor(0xFFFFFF);
					game.drawPanel(g, 0, game.getHeight() / 2 - game.titleFont.lineHeight(),
						game.screenWidth - 1, game.font.lineHeight() * 3);

					g.setColor(0xFF5DE1F6);
					g.drawRect(0, 0, 1, 1);

					// The shown count is phaseTimer / difficulty + 1, e.g. difficulty 10 and phaseTimer 25
					// show 3.
					if(phaseTimer > game.difficulty) {
						game.font.drawString("Begin in : " + (phaseTimer / game.difficulty + 1), g, game.getWidth() / 2 - game.font.textWidth("Begin in : 3") / 2,
								game.getHeight() / 2 + game.font.lineHeight());
						game.titleFont.drawString("Start the fans please!", g, game.getWidth() / 2 - game.titleFont.textWidth("Start the fans please!") / 2,
								game.getHeight() / 2);
					}
					else {
						game.titleFont.drawString("Get Ready!", g, game.getWidth() / 2 - game.titleFont.textWidth("Get Ready!") / 2,
								game.getHeight() / 2);
						game.font.drawString("Collect gold tickets, avoid silver", g, game.getWidth() / 2
							- game.font.textWidth("Collect gold tickets, avoid silver") / 2, game.getHeight() / 2 + game.font.lineHeight());
					}
				}
		
				// Shown throughout the end countdown, until update marks the round completed.
				if(phaseTimer < 0) {
					g.setColor(0xFFFFFF);
					game.drawPanel(g, 0, game.getHeight() / 2 - game.titleFont.lineHeight(),
						game.screenWidth - 1, game.font.lineHeight() * 3);
					g.fillRect(0, 0, 1, 1);
		
					game.titleFont.drawString("Stop Collecting!", g, game.getWidth() / 2 - game.titleFont.textWidth("Stop Collecting!") / 2,
							game.getHeight() / 2);
					game.font.drawString("Lets see how you've done", g, game.getWidth() / 2
							- game.font.textWidth("Lets see how you've done") / 2, game.getHeight() / 2 + game.font.lineHeight());
				}
			}
			
			// The dialog is drawn last so that it sits on top of everything else.
			if(dialog != null) dialog.drawPopup(g);
		}
	}
}
