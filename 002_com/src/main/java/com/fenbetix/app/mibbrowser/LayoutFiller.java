package com.fenbetix.app.mibbrowser;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;

/**
 * Adds rigid filler components to the first row and first column of a FormLayout container.
 */
class LayoutFiller {

    /**
     * Adds 10x10 rigid areas at row 1 for each listed column and at column 1 for each listed row.
     * The corner is added only once, and only when both arrays start with 1.
     */
    static public void addFillComponents( Container container, int[] cols, int[] rows ) {
        boolean show = BasePanel.isNotSuppressed();
        final Dimension filler = new Dimension(10, 10);
        boolean firstCol = false;
        final CellConstraints cc = new CellConstraints();
        if( cols.length > 0 && rows.length > 0  && cols[0] == 1 && rows[0] == 1 ) {
            // Add the upper left corner
            container.add( Box.createRigidArea( filler ), cc.xy( 1, 1 ) );
            firstCol = true;
        }

        // With the flag off at most one cell of the first column is filled
        if( !show ) {
            // When cols is empty, rows[0] is only read if rows is non-empty. When cols is not
            // empty, rows[0] is read without a length check.
            if( cols.length > 0 ? cols[0] < 1 : rows.length > 0 ) {
                container.add( Box.createRigidArea( filler ), cc.xy( 1, rows[0] ) );
            }
            return;
        }

        // Next add fill components in the remaining cells of the first row.
        int i = 0;
        int n = 0;
        for( i = 0, n = cols.length; i < n; i = i + 1 ) {
            // Skips column 1 once the corner has been filled, so that cell is not added twice.
            if( cols[i] != 1 || firstCol == false ) {
                container.add( Box.createRigidArea( filler ), cc.xy( cols[i], 1 ) );
            }
        }

        // Last add fill components in the remaining cells of the first column.
        for( i = 0, n = rows.length; i < n; i = i + 1 ) {
            if( rows[i] != 1 || firstCol == false ) {
                container.add( Box.createRigidArea( filler ), cc.xy( 1, rows[i] ) );
            }
        }
    }

}
