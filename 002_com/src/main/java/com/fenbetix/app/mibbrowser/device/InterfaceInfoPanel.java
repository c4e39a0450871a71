/*
 * Shows network interface rows in a table inside a ChartHelper frame, with a wait cursor from
 * construction until buildContent finishes. The constructor keeps the agent properties and shows a
 * loading message. buildContent then builds the table. When the given list is empty, it first adds
 * one row for the agent's own IP address, taking the physical address from the ARP map that
 * ArpThread fills.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.ArpThread;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceInfoPanel extends ChartHelper
{
    private static final String TITLE = MibBrowserUtil.getString("Interface Information");
    /**
     * Only the IP address is read from this, for the fallback row.
     */
    private AgentProperties _agentProp;
    private JScrollPane _scroll = null;

    public InterfaceInfoPanel(AgentProperties agentProp)throws Exception
    {
        super(TITLE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        _agentProp = agentProp;
        showLoadingPane();
    }

    private void showLoadingPane()
    {
        JPanel loadPanel = new JPanel();
        String errorMsg = "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>";
        MibBrowserUtil.showErrorMessage(loadPanel,errorMsg);
        _scroll = new JScrollPane(loadPanel);
        applyScrollPane();
    }

    public void buildContent(List interfaceList) throws Exception
    {
        // The ARP lookup runs before the map is read. The fallback row gets an empty index, the
        // agent IP, and the MAC mapped to that IP, or an empty string when there is no map or no
        // entry. The row is added to the caller's own list.
        if(interfaceList.size() == 0)
        {
            ArpThread.runArp();
            Map map = ArpThread.getIp2MacMap();
            InterfaceInfo interfaceInfo = new InterfaceInfo();
            String ipAddr = _agentProp.getIpAddress();
            String phyAddr = "";

            try
            {
                if ((map != null))
                {
                    if (map.get(ipAddr) != null)
                    {
                        phyAddr = (map.get(ipAddr)).toString();
                    }

                }
            }
            catch (Exception ex1)
            {
                throw ex1;
            }

            interfaceInfo.setIfIndex("");
            interfaceInfo.setIPAddress(ipAddr);
            interfaceInfo.setPhyAddress(phyAddr);
            interfaceList.add(interfaceInfo);
        }

        // Column widths are 100, 100 and 200, so the model needs at least three columns.
        InterfaceInfoTableModel model = new InterfaceInfoTableModel(
                this, interfaceList);
        ModelTable modelTable = new ModelTable(model);
        SnmpInfoTable table = new SnmpInfoTable(modelTable);
        modelTable.setTableHeader(table.getTableHeader());
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        _scroll = new JScrollPane(table);
        applyScrollPane();
        // This is reached only when nothing above threw. Exceptions from the ARP step propagate to
        // the caller.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void applyScrollPane()
    {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }
}
