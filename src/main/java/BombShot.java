/**
 * A falling shield pickup. frame picks which of the five 24-px cells of the pickup sheet shows.
 */
public final class BombShot extends ShellShot {
      int frame;

      BombShot(BattleCanvas battle, int x, int y) {
            super(battle, x, y);
      }
}
