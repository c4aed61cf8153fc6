/*
 * Plays level 3 as one battle shared by all three tests, adding shots straight into the battle's
 * vectors. A MissileShot at the player's x at y 280 ends with a nuke caught, and a BombShot ends
 * with the shield ring up. An enemy ShellShot beside the tank is then removed without a hit. The
 * last test cuts timeLeft to 1 to finish the level and checks that level 4 rolls a nuke again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** From level 3: shield pickups and nukes fall, and fire/5 spends a nuke. */
public class PickupTest {
      static BattleCanvas battle;

      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startAtMainMenu();
            battle = Phone.startBattle(3);
      }

      @Test
      public void aCaughtNukeIsSpentByFireAndDestroysThePlanesOnScreen() {
            battle.missiles.addElement(new MissileShot(battle, battle.playerX, 280));
            Phone.waitFor("the nuke to be caught", () -> BattleCanvas.nukesCollected == 1);
            // The counts are sampled before key 53 spends the nuke, so the wait below can only
            // pass on new kills.
            int destroyed = BattleCanvas.enemiesDestroyed;
            int score = GameSettings.score;
            battle.tankX = 100;
            Phone.press(53);
            assertEquals(0, BattleCanvas.nukesCollected);
            Phone.waitFor("the planes on screen to explode", () -> BattleCanvas.enemiesDestroyed > destroyed);
            assertTrue(GameSettings.score > score);
      }

      @Test
      public void aShieldPickupRaisesTheRingThatAbsorbsShots() {
            // Waiting for any earlier hit to end means a hit seen later can only come from this
            // shot.
            Phone.waitFor("the tank to be hittable", () -> !battle.hitActive);
            battle.bombs.addElement(new BombShot(battle, battle.playerX, 280));
            Phone.waitFor("the ring", () -> battle.shieldOn);
            ShellShot shot = new ShellShot(battle, battle.playerX + 20, 260);
            battle.enemyShots.addElement(shot);
            Phone.waitFor("the ring to absorb the shot", () -> !battle.enemyShots.contains(shot));
            assertFalse("the tank was not hit", battle.hitActive);
      }

      @Test
      public void everyBattleStartsTheNukeScheduleAfresh() {
            // nukeTime 15 and timeLeft 1 end level 3 at once; after the briefing, timeLeft 45
            // gives level 4 time to set a drop flag of its own.
            battle.nukeTime = 15;
            battle.timeLeft = 1;
            Phone.waitFor("the next briefing", () -> BattleCanvas.inIntro);
            Phone.press(53);
            assertEquals(4, GameSettings.level);
            battle.timeLeft = 45;
            Phone.waitFor("the first nuke to be rolled", () -> battle.nukeDropA || battle.nukeDropB || battle.nukeDropC);
      }
}
