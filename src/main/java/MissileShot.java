/**
 * A falling nuke pickup. A tank that catches it adds one to BattleCanvas.nukesCollected.
 */
public final class MissileShot extends ShellShot {
      MissileShot(BattleCanvas battle, int x, int y) {
            super(battle, x, y);
      }
}
