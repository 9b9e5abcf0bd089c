/*
 * Image filter that makes each pixel gray by averaging its red, green and blue channels while
 * keeping alpha; one exact pixel value is kept, or made opaque white when the owner's disabled
 * color is white.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class GrayscaleFilter extends RGBImageFilter
{
   private final GrayedIcon owner;

   public GrayscaleFilter(GrayedIcon grayedIcon)
   {
      this.owner = grayedIcon;
   }

   public final int filterRGB(int x, int y, int rgb)
   {
      if (rgb == -2830136)
      {
         if (owner.disabledColor == Color.white)
            return -1;
         return -2830136;
      }
      int red = (rgb & 0xFF0000) >> 16;
      int green = (rgb & 0xFF00) >> 8;
      int blue = rgb & 0xFF;
      // The sum is at most 765, so dividing by 3 already stays within 255; 30+60+90 gives 60.
      int gray = red + green + blue;
      gray /= 3;
      gray = Math.min(255, gray);
      // keep the alpha channel, replace the color by its gray value
      return rgb & ~0xFFFFFF | gray << 16 | gray << 8 | gray;
   }
}
