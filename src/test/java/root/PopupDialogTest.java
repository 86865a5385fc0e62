/*
 * Drives PopupDialog on the MicroEmulator headless phone. Keys go in through SimsApp.keyPressed,
 * and SimsApp.frame advances one frame, which updates the current dialog and then clears the key
 * bits. startPhone builds the single SimsApp once, so ScreenInfo is filled before PopupDialog and
 * UiLayout read it. resetGameState clears screenState and the keys before each test, because both
 * are shared static state. The tests check results, placement, scrolling, timing and wrapping
 * through the dialog's public fields.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.KeyState;
import unnamed.PopupDialog;
import unnamed.ResourceUtil;
import unnamed.ScreenInfo;
import unnamed.UiLayout;

public final class PopupDialogTest {
    /**
     * Codes -1 to -5 reach KeyState through getGameAction; -6 and -7 are matched directly as the
     * soft keys.
     */
    private static final int upKey = -1;
    private static final int downKey = -2;
    private static final int leftKey = -3;
    private static final int rightKey = -4;
    private static final int fireKey = -5;
    private static final int leftSoftKey = -6;
    private static final int rightSoftKey = -7;
    /**
     * The trailing space keeps repeated copies as separate words when the text is split on spaces.
     */
    private static final String longText = "Many words here that will need many lines to fit in the box. ";

    @BeforeClass
    public static void startPhone() {
        // Starts the emulator only once per JVM, however many test classes run.
        if (SimsApp.app == null) {
            Headless.main(new String[] { "--appclassloader", "system" });
            new SimsApp();
        }
    }

    @Before
    public void resetGameState() {
        // screenState 9 moves dialogs up, so a value left over from one test would shift another
        // test's positions.
        SimsApp.app.screenState = 0;
        KeyState.current.clear();
    }

    /**
     * Records the key and then runs one frame, so the dialog sees the press exactly once before
     * the bits are cleared.
     */
    private static void press(final int keyCode) {
        SimsApp.app.keyPressed(keyCode);
        SimsApp.app.frame();
    }

    /**
     * Spends the frame on which a dialog appears, since no key is read on that frame.
     */
    private static PopupDialog shown(final PopupDialog dialog) {
        SimsApp.app.frame();
        return dialog;
    }

    private static String repeat(final String text, final int times) {
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < times; ++i) {
            buffer.append(text);
        }
        return buffer.toString();
    }

    @Test
    public void messageIsCentredAndConfirmOrCancelGivesItsResult() {
        final PopupDialog plain = PopupDialog.showMessage("Hello", 0);
        // Checks the centre through integer division, matching the way the position is derived
        // from the size.
        assertEquals(ScreenInfo.centerX, plain.posX + plain.width / 2);
        assertEquals(ScreenInfo.centerY, plain.posY + plain.height / 2);
        PopupDialogTest.shown(plain);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertFalse(PopupDialog.active);
        // Fire closes a type 0 message with the result -1.
        assertEquals(-1, plain.getResult());
        final PopupDialog ok = PopupDialogTest.shown(PopupDialog.showMessage("Hello", 1));
        PopupDialogTest.press(PopupDialogTest.leftSoftKey);
        assertEquals(1, ok.getResult());
        final PopupDialog cancelled = PopupDialogTest.shown(PopupDialog.showMessage("Hello", 1));
        PopupDialogTest.press(PopupDialogTest.rightSoftKey);
        assertFalse(PopupDialog.active);
        assertEquals(-1, cancelled.getResult());
    }

    @Test
    public void yesNoGivesOneForLeftAndZeroForRight() {
        final PopupDialog yes = PopupDialogTest.shown(PopupDialog.showMessage("Sure?", 2));
        // Pressing left first makes the expected 1 independent of which choice starts selected.
        PopupDialogTest.press(PopupDialogTest.leftKey);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertEquals(1, yes.getResult());
        final PopupDialog no = PopupDialogTest.shown(PopupDialog.showMessage("Sure?", 2));
        PopupDialogTest.press(PopupDialogTest.leftKey);
        PopupDialogTest.press(PopupDialogTest.rightKey);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertEquals(0, no.getResult());
    }

    @Test
    public void styledMessageClosesOnlyOnAnEnabledKey() {
        // Only fire closes this styled message; the right soft key leaves it open.
        final PopupDialog dialog = PopupDialogTest.shown(PopupDialog.showStyledMessage("Styled", 1, 2, false, true));
        PopupDialogTest.press(PopupDialogTest.rightSoftKey);
        assertTrue(PopupDialog.active);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertFalse(PopupDialog.active);
        assertEquals(1, dialog.getResult());
    }

    @Test
    public void listPassesOverSkippedItemsAndWrapsAround() {
        final Vector items = new Vector();
        items.addElement("One");
        items.addElement("Two is an item long enough to wrap");
        items.addElement("Three");
        items.addElement("Four");
        final Vector skipIndices = new Vector();
        skipIndices.addElement(new Integer(2));
        final PopupDialog list = new PopupDialog(items, skipIndices, "Header", null, 1, Graphics.TOP | Graphics.LEFT, 0, true, true);
        // Six lines means the header and four items, with the long second item wrapping onto a
        // second line.
        assertEquals(6, list.lines.size());
        PopupDialog.show(list, -1);
        PopupDialogTest.shown(list);
        PopupDialogTest.press(PopupDialogTest.downKey);
        PopupDialogTest.press(PopupDialogTest.downKey);
        assertEquals(3, list.selectedIndex);
        PopupDialogTest.press(PopupDialogTest.downKey);
        // Down and then up returns to the same item, so fire reports index 3.
        PopupDialogTest.press(PopupDialogTest.upKey);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertEquals(3, list.getResult());
        // The constructor put the header into items; without it, a start on skipped item 2 moves to 3.
        items.removeElementAt(0);
        assertEquals(3, new PopupDialog(items, skipIndices, 1, Graphics.TOP | Graphics.LEFT, 2, true, true).selectedIndex);
    }

    @Test
    public void longTextScrollsAndPaintKeepsTheOffsetInRange() {
        // Six copies give more lines than the box can show, which makes scrolling possible.
        final PopupDialog dialog = PopupDialogTest.shown(PopupDialog.showMessage(PopupDialogTest.repeat(PopupDialogTest.longText, 6), 0));
        PopupDialogTest.press(PopupDialogTest.downKey);
        assertEquals(1, dialog.scrollOffset);
        PopupDialogTest.press(PopupDialogTest.upKey);
        assertEquals(0, dialog.scrollOffset);
        // Pushes the offset past the end; paint is expected to pull it back inside the range.
        dialog.scrollOffset = dialog.lines.size();
        dialog.paint(Image.createImage(ScreenInfo.width, ScreenInfo.height).getGraphics());
        assertTrue(dialog.scrollOffset > 0 && dialog.scrollOffset < dialog.lines.size());
    }

    @Test
    public void timedDialogClosesByItself() throws InterruptedException {
        // A 100 ms lifetime: the frame right after show leaves the dialog open, and a frame 150 ms
        // later closes it.
        PopupDialog.show(new PopupDialog("Soon"), 100);
        SimsApp.app.frame();
        assertTrue(PopupDialog.active);
        Thread.sleep(150);
        SimsApp.app.frame();
        assertFalse(PopupDialog.active);
    }

    @Test
    public void positionedTextBoxKeepsItsPlaceOverflowsAndMakesRoomForItsImage() {
        // With true and TOP|LEFT, the box keeps the given corner exactly.
        final PopupDialog box = new PopupDialog("Placed", true, 10, 20, Graphics.TOP | Graphics.LEFT);
        assertEquals(10, box.posX);
        assertEquals(20, box.posY);
        final PopupDialog centred = new PopupDialog("Centred", false, 10, 20, Graphics.TOP | Graphics.HCENTER);
        // With HCENTER, textX lies half the width to the right of x, and setPosition recomputes
        // it.
        assertEquals(10 + centred.width / 2, centred.textX);
        centred.setPosition(30, 20);
        assertEquals(30 + centred.width / 2, centred.textX);
        // A fixed 100 by 30 box is too small for longText, so its lines overflow and must scroll.
        final PopupDialog fixed = new PopupDialog(null, PopupDialogTest.longText, false, 0, 0, 100, 30, 0, 0, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT, true, true);
        fixed.scrollOffset = fixed.lines.size();
        fixed.paint(Image.createImage(ScreenInfo.width, ScreenInfo.height).getGraphics());
        assertTrue(fixed.scrollOffset < fixed.lines.size());
        // The image's width is added to the 100 given, and updateText keeps that width.
        final PopupDialog pictured = new PopupDialog("/34796.png", "Text", false, 0, 0, 100, 0, 0, 0, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT, true, true);
        assertEquals(100 + ResourceUtil.loadImage("/34796.png", false).getWidth(), pictured.width);
        pictured.updateText("Other");
        assertEquals(100 + ResourceUtil.loadImage("/34796.png", false).getWidth(), pictured.width);
    }

    @Test
    public void noKeyIsReadOnTheFrameADialogAppears() {
        PopupDialog.showMessage("Hello", 0);
        // This first press falls on the frame the dialog appears, so the dialog stays open.
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertTrue(PopupDialog.active);
        PopupDialogTest.press(PopupDialogTest.fireKey);
        assertFalse(PopupDialog.active);
    }

    @Test
    public void layoutScalesToTheEmulatorScreen() {
        assertEquals(176, ScreenInfo.width);
        assertEquals(220, ScreenInfo.height);
        // UiLayout scales to the 220-pixel height: 100 * 220 / 208 is 105 in integer arithmetic.
        assertEquals(100 * 220 / 208, UiLayout.midY);
    }

    @Test
    public void screenStateNineRaisesACentredDialog() {
        final int centredY = PopupDialog.showMessage("Hello", 0).posY;
        SimsApp.app.screenState = 9;
        // On screenState 9 a centred dialog sits 21 pixels higher.
        assertEquals(centredY - 21, PopupDialog.showMessage("Hello", 0).posY);
    }

    @Test
    public void splitKeepsSeparatorsAndWrappingBreaksOnlyWhereNeeded() {
        // The pieces are "one ", "two ", "\n " and "three"; the newline stays at the start of its
        // own piece.
        final Vector pieces = ResourceUtil.split("one two \n three", ' ');
        assertEquals(4, pieces.size());
        assertEquals("two ", pieces.elementAt(1));
        assertEquals("\n ", pieces.elementAt(2));
        assertEquals("three", pieces.elementAt(3));
        assertEquals(1, PopupDialog.showMessage("Short text", 0).lines.size());
        final PopupDialog broken = PopupDialog.showMessage("First \n " + PopupDialogTest.longText, 0);
        // The newline forces a break after "First ", although the text would otherwise fit on more
        // of that line.
        assertEquals("First ", broken.lines.elementAt(0));
    }

    @Test
    public void phoneKeysSetTheirBits() {
        final int[] keyCodes = { PopupDialogTest.upKey, PopupDialogTest.downKey, PopupDialogTest.leftKey, PopupDialogTest.rightKey, PopupDialogTest.fireKey, PopupDialogTest.leftSoftKey, PopupDialogTest.rightSoftKey };
        final int[] bits = { 1, 2, 4, 8, 256, 512, 1024 };
        for (int i = 0; i < keyCodes.length; ++i) {
            SimsApp.app.keyPressed(keyCodes[i]);
            assertTrue(KeyState.current.isDown(bits[i]));
            // The complement mask checks that the key set no other bit.
            assertFalse(KeyState.current.isDown(~bits[i]));
            KeyState.current.clear();
        }
    }
}
