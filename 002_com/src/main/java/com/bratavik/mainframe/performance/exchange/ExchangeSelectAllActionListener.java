/*
 * Applies the state of the clicked select-all checkbox to every category panel of the exchange
 * screen through CategoryPanel.setSelectAll. The categories are found at indexes 1 to count-2,
 * between the legend and the bottom panel.
 */
package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ExchangeSelectAllActionListener
        implements ActionListener {

    final ExchangeMonitorPanel monitorPanel;


    @Override
    public void actionPerformed(ActionEvent e) {
        int m_Flag = CategoryPanel.getGuard();
        // The event source must be a JCheckBox.
        JCheckBox selectAll = (JCheckBox) e.getSource();
        int checkFlag = m_Flag;
        boolean select = selectAll.isSelected();
        for (int i = 1; i <= this.monitorPanel._exchangeMonitorPanel.getComponentCount() - 2; i++) {
            CategoryPanel.setSelectAll(select,
                    (JPanel) this.monitorPanel._exchangeMonitorPanel.getComponent(i));
            // A nonzero guard stops the loop after the first category panel.
            if (checkFlag != 0) {
                break;
            }
        }
    }


    public ExchangeSelectAllActionListener(ExchangeMonitorPanel monitorPanel) {
        this.monitorPanel = monitorPanel;
    }
}
