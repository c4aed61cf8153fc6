import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the sound effects through MIDP's Player: effect 0 is the explosion. Effects play only
 * while GameSettings.soundOn is true. A phone, or a host, that cannot play is no fault: every
 * failure is caught and the game goes on silent.
 */
public final class SoundManager {
      static final String effectFiles[] = { "/sound/explosion.wav" };
      static Player effects[] = new Player[effectFiles.length];
      static int volume = 100;

      /** Loads the effects. An effect that cannot be loaded stays null and is skipped. */
      public static void init() {
            for (int i = 0; i < effects.length; i++) {
                  try {
                        effects[i] = Manager.createPlayer(
                              SoundManager.class.getResourceAsStream(effectFiles[i]), "audio/x-wav");
                        effects[i].realize();
                        effects[i].prefetch();
                  } catch (Exception e) {
                        effects[i] = null;
                        System.out.println("SoundManager: no sound " + effectFiles[i] + " " + e);
                  }
            }
            setVolume(volume);
      }

      public static void playEffect(int index) {
            if (!GameSettings.soundOn || effects[index] == null) {
                  return;
            }
            try {
                  effects[index].setMediaTime(0);
                  effects[index].start();
            } catch (Exception e) {
            }
      }

      public static void stopAll() {
            for (int i = 0; i < effects.length; i++) {
                  try {
                        if (effects[i] != null) {
                              effects[i].stop();
                        }
                  } catch (Exception e) {
                  }
            }
      }

      /** Stops what is playing, as the sound settings do when the sound is turned off. */
      public static void stop() {
            stopAll();
      }

      /** Sets the level, 0..100, of every effect. */
      public static void setVolume(int level) {
            volume = level;
            for (int i = 0; i < effects.length; i++) {
                  try {
                        if (effects[i] != null) {
                              ((VolumeControl) effects[i].getControl("VolumeControl")).setLevel(level);
                        }
                  } catch (Exception e) {
                  }
            }
      }
}
