/**
 * A shot that BattleCanvas moves and draws by its x and y: the planes' and the bosses' shots in
 * enemyShots, and the base of the falling pickups.
 */
public class ShellShot {
      int x;
      int y;

      ShellShot(BattleCanvas battle, int x, int y) {
            this.x = x;
            this.y = y;
      }
}
