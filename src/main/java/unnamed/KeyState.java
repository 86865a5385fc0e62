package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Keys pressed since the last frame, as the bits that PopupDialog reads: up 1, down 2, left 4,
 * right 8, fire 256, left soft key 512, right soft key 1024.
 */
public final class KeyState {
    public static final KeyState current = new KeyState();
    private int bits;

    public final boolean isDown(final int bit) {
        return (this.bits & bit) != 0;
    }

    public final void press(final int keyCode, final int gameAction) {
        if (keyCode == -6) {
            this.bits |= 512;
        }
        else if (keyCode == -7) {
            this.bits |= 1024;
        }
        else if (gameAction == Canvas.UP) {
            this.bits |= 1;
        }
        else if (gameAction == Canvas.DOWN) {
            this.bits |= 2;
        }
        else if (gameAction == Canvas.LEFT) {
            this.bits |= 4;
        }
        else if (gameAction == Canvas.RIGHT) {
            this.bits |= 8;
        }
        else if (gameAction == Canvas.FIRE) {
            this.bits |= 256;
        }
    }

    public final void clear() {
        this.bits = 0;
    }
}
