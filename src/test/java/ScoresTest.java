/*
 * Runs the score flows against the local server from stubs/ScoreServer.java on Phone.serverPort,
 * which is the address the MIDlet's JAD is given. Most tests reach name entry by losing a battle
 * with a chosen score, type a name by multi-tap, and use * or # to send it or keep it local.
 * Results are checked in ScoreBoardView's tables, in the server's GET reply, and in a second JVM
 * that reads the same record store. Two tests call ScoreBoardView.submit and
 * ScoreFetchThread.parseTopTen directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 5, 6 and 13: the local top five, the hall of fame and submitting a name. */
public class ScoresTest {
      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startServer();
            Phone.startAtMainMenu();
      }

      @AfterClass
      public static void stopServer() throws Exception {
            Phone.stopServer();
      }

      @Before
      public void serverUpAndMainMenu() throws Exception {
            if (Phone.server == null) {
                  Phone.startServer();
            }
            for (int i = 0; i < 10 && (MenuScreen.sceneState != 2 || MenuScreen.subState != 0); i++) {
                  Phone.press(MenuScreen.sceneState == 5 && MenuScreen.nameState > 1 ? 42 : 35);
            }
      }

      /**
       * Returns the server's GET /score reply, one name|score line per entry, in the server's
       * order.
       */
      static String serverTopTen() throws Exception {
            StringBuilder text = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                  new URL("http://localhost:" + Phone.serverPort + "/score").openStream()))) {
                  for (String line; (line = in.readLine()) != null;) {
                        text.append(line).append('\n');
                  }
            }
            return text.toString();
      }

      /**
       * After typing, * fixes the name and nameState becomes 1, where * sends the score and #
       * keeps it local only.
       */
      static void submitName(int score, String... letters) {
            Phone.reachNameEntry(score);
            Phone.type(letters);
            Phone.press(42);
            assertEquals(1, MenuScreen.nameState);
      }

      @Test
      public void job13_typedNameIsKeptLocallyAndSubmitted() throws Exception {
            Phone.reachNameEntry(1200);
            // Typing gives b, o, a and d; # then deletes d and -8 deletes a, leaving bo.
            Phone.type("22", "666", "2", "3");
            Phone.press(35, -8);
            assertEquals("'#' and Backspace delete", "bo", Phone.canvas.menu.nameBuffer.toString());
            Phone.type("22");
            Phone.press(42);
            assertEquals("bob", MenuScreen.submittedName);
            // The second * sends the score; the wait needs both the result page and submitDone
            // because the reply arrives after the key.
            Phone.press(42);
            Phone.waitFor("the result page", () -> MenuScreen.nameState > 1 && MenuScreen.submitDone);
            assertTrue("Score successfully submitted.", MenuScreen.submitSuccess);
            assertEquals("bob", ScoreBoardView.names[0]);
            assertEquals(1200, ScoreBoardView.thresholds[0]);
            assertTrue(serverTopTen().contains("bob|1200\n"));
            Phone.press(42);
            assertEquals("Ok(*) returns to the menu", 2, MenuScreen.sceneState);
            assertEquals(0, MenuScreen.subState);
      }

      @Test
      public void job13_noKeepsTheNameLocallyOnly() throws Exception {
            submitName(900, "2", "6", "999");
            Phone.press(35);
            assertEquals(2, MenuScreen.sceneState);
            assertTrue(java.util.Arrays.asList(ScoreBoardView.names).contains("amy"));
            assertFalse(serverTopTen().contains("amy"));
      }

      @Test
      public void job13_unreachableServerOffersTryAgain() throws Exception {
            // With the server stopped the send fails; # on the failure page tries again once the
            // server is back.
            Phone.stopServer();
            submitName(700, "8", "666", "66");
            Phone.press(42);
            Phone.waitFor("the result page", () -> MenuScreen.nameState > 1 && MenuScreen.submitDone);
            assertFalse("Score not submitted", MenuScreen.submitSuccess);
            Phone.startServer();
            Phone.press(35);
            Phone.waitFor("the second try", () -> MenuScreen.submitDone && MenuScreen.submitSuccess);
            assertTrue(serverTopTen().contains("ton|700\n"));
            Phone.press(42);
            assertEquals(2, MenuScreen.sceneState);
      }

      @Test
      public void job6_hallOfFameListsTheServersTopTenOrFails() throws Exception {
            submitName(500, "33", "44", "9");
            Phone.press(42);
            Phone.waitFor("the result page", () -> MenuScreen.submitDone && MenuScreen.submitSuccess);
            Phone.press(42);
            Phone.open(5);
            assertEquals(5, MenuScreen.subState);
            // * on the hall-of-fame page sends the request; scoreReady marks the reply parsed, and
            // the first entry must equal the server's first line.
            Phone.press(42);
            assertTrue(MenuScreen.scoreRequested);
            Phone.waitFor("the scores", () -> MenuScreen.scoreReady);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < ScoreBoardView.hallCount; i++) {
                  names.add(ScoreBoardView.hallNames[i] + "|" + ScoreBoardView.hallScores[i]);
            }
            assertTrue(names.toString(), names.contains("ehw|500"));
            assertEquals(serverTopTen().split("\n")[0], names.get(0));
            Phone.press(35);
            assertFalse("Back clears the request", MenuScreen.scoreRequested || MenuScreen.scoreReady);

            // With the server down the request still finishes, and hallCount -1 records the
            // failure.
            Phone.stopServer();
            Phone.open(5);
            Phone.press(42);
            Phone.waitFor("the failure message", () -> MenuScreen.scoreReady);
            assertEquals(-1, ScoreBoardView.hallCount);
            Phone.press(35);
      }

      @Test
      public void job5_topScoreTableOutlivesTheMidlet() throws Exception {
            submitName(300, "777", "2", "6");
            Phone.press(35);
            Phone.open(4);
            assertEquals(4, MenuScreen.subState);
            Phone.press(35);
            // A second JVM runs Phone.main on the same home, so it reads the record store this run
            // wrote, and its TOP lines must equal this table.
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process run = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                  "Phone", Phone.home.toString()).redirectErrorStream(true).start();
            StringBuilder table = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(run.getInputStream()))) {
                  for (String line; (line = in.readLine()) != null;) {
                        if (line.startsWith("TOP ")) {
                              table.append(line.substring(4)).append('\n');
                        }
                  }
            }
            run.waitFor();
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                  expected.append(ScoreBoardView.names[i]).append(' ').append(ScoreBoardView.thresholds[i]).append('\n');
            }
            assertTrue(table.toString(), table.toString().contains("ram 300"));
            assertEquals(expected.toString(), table.toString());
      }

      @Test
      public void submitPutsTheScoreInItsPlaceAheadOfEqualScoresAndDropsTheSixth() {
            int saved = GameSettings.score;
            // 300 goes in ahead of the existing 300 and pushes 100 out; 50 is below all five, so
            // the second submit changes nothing.
            int table[] = { 500, 400, 300, 200, 100 };
            for (int i = 0; i < 5; i++) {
                  ScoreBoardView.thresholds[i] = table[i];
                  ScoreBoardView.names[i] = "n" + table[i];
            }
            GameSettings.score = 300;
            ScoreBoardView.submit("new", 0);
            GameSettings.score = 50;
            ScoreBoardView.submit("low", 0);
            GameSettings.score = saved;
            assertEquals("[500, 400, 300, 300, 200]", java.util.Arrays.toString(ScoreBoardView.thresholds));
            assertEquals("[n500, n400, new, n300, n200]", java.util.Arrays.toString(ScoreBoardView.names));
      }

      @Test
      public void aMalformedTopTenCountsAsAFailure() {
            ScoreFetchThread.reset();
            // The blank line is skipped and the last line needs no newline, so two entries parse.
            // A score that is not a number, an empty name or a missing | each make the whole reply
            // -1.
            ScoreFetchThread.reply.append("amy|700\n\nbob|600");
            assertEquals(2, ScoreFetchThread.parseTopTen());
            assertEquals("bob", ScoreBoardView.hallNames[1]);
            String bad[] = { "amy|700\nbob|six\n", "|700\n", "amy 700\n" };
            for (int i = 0; i < bad.length; i++) {
                  ScoreFetchThread.reset();
                  ScoreFetchThread.reply.append(bad[i]);
                  assertEquals(bad[i], -1, ScoreFetchThread.parseTopTen());
            }
      }
}
