/*
 * Edits two block lists for incoming traps, source IP patterns and snmpTrapOID patterns, kept by
 * the TrapFilterConfig singleton. The constructor builds the form, fills both text panes from the
 * saved lists, and adds OK and Cancel, whose clicks come back to actionPerformed. OK normalizes
 * and saves both lists through saveFilters. Neither button disposes the dialog; each only hides
 * it, so it can be shown again with its text intact.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.common.util.Tokenizer;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class TrapFilterDialog extends JDialog implements ActionListener {
    private JButton _okBtn;
    private JButton _cancelBtn;
    private JTextPane _blockedIPs = new JTextPane();
    private JTextPane _blockedOIDs = new JTextPane();

    public TrapFilterDialog() {
        super(AppContext.getFrame(), true);
        setTitle(MibBrowserUtil.getString("Trap Filter"));
        getContentPane().add(buildFilterPanel(), BorderLayout.CENTER);
        getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        // The dialog starts hidden at 600 by 300, so a caller has to make it visible.
        setVisible(false);
        setSize(600, 300);
    }

    public void showFilterFrame() {

    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // While BasePanel.isNotSuppressed() is true, OK saves, hides and returns, and Cancel only
        // hides, leaving the saved lists unchanged.
        boolean haveNext = BasePanel.isNotSuppressed();
        if (evt.getSource().equals(_okBtn)) {
            saveFilters();
            setVisible(false);
            if (haveNext) {
                return;
            }
        }
        if (evt.getSource().equals(_cancelBtn)) {
            setVisible(false);
        }
    }

    private JPanel buildFilterPanel() {
        // The form has 11 columns, with column 7 growing and column 8 fixed at 74 pixels, and 24
        // rows. The separators span all 11 columns on rows 2 and 10. Each text pane covers columns
        // 2 to 10 over four rows, 4 to 7 and 12 to 15.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:74PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"
        );

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(MibBrowserUtil.getString("  Block traps by source IP addresses, separated by comma. Regular expression allowed."), cc.xywh(1, 2, 11, 1));
        builder.add(_blockedIPs, cc.xywh(2, 4, 9, 4));
        builder.addSeparator(MibBrowserUtil.getString("  Block traps by snmpTrapOIDs, separated by comma. Regular expression allowed."), cc.xywh(1, 10, 11, 1));
        builder.add(_blockedOIDs, cc.xywh(2, 12, 9, 4));

        // Puts a 10 by 10 pixel rigid area in every column and every row, so empty rows and
        // columns keep a minimum size.
        addSpacers(builder.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24});

        // A null saved list leaves its pane empty.
        String ips = TrapFilterConfig.getInstance().getBlockedIPs();
        if (ips != null) {
            _blockedIPs.setText(ips);
        }
        String oids = TrapFilterConfig.getInstance().getBlockedOIDs();
        if (oids != null) {
            _blockedOIDs.setText(oids);
        }
        return builder.getPanel();

    }

    private JPanel buildButtonPanel() {
        JPanel ret = new JPanel();
        _okBtn = new JButton(MibBrowserUtil.getString("OK"));
        ret.add(_okBtn);
        _okBtn.addActionListener(this);
        getRootPane().setDefaultButton(_okBtn);

        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        ret.add(_cancelBtn);
        _cancelBtn.addActionListener(this);

        return ret;
    }


    // Puts fixed-size spacers into the given columns of the first row and the given rows of the first column
    private void addSpacers(Container panel, int[] colSpecs, int[] rowSpecs) {
        Dimension areaSize = new Dimension(10, 10);

        boolean haveNext = BasePanel.isNotSuppressed();
        boolean cornerSpaced = false;
        CellConstraints cc = new CellConstraints();

        // When both lists start at 1, cell (1,1) gets a single spacer and both loops skip index 1,
        // so the shared corner is filled once. With the call in buildFilterPanel that makes 1 + 10
        // + 23 = 34 spacers.
        if (colSpecs.length > 0 && rowSpecs.length > 0) {
            if (colSpecs[0] == 1 && rowSpecs[0] == 1) {
                panel.add(Box.createRigidArea(areaSize), cc.xy(1, 1));
                cornerSpaced = true;
            }
        }

        int i = 0;
        int value = 0;
        int limit = 0;
        boolean seekY;

        // While BasePanel.isNotSuppressed() is true, this adds a spacer at (column, 1) for each
        // listed column, then resets i to 0 and clears seekY for the row pass.
        while (true) {
            if (i < colSpecs.length) {
                value = colSpecs[i];
                limit = 1;
                if (!haveNext) {
                    seekY = true;
                    break;
                }
                if (value != limit || !cornerSpaced || !haveNext) {
                    panel.add(Box.createRigidArea(areaSize), cc.xy(colSpecs[i], 1));
                }
                i++;
                if (haveNext) {
                    continue;
                }
            }
            i = 0;
            seekY = false;
            break;
        }

        // Works as a counted loop over rowSpecs. With seekY false it loads value = i and limit =
        // rowSpecs.length. With seekY true it adds a spacer at (1, row) while value < limit, steps
        // i, and goes back to reload. It returns once i reaches the end.
        while (true) {
            if (seekY) {
                if (value < limit) {
                    if (rowSpecs[i] != 1 || !cornerSpaced || !haveNext) {
                        panel.add(Box.createRigidArea(areaSize), cc.xy(1, rowSpecs[i]));
                    }
                    i++;
                    if (haveNext) {
                        seekY = false;
                        continue;
                    }
                }
                return;
            }
            value = i;
            limit = rowSpecs.length;
            seekY = true;
        }

    }

    /**
     * Trims each list, splits it on commas with Tokenizer.parse, and joins the tokens again with
     * ", " between them. Empty or blank text is saved as an empty string. These hold while
     * BasePanel.isNotSuppressed() is true; otherwise each loop stops at its first token.
     */
    private void saveFilters() {
        boolean haveNext = BasePanel.isNotSuppressed();
        String ips = _blockedIPs.getText().trim();
        if (ips.trim().length() > 0) {
            String[] tokens = Tokenizer.parse(ips, ',', true, true);
            StringBuffer combinedIps = new StringBuffer();
            int i = 0;
            while (true) {
                if (i < tokens.length) {
                    combinedIps.append(tokens[i]);
                    if (!haveNext) {
                        break;
                    }
                    if (i != tokens.length - 1) {
                        combinedIps.append(", ");
                    }
                    i++;
                    continue;
                }
                ips = combinedIps.toString();
                break;
            }
        }
        String oids = _blockedOIDs.getText().trim();
        if (oids.trim().length() > 0) {
            String[] tokens = Tokenizer.parse(oids, ',', true, true);
            StringBuffer combinedOids = new StringBuffer();
            int i = 0;
            String entry;
            while (true) {
                if (i < tokens.length) {
                    entry = tokens[i];
                    if (!haveNext) {
                        break;
                    }
                    // An OID token without a leading dot gets one, so tokens "1.3.6.1.4.1.9" and
                    // ".1.3.6.1.2.1" join to ".1.3.6.1.4.1.9, .1.3.6.1.2.1".
                    if (!entry.startsWith(".")) {
                        tokens[i] = "." + tokens[i];
                    }
                    combinedOids.append(tokens[i]);
                    if (i != tokens.length - 1) {
                        combinedOids.append(", ");
                    }
                    i++;
                    continue;
                }
                entry = combinedOids.toString();
                break;
            }
            oids = entry;
        }

        // Both strings are saved in one call, so every OK click rewrites both lists.
        TrapFilterConfig.getInstance().saveBlocks(ips, oids);
    }
}
