package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Handles the add-monitor button of a category: a dialog lists the family's metrics that are not
 * on the category yet, to tick and add.
 */
public class MoreMonitorActionListener
  implements ActionListener
{
  final CategoryPanel categoryPanel;

  public MoreMonitorActionListener(CategoryPanel panel)
  {
    this.categoryPanel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The button is named by the family name.
    String familyName = ((JButton)e.getSource()).getName();
    String title = categoryPanel._readExchangeXML.getShowName(familyName);
    JDialog dialog = new JDialog(Startup.getFrame(), title, true);
    dialog.setContentPane(new MoreMonitorsPane(dialog, title, categoryPanel, familyName,
        categoryPanel._readExchangeXML, categoryPanel._allInstance2value, CategoryPanel._exchangeMonitorPanel,
        categoryPanel._actionButtonName2action, categoryPanel._instance2value));
    dialog.pack();
    SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
    dialog.setVisible(true);
  }
}
