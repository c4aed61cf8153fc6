import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 8: EXIT asks first; NO(#) returns to the menu and YES(*) ends the MIDlet. */
public class ExitTest {
      @Test
      public void job8_exitAsksThenEnds() throws Exception {
            Phone.startAtMainMenu();
            Phone.open(7);
            assertEquals(7, MenuScreen.subState);
            Phone.press(35);
            assertEquals("NO returns", 0, MenuScreen.subState);
            Phone.open(7);
            Phone.press(42);
            Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
            assertTrue(!Phone.canvas.running);
      }
}
