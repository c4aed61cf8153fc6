import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas that runs the game, one tick about every 50 ms. MenuScreen has the
 * screen and the keys until it sets GameSettings.pendingAction to 1; BattleCanvas then has them
 * until it sets GameSettings.battleControl back to 0. Each tick paints one frame of whichever
 * has control, and that frame also advances its state.
 */
public final class TankCanvas extends Canvas implements Runnable {
      static final int TICK_MS = 50;
      TankAttack midlet;
      MenuScreen menu;
      BattleCanvas battle;
      volatile boolean running = true;

      TankCanvas(TankAttack midlet) {
            this.midlet = midlet;
            setFullScreenMode(true);
            try {
                  GameSettings.backgroundImage = Image.createImage("/menutext/background.png");
            } catch (Exception e) {
                  System.out.println("no background image " + e);
            }
            menu = new MenuScreen();
            battle = new BattleCanvas();
      }

      public void run() {
            while (running) {
                  long start = System.currentTimeMillis();
                  handOver();
                  if (!running) {
                        return;
                  }
                  repaint();
                  serviceRepaints();
                  long rest = TICK_MS - (System.currentTimeMillis() - start);
                  try {
                        Thread.sleep(rest > 5 ? rest : 5);
                  } catch (InterruptedException e) {
                  }
            }
      }

      /** Acts on the flags that MenuScreen and BattleCanvas set to pass control. */
      final void handOver() {
            if (GameSettings.pendingAction == 1) {
                  GameSettings.pendingAction = 0;
                  if (BattleCanvas.restartRequested) {
                        BattleCanvas.inMenu = true;
                        BattleCanvas.restartRequested = false;
                  }
                  GameSettings.inGame = true;
                  GameSettings.battleControl = 1;
            } else if (GameSettings.pendingAction == 2) {
                  GameSettings.pendingAction = 0;
                  running = false;
                  midlet.exit();
            } else if (GameSettings.inGame && GameSettings.battleControl == 0) {
                  GameSettings.inGame = false;
                  GameSettings.saveState = GameSettings.stateFlag;
            }
      }

      protected void paint(Graphics g) {
            if (GameSettings.inGame) {
                  battle.drawFrame(g);
            } else {
                  menu.render(g);
            }
      }

      protected void keyPressed(int keyCode) {
            if (GameSettings.inGame) {
                  battle.handleKey(keyCode);
            } else {
                  menu.handleKey(keyCode);
            }
      }

      protected void keyReleased(int keyCode) {
            if (GameSettings.inGame) {
                  battle.handleKeyRelease(keyCode);
            }
      }
}
