import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Talks to the online score server at serverUrl, the JAD's Score-Server-URL, over HTTP. Mode 0
 * asks for the top ten (GET: up to ten lines "name|score", best first), hands them to
 * ScoreBoardView and then sets MenuScreen.scoreReady. Mode 1 sends MenuScreen.submittedName with
 * GameSettings.score (POST, body "name|score") and then shows the result page. Both end in their
 * flags whatever happens, so no page waits for ever.
 */
public final class ScoreFetchThread extends Thread {
      static String serverUrl;
      /** The text of the last answer, kept until the next run or reset(). */
      static StringBuffer reply = new StringBuffer();
      int mode;

      ScoreFetchThread(int mode) {
            this.mode = mode;
      }

      /** Clears the last answer. */
      static void reset() {
            reply.setLength(0);
      }

      public void run() {
            reset();
            if (mode == 0) {
                  ScoreBoardView.hallCount = request(HttpConnection.GET, null) ? parseTopTen() : -1;
                  MenuScreen.scoreReady = true;
            } else {
                  MenuScreen.submitSuccess = request(HttpConnection.POST,
                        MenuScreen.submittedName + "|" + GameSettings.score);
                  MenuScreen.submitDone = true;
                  MenuScreen.submitFlag = true;
                  MenuScreen.nameState = 2;
            }
      }

      /** Sends one request and keeps the answer in reply. False unless the server answered 200. */
      static boolean request(String method, String body) {
            HttpConnection c = null;
            try {
                  c = (HttpConnection) Connector.open(serverUrl);
                  c.setRequestMethod(method);
                  if (body != null) {
                        byte data[] = body.getBytes("UTF-8");
                        c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                        c.setRequestProperty("Content-Length", "" + data.length);
                        OutputStream out = c.openOutputStream();
                        out.write(data);
                        out.close();
                  }
                  if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                        return false;
                  }
                  InputStream in = c.openInputStream();
                  byte buffer[] = new byte[256];
                  int n;
                  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                  while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                  }
                  in.close();
                  reply.append(new String(bytes.toByteArray(), "UTF-8"));
                  return true;
            } catch (Exception e) {
                  System.out.println("ScoreFetchThread: " + serverUrl + " " + e);
                  return false;
            } finally {
                  try {
                        if (c != null) {
                              c.close();
                        }
                  } catch (Exception e) {
                  }
            }
      }

      /** Reads reply's lines into the hall of fame: their count, or -1 for a malformed line. */
      static int parseTopTen() {
            String text = reply.toString();
            int count = 0;
            int start = 0;
            while (start < text.length() && count < 10) {
                  int end = text.indexOf('\n', start);
                  if (end < 0) {
                        end = text.length();
                  }
                  String line = text.substring(start, end).trim();
                  start = end + 1;
                  if (line.length() == 0) {
                        continue;
                  }
                  int bar = line.lastIndexOf('|');
                  if (bar < 1) {
                        return -1;
                  }
                  try {
                        ScoreBoardView.hallScores[count] = Integer.parseInt(line.substring(bar + 1));
                  } catch (NumberFormatException e) {
                        return -1;
                  }
                  ScoreBoardView.hallNames[count++] = line.substring(0, bar);
            }
            return count;
      }
}
