/*
 * Panel with no layout manager that paints the tab area through its CloseableTabbedPaneUI, using
 * the pane's current placement and selected index; UIResource marks it as installed by the UI.
 */
package com.fenbetix.util;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

class TabAreaPanel extends JPanel
    implements UIResource
{

    public TabAreaPanel(CloseableTabbedPaneUI ui)
    {
        super();
        this.ui = ui;
        setLayout(null);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        ui.paintTabArea(g, ui.getTabPane().getTabPlacement(), ui.getTabPane().getSelectedIndex());
    }

    final CloseableTabbedPaneUI ui;
}
