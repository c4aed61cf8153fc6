/*
 * Starts the MIDlet without going past the title and checks start-up. The canvas is 240×320, the
 * loader reaches introStep 20 by the title, and the images and credit lines are loaded. The title
 * waits five ticks until -5 opens the main menu. The second test draws with the menu's bitmap font
 * into an off-screen image and checks anchoring, width and that the clip is kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: the MIDlet opens full screen, loads step by step, and the title waits for fire. */
public class StartTest {
      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.start();
      }

      @Test
      public void job1_loadsStepByStepThenTitleWaitsForFire() {
            assertEquals(240, Phone.canvas.getWidth());
            assertEquals(320, Phone.canvas.getHeight());
            Phone.waitFor("the title screen", () -> MenuScreen.sceneState == 1);
            assertEquals(20, Phone.canvas.menu.introStep);
            assertNotNull(GameSettings.arrowDownImage);
            assertNotNull(MenuScreen.panel02Image);
            assertNotNull(MenuScreen.arrowFocusImage);
            assertTrue(Phone.canvas.menu.creditLines.size() > 10);
            // Five ticks with no key must leave the title showing.
            Phone.ticks(5);
            assertEquals("the title waits for fire", 1, MenuScreen.sceneState);
            Phone.press(-5);
            assertEquals(2, MenuScreen.sceneState);
            assertEquals(0, MenuScreen.subState);
      }

      @Test
      public void bitmapFontPlacesTextByItsAnchorAndKeepsTheClip() {
            Image screen = Image.createImage(240, 320);
            Graphics g = screen.getGraphics();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            g.setClip(10, 10, 200, 200);
            // A, B and C are 8 wide, and the space advances half the 8-px line: 28 px in all.
            MenuScreen.menuFont.drawText(g, "AB C", 120, 100, Graphics.HCENTER | Graphics.BOTTOM, true);
            assertEquals(10, g.getClipX());
            assertEquals(200, g.getClipHeight());
            int row[] = new int[40];
            // Row y 95 from x 100 to 139: 28 px centred on 120 run from 106 to 133, so A and B
            // fill 106 to 121, the space leaves 122 to 125 dark, and C fills 126 to 133.
            screen.getRGB(row, 0, 40, 100, 95, 40, 1);
            String drawn = "";
            for (int i = 0; i < row.length; i++) {
                  drawn += (row[i] & 0xffffff) == 0 ? "." : "#";
            }
            assertEquals("......################....########......", drawn);
            // With BOTTOM at y 100 the 8-px line covers y 92 to 99, so the pixel at y 91 stays
            // black.
            screen.getRGB(row, 0, 1, 110, 91, 1, 1);
            assertEquals("the line ends at y 100", 0, row[0] & 0xffffff);
      }
}
