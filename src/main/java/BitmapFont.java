import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a glyph sheet. Glyph i is the character chars[i]; its cell lies at (xPos[i],
 * yPos[i]) in the sheet, widths[i] wide and heights[i] tall. Each glyph is drawn by clipping to
 * its cell and drawing the whole sheet shifted by the cell's offset, then the next glyph follows
 * widths[i] + spacing to the right. A character the sheet lacks, such as a space, advances half a
 * line height without drawing.
 */
public final class BitmapFont {
      Image sheet;
      int lineHeight;
      byte chars[];
      byte widths[];
      byte heights[];
      int xPos[];
      int yPos[];
      int spacing;

      /**
       * lineHeight places the text by its vertical anchor. The eighth argument, 62 at both
       * callers, is not needed for drawing. screenWidth and screenHeight are the 240 × 320 screen
       * the text is laid out on.
       */
      public BitmapFont(String path, byte lineHeight, byte chars[], byte widths[],
            byte heights[], int xPos[], int yPos[], byte reserved, byte spacing,
            int screenWidth, int screenHeight) {
            try {
                  sheet = Image.createImage(path);
            } catch (Exception e) {
                  System.out.println("BitmapFont: no sheet " + path + " " + e);
            }
            this.lineHeight = lineHeight;
            this.chars = chars;
            this.widths = widths;
            this.heights = heights;
            this.xPos = xPos;
            this.yPos = yPos;
            this.spacing = spacing;
      }

      final int glyphIndex(char c) {
            for (int i = 0; i < chars.length; i++) {
                  if (chars[i] == c) {
                        return i;
                  }
            }
            return -1;
      }

      /** How far glyph i moves the pen; -1 is a character the sheet lacks. */
      final int advance(int i) {
            return (i < 0 ? lineHeight / 2 : widths[i]) + spacing;
      }

      public final int stringWidth(String text) {
            int w = 0;
            for (int i = 0; i < text.length(); i++) {
                  w += advance(glyphIndex(text.charAt(i)));
            }
            return text.length() > 0 ? w - spacing : 0;
      }

      /**
       * Draws text at (x, y) placed by the Graphics anchor bits: HCENTER or RIGHT against x, and
       * BOTTOM (taken before VCENTER) or VCENTER against y; the default is TOP | LEFT. The clip
       * is left as it was found. The last argument is true at every caller.
       */
      public final void drawText(Graphics g, String text, int x, int y, int anchor,
            boolean flag) {
            if ((anchor & Graphics.HCENTER) != 0) {
                  x -= stringWidth(text) / 2;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                  x -= stringWidth(text);
            }
            if ((anchor & Graphics.BOTTOM) != 0) {
                  y -= lineHeight;
            } else if ((anchor & Graphics.VCENTER) != 0) {
                  y -= lineHeight / 2;
            }
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            for (int n = 0; n < text.length(); n++) {
                  int i = glyphIndex(text.charAt(n));
                  if (i >= 0 && sheet != null) {
                        g.clipRect(x, y, widths[i], heights[i]);
                        g.drawImage(sheet, x - xPos[i], y - yPos[i], Graphics.TOP | Graphics.LEFT);
                        g.setClip(clipX, clipY, clipW, clipH);
                  }
                  x += advance(i);
            }
      }
}
