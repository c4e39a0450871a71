/*
 * Lays out a Cisco agent's basic information, memory, CPU and temperature charts under a toolbar
 * whose Settings and Refresh buttons hand this panel to their listeners. The chart and basic
 * panels created in createBody are the ones openSettingDialog passes to CiscoSettingsDialog, so
 * the settings dialog can update them in place. Closing the view ends any held SNMP session
 * through closeSession.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.BasePanel;
import com.fenbetix.app.mibbrowser.chart.PortChartToolBar;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;
import com.belvario.CustomToolBar;
import com.belvario.SwingUtils;
import com.belvario.ToolBarButton;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Snapshot view for a Cisco agent. Its body is built through BodyLoadThread, and the settings dialog
 * pushes new data back into the chart panels kept here.
 */
public class CiscoSnapshotPanel extends BasePanel implements SessionContainer
{
   AgentProperties _agentProp;
   
   CpuChartPanel _cpuPanel;
   TemperatureChartPanel _temperaturePanel;
   MemoryChartPanel _memPanel;
   BasicPanel _basicPanel;
   /**
    * Closed by closeSession; this class only reads it.
    */
   SnmpSession _session;
   
   public CiscoSnapshotPanel(AgentProperties agentProp)
   {
      
      // Loading runs on a separate thread, so the constructor returns with an empty panel and
      // every child panel field still null.
      new BodyLoadThread(this,agentProp).start();
   }

   /**
    * All four content panels read from the same data source passed in by the caller.
    */
   public void createBody(MibDataSource dataSource) throws Exception
   {
      JPanel innerPanel = new JPanel();
      // 10 px spacer rows alternate with content rows 2, 4 and 6, which hold the top row, the CPU
      // chart and the temperature chart.
      innerPanel.setLayout(new FormLayout(
            "FILL:10PX:NONE," + // col 1
            "FILL:DEFAULT:NONE," + // col 2
            "FILL:5PX:NONE", // col 3
            "CENTER:10PX:NONE," + // row 1
            "CENTER:DEFAULT:NONE," + // row 2
            "CENTER:10PX:NONE," +
            "CENTER:DEFAULT:NONE," +
            "CENTER:10PX:NONE," +
            "CENTER:DEFAULT:NONE," +
            "CENTER:10PX:NONE" ));
      CellConstraints cc2 = new CellConstraints();
      
      JPanel topPanel = new JPanel();
      // Basic information goes in the left 400 px column and the memory chart in the right one,
      // both 250 px tall.
      topPanel.setLayout(new FormLayout("FILL:400PX:NONE," // col 1
              + "FILL:20PX:NONE," // col 2
              + "FILL:400PX:NONE", // col 3
              "TOP:250PX:NONE")); // row 1
      
     int[] indexMaps = ChartHelper.getSentinel();
     _basicPanel = new BasicPanel(MibBrowserUtil.getString("Basic Information"),dataSource);
     _memPanel = new MemoryChartPanel(MibBrowserUtil.getString("Memory Utilization"),dataSource);
     topPanel.add(_memPanel, cc2.xy(3,1));
     topPanel.add(_basicPanel, cc2.xy(1,1));
      
      
      _cpuPanel = new CpuChartPanel(MibBrowserUtil.getString("CPU Utilization"),dataSource);
      _temperaturePanel = new TemperatureChartPanel(MibBrowserUtil.getString("Temperature Information"),dataSource);
      
      
      
      innerPanel.add(topPanel,cc2.xy(2,2));
      innerPanel.add(_cpuPanel,cc2.xy(2,4));
      innerPanel.add(_temperaturePanel,cc2.xy(2,6));
      
      CustomToolBar tb = new CustomToolBar();
      ToolBarButton setting = new ToolBarButton(PortChartToolBar.SETTING_ICON);
      setting.setToolTipText(MibBrowserUtil.getString("Settings"));
      // Both toolbar listeners receive this panel rather than a particular chart.
      setting.addActionListener(new SettingsButtonListener(this));
      
      ToolBarButton refresh = new ToolBarButton(PortChartToolBar.REFRESH_ICON);
      refresh.setToolTipText(MibBrowserUtil.getString("Refresh"));
      refresh.addActionListener(new RefreshButtonListener(this));
      
      tb.add(setting);
      tb.add(refresh);
      
      JPanel outerPanel = new JPanel(new BorderLayout());
      outerPanel.add(tb,BorderLayout.NORTH);
      outerPanel.add(innerPanel,BorderLayout.CENTER);
      
      
      
      
      JScrollPane scrollPanel = new JScrollPane(outerPanel);
    
      try{
         
         
         this.add(scrollPanel, BorderLayout.CENTER);
         if(Command.getCachedIds() != null)
        	 ChartHelper.setSentinel(new int[5]);
         
      }catch(Exception ex)
      {
         // unwrap returns the same exception, so the caller sees the original failure.
         throw unwrap(ex);
      }
   }
   
   public static JPanel createNoDataPanel(){
   	   JPanel p = new JPanel();
   	   MibBrowserUtil.showErrorMessage(p, "<BR><BR>"+MibBrowserUtil.NO_DATA_AVAILABLE+"<BR><BR><BR>");
   	   return p;
      }
   
   public static JComponent buildNoDataPanel(){
       JPanel card = createNoDataPanel();
       JScrollPane pane = new JScrollPane(card);
       pane.getViewport().setOpaque(false);
       pane.setOpaque(false);
       // A transparent scroll pane with a 20 px empty bottom border holds the no-data message.
       pane.setBorder(BorderFactory.createEmptyBorder(0,0,20,0));
       return pane;
       
   }
   
   public void openSettingDialog(){
	   // The dialog receives the live chart and basic panels, so a save changes what this view
	   // shows without rebuilding it.
	   CiscoSettingsDialog dialog = new CiscoSettingsDialog(AppContext.getFrame(),true,_basicPanel,_cpuPanel, _memPanel,_agentProp);
	   SwingUtils.centerOnFrame(AppContext.getFrame(),dialog);
	   // The dialog is modal, so this call blocks until it is closed.
	   dialog.setVisible(true);
   }
   

@Override
public void endAllSessions() {
	closeSession();
}

@Override
public CloseOperationListener getCloseListener() {
	// A new listener bound to this panel is returned on every call.
	return new CiscoCloseListener(this);
}


final void closeSession(){
// Does nothing when no session is held.
if(_session != null)_session.close();	
}

@Override
protected String getViewName() {
	return  MibBrowserUtil.getString("Cisco Device Snapshot");
}

@Override
protected AgentProperties getAgentProperties() {
	return _agentProp;
}

private static Exception unwrap(Exception ex){
   return ex;
}
} // end of class CiscoSnapshotPanel
