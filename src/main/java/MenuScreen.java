/*
 * Runs the game's front end: a loading sequence spread over frames, an intro splash, the main menu
 * with its text, sound, score and exit pages, a continue menu, a game over screen, and high-score
 * name entry with submission. render is called once per frame and both draws and advances the
 * current screen, which the static sceneState and subState choose. handleKey changes the same
 * static fields and the flags in GameSettings. Scene 0 has to run until introStep reaches 20
 * before the other scenes, since they draw the images and wrapped text loaded there. drawPagedText
 * records the page size that handleKey later uses to limit paging.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen
{
	/**
	 * Index of the first main-menu item shown; drawMenuItems draws four rows from here. Moving
	 * down past item 3 raises it by one, so selecting item 7 gives 4 and rows 4 to 7 are shown.
	 */
	public int scrollOffset;	
	/**
	 * Multi-tap lists, one per digit key. The first press of a key appends the entry at index 0,
	 * and quick repeats of the same key cycle through the list, wrapping back to the start.
	 */
	public static final char zeroChars[] = {
		'0'
	};
	public static final char symbolOneChars[] = {
		'1', '.', '-'
	};
	public static final char abcTwoChars[] = {
		'a', 'b', 'c', '2'
	};
	public static final char defThreeChars[] = {
		'd', 'e', 'f', '3'
	};
	public static final char ghiFourChars[] = {
		'g', 'h', 'i', '4'
	};
	public static final char jklFiveChars[] = {
		'j', 'k', 'l', '5'
	};
	public static final char mnoSixChars[] = {
		'm', 'n', 'o', '6'
	};
	public static final char pqrsSevenChars[] = {
		'p', 'q', 'r', 's', '7'
	};
	public static final char tuvEightChars[] = {
		't', 'u', 'v', '8'
	};
	public static final char wxyzNineChars[] = {
		'w', 'x', 'y', 'z', '9'
	};
	/**
	 * Worker started with argument 0 from the hall-of-fame page and with argument 1 after a name
	 * is submitted; the reference is dropped while the fetched list is shown.
	 */
	ScoreFetchThread scoreThread;
	/**
	 * Loaded during loading steps 2 and 5 and drawn by later scenes, so scene 0 has to finish
	 * first.
	 */
	static Image titleImage;
	static Image panningImage;
	static Image panel01Image;
	static Image panel01RotatedImage;
	static Image panel02Image;
	/**
	 * Y of the panning image. It starts below the 320-pixel screen and moves up 8 pixels per
	 * advance; see render for the wrap.
	 */
	static int scrollY = 320;
	static Image arrowImage;
	static Image arrowFocusImage;
	static Image introImage;
	static Image loadingImage;
	static Image pressJoystickImage;
	static Image menuIcons[] = new Image[8];
	static Image soundOnIcon;
	static Image soundOffIcon;
	/**
	 * Multi-tap window in frames. Each digit press sets it to 20 and each name-entry frame takes
	 * one off, so a repeat of the same key within 20 frames changes the last character instead of
	 * adding one.
	 */
	static int blinkTimer;
	/**
	 * Name-entry step in scene 5: 0 shows the text field, 1 asks whether to submit, and any other
	 * value shows the result page once submitDone and submitFlag are both set.
	 */
	static int nameState = 0;
	/**
	 * Digit of the last multi-tap key pressed, and the position within that key's list of the
	 * character at the end of the name.
	 */
	static int lastKeyIndex;
	static int charIndex = 0;
	/**
	 * Sound level, a multiple of 10 from 0 to 100, drawn as ten bars on the sound screen.
	 */
	static int volume = 100;
	/**
	 * Top-level screen chosen in render: 0 loading, 1 intro splash, 2 main menu, 3 continue menu,
	 * 4 game over, 5 name entry. subState picks the page within scenes 2 and 3.
	 */
	static int sceneState = 0;
	static int subState = 0;
	/**
	 * Selected row of whichever menu is showing; scene 2 and scene 3 share it.
	 */
	static int menuIndex = 0;
	static int hallIndex = 0;
	/**
	 * Name being typed, at most eight characters; Ok copies it into submittedName and empties it.
	 */
	StringBuffer nameBuffer;
	static String submittedName = "";
	int introStep;
	int soundCursor;

	/**
	 * Order matters: select sets subState to menuIndex, so each item's index is also the page
	 * render draws for it, and index 0 starts the game. drawMenuItems rewrites entry 0 from
	 * saveState.
	 */
	final String mainMenuItems[] = {
		"START", "INSTRUCTIONS", "CONTROLS", "SOUNDS", "TOP SCORE", "HALL OF FAME", "CREDITS", "EXIT"
	};
	
	final String continueMenuItems[] = {
		"CONTINUE", "NEW GAME", "MAIN MENU"
	};
	/**
	 * Set by drawPagedText on each call. handleKey reads pageSize to stop paging at the last page,
	 * so the paging keys rely on a paged screen having been drawn first.
	 */
	static int pageSize;
	/**
	 * Page shown by drawPagedText; the back key resets it to 0 when a page is left.
	 */
	static int pageIndex;	
	/**
	 * Y of the next line while drawPagedText draws.
	 */
	static int textTop;
	/**
	 * Wrapped lines built from the screen texts at loading step 3; each element is one display
	 * line.
	 */
	Vector instructionLines, controlLines, scoreLines, creditLines, submitLines;
	/**
	 * Hall-of-fame fetch progress. The * key sets scoreRequested, scoreThreadStarted keeps the
	 * worker to one start, and scoreReady, read by render, switches to the downloaded list. The
	 * back key clears all three.
	 */
	static boolean scoreRequested;
	static boolean scoreThreadStarted;
	static boolean scoreReady;
	/**
	 * None of these three is set to true here. The first two must both be true for the result
	 * page, and submitSuccess picks its message and whether Try Again is offered.
	 */
	static boolean submitDone;
	static boolean submitFlag;
	static boolean submitSuccess;
	/**
	 * Frames spent showing "getting score ..." before the worker starts; only the back key resets
	 * it.
	 */
	int scoreWaitFrames;
	/**
	 * menuFont and menuFontPlain come from the same image and tables and differ only in one array
	 * argument; menuFont draws titles and the selected item, menuFontPlain the others.
	 */
	static BitmapFont smallFont;
	static BitmapFont menuFont;
	static BitmapFont menuFontPlain;

	/**
	 * Builds the fonts into static fields. A failed load of the loading image is ignored and
	 * leaves loadingImage as it was.
	 */
	public MenuScreen()
	{
		nameBuffer = new StringBuffer();
		
		introStep = 0;
		soundCursor = 0;

		instructionLines = new Vector();
		controlLines = new Vector();
		scoreLines = new Vector();
		creditLines = new Vector();
		submitLines = new Vector();
		scoreWaitFrames = 0;
		try
		{
			loadingImage = Image.createImage("/intro/loading.png");
		}
		catch(Exception e)
		{
		}
		initMenuFont();
		initSmallFont();
	}

	/**
	 * Each call draws one frame and may also advance state: loading steps, panning, the multi-tap
	 * timer and the score wait counter each move once per call, so their speed follows the frame
	 * rate.
	 */
	public final void render(Graphics graphics)
	{
		switch(sceneState)
		{
		// One loading task per frame. Steps 0 to 5 load resources, and later steps only fill the
		// bar. An exception skips the increment, so the same step is tried again on the next
		// frame.
		case 0: // '\0'
			try
			{
				graphics.drawImage(loadingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				if(introStep == 0)
					ScoreBoardView.init();
				else
				if(introStep == 1)
				{
					GameSettings.arrowUpImage = Image.createImage("/intro/au.png");	
					GameSettings.arrowDownImage = Image.createImage("/intro/ad.png");
					Image.createImage("/intro/al.png");
					Image.createImage("/intro/ar.png");

				} else
				if(introStep == 2)
				{
					panel01Image = Image.createImage("/menutext/panal01.png");
					panel01RotatedImage = Image.createImage("/menutext/panal01_180.png");
					panel02Image = Image.createImage("/menutext/panal02.png");
					panningImage = Image.createImage("/menutext/paning.png");
					titleImage = Image.createImage("/menutext/menu-title.png");
					introImage = Image.createImage("/intro/intro.png");
					pressJoystickImage = Image.createImage("/menutext/pressjoystick.png");
				} else
				if(introStep == 3)
				{
					// Width 170 gives lines narrower than 160 pixels. Each '^' in these texts
					// forces a line break; see drawWrapText.
					instructionLines = drawWrapText("Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Commander in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!", 170);

					controlLines = drawWrapText("^Keys: ^4/LEFT - Move back ^6/RIGHT - Move forward ^2/UP - Shoot ^5/FIRE - Nuke Bomb.", 170);

					scoreLines = drawWrapText("List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.", 170);

					creditLines = drawWrapText("^^LOC TankAttack ^============================== ^Support & Information : ^games@gamestudio.example ^www.gamestudio.example ^\u00a9 Game Studio Ltd. ^============================== ^^CREDITS : ^^Game Producer : ^Alex Morgan ^^Creative Director : ^Sam Carter ^^Concept : ^Jordan Lee ^^Art Director : ^Taylor Reed ^^Graphics : ^Casey Brooks ^^Team Leader : ^Riley Quinn ^^Programming : ^Drew Parker ^^Testing : ^Morgan Hale", 170);					

					submitLines = drawWrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible "
						+ "handsets & operator networks.)", 170);					

				} else
				if(introStep == 4)
					SoundManager.init();
				else
				if(introStep == 5)
				{
					arrowImage = Image.createImage("/menutext/arrow.png");
					arrowFocusImage = Image.createImage("/menutext/arrow_f.png");
				}
				graphics.setColor(255, 255, 255);
				graphics.fillRect(70, 300, 100, 6);
				graphics.setColor(0, 255, 0);
				// The bar fills 5 pixels per step inside the 100-pixel frame, so introStep 20
				// gives a full bar, on the same frame that switches to scene 1.
				graphics.fillRect(70, 300, 5 * introStep, 6);
				if(introStep < 20)
					introStep++;
				else
				{
					// Releases the loading image once loading ends. The splash then waits for key
					// 5 or the select key.
					loadingImage = null;
					sceneState = 1;
				}
			}
			catch(Exception e)
			{
				System.out.println("intro scene = " + sceneState + " Error = " + e);
			}
			break;

		case 1: // '\001'
			graphics.setColor(212, 12, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(pressJoystickImage, 120, 300, Graphics.TOP | Graphics.HCENTER);
			break;

		case 2: // '\002'
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.drawImage(panningImage, 0, scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(GameSettings.backgroundImage, 0, 10, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);			
			// The image moves 8 pixels up per frame and wraps once it passes -100: 320, 312, and
			// so on down to -96, then -104, then back to 320. Scene 3 and drawBackground share
			// scrollY, so each of these calls advances it.
			if(scrollY > -100)
				scrollY -= 8;
			else
				scrollY = 320;
			switch(subState)
			{
			case 0: // '\0'
				// The volume is kept while the sound is off, so unmuting restores it.
				if(!GameSettings.soundOn)					
				{
					menuIcons[3] = soundOnIcon;
				} else
					menuIcons[3] = soundOffIcon;
				// Main menu rows start at y 183, 25 pixels apart.
				drawMenuItems(graphics, mainMenuItems, 120, 183, menuIndex);
				break;

			case 1: // '\001'
				graphics.setColor(0, 200, 0);
				// Ten lines per page, 15 pixels apart, from x 10 and y 120.
				drawPagedText(graphics, instructionLines, 10, 15, 10, 120, pageIndex);
				menuFont.drawText(graphics, mainMenuItems[1], 120, 90, Graphics.BOTTOM | Graphics.HCENTER, true);				
				graphics.setFont(GameSettings.labelFont);
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			case 2: // '\002'
				graphics.setColor(0, 200, 0);
				drawPagedText(graphics, controlLines, 10, 15, 10, 120, pageIndex);				
				graphics.setFont(GameSettings.labelFont);
				menuFont.drawText(graphics, mainMenuItems[2], 120, 90, Graphics.BOTTOM | Graphics.HCENTER, true);				
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			case 3: // '\003'
				graphics.setColor(255, 255, 255);
				// Ten bars rising from left to right. Bar i sits at x 60 + 12i with height 5i,
				// resting on y 200, and bars up to volume / 10 are filled red. At volume 70, bars
				// 1 to 7 are filled, and bar 10 spans x 180 to 190 and y 150 to 200.
				for(int i = 1; i <= 10; i++)
				{
					if(i <= volume / 10)
					{
						graphics.setColor(255, 0, 0);
						graphics.fillRect(60 + i * 12, 200 - i * 5, 10, i * 5);
					}
					graphics.setColor(0, 0, 0);
					graphics.drawRect(60 + i * 12, 200 - i * 5, 10, i * 5);
				}

				graphics.setFont(GameSettings.labelFont);
				graphics.setColor(255, 255, 255);				
				graphics.setColor(255, 255, 255);
				// The outline shows the focus: 0 marks the volume bars and 1 the mute line.
				if(soundCursor == 0)
					graphics.drawRect(50, 130, 156, 90);
				else
				if(soundCursor == 1)
					graphics.drawRect(50, 240, 156, 30);
				graphics.setColor(255, 255, 255);
				if(GameSettings.soundOn)				
				{
					smallFont.drawText(graphics, "Mute OFF", 120, 250, Graphics.HCENTER, true);
				}
				else
				{
					smallFont.drawText(graphics, "Mute ON", 120, 250, Graphics.HCENTER, true);					
				}
				graphics.setFont(GameSettings.labelFont);
				graphics.setColor(0, 200, 0);
				graphics.drawString("Sound Settings", 120, 90, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			case 4: // '\004'
				graphics.setColor(255, 255, 0);
				graphics.setFont(GameSettings.textFont);
				graphics.setColor(255, 255, 0);
				ScoreBoardView.drawScores(graphics);				
				menuFont.drawText(graphics, mainMenuItems[4], 120, 90, Graphics.BOTTOM | Graphics.HCENTER, true);
				graphics.setColor(0, 200, 0);
				graphics.setFont(GameSettings.labelFont);
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			case 5: // '\005'
				graphics.setColor(0, 200, 0);
				// The three cases below follow the hall-of-fame flags: the intro text, then the
				// waiting message, then the fetched list.
				if(!scoreReady)
				{
					graphics.setFont(GameSettings.labelFont);
					menuFont.drawText(graphics, mainMenuItems[5], 120, 90, Graphics.BOTTOM | Graphics.HCENTER, true);
					graphics.drawString("Continue(*)", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				}
				if(!scoreRequested && !scoreReady)
				{
					graphics.setColor(0, 200, 0);
					drawPagedText(graphics, scoreLines, 10, 15, 10, 120, pageIndex);
				} else
				if(scoreRequested && !scoreReady)
				{
					graphics.setFont(GameSettings.textFont);
					graphics.setColor(255, 0, 0);
					graphics.drawString("getting score ...", 120, 160, Graphics.TOP | Graphics.HCENTER);
					// The counter goes from 0 to 5 over frames one to five, and the worker starts
					// on the sixth frame; scoreThreadStarted keeps it to one start.
					if(scoreWaitFrames < 5)
						scoreWaitFrames++;
					else
					if(!scoreThreadStarted)
					{
						scoreThread = new ScoreFetchThread(0);
						scoreThread.start();
						scoreThreadStarted = true;
					}
				} else
				if(scoreRequested && scoreReady)
				{
					// Runs on every frame while the list is shown: it resets the worker class and
					// drops the reference.
					ScoreFetchThread.reset();
					scoreThread = null;
					graphics.setFont(GameSettings.textFont);
					graphics.setColor(0, 0, 0);
					ScoreBoardView.drawStatus(graphics);
				}
				graphics.setFont(GameSettings.labelFont);
				graphics.setColor(0, 200, 0);
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			case 6: // '\006'
				graphics.setColor(0, 200, 0);							
				drawPagedText(graphics, creditLines, 10, 15, 10, 120, pageIndex);
				graphics.setFont(GameSettings.labelFont);				
				menuFont.drawText(graphics, mainMenuItems[6], 120, 90, Graphics.BOTTOM | Graphics.HCENTER, true);
				graphics.drawString("Back(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			// Exit confirmation: * sets GameSettings.pendingAction to 2, and # returns to the
			// menu.
			case 7: // '\007'
				graphics.setFont(GameSettings.labelFont);
				graphics.setColor(0, 200, 0);
				graphics.drawString("Do you really want", 120, 150, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("to exit?", 120, 170, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("YES(*)", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("NO(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
				break;

			default:
				break;
			}
			break;

		// Continue menu on the same panning background; only subState 0 draws anything more.
		case 3: // '\003'
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.drawImage(panningImage, 0, scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(GameSettings.backgroundImage, 0, 10, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			if(scrollY > -100)
				scrollY -= 8;
			else
				scrollY = 320;
			switch(subState)
			{
			case 0: // '\0'
				drawMenuItems(graphics, continueMenuItems, 120, 183, menuIndex);
				break;

			default:
				break;				
			}
			break;

		case 4: // '\004'
			graphics.drawImage(GameSettings.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(255, 0, 0);
			graphics.setFont(GameSettings.labelFont);
			graphics.drawString("Game Over", 120, 160, Graphics.TOP | Graphics.HCENTER);
			break;

		// High-score flow. Every page here redraws the background, and each drawBackground call
		// advances the panning.
		case 5: // '\005'
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			drawBackground(graphics);
			graphics.setColor(255, 255, 255);
			graphics.setClip(0, 0, 240, 320);
			if(nameState == 0)
			{
				// The multi-tap timer runs down on every frame. Once it reaches zero, a digit key
				// appends a new character, or does nothing when the name already holds eight.
				if(blinkTimer > 0)
					blinkTimer--;				
				// The cursor sits 2 pixels past the measured width of the name, which starts at x
				// 80.
				graphics.drawString("|", 80 + GameSettings.labelFont.stringWidth(nameBuffer.toString()) + 2, 175, Graphics.TOP | Graphics.LEFT);
				graphics.drawRect(70, 170, 100, 28);
				graphics.setColor(0, 200, 0);
				graphics.drawString(nameBuffer.toString(), 80, 175, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(GameSettings.labelFont);
				graphics.drawString("You have a new high score ..", 120, 100, Graphics.TOP | Graphics.HCENTER);
				graphics.setFont(GameSettings.labelFont);
				graphics.drawString("Enter your name", 120, 145, Graphics.TOP | Graphics.HCENTER);				
				graphics.setColor(0, 200, 0);
				graphics.setFont(GameSettings.labelFont);
				graphics.drawString("Ok(*)", 2, 304, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("Cancel(#)", 238, 304, Graphics.TOP | Graphics.RIGHT);
			} else
			if(nameState == 1)
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 320);
				drawBackground(graphics);
				graphics.setColor(0, 200, 0);				
				// The submit prompt uses 13-pixel lines from x 5, ten per page.
				drawPagedText(graphics, submitLines, 10, 13, 5, 120, pageIndex);
				graphics.drawString("YES(*)", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("NO(#)", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
			} else
			if(submitDone && submitFlag)
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 320);
				drawBackground(graphics);
				graphics.setFont(GameSettings.textFont);
				graphics.setColor(0, 250, 0);				
				if(submitSuccess)
				{
					graphics.drawString("Score successfully submitted.", 120, 160, Graphics.TOP | Graphics.HCENTER);
				} else
				{
					graphics.drawString("Score not submitted", 120, 160, Graphics.TOP | Graphics.HCENTER);
					graphics.setFont(GameSettings.labelFont);
					graphics.setColor(0, 0, 0);
					graphics.drawString("Try Again(#)", 2, 318, Graphics.BOTTOM | Graphics.LEFT);					
				}
				graphics.drawString("Ok(*)", 0, 304, Graphics.TOP | Graphics.LEFT);								
			}
			break;
		}
	}

	/**
	 * Positive codes are the digit, * and # keys. The negative codes repeat their menu and sound
	 * handling: -1 matches 2, -2 matches 8, -3 and -4 match 4 and 6 on the sound screen, -5
	 * matches 5, -6 matches *, and -7 matches #.
	 */
	public final void handleKey(int keyCode)
	{
		switch(keyCode)
		{
		default:
			break;

		// Deletes the last typed character in name entry. Clearing blinkTimer makes the next digit
		// append rather than cycle.
		case -8: // '\uFFF8'
			if(sceneState == 5 && nameState == 0 && nameBuffer.length() > 0)
			{
				nameBuffer.setLength(nameBuffer.length() - 1);
				blinkTimer = 0;
			}
			resetHallIndex();
			break;

		// Up: the main menu stops at item 0, credits go back a page, the sound screen moves focus
		// to the volume, and the continue menu wraps from the first item to the last.
		case -1: // '\uFFFF'
			if(sceneState == 2)
			{
				if(subState == 0)
				{
					if(menuIndex > 0)
						menuIndex--;
					// Example: from item 4 with scrollOffset 1, up selects 3 and scrollOffset
					// returns to 0, so rows 0 to 3 show.
					if(scrollOffset > 0)
					{
						if (menuIndex >= 3) {
							scrollOffset--;
						}
					}
				} else
				if(subState == 6)
				{
					if(pageIndex > 0)
						pageIndex--;
				} else
				if(subState == 3)
					if(soundCursor == 1)
						soundCursor = 0;
			} else
			if(sceneState == 3 && subState == 0)
				if(menuIndex > 0)
					menuIndex--;
				else
					menuIndex = continueMenuItems.length - 1;
			break;

		case -2: // '\uFFFE'
			if(sceneState == 2)
			{
				if(subState == 0)
				{
					if(menuIndex < mainMenuItems.length - 1)
					{
						menuIndex++;						
						// Example: from item 3 with offset 0, down selects 4 and the offset
						// becomes 1, so rows 1 to 4 show with the selection on the last row.
						if(menuIndex > 3)
						{
							scrollOffset++;							
						}
					}						
				} else
				if(subState == 3)
				{
					if(soundCursor == 0)
						soundCursor = 1;
				} else
				if(subState == 6)
				{
					// The last page index is (lines - 1) / pageSize; with 23 lines and 10 per
					// page, pages 0 to 2 exist. The limit uses the credits list, the only page
					// these keys step through.
					if(pageIndex < (creditLines.size() - 1) / pageSize)
						pageIndex++;
				}
			} else
			if(sceneState == 3 && subState == 0 && menuIndex < continueMenuItems.length - 1)
				menuIndex++;
			break;

		case -3: // '\uFFFD'
			if(sceneState == 2 && subState == 3 && soundCursor == 0)
			{
				// Any volume change sets GameSettings.soundOn to true. Volume
				// moves in steps of 10 within 0 to 100. Reaching 0 stops playback and clears the
				// flag, so from 10 one step down gives silence.
				if(!GameSettings.soundOn)
					GameSettings.soundOn = true;
				if(volume > 0)
					volume -= 10;
				if(volume <= 0)
				{
					SoundManager.stop();
					GameSettings.soundOn = false;
				}
				SoundManager.setVolume(volume);
			}
			break;

		case -4: // '\uFFFC'
			if(sceneState == 2 && subState == 3 && soundCursor == 0)
			{
				if(!GameSettings.soundOn)
					GameSettings.soundOn = true;
				if(volume < 100)
					volume += 10;
				SoundManager.setVolume(volume);
			}
			break;

		case -5: // '\uFFFB'
			if(sceneState == 1)
				sceneState = 2;
			else
			if(sceneState == 2)
			{
				if(subState == 3 && soundCursor == 1)
				{
					// Toggling GameSettings.soundOn to true restores the volume; toggling it to
					// false stops playback and sets the volume to 0. The sound screen shows
					// "Mute OFF" while it is true.
					GameSettings.soundOn = !GameSettings.soundOn;
					if(GameSettings.soundOn)
					{						
						SoundManager.setVolume(volume);
					} else
					{
						SoundManager.stop();
						SoundManager.setVolume(0);
					}
				} else
				{
					// Opens the page for the highlighted item. Item 0 keeps subState 0 and sets
					// pendingAction 1, and when saveState is 0, the case whose label reads START,
					// it also asks BattleCanvas to restart.
					subState = menuIndex;
					GameSettings.inGame = false;
					if(subState == 0)					
					{
						if(GameSettings.saveState == 0)
							BattleCanvas.restartRequested = true;
						GameSettings.inGame = false;
						GameSettings.pendingAction = 1;
					}
				}
			} else
			if(sceneState == 3)
			{
				// CONTINUE sets pendingAction 1 without a restart, NEW GAME adds the restart
				// request, and MAIN MENU goes back to scene 2 with the first item selected.
				subState = menuIndex;
				if(subState == 0)
				{
					GameSettings.inGame = false;
					GameSettings.pendingAction = 1;
				} else
				if(subState == 1)
				{
					BattleCanvas.restartRequested = true;
					GameSettings.inGame = false;
					GameSettings.pendingAction = 1;
				} else
				if(subState == 2)
				{
					menuIndex = 0;
					subState = 0;
					sceneState = 2;
				}
			}
			break;

		// Confirm key: it starts the hall-of-fame fetch, confirms exit, and moves through the
		// submit steps in name entry.
		case -6: // '\uFFFA'
		case 42: // '*'
			if(sceneState == 2)
			{
				if(subState == 5)
				{
					if(!scoreRequested)
					{
						scoreRequested = true;
					}
				} else
				if(subState == 7)
					GameSettings.pendingAction = 2;
			} else
			if(sceneState == 3)
			{
				if(subState == 7)
					GameSettings.pendingAction = 2;
			} else
			if(sceneState == 5)
				if(nameState == 0)
				{
					// A non-empty name moves on to the submit prompt; an empty one only clears
					// saveState and stays on the entry page.
					if(nameBuffer.length() > 0)
					{
						submittedName = nameBuffer.toString();
						nameBuffer.setLength(0);
						nameState = 1;
					} else
					{												
						GameSettings.saveState = 0;
						resetHallIndex();												
					}
				} else
				if(nameState == 1)
					try
					{						
						// Submits the stored name with the current score mode and starts a worker
						// with argument 1. Any exception is printed and the remaining steps are
						// skipped.
						ScoreBoardView.submit(submittedName, GameSettings.scoreMode);				
						scoreThread = new ScoreFetchThread(1);
						scoreThread.start();
						GameSettings.saveState = 0;
						resetHallIndex();						
					}
					catch(Exception ex)
					{
						System.out.println("Softkey1 error " + ex);
					}
				else
				if(submitDone && submitFlag)
				{
					// Ok on the result page returns to the main menu.
					sceneState = 2;
					subState = 0;
				}
			break;

		// Back key: in the main menu it returns to subState 0 from any page and clears the
		// hall-of-fame flags when that page is left.
		case -7: // '\uFFF9'
		case 35: // '#'
			if(sceneState == 2)
			{
				if(subState == 5)
				{
					scoreWaitFrames = 0;
					scoreReady = false;
					scoreThreadStarted = false;
					scoreRequested = false;
				}
				soundCursor = 0;
				subState = 0;
				pageIndex = 0;
				resetHallIndex();
			} else
			if(sceneState == 5)
			{
				// With text it deletes one character; with an empty name it leaves name entry for
				// the main menu.
				if(sceneState == 5 && nameState == 0)
					if(nameBuffer.length() > 0)
					{
						nameBuffer.setLength(nameBuffer.length() - 1);
						blinkTimer = 0;
					} else
					{
						sceneState = 2;
						subState = 0;						
						GameSettings.saveState = 0;						
						resetHallIndex();
					}
				else
				if(nameState == 1)
				{
					// NO on the submit prompt still calls submit, then returns to the main menu
					// without starting a worker.
					ScoreBoardView.submit(submittedName, GameSettings.scoreMode);					
					sceneState = 2;
					subState = 0;
					GameSettings.saveState = 0;										
					resetHallIndex();
				}
				else
				if(submitDone && submitFlag && !submitSuccess)
				{
					// Try Again on the result page sends the score once more.
					submitDone = false;
					scoreThread = new ScoreFetchThread(1);
					scoreThread.start();
				}
			}
			break;

		case 48: // '0'
			if(sceneState == 5 && nameState == 0)
			{
				// A digit key appends its first character when the name has room and either a
				// different key was pressed last or blinkTimer has run down to 0. Otherwise, when
				// this key was pressed last and blinkTimer still runs, it cycles the last character
				// through the key's list. zeroChars holds one entry, so repeated presses rewrite '0'
				// in place.
				if(nameBuffer.length() < 8 && (lastKeyIndex != 0 || lastKeyIndex == 0 && blinkTimer == 0))
				{
					lastKeyIndex = 0;
					charIndex = 0;
					nameBuffer.append(zeroChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 0 && blinkTimer > 0)
				{
					if(charIndex < zeroChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, zeroChars[charIndex]);
				}
				// Every press restarts the 20-frame window, whether or not the text changed.
				blinkTimer = 20;
			}
			break;

		case 49: // '1'
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 1 || lastKeyIndex == 1 && blinkTimer == 0))
				{
					lastKeyIndex = 1;
					charIndex = 0;
					nameBuffer.append(symbolOneChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 1 && blinkTimer > 0)
				{					
					if(charIndex < symbolOneChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, symbolOneChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 50: // '2'
			if(sceneState == 2)
			{
				if(subState == 0)
				{
					if(menuIndex > 0)
					{
						menuIndex--;
						// keep the selected item inside the four visible rows
						if(scrollOffset > 0 && menuIndex >= 3)
							scrollOffset--;
					}
				} else
				if(subState == 6)
				{
					if(pageIndex > 0)
						pageIndex--;
				} else
				if(subState == 3)
				{
					if(soundCursor == 1)
						soundCursor = 0;
				}
			} else
			if(sceneState == 3)
			{
				if(subState == 0)
					if(menuIndex > 0)
					{
						menuIndex--;
					} else
					{
						menuIndex = continueMenuItems.length - 1;
					}
			} else
			if(sceneState == 5 && nameState == 0)
			{
				// Example with key 2: the first press appends 'a', and presses within 20 frames
				// turn it into 'b', 'c', '2' and back to 'a'. After the timer runs out, or after
				// another key, the next press appends a new 'a'.
				if(nameBuffer.length() < 8 && (lastKeyIndex != 2 || lastKeyIndex == 2 && blinkTimer == 0))
				{
					lastKeyIndex = 2;
					charIndex = 0;
					nameBuffer.append(abcTwoChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 2 && blinkTimer > 0)
				{
					if(charIndex < abcTwoChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, abcTwoChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 51: // '3'
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 3 || lastKeyIndex == 3 && blinkTimer == 0))
				{
					lastKeyIndex = 3;
					charIndex = 0;
					nameBuffer.append(defThreeChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 3 && blinkTimer > 0)
				{
					if(charIndex < defThreeChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, defThreeChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 52: // '4'
			// Volume down on the sound screen; otherwise a multi-tap key in name entry.
			if(sceneState == 2)
			{
				if(subState == 3 && soundCursor == 0)
				{
					if(!GameSettings.soundOn)
						GameSettings.soundOn = true;
					if(volume > 0)
						volume -= 10;													
					if(volume <= 0)
					{
						SoundManager.stop();
						GameSettings.soundOn = false;
					}
					SoundManager.setVolume(volume);
				}
			} else
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 4 || lastKeyIndex == 4 && blinkTimer == 0))
				{
					lastKeyIndex = 4;
					charIndex = 0;
					nameBuffer.append(ghiFourChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 4 && blinkTimer > 0)
				{
					if(charIndex < ghiFourChars.length - 1)
						charIndex++;											
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, ghiFourChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 53: // '5'
			if(sceneState == 1)
				sceneState = 2;
			else
			if(sceneState == 2)
			{
				if(subState == 3 && soundCursor == 1)
				{
					GameSettings.soundOn = !GameSettings.soundOn;
					if(GameSettings.soundOn)					
					{
						SoundManager.setVolume(volume);
					} else
					{
						SoundManager.stop();
						SoundManager.setVolume(0);
					}
				} else
				{
					subState = menuIndex;
					GameSettings.inGame = false;
					if(subState == 0)
					{
						if(GameSettings.saveState == 0)
							BattleCanvas.restartRequested = true;
						GameSettings.inGame = false;
						GameSettings.pendingAction = 1;
					}
				}
			} else
			if(sceneState == 3)
			{
				subState = menuIndex;
				if(subState == 0)
				{
					GameSettings.inGame = false;
					GameSettings.pendingAction = 1;
				} else
				if(subState == 1)
				{
					BattleCanvas.restartRequested = true;
					GameSettings.inGame = false;
					GameSettings.pendingAction = 1;
				} else
				if(subState == 2)
				{
					menuIndex = 0;
					subState = 0;
					sceneState = 2;				
				}
			} else
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 5 || lastKeyIndex == 5 && blinkTimer == 0))
				{
					lastKeyIndex = 5;
					charIndex = 0;
					nameBuffer.append(jklFiveChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 5 && blinkTimer > 0)
				{
					if(charIndex < jklFiveChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, jklFiveChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 54: // '6'
			if(sceneState == 2)
			{
				if(subState == 3 && soundCursor == 0)
				{
					if(!GameSettings.soundOn)
						GameSettings.soundOn = true;
					if(volume < 100)					
						volume += 10;
					SoundManager.setVolume(volume);
				}
			} else
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 6 || lastKeyIndex == 6 && blinkTimer == 0))
				{
					lastKeyIndex = 6;
					charIndex = 0;
					nameBuffer.append(mnoSixChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 6 && blinkTimer > 0)
				{
					if(charIndex < mnoSixChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, mnoSixChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 55: // '7'
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 7 || lastKeyIndex == 7 && blinkTimer == 0))
				{
					lastKeyIndex = 7;
					charIndex = 0;
					nameBuffer.append(pqrsSevenChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 7 && blinkTimer > 0)
				{
					// pqrsSevenChars has five entries, so the cycle runs p, q, r, s, 7 and back to
					// p.
					if(charIndex < pqrsSevenChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, pqrsSevenChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 56: // '8'
			if(sceneState == 2)
			{
				if(subState == 0)
				{
					// Same scroll rule as the other down key: past item 3 the visible window
					// follows the selection.
					if(menuIndex < mainMenuItems.length - 1)
					{						
						menuIndex++;
						// keep the selected item inside the four visible rows
						if(menuIndex > 3)
							scrollOffset++;
					}
				} else
				if(subState == 3)
				{
					if(soundCursor == 0)
						soundCursor = 1;
				} else
				if(subState == 6)
					if(pageIndex < (creditLines.size() - 1) / pageSize)
						pageIndex++;
			} else
			if(sceneState == 3)
			{
				if(subState == 0)
					if(menuIndex < continueMenuItems.length - 1)
						menuIndex++;
			} else
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 8 || lastKeyIndex == 8 && blinkTimer == 0))
				{
					lastKeyIndex = 8;
					charIndex = 0;
					nameBuffer.append(tuvEightChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 8 && blinkTimer > 0)
				{
					if(charIndex < tuvEightChars.length - 1)
						charIndex++;
					else
						charIndex = 0;
					nameBuffer.setCharAt(nameBuffer.length() - 1, tuvEightChars[charIndex]);
				}
				blinkTimer = 20;
			}
			break;

		case 57: // '9'
			if(sceneState == 5 && nameState == 0)
			{
				if(nameBuffer.length() < 8 && (lastKeyIndex != 9 || lastKeyIndex == 9 && blinkTimer == 0))
				{
					lastKeyIndex = 9;
					charIndex = 0;
					nameBuffer.append(wxyzNineChars[charIndex]);
				} else
				if(nameBuffer.length() < 8 || nameBuffer.length() == 8 && lastKeyIndex == 9 && blinkTimer > 0)
				{
					if(charIndex < wxyzNineChars.length - 1)
					{
						charIndex++;
					} else
					{
						charIndex = 0;
					}												
					nameBuffer.setCharAt(nameBuffer.length() - 1, wxyzNineChars[charIndex]);
				}		
				blinkTimer = 20;
			}
			break;
		}
	}

	/**
	 * Draws the menu frame, then the labels 25 pixels apart below y, using menuFont for the
	 * selected index and menuFontPlain for the others.
	 */
	final void drawMenuItems(Graphics graphics, String items[], int x, int y, int selected)
	{
		// The first label is rewritten in the passed array itself on every call: saveState 0 gives
		// START, 1 gives CONTINUE, and other values leave it as it is.
		if(GameSettings.saveState == 0)
			items[0] = "START";
		else
		if(GameSettings.saveState == 1)
			items[0] = "CONTINUE";		
		graphics.drawImage(panel01Image, 0, 160, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(panel01RotatedImage, 0, 290, Graphics.TOP | Graphics.LEFT);
		// Four row panels at y 180, 205, 230 and 255, between the top panel at 160 and the flipped
		// panel at 290.
		for(int i = 0; i < 4; i++)
			graphics.drawImage(panel02Image, 0, 180 + 25 * i, Graphics.TOP | Graphics.LEFT);

		if(sceneState == 2)
		{	
			// Only four of the main menu's eight items fit. Row i is drawn at y + (i -
			// scrollOffset) * 25, so with y 183 and offset 2, items 2 to 5 land at 183, 208, 233
			// and 258.
			for(int i = scrollOffset; i < scrollOffset + 4; i++)
			{
				if(i == selected)
					menuFont.drawText(graphics, items[i], x, y + (i - scrollOffset) * 25, Graphics.BOTTOM | Graphics.HCENTER, true);
				else
					menuFontPlain.drawText(graphics, items[i], x, y + (i - scrollOffset) * 25, Graphics.BOTTOM | Graphics.HCENTER, true);
			}
		} else
		{
			// Other scenes draw every item of the passed array; the continue menu has three.
			for(int i = 0; i < items.length; i++)
			{
				if(i == selected)
					menuFont.drawText(graphics, items[i], x, y + (i - scrollOffset) * 25, Graphics.BOTTOM | Graphics.HCENTER, true);
				else
					menuFontPlain.drawText(graphics, items[i], x, y + (i - scrollOffset) * 25, Graphics.BOTTOM | Graphics.HCENTER, true);						

			}
		}		
	}

	/**
	 * Draws one page of lines plus arrows when there are more pages, and stores pageSize and moves
	 * textTop as it goes.
	 */
	public static final void drawPagedText(Graphics graphics, Vector items, int pageSize, int lineHeight, int x, int startY, int page)
	{
		int maxPages = (items.size() - 1) / pageSize;
		int startIndex = page * pageSize;
		MenuScreen.pageSize = pageSize;
		textTop = startY;
		graphics.setFont(GameSettings.textFont);
		// A page that reaches or passes the end takes the second loop, which stops at the last
		// line.
		if(startIndex + pageSize < items.size())
		{
			for(int i = startIndex; i < startIndex + pageSize; i++)
			{
				graphics.drawString(items.elementAt(i).toString(), x, textTop, Graphics.TOP | Graphics.LEFT);
				textTop += lineHeight;
			}
		} else
		{
			for(int i = startIndex; i < items.size(); i++)
			{
				graphics.drawString(items.elementAt(i).toString(), x, textTop, Graphics.TOP | Graphics.LEFT);
				textTop += lineHeight;
			}
		}
		// The down arrow shows on every page but the last and the up arrow on every page but the
		// first; a single page shows neither.
		if(maxPages != 0)
		{
			if(page >= 0 && page < maxPages)
				graphics.drawImage(GameSettings.arrowDownImage, 120, 300, Graphics.TOP | Graphics.HCENTER);
			if(page > 0 && page <= maxPages)
				graphics.drawImage(GameSettings.arrowUpImage, 120, 285, Graphics.TOP | Graphics.HCENTER);			
		}
	}
	
	/**
	 * Splits text into display lines for textFont. Words are placed greedily while the line stays
	 * narrower than width - 10, and '^' ends the current line at once.
	 */
	public static final Vector drawWrapText(String text, int width)
	{
		Vector v = new Vector(0);
		int len = text.length();
		int ptr = 0;
		StringBuffer chars = new StringBuffer();
		StringBuffer tempString = new StringBuffer();
		do
		{
			if(ptr >= len)
				break;
			char temp = text.charAt(ptr++);
			// '^' emits the words collected so far. A word still waiting for its trailing space is
			// kept and starts the next line, so the texts put a space before each '^'. Two '^' in
			// a row give an empty line.
			if(temp == '^')
			{
				v.addElement(chars.toString());
				chars.delete(0, chars.length());
			} else
			if(temp == ' ')
			{
				tempString.append(temp);
				if(GameSettings.textFont.stringWidth(chars.toString() + tempString) < width - 10)
				{
					chars.append(tempString);
					tempString.delete(0, tempString.length());
				} else
				{
					v.addElement(chars.toString());
					chars.delete(0, chars.length());
					chars.append(tempString);
					tempString.delete(0, tempString.length());
				}
			} else
			{
				tempString.append(temp);
			}
		} while(true);
		// After the last character, the pending word either joins the last line or, if it is too
		// wide, follows it as a line of its own.
		if(GameSettings.textFont.stringWidth(chars.toString() + tempString) < width - 10)
		{
			if(tempString.charAt(0) == '^')
				tempString.deleteCharAt(0);
			chars.append(tempString);
			v.addElement(chars.toString());
		} else
		{
			if(tempString.charAt(0) == '^')
				tempString.deleteCharAt(0);
			v.addElement(chars.toString());
			v.addElement(tempString.toString());
		}
		return v;
	}

	static final void resetHallIndex()
	{
		hallIndex = 0;
	}

	/**
	 * Draws the panning image, the background and the title in that order, and advances scrollY by
	 * the same rule as scenes 2 and 3; unlike them, it does not clear the screen first.
	 */
	static final void drawBackground(Graphics g)
	{
		g.drawImage(panningImage, 0, scrollY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameSettings.backgroundImage, 0, 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if(scrollY > -100)
			scrollY -= 8;
		else
			scrollY = 320;
	}

	public final void initSmallFont()
	{
		byte charList[] = {
			65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 
			75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 
			85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 
			101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 
			111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 
			121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 
			56, 57, 124, 63, 44, 46, 38, 33, 47, 40, 
			41, 42, 45, 35, 37, 36, 58, 59, 95, 64, 126
		};
		byte gap[] = {
			7, 5, 6, 6, 5, 5, 7, 6, 5, 7, 
			5, 4, 9, 7, 7, 4, 8, 5, 6, 7, 
			6, 5, 11, 7, 6, 7, 6, 5, 5, 5, 
			5, 5, 5, 5, 1, 4, 5, 1, 7, 5, 
			5, 5, 5, 3, 4, 3, 5, 5, 7, 6, 
			6, 4, 5, 3, 5, 5, 6, 5, 5, 6, 
			5, 5, 1, 5, 2, 1, 6, 1, 5, 3, 
			3, 5, 3, 9, 9, 5, 1, 2, 7, 9, 
			9
		};
		byte width[] = {
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 10, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 6, 9, 6, 9, 
			6, 9, 9, 9, 8, 11, 9, 9, 6, 6, 
			6, 9, 9, 6, 6, 8, 6, 6, 6, 6, 
			9, 6, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 3, 8, 2, 1, 8, 9, 8, 11, 
			11, 4, 1, 8, 9, 11, 5, 7, 1, 9, 
			8
		};
		int xPos[] = {
			0, 8, 14, 21, 28, 34, 40, 48, 55, 61, 
			69, 75, 80, 90, 98, 106, 111, 120, 126, 133, 
			141, 148, 154, 166, 174, 181, 0, 7, 13, 19, 
			25, 31, 37, 43, 49, 51, 56, 62, 64, 72, 
			78, 84, 90, 96, 100, 105, 109, 115, 121, 129, 
			136, 143, 0, 6, 10, 16, 22, 29, 35, 41, 
			48, 54, 60, 62, 68, 71, 73, 80, 82, 88, 
			92, 96, 102, 106, 116, 126, 132, 134, 137, 145, 
			155
		};
		int start[] = new int[charList.length];
		// The four tables are parallel, one entry per glyph in charList. These loops then replace
		// width and start for indexes 0 to 79 in three groups: 0 to 25 get width 11 and start 1,
		// 26 to 51 get width 12 and start 12, and 52 to 79 get width 12 and start 24.
		for(int i = 0; i < 26; i++)
		{
			width[i] = 11;
			width[26 + i] = 12;
			start[i] = 1;
			start[26 + i] = 12;
		}

		for(int i = 0; i < 28; i++)
		{
			start[52 + i] = 24;
			width[52 + i] = 12;
		}

		// Within this class only the mute line on the sound screen draws with smallFont.
		smallFont = new BitmapFont("/menutext/text.png", (byte)13, charList, gap, width, xPos, start, (byte)62, (byte)1, 240, 320);
	}

	public final void initMenuFont()
	{
		byte charList[] = {
			65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 
			75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 
			85, 86, 87, 88, 89, 90, 48, 49, 50, 51, 
			52, 53, 54, 55, 56, 57
		};
		// 36 glyphs, each 8 wide with a gap of 8. xPos steps by 8: the first 26 entries run from
		// 80 to 280 and the last ten from 0 to 72.
		byte gap[] = {
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8
		};
		byte width[] = {
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 
			8, 8, 8, 8, 8, 8
		};
		int xPos[] = {
			80, 88, 96, 104, 112, 120, 128, 136, 144, 152, 
			160, 168, 176, 184, 192, 200, 208, 216, 224, 232, 
			240, 248, 256, 264, 272, 280, 0, 8, 16, 24, 
			32, 40, 48, 56, 64, 72
		};
		int yPos[] = new int[charList.length];
		int start[] = new int[charList.length];
		// yPos holds 0 and start holds 8 for every glyph; the two fonts below differ only in which
		// of these arrays they receive.
		for(int i = 0; i < 36; i++)
		{
			yPos[i] = 0;
			start[i] = 8;
		}

		menuFont = new BitmapFont("/menutext/menufont.png", (byte)8, charList, gap, width, xPos, yPos, (byte)62, (byte)0, 240, 320);
		menuFontPlain = new BitmapFont("/menutext/menufont.png", (byte)8, charList, gap, width, xPos, start, (byte)62, (byte)0, 240, 320);
	}	
}
