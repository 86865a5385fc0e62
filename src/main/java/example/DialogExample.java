/*
 * Runs a demo loop on its own thread: a job list with a header and one skip index, then a yes/no
 * question on the chosen job, then the answer shown for 2000 ms. Each step waits in waitForClose
 * until PopupDialog.active is false, so a dialog opens only after the previous one has closed.
 * startApp builds the SimsApp canvas and starts the loop only while SimsApp.app is null, and the
 * SimsApp constructor sets that field.
 */
package example;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import root.SimsApp;
import unnamed.PopupDialog;
import unnamed.UiLayout;

/**
 * Uses the dialogs as the game would: a list of jobs, a yes/no question on the chosen one, then the
 * answer for two seconds, over and over.
 */
public final class DialogExample extends MIDlet implements Runnable {
    private static final String[] jobs = { "Cook", "Gardener", "Painter", "Night guard at the old museum on the hill", "Writer" };

    protected final void startApp() {
        // Because SimsApp's constructor sets SimsApp.app, a second startApp after a pause builds
        // no second canvas and starts no second loop thread.
        if (SimsApp.app == null) {
            Display.getDisplay(this).setCurrent(new SimsApp());
            new Thread(this).start();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }

    public final void run() {
        final Vector skipIndices = new Vector();
        skipIndices.addElement(new Integer(2));
        while (true) {
            // A fresh Vector is built each round because the list constructor puts the header into
            // the items it is given.
            final Vector items = new Vector();
            for (int i = 0; i < DialogExample.jobs.length; ++i) {
                items.addElement(DialogExample.jobs[i]);
            }
            final PopupDialog list = new PopupDialog(items, skipIndices, "Choose a job", null, 1, Graphics.TOP | Graphics.LEFT, 0, true, true);
            PopupDialog.show(list, -1);
            this.waitForClose();
            // A negative result, such as the -1 that the right soft key gives, returns to the list
            // instead of asking the question.
            if (list.getResult() < 0) {
                continue;
            }
            // Type 2 is the yes/no dialog: its result is 1 for the left choice and 0 for the right
            // one.
            final PopupDialog question = PopupDialog.showMessage("Take the job " + DialogExample.jobs[list.getResult()] + "?", 2);
            this.waitForClose();
            // Type 0 is a plain message; the 2000 ms passed to show closes it without a key press.
            PopupDialog.show(PopupDialog.showMessage("Answer: " + question.getResult(), 0), 2000);
            this.waitForClose();
        }
    }

    /**
     * Polls instead of blocking, sleeping one refresh interval per check; an interrupt ends the
     * wait early.
     */
    private void waitForClose() {
        while (PopupDialog.active) {
            try {
                Thread.sleep(UiLayout.refreshInterval);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }
}
