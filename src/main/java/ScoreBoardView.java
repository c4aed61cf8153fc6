import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The local top-five table, kept in a record store so that it lasts across runs, and the hall of
 * fame that ScoreFetchThread brings from the score server.
 */
public final class ScoreBoardView {
      static final String STORE = "TankAttackTopScore";
      /** The five best scores, best first. A campaign's score that reaches thresholds[4] enters. */
      public static int thresholds[] = new int[5];
      static String names[] = { "---", "---", "---", "---", "---" };
      /** The hall of fame's names and scores, best first; hallCount is -1 after a failure. */
      static String hallNames[] = new String[10];
      static int hallScores[] = new int[10];
      static int hallCount = -1;

      /** Reads the table from the record store. A store that can't be read leaves it empty. */
      public static void init() {
            try {
                  RecordStore rs = RecordStore.openRecordStore(STORE, true);
                  try {
                        if (rs.getNumRecords() > 0) {
                              DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                              for (int i = 0; i < 5; i++) {
                                    names[i] = in.readUTF();
                                    thresholds[i] = in.readInt();
                              }
                        }
                  } finally {
                        rs.closeRecordStore();
                  }
            } catch (Exception e) {
                  System.out.println("ScoreBoardView: can't read " + STORE + " " + e);
            }
      }

      /**
       * Puts GameSettings.score with name into the table, ahead of equal scores, drops the sixth
       * and stores the table. A score below all five changes nothing. mode is
       * GameSettings.scoreMode.
       */
      public static void submit(String name, int mode) {
            int place = 0;
            while (place < 5 && thresholds[place] > GameSettings.score) {
                  place++;
            }
            if (place == 5) {
                  return;
            }
            for (int i = 4; i > place; i--) {
                  names[i] = names[i - 1];
                  thresholds[i] = thresholds[i - 1];
            }
            names[place] = name;
            thresholds[place] = GameSettings.score;
            try {
                  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                  DataOutputStream out = new DataOutputStream(bytes);
                  for (int i = 0; i < 5; i++) {
                        out.writeUTF(names[i]);
                        out.writeInt(thresholds[i]);
                  }
                  byte data[] = bytes.toByteArray();
                  RecordStore rs = RecordStore.openRecordStore(STORE, true);
                  try {
                        if (rs.getNumRecords() == 0) {
                              rs.addRecord(data, 0, data.length);
                        } else {
                              rs.setRecord(1, data, 0, data.length);
                        }
                  } finally {
                        rs.closeRecordStore();
                  }
            } catch (Exception e) {
                  System.out.println("ScoreBoardView: can't store " + STORE + " " + e);
            }
      }

      /** The TOP SCORE page's table, in the caller's font and colour. */
      public static void drawScores(Graphics g) {
            drawRows(g, names, thresholds, 5, 120, 25);
      }

      /** The HALL OF FAME page once the fetch has ended: the top ten, or why there is none. */
      public static void drawStatus(Graphics g) {
            if (hallCount < 0) {
                  g.drawString("Could not get the scores.", 120, 150, Graphics.TOP | Graphics.HCENTER);
                  g.drawString("Please try again later.", 120, 170, Graphics.TOP | Graphics.HCENTER);
            } else if (hallCount == 0) {
                  g.drawString("No scores yet.", 120, 150, Graphics.TOP | Graphics.HCENTER);
            } else {
                  drawRows(g, hallNames, hallScores, hallCount, 95, 18);
            }
      }

      static void drawRows(Graphics g, String rowNames[], int rowScores[], int count, int top, int step) {
            for (int i = 0; i < count; i++) {
                  g.drawString((i + 1) + ". " + rowNames[i], 30, top + i * step, Graphics.TOP | Graphics.LEFT);
                  g.drawString("" + rowScores[i], 210, top + i * step, Graphics.TOP | Graphics.RIGHT);
            }
      }
}
