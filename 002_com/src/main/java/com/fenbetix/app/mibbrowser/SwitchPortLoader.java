/*
 * Loads a switch's port view in the background. It opens an SNMP session for the agent and stores
 * it on the panel, builds the port link list and interface index, then creates the interface
 * monitor and the panel content. The constructor puts the agent on the panel already, before the
 * thread starts. Timeouts, other I/O errors and any other failure each show their own message, and
 * finally restores the cursor and lays the panel out again either way.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.InterfaceMonitor;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

class SwitchPortLoader extends Thread {
    final SwitchPortPanel panel;

    public SwitchPortLoader(SwitchPortPanel panel, AgentProperties agentProp) {
        super();
        this.panel = panel;
        panel._agentProp = agentProp;
    }

    public void run() {
        // Cursor type 3 is WAIT_CURSOR; finally sets it back to type 0, DEFAULT_CURSOR.
        this.panel.setCursor(new Cursor(3));
        boolean needCutOff = BasePanel.isNotSuppressed();
        SnmpSession session = null;
        LinkRegistry linkRegistry = new LinkRegistry();

        try {
            session = SnmpUtil.createSnmpSession(AppContext.getConfig(), panel._agentProp);

            this.panel._session = session;
            this.panel._links = linkRegistry.createSwitchPortView(session);
            this.panel.getIfTableIndex();
            // 查询不到数据
            if (this.panel._links.size() == 0) {
                // If isNotSuppressed() is true, an empty link list stops here after the message;
                // otherwise the monitor and content are still built.
                MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.NO_DATA_AVAILABLE);
                if (needCutOff) {
                    return;
                }
            }

            this.panel._portDataCollector = new InterfaceMonitor(session);
            this.panel.buildContent(session);
        } catch (TimeoutException ex) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.CONNECT_TIME_OUT_MSG);
        } catch (IOException ex) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.CONNECT_ERROR_MSG);
        } catch (Exception ex) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.NO_DATA_AVAILABLE);
            ex.printStackTrace();
            Log.error(ex);
        } finally {
            this.panel.setCursor(new Cursor(0));
            this.panel.revalidate();
        }
    }
}
