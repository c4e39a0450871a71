package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.Log;

import java.awt.Cursor;

/**
 * Background thread that refreshes the basic, memory, CPU and temperature subpanels of a
 * CiscoSnapshotPanel from one new SNMP session and data source, under a wait cursor.
 */
class PanelRefreshThread
				extends Thread {


	final CiscoSnapshotPanel panel;
		   public PanelRefreshThread(CiscoSnapshotPanel panel){
			super();
			this.panel=panel;
		   }

		   @Override
			public void run() {

				panel.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // 设置指针类型
				try {
					panel._session = SnmpUtil.createSnmpSession(AppContext.
							getConfig(), panel._agentProp);
					MibDataSource dataSource = new MibDataSource(panel._session);
					panel._basicPanel.refresh(dataSource);
					panel._memPanel.refresh(dataSource);
					panel._cpuPanel.refresh(dataSource);
					panel._temperaturePanel.refresh(dataSource);
				}
				 catch (Exception e) {

					// Failures are only logged, with no message to the user. The four refresh
					// calls run in sequence inside one try, so a subpanel that throws stops the
					// refresh of every subpanel after it.
					Log.error(e);
				}finally{
					panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // 取消指针类型
					panel.closeSession();
				}
			}

	}
