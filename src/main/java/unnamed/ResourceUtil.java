package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceUtil {
    /**
     * Returns null where the path names no image.
     */
    public static final Image loadImage(final String path, final boolean unusedFlag) {
        try {
            return Image.createImage(path);
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * Each piece keeps its trailing separator, so that joining the pieces gives the text back.
     */
    public static final Vector split(final String text, final char separator) {
        final Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            pieces.addElement(text.substring(start, end + 1));
            start = end + 1;
        }
        if (start < text.length()) {
            pieces.addElement(text.substring(start));
        }
        return pieces;
    }
}
