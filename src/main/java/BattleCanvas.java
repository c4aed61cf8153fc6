/*
 * Runs the battle screen of a tank-versus-aircraft game on a 240x320 canvas. drawFrame both
 * advances the game and paints it, so each call is one tick; handleKey and handleKeyRelease only
 * set flags, directions and requests that the next drawFrame acts on. The static flags inMenu,
 * inIntro, showBriefing, missionLost, missionWon and gameRunning pick the screen: the level map,
 * the briefing or result text, a step-by-step image loader, or the battle. On levels 1, 3 and 5,
 * three planes cross the sky dropping shots, shield pickups and nukes until timeLeft runs out; on
 * levels 2, 4 and 6, the end of the clock brings a boss whose one, two or three targets each need
 * 15 hits. handleKey calls resetCampaign when a campaign starts from the menu and resetBattle when
 * a briefing is dismissed, and drawFrame relies on the positions, counters and tank sheet these
 * set.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleCanvas {
      /**
       * Cell indices for the first tank sheet, tankImageA, used on levels 1 and 2. drawFrame shows
       * Front or Rear as the tread cell according to frameCounter % 6, draws Base above it at
       * jumpHeight, and adds Top or TopAlt according to mapTheme. Example: Base, index 0, is the
       * 61x22 cell at (59, 0) of the sheet.
       */
      public int spriteIdxTankBase = 0;
      public int spriteIdxTankFront = 1;
      public int spriteIdxTankRear = 2;
      public int spriteIdxTankTop = 4;
      public int spriteIdxTankTopAlt = 5;
      /**
       * Cell indices for the second sheet, tankImageB, used on levels 3 and 4. Base and Front take
       * turns as the tread cell, Turret is the upper part placed by jumpHeight, and Top or TopAlt
       * follows mapTheme.
       */
      public int spriteIdxJeepBase = 6;
      public int spriteIdxJeepFront = 7;
      public int spriteIdxJeepTurret = 9;
      public int spriteIdxJeepTop = 10;
      public int spriteIdxJeepTopAlt = 11;
      /**
       * Cell indices for the third sheet, tankImageC, used from level 5. HeavyA, HeavyB and HeavyC
       * take turns as the tread cell, HeavyBase is the upper part placed by jumpHeight, and
       * HeavyTop or HeavyTopAlt follows mapTheme.
       */
      public int spriteIdxHeavyBase = 15;
      public int spriteIdxHeavyA = 12;
      public int spriteIdxHeavyB = 13;
      public int spriteIdxHeavyC = 14;
      public int spriteIdxHeavyTop = 16;
      public int spriteIdxHeavyTopAlt = 17;

      /**
       * Four parallel tables over all three tank sheets, one entry per cell: the cell's x and y in
       * its sheet, then its width and height. Every draw clips to width by height at the screen
       * spot and draws the whole sheet shifted back by the offsets, so only that cell shows.
       * Example: index 9, the turret of the second sheet, is the 64x24 cell at (69, 0), so its
       * sheet is drawn 69 px left of the turret's screen x.
       */
      int tankOffsetX[] = { 59, 0, 0, 0, 62, 62, 0, 0, 0, 69, 0, 70, 0, 0, 0,
            57, 0, 58 };
      int tankOffsetY[] = { 0, 0, 12, 24, 23, 29, 0, 9, 18, 0, 27, 26, 0, 9,
            18, 0, 27, 26 };
      int tankWidths[] = { 61, 59, 59, 59, 58, 58, 65, 65, 65, 64, 58, 58, 57,
            57, 57, 57, 58, 58 };
      int tankHeights[] = { 22, 11, 11, 10, 3, 3, 8, 8, 8, 24, 3, 3, 8, 8, 8,
            27, 3, 3 };

      /**
       * Indices into the groundImage tables below, used for the ground decorations. D, E and F are
       * placed on the scrolling ground behind the tank. A, B and C form the front layer that is
       * drawn after the tank and the planes, so it overlaps them.
       */
      public int spriteIdxHudA = 0;
      public int spriteIdxHudB = 1;
      public int spriteIdxHudC = 2;
      public int spriteIdxHudD = 3;
      public int spriteIdxHudE = 4;
      public int spriteIdxHudF = 5;

      /**
       * Cells of groundImage as x, y, width and height, in the same layout as the tank tables.
       * Example: index 4 is the 16x6 cell at (119, 12), and index 5 is the 8x5 cell at (119, 19),
       * just below it.
       */
      int spriteOffsetX[] = { 0, 47, 92, 92, 119, 119 };
      int spriteOffsetY[] = { 14, 0, 19, 0, 12, 19 };
      int spriteWidths[] = { 47, 45, 27, 21, 16, 8 };
      int spriteHeights[] = { 24, 38, 19, 17, 6, 5 };

      /**
       * Indices of the plane parts in the plane tables. Body is the 7x3 cell at (125, 18), drawn
       * beside plane types 2 to 5. Wing and Tail share x 325, 7 px apart in y, and drawFrame
       * alternates them frame by frame beside types 0 and 1.
       */
      public int planeIdxBody = 6;
      public int planeIdxWing = 7;
      public int planeIdxTail = 8;

      /**
       * Entries 0..5 are the plane bodies chosen by randomPlaneType, and 6..8 are the parts named
       * by planeIdx. The body types all have offset y 0, so they share one row of the sheet.
       */
      int planeOffsetX[] = { 0, 55, 110, 163, 216, 271, 125, 325, 325 };
      int planeOffsetY[] = { 0, 0, 0, 0, 0, 0, 18, 0, 7 };
      int planeWidths[] = { 55, 55, 53, 53, 53, 53, 7, 54, 54 };
      int planeHeights[] = { 18, 18, 14, 14, 19, 21, 3, 6, 6 };

      /**
       * Cell of bulletImage used for every player shell: entry 5, the 5x5 cell at (16, 14). Its
       * size also serves as the clip for each shell draw.
       */
      public int shellIdx = 5;

      /**
       * x, y, width and height of the bulletImage cells, laid out like the tank tables.
       */
      int shellOffsetX[] = { 0, 6, 12, 0, 8, 16 };
      int shellOffsetY[] = { 0, 0, 0, 13, 13, 14 };
      int shellWidths[] = { 6, 6, 14, 7, 7, 5 };
      int shellHeights[] = { 12, 12, 5, 7, 7, 5 };

      /**
       * Cells of bossImage. Kinds 0, 1 and 2 are the bosses of levels 2, 4 and 6, in the top row.
       * Kinds 3, 4 and 5 sit 100 px lower at the same x and width, and drawFrame swaps them in for
       * one frame when a shell lands. Example: kind 1 is the 184x100 cell at (180, 0), and its hit
       * cell is at (180, 100).
       */
      int bossOffsetX[] = { 0, 180, 364, 0, 180, 364 };
      int bossOffsetY[] = { 0, 0, 0, 100, 100, 100 };
      int bossWidths[] = { 180, 184, 180, 180, 184, 180 };
      int bossHeights[] = { 71, 100, 96, 72, 100, 96 };

      /**
       * Indices into the shield tables below, which are cells of shieldTankImage. A, B and C show
       * the first, second and third tank under a raised shield. D, E and F are the cells blinked
       * during the hit state.
       */
      public int tankFrameA = 0;
      public int tankFrameB = 1;
      public int tankFrameC = 2;
      public int tankFrameD = 3;
      public int tankFrameE = 4;
      public int tankFrameF = 5;

      /**
       * x, y, width and height of the shieldTankImage cells. The hit cells D to F repeat the x and
       * size of A to C but lie lower in the sheet, at y 44, 36 and 34. A, B and C all have y 0,
       * which the shield draws rely on.
       */
      int shieldOffsetX[] = { 0, 61, 126, 0, 61, 126 };
      int shieldOffsetY[] = { 0, 0, 0, 44, 36, 34 };
      int shieldWidths[] = { 61, 65, 57, 61, 65, 57 };
      int shieldHeights[] = { 24, 32, 34, 24, 32, 34 };

      /**
       * Briefing and result texts. handleKey and drawFrame show entry GameSettings.level as the
       * briefing of levels 1 to 6, entry 7 after the last boss falls, and entry 8 when the lives
       * run out. Each text is wrapped to 170 px by MenuScreen.drawWrapText before it is shown.
       */
      public static final String missionTexts[] = {
            "Captain Malcolm, border posts report that the enemy has launched a full scale attack. As the most skilled Tank Officer in the army, you have been chosen to lead 'Mission Jaguar' and wipe out the invading enemy air force. Destroy all enemy forces!",
            "Saddle up and get ready to take on the enemy aircrafts.",
            "Watch out for the enemy Squadron Leader.",
            "You have been given control of a T-702 Tank. Collect the special Nuke weapon and shellproof shields for safety.",
            "Beware of their Air Group Commander.",
            "Use your new T-707 tank to destroy the enemy formations.",
            "This is the final battle. Take out the enemy Air Marshal.",
            "Well fought! The nation is grateful for your heroic efforts!",
            "Mission Jaguar has failed! We are doomed!" };

      /**
       * Names shown under the level map, indexed by level - 1, so the six entries match levels 1
       * to 6.
       */
      public String countryNames[] = { "NATVIA", "EITHUANIA", "ZAKISTAN",
            "TURKISTAN", "GINLAND", "MALTOVA" };

      /**
       * Steering state read by drawFrame: 1 moves the tank 6 px left, 2 moves it 6 px right, and
       * any other value holds it still. Firing sets 3 and a death sets 0, so both stop the tank
       * until a move key is pressed again.
       */
      int moveDirection;
      /**
       * Background set. 1 selects the bg1 images and draws tread marks; 2 selects the bg2 images,
       * drawn anchored at their bottom edge.
       */
      int mapTheme = 1;
      /**
       * Frames since the last shell, where 4 means ready. A shot sets it to 0 and each later frame
       * adds one, so shells leave at least five frames apart. A fireRequest made in the meantime
       * stays set and fires on the frame the count reaches 4.
       */
      int fireCooldown = 4;
      /**
       * Player shells, held as EnemyShell objects. They rise 14 px a frame and are removed once y
       * is 0 or below.
       */
      Vector shells = new Vector();
      /**
       * ShellShot objects dropped by the planes or fired by the boss. They fall until y reaches
       * 290, where they burst and are removed.
       */
      Vector enemyShots = new Vector();
      /**
       * BombShot objects: the falling shield pickups, which appear from level 3.
       */
      Vector bombs = new Vector();
      /**
       * MissileShot objects: the falling nuke pickups, which appear from level 3.
       */
      Vector missiles = new Vector();
      /**
       * Scratch references that the loops in drawFrame set to the element being handled on each
       * pass.
       */
      EnemyShell panzerHit;
      ShellShot enemyShot;
      BombShot bombshot;
      MissileShot missileshot;
      Image bulletImage;
      Image shieldPickImage;
      Image mapImage;
      /**
       * Direction of plane A: 0 flies left from x 276, 1 flies right from x -100. From level 3,
       * each pass that leaves the screen flips it; below level 3 it stays 0.
       */
      int moveRockA;
      /**
       * Position of plane A. Its row stays at y 50, the same value bombYA holds for its drops.
       */
      int tankX = 276;
      int tankY = 50;
      /**
       * Plane B follows the same pattern on row 100 with a wider loop: it turns at -200 on the
       * left and 376 on the right.
       */
      int moveRockB;
      int tankBX = 376;
      int tankBY = 100;
      /**
       * Plane C follows the same pattern on row 150. It turns at -200 on the left and re-enters
       * from 376 or 426 on the right.
       */
      int moveRockC;
      int tankCX = 426;
      int tankCY = 150;
      /**
       * Frame counters for each plane, 0 to 5, shared by the hit blink and the explosion. During
       * the blink the plane is drawn only on even values. During the explosion the value picks the
       * 60-px cell shown.
       */
      int phaseA;
      int phaseB;
      int phaseC;
      /**
       * Player hit-state counter: 0 to 5 while the blink or the death explosion plays, 0
       * otherwise. handleKey refuses fire while it is non-zero.
       */
      int hitFrame;
      /**
       * True while plane A is blinking from a hit or exploding. A plane with its flag set can't be
       * hit again, and when all three flags are set the shell test loop stops early.
       */
      boolean fireFlagA;
      boolean fireFlagB;
      boolean fireFlagC;
      /**
       * While true, the player can't launch a new shell, can't take another hit and can't catch
       * pickups, and a released move key is ignored. Only the end of the blink or of the explosion
       * in drawFrame clears it.
       */
      boolean hitActive;
      /**
       * Decoration choice, 0 to 2, for each of the three decoration slots. It is rolled by
       * randomRange(3, 0) each time the matching layer offset wraps.
       */
      int bgVariantA;
      int bgVariantB;
      int bgVariantC;
      /**
       * False asks drawFrame to roll bgVariantA again. It is set back to false when bgOffsetA
       * wraps, so a new choice comes with each lap of that tile.
       */
      boolean bgRollA;
      /**
       * x where plane A releases its enemy shot, set by placeDropTargets to 20..229. bombYA is the
       * row the shot starts from; the B and C pairs work the same way.
       */
      int bombXA;
      int bombYA = 50;
      int bombXB;
      int bombYB = 100;
      int bombXC;
      int bombYC = 150;
      /**
       * Whether placeDropTargets has rolled plane A's targets for the current pass. It is cleared
       * on each respawn so the next pass gets new ones; targetsSetB and targetsSetC do the same
       * for B and C.
       */
      boolean targetsSet;
      boolean targetsSetB;
      boolean targetsSetC;
      /**
       * Set once plane A's enemy shot is released, so it fires only once per pass. Every respawn
       * clears it.
       */
      boolean bombDroppedA;
      boolean bombDroppedB;
      boolean bombDroppedC;
      /**
       * Number of back-to-back rolls of variant 1 for slot A; any other roll resets it to 0.
       */
      int burstCountA = 0;
      /**
       * Static, like the counters below, so lives and nukes carry over from level to level.
       * resetCampaign refills livesLeft to 3 but leaves nukesCollected as it is.
       */
      static Image nukeImage;
      static int livesLeft = 3;
      static int nukesCollected = 0;
      /**
       * x of the time marker in the HUD, which is drawn at 133 + timeMarkerX. It starts at 12 and
       * moves 1 px per timeLeft tick, so a 50-tick battle takes the marker from x 145 to x 195.
       */
      int timeMarkerX = 12;
      /**
       * Rolled in handleKey to a value from 5 to 49: a raw roll of 0 to 4 has 10 added.
       */
      int randomStart;
      /**
       * The one generator behind randomRange, placeDropTargets and placeNukeTarget.
       */
      static Random random = new Random();
      /**
       * Pixels per frame for planes A, B and C. drawFrame sets A and B by level on every frame; C
       * keeps 7. Each speed stays below the 10-px release windows, so a plane can't skip past its
       * drop point between frames.
       */
      int planeSpeedA = 5;
      int planeSpeedB = 6;
      int planeSpeedC = 7;
      /**
       * x where plane A releases a shield pickup, derived from bombXA in placeDropTargets;
       * bombTargetB and missileTargetC do the same for B and C. A value is kept until
       * placeDropTargets replaces it.
       */
      int bombTargetA;
      int bombTargetB;
      int missileTargetC;
      /**
       * Set by the fire key. drawFrame consumes it once fireCooldown is 4 and the player isn't in
       * the hit state.
       */
      boolean fireRequest;
      /**
       * Running tallies for the campaign: shield pickups caught and planes destroyed. Boss hits
       * don't add to enemiesDestroyed.
       */
      static int shieldsCaught;
      static int enemiesDestroyed;
      /**
       * Cleared the first time a briefing is dismissed.
       */
      boolean firstRun = true;
      /**
       * Page offset passed to MenuScreen.drawPagedText. The briefing screen sets it back to 0 on
       * every frame.
       */
      int menuScroll;
      /**
       * Wrapped lines of the current briefing or result text. Each replacement calls setSize(0) on
       * the old Vector before storing the new one from drawWrapText.
       */
      Vector briefingLines = new Vector();
      /**
       * Battle clock in 30-frame ticks, 50 at the start. Shield and nuke pickups are scheduled by
       * comparing it with randTimerA..C and nukeTime.
       */
      int timeLeft = 50;
      /**
       * Screen flags, tested in order by drawFrame: inMenu first, then inIntro; if neither is set,
       * the loader or the battle runs. Inside the intro screen, missionLost and missionWon choose
       * the result text instead of a briefing.
       */
      static boolean inMenu = true;
      /** Set by MenuScreen for a fresh campaign: TankCanvas then reopens the level map. */
      static boolean restartRequested;
      /**
       * False until the loader finishes. In this class only starting a campaign from the menu
       * clears it, so the loader runs once per campaign and later levels reuse the sheets already
       * loaded.
       */
      static boolean gameRunning = false;
      static boolean inIntro = true;
      static boolean showBriefing = true;
      static boolean missionLost = false;
      static boolean missionWon = false;
      /**
       * Battle frame counter, counting 0 to 1000 and then back to 0. Tests on it modulo 2, 5, 6,
       * 20 and 30 pace the animation, the clock, the boss moves and the boss fire.
       */
      int frameCounter;
      /**
       * Loader progress, 0 to 20. Steps 0 to 6 load images, and the bar grows 5 px per step, so
       * step 20 gives the full 100 px.
       */
      int loadStep;
      int nullTimer;
      /**
       * Loader mode. With 0 the briefing text stays up behind the progress bar; with 1 drawFrame
       * only cycles nullTimer from 0 to 10.
       */
      int loadPhase;
      int menuSelection;
      Image bossImage;
      /**
       * Chooses the boss branch of drawFrame over the plane branch. resetBattle and the briefing
       * key clear it; the clock running out on level 2, 4 or 6 sets it.
       */
      boolean bossFight = true;
      /**
       * Boss hits taken on the centre target (A), the left target (B) and the right target (C);
       * each target closes at 15 hits. Example: on level 4 the boss falls once B and C have both
       * reached 15.
       */
      int hitsAtA;
      int hitsAtB;
      int hitsAtC;
      /**
       * Background layers, reloaded for each theme: the sky tile and its middle and top bands, the
       * two ground tiles, and the near and far scenery. bgSkyTop2 is only drawn by theme 2.
       */
      Image bgGround;
      Image bgGroundFront;
      Image bgSky;
      Image bgSkyMid;
      Image bgSkyTop;
      Image bgSkyTop2;
      Image bgMountainNear;
      Image bgMountainFar;
      Image hudImage;
      Image lifeIconImage;
      /**
       * Seven pairs of x offsets for the scrolling layers. I/J, H/M, K/L and E/F carry the ground,
       * near scenery, far scenery and sky tiles. bgOffsetA, B and C, from the pairs N/A, G/B and
       * C/D, place the decorations. Each pair starts 240 px apart, one screen width, so the two
       * tiles together always span the screen.
       */
      public int bgOffsetI = 0;
      public int bgOffsetJ = 240;
      public int bgOffsetH = 0;
      public int bgOffsetM = 240;
      public int bgOffsetK = 0;
      public int bgOffsetL = 240;
      public int bgOffsetE = 0;
      public int bgOffsetF = 240;
      public int bgOffsetN = 0;
      public int bgOffsetA = 240;
      public int bgOffsetG = 0;
      public int bgOffsetB = 240;
      public int bgOffsetC = 0;
      public int bgOffsetD = 240;
      /**
       * Tank sheets for levels 1-2, 3-4 and 5-6. resetBattle loads the one the level needs and
       * nulls the earlier ones.
       */
      Image tankImageA;
      Image tankImageB;
      Image tankImageC;
      /**
       * Player death explosion, cut into 48-px cells that are picked by hitFrame.
       */
      Image explosionImage;
      /**
       * Tread mark tile, repeated every 24 px and drawn only on theme 1.
       */
      Image trackImage;
      Image enemyBulletImage;
      /**
       * Shield ring images. drawFrame fills the two halves of the ring from these two images and
       * swaps them every other frame.
       */
      Image shieldImage;
      Image shieldFrontImage;
      Image shieldTankImage;
      /**
       * Which tank sheet is loaded, 0 to 2, set together with maxTankHits in resetBattle. With 2,
       * EnemyShell starts 6 px further right. The initial value 1 makes the first reset on level 1
       * load tankImageA.
       */
      int tankVariant = 1;
      int maxTankHits = 3;
      /**
       * Decoration sheet, different for each theme, cut by the spriteIdxHud tables.
       */
      Image groundImage;
      /**
       * Plane sheet for leftward passes (moveRock 0); planeImage2 is used for rightward passes.
       * explosionImageB holds 60-px explosion cells for planes and for shot impacts.
       */
      Image planeImage;
      Image explosionImageB;
      Image planeImage2;
      /**
       * Hits on each plane during the current pass: 1 starts a blink and 2 starts the explosion.
       * Respawns and kills reset it to 0, and a < 2 guard keeps it from passing 2.
       */
      int hitCountA;
      int hitCountB;
      int hitCountC;
      int tankHits;
      /**
       * Raised by catching a shield pickup and dropped by the countdown in drawFrame. While it is
       * on, enemy shots near the ring burst on it and the player can't be hit.
       */
      boolean shieldOn = false;
      /**
       * Age of the shield in 5-frame steps. It counts up to 30 and the next step drops the shield,
       * so a shield lasts about 155 frames. The HUD bar shows 30 - shieldTimer.
       */
      int shieldTimer;
      /**
       * Top-left of the shield ring, recomputed each frame as playerX - 16 and playerY - 38. The
       * shot test treats x from ringX - 10 to ringX + 95, below ringY - 10, as blocked by the
       * ring.
       */
      int shieldRingX;
      int shieldRingY;
      /**
       * timeLeft values at which a shield pickup is handed to a random plane: A in 10..19, B in
       * 20..29, C in 30..39. resetBattle rolls them anew.
       */
      int randTimerA;
      int randTimerB;
      int randTimerC;
      /**
       * Set when a plane is chosen to carry a shield pickup; cleared when that plane releases it
       * at its target x.
       */
      boolean bombDropA;
      boolean bombDropB;
      boolean bombDropC;
      /**
       * Keeps a shield pickup from being rolled again on each of the 30 frames that timeLeft
       * spends on a matching value. It is cleared once no timer matches.
       */
      boolean shieldLatch;
      boolean nukeLatch;
      /**
       * Frames of the white nuke flash, 0 to 10. At 10 the nuke takes effect and the count resets.
       */
      int flashFrames;
      /**
       * Set by the select key when a nuke is in stock. While it is set, drawFrame shows the flash
       * in place of the battle tick.
       */
      boolean nukeRequest;
      int nukeTime = 45;
      /**
       * The plane chosen to carry the current nuke. The flag clears when that plane releases it.
       */
      boolean nukeDropA;
      boolean nukeDropB;
      boolean nukeDropC;
      boolean nukeTargetPlaced;
      int nukeX;
      /**
       * Type of the plane just destroyed, copied from its tankType right before addScore so that
       * the right award applies.
       */
      public int enemyType;
      /**
       * Boss cell index: 0 to 2 for the normal boss, 3 to 5 for the hit version of the same boss
       * for one frame. resetBattle sets 0 on level 2, 1 on level 4 and 2 otherwise.
       */
      public int enemyKind = 1;
      /**
       * Boss top-left corner. enemyY changes only during the bob.
       */
      public int enemyX = 50;
      public int enemyY = 50;
      /**
       * Boss sliding direction: 1 left, 2 right. It is rolled again every 30 frames and flipped at
       * the screen edges.
       */
      public int enemyMoveMode = 1;
      /**
       * bobCycle counts 30-frame periods. At 5 the boss stops sliding and moves 2 px a frame for
       * the 15 frames counted by bobStep, a 30-px stroke; bobDown then flips, so the next bob goes
       * the other way.
       */
      public int bobCycle;
      public int bobStep;
      /**
       * Boss volley count. Every 20 frames a pair of shots leaves the boss, except on each tenth
       * count, which only resets it, so nine volleys are followed by a pause.
       */
      public int shellCounter;
      boolean bobDown = true;
      /**
       * Limits the boss to one hit per frame. The first landing shell sets it, later shells in the
       * list aren't tested that frame, and it is cleared after the hit cell is drawn.
       */
      boolean targetHit;
      /**
       * Vertical offset of the tank's upper part from playerY, -20 to -26 depending on the sheet
       * and the tread frame. playerY + jumpHeight is also the top of the player's hit box for
       * shots and pickups, 270 at the default row with -20.
       */
      public int jumpHeight = 20;
      /**
       * Player tank position; only x changes. The 6-px steps from 80 stop at 176 on the right and
       * at -4 on the left, because each bound is checked before the step.
       */
      public int playerX = 80;
      public int playerY = 290;
      /**
       * Set to playerX on the first hit taken while it is still -100 or lower.
       */
      public int shieldX = -100;
      public int burstCountB;
      boolean bgRollB;
      public int burstCountC;
      boolean bgRollC;
      /**
       * -1, 0 or 1, added to the speed of every scrolling layer except the sky. Steering right
       * scrolls faster and steering left slower. Example: the ground pair moves 7 px a frame while
       * steering right and 5 while steering left.
       */
      public int steerDirection;
      /**
       * Plane type, 0 to 5, for each plane. It picks the plane's body cell and its extra part, and
       * randomPlaneType rolls it again on every respawn.
       */
      int tankTypeA;
      int tankTypeB;
      int tankTypeC;

      /**
       * Advances the game one tick and paints it. The flags select one screen: the level map in
       * the menu, the briefing or result text in the intro, otherwise the loader until gameRunning
       * is set, then the battle. A battle tick runs in a fixed order: fire request, scrolling,
       * background, player tank, boss or planes with their shots and pickups, front decorations,
       * then the HUD. Every sprite is drawn under a clip, and the clip is reset to the full
       * 240x320 screen right after, which later draws rely on.
       */
      public final void drawFrame(Graphics graphics) {
            if (inMenu) {
                  try {
                        // The map strip is loaded on the first menu frame. A failure is swallowed
                        // and leaves mapImage null.
                        if (mapImage == null) {
                              mapImage = Image.createImage("/menutext/maps.png");
                        }
                  } catch (Exception e) {
                  }

                  // The clock is set on every menu frame; handleKey sets it to 50 again when a
                  // battle starts.
                  timeLeft = 60;
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(0, 0, 240, 320);
                  MenuScreen.drawBackground(graphics);
                  graphics.setFont(GameSettings.gameFont);
                  // The map strip holds one 100-px column per level. Drawing it at 70 - (level -
                  // 1) * 100 behind a 100x66 clip at x 70 shows column level - 1; for example,
                  // level 3 draws at -130 and shows strip x 200..299. Levels up to maxLevel, the
                  // ones the select key will start, show the strip's top band in the menu font.
                  // Later levels draw the strip at y 61, which shows rows 66..131, in the plain
                  // font.
                  if (GameSettings.level <= GameSettings.maxLevel) {
                        graphics.setClip(70, 127, 100, 66);
                        graphics.drawImage(mapImage, 70 - (GameSettings.level - 1)
                              * 100, 127, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0, 200, 0);
                        MenuScreen.menuFont.drawText(graphics,
                              countryNames[GameSettings.level - 1], 120, 250,
                              Graphics.HCENTER | Graphics.BOTTOM, true);
                  } else if (GameSettings.level > GameSettings.maxLevel) {
                        graphics.setClip(70, 127, 100, 66);
                        graphics.drawImage(mapImage, 70 - (GameSettings.level - 1)
                              * 100, 61, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(100, 255, 0);
                        MenuScreen.menuFontPlain.drawText(graphics,
                              countryNames[GameSettings.level - 1], 120, 250,
                              Graphics.HCENTER | Graphics.BOTTOM, true);
                  }

                  // Arrow hints: the left one appears once a lower level exists, the right one
                  // below level 6, matching the limits the arrow keys use in handleKey.
                  if (GameSettings.level > 1) {
                        graphics.drawImage(MenuScreen.arrowFocusImage, 10, 160,
                              Graphics.TOP | Graphics.LEFT);
                  }

                  if (GameSettings.level < 6) {
                        graphics.drawImage(MenuScreen.arrowImage, 210, 160,
                              Graphics.TOP | Graphics.LEFT);
                  }

            } else if (inIntro) {
                  // The briefing and both result screens share one layout; only briefingLines
                  // differs, filled with the right text by the code that set the flag.
                  if (!missionLost && !missionWon) {
                        if (showBriefing) {
                              // The briefing always opens at its first page.
                              menuScroll = 0;
                              graphics.setColor(0, 0, 0);
                              graphics.fillRect(0, 0, 240, 320);
                              MenuScreen.drawBackground(graphics);
                              graphics.setFont(GameSettings.gameFont);
                              graphics.drawImage(MenuScreen.pressJoystickImage, 120,
                                    300, Graphics.TOP | Graphics.HCENTER);
                              graphics.setColor(0, 200, 0);
                              MenuScreen.drawPagedText(graphics, briefingLines, 10,
                                    15, 10, 120, menuScroll);
                              graphics.setColor(0, 0, 0);
                              graphics.setFont(GameSettings.gameFont);
                              return;
                        }
                  } else {
                        // After a loss or a win, the same screen waits for the select key, which
                        // handleKey turns into name entry or a return to the menu.
                        if (missionLost) {
                              graphics.setColor(0, 0, 0);
                              graphics.fillRect(0, 0, 240, 320);
                              MenuScreen.drawBackground(graphics);
                              graphics.setFont(GameSettings.gameFont);
                              graphics.drawImage(MenuScreen.pressJoystickImage, 120,
                                    300, Graphics.TOP | Graphics.HCENTER);
                              graphics.setColor(0, 200, 0);
                              MenuScreen.drawPagedText(graphics, briefingLines, 10,
                                    15, 10, 120, menuScroll);
                              graphics.setColor(0, 0, 0);
                              return;
                        }

                        if (missionWon) {
                              graphics.setColor(0, 0, 0);
                              graphics.fillRect(0, 0, 240, 320);
                              MenuScreen.drawBackground(graphics);
                              graphics.setFont(GameSettings.gameFont);
                              graphics.drawImage(MenuScreen.pressJoystickImage, 120,
                                    300, Graphics.TOP | Graphics.HCENTER);
                              graphics.setColor(0, 200, 0);
                              MenuScreen.drawPagedText(graphics, briefingLines, 10,
                                    15, 10, 120, menuScroll);
                              graphics.setColor(0, 0, 0);
                              return;
                        }
                  }
            } else if (!inMenu && !inIntro) {
                  // Loading screen, shown after the first briefing of a campaign while gameRunning
                  // is false.
                  if (!gameRunning) {
                        graphics.drawImage(GameSettings.backgroundImage, 0, 0,
                              Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, 240, 320);
                        // With loadPhase 0 the briefing text stays up behind the progress bar.
                        if (loadPhase == 0) {
                              graphics.setColor(0, 0, 0);
                              graphics.fillRect(0, 0, 240, 320);
                              MenuScreen.drawBackground(graphics);
                              graphics.setColor(0, 200, 0);
                              MenuScreen.drawPagedText(graphics, briefingLines, 10,
                                    15, 10, 120, menuScroll);
                              graphics.setColor(0, 0, 0);
                        }

                        if (loadPhase == 0) {
                              // images are loaded one step per frame behind a progress bar
                              try {
                                    graphics.setColor(255, 255, 255);
                                    graphics.fillRect(70, 300, 100, 6);
                                    graphics.setColor(0, 255, 0);
                                    // The bar is 5 * loadStep px wide: empty at the start, 35 px
                                    // once steps 0 to 6 are loaded, and the full 100 px at step
                                    // 20.
                                    graphics.fillRect(70, 300, 5 * loadStep, 6);
                                    // Each case loads a small group of images. Steps 7 to 19 load
                                    // nothing and only let the bar fill.
                                    switch (loadStep) {
                                    case 0:
                                          // Step 0 loads the HUD and the theme's background set.
                                          // handleKey loads the same set again each time a later
                                          // briefing is dismissed.
                                          hudImage = Image.createImage("/game/hud.png");
                                          lifeIconImage = Image
                                                .createImage("/game/life.png");
                                          if (mapTheme == 1) {
                                                bgGround = Image
                                                      .createImage("/game/bg1/ground.png");
                                                bgGroundFront = Image
                                                      .createImage("/game/bg1/ground_f.png");
                                                bgMountainNear = Image
                                                      .createImage("/game/bg1/mountain01.png");
                                                bgMountainFar = Image
                                                      .createImage("/game/bg1/mountain02.png");
                                                bgSky = Image
                                                      .createImage("/game/bg1/sky01.png");
                                                bgSkyMid = Image
                                                      .createImage("/game/bg1/sky02.png");
                                                bgSkyTop = Image
                                                      .createImage("/game/bg1/sky03.png");
                                                groundImage = Image
                                                      .createImage("/game/4ground.png");
                                                Image.createImage("/game/tankblast.png");
                                          } else if (mapTheme == 2) {
                                                bgGround = Image
                                                      .createImage("/game/bg2/ground.png");
                                                bgGroundFront = Image
                                                      .createImage("/game/bg2/ground_f.png");
                                                bgMountainNear = Image
                                                      .createImage("/game/bg2/build01.png");
                                                bgMountainFar = Image
                                                      .createImage("/game/bg2/build02.png");
                                                bgSky = Image
                                                      .createImage("/game/bg2/sky01.png");
                                                bgSkyMid = Image
                                                      .createImage("/game/bg2/sky02.png");
                                                bgSkyTop = Image
                                                      .createImage("/game/bg2/sky03.png");
                                                bgSkyTop2 = Image
                                                      .createImage("/game/bg2/sky04.png");
                                                groundImage = Image
                                                      .createImage("/game/4ground2.png");
                                                Image.createImage("/game/tankblast2.png");
                                          }
                                          break;
                                    case 1:
                                          explosionImage = Image
                                                .createImage("/game/explosion01.png");
                                          shieldTankImage = Image
                                                .createImage("/game/shield-tank.png");
                                          break;
                                    case 2:
                                          bulletImage = Image.createImage("/game/bullet1.png");
                                          enemyBulletImage = Image
                                                .createImage("/game/enemybullet1.png");
                                          break;
                                    case 3:
                                          planeImage = Image.createImage("/game/plane.png");
                                          planeImage2 = Image
                                                .createImage("/game/plane02.png");
                                          break;
                                    case 4:
                                          explosionImageB = Image
                                                .createImage("/game/explosion.png");
                                          shieldImage = Image.createImage("/game/shield.png");
                                          shieldFrontImage = Image
                                                .createImage("/game/shield_f.png");
                                          break;
                                    case 5:
                                          tankImageA = Image.createImage("/game/tank01.png");
                                          trackImage = Image.createImage("/game/print.png");
                                          break;
                                    case 6:
                                          bossImage = Image.createImage("/game/levelboss.png");
                                          shieldPickImage = Image
                                                .createImage("/game/shieldpick.png");
                                          nukeImage = Image.createImage("/game/nuke.png");
                                          break;
                                    default:
                                          break;
                                    }
                                    // At step 20 the battle starts unpaused, and loadStep returns
                                    // to 0 for the next time the loader runs. The return ends the
                                    // frame, so the first battle tick comes on the next call.
                                    if (loadStep < 20) {
                                          ++loadStep;
                                    } else if (loadStep == 20) {
                                          gameRunning = true;
                                          GameSettings.paused = false;
                                          loadStep = 0;
                                    }
                                    return;
                              } catch (Exception e) {
                                    System.out
                                          .println("Error in canvaschange=0, creating = "
                                                + loadStep);
                                    return;
                              }
                        }

                        // With loadPhase 1 nothing is drawn; nullTimer just cycles from 0 to 10
                        // and back.
                        if (loadPhase == 1) {
                              try {
                                    if (nullTimer < 10) {
                                          ++nullTimer;
                                    } else if (nullTimer == 10) {
                                          nullTimer = 0;
                                    }
                                    return;
                              } catch (Exception e) {
                                    System.out
                                          .println("Error in canvaschange=1, nulling = "
                                                + nullTimer);
                                    return;
                              }
                        }

                  } else if (gameRunning) {
                        // While paused the battle doesn't advance; of the battle screen, only the
                        // pause banner at the end is drawn.
                        if (!GameSettings.paused) {
                              // The nuke flash replaces the whole battle tick; when nukeRequest is
                              // false the normal tick runs.
                              if (!nukeRequest) {
                                    // Targets are rolled only for planes whose flag a respawn has
                                    // cleared, so each pass keeps its own drop points.
                                    if (!targetsSet || !targetsSetB || !targetsSetC) {
                                          placeDropTargets();
                                    }

                                    if (!nukeTargetPlaced) {
                                          placeNukeTarget();
                                    }

                                    // The shell is spawned at the start of the tick, before the
                                    // hit tests, so it is tested on this same frame. Firing sets
                                    // moveDirection 3, which is neither left nor right, so the
                                    // tank halts until a move key is pressed again. The hit state
                                    // blocks firing here as well as in handleKey.
                                    if (fireRequest && fireCooldown == 4
                                          && !hitActive) {
                                          shells.addElement(new EnemyShell());
                                          moveDirection = 3;
                                          fireRequest = false;
                                          fireCooldown = 0;
                                    } else if (fireCooldown < 4) {
                                          ++fireCooldown;
                                    }

                                    // frameCounter runs from 0 to 1000 and then wraps to 0.
                                    if (frameCounter < 1000) {
                                          ++frameCounter;
                                    } else {
                                          frameCounter = 0;
                                    }

                                    // stateFlag is set to 1 on every battle frame; handleKey sets
                                    // it back to 0 on the way to the menu after a result.
                                    GameSettings.stateFlag = 1;
                                    graphics.setColor(0, 0, 0);
                                    graphics.fillRect(0, 0, 240, 320);
                                    // Plane speeds depend on the level: 4 and 5 up to level 3, 7
                                    // and 8 on levels 4 to 6. Plane C always moves 7.
                                    if (GameSettings.level <= 3) {
                                          planeSpeedA = 4;
                                          planeSpeedB = 5;
                                    } else if (GameSettings.level <= 6) {
                                          planeSpeedA = 7;
                                          planeSpeedB = 8;
                                    }

                                    // parallax scrolling, each layer at its own speed
                                    bgOffsetI -= 6 + steerDirection;
                                    // The sky pair E/F, further down, moves 1 px a frame and
                                    // ignores steering. Every other pair moves its base speed plus
                                    // steerDirection, so the scroll always runs leftward.
                                    bgOffsetJ -= 6 + steerDirection;
                                    bgOffsetK -= 3 + steerDirection;
                                    bgOffsetL -= 3 + steerDirection;
                                    bgOffsetH -= 2 + steerDirection;
                                    bgOffsetM -= 2 + steerDirection;
                                    bgOffsetN -= 4 + steerDirection;
                                    bgOffsetA -= 4 + steerDirection;
                                    bgOffsetG -= 7 + steerDirection;
                                    bgOffsetB -= 7 + steerDirection;
                                    bgOffsetC -= 5 + steerDirection;
                                    bgOffsetD -= 5 + steerDirection;
                                    bgOffsetE--;
                                    bgOffsetF--;
                                    if (bgOffsetI < -240) {
                                          bgOffsetI = bgOffsetJ + 240;
                                    }

                                    if (bgOffsetJ < -240) {
                                          bgOffsetJ = bgOffsetI + 240;
                                    }

                                    if (bgOffsetK < -240) {
                                          bgOffsetK = bgOffsetL + 240;
                                    }

                                    if (bgOffsetL < -240) {
                                          bgOffsetL = bgOffsetK + 240;
                                    }

                                    if (bgOffsetH < -240) {
                                          bgOffsetH = bgOffsetM + 240;
                                    }

                                    if (bgOffsetM < -240) {
                                          bgOffsetM = bgOffsetH + 240;
                                    }

                                    if (bgOffsetE < -240) {
                                          bgOffsetE = bgOffsetF + 240;
                                    }

                                    if (bgOffsetF < -240) {
                                          bgOffsetF = bgOffsetE + 240;
                                    }

                                    if (bgOffsetN < -240) {
                                          bgOffsetN = bgOffsetA + 240;
                                    }

                                    // Wrapping bgOffsetA, bgOffsetB or bgOffsetC also asks for a
                                    // new decoration roll, so the new variant appears as that tile
                                    // re-enters from the right.
                                    if (bgOffsetA < -240) {
                                          bgOffsetA = bgOffsetN + 240;
                                          bgRollA = false;
                                    }

                                    if (bgOffsetG < -240) {
                                          bgOffsetG = bgOffsetB + 240;
                                    }

                                    if (bgOffsetB < -240) {
                                          bgOffsetB = bgOffsetG + 240;
                                          bgRollB = false;
                                    }

                                    if (bgOffsetC < -240) {
                                          bgOffsetC = bgOffsetD + 240;
                                          bgRollC = false;
                                    }

                                    if (bgOffsetD < -240) {
                                          bgOffsetD = bgOffsetC + 240;
                                    }

                                    // A fresh variant from 0 to 2 is rolled once per lap of the
                                    // tile.
                                    if (!bgRollA) {
                                          bgVariantA = randomRange(3, 0);
                                          if (bgVariantA == 1) {
                                                ++burstCountA;
                                          } else {
                                                burstCountA = 0;
                                          }

                                          bgRollA = true;
                                    }

                                    if (!bgRollB) {
                                          bgVariantB = randomRange(3, 0);
                                          if (bgVariantB == 1) {
                                                ++burstCountB;
                                          } else {
                                                burstCountB = 0;
                                          }

                                          bgRollB = true;
                                    }

                                    if (!bgRollC) {
                                          bgVariantC = randomRange(3, 0);
                                          if (bgVariantC == 1) {
                                                ++burstCountC;
                                          } else {
                                                burstCountC = 0;
                                          }

                                          bgRollC = true;
                                    }

                                    // Theme 1 layers are drawn top-anchored: sky at y 0 and 128, a
                                    // fixed band at 184, scenery at 222 and 250, and ground at
                                    // 272. bgGround and bgGroundFront take turns as the two tiles
                                    // of the I/J pair.
                                    if (mapTheme == 1) {
                                          graphics.drawImage(bgSky, bgOffsetE, 0, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSky, bgOffsetF, 0, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyMid, bgOffsetE, 128, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyMid, bgOffsetF, 128, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyTop, 0, 184, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgGround, bgOffsetI, 272, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgGroundFront, bgOffsetJ, 272, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgMountainNear, bgOffsetH, 222, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgMountainNear, bgOffsetM, 222, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgMountainFar, bgOffsetK, 250, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgMountainFar, bgOffsetL, 250, Graphics.TOP | Graphics.LEFT);
                                          // Back decorations of slot A. Each variant places two
                                          // groundImage cells at fixed distances from bgOffsetA,
                                          // drawn behind the tank: variant 0 uses cells E and D at
                                          // +205 and +160, variant 1 the same cells at +210 and
                                          // +130, and variant 2 cells E and F at +210 and +190.
                                          if (bgVariantA == 0) {
                                                graphics.setClip(bgOffsetA + 205, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 205 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 160, 270, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetA + 160 - spriteOffsetX[spriteIdxHudD], 270 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantA == 1) {
                                                graphics.setClip(bgOffsetA + 210, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 210 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 130, 270, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetA + 130 - spriteOffsetX[spriteIdxHudD], 270 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantA == 2) {
                                                graphics.setClip(bgOffsetA + 210, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 210 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 190, 270, spriteWidths[spriteIdxHudF], spriteHeights[spriteIdxHudF]);
                                                graphics.drawImage(groundImage, bgOffsetA + 190 - spriteOffsetX[spriteIdxHudF], 270 - spriteOffsetY[spriteIdxHudF], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }

                                          // Slot C adds one cell per variant on bgOffsetC,
                                          // slightly lower, at y 280 or 285.
                                          if (bgVariantC == 0) {
                                                graphics.setClip(bgOffsetC + 160, 280, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetC + 160 - spriteOffsetX[spriteIdxHudD], 280 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantC == 1) {
                                                graphics.setClip(bgOffsetC + 210, 280, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetC + 210 - spriteOffsetX[spriteIdxHudE], 280 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantC == 2) {
                                                graphics.setClip(bgOffsetC + 190, 285, spriteWidths[spriteIdxHudF], spriteHeights[spriteIdxHudF]);
                                                graphics.drawImage(groundImage, bgOffsetC + 190 - spriteOffsetX[spriteIdxHudF], 285 - spriteOffsetY[spriteIdxHudF], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }
                                    } else if (mapTheme == 2) {
                                          // Theme 2 also draws its sky bands on the E/F pair and
                                          // anchors the ground and buildings by their bottom edge,
                                          // at 320 and 271, so images of any height stand on the
                                          // same lines. The middle band is a 31-px tile repeated
                                          // eight times per pair tile, 248 px in all.
                                          graphics.drawImage(bgSky, bgOffsetE, 0, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSky, bgOffsetF, 0, Graphics.TOP | Graphics.LEFT);

                                          for (int index = 0; index < 8; index++) {
                                                graphics.drawImage(bgSkyMid, bgOffsetE + index * 31, 88, Graphics.TOP | Graphics.LEFT);
                                                graphics.drawImage(bgSkyMid, bgOffsetF + index * 31, 88, Graphics.TOP | Graphics.LEFT);
                                          }

                                          graphics.drawImage(bgSkyTop, bgOffsetE, 192, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyTop, bgOffsetF, 192, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyTop2, bgOffsetE, 239, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgSkyTop2, bgOffsetF, 239, Graphics.TOP | Graphics.LEFT);
                                          graphics.drawImage(bgGround, bgOffsetI, 320, Graphics.BOTTOM | Graphics.LEFT);
                                          graphics.drawImage(bgGroundFront, bgOffsetJ, 320, Graphics.BOTTOM | Graphics.LEFT);
                                          graphics.drawImage(bgMountainNear, bgOffsetH, 271, Graphics.BOTTOM | Graphics.LEFT);
                                          graphics.drawImage(bgMountainNear, bgOffsetM, 271, Graphics.BOTTOM | Graphics.LEFT);
                                          graphics.drawImage(bgMountainFar, bgOffsetK, 271, Graphics.BOTTOM | Graphics.LEFT);
                                          graphics.drawImage(bgMountainFar, bgOffsetL, 271, Graphics.BOTTOM | Graphics.LEFT);
                                          // Same decoration layout as theme 1.
                                          if (bgVariantA == 0) {
                                                graphics.setClip(bgOffsetA + 205, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 205 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 160, 270, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetA + 160 - spriteOffsetX[spriteIdxHudD], 270 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantA == 1) {
                                                graphics.setClip(bgOffsetA + 210, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 210 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 130, 270, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetA + 130 - spriteOffsetX[spriteIdxHudD], 270 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantA == 2) {
                                                graphics.setClip(bgOffsetA + 210, 270, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetA + 210 - spriteOffsetX[spriteIdxHudE], 270 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(bgOffsetA + 190, 270, spriteWidths[spriteIdxHudF], spriteHeights[spriteIdxHudF]);
                                                graphics.drawImage(groundImage, bgOffsetA + 190 - spriteOffsetX[spriteIdxHudF], 270 - spriteOffsetY[spriteIdxHudF], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }

                                          if (bgVariantC == 0) {
                                                graphics.setClip(bgOffsetC + 160, 280, spriteWidths[spriteIdxHudD], spriteHeights[spriteIdxHudD]);
                                                graphics.drawImage(groundImage, bgOffsetC + 160 - spriteOffsetX[spriteIdxHudD], 280 - spriteOffsetY[spriteIdxHudD], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantC == 1) {
                                                graphics.setClip(bgOffsetC + 210, 280, spriteWidths[spriteIdxHudE], spriteHeights[spriteIdxHudE]);
                                                graphics.drawImage(groundImage, bgOffsetC + 210 - spriteOffsetX[spriteIdxHudE], 280 - spriteOffsetY[spriteIdxHudE], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantC == 2) {
                                                graphics.setClip(bgOffsetC + 190, 285, spriteWidths[spriteIdxHudF], spriteHeights[spriteIdxHudF]);
                                                graphics.drawImage(groundImage, bgOffsetC + 190 - spriteOffsetX[spriteIdxHudF], 285 - spriteOffsetY[spriteIdxHudF], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }
                                    }

                                    // Only directions 1 and 2 move the tank. The right bound of
                                    // 176 plus the 61-px base cell reaches x 237, inside the
                                    // 240-px screen.
                                    if (playerX > 0 && moveDirection == 1) {
                                          playerX -= 6;
                                    } else if (playerX < 176 && moveDirection == 2) {
                                          playerX += 6;
                                    }

                                    // Tread marks on theme 1: the clip ends at playerX + 3, so the
                                    // ten 24-px marks per ground tile show only behind the tank,
                                    // and they scroll with the ground pair.
                                    if (mapTheme == 1) {
                                          graphics.setClip(0, playerY + 5, playerX + 3, 8);
                                          for (int index = 0; index < 10; index++) {
                                                graphics.drawImage(trackImage, bgOffsetI + index * 24, playerY + 5, Graphics.TOP | Graphics.LEFT);
                                                graphics.drawImage(trackImage, bgOffsetJ + index * 24, playerY + 5, Graphics.TOP | Graphics.LEFT);
                                          }
                                          graphics.setClip(0, 0, 240, 320);
                                    }

                                    // Tank body, drawn when no shield is up and no hit is playing:
                                    // the sheet depends on the level, each with a tread cell
                                    // cycled by frameCounter % 6, an upper part raised by
                                    // jumpHeight, and a top strip chosen by mapTheme.
                                    if (!shieldOn) {
                                          if (!hitActive) {
                                                if (GameSettings.level < 3) {
                                                      // frameCounter % 6 of 1 or 2 draws the first tread
                                                      // cell with jumpHeight -21; 3 or 4 draws the second
                                                      // cell with -20; 5 or 0 draws the first cell again
                                                      // with -20. The upper part therefore rises 1 px for
                                                      // two ticks out of six.
                                                      if (frameCounter % 6 <= 2 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY, tankWidths[spriteIdxTankFront], tankHeights[spriteIdxTankFront]);
                                                            graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankFront], playerY - tankOffsetY[spriteIdxTankFront], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -21;
                                                      } else if (frameCounter % 6 <= 4 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY, tankWidths[spriteIdxTankRear], tankHeights[spriteIdxTankRear]);
                                                            graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankRear], playerY - tankOffsetY[spriteIdxTankRear], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -20;
                                                      } else if (frameCounter % 6 <= 5 || frameCounter % 6 == 0) {
                                                            graphics.setClip(playerX, playerY, tankWidths[spriteIdxTankFront], tankHeights[spriteIdxTankFront]);
                                                            graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankFront], playerY - tankOffsetY[spriteIdxTankFront], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -20;
                                                      }

                                                      // The upper part is drawn after the tread cell so it
                                                      // overlaps it, and its y uses the jumpHeight just
                                                      // set. It is drawn 2 px left of playerX.
                                                      graphics.setClip(playerX - 2, playerY + jumpHeight, tankWidths[spriteIdxTankBase], tankHeights[spriteIdxTankBase]);
                                                      graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankBase] - 2, playerY - tankOffsetY[spriteIdxTankBase] + jumpHeight, Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      // The 3-px top strip sits at playerY + 11, cut from
                                                      // cell 4 or 5 depending on the theme.
                                                      if (mapTheme == 1) {
                                                            graphics.setClip(playerX, playerY + 11, tankWidths[spriteIdxTankTop], tankHeights[spriteIdxTankTop]);
                                                            graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankTop], playerY - tankOffsetY[spriteIdxTankTop] + 11, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      } else if (mapTheme == 2) {
                                                            graphics.setClip(playerX, playerY + 11, tankWidths[spriteIdxTankTopAlt], tankHeights[spriteIdxTankTopAlt]);
                                                            graphics.drawImage(tankImageA, playerX - tankOffsetX[spriteIdxTankTopAlt], playerY - tankOffsetY[spriteIdxTankTopAlt] + 11, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }
                                                } else if (GameSettings.level < 5) {
                                                      // Levels 3 and 4 use tankImageB: the whole tank sits
                                                      // 3 px lower, and the tread cells set jumpHeight to
                                                      // -24 or -23.
                                                      if (frameCounter % 6 <= 2 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxJeepBase], tankHeights[spriteIdxJeepBase]);
                                                            graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepBase], playerY - tankOffsetY[spriteIdxJeepBase] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -24;
                                                      } else if (frameCounter % 6 <= 4 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxJeepFront], tankHeights[spriteIdxJeepFront]);
                                                            graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepFront], playerY - tankOffsetY[spriteIdxJeepFront] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -23;
                                                      } else if (frameCounter % 6 <= 5 || frameCounter % 6 == 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxJeepBase], tankHeights[spriteIdxJeepBase]);
                                                            graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepBase], playerY - tankOffsetY[spriteIdxJeepBase] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -23;
                                                      }

                                                      // The turret goes 1 px right of playerX, and 3 px
                                                      // lower like the rest of this tank.
                                                      graphics.setClip(playerX + 1, playerY + jumpHeight + 3, tankWidths[spriteIdxJeepTurret], tankHeights[spriteIdxJeepTurret]);
                                                      graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepTurret] + 1, playerY - tankOffsetY[spriteIdxJeepTurret] + jumpHeight + 3, Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (mapTheme == 1) {
                                                            graphics.setClip(playerX, playerY + 8 + 3, tankWidths[spriteIdxJeepTop], tankHeights[spriteIdxJeepTop]);
                                                            graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepTop], playerY - tankOffsetY[spriteIdxJeepTop] + 8 + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      } else if (mapTheme == 2) {
                                                            graphics.setClip(playerX, playerY + 8 + 3, tankWidths[spriteIdxJeepTopAlt], tankHeights[spriteIdxJeepTopAlt]);
                                                            graphics.drawImage(tankImageB, playerX - tankOffsetX[spriteIdxJeepTopAlt], playerY - tankOffsetY[spriteIdxJeepTopAlt] + 8 + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }
                                                } else {
                                                      // Levels 5 and up use tankImageC, with three tread
                                                      // cells shown in turn and jumpHeight -26 or -25.
                                                      if (frameCounter % 6 <= 2 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxHeavyA], tankHeights[spriteIdxHeavyA]);
                                                            graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyA], playerY - tankOffsetY[spriteIdxHeavyA] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -26;
                                                      } else if (frameCounter % 6 <= 4 && frameCounter % 6 != 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxHeavyB], tankHeights[spriteIdxHeavyB]);
                                                            graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyB], playerY - tankOffsetY[spriteIdxHeavyB] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -25;
                                                      } else if (frameCounter % 6 <= 5 || frameCounter % 6 == 0) {
                                                            graphics.setClip(playerX, playerY + 3, tankWidths[spriteIdxHeavyC], tankHeights[spriteIdxHeavyC]);
                                                            graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyC], playerY - tankOffsetY[spriteIdxHeavyC] + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            jumpHeight = -25;
                                                      }

                                                      graphics.setClip(playerX, playerY + jumpHeight + 3, tankWidths[spriteIdxHeavyBase], tankHeights[spriteIdxHeavyBase]);
                                                      graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyBase], playerY - tankOffsetY[spriteIdxHeavyBase] + jumpHeight + 3, Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (mapTheme == 1) {
                                                            graphics.setClip(playerX, playerY + 8 + 3, tankWidths[spriteIdxHeavyTop], tankHeights[spriteIdxHeavyTop]);
                                                            graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyTop], playerY - tankOffsetY[spriteIdxHeavyTop] + 8 + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      } else if (mapTheme == 2) {
                                                            graphics.setClip(playerX, playerY + 8 + 3, tankWidths[spriteIdxHeavyTopAlt], tankHeights[spriteIdxHeavyTopAlt]);
                                                            graphics.drawImage(tankImageC, playerX - tankOffsetX[spriteIdxHeavyTopAlt], playerY - tankOffsetY[spriteIdxHeavyTopAlt] + 8 + 3, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }
                                                }
                                          } else if (hitActive) {
                                                // hitActive marks the player's hit state, and
                                                // tankHits counts the hits taken.
                                                // While it is below maxTankHits (3, 4 or 5 depending
                                                // on the tank loaded in resetBattle) the tank blinks
                                                // for six ticks, drawn only on even hitFrame. The
                                                // hit that brings the count up to maxTankHits plays
                                                // the explosion instead and costs a life.
                                                if (tankHits < maxTankHits) {
                                                      // The hit cells are placed by the jumpHeight of the
                                                      // last drawn frame, so the blink covers the tank
                                                      // where it stood. The first sheet's cell D sits 9 px
                                                      // below the upper part; the others sit 4 px below.
                                                      if (hitFrame % 2 == 0) {
                                                            if (GameSettings.level < 3) {
                                                                  graphics.setClip(playerX, playerY + jumpHeight + 9, shieldWidths[tankFrameD], shieldHeights[tankFrameD]);
                                                                  graphics.drawImage(shieldTankImage, playerX - shieldOffsetX[tankFrameD], playerY + jumpHeight + 9 - shieldOffsetY[tankFrameD], Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else if (GameSettings.level < 5) {
                                                                  graphics.setClip(playerX, playerY + jumpHeight + 4, shieldWidths[tankFrameE], shieldHeights[tankFrameE]);
                                                                  graphics.drawImage(shieldTankImage, playerX - shieldOffsetX[tankFrameE], playerY + jumpHeight - shieldOffsetY[tankFrameE] + 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(playerX, playerY + jumpHeight + 4, shieldWidths[tankFrameF], shieldHeights[tankFrameF]);
                                                                  graphics.drawImage(shieldTankImage, playerX - shieldOffsetX[tankFrameF], playerY + jumpHeight - shieldOffsetY[tankFrameF] + 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      // The blink lasts six ticks, hitFrame 0..5. The
                                                      // hit state then ends and the tank can be hit and
                                                      // can fire again.
                                                      if (hitFrame < 5) {
                                                            ++hitFrame;
                                                      } else {
                                                            hitActive = false;
                                                            hitFrame = 0;
                                                      }

                                                } else if (tankHits == maxTankHits) {
                                                      // The explosion runs hitFrame from 0 to 5 over 48-px
                                                      // cells of explosionImage. On frame 5 it stops all
                                                      // sounds, plays effect 0 and takes a life; tankHits
                                                      // keeps its value here.
                                                      if (hitFrame < 5) {
                                                            graphics.setClip(playerX, playerY - 50, 48, 59);
                                                            // playerX - 48 * hitFrame slides the sheet left so
                                                            // the clip shows cell hitFrame; frame 2 shows sheet
                                                            // x 96..143.
                                                            graphics.drawImage(explosionImage, playerX - 48 * hitFrame, playerY - 50, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++hitFrame;
                                                      } else {
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            graphics.setClip(playerX, playerY - 50, 48, 59);
                                                            graphics.drawImage(explosionImage, playerX - 48 * hitFrame, playerY - 50, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            hitFrame = 0;
                                                            hitActive = false;
                                                            // handleKeyRelease is ignored during the hit state,
                                                            // so this is where a held direction ends.
                                                            moveDirection = 0;
                                                            --livesLeft;
                                                      }
                                                }
                                          }
                                    } else if (shieldOn) {
                                          // Under a shield the tank is drawn from shieldTankImage
                                          // inside the ring. The ring is two 48x55 halves side by
                                          // side, starting 16 px left of the tank and 38 px above
                                          // it. Each image is drawn at the ring's left edge, so
                                          // the right-hand clip shows its second 48 px, and odd
                                          // frames swap which image fills which half.
                                          shieldRingX = playerX - 16;
                                          shieldRingY = playerY - 42 + 4;
                                          if (frameCounter % 2 == 0) {
                                                graphics.setClip(shieldRingX, shieldRingY, 48, 55);
                                                graphics.drawImage(shieldImage, shieldRingX, shieldRingY, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(shieldRingX + 48, shieldRingY, 48, 55);
                                                graphics.drawImage(shieldFrontImage, shieldRingX, shieldRingY, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else {
                                                graphics.setClip(shieldRingX, shieldRingY, 48, 55);
                                                graphics.drawImage(shieldFrontImage, shieldRingX, shieldRingY, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                                graphics.setClip(shieldRingX + 48, shieldRingY, 48, 55);
                                                graphics.drawImage(shieldImage, shieldRingX, shieldRingY, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }

                                          // Under the shield the tank uses cell A, B or C by
                                          // level. The level < 3 draw is unshifted, which works
                                          // because cell A is at (0, 0); all three cells have y 0,
                                          // so none needs a y shift.
                                          if (GameSettings.level < 3) {
                                                graphics.setClip(playerX, playerY + jumpHeight + 5 + 4, shieldWidths[tankFrameA], shieldHeights[tankFrameA]);
                                                graphics.drawImage(shieldTankImage, playerX, playerY + jumpHeight + 5 + 4, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (GameSettings.level < 5) {
                                                graphics.setClip(playerX, playerY + jumpHeight + 5, shieldWidths[tankFrameB], shieldHeights[tankFrameB]);
                                                graphics.drawImage(shieldTankImage, playerX - shieldOffsetX[tankFrameB], playerY + jumpHeight + 5, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else {
                                                graphics.setClip(playerX, playerY + jumpHeight + 5, shieldWidths[tankFrameC], shieldHeights[tankFrameC]);
                                                graphics.drawImage(shieldTankImage, playerX - shieldOffsetX[tankFrameC], playerY + jumpHeight + 5, Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }
                                    }

                                    // The boss branch handles shell hits on the boss, shell
                                    // movement, the boss's slide and bob, its volleys, collisions
                                    // with its shots, the outcome checks and the target gauges, in
                                    // that order.
                                    if (bossFight) {
                                          // boss fight
                                          for (int index = 0; index < shells.size(); index++) {
                                                panzerHit = (EnemyShell) shells.elementAt(index);
                                                // Shell-to-boss test. Each target is a strip the
                                                // full height of the boss: 20 px wide in the centre
                                                // for A, 30 px wide from enemyX + 20 for B, and 20
                                                // px wide from the right edge minus 50 for C. A hit
                                                // moves the shell to y -10 so the next loop removes
                                                // it, counts one on that target and switches to the
                                                // hit cell, kind + 3.
                                                if (!targetHit) {
                                                      // && binds tighter than ||, so on level 2 target A
                                                      // is always open, while on level 6 it closes at 15
                                                      // hits.
                                                      if ((GameSettings.level == 2 || GameSettings.level == 6 && hitsAtA < 15)
                                                            && hitTest(panzerHit.x, panzerHit.y, 6, 6, enemyX + bossWidths[enemyKind] / 2 - 10, enemyY, 20, bossHeights[enemyKind])) {
                                                            targetHit = true;
                                                            panzerHit.y = -10;
                                                            if (enemyKind == 0) {
                                                                  enemyKind = 3;
                                                            } else if (enemyKind == 1) {
                                                                  enemyKind = 4;
                                                            } else {
                                                                  enemyKind = 5;
                                                            }

                                                            ++hitsAtA;
                                                      }

                                                      if (GameSettings.level == 4 || GameSettings.level == 6) {
                                                            if (hitsAtB < 15 && hitTest(panzerHit.x, panzerHit.y, 6, 6, enemyX + 20, enemyY, 30, bossHeights[enemyKind])) {
                                                                  targetHit = true;
                                                                  panzerHit.y = -10;
                                                                  if (enemyKind == 0) {
                                                                        enemyKind = 3;
                                                                  } else if (enemyKind == 1) {
                                                                        enemyKind = 4;
                                                                  } else {
                                                                        enemyKind = 5;
                                                                  }

                                                                  ++hitsAtB;
                                                            }

                                                            if (hitsAtC < 15 && hitTest(panzerHit.x, panzerHit.y, 6, 6, enemyX + bossWidths[enemyKind] - 50, enemyY, 20, bossHeights[enemyKind])) {
                                                                  targetHit = true;
                                                                  panzerHit.y = -10;
                                                                  if (enemyKind == 0) {
                                                                        enemyKind = 3;
                                                                  } else if (enemyKind == 1) {
                                                                        enemyKind = 4;
                                                                  } else {
                                                                        enemyKind = 5;
                                                                  }

                                                                  ++hitsAtC;
                                                            }
                                                      }
                                                } else {
                                                      // Pushing index past the size ends the loop, so once
                                                      // a hit has landed, the remaining shells aren't
                                                      // tested this frame.
                                                      index = shells.size() + 1;
                                                }
                                          }

                                          // Shells rise 14 px a frame. Removal shifts later
                                          // elements down, so index-- revisits the same slot.
                                          // Under a shield a shell stays hidden until it has risen
                                          // above the ring's top edge, shieldRingY.
                                          for (int index = 0; index < shells.size(); index++) {
                                                panzerHit = (EnemyShell) shells.elementAt(index);
                                                if (panzerHit.y > 0) {
                                                      panzerHit.y -= 14;
                                                      if (!shieldOn) {
                                                            graphics.setClip(panzerHit.x, panzerHit.y, shellWidths[shellIdx], shellHeights[shellIdx]);
                                                            graphics.drawImage(bulletImage, panzerHit.x - shellOffsetX[shellIdx], panzerHit.y - shellOffsetY[shellIdx], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      } else if (shieldOn && panzerHit.y < shieldRingY) {
                                                            graphics.setClip(panzerHit.x, panzerHit.y, shellWidths[shellIdx], shellHeights[shellIdx]);
                                                            graphics.drawImage(bulletImage, panzerHit.x - shellOffsetX[shellIdx], panzerHit.y - shellOffsetY[shellIdx], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }
                                                } else {
                                                      shells.removeElementAt(index);
                                                      index--;
                                                }
                                          }

                                          if (frameCounter % 30 == 0) {
                                                // Every 30 frames the boss rolls a new direction, 1
                                                // or 2, and moves one period closer to a bob.
                                                enemyMoveMode = randomRange(2, 1);
                                                ++bobCycle;
                                          }

                                          // The boss doesn't slide during the bob; 15 frames at 2
                                          // px make a 30-px stroke. bobDown alternates, so the
                                          // boss sinks on one bob and rises on the next.
                                          if (bobCycle == 5) {
                                                if (bobDown) {
                                                      enemyY += 2;
                                                } else if (!bobDown) {
                                                      enemyY -= 2;
                                                }

                                                ++bobStep;
                                                if (bobStep == 15) {
                                                      bobCycle = 0;
                                                      bobStep = 0;
                                                      bobDown = !bobDown;
                                                }
                                          } else if (enemyMoveMode == 1 && enemyX > 0) {
                                                // Sliding 4 px a frame, the boss turns once its left
                                                // edge reaches 0 or its right edge has passed 240; a
                                                // turn costs one frame without movement.
                                                enemyX -= 4;
                                          } else if (enemyMoveMode == 2 && enemyX + bossWidths[enemyKind] <= 240) {
                                                enemyX += 4;
                                          } else if (enemyMoveMode == 1) {
                                                enemyMoveMode = 2;
                                          } else {
                                                enemyMoveMode = 1;
                                          }

                                          // A volley leaves from enemyX + 30 and enemyX + 150, 54
                                          // px below the boss's top. The second x uses a fixed
                                          // 180-px span whatever the width of the kind drawn.
                                          if (frameCounter % 20 == 0) {
                                                ++shellCounter;
                                                if (shellCounter != 10) {
                                                      enemyShots.addElement(new ShellShot(this, enemyX + 30, enemyY + 54));
                                                      enemyShots.addElement(new ShellShot(this, enemyX + 180 - 30, enemyY + 54));
                                                } else {
                                                      shellCounter = 0;
                                                }
                                          }

                                          // Boss shots fall 7 px a frame below level 3 and 8 px up
                                          // to level 6. A shot at y 290 or lower on screen is
                                          // drawn with its impact explosion, unless the player is
                                          // in the hit state, and then removed.
                                          for (int index = 0; index < enemyShots.size(); index++) {
                                                enemyShot = (ShellShot) enemyShots.elementAt(index);
                                                if (enemyShot.y < 290) {
                                                      if (GameSettings.level < 3) {
                                                            enemyShot.y += 7;
                                                      } else if (GameSettings.level <= 6) {
                                                            enemyShot.y += 8;
                                                      } else {
                                                            enemyShot.y += 9;
                                                      }

                                                      graphics.drawImage(enemyBulletImage, enemyShot.x, enemyShot.y, Graphics.TOP | Graphics.LEFT);
                                                } else {
                                                      if (!hitActive) {
                                                            graphics.drawImage(enemyBulletImage, enemyShot.x, enemyShot.y, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(enemyShot.x - 8, enemyShot.y - 8, 20, 20);
                                                            graphics.drawImage(explosionImageB, enemyShot.x - 20 - 8, enemyShot.y - 18 - 8, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }

                                                      enemyShots.removeElementAt(index);
                                                      --index;
                                                }
                                          }

                                          // Collisions for boss shots. With a shield, a shot
                                          // inside the ring's span and below ringY - 10 bursts and
                                          // is removed. Without one, a shot whose x is from
                                          // playerX - 10 to playerX + 49 and which is below the
                                          // tank's top starts the hit state; the shot itself stays
                                          // and lands at 290.
                                          for (int index = 0; index < enemyShots.size(); index++) {
                                                enemyShot = (ShellShot) enemyShots.elementAt(index);
                                                if (shieldOn) {
                                                      if (enemyShot.x >= shieldRingX - 10 && enemyShot.x < shieldRingX + 96 && enemyShot.y > shieldRingY - 10) {
                                                            graphics.setClip(enemyShot.x - 8, enemyShot.y - 8, 20, 20);
                                                            graphics.drawImage(explosionImageB, enemyShot.x - 20 - 8, enemyShot.y - 18 - 8, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            enemyShots.removeElementAt(index);
                                                            --index;
                                                      }
                                                } else if (!hitActive && enemyShot.x >= playerX - 10 && enemyShot.x < playerX + 50 && enemyShot.y > playerY + jumpHeight) {
                                                      hitActive = true;
                                                      if (tankHits < maxTankHits) {
                                                            ++tankHits;
                                                      } else {
                                                            // This wraps the hit counter after an explosion.
                                                            // Without it, tankHits would pass maxTankHits and
                                                            // neither the blink branch nor the explosion branch
                                                            // would ever run again.
                                                            tankHits = 1;
                                                      }

                                                      if (shieldX <= -100) {
                                                            shieldX = playerX;
                                                      }
                                                }
                                          }

                                          // The boss is drawn after its shots, so it covers shots
                                          // just leaving it. With targetHit set, the hit cell is
                                          // shown for this one frame and the kind is restored
                                          // right after the draw.
                                          graphics.setClip(enemyX, enemyY, bossWidths[enemyKind], bossHeights[enemyKind]);
                                          graphics.drawImage(bossImage, enemyX - bossOffsetX[enemyKind], enemyY - bossOffsetY[enemyKind], Graphics.TOP | Graphics.LEFT);
                                          graphics.setClip(0, 0, 240, 320);
                                          if (targetHit) {
                                                if (enemyKind == 3) {
                                                      enemyKind = 0;
                                                } else if (enemyKind == 4) {
                                                      enemyKind = 1;
                                                } else {
                                                      enemyKind = 2;
                                                }

                                                targetHit = false;
                                          }

                                          // Outcome checks: with no lives left, the mission ends
                                          // with the loss text. Otherwise each boss level needs
                                          // all of its targets at 15. Winning level 2 or 4 moves
                                          // on to the next briefing; winning level 6 shows the win
                                          // text.
                                          if (livesLeft <= 0) {
                                                inIntro = true;
                                                missionLost = true;
                                                briefingLines.setSize(0);
                                                briefingLines = MenuScreen.drawWrapText(missionTexts[8], 170);
                                          } else if (GameSettings.level == 2) {
                                                if (hitsAtA == 15) {
                                                      inIntro = true;
                                                      showBriefing = true;
                                                      // The level rises before the text lookup, so the
                                                      // briefing shown is the next level's. addScore runs
                                                      // while bossFight is still set, so it pays the boss
                                                      // award.
                                                      ++GameSettings.level;
                                                      addScore();
                                                      briefingLines.setSize(0);
                                                      briefingLines = MenuScreen.drawWrapText(missionTexts[GameSettings.level], 170);
                                                }
                                          } else if (GameSettings.level == 4) {
                                                if (hitsAtB == 15 && hitsAtC == 15) {
                                                      inIntro = true;
                                                      showBriefing = true;
                                                      ++GameSettings.level;
                                                      addScore();
                                                      briefingLines.setSize(0);
                                                      briefingLines = MenuScreen.drawWrapText(missionTexts[GameSettings.level], 170);
                                                }
                                          } else if (GameSettings.level == 6 && hitsAtA == 15 && hitsAtB == 15 && hitsAtC == 15) {
                                                missionWon = true;
                                                inIntro = true;
                                                addScore();
                                                briefingLines.setSize(0);
                                                briefingLines = MenuScreen.drawWrapText(missionTexts[7], 170);
                                          }

                                          // Health gauges: a 15x5 red frame for each open target,
                                          // with a 1-px bar of 15 - hits inside. Example: 6 hits
                                          // on A leave a 9-px bar at x 120..128. A's gauge is at x
                                          // 120, B's at 5 and C's at 210.
                                          if ((GameSettings.level == 2 || GameSettings.level == 6) && hitsAtA < 15) {
                                                graphics.setColor(255, 0, 0);
                                                graphics.fillRect(120, 50, 15, 1);
                                                graphics.fillRect(120, 54, 15, 1);
                                                graphics.fillRect(120, 50, 1, 4);
                                                graphics.fillRect(135, 50, 1, 4);
                                                graphics.fillRect(120, 52, 15 - hitsAtA, 1);
                                          }

                                          if (GameSettings.level == 4 || GameSettings.level == 6) {
                                                if (hitsAtB < 15) {
                                                      graphics.setColor(255, 0, 0);
                                                      graphics.fillRect(5, 50, 15, 1);
                                                      graphics.fillRect(5, 54, 15, 1);
                                                      graphics.fillRect(5, 50, 1, 4);
                                                      graphics.fillRect(20, 50, 1, 4);
                                                      graphics.fillRect(5, 52, 15 - hitsAtB, 1);
                                                }

                                                if (hitsAtC < 15) {
                                                      graphics.setColor(255, 0, 0);
                                                      graphics.fillRect(210, 50, 15, 1);
                                                      graphics.fillRect(210, 54, 15, 1);
                                                      graphics.fillRect(210, 50, 1, 4);
                                                      graphics.fillRect(225, 50, 1, 4);
                                                      graphics.fillRect(210, 52, 15 - hitsAtC, 1);
                                                }
                                          }
                                    } else {
                                          // three enemy planes
                                          for (int index = 0; index < shells.size(); index++) {
                                                panzerHit = (EnemyShell) shells.elementAt(index);
                                                // Once all three planes are mid-hit, no shell can
                                                // score, so the loop stops.
                                                if (fireFlagA && fireFlagB && fireFlagC) {
                                                      index = shells.size() + 1;
                                                } else {
                                                      // Each plane's box is 40x30, starting at its x and
                                                      // 16 px above its row. Plane A is tested against a
                                                      // 6x6 shell box, B and C against 10x10.
                                                      if (hitTest(panzerHit.x, panzerHit.y, 6, 6, tankX, tankY - 16, 40, 30) && !fireFlagA) {
                                                            fireFlagA = true;
                                                            if (hitCountA < 2) {
                                                                  ++hitCountA;
                                                            }

                                                            // The scoring shell moves to y -10, so the movement
                                                            // loop removes it and the lower plane boxes can't
                                                            // catch it.
                                                            panzerHit.y = -10;
                                                      }

                                                      if (hitTest(panzerHit.x, panzerHit.y, 10, 10, tankBX, tankBY - 16, 40, 30) && !fireFlagB) {
                                                            fireFlagB = true;
                                                            if (hitCountB < 2) {
                                                                  ++hitCountB;
                                                            }

                                                            if (hitCountB == 2) {
                                                                  // Plane B's second hit zeroes phaseB here so the
                                                                  // explosion starts from cell 0. For A and C the
                                                                  // counter is already 0 whenever the flag was clear,
                                                                  // because the blink branch zeroes it when it clears
                                                                  // the flag.
                                                                  phaseB = 0;
                                                            }

                                                            panzerHit.y = -10;
                                                      }

                                                      if (hitTest(panzerHit.x, panzerHit.y, 10, 10, tankCX, tankCY - 16, 40, 30) && !fireFlagC) {
                                                            fireFlagC = true;
                                                            if (hitCountC < 2) {
                                                                  ++hitCountC;
                                                            }

                                                            panzerHit.y = -10;
                                                      }
                                                }
                                          }

                                          // Same shell movement and shield hiding as in the boss
                                          // branch.
                                          for (int index = 0; index < shells.size(); index++) {
                                                panzerHit = (EnemyShell) shells.elementAt(index);
                                                if (panzerHit.y > 0) {
                                                      panzerHit.y -= 14;
                                                      if (!shieldOn) {
                                                            graphics.setClip(panzerHit.x, panzerHit.y, shellWidths[shellIdx], shellHeights[shellIdx]);
                                                            graphics.drawImage(bulletImage, panzerHit.x - shellOffsetX[shellIdx], panzerHit.y - shellOffsetY[shellIdx], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      } else if (shieldOn && panzerHit.y < shieldRingY) {
                                                            graphics.setClip(panzerHit.x, panzerHit.y, shellWidths[shellIdx], shellHeights[shellIdx]);
                                                            graphics.drawImage(bulletImage, panzerHit.x - shellOffsetX[shellIdx], panzerHit.y - shellOffsetY[shellIdx], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }
                                                } else {
                                                      shells.removeElementAt(index);
                                                      index--;
                                                }
                                          }

                                          // Plane A: moveRockA picks the direction, and within
                                          // each direction there are three states: flying (flag
                                          // clear), blinking (flag set after one hit) and
                                          // exploding (two hits). Planes B and C repeat the
                                          // pattern with their own bounds.
                                          if (moveRockA == 0) {
                                                if (!fireFlagA) {
                                                      // The plane flies left until x passes -100. A
                                                      // respawn rolls a new type and either restarts at
                                                      // 276 flying left (levels 1 and 2) or turns at -100
                                                      // to fly right; both clear the drop flags, so new
                                                      // targets and a new shot follow.
                                                      if (tankX > -100) {
                                                            tankX -= planeSpeedA;
                                                      } else {
                                                            tankTypeA = randomPlaneType();
                                                            if (GameSettings.level < 3) {
                                                                  tankX = 276;
                                                                  moveRockA = 0;
                                                                  bombDroppedA = false;
                                                                  targetsSet = false;
                                                            } else {
                                                                  tankX = -100;
                                                                  moveRockA = 1;
                                                                  bombDroppedA = false;
                                                                  targetsSet = false;
                                                            }

                                                            hitCountA = 0;
                                                      }

                                                      // Types 2 to 5 get the 7x3 body part at x + 48,
                                                      // drawn 1 px further right on odd frames. Types 0
                                                      // and 1 get the wing or tail cell 8 px left of x,
                                                      // switching every frame. The plane's own body cell
                                                      // is drawn between the two.
                                                      if (tankTypeA > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankX + 48, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankX + 48 - planeOffsetX[planeIdxBody], tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankX + 48 + 1, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankX + 48 - planeOffsetX[planeIdxBody] + 1, tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankX, tankY + planeOffsetY[tankTypeA], planeWidths[tankTypeA], planeHeights[tankTypeA]);
                                                      graphics.drawImage(planeImage, tankX - planeOffsetX[tankTypeA], tankY + planeOffsetY[tankTypeA], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeA < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankX - 8, tankY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage, tankX - planeOffsetX[planeIdxWing] - 8, tankY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankX - 8, tankY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage, tankX - planeOffsetX[planeIdxTail] - 8, tankY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountA < 2) {
                                                      // Blink after the first hit: the plane keeps flying
                                                      // but is drawn only on even phaseA, for six frames.
                                                      // Then the flag clears and the plane can be hit
                                                      // again.
                                                      tankX -= planeSpeedA;
                                                      if (phaseA % 2 == 0) {
                                                            if (tankTypeA > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankX + 48, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankX + 48 - planeOffsetX[planeIdxBody], tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankX + 48 + 1, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankX + 48 - planeOffsetX[planeIdxBody] + 1, tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankX, tankY + planeOffsetY[tankTypeA], planeWidths[tankTypeA], planeHeights[tankTypeA]);
                                                            graphics.drawImage(planeImage, tankX - planeOffsetX[tankTypeA], tankY + planeOffsetY[tankTypeA], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (tankTypeA < 2) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankX - 8, tankY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                        graphics.drawImage(planeImage, tankX - planeOffsetX[planeIdxWing] - 8, tankY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankX - 8, tankY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                        graphics.drawImage(planeImage, tankX - planeOffsetX[planeIdxTail] - 8, tankY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }
                                                      }

                                                      if (phaseA < 5) {
                                                            ++phaseA;
                                                      } else {
                                                            phaseA = 0;
                                                            fireFlagA = false;
                                                      }
                                                } else if (hitCountA == 2) {
                                                      // Explosion after the second hit: the plane stops
                                                      // where it is while phaseA steps through six 60x51
                                                      // cells of explosionImageB. Then the kill is scored,
                                                      // the sound plays and the plane respawns. Example:
                                                      // phase 3 draws the sheet at tankX - 190, showing
                                                      // cell x 180..239.
                                                      if (phaseA < 5) {
                                                            graphics.setClip(tankX - 10, tankY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankX - phaseA * 60 - 10, tankY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseA;
                                                      } else {
                                                            graphics.setClip(tankX - 10, tankY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankX - phaseA * 60 - 10, tankY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            phaseA = 0;
                                                            fireFlagA = false;
                                                            // enemyType is copied before addScore, which reads
                                                            // it, and tankTypeA is rolled again only afterwards.
                                                            enemyType = tankTypeA;
                                                            addScore();
                                                            if (GameSettings.level < 3) {
                                                                  tankX = 276;
                                                                  moveRockA = 0;
                                                                  bombDroppedA = false;
                                                                  targetsSet = false;
                                                            } else {
                                                                  tankX = -100;
                                                                  moveRockA = 1;
                                                                  bombDroppedA = false;
                                                                  targetsSet = false;
                                                            }

                                                            // stopAll comes before playEffect(0), the same pair
                                                            // used for the player's death.
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            tankTypeA = randomPlaneType();
                                                            hitCountA = 0;
                                                            ++enemiesDestroyed;
                                                      }
                                                }
                                          } else if (moveRockA == 1) {
                                                // Rightward pass, drawn from planeImage2 with the
                                                // parts on the other side: the body part at x
                                                // itself, and the wing and tail 8 px right of x.
                                                // Reaching 276 sends the plane back to the right
                                                // edge, flying left.
                                                if (!fireFlagA) {
                                                      if (tankX < 276) {
                                                            tankX += planeSpeedA;
                                                      } else {
                                                            tankTypeA = randomPlaneType();
                                                            tankX = 276;
                                                            moveRockA = 0;
                                                            bombDroppedA = false;
                                                            targetsSet = false;
                                                            hitCountA = 0;
                                                      }

                                                      if (tankTypeA > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankX, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxBody], tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankX + 1, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxBody] + 1, tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankX, tankY + planeOffsetY[tankTypeA], planeWidths[tankTypeA], planeHeights[tankTypeA]);
                                                      graphics.drawImage(planeImage2, tankX - planeOffsetX[tankTypeA], tankY + planeOffsetY[tankTypeA], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeA < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankX + 8, tankY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxWing] + 8, tankY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankX + 8, tankY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxTail] + 8, tankY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountA < 2) {
                                                      // Rightward blink: the same six-frame pattern, with
                                                      // x moving right.
                                                      tankX += planeSpeedA;
                                                      if (phaseA % 2 == 0) {
                                                            if (tankTypeA > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankX, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxBody], tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankX + 1, tankY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxBody] + 1, tankY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankX, tankY + planeOffsetY[tankTypeA], planeWidths[tankTypeA], planeHeights[tankTypeA]);
                                                            graphics.drawImage(planeImage2, tankX - planeOffsetX[tankTypeA], tankY + planeOffsetY[tankTypeA], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (tankTypeA < 2) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankX + 8, tankY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                        graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxWing] + 8, tankY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankX + 8, tankY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                        graphics.drawImage(planeImage2, tankX - planeOffsetX[planeIdxTail] + 8, tankY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }
                                                      }

                                                      if (phaseA < 5) {
                                                            ++phaseA;
                                                      } else {
                                                            phaseA = 0;
                                                            fireFlagA = false;
                                                      }
                                                } else if (hitCountA == 2) {
                                                      if (phaseA < 5) {
                                                            graphics.setClip(tankX - 10, tankY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankX - phaseA * 60 - 10, tankY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseA;
                                                      } else {
                                                            graphics.setClip(tankX - 10, tankY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankX - phaseA * 60 - 10, tankY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            // A kill during a rightward pass always respawns the
                                                            // plane at 276 flying left, whatever the level.
                                                            phaseA = 0;
                                                            fireFlagA = false;
                                                            enemyType = tankTypeA;
                                                            addScore();
                                                            tankX = 276;
                                                            moveRockA = 0;
                                                            bombDroppedA = false;
                                                            targetsSet = false;
                                                            ++enemiesDestroyed;
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            tankTypeA = randomPlaneType();
                                                            hitCountA = 0;
                                                      }
                                                }
                                          }

                                          // Plane B repeats plane A's logic on row 100 at
                                          // planeSpeedB. It turns at -200 and 376, and on leftward
                                          // passes its body part moves 2 px on odd frames instead
                                          // of 1.
                                          if (moveRockB == 0) {
                                                if (!fireFlagB) {
                                                      if (tankBX > -200) {
                                                            tankBX -= planeSpeedB;
                                                      } else {
                                                            tankTypeB = randomPlaneType();
                                                            if (GameSettings.level < 3) {
                                                                  tankBX = 376;
                                                                  moveRockB = 0;
                                                                  bombDroppedB = false;
                                                                  targetsSetB = false;
                                                            } else {
                                                                  tankBX = -200;
                                                                  moveRockB = 1;
                                                                  bombDroppedB = false;
                                                                  targetsSetB = false;
                                                            }

                                                            hitCountB = 0;
                                                      }

                                                      if (tankTypeB > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankBX + 48, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankBX + 48 - planeOffsetX[planeIdxBody], tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankBX + 48 + 2, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankBX + 48 - planeOffsetX[planeIdxBody] + 2, tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankBX, tankBY + planeOffsetY[tankTypeB], planeWidths[tankTypeB], planeHeights[tankTypeB]);
                                                      graphics.drawImage(planeImage, tankBX - planeOffsetX[tankTypeB], tankBY + planeOffsetY[tankTypeB], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeB < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankBX - 8, tankBY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage, tankBX - planeOffsetX[planeIdxWing] - 8, tankBY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankBX - 8, tankBY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage, tankBX - planeOffsetX[planeIdxTail] - 8, tankBY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountB < 2) {
                                                      tankBX -= planeSpeedB;
                                                      if (phaseB % 2 == 0) {
                                                            if (tankTypeB > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankBX + 48, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankBX + 48 - planeOffsetX[planeIdxBody], tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankBX + 48 + 2, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankBX + 48 - planeOffsetX[planeIdxBody] + 2, tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankBX, tankBY + planeOffsetY[tankTypeB], planeWidths[tankTypeB], planeHeights[tankTypeB]);
                                                            graphics.drawImage(planeImage, tankBX - planeOffsetX[tankTypeB], tankBY + planeOffsetY[tankTypeB], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            // While blinking, plane B types 0 and 1 show only
                                                            // the wing cell, without alternating.
                                                            if (tankTypeB < 2) {
                                                                  graphics.setClip(tankBX - 8, tankBY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage, tankBX - planeOffsetX[planeIdxWing] - 8, tankBY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      if (phaseB < 5) {
                                                            ++phaseB;
                                                      } else {
                                                            phaseB = 0;
                                                            fireFlagB = false;
                                                      }
                                                } else if (hitCountB == 2) {
                                                      if (phaseB < 5) {
                                                            graphics.setClip(tankBX - 10, tankBY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankBX - phaseB * 60 - 10, tankBY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseB;
                                                      } else {
                                                            graphics.setClip(tankBX - 10, tankBY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankBX - phaseB * 60 - 10, tankBY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            phaseB = 0;
                                                            fireFlagB = false;
                                                            enemyType = tankTypeB;
                                                            addScore();
                                                            if (GameSettings.level < 3) {
                                                                  tankBX = 376;
                                                                  moveRockB = 0;
                                                                  bombDroppedB = false;
                                                                  targetsSetB = false;
                                                            } else {
                                                                  tankBX = -200;
                                                                  moveRockB = 1;
                                                                  bombDroppedB = false;
                                                                  targetsSetB = false;
                                                            }

                                                            tankTypeB = randomPlaneType();
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            ++enemiesDestroyed;
                                                            hitCountB = 0;
                                                      }
                                                }
                                          } else if (moveRockB == 1) {
                                                // B's rightward pass runs to 376, then B re-enters
                                                // from 376 flying left.
                                                if (!fireFlagB) {
                                                      if (tankBX < 376) {
                                                            tankBX += planeSpeedB;
                                                      } else {
                                                            tankTypeB = randomPlaneType();
                                                            tankBX = 376;
                                                            moveRockB = 0;
                                                            bombDroppedB = false;
                                                            targetsSetB = false;
                                                            hitCountB = 0;
                                                      }

                                                      if (tankTypeB > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankBX, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxBody], tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankBX + 1, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxBody] + 1, tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankBX, tankBY + planeOffsetY[tankTypeB], planeWidths[tankTypeB], planeHeights[tankTypeB]);
                                                      graphics.drawImage(planeImage2, tankBX - planeOffsetX[tankTypeB], tankBY + planeOffsetY[tankTypeB], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeB < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankBX + 8, tankBY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxWing] + 8, tankBY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankBX + 8, tankBY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxTail] + 8, tankBY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountB < 2) {
                                                      tankBX += planeSpeedB;
                                                      if (phaseB % 2 == 0) {
                                                            if (tankTypeB > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankBX, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxBody], tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankBX + 1, tankBY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxBody] + 1, tankBY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankBX, tankBY + planeOffsetY[tankTypeB], planeWidths[tankTypeB], planeHeights[tankTypeB]);
                                                            graphics.drawImage(planeImage2, tankBX - planeOffsetX[tankTypeB], tankBY + planeOffsetY[tankTypeB], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (tankTypeB < 2) {
                                                                  graphics.setClip(tankBX + 8, tankBY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage2, tankBX - planeOffsetX[planeIdxWing] + 8, tankBY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      if (phaseB < 5) {
                                                            ++phaseB;
                                                      } else {
                                                            phaseB = 0;
                                                            fireFlagB = false;
                                                      }
                                                } else if (hitCountB == 2) {
                                                      if (phaseB < 5) {
                                                            graphics.setClip(tankBX - 10, tankBY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankBX - phaseB * 60 - 10, tankBY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseB;
                                                      } else {
                                                            graphics.setClip(tankBX - 10, tankBY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankBX - phaseB * 60 - 10, tankBY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            phaseB = 0;
                                                            fireFlagB = false;
                                                            enemyType = tankTypeB;
                                                            addScore();
                                                            tankBX = 376;
                                                            moveRockB = 0;
                                                            bombDroppedB = false;
                                                            targetsSetB = false;
                                                            ++enemiesDestroyed;
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            tankTypeB = randomPlaneType();
                                                            hitCountB = 0;
                                                      }
                                                }
                                          }

                                          // Plane C repeats the pattern on row 150 at planeSpeedC.
                                          // After a pass off the left edge below level 3 it
                                          // re-enters at 376; after a kill during a leftward pass
                                          // it re-enters at 426 below level 3 and turns at -200
                                          // from level 3; a rightward pass, or a kill during one,
                                          // sends it back to 426.
                                          if (moveRockC == 0) {
                                                if (!fireFlagC) {
                                                      if (tankCX > -200) {
                                                            tankCX -= planeSpeedC;
                                                      } else {
                                                            tankTypeC = randomPlaneType();
                                                            if (GameSettings.level < 3) {
                                                                  tankCX = 376;
                                                                  moveRockC = 0;
                                                                  bombDroppedC = false;
                                                                  targetsSetC = false;
                                                            } else {
                                                                  tankCX = -200;
                                                                  moveRockC = 1;
                                                                  bombDroppedC = false;
                                                                  targetsSetC = false;
                                                            }

                                                            hitCountC = 0;
                                                      }

                                                      if (tankTypeC > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankCX + 48, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankCX + 48 - planeOffsetX[planeIdxBody], tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankCX + 48 + 2, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage, tankCX + 48 - planeOffsetX[planeIdxBody] + 2, tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankCX, tankCY + planeOffsetY[tankTypeC], planeWidths[tankTypeC], planeHeights[tankTypeC]);
                                                      graphics.drawImage(planeImage, tankCX - planeOffsetX[tankTypeC], tankCY + planeOffsetY[tankTypeC], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeC < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankCX - 8, tankCY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage, tankCX - planeOffsetX[planeIdxWing] - 8, tankCY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankCX - 8, tankCY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage, tankCX - planeOffsetX[planeIdxTail] - 8, tankCY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountC < 2) {
                                                      tankCX -= planeSpeedC;
                                                      if (phaseC % 2 == 0) {
                                                            if (tankTypeC > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankCX + 48, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankCX + 48 - planeOffsetX[planeIdxBody], tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankCX + 48 + 2, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage, tankCX + 48 - planeOffsetX[planeIdxBody] + 2, tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankCX, tankCY + planeOffsetY[tankTypeC], planeWidths[tankTypeC], planeHeights[tankTypeC]);
                                                            graphics.drawImage(planeImage, tankCX - planeOffsetX[tankTypeC], tankCY + planeOffsetY[tankTypeC], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (tankTypeC < 2) {
                                                                  graphics.setClip(tankCX - 8, tankCY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage, tankCX - planeOffsetX[planeIdxWing] - 8, tankCY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      if (phaseC < 5) {
                                                            ++phaseC;
                                                      } else {
                                                            phaseC = 0;
                                                            fireFlagC = false;
                                                      }
                                                } else if (hitCountC == 2) {
                                                      if (phaseC < 5) {
                                                            graphics.setClip(tankCX - 10, tankCY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankCX - phaseC * 60 - 10, tankCY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseC;
                                                      } else {
                                                            graphics.setClip(tankCX - 10, tankCY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankCX - phaseC * 60 - 10, tankCY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            phaseC = 0;
                                                            fireFlagC = false;
                                                            enemyType = tankTypeC;
                                                            addScore();
                                                            if (GameSettings.level < 3) {
                                                                  tankCX = 426;
                                                                  moveRockC = 0;
                                                                  bombDroppedC = false;
                                                                  targetsSetC = false;
                                                            } else {
                                                                  tankCX = -200;
                                                                  moveRockC = 1;
                                                                  bombDroppedC = false;
                                                                  targetsSetC = false;
                                                            }

                                                            tankTypeC = randomPlaneType();
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                            ++enemiesDestroyed;
                                                            hitCountC = 0;
                                                      }
                                                }
                                          } else if (moveRockC == 1) {
                                                // C's rightward pass ends at 376, and C then
                                                // re-enters from 426 flying left.
                                                if (!fireFlagC) {
                                                      if (tankCX < 376) {
                                                            tankCX += planeSpeedC;
                                                      } else {
                                                            tankTypeC = randomPlaneType();
                                                            tankCX = 426;
                                                            moveRockC = 0;
                                                            bombDroppedC = false;
                                                            targetsSetC = false;
                                                            hitCountC = 0;
                                                      }

                                                      if (tankTypeC > 1) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankCX, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxBody], tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankCX + 1, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                  graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxBody] + 1, tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      graphics.setClip(tankCX, tankCY + planeOffsetY[tankTypeC], planeWidths[tankTypeC], planeHeights[tankTypeC]);
                                                      graphics.drawImage(planeImage2, tankCX - planeOffsetX[tankTypeC], tankCY + planeOffsetY[tankTypeC], Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      if (tankTypeC < 2) {
                                                            if (frameCounter % 2 == 0) {
                                                                  graphics.setClip(tankCX + 8, tankCY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxWing] + 8, tankCY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            } else {
                                                                  graphics.setClip(tankCX + 8, tankCY - 4, planeWidths[planeIdxTail], planeHeights[planeIdxTail]);
                                                                  graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxTail] + 8, tankCY + planeOffsetY[planeIdxTail] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }
                                                } else if (hitCountC < 2) {
                                                      tankCX += planeSpeedC;
                                                      if (phaseC % 2 == 0) {
                                                            if (tankTypeC > 1) {
                                                                  if (frameCounter % 2 == 0) {
                                                                        graphics.setClip(tankCX, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxBody], tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  } else {
                                                                        graphics.setClip(tankCX + 1, tankCY + 7, planeWidths[planeIdxBody], planeHeights[planeIdxBody]);
                                                                        graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxBody] + 1, tankCY - planeOffsetY[planeIdxBody] + 7, Graphics.TOP | Graphics.LEFT);
                                                                        graphics.setClip(0, 0, 240, 320);
                                                                  }
                                                            }

                                                            graphics.setClip(tankCX, tankCY + planeOffsetY[tankTypeC], planeWidths[tankTypeC], planeHeights[tankTypeC]);
                                                            graphics.drawImage(planeImage2, tankCX - planeOffsetX[tankTypeC], tankCY + planeOffsetY[tankTypeC], Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (tankTypeC < 2) {
                                                                  graphics.setClip(tankCX + 8, tankCY - 4, planeWidths[planeIdxWing], planeHeights[planeIdxWing]);
                                                                  graphics.drawImage(planeImage2, tankCX - planeOffsetX[planeIdxWing] + 8, tankCY + planeOffsetY[planeIdxWing] - 4, Graphics.TOP | Graphics.LEFT);
                                                                  graphics.setClip(0, 0, 240, 320);
                                                            }
                                                      }

                                                      if (phaseC < 5) {
                                                            ++phaseC;
                                                      } else {
                                                            phaseC = 0;
                                                            fireFlagC = false;
                                                      }
                                                } else if (hitCountC == 2) {
                                                      if (phaseC < 5) {
                                                            graphics.setClip(tankCX - 10, tankCY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankCX - phaseC * 60 - 10, tankCY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            ++phaseC;
                                                      } else {
                                                            graphics.setClip(tankCX - 10, tankCY - 25, 60, 51);
                                                            graphics.drawImage(explosionImageB, tankCX - phaseC * 60 - 10, tankCY - 25, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            phaseC = 0;
                                                            fireFlagC = false;
                                                            enemyType = tankTypeC;
                                                            addScore();
                                                            tankCX = 426;
                                                            moveRockC = 0;
                                                            bombDroppedC = false;
                                                            targetsSetC = false;
                                                            randomRange(2, 0);
                                                            ++enemiesDestroyed;
                                                            tankTypeC = randomPlaneType();
                                                            hitCountC = 0;
                                                            SoundManager.stopAll();
                                                            SoundManager.playEffect(0);
                                                      }
                                                }
                                          }

                                          // each plane drops one shot when passing its target position
                                          if (!bombDroppedA && tankX + 5 <= bombXA && tankX + 15 > bombXA) {
                                                // The release window runs from x + 5 to x + 14, 10
                                                // px wide and wider than any plane speed, so a plane
                                                // passing over bombXA meets it for at least one
                                                // frame. The shot starts 5 px below the plane's row.
                                                enemyShots.addElement(new ShellShot(this, bombXA, bombYA + 5));
                                                bombDroppedA = true;
                                          }

                                          if (!bombDroppedB && tankBX + 5 <= bombXB && tankBX + 15 > bombXB) {
                                                enemyShots.addElement(new ShellShot(this, bombXB, bombYB + 5));
                                                bombDroppedB = true;
                                          }

                                          if (!bombDroppedC && tankCX + 5 <= bombXC && tankCX + 15 > bombXC) {
                                                enemyShots.addElement(new ShellShot(this, bombXC, bombYC + 5));
                                                bombDroppedC = true;
                                          }

                                          // Collisions for plane shots with the shield or the
                                          // player, by the same rules as for boss shots.
                                          for (int index = 0; index < enemyShots.size(); index++) {
                                                enemyShot = (ShellShot) enemyShots.elementAt(index);
                                                if (shieldOn) {
                                                      if (enemyShot.x >= shieldRingX - 10 && enemyShot.x < shieldRingX + 96 && enemyShot.y > shieldRingY - 10) {
                                                            graphics.setClip(enemyShot.x - 8, enemyShot.y - 8, 20, 20);
                                                            graphics.drawImage(explosionImageB, enemyShot.x - 20 - 8, enemyShot.y - 18 - 8, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            enemyShots.removeElementAt(index);
                                                            --index;
                                                      }
                                                } else if (!hitActive && enemyShot.x >= playerX - 10 && enemyShot.x < playerX + 50 && enemyShot.y > playerY + jumpHeight) {
                                                      hitActive = true;
                                                      if (tankHits < maxTankHits) {
                                                            ++tankHits;
                                                      } else {
                                                            tankHits = 1;
                                                      }

                                                      if (shieldX <= -100) {
                                                            shieldX = playerX;
                                                      }
                                                }
                                          }

                                          // Plane shots fall faster than boss shots: 10 px a frame
                                          // below level 3 and 12 px up to level 6.
                                          for (int index = 0; index < enemyShots.size(); index++) {
                                                enemyShot = (ShellShot) enemyShots.elementAt(index);
                                                if (enemyShot.y < 290) {
                                                      if (GameSettings.level < 3) {
                                                            enemyShot.y += 10;
                                                      } else if (GameSettings.level <= 6) {
                                                            enemyShot.y += 12;
                                                      }

                                                      graphics.drawImage(enemyBulletImage, enemyShot.x, enemyShot.y, Graphics.TOP | Graphics.LEFT);
                                                } else {
                                                      if (!hitActive) {
                                                            graphics.drawImage(enemyBulletImage, enemyShot.x, enemyShot.y, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(enemyShot.x - 8, enemyShot.y - 8, 20, 20);
                                                            graphics.drawImage(explosionImageB, enemyShot.x - 20 - 8, enemyShot.y - 18 - 8, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                      }

                                                      enemyShots.removeElementAt(index);
                                                      --index;
                                                }
                                          }

                                          // shield pickups
                                          if (GameSettings.level >= 3) {
                                                // Example: with randTimerB at 24, the roll happens
                                                // on the first frame of timeLeft 24, and not again
                                                // until timeLeft has moved off every timer value.
                                                if (randTimerC != timeLeft && randTimerB != timeLeft && randTimerA != timeLeft) {
                                                      shieldLatch = false;
                                                }

                                                // The three tests are joined with the
                                                // non-short-circuit |, which gives the same result
                                                // on booleans. The roll picks plane A, B or C to
                                                // carry the pickup.
                                                if ((randTimerC == timeLeft | randTimerB == timeLeft | randTimerA == timeLeft) && !shieldLatch) {
                                                      shieldLatch = true;
                                                      switch (randomRange(3, 0)) {
                                                      case 0:
                                                            bombDropA = true;
                                                            break;
                                                      case 1:
                                                            bombDropB = true;
                                                            break;
                                                      case 2:
                                                            bombDropC = true;
                                                            break;
                                                      default:
                                                            break;
                                                      }
                                                }

                                                // At most one carrier releases per frame, with A
                                                // checked first. The window runs from x to x + 9
                                                // around the target, still wider than any plane
                                                // speed, and the pickup starts on the carrier's row.
                                                if (bombDropA) {
                                                      if (tankX <= bombTargetA && tankX + 10 > bombTargetA) {
                                                            bombs.addElement(new BombShot(this, bombTargetA, bombYA));
                                                            bombDropA = false;
                                                      }
                                                } else if (bombDropB) {
                                                      if (tankBX <= bombTargetB && tankBX + 10 > bombTargetB) {
                                                            bombs.addElement(new BombShot(this, bombTargetB, bombYB));
                                                            bombDropB = false;
                                                      }
                                                } else if (bombDropC && tankCX <= missileTargetC && tankCX + 10 > missileTargetC) {
                                                      bombs.addElement(new BombShot(this, missileTargetC, bombYC));
                                                      bombDropC = false;
                                                }

                                                for (int index = 0; index < bombs.size(); index++) {
                                                      bombshot = (BombShot) bombs.elementAt(index);
                                                      // Catching a shield pickup raises the shield ring
                                                      // and counts in shieldsCaught. Moving the pickup to y
                                                      // 310 lets the next loop drop it. A pickup can't be
                                                      // caught during the hit state.
                                                      if (!hitActive && bombshot.x >= playerX - 10 && bombshot.x < playerX + 50 && bombshot.y > playerY + jumpHeight) {
                                                            bombshot.y = 310;
                                                            shieldsCaught++;
                                                            shieldOn = true;
                                                      }
                                                }

                                                // Pickups fall 4 px a frame below level 3 and 5 px
                                                // from level 3, and they are removed once y reaches
                                                // 300, including caught ones moved to 310.
                                                for (int index = 0; index < bombs.size(); index++) {
                                                      bombshot = (BombShot) bombs.elementAt(index);
                                                      if (bombshot.y < 300) {
                                                            if (GameSettings.level < 3) {
                                                                  bombshot.y += 4;
                                                            } else {
                                                                  bombshot.y += 5;
                                                            }

                                                            // The clip shows one 24x10 cell, and bombshot.frame
                                                            // picks it by shifting the strip 24 px left per
                                                            // frame, cycling through cells 0 to 4.
                                                            graphics.setClip(bombshot.x, bombshot.y, 24, 10);
                                                            graphics.drawImage(shieldPickImage, bombshot.x - bombshot.frame * 24, bombshot.y, Graphics.TOP | Graphics.LEFT);
                                                            graphics.setClip(0, 0, 240, 320);
                                                            if (bombshot.frame < 4) {
                                                                  bombshot.frame++;
                                                            } else {
                                                                  bombshot.frame = 0;
                                                            }
                                                      } else {
                                                            bombs.removeElementAt(index);
                                                            index--;
                                                      }
                                                }
                                          }

                                          // nuke pickups
                                          if (GameSettings.level >= 3) {
                                                // nukeTime starts at 45, so the first nuke is
                                                // rolled when timeLeft reaches 45: five 30-tick
                                                // steps, or 150 ticks, into a battle. Each release
                                                // by plane A or B lowers nukeTime by 15, so later
                                                // rolls fall on 30 and then 15. Plane C lowers it by
                                                // a random 0..14 instead.
                                                if (nukeTime != timeLeft) {
                                                      nukeLatch = false;
                                                }

                                                // nukeLatch stops timeLeft's 30 ticks at the
                                                // matching value from rolling the same nuke 30
                                                // times. The latch is cleared on the first tick
                                                // where the two values differ.
                                                if (nukeTime == timeLeft && !nukeLatch) {
                                                      switch (randomRange(3, 0)) {
                                                      case 0:
                                                            nukeDropA = true;
                                                            break;
                                                      case 1:
                                                            nukeDropB = true;
                                                            break;
                                                      case 2:
                                                            nukeDropC = true;
                                                            break;
                                                      default:
                                                            break;
                                                      }
                                                      nukeLatch = true;
                                                }

                                                // Nukes use the same 10-px release window as the
                                                // enemy shots, x + 5..x + 15. They fall at the
                                                // shared nukeX chosen by placeNukeTarget, at the
                                                // carrying plane's row.
                                                if (nukeDropA && tankX + 5 <= nukeX && tankX + 15 > nukeX) {
                                                      missiles.addElement(new MissileShot(this, nukeX, bombYA));
                                                      nukeDropA = false;
                                                      nukeTime -= 15;
                                                }

                                                if (nukeDropB && tankBX + 5 <= nukeX && tankBX + 15 > nukeX) {
                                                      missiles.addElement(new MissileShot(this, nukeX, bombYB));
                                                      nukeDropB = false;
                                                      nukeTime -= 15;
                                                }

                                                if (nukeDropC && tankCX + 5 <= nukeX && tankCX + 15 > nukeX) {
                                                      missiles.addElement(new MissileShot(this, nukeX, bombYC));
                                                      nukeDropC = false;
                                                      nukeTime -= randomRange(15, 0);
                                                }

                                                for (int index = 0; index < missiles.size(); index++) {
                                                      missileshot = (MissileShot) missiles.elementAt(index);
                                                      // A caught nuke adds to the stock and moves to y 330
                                                      // so the next loop drops it. Clearing
                                                      // nukeTargetPlaced makes the next nuke roll a new x.
                                                      if (!hitActive && missileshot.x >= playerX - 10 && missileshot.x < playerX + 50 && missileshot.y > playerY + jumpHeight) {
                                                            nukesCollected++;
                                                            missileshot.y = 330;
                                                            nukeTargetPlaced = false;
                                                      }
                                                }

                                                // Nukes fall 6 px a frame and are removed at y 310.
                                                // A nuke that lands uncaught also clears
                                                // nukeTargetPlaced, so the next nuke gets a new x.
                                                for (int index = 0; index < missiles.size(); index++) {
                                                      missileshot = (MissileShot) missiles.elementAt(index);
                                                      if (missileshot.y < 310) {
                                                            missileshot.y += 6;
                                                            graphics.drawImage(nukeImage, missileshot.x, missileshot.y, Graphics.TOP | Graphics.LEFT);
                                                      } else {
                                                            missiles.removeElementAt(index);
                                                            index--;
                                                            nukeTargetPlaced = false;
                                                      }
                                                }
                                          }

                                          // The shield countdown and the clock run in this plane
                                          // branch, so neither advances during a boss fight.
                                          if (timeLeft > 0) {
                                                if (frameCounter % 5 == 0) {
                                                      // Every fifth frame, a raised shield ages one step
                                                      // up to 30; the step after that drops it. The same
                                                      // branch keeps the timer at 0 whenever no shield is
                                                      // up.
                                                      if (shieldTimer < 30 && shieldOn) {
                                                            shieldTimer++;
                                                      } else {
                                                            shieldTimer = 0;
                                                            shieldOn = false;
                                                      }
                                                }

                                                // One timeLeft tick per 30 frames, so a 50-tick
                                                // battle lasts about 1500 frames. Each tick also
                                                // moves the HUD marker 1 px.
                                                if (frameCounter % 30 == 0) {
                                                      timeLeft--;
                                                      timeMarkerX++;
                                                }

                                                // A death during the plane phase ends the mission
                                                // with the loss text.
                                                if (livesLeft <= 0) {
                                                      inIntro = true;
                                                      missionLost = true;
                                                      briefingLines.setSize(0);
                                                      briefingLines = MenuScreen.drawWrapText(missionTexts[8], 170);
                                                }
                                          } else if (timeLeft <= 0) {
                                                // When the clock runs out, levels 1, 3 and 5 go
                                                // straight to the next briefing, while levels 2, 4
                                                // and 6 switch to the boss with the clock left at 0.
                                                if (GameSettings.level != 2 && GameSettings.level != 4 && GameSettings.level != 6) {
                                                      inIntro = true;
                                                      showBriefing = true;
                                                      GameSettings.level++;
                                                      briefingLines.setSize(0);
                                                      briefingLines = MenuScreen.drawWrapText(missionTexts[GameSettings.level], 170);
                                                } else {
                                                      bossFight = true;
                                                }
                                          }
                                    }

                                    // This front layer is drawn after the tank, planes and shots
                                    // so it overlaps them. It follows bgOffsetB, the fastest pair,
                                    // and bgVariantB picks among three cells.
                                    if (mapTheme == 1 || mapTheme == 2) {
                                          if (bgVariantB == 0) {
                                                graphics.setClip(bgOffsetB + 40, 295, spriteWidths[spriteIdxHudA], spriteHeights[spriteIdxHudA]);
                                                graphics.drawImage(groundImage, bgOffsetB + 40 - spriteOffsetX[spriteIdxHudA], 295 - spriteOffsetY[spriteIdxHudA], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else if (bgVariantB == 1) {
                                                graphics.setClip(bgOffsetB + 205, 300, spriteWidths[spriteIdxHudC], spriteHeights[spriteIdxHudC]);
                                                graphics.drawImage(groundImage, bgOffsetB + 205 - spriteOffsetX[spriteIdxHudC], 300 - spriteOffsetY[spriteIdxHudC], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          } else {
                                                graphics.setClip(bgOffsetB + 10, 282, spriteWidths[spriteIdxHudB], spriteHeights[spriteIdxHudB]);
                                                graphics.drawImage(groundImage, bgOffsetB + 10 - spriteOffsetX[spriteIdxHudB], 282 - spriteOffsetY[spriteIdxHudB], Graphics.TOP | Graphics.LEFT);
                                                graphics.setClip(0, 0, 240, 320);
                                          }
                                    }
                              } else if (nukeRequest) {
                                    // nuke: white flash, then every plane on screen is destroyed
                                    if (flashFrames < 10) {
                                          // The screen stays white for ten frames before the nuke
                                          // takes effect.
                                          graphics.setColor(255, 255, 255);
                                          graphics.fillRect(0, 0, 240, 320);
                                          flashFrames++;
                                    } else {
                                          // A plane counts as on screen if its x or x + 50 lies
                                          // strictly between 0 and 240. It is marked with two hits
                                          // and its flag, so its own branch plays the explosion
                                          // and scores the kill from the next frame.
                                          if (tankX + 50 > 0 && tankX + 50 < 240 || tankX > 0 && tankX < 240) {
                                                fireFlagA = true;
                                                hitCountA = 2;
                                          }

                                          if (tankBX + 50 > 0 && tankBX + 50 < 240 || tankBX > 0 && tankBX < 240) {
                                                fireFlagB = true;
                                                hitCountB = 2;
                                          }

                                          if (tankCX + 50 > 0 && tankCX + 50 < 240 || tankCX > 0 && tankCX < 240) {
                                                fireFlagC = true;
                                                hitCountC = 2;
                                          }

                                          // nukeRequest is cleared on the same frame the hits are
                                          // marked, so the next tick runs the normal branch where
                                          // the explosions play.
                                          nukeRequest = false;
                                          flashFrames = 0;
                                          // Enemy shots still above 290 burst and are removed as
                                          // well.
                                          for (int index = 0; index < enemyShots.size(); index++) {
                                                enemyShot = (ShellShot) enemyShots.elementAt(index);
                                                if (enemyShot.y < 290) {
                                                      graphics.setClip(enemyShot.x - 8, enemyShot.y - 8, 20, 20);
                                                      graphics.drawImage(explosionImageB, enemyShot.x - 20 - 8, enemyShot.y - 18 - 8, Graphics.TOP | Graphics.LEFT);
                                                      graphics.setClip(0, 0, 240, 320);
                                                      enemyShots.removeElementAt(index);
                                                      index--;
                                                }
                                          }
                                    }
                              }

                              // The HUD is drawn after both the normal tick and the nuke flash.
                              // For lives, the clip keeps 33 px per life ending at x 203, so that
                              // many icons of the right-anchored life image show. Example: 2 lives
                              // clip x 137..202.
                              graphics.drawImage(hudImage, 240, 0, Graphics.TOP | Graphics.RIGHT);
                              graphics.setClip(203 - 33 * livesLeft, 11, 33 * livesLeft, 11);
                              graphics.drawImage(lifeIconImage, 203, 10, Graphics.TOP | Graphics.RIGHT);
                              graphics.setClip(0, 0, 240, 320);
                              // Shield gauge: a 31x5 white frame with a bar of 30 - shieldTimer px
                              // inside.
                              if (shieldOn) {
                                    graphics.setColor(255, 255, 255);
                                    graphics.fillRect(10, 10, 31, 1);
                                    graphics.fillRect(10, 14, 31, 1);
                                    graphics.fillRect(10, 10, 1, 4);
                                    graphics.fillRect(40, 10, 1, 4);
                                    graphics.fillRect(10, 12, 30 - shieldTimer, 1);
                              }

                              graphics.setColor(0, 255, 0);
                              graphics.fillRect(133 + timeMarkerX, 35, 2, 8);
                              graphics.setFont(GameSettings.gameFont);
                              graphics.setColor(0, 200, 0);
                              MenuScreen.menuFont.drawText(graphics, "SCORE " + GameSettings.score, 2, 30, Graphics.BOTTOM | Graphics.VCENTER, true);
                              // Nuke stock: the icon at the bottom left, with the count beside it.
                              graphics.drawImage(nukeImage, 10, 300, Graphics.TOP | Graphics.LEFT);
                              graphics.setColor(255, 0, 100);
                              MenuScreen.menuFont.drawText(graphics, "" + nukesCollected, 50, 306, Graphics.BOTTOM | Graphics.VCENTER, true);
                              return;
                        }

                        // The pause banner appears only on frames where the battle tick didn't
                        // run, since the running branch returns before this point.
                        if (GameSettings.paused) {
                              graphics.setColor(0, 0, 0);
                              graphics.fillRect(0, 150, 240, 20);
                              graphics.setFont(GameSettings.gameFont);
                              graphics.setColor(255, 255, 255);
                              graphics.drawString("P A U S E D", 120, 152, Graphics.TOP | Graphics.HCENTER);
                        }
                  }
            }
      }

      /**
       * Maps key codes to state changes. Each case pairs a negative code with a keypad code from
       * the MIDP Canvas constants (35 '#', 42 '*', 50 '2', 52 '4', 53 '5', 54 '6', 56 '8'), and
       * both run the same branch. Nothing is drawn here: the fields set are read by the next
       * drawFrame.
       */
      public final void handleKey(int keyCode) {
            switch (keyCode) {
            // Codes -8, -2 and 56 are taken and ignored.
            case -8:
                  return;
            case -7:
            case 35:
                  // In the menu this leaves for MenuScreen scene 2 and rolls a theme from 1 to 3;
                  // during a running battle it toggles pause.
                  if (inMenu) {
                        mapTheme = randomRange(3, 1);
                        MenuScreen.sceneState = 2;
                        MenuScreen.subState = 0;
                        MenuScreen.menuIndex = 0;
                        GameSettings.battleControl = 0;
                        MenuScreen.resetHallIndex();
                  } else if (!inMenu && gameRunning) {
                        GameSettings.paused = !GameSettings.paused;
                  }
                  break;
            case -6:
            case 42:
                  // Outside the menu this pauses the game and opens MenuScreen scene 3, leaving
                  // the battle state as it is.
                  if (!inMenu) {
                        GameSettings.paused = true;
                        MenuScreen.sceneState = 3;
                        MenuScreen.subState = 0;
                        MenuScreen.menuIndex = 0;
                        GameSettings.battleControl = 0;
                        MenuScreen.resetHallIndex();
                  }
                  break;
            case -5:
            case 53: // select, or fire a nuke during the game
                  if (inMenu) {
                        // A level beyond maxLevel can be browsed but not started. Starting clears
                        // gameRunning so the loader runs after the briefing, and resetCampaign
                        // zeroes the score and refills the lives.
                        if (GameSettings.level <= GameSettings.maxLevel) {
                              mapTheme = randomRange(2, 1);
                              gameRunning = false;
                              inMenu = false;
                              briefingLines.setSize(0);
                              briefingLines = MenuScreen.drawWrapText(
                                    missionTexts[GameSettings.level], 170);
                              inIntro = true;
                              showBriefing = true;
                              resetCampaign();
                        }

                  } else if (inIntro) {
                        // Dismissing a briefing rolls the theme, 1 or 2, and resets the clock to
                        // 50.
                        if (!missionLost && !missionWon) {
                              mapTheme = randomRange(2, 1);
                              if (GameSettings.level < 10) {
                                    timeLeft = 50;
                                    randomStart = randomRange(timeLeft, 0);
                                    if (randomStart < 5) {
                                          randomStart = 10 + randomStart;
                                    }
                              }

                              // Reaching a briefing records the level in maxLevel, so the map lets
                              // it be started later, and resetBattle prepares the battle.
                              if (showBriefing) {
                                    if (GameSettings.maxLevel <= GameSettings.level) {
                                          GameSettings.maxLevel = GameSettings.level;
                                    }

                                    resetBattle();
                              }

                              // Leaving the intro always starts with planes; the boss appears only
                              // once the clock runs out.
                              inIntro = false;
                              showBriefing = false;
                              bossFight = false;
                              if (firstRun) {
                                    firstRun = false;
                              }

                              // The background set is reloaded for the new theme here because the
                              // step loader in drawFrame runs only while gameRunning is false. A
                              // failure is swallowed: images loaded before it stay assigned, and
                              // the rest keep their earlier values.
                              try {
                                    if (mapTheme == 1) {
                                          bgGround = Image
                                                .createImage("/game/bg1/ground.png");
                                          bgGroundFront = Image
                                                .createImage("/game/bg1/ground_f.png");
                                          bgMountainNear = Image
                                                .createImage("/game/bg1/mountain01.png");
                                          bgMountainFar = Image
                                                .createImage("/game/bg1/mountain02.png");
                                          bgSky = Image
                                                .createImage("/game/bg1/sky01.png");
                                          bgSkyMid = Image
                                                .createImage("/game/bg1/sky02.png");
                                          bgSkyTop = Image
                                                .createImage("/game/bg1/sky03.png");
                                          groundImage = Image
                                                .createImage("/game/4ground.png");
                                          Image.createImage("/game/tankblast.png");
                                    } else if (mapTheme == 2) {
                                          bgGround = Image
                                                .createImage("/game/bg2/ground.png");
                                          bgGroundFront = Image
                                                .createImage("/game/bg2/ground_f.png");
                                          bgMountainNear = Image
                                                .createImage("/game/bg2/build01.png");
                                          bgMountainFar = Image
                                                .createImage("/game/bg2/build02.png");
                                          bgSky = Image
                                                .createImage("/game/bg2/sky01.png");
                                          bgSkyMid = Image
                                                .createImage("/game/bg2/sky02.png");
                                          bgSkyTop = Image
                                                .createImage("/game/bg2/sky03.png");
                                          bgSkyTop2 = Image
                                                .createImage("/game/bg2/sky04.png");
                                          groundImage = Image
                                                .createImage("/game/4ground2.png");
                                          Image.createImage("/game/tankblast2.png");
                                    }
                              } catch (Exception e) {
                              }

                        } else {
                              // After a result, a score at or above ScoreBoardView.thresholds[4]
                              // leads to name entry, scene 5. Otherwise the game returns to scene
                              // 2 with stateFlag 0.
                              if (missionLost) {
                                    missionLost = false;
                                    inIntro = false;
                                    showBriefing = false;
                                    GameSettings.battleControl = 0;
                                    if (GameSettings.score >= ScoreBoardView.thresholds[4]) {
                                          MenuScreen.nameState = 0;
                                          MenuScreen.sceneState = 5;
                                    } else {
                                          MenuScreen.sceneState = 2;
                                          GameSettings.stateFlag = 0;
                                    }
                              } else if (missionWon) {
                                    missionWon = false;
                                    inIntro = false;
                                    showBriefing = false;
                                    GameSettings.battleControl = 0;
                                    if (GameSettings.score >= ScoreBoardView.thresholds[4]) {
                                          MenuScreen.nameState = 0;
                                          MenuScreen.sceneState = 5;
                                    } else {
                                          MenuScreen.sceneState = 2;
                                          GameSettings.stateFlag = 0;
                                    }
                              }
                        }
                  } else if (nukesCollected > 0 && gameRunning
                        && !nukeRequest && !bossFight) {
                        // During a battle the select key fires a stocked nuke. It is refused in a
                        // boss fight and while a nuke flash is already running.
                        nukeRequest = true;
                        --nukesCollected;
                  }
                  break;
            case -4:
            case 54: // move right
                  // In the menu, right and left step through levels 1 to 6, including levels that
                  // can't be started yet.
                  if (inMenu) {
                        if (GameSettings.level < 6) {
                              ++GameSettings.level;
                        }

                  } else if (gameRunning && !GameSettings.paused) {
                        if (inMenu) {
                              if (menuSelection < 1) {
                                    ++menuSelection;
                              }

                        } else if (!inMenu) {
                              // Right: direction 2 moves the tank, and steer 1 speeds up the
                              // scroll.
                              moveDirection = 2;
                              steerDirection = 1;
                        }
                  }
                  break;
            case -3:
            case 52: // move left
                  if (inMenu) {
                        if (GameSettings.level > 1) {
                              --GameSettings.level;
                        }

                  } else if (gameRunning && !GameSettings.paused) {
                        if (inMenu) {
                              if (menuSelection > 0) {
                                    --menuSelection;
                              }

                        } else if (!inMenu) {
                              // Left: direction 1 moves the tank, and steer -1 slows the scroll.
                              moveDirection = 1;
                              steerDirection = -1;
                        }
                  }
                  break;
            case -2:
            case 56:
                  return;
            case -1:
            case 50: // fire
                  // Firing is refused while hitFrame is counting, that is while the hit blink
                  // or death explosion is playing.
                  if (gameRunning && !GameSettings.paused && hitFrame == 0) {
                        fireRequest = true;
                  }
                  break;
            default:
                  break;
            }
      }

      /**
       * Releasing left or right stops both the tank and the scroll change. During the hit state
       * the release is ignored, so the last direction holds until a later release or the death
       * explosion resets it.
       */
      public final void handleKeyRelease(int keyCode) {
            switch (keyCode) {
            case -4:
            case 54:
                  if (!hitActive) {
                        moveDirection = 0;
                        steerDirection = 0;
                  }
                  break;
            case -3:
            case 52:
                  if (!hitActive) {
                        moveDirection = 0;
                        steerDirection = 0;
                  }
                  break;
            default:
                  break;
            }
      }

      /**
       * Box overlap test where touching edges count, since each box spans x to x + w inclusive.
       * Example: a box at x 10 with width 6 ends at 16 and hits a box starting at x 16. Boxes of
       * zero size still hit at a shared point.
       */
      public final boolean hitTest(int Ax, int Ay, int Aw, int Ah, int Bx,
            int By, int Bw, int Bh) {
            boolean hit = false;
            if (Ax + Aw >= Bx && Ax <= Bx + Bw && Ay + Ah >= By
                  && Ay <= By + Bh) {
                  hit = true;
            }

            return hit;
      }

      /**
       * Returns offset .. offset + range - 1. Math.abs is applied after the %, so even
       * Integer.MIN_VALUE from nextInt gives a remainder inside (-range, range). Example:
       * randomRange(3, 1) is 1, 2 or 3. range must be non-zero, or the % throws
       * ArithmeticException. Every call draws from the one shared Random: CLDC seeds a new
       * Random from the clock, so fresh ones made in the same millisecond give equal values.
       */
      public static final int randomRange(int range, int offset) {
            return Math.abs(random.nextInt() % range) + offset;
      }

      /**
       * Starts a fresh campaign: score 0, no result flags, a full clock and three lives. The level
       * stays as picked in the menu, and nukesCollected, shieldsCaught and enemiesDestroyed keep
       * their values.
       */
      public final void resetCampaign() {
            GameSettings.score = 0;
            missionLost = false;
            missionWon = false;
            timeLeft = 50;
            livesLeft = 3;
      }

      /**
       * Puts every per-level field back to its starting value: lists emptied, planes at their
       * entry points flying left, hit and animation counters at 0, scroll pairs 240 apart, and
       * pickup timers rolled anew. handleKey calls it when a briefing is dismissed. Lives, score
       * and the nuke stock are left alone.
       */
      public final void resetBattle() {
            missionLost = false;
            missionWon = false;
            timeLeft = 50;
            shells.removeAllElements();
            enemyShots.removeAllElements();
            bombs.removeAllElements();
            missiles.removeAllElements();
            moveRockA = 0;
            tankX = 276;
            tankY = 50;
            moveRockB = 0;
            tankBX = 376;
            tankBY = 100;
            moveRockC = 0;
            tankCX = 426;
            tankCY = 150;
            phaseA = 0;
            phaseB = 0;
            phaseC = 0;
            hitFrame = 0;
            fireFlagA = false;
            fireFlagB = false;
            fireFlagC = false;
            hitCountA = 0;
            hitCountB = 0;
            hitCountC = 0;
            hitActive = false;
            tankHits = 0;
            bgVariantA = 0;
            bgRollA = false;
            bgRollC = false;
            bgRollB = false;
            bombXA = 0;
            bombYA = 50;
            bombXB = 0;
            bombYB = 100;
            targetsSet = false;
            targetsSetB = false;
            targetsSetC = false;
            bombDroppedA = false;
            bombDroppedB = false;
            bombDroppedC = false;
            timeMarkerX = 12;
            // 200 is the fallback pickup target. placeDropTargets replaces it only when the rolled
            // x lies between 31 and 149.
            bombTargetA = 200;
            bombTargetB = 200;
            // The first pass uses plane types 2, 3 and 4. Later types come from randomPlaneType on
            // every respawn.
            tankTypeA = 2;
            tankTypeB = 3;
            tankTypeC = 4;
            bgOffsetI = 0;
            bgOffsetJ = 240;
            bgOffsetH = 0;
            bgOffsetM = 240;
            bgOffsetK = 0;
            bgOffsetL = 240;
            bgOffsetE = 0;
            bgOffsetF = 240;
            bgOffsetN = 0;
            bgOffsetA = 240;
            bgOffsetG = 0;
            bgOffsetB = 240;
            bgOffsetC = 0;
            bgOffsetD = 240;
            // The three shield timers fall in separate bands, so up to three pickups come per
            // battle. As timeLeft counts down from 50, C's comes first, then B's, then A's.
            randTimerA = 10 + randomRange(10, 0);
            randTimerB = 20 + randomRange(10, 0);
            randTimerC = 30 + randomRange(10, 0);
            nukeTime = 45;
            bombDropA = false;
            bombDropB = false;
            bombDropC = false;
            bossFight = false;
            hitsAtA = 0;
            hitsAtB = 0;
            hitsAtC = 0;

            if (GameSettings.level == 2) {
                  enemyKind = 0;
            } else if (GameSettings.level == 4) {
                  enemyKind = 1;
            } else {
                  enemyKind = 2;
            }
            try {
                  // Each pair of levels has its own tank sheet. Loading it releases the sheets of
                  // earlier pairs, and the early returns keep later checks from running once a
                  // sheet has been loaded. maxTankHits sets the hits a tank survives: 3, 4 or 5.
                  // tankVariant 2 shifts where shells leave the barrel. If the sheet is already
                  // loaded and both values are its own, they are left as they were.
                  if ((GameSettings.level == 1 || GameSettings.level == 2) && (tankImageA == null || tankVariant != 0)) {
                        tankImageA = Image.createImage("/game/tank01.png");
                        maxTankHits = 3;
                        tankVariant = 0;
                        return;
                  }
                  if ((GameSettings.level == 3 || GameSettings.level == 4) && (tankImageB == null || tankVariant != 1)) {
                        tankImageA = null;
                        tankImageB = Image.createImage("/game/tank02.png");
                        maxTankHits = 4;
                        tankVariant = 1;
                        return;
                  }
                  if ((GameSettings.level == 5 || GameSettings.level == 6) && (tankImageC == null || tankVariant != 2)) {
                        tankImageA = null;
                        tankImageB = null;
                        tankImageC = Image.createImage("/game/tank03.png");
                        maxTankHits = 5;
                        tankVariant = 2;
                  }
            } catch (Exception e) {
            }
      }

      /**
       * Rolls, for each plane whose flag is clear, the x where it drops its enemy shot and, within
       * a middle band, the x where it releases a shield pickup. Each roll is nextInt() % 210 made
       * non-negative, 0 to 209, so the shot x is 20 to 229. Example: roll 50 gives bombXA 70,
       * inside 31..149, and a pickup target of 70 + rand. Outside that band the pickup target
       * keeps its old value, 200 after resetBattle.
       */
      public final void placeDropTargets() {
            int offset1 = 0;
            int offset2 = 0;
            int rand = 0;
            int roll;
            if (!targetsSet) {
                  targetsSet = true;
                  roll = random.nextInt() % 210;
                  if (roll < 0) {
                        roll = -roll;
                  }

                  offset1 = roll + 10;
                  bombXA = offset1 + 10;
                  // The remainder of nextInt() % 50 can be negative, so the target lands up to 49
                  // px either side of the shot x.
                  if (bombXA > 30 && bombXA < 150) {
                        if (bombXA > 30 && bombXA < 150) {
                              rand = random.nextInt() % 50;
                        } else if (bombXA > 60 && bombXA < 120) {
                              rand = random.nextInt() % 20;
                        }

                        bombTargetA = bombXA + rand;
                  }
            }

            if (!targetsSetB) {
                  targetsSetB = true;
                  roll = random.nextInt() % 210;
                  if (roll < 0) {
                        roll = -roll;
                  }

                  offset2 = roll + 10;
                  // B's offset moves 10 px down when it equals A's offset from this same call, and
                  // up by 20 if that leaves it below 5. Example: two rolls of 0 give offsets 10,
                  // then 0, then 20, so bombXB is 30.
                  if (offset2 == offset1) {
                        offset2 -= 10;
                  }

                  if (offset2 < 5) {
                        offset2 += 20;
                  }

                  bombXB = offset2 + 10;
                  if (bombXB > 30 && bombXB < 150) {
                        // For B the spread is up to 49 px either way when the shot x is 61 to 119,
                        // and up to 19 px elsewhere in the band.
                        if (bombXB > 60 && bombXB < 120) {
                              rand = random.nextInt() % 50;
                        } else {
                              rand = random.nextInt() % 20;
                        }

                        bombTargetB = bombXB + rand;
                  }
            }

            if (!targetsSetC) {
                  targetsSetC = true;
                  roll = random.nextInt() % 210;
                  if (roll < 0) {
                        roll = -roll;
                  }

                  // Plane C's shot x has the same 20 to 229 range, and its pickup target goes to
                  // missileTargetC.
                  bombXC = roll + 10 + 10;
                  if (bombXC > 30 && bombXC < 150) {
                        if (bombXC > 30 && bombXC < 150) {
                              rand = random.nextInt() % 50;
                        } else if (bombXC > 60 && bombXC < 120) {
                              rand = random.nextInt() % 20;
                        }

                        missileTargetC = bombXC + rand;
                  }
            }
      }

      /**
       * The nuke drop x is shared by all three planes, 20..229. It is re-rolled only after the
       * current nuke is caught or lands, when nukeTargetPlaced is cleared.
       */
      public final void placeNukeTarget() {
            if (!nukeTargetPlaced) {
                  nukeTargetPlaced = true;
                  int roll = random.nextInt() % 210;
                  if (roll < 0) {
                        roll = -roll;
                  }

                  nukeX = roll + 10 + 10;
            }
      }

      /**
       * Plane type by level: level 1 gives 2 or 3, level 2 gives 1 to 3, level 3 gives 0 to 4, and
       * later levels any of 0 to 5. Type 4 comes from this method from level 3 and type 5 from
       * level 4, while resetBattle's first pass uses 2, 3 and 4 on any level.
       */
      public final int randomPlaneType() {
            if (GameSettings.level == 1) {
                  return randomRange(2, 0) + 2;
            }
            if (GameSettings.level == 2) {
                  return randomRange(3, 0) + 1;
            }
            if (GameSettings.level == 3) {
                  return randomRange(5, 0);
            }
            return randomRange(6, 0);
      }

      /**
       * In the boss fight the award depends on the boss kind: 100, 200 or 300 for kinds 0, 1 and
       * 2. drawFrame calls this only after the hit-flash kind has been reverted, so kinds 3..5
       * never reach it. For planes the award follows enemyType, which each plane's kill sets to
       * that plane's type: 50 for 0..3 and 100 for 4 and 5. Any other value adds nothing.
       */
      public final void addScore() {
            if (bossFight) {
                  if (enemyKind == 0) {
                        GameSettings.score += 100;
                  } else if (enemyKind == 1) {
                        GameSettings.score += 200;
                  } else if (enemyKind == 2) {
                        GameSettings.score += 300;
                  }
            } else if (enemyType == 0) {
                  GameSettings.score += 50;
            } else if (enemyType == 1) {
                  GameSettings.score += 50;
            } else if (enemyType == 2) {
                  GameSettings.score += 50;
            } else if (enemyType == 3) {
                  GameSettings.score += 50;
            } else if (enemyType == 4) {
                  GameSettings.score += 100;
            } else if (enemyType == 5) {
                  GameSettings.score += 100;
            }
      }

      // shell fired upwards from the player's tank
      class EnemyShell {
            /**
             * Screen position of the 5x5 shell cell. y -10 marks a shell that has scored, so the
             * movement loop removes it.
             */
            int x;
            int y;

            /**
             * Built in drawFrame's fire step, so it takes the player's position at that frame: x
             * 32 px right of playerX (38 px with the third tank sheet) and 18 px above playerY,
             * which is y 272 on the default row.
             */
            EnemyShell() {
                  if (tankVariant == 2) {
                        x = playerX + 38;
                  } else {
                        x = playerX + 32;
                  }
                  y = playerY - 18;
            }
      }
}
