import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host inside the test's JVM, as the JAD starts it,
 * and presses its keys. Each test class gets a JVM of its own, since the game's state is static.
 */
final class Phone {
      static TankAttack midlet;
      static TankCanvas canvas;
      static Path home;
      static Process server;
      static int serverPort;

      /** Starts the MIDlet with a record store under a new home, the JAD pointing at serverPort. */
      static void start() throws Exception {
            start(Files.createTempDirectory("phone"));
      }

      static void start(Path phoneHome) throws Exception {
            home = phoneHome;
            if (serverPort == 0) {
                  try (ServerSocket s = new ServerSocket(0)) {
                        serverPort = s.getLocalPort();
                  }
            }
            System.setProperty("user.home", home.toString());
            String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/TankAttack.jad")), StandardCharsets.UTF_8)
                  .replaceAll("Score-Server-URL: .*", "Score-Server-URL: http://localhost:" + serverPort + "/score");
            Path jadFile = home.resolve("TankAttack.jad");
            Files.write(jadFile, jad.getBytes(StandardCharsets.UTF_8));
            Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                  "--rms", "file", "--propertiesjad", jadFile.toString(), "TankAttack" });
            waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof TankAttack
                  && ((TankAttack) MIDletBridge.getCurrentMIDlet()).canvas != null);
            midlet = (TankAttack) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.canvas;
      }

      /** Starts the MIDlet and goes past the loading and title screens to the main menu. */
      static void startAtMainMenu() throws Exception {
            start();
            waitFor("the title screen", () -> MenuScreen.sceneState == 1);
            press(53);
            waitFor("the main menu", () -> MenuScreen.sceneState == 2);
      }

      /** From the main menu: START, the map's level, its briefing and the loader, into battle. */
      static BattleCanvas startBattle(int level) {
            open(0);
            waitFor("the level map", () -> GameSettings.inGame && BattleCanvas.inMenu);
            GameSettings.maxLevel = Math.max(GameSettings.maxLevel, level);
            while (GameSettings.level < level) {
                  press(54);
            }
            press(53, 53);
            waitFor("the battle", () -> BattleCanvas.gameRunning);
            return canvas.battle;
      }

      /** Plays a campaign with the given score to its defeat, which opens name entry. */
      static void reachNameEntry(int score) {
            startBattle(1);
            GameSettings.score = score;
            BattleCanvas.livesLeft = 0;
            waitFor("the defeat text", () -> BattleCanvas.missionLost);
            press(53);
            waitFor("name entry", () -> MenuScreen.sceneState == 5 && !GameSettings.inGame);
      }

      /** Types a name by multi-tap: each string is the digit keys for one letter. */
      static void type(String... letters) {
            for (String letter : letters) {
                  for (char key : letter.toCharArray()) {
                        press(key);
                  }
                  waitFor("the multi-tap timer", () -> MenuScreen.blinkTimer == 0);
            }
      }

      /** Run in a JVM of its own: starts the MIDlet on the record store under args[0] and prints its top-five table. */
      public static void main(String[] args) throws Exception {
            start(Paths.get(args[0]));
            waitFor("the title screen", () -> MenuScreen.sceneState == 1);
            for (int i = 0; i < 5; i++) {
                  System.out.println("TOP " + ScoreBoardView.names[i] + " " + ScoreBoardView.thresholds[i]);
            }
            System.exit(0);
      }

      /**
       * Fires, and fires again whenever no shell is in the air, until done: while a shell flies,
       * aim moves the target under it.
       */
      static void shootUntil(String what, Consumer<BattleCanvas.EnemyShell> aim, BooleanSupplier done) {
            BattleCanvas b = canvas.battle;
            waitFor(what, () -> {
                  if (b.shells.size() > 0) {
                        aim.accept((BattleCanvas.EnemyShell) b.shells.elementAt(0));
                  } else if (b.hitFrame == 0 && !b.hitActive && b.fireCooldown == 4) {
                        display().keyPressed(50);
                        display().keyReleased(50);
                  }
                  return done.getAsBoolean();
            });
      }

      static DisplayAccess display() {
            return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
      }

      static void press(int... keys) {
            for (int key : keys) {
                  display().keyPressed(key);
                  display().keyReleased(key);
            }
            ticks(2);
      }

      /** Selects main-menu item i from the top of the menu and opens it. */
      static void open(int item) {
            for (int i = 0; i < 8; i++) {
                  press(50);
            }
            for (int i = 0; i < item; i++) {
                  press(56);
            }
            press(53);
      }

      static void ticks(int n) {
            try {
                  Thread.sleep(n * TankCanvas.TICK_MS + 20);
            } catch (InterruptedException e) {
                  throw new RuntimeException(e);
            }
      }

      static void waitFor(String what, BooleanSupplier done) {
            long end = System.currentTimeMillis() + 15000;
            while (!done.getAsBoolean()) {
                  if (System.currentTimeMillis() > end) {
                        throw new AssertionError("timed out waiting for " + what);
                  }
                  ticks(0);
            }
      }

      /** Starts stubs/ScoreServer.java on serverPort. */
      static void startServer() throws Exception {
            if (serverPort == 0) {
                  try (ServerSocket s = new ServerSocket(0)) {
                        serverPort = s.getLocalPort();
                  }
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            server = new ProcessBuilder(java, "stubs/ScoreServer.java", "" + serverPort).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line = out.readLine();
            if (line == null || !line.startsWith("score server on")) {
                  throw new AssertionError("the score server did not start: " + line);
            }
      }

      static void stopServer() throws Exception {
            if (server != null) {
                  server.destroy();
                  server.waitFor();
                  server = null;
            }
      }
}
