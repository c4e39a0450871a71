package com.bratavik.mainframe.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;

/**
 * FormUtils ....  An Form Layout Utility class.
 *  
 */
public final class FormUtils {

    /**
     * This method adds empty filler components to the given columns and rows.
     * @param panel The Container you want to add the filler components to.
     * @param columns integer array.
     * @param rows integer array.
     */
    public static void addFillComponents(
            Container panel,
            int[] columns,
            int[] rows) {
        // One Dimension is shared by every rigid area created here.
        Dimension dim = new Dimension(10, 10);
        boolean space = false;
        CellConstraints cc = new CellConstraints();
        // Cell (1,1) is filled once up front when both arrays start with 1, so the two loops below
        // skip index 1 and don't add it twice.
        if (0 < columns.length && 0 < rows.length) {
            if (1 == columns[0] && 1 == rows[0]) {
                panel.add(Box.createRigidArea(dim), cc.xy(1, 1));
                space = true;
            }
        }

        int column = 0;
        for (int i = 0; i < columns.length; i++) {
            column = columns[i];
            // Each listed column gets a 10x10 rigid area in row 1, which fixes its minimum width.
            if (column != 1 || !space) {
                panel.add(Box.createRigidArea(dim), cc.xy(columns[i], 1));
            }
        }

        int row = 0;
        for (int i = 0; i < rows.length; i++) {
            row = rows[i];
            // Each listed row gets a filler in column 1; empty arrays add nothing.
            if (row != 1 || !space) {
                panel.add(Box.createRigidArea(dim), cc.xy(1, rows[i]));
            }
        }
    }

}
