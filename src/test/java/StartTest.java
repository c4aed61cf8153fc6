import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
            Phone.ticks(5);
            assertEquals("the title waits for fire", 1, MenuScreen.sceneState);
            Phone.press(-5);
            assertEquals(2, MenuScreen.sceneState);
            assertEquals(0, MenuScreen.subState);
      }
}
