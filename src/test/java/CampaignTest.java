import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The battle timer and the bosses: odd levels go to the next briefing, even ones to a boss. */
public class CampaignTest {
      static BattleCanvas battle;

      static void fireAtBoss(int weakPointX) {
            waitForShot(() -> battle.enemyX = ((BattleCanvas.EnemyShell) battle.shells.elementAt(0)).x - weakPointX);
      }

      static void waitForShot(Runnable aim) {
            int hits = battle.hitsAtA + battle.hitsAtB + battle.hitsAtC;
            Phone.waitFor("a shell to hit the boss", () -> {
                  if (battle.shells.size() > 0) {
                        aim.run();
                  } else if (battle.shieldFrame == 0 && !battle.shieldActive && battle.fireCooldown == 4) {
                        Phone.display().keyPressed(50);
                        Phone.display().keyReleased(50);
                  }
                  return battle.hitsAtA + battle.hitsAtB + battle.hitsAtC != hits || !BattleCanvas.gameRunning;
            });
      }

      @Test
      public void timerEndsLevelOneThenLevelTwoTurnsIntoABossFight() throws Exception {
            Phone.startAtMainMenu();
            battle = Phone.startBattle(1);
            battle.timeLeft = 1;
            Phone.waitFor("the next briefing", () -> BattleCanvas.inIntro);
            assertEquals(2, GameSettings.level);
            assertTrue(BattleCanvas.showBriefing);
            Phone.press(53);
            assertFalse(BattleCanvas.inIntro);
            assertEquals("a new battle", 50, battle.timeLeft);
            assertEquals(2, GameSettings.maxLevel);
            battle.timeLeft = 1;
            Phone.waitFor("the boss", () -> battle.bonusActive);
            assertEquals(2, GameSettings.level);

            battle.hitsAtA = 14;
            int score = GameSettings.score;
            fireAtBoss(85);
            Phone.waitFor("the next briefing", () -> BattleCanvas.inIntro);
            assertEquals("15 hits on the centre beat the first boss", 3, GameSettings.level);
            assertEquals(score + 100, GameSettings.score);
      }
}
