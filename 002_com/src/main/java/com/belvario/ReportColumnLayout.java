/*
 * Lays out a column table's panes and the split bars between them in one row, sizing columns from
 * their stored widths or following where bars were dragged. layoutContainer reads widths and fixed
 * flags, then either pads with a sizing column and drives a horizontal scroll bar, or scales
 * flexible columns to the table width, and then places each child from left to right. The scroll
 * bar is added to or removed from its cached parent depending on whether the content fits. A
 * change of fit triggers one revalidation of the control's parent, and _isValidating makes the
 * nested layout stop early.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

import com.belvario.split.SplitBar;
import com.belvario.split.SplitLayout;

class ReportColumnLayout extends SplitLayout {

    /**
     * Caches the scroll bar's current parent, so the scroll bar must already sit in its container
     * when the layout is built; later layouts add it to and remove it from that container.
     */
    public ReportColumnLayout(ColumnTable theListReportCtrl, JScrollBar scroll) {
        super(1);

        _listReportCtrl = theListReportCtrl;

        _scroll = scroll;
        _scrollParent = _scroll.getParent();
    }

    /**
     * Result of the last completed layout: whether the content fit the table width without
     * horizontal scrolling.
     */
    public boolean isFit() {
        return _isFit;
    }

    /**
     * Forces the next layout to place columns from their stored widths instead of following the
     * split bars' current positions.
     */
    public void scrolled() {
        newComponentAdded = true;
    }

    @Override
    public void layoutContainer(Container parent) {
        if (!parent.isVisible()) {
            return;
        }

        Insets insets = _listReportCtrl.getInsets();

        // The width available to columns is the control's width inside its insets; nothing is
        // placed when that is zero or less.
        int tableWidth = _listReportCtrl.getSize().width - insets.left - insets.right;

        if (tableWidth <= 0) {
            return;
        }

        int[] colWidths = columnWidths();

        int n = colWidths.length;
        // One pixel is reserved for each gap between the n columns: with tableWidth 400 and 4
        // columns, 397 remain.
        int widthNoBoundaries = tableWidth - n + 1;

        // When no column has a width yet, the zero-width columns share the space evenly with
        // rounding, and the last one takes the remainder: 397 over 4 gives av 99 and a last column
        // of 100.
        if (allNonPositive(colWidths)) {
            int av = (int)(widthNoBoundaries * 1d / n + 0.5);
            for (int i = 0; i < n - 1; i++) {
                if (colWidths[i] == 0) {
                    colWidths[i] = av;
                }
            }
            if (colWidths[n - 1] == 0) {
                colWidths[n - 1] = widthNoBoundaries - (n - 1) * av;
            }
        }

        int maxWidth = 0;
        boolean sizingColumnPresent = false;

        for (int i = 0; i < colWidths.length; i++) {
            // Any column still at zero gets a default of 40 pixels before the total content width
            // is summed.
            if (colWidths[i] == 0) {
                colWidths[i] = 40;
            }
            maxWidth += colWidths[i];
        }

        // horizontal offset of the columns, negative while scrolled
        int scrollOffset = 0;

        sizingColumnPresent = _listReportCtrl.hasSizingColumn();

        // add sizing column
        if (tableWidth > maxWidth) {
            
            // With horizontal scrolling on, the surplus right of the columns goes to the sizing
            // column. When addSizingColumn reports true, the widths are re-read and the new last
            // entry is set to the surplus; otherwise the existing last slot takes it.
            int lastColumnWidth = tableWidth - maxWidth;
            
            if (_listReportCtrl.isHorizontalScrollBarEnabled()) {
                if (_listReportCtrl.addSizingColumn(lastColumnWidth)) {
                    n++;

                    colWidths = columnWidths();
                    colWidths[n - 1] = lastColumnWidth;
                } else {
                    colWidths[n - 1] = lastColumnWidth;
                }
            }
        }

        boolean[] fixedWidths = fixedWidthFlags();

        Component[] children = parent.getComponents();

        // Without horizontal scrolling, flexible columns are scaled so that, together with the
        // fixed ones, they fill the space: with 397 available, 100 fixed and 200 flexible, the
        // ratio is 1.485 and a 50-pixel column becomes 74.
        if (widthNoBoundaries != maxWidth && !_listReportCtrl.isHorizontalScrollBarEnabled()) {
            int fixedExtra = 0;
            int nonFixedExtra = 0;

            for (int i = 0; i < fixedWidths.length; i++) {
                if (fixedWidths[i]) {
                    fixedExtra += colWidths[i];
                } else {
                    nonFixedExtra += colWidths[i];
                }
            }

            widthNoBoundaries -= fixedExtra;

            float ratio = widthNoBoundaries * 1f / nonFixedExtra;

            int realwidth = 0;

            for (int i = 0; i < n; i++) {
                if (!fixedWidths[i]) {
                    colWidths[i] = (int)(colWidths[i] * ratio + 0.5);
                }
                realwidth += colWidths[i];
            }

        }
        for (int i = 0; i < fixedWidths.length; i++) {
            // Children alternate column, bar, column, so the bar after column i sits at 2i+1; the
            // last column has no bar after it and uses the bar before, at 2i-1. With three columns
            // and five children, column 2 maps to index 3.
            int offset = ((2 * i + 1) >= children.length ? (2 * i - 1) : 2 * i + 1);
            if (offset < children.length) {
                // A bar next to a fixed-width column is disabled, and the others are enabled.
                if (fixedWidths[i]) {
                    ((SplitBar)children[offset]).setEnabled(false);
                } else {
                    ((SplitBar)children[offset]).setEnabled(true);
                }
            }
        }

        // A sizing column is left out when judging whether the real content fits.
        int realContentWidth = maxWidth;
        if (sizingColumnPresent) {
            realContentWidth -= colWidths[colWidths.length - 1];
        }

        boolean fits = tableWidth >= realContentWidth;

        // When the content fits, the scroll bar is removed and reset to 0 so the columns start at
        // the left edge.
        if (fits) {
            _scrollParent.remove(_scroll);
            _scroll.setValue(0);
        } else if (_listReportCtrl.isHorizontalScrollBarEnabled()) {
            // Otherwise the scroll bar is added to the south of its parent if absent and sized to
            // the content: for a 400-wide table and 800 of content, the unit increment is 80, the
            // block increment 240 and the visible amount 400 * 0.5 = 200. From here on the sizing
            // column counts as absent.
            boolean added = false;
            int scrolled = realContentWidth;
            sizingColumnPresent = false;
            n--;

            Component[] kids = _scrollParent.getComponents();
            for (int i = 0; i < kids.length; i++) {
                if (kids[i] == _scroll) {
                    added = true;
                    break;
                }
            }

            if (!added) {
                _scrollParent.add(_scroll, BorderLayout.SOUTH);
            }

            _scroll.setMaximum(scrolled);

            _scroll.setUnitIncrement((int)(scrolled * 0.1));
            _scroll.setBlockIncrement((int)(scrolled * 0.3));

            _scroll.setVisibleAmount((int)(tableWidth * (tableWidth * 1d / scrolled)));

            // Columns shift left by the scroll value.
            scrollOffset -= _scroll.getValue();
        }

        Dimension parentSize = _listReportCtrl.getSize();
        int minY = insets.top;
        int maxY = parentSize.height - insets.bottom;
        int x = insets.left + scrollOffset;
        int xEnd = parentSize.width - insets.right;

        // The first layout records the size, and a later change of width forces columns back to
        // their stored widths, as scrolled() does.
        if (lastW == -1) {
            lastW = parentSize.width - scrollOffset;
            lastH = parentSize.height;
        } else if (lastW != parentSize.width) {
            newComponentAdded = true;
            lastW = parentSize.width - scrollOffset;
        }

        // parentSize is reused as the working area: its width is shifted by the scrolling and its
        // height is the height inside the insets.
        parentSize.width = _listReportCtrl.getSize().width - scrollOffset;
        parentSize.height = maxY - minY;

        // When the control has a sizing column but sizingColumnPresent is false, for example once
        // scrolling is active, the last child is not placed.
        if (_listReportCtrl.hasSizingColumn() && !sizingColumnPresent) {
            Component[] tempChildren = new Component[children.length - 1];
            System.arraycopy(children, 0, tempChildren, 0, children.length - 1);
            children = tempChildren;
        }

        Dimension[] preferredSizes = new Dimension[children.length];
        boolean visibility = false;

        // Visible split bars get orientation 1, and their preferred widths are taken from the
        // working width; preferredSizes stays null for columns.
        for (int i = 0; i < children.length; i++) {
            if (children[i].isVisible() && children[i] instanceof SplitBar) {
                ((SplitBar)children[i]).setOrientation(1);
                preferredSizes[i] = children[i].getPreferredSize();
                parentSize.width -= preferredSizes[i].width;

            }
        }

        float ratio = 1.0f;

        // i walks all children while ii counts only columns, to index colWidths; hidden children
        // are made visible first.
        for (int i = 0, ii = 0; i < children.length; i++) {
            if (!children[i].isVisible()) {
                children[i].setVisible(true);
            }
            Rectangle bounds = children[i].getBounds();
            boolean ready = true;

            if (children[i] instanceof SplitBar) {

                // A bar is moved only when its bounds differ; once a column has followed a dragged
                // bar, x takes the bar's own position instead.
                if (bounds.x != x || bounds.y != minY || bounds.height != parentSize.height ||
                    bounds.width != preferredSizes[i].width) {

                    if (visibility) {
                        x = bounds.x;
                    }
                    children[i].setBounds(x, minY, preferredSizes[i].width, parentSize.height);
                }
                x += preferredSizes[i].width;

                ready = false;
            } else if (i == children.length - 1) {
                // The last child stretches to the table width when a sizing column is shown, and
                // otherwise to the right inset edge.
                int currWidth;
                if (sizingColumnPresent) {
                    currWidth = tableWidth - x;
                } else {
                    currWidth = xEnd - x;
                }

                if (bounds.x != x || bounds.y != minY || bounds.width != xEnd - x ||
                    bounds.height != parentSize.height) {

                    children[i].setBounds(x, minY, currWidth, parentSize.height);
                }

                // a last column reaching past the table width means the columns no longer fit
                if (x + bounds.width > tableWidth && fits) {
                    fits = false;
                }

                ready = false;
            }

            // For a column other than the last: if the next bar has been placed before and no
            // reset is pending, the column follows that bar, as after a drag; otherwise it gets
            // its computed width.
            if (ready) {
                Point nextLoc = children[i + 1].getLocation();

                if (!newComponentAdded && children[i + 1] instanceof SplitBar && (nextLoc.x != 0 || nextLoc.y != 0)) {
                    if (visibility) {
                        int w = bounds.width;
                        if (!_listReportCtrl.isHorizontalScrollBarEnabled()&&!(children[i] instanceof SplitBar) && !((SortableColumn)children[i]).isFixedWidth()) {
                            w *= ratio;
                        }
                        children[i].setBounds(x, minY, w, parentSize.height);
                        children[i + 1].setLocation(x + w, nextLoc.y);
                    } else if (bounds.x != x || bounds.y != minY || bounds.width != nextLoc.x - x ||
                               bounds.height != parentSize.height) {
                        
                        int xPos = x;
                        int width = nextLoc.x - x;

                        children[i].setBounds(xPos, minY, width, parentSize.height);

                        // After the first column resized by a drag, each following flexible column
                        // is scaled by ratio, and the bar after it is moved to match.
                        visibility = true;

                        if (!_listReportCtrl.isHorizontalScrollBarEnabled()) {
                            // ratio compares the room right of the moved bar with the room right
                            // of the column before the drag, fixed columns excluded: with
                            // tableWidth 400, x 0, old width 100 and the bar at 250, it is
                            // 150/300, so a following 120-pixel column becomes 60.
                            int refExtra = (tableWidth - x - bounds.width);

                            int totReq = (tableWidth - nextLoc.x);
                            int fixedExtra = 0;

                            for (int ii1 = i + 1; ii1 < children.length; ii1++) {
                                if (!(children[ii1] instanceof SplitBar)) {
                                    SortableColumn c = (SortableColumn)children[ii1];
                                    if (c.isFixedWidth()) {
                                        fixedExtra += c.getBounds().width;
                                    }
                                }
                            }

                            totReq -= fixedExtra;
                            refExtra -= fixedExtra;

                            ratio = Math.abs(totReq * 1f / refExtra);
                        }
                    }
                    x = nextLoc.x;
                    ii++;
                } else {
                    // The computed width from colWidths is applied only when the bounds differ.
                    int w = colWidths[ii++];
                    if (bounds.x != x || bounds.y != minY || bounds.width != w ||
                        bounds.height != parentSize.height) {
                        children[i].setBounds(x, minY, w, parentSize.height);
                    }
                    x += w;
                }
            }
        }
        // A reset request lasts for one layout only.
        newComponentAdded = false;

        // A layout run by this layout's own validate call stops here and leaves _isFit unchanged,
        // so revalidation does not recurse.
        if (_isValidating) {
            _isValidating = false;
            return;
        }

        // The first layout, or a change of fit after the first, resets the scroll bar and
        // revalidates the control's parent so that adding or removing the scroll bar takes effect.
        if (fits != _isFit && _isFitInitialized || _isFirst) {
            _isFirst = false;
            _scroll.setValue(0);
            _isValidating = true;
            ((JComponent)_listReportCtrl.getParent()).validate();
        }

        _isFit = fits;
        _isFitInitialized = true;
    }

    /**
     * Fixed-width flags for the first n panes, where n is the size of _initialColumnPanels; each
     * of those panes must be a SortableColumn.
     */
    private boolean[] fixedWidthFlags() {
        int n = _listReportCtrl._initialColumnPanels.size();

        boolean[] ret = new boolean[n];

        Component[] panes = _listReportCtrl.getPanes();

        for (int i = 0; i < n; i++) {
            ret[i] = ((SortableColumn)panes[i]).isFixedWidth();
        }

        return ret;
    }

    /**
     * Current widths of the same panes, in the same order.
     */
    private int[] columnWidths() {
        int n = _listReportCtrl._initialColumnPanels.size();

        int[] ret = new int[n];

        Component[] panes = _listReportCtrl.getPanes();

        for (int i = 0; i < n; i++) {
            ret[i] = ((SortableColumn)panes[i]).getWidth();
        }

        return ret;
    }

    /**
     * True when no entry is above zero, including for an array of negative or zero widths.
     */
    private static boolean allNonPositive(int[] ints){
        for (int i=0; i<ints.length; i++){
            if (ints[i] > 0){
                return false;
            }
        }
        return true;
    }

    ColumnTable _listReportCtrl;
    JScrollBar _scroll;
    Container _scrollParent;
    /**
     * Meaningful only once _isFitInitialized has been set by a completed layout.
     */
    boolean _isFit;
    boolean _isFitInitialized;
    /**
     * Set just before this layout revalidates the parent, and cleared by the nested layout that
     * follows.
     */
    boolean _isValidating = false;
    /**
     * Makes the first layout revalidate whatever the fit.
     */
    private boolean _isFirst = true;
}
