import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game's canvas full screen and starts its tick thread. The JAD's
 * Score-Server-URL names the online score server.
 */
public final class TankAttack extends MIDlet {
      TankCanvas canvas;

      protected void startApp() {
            if (canvas == null) {
                  ScoreFetchThread.serverUrl = getAppProperty("Score-Server-URL");
                  canvas = new TankCanvas(this);
                  Display.getDisplay(this).setCurrent(canvas);
                  new Thread(canvas).start();
            }
      }

      protected void pauseApp() {
      }

      protected void destroyApp(boolean unconditional) {
            if (canvas != null) {
                  canvas.running = false;
            }
            SoundManager.stopAll();
      }

      /** Ends the MIDlet, as the menus' EXIT asks. */
      final void exit() {
            destroyApp(true);
            notifyDestroyed();
      }
}
