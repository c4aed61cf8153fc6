import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The values every screen shares: the campaign's level and score, the flags that hand the screen
 * and the keys between MenuScreen and BattleCanvas (TankCanvas acts on them once per tick), the
 * sound state, and the fonts and images both of them draw with.
 */
public final class GameSettings {
      /** The level being played, or chosen on the map: 1..6. */
      public static int level = 1;
      /** The highest level unlocked so far. */
      public static int maxLevel = 1;
      public static int score;
      public static boolean paused;
      /** True while sound plays: volume changes set it, and MenuScreen shows "Mute OFF" then. */
      public static boolean soundOn = true;
      /** True while BattleCanvas has the screen and the keys. */
      public static boolean inGame;
      /** Set by MenuScreen: 1 gives the battle control, 2 ends the MIDlet. */
      public static int pendingAction;
      /** 1 while the battle has control. BattleCanvas sets it to 0 to hand control back. */
      public static int battleControl;
      /** 1 while a campaign is under way, so the first menu item reads CONTINUE. */
      public static int saveState;
      /** 1 from the first battle tick of a campaign, 0 once the campaign has ended. */
      public static int stateFlag;
      public static int scoreMode;
      public static Font gameFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      public static Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      public static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      public static Image arrowUpImage;
      public static Image arrowDownImage;
      public static Image backgroundImage;
}
