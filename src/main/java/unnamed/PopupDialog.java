/*
 * Builds, lays out, draws and drives one modal popup: wrapped text (type 0), text with one icon
 * row (type 1), a two-choice toggle (type 2) or a selectable list (type 3). Constructors wrap text
 * into lines through wrapText, then measure and layout size the box and center it on screen, and
 * paint and drawContent render it with optional border tiles, image, scroll arrows and per-line
 * colors. The static show, updateCurrent and paintCurrent share one current dialog, its active
 * flag and an expiry time, so the game loop calls show once, then updateCurrent and paintCurrent
 * each frame until active turns false and getResult can be read. initSprites must run before any
 * constructor that applies style 1, because applyStyle then reads the border sheet it loads.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.SimsApp;

public final class PopupDialog {
    public static final Font largeFont;
    public static final Font smallFont;
    public static final Font defaultFont;
    /**
     * Screen-relative limits set in the static block; reset copies them into width and height, so
     * every wrapped dialog starts from them.
     */
    public static final int maxWidth;
    public static int maxHeight;
    /**
     * The single dialog that updateCurrent and paintCurrent act on; active gates both and is
     * cleared by a closing key or by the timeout.
     */
    public static PopupDialog current;
    public static boolean active;
    public static boolean initialized;
    public static SpriteSheet iconSheet;
    private static SpriteSheet borderSheet;
    /**
     * Absolute time in milliseconds at which updateCurrent clears active, or -1 for no timeout.
     */
    private static long expireTime;
    public String imagePath;
    public Font font;
    public boolean visible;
    public boolean fitHeight;
    public int posX;
    public int posY;
    /**
     * X given to drawString when the anchor has HCENTER: relative to the box for framed styles,
     * since paint translates to posX, posY, and a screen x for style 0.
     */
    public int textX;
    public int width;
    public int height;
    public int textColor;
    public int backColor;
    public int lineGap;
    /**
     * 0 plain text, 1 adds an icon row, 2 adds a pair of toggle icons, 3 is a list; it also picks
     * what getResult returns.
     */
    public int type;
    /**
     * For lists this is an item index, not a line index; header lines map to -1 in itemIndices and
     * so never match it.
     */
    public int selectedIndex;
    public int previousIndex;
    /**
     * Wrapped display lines; wrapText clears and refills this vector on each call.
     */
    public Vector lines;
    /**
     * skipIndices holds Integer item indices that list navigation passes over and drawContent
     * draws in their own color; itemIndices holds, for each entry in lines, the item it came from.
     */
    private Vector skipIndices;
    private Vector itemIndices;
    private Image image;
    private String text;
    /**
     * Set when the text needs more height than the box; it turns on the scroll arrows and line
     * scrolling.
     */
    private boolean overflow;
    private boolean toggled;
    /**
     * True after a closing key other than 1024; until then getResult returns -1.
     */
    private boolean submitted;
    private boolean hasImage;
    private boolean firstFrame;
    private boolean softKeyEnabled;
    private boolean navKeyEnabled;
    private int styleId;
    /**
     * Index of the first drawn line; drawContent clamps it to 0 through lines.size() minus the
     * visible line count on each paint.
     */
    public int scrollOffset;
    /**
     * Number of list items without the header; list navigation wraps at this bound.
     */
    private int itemCount;
    private int headerLineCount;
    /**
     * Inner margin on each side; style 1 sets it to the border tile size.
     */
    private int padding;
    private int anchor;

    /**
     * applyStyle(1) sets padding before setText, because both the wrap width and the box height
     * depend on it.
     */
    public PopupDialog(String text) {
        this.fitHeight = true;
        this.lines = new Vector();
        this.itemIndices = new Vector();
        this.text = "";
        this.firstFrame = true;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        this.softKeyEnabled = true;
        this.navKeyEnabled = true;
        this.applyStyle(1);
        this.setText(text);
    }

    /**
     * As the one-argument constructor, but key 1024 closes only with softKeyEnabled and keys 256
     * and 512 only with navKeyEnabled.
     */
    public PopupDialog(String text, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        this.fitHeight = true;
        this.lines = new Vector();
        this.itemIndices = new Vector();
        this.text = "";
        this.firstFrame = true;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        this.softKeyEnabled = softKeyEnabled;
        this.navKeyEnabled = navKeyEnabled;
        this.applyStyle(1);
        this.setText(text);
    }

    /**
     * List dialog with no skipped items, header or image.
     */
    public PopupDialog(final Vector items, final int style, final int anchor, final int selectedIndex, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        this(items, null, null, null, style, anchor, selectedIndex, softKeyEnabled, navKeyEnabled);
    }

    public PopupDialog(final Vector items, final Vector skipIndices, final int style, final int anchor, final int selectedIndex, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        this(items, skipIndices, null, null, style, anchor, selectedIndex, softKeyEnabled, navKeyEnabled);
    }

    /**
     * Builds a type 3 list: each item, and an optional header placed first, is wrapped into lines,
     * and itemIndices records each line's item so an item that wraps is highlighted on all its
     * lines.
     */
    public PopupDialog(final Vector items, final Vector skipIndices, final String header, final Image image, final int style, final int anchor, final int selectedIndex, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        this.fitHeight = true;
        this.lines = new Vector();
        this.itemIndices = new Vector();
        this.text = "";
        this.firstFrame = true;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        this.selectedIndex = selectedIndex;
        this.softKeyEnabled = softKeyEnabled;
        this.navKeyEnabled = navKeyEnabled;
        // reset sets width to maxWidth and the font before wrapping; padding is still 0 here, so
        // items wrap at the full maxWidth.
        this.reset();
        boolean hasHeader = false;
        if (header != null) {
            hasHeader = true;
            // The header is inserted into the caller's vector at index 0, so that vector grows by
            // one.
            items.insertElementAt(header, 0);
        }
        this.lines = new Vector();
        final Vector dest = new Vector();
        final Enumeration elements = items.elements();
        int i = 0;
        while (elements.hasMoreElements()) {
            this.wrapText((String)elements.nextElement(), this.width);
            final Enumeration lineElements = this.lines.elements();
            while (lineElements.hasMoreElements()) {
                dest.addElement(lineElements.nextElement());
                // Header lines get -1; header "Pick" with items "A" and a "B" that wraps in two
                // give lines Pick, A, B1, B2 with indices -1, 0, 1, 1 and headerLineCount 1.
                this.itemIndices.addElement(new Integer(i - ((hasHeader) ? 1 : 0)));
                if (hasHeader && i == 0) {
                    ++this.headerLineCount;
                }
            }
            ++i;
        }
        // wrapText reuses this.lines, so the collected lines are swapped in only after every item
        // is wrapped.
        this.lines = dest;
        this.itemCount = items.size() - ((hasHeader) ? 1 : 0);
        // Moves the start selection forward past skipped items, wrapping to 0, and stops if it
        // comes back round; with 3 items, skip {1, 2} and start 1 it goes to 2, then 0. If every
        // item is skipped the selection stays at the start.
        int candidate = this.selectedIndex;
        while (skipIndices != null && skipIndices.contains(new Integer(candidate))) {
            ++candidate;
            if (candidate >= this.itemCount) {
                candidate = 0;
            }
            if (candidate == this.selectedIndex) {
                break;
            }
        }
        this.selectedIndex = candidate;
        // The style is applied after wrapping, so its padding affects layout but not the wrap
        // width.
        this.applyStyle(style);
        this.type = 3;
        this.visible = true;
        // Provisional position; layout below recenters the box on screen.
        this.posX = this.padding;
        this.posY = this.padding;
        this.image = image;
        this.hasImage = (image != null);
        this.skipIndices = skipIndices;
        this.anchor = anchor;
        this.layout();
    }

    /**
     * Label at a given point, built by the full constructor with width ScreenInfo.bottomY, height
     * 0 so the height fits the text, zero gap and padding, and fixed colors.
     */
    public PopupDialog(final String text, final boolean framed, final int posX, final int posY, final int anchor) {
        this(null, text, framed, posX, posY, ScreenInfo.bottomY, 0, 0, 0, 0xFBED05, 0x093687, anchor, true, true);
    }

    public PopupDialog(final String text, final boolean framed, final int posX, final int posY, final int textColor, final int anchor) {
        this(null, text, framed, posX, posY, ScreenInfo.bottomY, 0, 0, 0, textColor, 0x093687, anchor, true, true);
    }

    /**
     * Places a label at an explicit position and size without calling layout, so it is not
     * centered. A nonzero height is kept and longer text scrolls; zero lets measure fit the
     * height. framed only sets styleId 1 without applyStyle, so padding stays as passed.
     */
    public PopupDialog(final String imagePath, final String text, final boolean framed, final int posX, final int posY, final int width, final int height, final int lineGap, final int padding, final int textColor, final int backColor, final int anchor, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        this.fitHeight = true;
        this.lines = new Vector();
        this.itemIndices = new Vector();
        this.text = "";
        this.firstFrame = true;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        this.softKeyEnabled = softKeyEnabled;
        this.navKeyEnabled = navKeyEnabled;
        this.text = text;
        if (height != 0) {
            this.fitHeight = false;
        }
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.textColor = textColor;
        this.font = PopupDialog.defaultFont;
        this.backColor = backColor;
        this.lineGap = lineGap;
        this.padding = padding;
        this.imagePath = imagePath;
        this.anchor = anchor;
        if (framed) {
            this.styleId = 1;
        }
        this.measure();
        // With HCENTER, framed text centers at width / 2 inside the translated box and unframed
        // text at posX + width / 2 on screen; posX 10 and width 100 give 50 framed and 60
        // unframed.
        if ((anchor & Graphics.HCENTER) != 0) {
            this.textX = (framed) ? (this.width / 2) : (this.posX + this.width / 2);
        }
        else {
            this.textX = this.posX;
        }
    }

    public final void layout() {
        this.width = this.padding * 2;
        int width = this.width;
        if (this.image != null) {
            width += ImageUtil.imageWidth(this.image);
        }
        for (int i = 0; i < this.lines.size(); ++i) {
            final int lineWidth = width + this.font.stringWidth(this.lines.elementAt(i).toString());
            if (this.width < lineWidth) {
                this.width = lineWidth;
            }
        }
        final int minHeight = (this.image != null) ? (ImageUtil.imageHeight(this.image) + this.padding * 2) : (this.padding * 2);
        int contentHeight = this.lines.size() * (this.font.getHeight() + this.lineGap) + this.padding * 2;
        switch (this.type) {
            case 1:
            case 2: {
                contentHeight += PopupDialog.iconSheet.frameSize(11);
                break;
            }
        }
        if (contentHeight < minHeight) {
            contentHeight = minHeight;
        }
        if (this.height > contentHeight) {
            this.height = contentHeight;
        }
        this.posX = ScreenInfo.centerX - this.width / 2;
        this.posY = ScreenInfo.centerY - this.height / 2;
        // Screen states 9 and 10 lift the dialog 21 pixels; a top that ends up negative is then
        // set to 8.
        if (SimsApp.app.screenState == 9 || SimsApp.app.screenState == 10) {
            this.posY -= 21;
        }
        if (this.posY < 0) {
            this.posY = 8;
        }
        // Recomputed because the center and width have just changed.
        if ((this.anchor & Graphics.HCENTER) != 0) {
            if (this.styleId != 0) {
                this.textX = this.width / 2;
            }
            else {
                this.textX = ScreenInfo.centerX;
            }
        }
        else {
            this.textX = this.posX;
        }
    }

    public final void setPosition(final int posX, final int posY) {
        // Unframed dialogs keep their text x on the screen, so it moves with them.
        if (this.styleId == 0) {
            this.textX += posX - this.posX;
        }
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Returns -1 until the dialog is submitted, and also for type 0, which has no case. Type 1
     * gives 1, type 2 gives 1 or 0 from toggled, and type 3 gives the selected item index, header
     * excluded.
     */
    public final int getResult() {
        if (this.submitted) {
            switch (this.type) {
                case 1:
                    return 1;
                case 2: {
                    if (this.toggled) {
                        return 1;
                    }
                    return 0;
                }
                case 3:
                    return this.selectedIndex;
            }
        }
        return -1;
    }

    /**
     * reset restores size, font and color defaults before measure wraps and layout centers, so an
     * earlier position or fixed height is lost.
     */
    public final void setText(final String text) {
        this.text = text;
        this.reset();
        this.measure();
        this.layout();
    }

    /**
     * Rewraps new text in place, keeping position, font and width; it does not call layout, so the
     * box is not recentered or refit to the new lines.
     */
    public final void updateText(final String text) {
        this.text = text;
        // measure() adds the image width again, so the width it was added to is restored first.
        if (this.hasImage) {
            this.width -= ImageUtil.imageWidth(this.image);
        }
        this.measure();
    }

    /**
     * Wraps text at width minus both paddings and derives height from the wrapped height. With
     * fitHeight the height becomes that value capped at maxHeight, and hitting the cap sets
     * overflow; with a fixed height, overflow is set when the text is taller. Padding 8, font
     * height 14, lineGap 2 and three lines give 16 + 3 * 16 = 64.
     */
    public final void measure() {
        this.hasImage = false;
        // Taken before the image width is added below, so an image widens the box instead of
        // narrowing the text.
        final int textWidth = this.width - this.padding * 2;
        // A set image path reloads the image on every measure call.
        if (this.imagePath != null && this.imagePath.length() > 0) {
            this.image = ResourceUtil.loadImage(this.imagePath, false);
        }
        if (this.image != null) {
            this.hasImage = true;
            this.width += ImageUtil.imageWidth(this.image);
        }
        int textHeight = this.wrapText(this.text, textWidth);
        switch (this.type) {
            case 1:
            case 2: {
                textHeight += PopupDialog.iconSheet.frameSize(11);
                break;
            }
        }
        if (this.fitHeight) {
            if (textHeight <= PopupDialog.maxHeight) {
                this.height = textHeight;
            }
            else {
                this.height = PopupDialog.maxHeight;
                this.overflow = true;
            }
        }
        if (this.height < textHeight) {
            this.overflow = true;
        }
    }

    /**
     * Leaves padding, backColor, styleId, type, text and the line vectors untouched.
     */
    public final void reset() {
        this.posX = 0;
        this.posY = 0;
        this.fitHeight = true;
        this.lineGap = 0;
        this.width = PopupDialog.maxWidth;
        this.height = PopupDialog.maxHeight;
        this.textColor = 0xFFFFFF;
        this.font = PopupDialog.defaultFont;
    }

    /**
     * Framed styles draw relative to the box, so the origin moves to posX, posY and is restored
     * afterwards; style 0 draws at posX, posY directly.
     */
    public final void paint(Graphics graphics) {
        if (this.styleId != 0) {
            graphics.translate(this.posX, this.posY);
        }
        this.drawContent(graphics);
        if (this.styleId != 0) {
            graphics.translate(-this.posX, -this.posY);
        }
    }

    /**
     * Style 1 uses the border tile size as padding and needs borderSheet loaded; style 2 fills the
     * screen inset by the current padding; any other value draws no background.
     */
    private void applyStyle(final int styleId) {
        this.styleId = styleId;
        switch (styleId) {
            case 1: {
                this.padding = PopupDialog.borderSheet.frameSize(0);
                this.backColor = 0x6B79C6;
                break;
            }
            case 2: {
                this.posX = this.padding;
                this.posY = this.padding;
                this.backColor = 0x093687;
                this.width = ScreenInfo.width - this.padding * 2;
                this.height = ScreenInfo.height - this.padding * 2;
                break;
            }
            default: {
                this.backColor = 0x093687;
                break;
            }
        }
    }

    /**
     * Reads KeyState.current once per frame. Keys 1 and 2 step the list selection back and forward
     * with wraparound and scroll overflowing text one line; keys 4 and 8 set and clear the type 2
     * choice; keys 256, 512 and 1024 close the dialog.
     */
    private void handleInput() {
        if (!this.visible) {
            return;
        }
        final KeyState current = KeyState.current;
        int selectedIndex = this.selectedIndex;
        int count;
        // Lists wrap over items; other types bound scrolling by line count.
        if (this.type == 3) {
            count = this.itemCount;
        }
        else {
            count = this.lines.size();
        }
        // If the current selection is a skipped item, it first moves forward to the next
        // selectable one, so the key steps below start from a valid item.
        if (this.type == 3 && this.skipIndices != null && this.skipIndices.contains(new Integer(selectedIndex))) {
            do {
                if (++selectedIndex >= count) {
                    selectedIndex = 0;
                }
            } while (this.skipIndices.contains(new Integer(selectedIndex)) && selectedIndex != this.selectedIndex);
        }
        if (current.isDown(1)) {
            if (this.overflow && this.scrollOffset > 0) {
                --this.scrollOffset;
            }
            if (this.type == 3) {
                // Each step stops on a non-skipped item or on return to the original selection, so
                // an all-skipped list cannot loop forever.
                do {
                    if (--selectedIndex < 0) {
                        selectedIndex = count - 1;
                    }
                } while (this.skipIndices != null && this.skipIndices.contains(new Integer(selectedIndex)) && selectedIndex != this.selectedIndex);
            }
        }
        else if (current.isDown(2)) {
            // drawContent clamps this to the real maximum on the next paint.
            if (this.overflow && this.scrollOffset < count) {
                ++this.scrollOffset;
            }
            if (this.type == 3) {
                do {
                    if (++selectedIndex >= count) {
                        selectedIndex = 0;
                    }
                } while (this.skipIndices != null && this.skipIndices.contains(new Integer(selectedIndex)) && selectedIndex != this.selectedIndex);
            }
        }
        // previousIndex changes only when the selection actually moves.
        if (selectedIndex != this.selectedIndex) {
            this.previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
        }
        switch (this.type) {
            case 2: {
                if (current.isDown(8)) {
                    this.toggled = false;
                }
                if (current.isDown(4)) {
                    this.toggled = true;
                }
            }
            // falls through to the confirm/cancel handling
            case 0:
            case 1:
            case 3: {
                // Closes only if every pressed closing key is allowed: 1024 needs softKeyEnabled,
                // 256 and 512 need navKeyEnabled. Closing clears the shared active flag, and 1024
                // closes without submitting, so getResult stays -1.
                if ((current.isDown(256) || current.isDown(512) || current.isDown(1024)) && (!current.isDown(1024) || this.softKeyEnabled) && (!current.isDown(512) || this.navKeyEnabled) && (!current.isDown(256) || this.navKeyEnabled)) {
                    PopupDialog.active = false;
                    if (!current.isDown(1024)) {
                        this.submitted = true;
                    }
                }
                break;
            }
        }
    }

    /**
     * Fills the inside with backColor, tiles the top and bottom edges with sprites 1 and 6 and the
     * sides with 3 and 4, then draws corners 0, 2, 5 and 7 last so they cover the last edge tile.
     * Width 100 and tile 8 give 11 columns from x + 8 to x + 88, the last overlapping the top
     * right corner at x + 92.
     */
    private void drawFrame(final Graphics graphics, final int x, final int y) {
        final int frameSize = PopupDialog.borderSheet.frameSize(0);
        graphics.setColor(this.backColor);
        graphics.fillRect(x + frameSize, y + frameSize, this.width - frameSize * 2, this.height - frameSize * 2);
        final int columns = (this.width - frameSize) / frameSize;
        final int rows = (this.height - frameSize) / frameSize;
        int tileX = x + frameSize;
        int tileY = y + frameSize;
        final int bottomY = y + this.height - frameSize;
        final int rightX = x + this.width - frameSize;
        for (int i = 0; i < columns; ++i) {
            PopupDialog.borderSheet.drawSprite(graphics, 1, tileX, y, true, Graphics.TOP | Graphics.LEFT);
            PopupDialog.borderSheet.drawSprite(graphics, 6, tileX, bottomY, true, Graphics.TOP | Graphics.LEFT);
            tileX += frameSize;
        }
        for (int j = 0; j < rows; ++j) {
            PopupDialog.borderSheet.drawSprite(graphics, 3, x, tileY, true, Graphics.TOP | Graphics.LEFT);
            PopupDialog.borderSheet.drawSprite(graphics, 4, rightX, tileY, true, Graphics.TOP | Graphics.LEFT);
            tileY += frameSize;
        }
        PopupDialog.borderSheet.drawSprite(graphics, 0, x, y, true, Graphics.TOP | Graphics.LEFT);
        PopupDialog.borderSheet.drawSprite(graphics, 2, x + this.width - frameSize, y, true, Graphics.TOP | Graphics.LEFT);
        PopupDialog.borderSheet.drawSprite(graphics, 5, x, y + this.height - frameSize, true, Graphics.TOP | Graphics.LEFT);
        PopupDialog.borderSheet.drawSprite(graphics, 7, x + this.width - frameSize, y + this.height - frameSize, true, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the background, image, type icons, scroll arrows and the visible window of lines; the
     * image sits at the top left of the content area and pushes the text right by its width.
     */
    private void drawContent(final Graphics graphics) {
        int left = this.posX;
        int top = this.posY;
        if (this.styleId != 0) {
            left = 0;
            top = 0;
        }
        int contentX = left + this.padding;
        int contentY = top + this.padding;
        if (this.styleId == 1) {
            this.drawFrame(graphics, left, top);
        }
        else if (this.styleId == 1) {
            graphics.setColor(this.backColor);
            graphics.fillRect(left, top, this.width, this.height);
            graphics.setColor(this.textColor);
            graphics.drawRect(left, top, this.width, this.height);
        }
        else if (this.styleId == 2) {
            graphics.setColor(this.backColor);
            graphics.fillRect(left, top, this.width, this.height);
        }
        if (this.hasImage) {
            ImageUtil.drawImage(graphics, this.image, contentX, contentY, Graphics.TOP | Graphics.LEFT);
            contentX += ImageUtil.imageWidth(this.image);
        }
        graphics.setFont(this.font);
        graphics.setColor(this.textColor);
        // Lines are spaced one pixel tighter than the font height.
        final int lineHeight = this.font.getHeight() - 1;
        int availableHeight = this.height - this.padding * 2;
        // The 6-pixel edges keep icons and arrows inside the box.
        final int rightEdge = left + this.width - 6;
        int bottomEdge = top + this.height - 6;
        int leftEdge = left + 6;
        int topEdge = top + 6;
        final int frameSize = PopupDialog.iconSheet.frameSize(12);
        switch (this.type) {
            case 1: {
                PopupDialog.iconSheet.drawSprite(graphics, 12, leftEdge, bottomEdge - frameSize + 3, false, 0);
                // The icon row is subtracted from the height left for text.
                availableHeight -= frameSize;
                break;
            }
            case 2: {
                int rightIcon;
                int leftIcon;
                if (this.toggled) {
                    rightIcon = 13;
                    leftIcon = 12;
                }
                else {
                    rightIcon = 14;
                    leftIcon = 11;
                }
                PopupDialog.iconSheet.drawSprite(graphics, rightIcon, rightEdge - PopupDialog.iconSheet.frameSize(rightIcon), bottomEdge - frameSize + 3, false, 0);
                PopupDialog.iconSheet.drawSprite(graphics, leftIcon, leftEdge, bottomEdge - frameSize + 3, false, 0);
                availableHeight -= frameSize;
                break;
            }
            case 3: {
                // For lists the arrows move outward by the arrow height, adjusted by the UiLayout
                // offsets.
                bottomEdge += PopupDialog.iconSheet.frameSize(8) + UiLayout.listDownArrowOffset;
                topEdge = topEdge - PopupDialog.iconSheet.frameSize(8) + UiLayout.listUpArrowOffset;
                graphics.setColor(0x4D54F3);
                break;
            }
        }
        // A fixed-size dialog can first find that it overflows here, at paint time.
        if (!this.overflow && this.lines.size() * lineHeight + 2 * this.lineGap > this.height) {
            this.overflow = true;
        }
        int scrollOffset = 0;
        // availableHeight 100, lineHeight 13 and lineGap 2 give 6 visible lines; with 10 lines
        // maxOffset is 4.
        final int visibleLines = availableHeight / (lineHeight + this.lineGap);
        if (this.overflow) {
            final int maxOffset = this.lines.size() - visibleLines;
            if (this.scrollOffset > maxOffset) {
                this.scrollOffset = maxOffset;
            }
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            scrollOffset = this.scrollOffset;
            final int arrowHeight = PopupDialog.iconSheet.frameSize(8);
            final int frameWidth = PopupDialog.iconSheet.frameWidth(8);
            // Frames 8 and 7 mean more lines lie below or above, frames 4 and 3 mark the ends;
            // unframed dialogs drop the lower arrow 15 pixels.
            PopupDialog.iconSheet.drawSprite(graphics, (this.scrollOffset < maxOffset) ? 8 : 4, left + this.width / 2 - frameWidth / 2, bottomEdge - arrowHeight + ((this.styleId == 0) ? 15 : 0), true, 0);
            PopupDialog.iconSheet.drawSprite(graphics, (this.scrollOffset > 0) ? 7 : 3, left + this.width / 2 - frameWidth / 2, topEdge, true, 0);
            // Text starts below the top arrow.
            contentY += arrowHeight;
        }
        if ((this.anchor & Graphics.HCENTER) != 0) {
            contentX = this.textX;
        }
        for (int i = scrollOffset; i < this.lines.size() && i - scrollOffset < visibleLines; ++i) {
            final int lineTop = contentY + (i - this.scrollOffset) * (lineHeight + this.lineGap);
            // Text color 0 gets no shadow; otherwise a black copy is drawn UiLayout.shadowOffset
            // pixels right and down first.
            if (this.textColor != 0) {
                // drop shadow
                graphics.setColor(0);
                int shadowY = lineTop + UiLayout.shadowOffset;
                // On inputMode 0 with platformId 4, white text is lowered 10 pixels, for both
                // shadow and main line.
                if (SimsApp.app.inputMode == 0 && SimsApp.app.platformId == 4 && this.textColor == 0xFFFFFF) {
                    shadowY += 10;
                }
                graphics.drawString(this.lines.elementAt(i).toString(), contentX + UiLayout.shadowOffset, shadowY, this.anchor);
            }
            // Header lines keep textColor; every line of the selected item gets the highlight
            // unless that item is skipped; skipped items get their own color.
            if (i < this.headerLineCount) {
                graphics.setColor(this.textColor);
            }
            else if (this.type == 3 && ((Integer)this.itemIndices.elementAt(i)).intValue() == this.selectedIndex && (this.skipIndices == null || !this.skipIndices.contains(new Integer(this.selectedIndex)))) {
                graphics.setColor(0x59E261);
            }
            else if (this.type == 3 && this.skipIndices != null && this.skipIndices.contains(this.itemIndices.elementAt(i))) {
                graphics.setColor(0x666666);
            }
            else {
                graphics.setColor(this.textColor);
            }
            final String line = this.lines.elementAt(i).toString();
            int textY = lineTop;
            if (SimsApp.app.inputMode == 0 && SimsApp.app.platformId == 4 && this.textColor == 0xFFFFFF) {
                textY += 10;
            }
            graphics.drawString(line, contentX, textY, this.anchor);
        }
    }

    /**
     * Refills this.lines with text broken to fit availableWidth and returns the matching box
     * height: 2 * padding plus font height + lineGap per line. Text narrower than the width stays
     * one line. Otherwise split tokens are appended while the line stays narrower than the width;
     * a null or "\n " token ends the line, and a token that does not fit starts the next one.
     */
    private int wrapText(final String text, final int availableWidth) {
        final StringBuffer buffer = new StringBuffer("");
        this.lines.removeAllElements();
        final int height = this.font.getHeight();
        // This starting term counts the last line, which is added after the loop.
        int totalHeight = this.padding * 2 + height + this.lineGap;
        if (this.font.stringWidth(text) < availableWidth) {
            this.lines.addElement(text);
            return totalHeight;
        }
        final Vector split = ResourceUtil.split(text, ' ');
        for (int i = 0; i < split.size(); ++i) {
            final String word = (String)split.elementAt(i);
            if (word == null) {
                this.lines.addElement(buffer.toString());
                totalHeight += height + this.lineGap;
                buffer.delete(0, buffer.length());
            }
            else if (!word.equals("\n ") && this.font.stringWidth(buffer.toString() + word) < availableWidth) {
                buffer.append(word);
            }
            else {
                this.lines.addElement(buffer.toString());
                totalHeight += height + this.lineGap;
                buffer.delete(0, buffer.length());
                if (!word.equals("\n ")) {
                    buffer.append(word);
                }
            }
        }
        this.lines.addElement(buffer.toString());
        return totalHeight;
    }
    
    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // Screens narrower than 200 pixels get the small proportional font; maxWidth and maxHeight
        // are 80% and 70% of the screen, so 176 by 208 gives 140 and 145.
        defaultFont = ((ScreenInfo.width < 200) ? PopupDialog.smallFont : PopupDialog.largeFont);
        maxWidth = ScreenInfo.width * 8 / 10;
        PopupDialog.maxHeight = ScreenInfo.height * 7 / 10;
    }
    
    /**
     * Loads the icon and border sprite sheets once; later calls return at once.
     */
    public static final void initSprites() {
        if (PopupDialog.initialized) {
            return;
        }
        PopupDialog.iconSheet = new SpriteSheet(34795, 0, false);
        PopupDialog.borderSheet = new SpriteSheet(34796, 0, false);
        PopupDialog.initialized = true;
    }
    
    /**
     * setText runs again after type is set, so measure and layout include the icon row for types 1
     * and 2; the dialog is shown with no timeout.
     */
    public static final PopupDialog showMessage(final String text, final int type) {
        final PopupDialog popupDialog = new PopupDialog(text);
        popupDialog.type = type;
        popupDialog.visible = true;
        popupDialog.setText(text);
        show(popupDialog, -1);
        return popupDialog;
    }
    
    /**
     * applyStyle runs before setText so the new padding is used for wrapping and sizing.
     */
    public static final PopupDialog showStyledMessage(final String text, final int type, final int style, final boolean softKeyEnabled, final boolean navKeyEnabled) {
        final PopupDialog popupDialog = new PopupDialog(text, softKeyEnabled, navKeyEnabled);
        popupDialog.type = type;
        popupDialog.visible = true;
        popupDialog.applyStyle(style);
        popupDialog.setText(text);
        show(popupDialog, -1);
        return popupDialog;
    }
    
    /**
     * Replaces any dialog already showing. -1 means no timeout; otherwise the dialog closes once
     * the clock passes now plus durationMs, so 2000 closes it two seconds later.
     */
    public static final void show(final PopupDialog current, final int durationMs) {
        PopupDialog.current = current;
        if (durationMs == -1) {
            PopupDialog.expireTime = -1L;
        }
        else {
            PopupDialog.expireTime = System.currentTimeMillis() + durationMs;
        }
        PopupDialog.active = true;
    }
    
    /**
     * Relies on current being set whenever active is true, which show ensures.
     */
    public static final void paintCurrent(final Graphics graphics) {
        if (PopupDialog.active) {
            PopupDialog.current.paint(graphics);
        }
    }
    
    /**
     * Call once per frame; the timeout is checked first, so an expired dialog takes no more input.
     */
    public static final void updateCurrent() {
        if (PopupDialog.active && PopupDialog.expireTime != -1L) {
            PopupDialog.active = (System.currentTimeMillis() < PopupDialog.expireTime);
        }
        if (PopupDialog.active) {
            // ignore input on the frame the dialog appears
            if (PopupDialog.current.firstFrame) {
                PopupDialog.current.firstFrame = false;
                return;
            }
            PopupDialog.current.handleInput();
        }
    }
}
