/*
 * Walks a campaign from level 1 through level 2's boss: the timer ends level 1 and shows the next
 * briefing; on level 2 the timer brings on a boss instead, and 15 hits on its centre lead to level
 * 3's briefing and add 100 to the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The battle timer and the bosses: odd levels go to the next briefing, even ones to a boss. */
public class CampaignTest {
      static BattleCanvas battle;

      @Test
      public void timerEndsLevelOneThenLevelTwoTurnsIntoABossFight() throws Exception {
            Phone.startAtMainMenu();
            battle = Phone.startBattle(1);
            // A hit taken on level 1 makes tankHits nonzero, so the later check that the new
            // battle resets it to 0 means something.
            battle.enemyShots.addElement(new ShellShot(battle, battle.playerX, 280));
            Phone.waitFor("the shot to hit", () -> battle.hitActive);
            battle.timeLeft = 1;
            Phone.waitFor("the next briefing", () -> BattleCanvas.inIntro);
            assertEquals(2, GameSettings.level);
            assertTrue(BattleCanvas.showBriefing);
            Phone.press(53);
            assertFalse(BattleCanvas.inIntro);
            // A new battle starts its timer at 50.
            assertEquals("a new battle", 50, battle.timeLeft);
            assertEquals("a new battle clears the hits taken", 0, battle.tankHits);
            assertEquals(2, GameSettings.maxLevel);
            battle.timeLeft = 1;
            Phone.waitFor("the boss", () -> battle.bossFight);
            assertEquals(2, GameSettings.level);

            // hitsAtA 14 leaves one hit to reach 15; enemyX = shell.x - 85 lines the boss's centre
            // up with each shell.
            battle.hitsAtA = 14;
            int score = GameSettings.score;
            Phone.shootUntil("a shell to hit the centre", shell -> battle.enemyX = shell.x - 85, () -> battle.hitsAtA == 15);
            Phone.waitFor("the next briefing", () -> BattleCanvas.inIntro);
            assertEquals("15 hits on the centre beat the first boss", 3, GameSettings.level);
            assertEquals(score + 100, GameSettings.score);
      }
}
