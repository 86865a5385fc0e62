package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sheet N is the PNG resource /N.png: one row of square frames as tall as the image.
 */
public final class SpriteSheet {
    private final Image image;
    private final int size;

    public SpriteSheet(final int resourceId, final int unusedOffset, final boolean unusedFlag) {
        this.image = ResourceUtil.loadImage("/" + resourceId + ".png", false);
        // Frames are squares whose side is the image height, so an image 16 pixels high holding 4
        // frames is 64 wide.
        this.size = ImageUtil.imageHeight(this.image);
    }

    /**
     * The frame argument is not read, because every frame has the same size.
     */
    public final int frameSize(final int frame) {
        return this.size;
    }

    public final int frameWidth(final int frame) {
        return this.size;
    }

    public final void drawSprite(final Graphics graphics, final int frame, final int x, final int y, final boolean unusedFlag, final int anchor) {
        // Cuts frame n out of the strip at x = n * size; with size 16, frame 3 starts at x 48.
        graphics.drawRegion(this.image, frame * this.size, 0, this.size, this.size, Sprite.TRANS_NONE, x, y, anchor);
    }
}
