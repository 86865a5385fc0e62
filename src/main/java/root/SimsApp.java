package root;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.KeyState;
import unnamed.PopupDialog;
import unnamed.ScreenInfo;
import unnamed.UiLayout;

/**
 * The game's canvas: it joins the dialogs to the phone, handing them its size, its keys and a
 * frame loop. The game state fields are read by the dialogs; nothing here sets them.
 */
public final class SimsApp extends Canvas implements Runnable {
    public static SimsApp app;
    public int screenState;
    public int inputMode;
    public int platformId;
    private boolean shown;

    public SimsApp() {
        SimsApp.app = this;
        this.setFullScreenMode(true);
        ScreenInfo.width = this.getWidth();
        ScreenInfo.height = this.getHeight();
        ScreenInfo.centerX = ScreenInfo.width / 2;
        ScreenInfo.centerY = ScreenInfo.height / 2;
        ScreenInfo.bottomY = ScreenInfo.height;
        ScreenInfo.footerBase = ScreenInfo.height;
        PopupDialog.initSprites();
    }

    /**
     * Reads the keys pressed since the last frame, then forgets them, so that a press counts once.
     */
    public final synchronized void frame() {
        PopupDialog.updateCurrent();
        KeyState.current.clear();
    }

    public final void run() {
        while (this.shown) {
            this.frame();
            this.repaint();
            try {
                Thread.sleep(UiLayout.refreshInterval);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final synchronized void keyPressed(final int keyCode) {
        KeyState.current.press(keyCode, this.getGameAction(keyCode));
    }

    protected final void showNotify() {
        this.shown = true;
        new Thread(this).start();
    }

    protected final void hideNotify() {
        this.shown = false;
    }

    protected final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        PopupDialog.paintCurrent(graphics);
    }
}
