/*
 * Background thread that opens an SNMP session to the agent stored on a CiscoSnapshotPanel, wraps
 * it in a MibDataSource and has the panel build its body from it, with a wait cursor shown
 * meanwhile. Failures become an error dialog on the panel. The session is closed and the cursor
 * restored however run ends.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Log;

import java.awt.Cursor;
import java.io.IOException;

class BodyLoadThread
				extends Thread {


	final CiscoSnapshotPanel panel;
		   public BodyLoadThread(CiscoSnapshotPanel panel,AgentProperties prop){
			super();
			this.panel=panel;
			// The constructor writes the agent properties into the panel, and run reads them back
			// from there when it opens the session.
			this.panel._agentProp=prop;
		   }

		   @Override
			public void run() {

				panel.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // 设置指针类型
				SnmpSession session=null;
				try {
					session = SnmpUtil.createSnmpSession(AppContext.
							getConfig(), panel._agentProp);
					MibDataSource dataSource = new MibDataSource(session);
				panel.createBody(dataSource);
				}catch (TimeoutException ex) {
					MibBrowserUtil.showErrorMessage(panel,
													MibBrowserUtil.CONNECT_TIME_OUT_MSG);
				}
				catch (IOException ex) {
					MibBrowserUtil.showErrorMessage(panel,
													MibBrowserUtil.CONNECT_ERROR_MSG);
				}
				catch (Exception e) {
					// Any other failure, including one thrown by createBody, shows a no-data
					// message; only this case is also logged.
					MibBrowserUtil.showErrorMessage(panel,
													MibBrowserUtil.NO_DATA_AVAILABLE);
					Log.error(e);
				}finally{
					if (session != null) {
						session.close();
					}
					panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // 取消指针类型
					panel.revalidate();

				}
			}

	}
