/*
 * Opens the viewer of service families that are not yet on screen when the "add all other
 * monitors" button is clicked, or tells the user that every category is already shown. It compares
 * how many category panels the exchange panel holds with how many service families the parsed
 * exchange XML knows, and hands the viewer the panel's shared maps, monitor name and host name.
 */
package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class AddAllMonitorsActionListener
        implements ActionListener {

    /**
     * Panel whose component tree and shared maps are read on each click.
     */
    final ExchangeMonitorPanel monitorPanel;


    @Override
    public void actionPerformed(ActionEvent e) {
        // Read once per click; when zero, the handler still shows the "all categories existed"
        // message after opening the viewer.
        int m_Flag = CategoryPanel.getCheckValue();
        // Minus 2 leaves out the legend at index 0 and the bottom panel at the last index. For
        // example, 5 components mean 3 category panels.
        int categoryCount = this.monitorPanel._exchangeMonitorPanel.getComponentCount() - 2;
        int allCategoryCount = (this.monitorPanel._readExchangeXML).getAllServiceFamilyName2ServiceFamilyNum().
                size();
        int checkFlag = m_Flag;
        // Only when some service family has no panel yet; with 3 panels and 4 families the viewer
        // opens.
        if (categoryCount < allCategoryCount) {
            // Replaces the static viewer that closeViewer later closes.
            ExchangeMonitorPanel._viewer = new AllOtherMonitorsViewer(
                    this.monitorPanel._exchangeMonitorPanel,
                    this.monitorPanel._exchangeMonitorPanel.getComponentCount() - 2,
                    this.monitorPanel._readExchangeXML,
                    ExchangeMonitorPanel._allInstance2value,
                    ExchangeMonitorPanel._actionButtonName2action,
                    this.monitorPanel._scheduleName2monitorInformation,
                    ExchangeMonitorPanel._monitorName,
                    ExchangeMonitorPanel._hostName);
            ExchangeMonitorPanel._viewer.open();
            ExchangeMonitorPanel._viewer.requestActive();
            if (checkFlag != 0) {
                return;
            }
        }

        // Reached when every family already has a panel, or when the check value is zero.
        JOptionPane.showMessageDialog(null, ContentPanel.getResourceString("MSG_allCategoriesExisted"));
    }


    public AddAllMonitorsActionListener(ExchangeMonitorPanel monitorPanel) {
        this.monitorPanel = monitorPanel;
    }
}
