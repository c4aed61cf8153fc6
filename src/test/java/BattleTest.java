/*
 * Runs one level-1 battle, started once in startPhone and shared by all three tests, and checks
 * driving, shooting planes, enemy hits on the tank and the pause. Because the battle, score and
 * lives carry over between tests, each test first reads the values it compares against instead of
 * assuming fresh ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the battle's moves, shots, hits and lives, and its pause. */
public class BattleTest {
      static BattleCanvas battle;

      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startAtMainMenu();
            battle = Phone.startBattle(1);
      }

      /**
       * Records hitCountA, then keeps firing; before each check, plane A is moved so that tankX is
       * shell.x - 17, lining it up with the shell. The loop ends once the count changes.
       */
      static void shootPlaneA() {
            int hits = battle.hitCountA;
            Phone.shootUntil("a shell to hit plane A", shell -> battle.tankX = shell.x - 17, () -> battle.hitCountA != hits);
      }

      @Test
      public void job10_tankMovesFiresAndTwoHitsDestroyAPlane() {
            int x = battle.playerX;
            Phone.display().keyPressed(54);
            Phone.ticks(4);
            assertTrue("6 drives right", battle.playerX > x);
            // After release, two ticks let the motion already under way settle before x is
            // sampled, so the three ticks after that must leave it unchanged.
            Phone.display().keyReleased(54);
            Phone.ticks(2);
            x = battle.playerX;
            Phone.ticks(3);
            assertEquals("release stops the tank", x, battle.playerX);

            shootPlaneA();
            assertEquals(1, battle.hitCountA);
            assertTrue("a first hit blinks the plane", battle.fireFlagA);
            int score = GameSettings.score;
            int destroyed = BattleCanvas.enemiesDestroyed;
            // A type-4 plane makes the expected score gain a fixed 100.
            battle.tankTypeA = 4;
            shootPlaneA();
            // The score is compared only after enemiesDestroyed rises, which is when the explosion
            // has ended.
            Phone.waitFor("the explosion to end", () -> BattleCanvas.enemiesDestroyed > destroyed);
            assertEquals("a type-4 plane scores 100", score + 100, GameSettings.score);
      }

      @Test
      public void enemyShotsBlinkTheTankAndCostALifeAtItsLimit() {
            int lives = BattleCanvas.livesLeft;
            // Each enemy shot starts at the tank's x and at y 280, and waits until hitActive is
            // false so that it does not land during the previous blink. Only the maxTankHits-th
            // hit costs a life, and livesLeft drops once that explosion ends.
            for (int hit = 1; hit <= battle.maxTankHits; hit++) {
                  Phone.waitFor("the tank to be hittable", () -> !battle.hitActive);
                  battle.enemyShots.addElement(new ShellShot(battle, battle.playerX, 280));
                  Phone.waitFor("the shot to hit", () -> battle.hitActive);
                  if (hit < battle.maxTankHits) {
                        assertEquals("a hit below the limit only blinks", lives, BattleCanvas.livesLeft);
                  }
            }
            Phone.waitFor("the explosion to end", () -> !battle.hitActive);
            assertEquals(lives - 1, BattleCanvas.livesLeft);
      }

      @Test
      public void hashPausesAndResumes() {
            Phone.press(35);
            assertTrue(GameSettings.paused);
            // frameCounter stands still while paused and moves again after the second 35.
            int frame = battle.frameCounter;
            Phone.ticks(4);
            assertEquals("nothing moves while paused", frame, battle.frameCounter);
            Phone.press(35);
            assertFalse(GameSettings.paused);
            Phone.ticks(2);
            assertTrue(battle.frameCounter != frame);
      }
}
