/*
 * Thin static wrappers over the Image size queries and Graphics.drawImage; SpriteSheet takes its
 * frame size from imageHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
    public static final int imageWidth(final Image image) {
        return image.getWidth();
    }

    public static final int imageHeight(final Image image) {
        return image.getHeight();
    }

    public static final void drawImage(final Graphics graphics, final Image image, final int x, final int y, final int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }
}
