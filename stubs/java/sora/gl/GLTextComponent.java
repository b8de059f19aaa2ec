/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import sora.gl.event.GLMouseEvent;

/**
 * The common base of GLTextField and GLTextArea, which the client does not name itself.
 * Keeps the text and caret; textUtil holds the text shown (a single-line field shows the part
 * around the caret that fits), which GLTextComponentRenderer draws.
 */
public class GLTextComponent extends GLComponent {
    private static final Graphics2D METRICS =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private static final int PAD = 2;
    protected TextUtil textUtil = new TextUtil();
    protected TextUtil composedTextUtil = new TextUtil();
    private final StringBuffer text = new StringBuffer();
    private final boolean multiLine;
    private String shown;
    private int caret, first, maxLength;
    private boolean selected, clickToSelectAll, hadFocus;
    private Color caretColor, borderColor = Color.GRAY;
    char echoChar;

    GLTextComponent(boolean multiLine) {
        this.multiLine = multiLine;
        textUtil.setAlignment(1);
        textUtil.setGap(0, 0);
        setMouseEventEnabled(true);
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String t) {
        text.setLength(0);
        text.append(t != null ? t : "");
        caret = text.length();
        first = 0;
        selected = false;
        changed();
    }

    public void selectAll() {
        selected = text.length() > 0;
        caret = text.length();
        changed();
    }

    public void setBorderColor(Color c) { borderColor = c; repaint(); }
    public Color getBorderColor() { return borderColor; }
    public void setCaretColor(Color c) { caretColor = c; repaint(); }
    public Color getCaretColor() { return caretColor != null ? caretColor : getForeground(); }
    public void setMaxLength(int n) { maxLength = n; }
    public void setClickToSelectAll(boolean b) { clickToSelectAll = b; }

    void changed() {
        update();
        repaint();
    }

    private FontMetrics metrics() {
        return METRICS.getFontMetrics(getFont());
    }

    private String display() {
        if (echoChar == 0) return text.toString();
        char[] c = new char[text.length()];
        java.util.Arrays.fill(c, echoChar);
        return new String(c);
    }

    /** hands font, colour and the part of the text to show over to textUtil */
    private synchronized void update() {
        textUtil.setFont(getFont());
        textUtil.setColor(getForeground());
        String s = display();
        if (!multiLine) {
            FontMetrics fm = metrics();
            int avail = width - 2 * PAD;
            first = Math.min(first, caret);
            while (first < caret && fm.stringWidth(s.substring(first, caret)) > avail) first++;
            while (first > 0 && fm.stringWidth(s.substring(first - 1)) <= avail) first--;
            int end = s.length();
            while (end > caret && fm.stringWidth(s.substring(first, end)) > avail) end--;
            s = s.substring(first, end);
        }
        if (!s.equals(shown)) textUtil.setText(shown = s);
    }

    public void paint(GLGraphics g) {
        hadFocus = isFocusOwner();
        update();
        super.paint(g);
    }

    // geometry read by GLTextComponentRenderer
    /** top-left corner of the text shown */
    public Point getTextLocation() {
        return new Point(PAD, multiLine ? PAD : (height - metrics().getHeight()) / 2);
    }

    /** null while the component has no focus */
    public Rectangle getCaretBounds() {
        if (!isFocusOwner() || !isEnabled() || shown == null) return null;
        FontMetrics fm = metrics();
        Point p = getTextLocation();
        if (!multiLine) {
            int i = Math.min(Math.max(caret - first, 0), shown.length());
            return new Rectangle(p.x + fm.stringWidth(shown.substring(0, i)), p.y, 1, fm.getHeight());
        }
        int start = text.lastIndexOf("\n", caret - 1) + 1, line = 0;
        for (int i = text.indexOf("\n"); i >= 0 && i < start; i = text.indexOf("\n", i + 1)) line++;
        return new Rectangle(p.x + fm.stringWidth(shown.substring(start, caret)),
                p.y + line * fm.getHeight(), 1, fm.getHeight());
    }

    /** the whole text when it is selected, else null */
    public Rectangle getSelectionBounds() {
        if (!selected || shown == null) return null;
        Point p = getTextLocation();
        FontMetrics fm = metrics();
        return multiLine ? new Rectangle(p.x, p.y, textUtil.getWidth(), textUtil.getHeight())
            : new Rectangle(p.x, p.y, fm.stringWidth(shown), fm.getHeight());
    }

    /** the text index nearest to a local point */
    private int indexAt(int x, int y) {
        String s = display();
        FontMetrics fm = metrics();
        Point p = getTextLocation();
        int start = first, end = s.length();
        if (multiLine) {
            start = 0;
            for (int line = (y - p.y) / fm.getHeight(); line > 0 && s.indexOf('\n', start) >= 0; line--) {
                start = s.indexOf('\n', start) + 1;
            }
            end = s.indexOf('\n', start) < 0 ? s.length() : s.indexOf('\n', start);
        }
        int i = start;
        while (i < end && p.x + fm.stringWidth(s.substring(start, i)) + fm.charWidth(s.charAt(i)) / 2 < x) i++;
        return i;
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        super.mousePressedInternal(e);
        if (!isEnabled()) return;
        // the base panel has already moved the focus here: whether it was here before is seen
        // from the last frame
        requestFocus();
        if (clickToSelectAll && !hadFocus) {
            selectAll();
        } else {
            caret = indexAt(e.getX(), e.getY());
            selected = false;
            changed();
        }
    }

    protected void keyPressedInternal(KeyEvent e) {
        super.keyPressedInternal(e);
        if (!isEnabled()) return;
        int n = text.length();
        switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT: caret = selected ? 0 : Math.max(0, caret - 1); break;
        case KeyEvent.VK_RIGHT: caret = selected ? n : Math.min(n, caret + 1); break;
        case KeyEvent.VK_HOME: caret = multiLine ? text.lastIndexOf("\n", caret - 1) + 1 : 0; break;
        case KeyEvent.VK_END:
            caret = multiLine && text.indexOf("\n", caret) >= 0 ? text.indexOf("\n", caret) : n;
            break;
        default: return;
        }
        selected = false;
        changed();
    }

    protected void keyTypedInternal(KeyEvent e) {
        super.keyTypedInternal(e);
        char ch = e.getKeyChar();
        if (!isEnabled() || e.isAltDown() || e.isMetaDown()) return;
        if (ch == '\n' && !multiLine) {
            fireActionEvent();
            return;
        }
        if (ch == 1 && e.isControlDown()) {
            selectAll();
            return;
        }
        if (ch == '\b' || ch == 127) {
            if (selected) {
                text.setLength(0);
                caret = 0;
            } else if (ch == '\b' && caret > 0) {
                text.deleteCharAt(--caret);
            } else if (ch == 127 && caret < text.length()) {
                text.deleteCharAt(caret);
            }
        } else if ((ch >= ' ' || ch == '\n') && ch != KeyEvent.CHAR_UNDEFINED && !e.isControlDown()) {
            if (selected) {
                text.setLength(0);
                caret = 0;
            }
            if (maxLength > 0 && text.length() >= maxLength) return;
            text.insert(caret++, ch);
        } else {
            return;
        }
        selected = false;
        changed();
    }
}
