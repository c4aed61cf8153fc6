/*
 * In battle, 42 ('*') hands control to the continue menu, which is sceneState 3, and pauses the
 * battle. In that menu -5 picks the highlighted item and each -2 moves one item down, so -5
 * chooses CONTINUE, -2 -5 chooses NEW GAME, and -2 -2 -5 chooses MAIN MENU.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: '*' in battle opens the continue menu: CONTINUE, NEW GAME and MAIN MENU. */
public class InBattleMenuTest {
      static void openContinueMenu() {
            Phone.press(42);
            Phone.waitFor("the continue menu", () -> !GameSettings.inGame && MenuScreen.sceneState == 3);
            assertTrue("the battle is paused", GameSettings.paused);
      }

      @Test
      public void job11_continueNewGameAndMainMenu() throws Exception {
            Phone.startAtMainMenu();
            Phone.startBattle(1);
            openContinueMenu();
            Phone.press(-5);
            Phone.waitFor("the battle", () -> GameSettings.inGame);
            // CONTINUE returns to a battle that is still paused, so 35 is needed to resume it.
            assertTrue("CONTINUE returns to the paused battle", GameSettings.paused && BattleCanvas.gameRunning);
            Phone.press(35);
            assertFalse(GameSettings.paused);

            openContinueMenu();
            Phone.press(-2, -2, -5);
            assertEquals("MAIN MENU", 2, MenuScreen.sceneState);
            assertEquals(1, GameSettings.saveState);
            // Two ticks let the main menu redraw, so its first item reads CONTINUE while saveState
            // is 1.
            Phone.ticks(2);
            assertEquals("CONTINUE", Phone.canvas.menu.mainMenuItems[0]);
            Phone.press(-5);
            Phone.waitFor("the battle", () -> GameSettings.inGame);
            assertFalse("CONTINUE keeps the campaign", BattleCanvas.inMenu);

            openContinueMenu();
            Phone.press(-2, -5);
            Phone.waitFor("the map", () -> GameSettings.inGame);
            // inMenu true means the battle restarts at the map instead of resuming.
            assertTrue("NEW GAME goes back to the map", BattleCanvas.inMenu);
      }
}
