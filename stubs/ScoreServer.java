/*
 * Stand-in for the game's online score server, which is not part of this project and is not
 * rebuilt: it keeps the names and scores sent to it, in memory, and answers the top ten, on this
 * machine only. It speaks the form ScoreFetchThread uses:
 *   GET  /score                 -> 200, up to ten lines "name|score\n", best first
 *   POST /score, body name|score -> 200 "OK", or 400 when the body is not that form
 * Start it with: java stubs/ScoreServer.java [port]   (port 8765 by default, the JAD's address)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
      static final List<Object[]> scores = new ArrayList<>();

      public static void main(String[] args) throws IOException {
            int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/score", ScoreServer::handle);
            server.start();
            System.out.println("score server on http://localhost:" + port + "/score");
      }

      static void handle(HttpExchange ex) throws IOException {
            int status = 200;
            StringBuilder body = new StringBuilder();
            synchronized (scores) {
                  if ("POST".equals(ex.getRequestMethod())) {
                        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                        int bar = text.lastIndexOf('|');
                        try {
                              String name = text.substring(0, bar);
                              int score = Integer.parseInt(text.substring(bar + 1));
                              if (name.isEmpty() || name.indexOf('\n') >= 0) {
                                    throw new IllegalArgumentException(name);
                              }
                              int place = 0;
                              while (place < scores.size() && (Integer) scores.get(place)[1] >= score) {
                                    place++;
                              }
                              scores.add(place, new Object[] { name, score });
                              body.append("OK");
                        } catch (RuntimeException e) {
                              status = 400;
                              body.append("expected name|score");
                        }
                  } else if ("GET".equals(ex.getRequestMethod())) {
                        for (int i = 0; i < scores.size() && i < 10; i++) {
                              body.append(scores.get(i)[0]).append('|').append(scores.get(i)[1]).append('\n');
                        }
                  } else {
                        status = 405;
                  }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                  out.write(bytes);
            }
      }
}
