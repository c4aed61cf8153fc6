/*
 * Reaches name entry once, with a score of 100, and tests multi-tap typing into the menu's
 * nameBuffer. Repeated taps of one key cycle a letter, and a different key or # commits it. Once
 * eight letters are in and the timer has run out, no further letter is added. The last test
 * renders the menu into a 240×320 image and counts green pixels where the Cancel(#) label is
 * drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Name entry's multi-tap rules at eight letters, and its labels. */
public class NameEntryTest {
      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startAtMainMenu();
            Phone.reachNameEntry(100);
      }

      @Test
      public void theEighthLetterCyclesAndThenStays() {
            StringBuffer name = Phone.canvas.menu.nameBuffer;
            name.setLength(0);
            // Keys 50 and 51 alternate, so each press commits the previous letter and starts a new
            // one, giving seven letters.
            Phone.press(50, 51, 50, 51, 50, 51, 50);
            assertEquals("adadada", name.toString());
            // The second tap of 57 cycles the eighth letter in place; after 25 ticks it is fixed,
            // so 51 adds nothing.
            Phone.press(57, 57);
            assertEquals("key 9 cycles the eighth letter", "adadadax", name.toString());
            Phone.ticks(25);
            Phone.press(51);
            assertEquals("a full name ignores keys once the timer has run out", "adadadax", name.toString());
      }

      @Test
      public void aDeletedLetterIsTypedAgainByTheSameKey() {
            StringBuffer name = Phone.canvas.menu.nameBuffer;
            name.setLength(0);
            // -8 deletes the pending a, and the next 50 starts a fresh a instead of cycling to b.
            Phone.press(50, -8, 50);
            assertEquals("a", name.toString());
            Phone.press(51, 50, 35, 50);
            assertEquals("# too ends the letter", "ada", name.toString());
      }

      @Test
      public void cancelLabelIsOnScreen() {
            Image screen = Image.createImage(240, 320);
            Phone.canvas.menu.render(screen.getGraphics());
            int rgb[] = new int[90 * 16];
            // Reads the 90×16 block from x 150 to 239 and y 304 to 319, and counts pixels of
            // exactly 0x00c800.
            screen.getRGB(rgb, 0, 90, 150, 304, 90, 16);
            int green = 0;
            for (int i = 0; i < rgb.length; i++) {
                  if ((rgb[i] & 0xffffff) == 0x00c800) {
                        green++;
                  }
            }
            assertTrue("Cancel(#) is drawn left of x 238", green > 20);
      }
}
