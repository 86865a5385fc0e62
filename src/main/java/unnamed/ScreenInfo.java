package unnamed;

/**
 * The screen's size. SimsApp fills it from its canvas before PopupDialog or UiLayout loads, since
 * their static initialisers read it once.
 */
public final class ScreenInfo {
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    public static int bottomY;
    public static int footerBase;
}
