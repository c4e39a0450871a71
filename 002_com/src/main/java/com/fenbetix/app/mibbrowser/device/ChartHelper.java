/*
 * Frames a panel drawn from image slices, with a title in row 0, a content component in row 1 and
 * an optional bottom component in row 2 of a GridBagLayout. Each panel listens to the global
 * keyboard focus manager. When focus lands inside it, the panel remembers that component, switches
 * to the focused image set and header text color, and repaints. Mouse presses on the panel, its
 * content or its bottom content call switchFocus to pull focus into the panel. Subclasses fill the
 * slots through setContent and setBottomContent.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ChartHelper extends JPanel implements Decorated, PropertyChangeListener, MouseListener {

    private JLabel lblTitle;
    private JComponent content;
    private JComponent bottomContent;

    /**
     * The h* images slice the header, the f* images slice the footer, and the two side images run
     * between them. Each has an in-focus and a deselected variant chosen by focusedBorder. Each
     * instance calls getImage for all 36 fields at construction.
     */
    protected final ImageIcon hTopLeftInFocus = MibBrowserUtil.getImage("snapshot/t_topleft.png");
    protected final ImageIcon hTopRightInFocus = MibBrowserUtil.getImage("snapshot/t_topright.png");
    protected final ImageIcon hBottomLeftInFocus = MibBrowserUtil.getImage("snapshot/t_bottomleft.png");
    protected final ImageIcon hBottomRightInFocus = MibBrowserUtil.getImage("snapshot/t_bottomright.png");
    protected final ImageIcon hTopInFocus = MibBrowserUtil.getImage("snapshot/t_top.png");
    protected final ImageIcon hBottomInFocus = MibBrowserUtil.getImage("snapshot/t_bottom.png");
    protected final ImageIcon hLeftInFocus = MibBrowserUtil.getImage("snapshot/t_left.png");
    protected final ImageIcon hRightInFocus = MibBrowserUtil.getImage("snapshot/t_right.png");
    protected final ImageIcon leftSideInFocus = MibBrowserUtil.getImage("snapshot/leftside.png");
    protected final ImageIcon rightSideInFocus = MibBrowserUtil.getImage("snapshot/rightside.png");
    protected final ImageIcon fTopLeftInFocus = MibBrowserUtil.getImage("snapshot/b_topleft.png");
    protected final ImageIcon fTopRightInFocus = MibBrowserUtil.getImage("snapshot/b_topright.png");
    protected final ImageIcon fBottomLeftInFocus = MibBrowserUtil.getImage("snapshot/b_bottomleft.png");
    protected final ImageIcon fBottomRightInFocus = MibBrowserUtil.getImage("snapshot/b_bottomright.png");
    protected final ImageIcon fTopInFocus = MibBrowserUtil.getImage("snapshot/b_top.png");
    protected final ImageIcon fBottomInFocus = MibBrowserUtil.getImage("snapshot/b_bottom.png");
    protected final ImageIcon fLeftInFocus = MibBrowserUtil.getImage("snapshot/b_left.png");
    protected final ImageIcon fRightInFocus = MibBrowserUtil.getImage("snapshot/b_right.png");

    protected final ImageIcon hTopLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_topleft.png");
    protected final ImageIcon hTopRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_topright.png");
    protected final ImageIcon hBottomLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottomleft.png");
    protected final ImageIcon hBottomRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottomright.png");
    protected final ImageIcon hTopDeselect = MibBrowserUtil.getImage("snapshot/desel_t_top.png");
    protected final ImageIcon hBottomDeselect = MibBrowserUtil.getImage("snapshot/desel_t_bottom.png");
    protected final ImageIcon hLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_t_left.png");
    protected final ImageIcon hRightDeselect = MibBrowserUtil.getImage("snapshot/desel_t_right.png");
    protected final ImageIcon leftSideDeselect = MibBrowserUtil.getImage("snapshot/desel_leftside.png");
    protected final ImageIcon rightSideDeselect = MibBrowserUtil.getImage("snapshot/desel_rightside.png");
    protected final ImageIcon fTopLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_topleft.png");
    protected final ImageIcon fTopRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_topright.png");
    protected final ImageIcon fBottomLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottomleft.png");
    protected final ImageIcon fBottomRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottomright.png");
    protected final ImageIcon fTopDeselect = MibBrowserUtil.getImage("snapshot/desel_b_top.png");
    protected final ImageIcon fBottomDeselect = MibBrowserUtil.getImage("snapshot/desel_b_bottom.png");
    protected final ImageIcon fLeftDeselect = MibBrowserUtil.getImage("snapshot/desel_b_left.png");
    protected final ImageIcon fRightDeselect = MibBrowserUtil.getImage("snapshot/desel_b_right.png");

    /**
     * Selects which image set the paint methods use. It changes only in propertyChange, which
     * keeps it equal to isFocusOwner.
     */
    private boolean focusedBorder = false;
    /**
     * Held by each instance: the last component inside this panel that took focus.
     */
    private Component lastFocusOwner = null;
    /**
     * True when the latest focus owner's nearest ChartHelper ancestor is this panel.
     */
    private boolean isFocusOwner = false;
    private static int[] sentinel;


    static {

        setSentinel(new int[1]);
    }


    public ChartHelper(String title) {
        super(new GridBagLayout());
        int[] sentinelRef = getSentinel();
        PanelUtil.setProperties();

        this.lblTitle = new JLabel(title);
        this.lblTitle.setFont(HEADER_FONT);
        this.lblTitle.setForeground(PanelUtil.getColor("HeaderTextColor"));
        this.lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
        this.lblTitle.setOpaque(false);
        // Worked example: with a 12 px label and header images of 10 and 12 px, 12+6 < 22, so the
        // padding becomes (22-12)/2 = 5. With a 16 px label, 16+6 is not below 22, so the padding
        // stays 3.
        int padding = 3;

        // center the title vertically when the header images are taller than the label
        if (this.lblTitle.getPreferredSize().height + 2 * padding < this.hTopInFocus.getIconHeight() + this.hBottomInFocus.getIconHeight())
            padding = (this.hTopInFocus.getIconHeight() + this.hBottomInFocus.getIconHeight() - this.lblTitle.getPreferredSize().height) / 2;

        this.add(this.lblTitle, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(padding, 10, padding, 10), 0, 0));
        this.setBackground(PanelUtil.getColor("DefaultBackgroundColor"));
        this.setOpaque(false);
        // Registering with the global manager means every panel hears every focus change in the
        // application, not just changes inside itself.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
        // Together with the listeners added in setContent and setBottomContent, this makes a press
        // anywhere on the panel trigger mousePressed.
        addMouseListener(this);

        if (null == sentinelRef)
            Command.lockInstance(new int[2]);
    }

    /**
     * Passing null removes the current content and adds nothing. The old component loses this
     * panel's mouse listener so it stops moving focus here.
     */
    public void setContent(JComponent content) {
        if (null != this.content) {
            remove(this.content);
            this.content.removeMouseListener(this);
        }
        this.content = content;
        if (null != this.content) {
            add(this.content, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));
            this.content.addMouseListener(this);
        }
    }

    /**
     * Worked example: footer images of 15 and 15 px give labelHeight 30. An 11 px component gives
     * 11+5+10 = 26 < 30, so spacing is 19/2 = 9 and innerSpacing is 9 + 19%2 = 10. The odd pixel
     * goes to the bottom inset, and the total is exactly 30.
     */
    public void setBottomContent(JComponent bottomContent) {
        this.bottomContent = bottomContent;
        if (null != this.bottomContent) {
            int spacing = 5;
            int innerSpacing = 10;

            int labelHeight = fTopInFocus.getIconHeight() + fBottomInFocus.getIconHeight();
            int comHeight = this.bottomContent.getPreferredSize().height;

            if (comHeight + spacing + innerSpacing < labelHeight) {

                spacing = (labelHeight - comHeight) / 2;
                innerSpacing = spacing + (labelHeight - comHeight) % 2;
            }
            add(this.bottomContent, new GridBagConstraints(0, 2, 1, 1, 1.0d, 0.0d,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(spacing, 10, innerSpacing, 10), 0, 0));
            this.bottomContent.addMouseListener(this);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = PanelUtil.prepareGraphics(g);

        // fill background with default color
        g2d.setColor(PanelUtil.getColor("DefaultBackgroundColor"));
        // Only the band between header and footer is filled here; the image slices cover the
        // header and footer bands.
        int hH = getHeaderHeight();
        int fH = getFooterHeight();
        g2d.fillRect(0, hH, getWidth(), getHeight() - hH - fH);

        // paint border
        paintTopBorder(g2d);
        paintBottomBorder(g2d);
        paintSideBorders(g2d);
    }

    /**
     * Draws the header like a nine-slice frame. Corners are drawn at their own size, the top and
     * bottom strips are stretched across the width, the side strips are stretched down the filler
     * band, and the middle of that band is filled with HeaderFillColor. Worked example: a 30 px
     * header with 8 px top and bottom strips gives fillerHeight 14, so the left strip is drawn at
     * y=8 with height 14.
     */
    private void paintTopBorder(Graphics2D g2d) {
        int[] sentinelRef = getSentinel();
        int width = getWidth();
        int[] sentinelCopy = sentinelRef;
        int height = getHeaderHeight();

        ImageIcon top = focusedBorder ? hTopInFocus : hTopDeselect;
        ImageIcon bottom = focusedBorder ? hBottomInFocus : hBottomDeselect;
        ImageIcon topLeft = focusedBorder ? hTopLeftInFocus : hTopLeftDeselect;
        ImageIcon bottomLeft = focusedBorder ? hBottomLeftInFocus : hBottomLeftDeselect;
        ImageIcon topRight = focusedBorder ? hTopRightInFocus : hTopRightDeselect;
        ImageIcon bottomRight = focusedBorder ? hBottomRightInFocus : hBottomRightDeselect;
        ImageIcon right = focusedBorder ? hRightInFocus : hRightDeselect;
        ImageIcon left = focusedBorder ? hLeftInFocus : hLeftDeselect;

        int borderHeight = top.getIconHeight() + bottom.getIconHeight();
        int panelHeight = getHeaderHeight();
        int fillerHeight = 0;

        // When the images are taller than the header, the header is drawn at image height. In this
        // case fillerHeight stays 0 on both branches, so only corners and strips appear.
        if (borderHeight > height) {

            panelHeight = borderHeight;
            if (sentinelCopy == null)
                fillerHeight = panelHeight - borderHeight;
        } else
            fillerHeight = panelHeight - borderHeight;

        // draw top left, bottom left, and the left part of the header
        g2d.drawImage(topLeft.getImage(), 0, 0, null);
        g2d.drawImage(bottomLeft.getImage(), 0, panelHeight - bottomLeft.getIconHeight(), null);
        if (fillerHeight > 0)
            g2d.drawImage(left.getImage(), 0, topLeft.getIconHeight(), left.getIconWidth(), fillerHeight, null);

        // draw top right, bottom right, and the right part of the header
        g2d.drawImage(topRight.getImage(), width - topRight.getIconWidth(), 0, null);
        g2d.drawImage(bottomRight.getImage(), width - bottomRight.getIconWidth(), panelHeight - bottomRight.getIconHeight(), null);
        if (fillerHeight > 0)
            g2d.drawImage(right.getImage(), width - bottomRight.getIconWidth(), topRight.getIconHeight(), right.getIconWidth(), fillerHeight, null);

        // draw top, bottom, and the header body
        g2d.drawImage(top.getImage(), topLeft.getIconWidth(), 0, width - topLeft.getIconWidth() - topRight.getIconWidth(), top.getIconHeight(), null);
        g2d.drawImage(bottom.getImage(), bottomLeft.getIconWidth(), panelHeight - bottom.getIconHeight(), width - bottomLeft.getIconWidth() - bottomRight.getIconWidth(), bottom.getIconHeight(), null);
        if (fillerHeight > 0) {
            g2d.setColor(PanelUtil.getColor("HeaderFillColor"));
            g2d.fillRect(left.getIconWidth(), topLeft.getIconHeight(), width - left.getIconWidth() - right.getIconWidth(), fillerHeight);
        }
    }

    /**
     * Without bottom content, contentHeight is the bottom strip's height and borderHeight is 0. As
     * long as that strip has a height, fillerHeight stays 0 and only the bottom corners and strip
     * are drawn. With bottom content, for example a 30 px component with 10 px insets above and
     * below (50) and 15+15 px images, fillerHeight is 20. The top corners then sit at height-50,
     * and the side strips and FooterFillColor body span the 20 px below the top strip.
     */
    private void paintBottomBorder(Graphics2D g2d) {
        int width = getWidth();
        int[] sentinelRef = getSentinel();
        int height = getHeight();
        int[] sentinelCopy = sentinelRef;

        ImageIcon top = focusedBorder ? fTopInFocus : fTopDeselect;
        ImageIcon bottom = focusedBorder ? fBottomInFocus : fBottomDeselect;
        ImageIcon topLeft = focusedBorder ? fTopLeftInFocus : fTopLeftDeselect;
        ImageIcon bottomLeft = focusedBorder ? fBottomLeftInFocus : fBottomLeftDeselect;
        ImageIcon topRight = focusedBorder ? fTopRightInFocus : fTopRightDeselect;
        ImageIcon bottomRight = focusedBorder ? fBottomRightInFocus : fBottomRightDeselect;
        ImageIcon right = focusedBorder ? fRightInFocus : fRightDeselect;
        ImageIcon left = focusedBorder ? fLeftInFocus : fLeftDeselect;

        int borderHeight = getBottomContentHeight();
        int contentHeight = null == bottomContent ? bottom.getIconHeight() : top.getIconHeight() + bottom.getIconHeight();
        int panelHeight = getBottomContentHeight();
        int fillerHeight = null == bottomContent ? 0 : 1;

        if (contentHeight > borderHeight) {

            panelHeight = contentHeight;
            if (sentinelCopy == null)
                fillerHeight = panelHeight - contentHeight;
        } else
            fillerHeight = panelHeight - contentHeight;

        // draw bottom left, top left, and the left part of the footer
        g2d.drawImage(bottomLeft.getImage(), 0, height - bottomLeft.getIconHeight(), null);
        if (fillerHeight > 0) {
            g2d.drawImage(topLeft.getImage(), 0, height - panelHeight, null);
            g2d.drawImage(left.getImage(), 0, height - panelHeight + topLeft.getIconHeight(), left.getIconWidth(), fillerHeight, null);
        }

        // draw bottom right, top right, and the right part of the footer
        g2d.drawImage(bottomRight.getImage(), width - topRight.getIconWidth(), height - bottomRight.getIconHeight(), null);
        if (fillerHeight > 0) {
            g2d.drawImage(topRight.getImage(), width - topRight.getIconWidth(), height - panelHeight, null);
            g2d.drawImage(right.getImage(), width - right.getIconWidth(), height - panelHeight + topRight.getIconHeight(), right.getIconWidth(), fillerHeight, null);
        }

        // draw top, bottom, and the footer body
        g2d.drawImage(bottom.getImage(), bottomLeft.getIconWidth(), height - bottom.getIconHeight(), width - bottomLeft.getIconWidth() - bottomRight.getIconWidth(), bottom.getIconHeight(), null);
        if (fillerHeight > 0) {
            g2d.setColor(PanelUtil.getColor("FooterFillColor"));
            g2d.fillRect(left.getIconWidth(), height - panelHeight + top.getIconHeight(), width - left.getIconWidth() - right.getIconWidth(), fillerHeight);
            g2d.drawImage(top.getImage(), topLeft.getIconWidth(), height - panelHeight, width - topLeft.getIconWidth() - topRight.getIconWidth(), top.getIconHeight(), null);
        }

    }

    /**
     * The side strips are stretched vertically from the end of the header down to the start of the
     * footer, so they meet both frame bands.
     */
    private void paintSideBorders(Graphics2D g2d) {
        // determine side borders
        ImageIcon leftSide = focusedBorder ? leftSideInFocus : leftSideDeselect;
        ImageIcon rightSide = focusedBorder ? rightSideInFocus : rightSideDeselect;

        // draw side borders
        g2d.drawImage(leftSide.getImage(), 0, getHeaderSpan(), leftSide.getIconWidth(), getHeight() - getHeaderSpan() - getFooterHeight(), null);
        g2d.drawImage(rightSide.getImage(), getWidth() - rightSide.getIconWidth(), getHeaderSpan(), rightSide.getIconWidth(), getHeight() - getHeaderSpan() - getFooterHeight(), null);
    }

    /**
     * Uses the label's laid-out height plus the label's own border insets. The GridBag padding
     * from the constructor is not included, and the result is 0 until the label has been laid out.
     */
    private int getHeaderHeight() {
        Insets in = lblTitle.getInsets();
        return lblTitle.getHeight() + in.top + in.bottom;
    }

    /**
     * The header band is whichever is taller: the label area or the stacked in-focus top and
     * bottom header images.
     */
    private int getHeaderSpan() {
        return Math.max(getHeaderHeight(), hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight());
    }

    /**
     * Reads back the insets that setBottomContent chose, so the footer band matches the space the
     * layout actually reserved.
     */
    private int getBottomContentHeight() {
        if (null == bottomContent)
            return 0;
        GridBagConstraints gbc = ((GridBagLayout) getLayout()).getConstraints(bottomContent);
        return bottomContent.getHeight() + gbc.insets.top + gbc.insets.bottom;
    }

    /**
     * Without bottom content, the footer is just the bottom strip's height. Otherwise, for
     * example, a 50 px component area against 15+15 px images gives 50.
     */
    private int getFooterHeight() {
        if (null == bottomContent)
            return fBottomInFocus.getIconHeight();
        return Math.max(getBottomContentHeight(), fTopInFocus.getIconHeight() + fBottomInFocus.getIconHeight());
    }

    /**
     * Every registered panel handles each change and compares itself with the nearest ChartHelper
     * ancestor of the new owner. With nested panels, only the innermost one becomes the focus
     * owner. When the new value is not a Component, for example null when focus leaves the
     * application, all state is kept as it was.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if ("focusOwner".equals(e.getPropertyName())) {
            // remember last focus owner
            if (e.getNewValue() instanceof Component) {
                Component cmp = (Component) e.getNewValue();
                ChartHelper parent = (ChartHelper) SwingUtilities.getAncestorOfClass(ChartHelper.class, cmp);
                isFocusOwner = null != parent && this == parent;
                if (isFocusOwner)
                    lastFocusOwner = cmp;
                // The title color changes and a repaint happens only when the state actually
                // flips, not on every focus move inside the panel.
                if (isFocusOwner != focusedBorder) {
                    focusedBorder = isFocusOwner;
                    lblTitle.setForeground(PanelUtil.getColor(focusedBorder ? "SelHeaderTextColor" : "HeaderTextColor"));
                    // The repaint is requested on the parent rather than on this panel itself.
                    getParent().repaint();
                }
            }
        }
    }

    /**
     * Does nothing while focus is already inside the panel. Otherwise it restores the remembered
     * component if that component is still showing. With no such component, it asks the focus
     * manager for the component after this panel in traversal order.
     */
    public void switchFocus() {
        int[] sentinelRef = getSentinel();
        if (isFocusOwner)
            return;
        if (null == lastFocusOwner || !lastFocusOwner.isShowing()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
            if (sentinelRef != null)
                return;
        }
        lastFocusOwner.requestFocusInWindow();
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * When this panel already owns focus, switchFocus returns at once, so the press only forgets
     * the remembered component.
     */
    public void mousePressed(MouseEvent e) {
        // Cleared first so the remembered component is not restored. A click
        // therefore always moves focus relative to this panel.
        lastFocusOwner = null;
        switchFocus();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }


    /**
     * The array is held in a static field, so one value is shared by every instance. The static
     * initializer sets it to a one-element array.
     */
    public static void setSentinel(int[] sntl) {
        sentinel = sntl;
    }

    public static int[] getSentinel() {
        return sentinel;
    }
}
