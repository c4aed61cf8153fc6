/*
 * Drives the level map through the emulated phone. Key 53 on the main menu opens the map, #
 * returns to the main menu with saveState still 0, and -5 opens the map again. The horizontal keys
 * keep GameSettings.level between 1 and 6, fire on a locked level leaves the map open, and fire on
 * level 1 opens its briefing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: START opens the map; locked levels can be browsed but not started. */
public class MapTest {
      @Test
      public void job9_mapBrowsesStartsUnlockedLevelsAndGoesBack() throws Exception {
            Phone.startAtMainMenu();
            Phone.press(53);
            Phone.waitFor("the level map", () -> GameSettings.inGame);
            assertTrue(BattleCanvas.inMenu);
            Phone.press(35);
            Phone.waitFor("the main menu", () -> !GameSettings.inGame);
            assertEquals(2, MenuScreen.sceneState);
            assertEquals("START still reads START", 0, GameSettings.saveState);

            Phone.press(-5);
            Phone.waitFor("the level map", () -> GameSettings.inGame);
            // Six rightward presses (-4, then 54 five times) would pass 6 if nothing stopped them,
            // so the next check tests the upper clamp.
            Phone.press(-4, 54, 54, 54, 54, 54);
            assertEquals("right stops at 6", 6, GameSettings.level);
            Phone.press(53);
            assertTrue("level 6 is locked", BattleCanvas.inMenu);
            // Seven leftward presses from 6 would go below 1, which tests the lower clamp.
            Phone.press(-3, 52, 52, 52, 52, 52, 52);
            assertEquals("left stops at 1", 1, GameSettings.level);
            Phone.press(53);
            assertFalse(BattleCanvas.inMenu);
            assertTrue(BattleCanvas.inIntro && BattleCanvas.showBriefing);
            assertTrue(Phone.canvas.battle.briefingLines.size() > 0);
      }
}
