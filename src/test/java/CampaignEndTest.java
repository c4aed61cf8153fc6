/*
 * Ends campaigns, once by defeat and once by beating the level-6 boss, and checks where control
 * goes afterwards. The table's last entry chooses the path: thresholds[4] = score + 1 keeps the
 * score out of the table and leads to the main menu (sceneState 2), while thresholds[4] = 0 lets
 * any score of 0 or more in, which leads to name entry (sceneState 5).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 12: at the campaign's end a top-five score opens name entry, any other the main menu. */
public class CampaignEndTest {
      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startAtMainMenu();
      }

      @Before
      public void leaveNameEntry() {
            // A test can end in name entry, so 35 is pressed first to leave it.
            if (MenuScreen.sceneState == 5) {
                  Phone.press(35);
            }
      }

      @Test
      public void job12_defeatOpensNameEntryOrTheMenu() throws Exception {
            BattleCanvas battle = Phone.startBattle(1);
            // With no lives left, the next ticks show the defeat text, missionTexts[8] wrapped to
            // width 170.
            BattleCanvas.livesLeft = 0;
            Phone.waitFor("the defeat text", () -> BattleCanvas.missionLost);
            assertEquals(MenuScreen.drawWrapText(BattleCanvas.missionTexts[8], 170), battle.briefingLines);
            ScoreBoardView.thresholds[4] = GameSettings.score + 1;
            Phone.press(53);
            Phone.waitFor("the main menu", () -> !GameSettings.inGame);
            assertEquals("a score below the table goes to the menu", 2, MenuScreen.sceneState);
            // TankCanvas copies stateFlag into saveState when the battle hands control back, so a
            // 0 here shows that the defeat cleared stateFlag.
            assertEquals("the campaign has ended", 0, GameSettings.saveState);

            ScoreBoardView.thresholds[4] = 0;
            battle = Phone.startBattle(1);
            BattleCanvas.livesLeft = 0;
            Phone.waitFor("the defeat text", () -> BattleCanvas.missionLost);
            Phone.press(53);
            Phone.waitFor("name entry", () -> !GameSettings.inGame);
            assertEquals("a top-five score opens name entry", 5, MenuScreen.sceneState);
            assertEquals(0, MenuScreen.nameState);
      }

      @Test
      public void job12_beatingTheLastBossShowsTheVictoryText() throws Exception {
            BattleCanvas battle = Phone.startBattle(6);
            // timeLeft 1 brings the boss on at once. The hit counters are set to 15, 15 and 14, so
            // one more hit on the right weak point wins; enemyX = shell.x - 137 lines that point
            // up with each shell.
            battle.timeLeft = 1;
            Phone.waitFor("the boss", () -> battle.bossFight);
            battle.hitsAtA = 15;
            battle.hitsAtB = 15;
            battle.hitsAtC = 14;
            Phone.shootUntil("a shell to hit the right weak point", shell -> battle.enemyX = shell.x - 137,
                  () -> BattleCanvas.missionWon);
            assertEquals(MenuScreen.drawWrapText(BattleCanvas.missionTexts[7], 170), battle.briefingLines);
            ScoreBoardView.thresholds[4] = GameSettings.score + 1;
            Phone.press(53);
            Phone.waitFor("the main menu", () -> !GameSettings.inGame);
            assertEquals(2, MenuScreen.sceneState);
      }
}
