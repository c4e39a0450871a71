/*
 * Window that plots SNMP values for one OID of one agent. The constructor only stores its inputs.
 * doQuery then either builds a GraphPane and adds it, or adds a red error label that matches the
 * failure. open sets the title and records "mibGraphOpened" as true in ClientConfig. Closing the
 * window ends the GraphPane's sessions and stops its connector. The window is never persisted and
 * uses the preferred ID "MIBGRAPH".
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.SnmpConnector;
import com.fenbetix.app.mibbrowser.DeviceComparison;
import com.fenbetix.app.mibbrowser.GraphPane;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpErrorException;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.AntiAliasLabel;
import com.bratavik.mainframe.util.ClientConfig;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class MibGraphComponent extends TopComponent {
    private static final Logger _logger = Logger.getLogger(MibGraphComponent.class.getName());

    private String _oidStr;
    private GraphPane _graphPane;
    private AgentProperties _agentProp;
    /**
     * Becomes true only once a GraphPane has been built, and it is set before the pane is added.
     */
    private boolean _isOk = false;
    private boolean _isScalarNode = false;

    /**
     * Leaves the agent and OID null, so doQuery would hand nulls to GraphPane.
     */
    public MibGraphComponent() {
    }

    public MibGraphComponent(AgentProperties agentProp, String oidStr, boolean isScalaNode) {
        super();
        _agentProp = agentProp;
        _isScalarNode = isScalaNode;
        _oidStr = oidStr;
    }

    /**
     * Builds the graph pane for the selected OID, or shows an error label
     * if that fails.
     */
    public void doQuery() {
        Cursor oldCursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The layout is set before either path adds a child, so the pane or the error label is
        // placed by BorderLayout.
        setLayout(new BorderLayout());
        try {
            // While a device comparison runs, a warning is shown and nothing is added. The finally
            // block still restores the cursor, and _isOk stays false.
            if (DeviceComparison.isComparing()) {
                JOptionPane.showMessageDialog(Startup.getFrame(), MibBrowserUtil.getString("Operation cannot be performed at this moment, ( comparing device: " + DeviceComparison.getCompareOperation() + " ).")
                        , "Error",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            _graphPane = new GraphPane(_agentProp, _oidStr, _isScalarNode);
            _isOk = true;
            add(_graphPane);
        } catch (TimeoutException tex) {
            addErrorLabel(MibBrowserUtil.CONNECT_ERROR_MSG);
            _logger.info(tex.getMessage(), tex);
        } catch (NumberFormatException nex) {
            addErrorLabel(NbBundle.getMessage(MibGraphComponent.class, "ERROR_plot_graph"));
            _logger.info("number conversion error", nex);
        } catch (IOException svexe) {
            addErrorLabel(MibBrowserUtil.CONNECT_ERROR_MSG);
            _logger.info(svexe.getMessage(), svexe);
        } catch (SnmpErrorException serror) {
            // Every status other than 2 gets the general SNMP error text.
            int errStatus = serror.getErrorStatus();
            // error status 2: no such name
            if (2 == errStatus) {
                addErrorLabel(NbBundle.getMessage(MibGraphComponent.class, "no_such_name_error"));
            } else {
                addErrorLabel(NbBundle.getMessage(MibGraphComponent.class, "snmp_gen_error"));
            }
        } catch (Exception ex) {
            addErrorLabel(ex.getMessage());
            _logger.info(ex.getMessage(), ex);
        } finally {
            // Runs on every path, including the early return, so the wait cursor never stays and
            // newly added children are laid out.
            setCursor(oldCursor);
            revalidate();
        }
    }

    private void addErrorLabel(String msg) {
        // The message goes into an HTML heading in dark red, indented with four non-breaking
        // spaces, in the north region.
        add(new AntiAliasLabel("<HTML><H1><FONT COLOR=\"#800000\">&nbsp;&nbsp;&nbsp;&nbsp;" + msg + "</FONT></H1>"), BorderLayout.NORTH);
    }

    @Override
    protected void componentClosed() {
        // _graphPane stays null when doQuery never succeeded, and then there are no sessions or
        // connector to stop.
        if (_graphPane != null) {
            _graphPane.endAllSessions();
            SnmpConnector connector = _graphPane.getConnector();
            try {
                if (connector != null) {
                    connector.stopAction();
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }
        }
    }

    @Override
    public void open() {
        super.open();
        this.setDisplayName(_agentProp + " - " + NbBundle.getMessage(MibGraphComponent.class, "MIBBrowser_title"));
        setGraphOpenedState(true);
    }

    private void setGraphOpenedState(boolean isOpened) {
        ClientConfig.setProperty("mibGraphOpened", Boolean.toString(isOpened));
    }

    @Override
    protected String preferredID() {
        return "MIBGRAPH";
    }

    @Override
    public int getPersistenceType() {
        // PERSISTENCE_NEVER keeps the NetBeans window system from saving this window and restoring
        // it on the next start.
        return PERSISTENCE_NEVER;
    }

    public boolean isOk() {
        return _isOk;
    }
}
