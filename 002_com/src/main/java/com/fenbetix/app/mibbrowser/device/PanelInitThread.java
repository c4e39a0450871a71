/*
 * Background thread that prepares a DeviceSnapshotPanel. It opens an SNMP session kept in the
 * panel's _session, creates the six info subpanels, lays them out, and then loads their data
 * through SnmpInfoLoader over that session. Errors go to the panel's setException instead of a
 * dialog.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Log;

import java.awt.Cursor;
import java.io.IOException;

class PanelInitThread
				extends Thread {


	final DeviceSnapshotPanel panel;
		   public PanelInitThread(DeviceSnapshotPanel panel){
			super();
			this.panel=panel;

		   }

		   @Override
			public void run() {


				panel.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // 设置指针类型
				try{
					panel._session = SnmpUtil.createSnmpSession(AppContext.
							getConfig(), panel._agentProp);
					panel._basicPanel = new BasicInfoPanel();
					panel._interfacepanel = new InterfaceInfoPanel( panel._agentProp);

					panel._storagePanel = new StorageInfoPanel();
					panel._devicePanel = new DeviceInfoPanel();
					panel._processPanel = new ProcessInfoPanel();
					panel._installPanel = new SoftwareInfoPanel();
					panel.buildLayout();

					// The cursor is reset here so the laid-out panel can be used while initData
					// runs. The finally block resets it again in case an earlier step threw.
					panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // 取消指针类型
					panel.revalidate();
					new SnmpInfoLoader(panel._session, panel).initData();
				}catch (TimeoutException ex) {
					panel.setException(MibBrowserUtil.CONNECT_TIME_OUT_MSG);
				}
				catch (IOException ex) {
					panel.setException(MibBrowserUtil.CONNECT_ERROR_MSG);
				}
				catch (Exception e) {
					panel.setException(MibBrowserUtil.NO_DATA_AVAILABLE);
					Log.error(e);
				}finally{
					panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // 取消指针类型
					panel.revalidate();
					// The session is closed only after initData has returned, so the loader can
					// use it for the whole of that call.
					if (panel._session != null) {
						panel._session.close();
					}
				}
			}

	}
