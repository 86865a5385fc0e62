/*
 * Holds shared layout values computed once at class initialization, most scaled from a 176 by 208
 * pixel reference to the ScreenInfo size. Width-based values divide by 176 and height-based ones
 * by 208, multiplying first so integer truncation happens once. They read ScreenInfo only at
 * initialization, so later changes to it are not followed.
 */
package unnamed;

public final class UiLayout {
    public static long refreshInterval;
    public static int barHeight;
    public static int buttonWidth;
    public static int cellHeight;
    public static int gapSmall;
    public static int labelOffsetY;
    public static int listBottom;
    public static int listWidth;
    public static int iconSize;
    public static int rowPadding;
    public static int rightEdge;
    public static int edgeInset;
    public static int edgeInsetY;
    public static int bottomMargin;
    public static int scrollOffsetX;
    public static int headerY;
    public static int leftOffset;
    public static int tallHeight;
    public static int shortHeight;
    public static int columnX;
    public static int columnWidth;
    public static int midY;
    public static int lowerY;
    public static int smallY;
    /**
     * Pixel adjustments that PopupDialog adds to the top and bottom scroll arrow positions of list
     * dialogs.
     */
    public static int listUpArrowOffset;
    public static int listDownArrowOffset;
    public static int panelY;
    public static int panelHeight;
    public static int panelBottom;
    public static int cornerSize;
    public static int thumbY;
    public static int gapLarge;
    public static int strokeWidth;
    public static int footerY;
    public static int rowHeight;
    public static int textOffsetX;
    public static int textOffsetY;
    public static int progressWidth;
    public static int minWidth;
    public static int tinyGap;
    public static int maxRows;
    /**
     * Distance right and down of the black shadow PopupDialog draws under each text line.
     */
    public static int shadowOffset;
    public static int topOffset;
    public static byte[] scratch;
    
    static {
        UiLayout.refreshInterval = 35L;
        // A 320 pixel high screen gives 24 * 320 / 208 = 36, minus 2 = 34.
        UiLayout.barHeight = 24 * ScreenInfo.height / 208 - 2;
        UiLayout.buttonWidth = 40;
        UiLayout.cellHeight = 40 * ScreenInfo.height / 208 + 0;
        UiLayout.gapSmall = 20 * ScreenInfo.height / 208 + 0;
        UiLayout.labelOffsetY = 20 * ScreenInfo.height / 208 - 3;
        UiLayout.listBottom = 180 * ScreenInfo.height / 208 - 3;
        // Scales the height above a 16-pixel bottom margin by the width ratio, then adds 35.
        UiLayout.listWidth = (ScreenInfo.bottomY - 16) * ScreenInfo.width / 176 + 35;
        // Can be negative: at height 208 it is 8 - 10 = -2.
        UiLayout.iconSize = 8 * ScreenInfo.height / 208 - 10;
        UiLayout.rowPadding = 10;
        UiLayout.rightEdge = ScreenInfo.width - 5 + 0;
        UiLayout.edgeInset = 8;
        UiLayout.edgeInsetY = 8;
        UiLayout.bottomMargin = ScreenInfo.bottomY - 16;
        UiLayout.scrollOffsetX = -16;
        UiLayout.headerY = 24 * ScreenInfo.height / 208 + 8;
        UiLayout.leftOffset = -8;
        UiLayout.tallHeight = 48;
        UiLayout.shortHeight = 24;
        UiLayout.columnX = 20 * ScreenInfo.width / 176 + 0;
        UiLayout.columnWidth = 140 * ScreenInfo.width / 176 + 0;
        UiLayout.midY = 100 * ScreenInfo.height / 208 + 0;
        UiLayout.lowerY = 168 * ScreenInfo.height / 208 - 15;
        UiLayout.smallY = 60 * ScreenInfo.height / 208 + 0;
        UiLayout.listUpArrowOffset = 0;
        UiLayout.listDownArrowOffset = 1;
        UiLayout.panelY = 110 * ScreenInfo.height / 208 - 10;
        UiLayout.panelHeight = 176 * ScreenInfo.height / 208 + 2;
        UiLayout.panelBottom = 110 * ScreenInfo.height / 208 + 10;
        UiLayout.cornerSize = 8;
        UiLayout.thumbY = 100 * ScreenInfo.height / 208 + 10;
        UiLayout.strokeWidth = 15;
        UiLayout.gapLarge = 2;
        UiLayout.footerY = ScreenInfo.footerBase - 12;
        UiLayout.rowHeight = 40 * ScreenInfo.height / 208 + 0;
        UiLayout.textOffsetX = 0;
        UiLayout.textOffsetY = 0;
        UiLayout.progressWidth = 150 * ScreenInfo.height / 208 + 0;
        UiLayout.minWidth = 40;
        UiLayout.tinyGap = 4;
        UiLayout.maxRows = 196;
        UiLayout.shadowOffset = 1;
        UiLayout.topOffset = -46;
        UiLayout.scratch = new byte[1];
    }
}
