/*
 * Checks the main menu and its pages on one phone started once for the class. Each test closes its
 * page, so the next test begins at subState 0. The cursor clamps at the last of the eight items
 * and scrolls a four-item window. The text pages close with # or -7. The sound page keeps
 * MenuScreen.volume, SoundManager.volume and GameSettings.soundOn in step, and the credits page in
 * steps of ten lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 3, 4 and 7: the main menu and its text and sound pages. */
public class MenuTest {
      @BeforeClass
      public static void startPhone() throws Exception {
            Phone.startAtMainMenu();
      }

      @Test
      public void job2_menuMovesScrollsAndOpens() {
            // Nine downward presses are more than the eight items allow, so the cursor stops at 7
            // and the window scrolls to show items 4 to 7.
            for (int i = 0; i < 9; i++) {
                  Phone.press(-2);
            }
            assertEquals(7, MenuScreen.menuIndex);
            assertEquals("items 4 to 7 are shown", 4, Phone.canvas.menu.scrollOffset);
            // Three presses of 50 and one of -1 move up four places, from 7 to 3, and item 3 fits
            // the first window, so the offset returns to 0.
            Phone.press(50, 50, 50, -1);
            assertEquals(3, MenuScreen.menuIndex);
            assertEquals(0, Phone.canvas.menu.scrollOffset);
            Phone.press(53);
            assertEquals("SOUNDS opens", 3, MenuScreen.subState);
            Phone.press(35);
            assertEquals(0, MenuScreen.subState);
      }

      @Test
      public void job3_instructionsAndControlsGoBackWithHash() {
            Phone.open(1);
            assertEquals(1, MenuScreen.subState);
            assertTrue(Phone.canvas.menu.instructionLines.size() > 3);
            Phone.press(35);
            assertEquals(0, MenuScreen.subState);
            Phone.open(2);
            assertEquals(2, MenuScreen.subState);
            Phone.press(-7);
            assertEquals(0, MenuScreen.subState);
      }

      @Test
      public void job4_volumeStepsAndMuteRow() {
            Phone.open(3);
            Phone.press(-3, 52);
            assertEquals(80, MenuScreen.volume);
            assertEquals(80, SoundManager.volume);
            Phone.press(54);
            assertEquals(90, SoundManager.volume);
            assertTrue("sound plays", GameSettings.soundOn);
            // -2 moves to the mute row and -5 mutes, which zeroes only SoundManager's volume; 53
            // unmutes and restores 90.
            Phone.press(-2, -5);
            assertFalse("Mute ON stops the sound", GameSettings.soundOn);
            assertEquals(0, SoundManager.volume);
            Phone.press(53);
            assertTrue(GameSettings.soundOn);
            assertEquals(90, SoundManager.volume);
            Phone.press(-1);
            // Ten steps down from 90 run past 0, so the volume clamps at 0, and 0 also turns the
            // sound off.
            for (int i = 0; i < 10; i++) {
                  Phone.press(52);
            }
            assertEquals(0, MenuScreen.volume);
            assertFalse("volume 0 silences", GameSettings.soundOn);
            Phone.press(54);
            assertTrue("a step up plays again", GameSettings.soundOn);
            assertEquals(10, SoundManager.volume);
            Phone.press(35);
            assertEquals(0, MenuScreen.subState);
            // This mutes, leaves the page, reopens it and unmutes, so the volume of 10 has to
            // survive closing the page.
            Phone.open(3);
            Phone.press(-2, -5, 35);
            Phone.open(3);
            Phone.press(-2, -5);
            assertEquals("unmuting after a visit to the menu restores the volume", 10, SoundManager.volume);
            Phone.press(35);
      }

      @Test
      public void job7_creditsPageDownAndUp() {
            Phone.open(6);
            // A page holds ten lines, so n lines give (n-1)/10 as the last index; 25 lines give
            // pages 0 to 2, and last+2 presses check the clamp.
            int last = (Phone.canvas.menu.creditLines.size() - 1) / 10;
            assertTrue(last > 0);
            for (int i = 0; i < last + 2; i++) {
                  Phone.press(-2);
            }
            assertEquals(last, MenuScreen.pageIndex);
            Phone.press(-1);
            assertEquals(last - 1, MenuScreen.pageIndex);
            Phone.press(35);
            assertEquals(0, MenuScreen.pageIndex);
      }
}
