/*
 * Edits the CPU and memory threshold ranges, their chart types and a table of custom OID entries
 * for a Cisco snapshot, starting from what TemperatureUtil currently holds. The constructor first
 * creates the text fields and combo boxes and wires the OK, Cancel and Delete listeners, then lays
 * everything out together with the custom table, whose model is built during layout. saveSettings
 * validates every range and resolves each custom entry to an SnmpOID. It then stores the result
 * through TemperatureUtil, pushes it into the CPU and memory chart panels, reloads the basic panel
 * from the agent and disposes the dialog. Invalid input leaves the dialog open.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.FindDialog;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.io.Serializable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CiscoSettingsDialog extends JDialog
   implements Serializable
{
   public static final String TO = MibBrowserUtil.getString("to");
   public static final String CPU_SETTING = MibBrowserUtil.getString("CPU Settings");
   public static final String MEMORY_SETTING = MibBrowserUtil.getString("Memory Settings");
   public static final String TEMPERATURE_SETTING = MibBrowserUtil.getString("Temperature Settings");
   public static final String METER_CHART = MibBrowserUtil.getString("Meter Chart");
   public static final String PIE_CHART = MibBrowserUtil.getString("Pie Chart");
   /**
    * Shown for any non-numeric threshold or out-of-order pair, after focus has been moved to the
    * offending field.
    */
   private static final String CHECK_MSG = MibBrowserUtil.getString("invalid data."); ////$NON-NLS-1$

   /**
    * Each group has six fields forming one chain: normal start, normal end, warning start, warning
    * end, critical start, critical end, each shown with a percent label. validateInput requires
    * every value in the chain to be no smaller than the one before it.
    */
   private JTextField _cpuNormalStart;
   private JTextField _cpuNormalEnd;

   private JTextField _cpuWarningStart;
   private JTextField _cpuWarningEnd;

   private JTextField _cpuCriticalStart;
   private JTextField _cpuCriticalEnd;


   /**
    * Index 0 is the meter chart and 1 the pie chart, from the order the items are added; that
    * index is what gets saved as the chart type.
    */
   private JComboBox _cpuChart;
   
   private JTextField _memNormalStart;
   private JTextField _memNormalEnd;

   private JTextField _memWarningStart;
   private JTextField _memWarningEnd;

   private JTextField _memCriticalStart;
   private JTextField _memCriticalEnd;

   private JComboBox _memChart;

   private JButton _okBtn = new JButton(MibBrowserUtil.getString("OK"));
   private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

   /**
    * Panels owned by the snapshot view; saveSettings updates the two chart panels and refreshes
    * the basic panel in place rather than creating new ones.
    */
   private CpuChartPanel _cpuPanel;
   private MemoryChartPanel _memPanel;
   private BasicPanel _basicPanel;
   
   private JButton _addBtn = new JButton(MibBrowserUtil.getString("Add"));
   JButton _modifyBtn = new JButton(MibBrowserUtil.getString("Modify"));
   private JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
   
   /**
    * Created in createTablePanel, so validateInput and saveSettings depend on initComponents
    * having run first.
    */
   CustomDataTableModel _model;
   JTable _customTable;
   /**
    * Agent the basic panel is reloaded from after a save.
    */
   private AgentProperties _agentProp;


   /**
    * init the dialog
    */
   public CiscoSettingsDialog(Frame parent, boolean modal, BasicPanel basicPanel, CpuChartPanel cpuPanel, MemoryChartPanel memPanel, AgentProperties agentProp)
   {
      super(parent,MibBrowserUtil.getString("Settings"),modal);
      _basicPanel = basicPanel;
      _cpuPanel = cpuPanel;
      _memPanel = memPanel;
      _agentProp = agentProp;

      // initFields must come first: the layout methods add the text fields and combo boxes it
      // creates, which do not exist until then.
      initFields();
      initComponents();

      setSize(470,350);

   }

   /**
    * init fields
    */
   private void initFields()
   {
      // Only OK, Cancel and Delete are wired here; Add, Modify and the table mouse listener are
      // attached in initCustomPaneListener once the table exists.
      addListeners();
      
      fillCpuFields(TemperatureUtil.getCPUSettingData());
      fillMemoryFields(TemperatureUtil.getMemorySettingData());
      
   }

   /**
    * add listeners for controls
    */
   private void addListeners()
   {
      _okBtn.addActionListener(new SettingsOkListener(this));

      _cancelBtn.addActionListener(new CancelDialogListener(this));

      _deleteBtn.addActionListener(new DeleteButtonListener(this));
   }

   /**
    * fill the cpu fields with chart data
    * @param cpuData
    *            chart setting data
    */
   private void fillCpuFields(ChartData cpuData)
   {
      // Each ChartData string becomes the field's initial text unchanged; nothing is checked until
      // the user saves.
      _cpuNormalStart = new JTextField(cpuData.getNormalStart());
      _cpuNormalEnd = new JTextField(cpuData.getNormalEnd());
      _cpuWarningStart = new JTextField(cpuData.getWarningStart());
      _cpuWarningEnd = new JTextField(cpuData.getWarningEnd());
      _cpuCriticalStart = new JTextField(cpuData.getCriticalStart());
      _cpuCriticalEnd = new JTextField(cpuData.getCriticalEnd());

      _cpuChart = new JComboBox();
      _cpuChart.addItem(METER_CHART);
      _cpuChart.addItem(PIE_CHART);
      // The stored chart type is used directly as the combo index, so it is expected to be 0
      // (meter) or 1 (pie); setSelectedIndex throws for values of 2 or more, or below -1.
      _cpuChart.setSelectedIndex(cpuData.getChartType());

   }

   /**
    * fill the memory fields with chart data
    * @param memData
    *            chart setting data
    */
   private void fillMemoryFields(ChartData memData)
   {
      _memNormalStart = new JTextField(memData.getNormalStart());
      _memNormalEnd = new JTextField(memData.getNormalEnd());
      _memWarningStart = new JTextField(memData.getWarningStart());
      _memWarningEnd = new JTextField(memData.getWarningEnd());
      _memCriticalStart = new JTextField(memData.getCriticalStart());
      _memCriticalEnd = new JTextField(memData.getCriticalEnd());

      _memChart = new JComboBox();
      _memChart.addItem(METER_CHART);
      _memChart.addItem(PIE_CHART);
      // Same index rule as the CPU combo.
      _memChart.setSelectedIndex(memData.getChartType());
   }
   
   /**
    * validate the user's input data
    * @return true if all data was valid
    */
   private boolean validateInput()
   {
       int[] temp = ChartHelper.getSentinel();
      // Order matters: entries 0 to 5 are the CPU chain and 6 to 11 the memory chain, and each
      // entry is compared with the one after it.
      JTextField[] texts = new JTextField[] { _cpuNormalStart, _cpuNormalEnd, _cpuWarningStart,
            _cpuWarningEnd, _cpuCriticalStart, _cpuCriticalEnd, _memNormalStart, _memNormalEnd,
            _memWarningStart, _memWarningEnd, _memCriticalStart, _memCriticalEnd };
      
      // i advances in step with k, so texts[i] is always the current field.
      int i = 0;
      int length = texts.length;
      for (int k = 0; k < length; k++)
      {
         JTextField field = texts[k];
         String text = field.getText();
         // Every field must pass StringUtil2.isNumeric; the first failure focuses that field and
         // stops validation.
         if (!StringUtil2.isNumeric(text))
         {
            field.requestFocus();
            JOptionPane.showMessageDialog(this, CHECK_MSG);
            return false;
         }
         // Indexes 5 and 11 end their chains, so the last CPU field is never compared with the
         // first memory field.
         if (i != 5 && i != 11)
         {
            JTextField nField = texts[i + 1];
            if (!StringUtil2.isNumeric(nField.getText()))
            {
               texts[i + 1].requestFocus();
               JOptionPane.showMessageDialog(this, CHECK_MSG);
               return false;
            }else{
               // A later value below the earlier one is rejected and focus goes to the earlier
               // field; equal values pass. Example: normal end 50 followed by warning start 40
               // fails on the normal end field, while 50 and 50 pass.
               if(Double.parseDouble(nField.getText())<Double.parseDouble(text))
               {
                  texts[i].requestFocus();
                  JOptionPane.showMessageDialog(this, CHECK_MSG);
                  return false;
               	}
            }
         }
         i++;
         if(temp == null)
        	 break;
      }
      
      // Each custom entry's name is turned into an SnmpOID here, so validation also writes the OID
      // into the model's data objects before anything is stored.
      List datas =_model.getCustomDatas();
      int length2 = datas.size();
      for(int k=0;k<length2;k++){
    	  CustomData data = (CustomData)datas.get(k);
    	  String oid = data.getName();
    	  // A name that FindDialog.isNumeric accepts is passed straight to the SnmpOID
    	  // constructor; any other name is looked up through MibUtil.
    	  boolean check = FindDialog.isNumeric(oid);
    	  if(temp == null)
       	 	return check;
    	  if(!check){//if oid come from Mib Tree,then set oid(SnmpOID)
       	  SnmpOID snmpOid = MibUtil.lookupOID(oid);
       	  if(snmpOid != null)
       		  data.setOid(snmpOid);
       	  else{
       		  // An unresolvable name aborts validation; entries earlier in the list keep the OIDs
       		  // already set on them.
       		  JOptionPane.showMessageDialog(this, "name ( "+oid+" )"+MibBrowserUtil.getString(" can't be translated to OID"));
       		  return false;
       	  }
    	  }else{//If oid isn't come from Mib Tree,then directly set SnmpOID
    		  data.setOid(new SnmpOID(oid));
    	  }
      }
      
      
      
      return true;
   }

   /**
    * save the settings
    */
   final void saveSettings()
   {
      // On invalid input the message has already been shown, nothing is stored and the dialog
      // stays open.
      if (validateInput())
      {
         ChartData cpuData = new ChartData();
         ChartData memData = new ChartData();
         cpuData.setNormalStart(_cpuNormalStart.getText().trim());
         cpuData.setNormalEnd(_cpuNormalEnd.getText().trim());
         cpuData.setWarningStart(_cpuWarningStart.getText().trim());
         cpuData.setWarningEnd(_cpuWarningEnd.getText().trim());
         cpuData.setCriticalStart(_cpuCriticalStart.getText().trim());
         cpuData.setCriticalEnd(_cpuCriticalEnd.getText().trim());
         // The chart type is stored as the combo's selected index.
         cpuData.setChartType(_cpuChart.getSelectedIndex());

         memData.setNormalStart(_memNormalStart.getText().trim());
         memData.setNormalEnd(_memNormalEnd.getText().trim());
         memData.setWarningStart(_memWarningStart.getText().trim());
         memData.setWarningEnd(_memWarningEnd.getText().trim());
         memData.setCriticalStart(_memCriticalStart.getText().trim());
         memData.setCriticalEnd(_memCriticalEnd.getText().trim());
         memData.setChartType(_memChart.getSelectedIndex());
         
         // The table model's custom entries, carrying the OIDs set during validation, are what
         // gets stored.
         List datas = _model.getCustomDatas();
         
         // read the previous chart types before the new settings are saved
         
         int memoryChartType = TemperatureUtil.getMemorySettingData().getChartType();
         int cpuChartType = TemperatureUtil.getCPUSettingData().getChartType();
         

         TemperatureUtil.saveCiscoSettingData(cpuData, memData, datas);
         
         

         // Each chart panel receives the new data plus the chart type in force before the save,
         // which is why those types are read before saveCiscoSettingData runs.
         _cpuPanel.reSetting(cpuData, cpuChartType);
         _memPanel.reSetting(memData, memoryChartType);

         // refresh the basic information panel
         refreshBasicPanel();
         
         
         
         // Reached only if storing and pushing the new data did not throw.
         this.dispose();

      }

   }
   /**
    * reload the basic information panel from the agent
    */
   private void refreshBasicPanel(){
	   SnmpSession session = null;
	   try{
		   // A fresh session is opened for each refresh from the application config and this
		   // agent's properties.
		   session = SnmpUtil.createSnmpSession(AppContext.getConfig(), _agentProp);
		   MibDataSource msource = new MibDataSource(session);
		   _basicPanel.refresh(msource);
	   }catch(Exception e){
		   // Any failure while connecting or refreshing is dropped without a message; the settings
		   // are already stored by then.
		   return;
	   }finally{
		   // The session is closed whether or not the refresh succeeded; it is null only when
		   // createSnmpSession threw.
		   if (session != null) {
			   session.close();
		   }
	   }
	   
   }
   
   public void initComponents(){
	   
	   Container cont = this.getContentPane();
       
       // Two columns with a 10 dlu gap: CPU settings on the left, memory settings on the right,
       // and the custom table spanning all three columns on the row below.
       FormLayout layout = new FormLayout(
       		"left:pref:grow,10dlu, p",   // cols
       		"p,5dlu,p");   // rows
       PanelBuilder m_builder = new PanelBuilder(layout);
       m_builder.setDefaultDialogBorder();
       CellConstraints cc = new CellConstraints();
       
       m_builder.add(createCPUSettingPanel(),cc.xy(1,1));
       m_builder.add(createMemorySettingPanel(),cc.xy(3,1));
       JPanel tablePanel = createTablePanel();
       tablePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), CustomTableText.TITLE));
       m_builder.add(tablePanel,cc.xywh(1,3,3,1));
       
       JPanel bottomPanel = new JPanel();
       bottomPanel.add(_okBtn);
       bottomPanel.add(_cancelBtn);
       // Pressing Enter in the dialog activates the OK button.
       this.getRootPane().setDefaultButton(_okBtn);
       
       cont.add(m_builder.getPanel(), BorderLayout.CENTER);
       cont.add(bottomPanel, BorderLayout.SOUTH);
   }
   

   /**
    * Creates the memory settings panel
    * 
    * @return javax.swing.JPanel
    */
   public JPanel createMemorySettingPanel(){
       // Columns hold the label, start field, the word "to", end field and a percent sign; rows 1,
       // 3 and 5 are normal, warning and critical, and row 7 holds the chart-type selector across
       // the full width.
       FormLayout layout = new FormLayout(   
       		"left:pref, " + // cols
				"5dlu, " +
				"30dlu, " +
				"2dlu, " +
				"pref, " +
				"2dlu, " +
				"30dlu, " +
				"2dlu, " +
				"5dlu, " +
				"5dlu",
       		"p, " +     // rows
       		"5dlu, " +
       		"p, " +
       		"5dlu, " +
       		"p, " +
       		"5dlu, " +
       		"p, " +
       		"5dlu");
       
       PanelBuilder m_builder = new PanelBuilder(layout);
        m_builder.setBorder(new TitledBorder(MEMORY_SETTING));
       CellConstraints cc = new CellConstraints();
       
      
       
      
       m_builder.addLabel(TemperatureUtil.NORMAL, cc.xy(1,1));
       m_builder.add(_memNormalStart, cc.xy(3,1));
       m_builder.addLabel(TO, cc.xy(5,1));
       m_builder.add(_memNormalEnd, cc.xy(7,1));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,1));
       
       m_builder.addLabel(TemperatureUtil.WARNING, cc.xy(1,3));
       m_builder.add(_memWarningStart, cc.xy(3,3));
       m_builder.addLabel(TO, cc.xy(5,3));
       m_builder.add(_memWarningEnd, cc.xy(7,3));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,3));
       
       m_builder.addLabel(TemperatureUtil.CRITICAL, cc.xy(1,5));
       m_builder.add(_memCriticalStart, cc.xy(3,5));
       m_builder.addLabel(TO, cc.xy(5,5));
       m_builder.add(_memCriticalEnd, cc.xy(7,5));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,5));
       
       m_builder.add(createChartPanel("memory"), cc.xywh(1,7,9,1));
       
      
       
       return m_builder.getPanel();
   }


/**
 * Puts a "Chart Type" label in column 1 and a combo in column 3; only the exact string "memory"
 * picks the memory combo, and any other value picks the CPU combo.
 */
private JPanel createChartPanel(String type) {
	int[] temp = ChartHelper.getSentinel();
	FormLayout layout = new FormLayout(
		       		"pref, 5dlu, p:g",   // cols
		       		"p");   // rows
		CellConstraints cc =new CellConstraints();
		PanelBuilder m_builder = new PanelBuilder(layout);
		m_builder.add(new JLabel(MibBrowserUtil.getString("Chart Type")), cc.xy(1, 1));
		if(type.equals("memory")){
			m_builder.add(_memChart,cc.xy(3,1));
			if(temp == null){
		      m_builder.add(_cpuChart,cc.xy(3,1));
		   }
		}else{
			m_builder.add(_cpuChart,cc.xy(3,1));
		}
	    return m_builder.getPanel();
}
   /**
    * Creates the CPU settings panel
    * 
    * @return javax.swing.JPanel
    */
   public JPanel createCPUSettingPanel(){
       // Same grid as createMemorySettingPanel, filled with the CPU fields and the CPU chart
       // selector.
       FormLayout layout = new FormLayout(   
       		"left:pref, " + // cols
				"5dlu, " +
				"30dlu, " +
				"2dlu, " +
				"pref, " +
				"2dlu, " +
				"30dlu, " +
				"2dlu, " +
				"5dlu, " +
				"5dlu",
       		"p, " +     // rows
       		"5dlu, " +
       		"p, " +
       		"5dlu, " +
       		"p, " +
       		"5dlu, " +
       		"p, " +
       		"5dlu");
       
       PanelBuilder m_builder = new PanelBuilder(layout);
        m_builder.setBorder(new TitledBorder(CPU_SETTING));
       CellConstraints cc = new CellConstraints();
       
      
       
      
       m_builder.addLabel(TemperatureUtil.NORMAL, cc.xy(1,1));
       m_builder.add(_cpuNormalStart, cc.xy(3,1));
       m_builder.addLabel(TO, cc.xy(5,1));
       m_builder.add(_cpuNormalEnd, cc.xy(7,1));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,1));
       
       m_builder.addLabel(TemperatureUtil.WARNING, cc.xy(1,3));
       m_builder.add(_cpuWarningStart, cc.xy(3,3));
       m_builder.addLabel(TO, cc.xy(5,3));
       m_builder.add(_cpuWarningEnd, cc.xy(7,3));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,3));
       
       m_builder.addLabel(TemperatureUtil.CRITICAL, cc.xy(1,5));
       m_builder.add(_cpuCriticalStart, cc.xy(3,5));
       m_builder.addLabel(TO, cc.xy(5,5));
       m_builder.add(_cpuCriticalEnd, cc.xy(7,5));
       m_builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9,5));
      
       m_builder.add(createChartPanel("CPU"), cc.xywh(1,7,9,1));
       
      
       
       return m_builder.getPanel();
   }
   
   /**
    * Creates the custom data table panel
    * 
    * @return javax.swing.JPanel
    */
   public JPanel createTablePanel(){
	  // The model is built from TemperatureUtil's current custom entries each time this panel is
	  // created.
	  List customDatas = TemperatureUtil.getCustomDatas();
	  _model = new CustomDataTableModel(customDatas);
      _customTable = new JTable();
      _customTable.setModel(_model);
      
       
       // The table's scroll pane spans all six rows of column 1; Add, Modify and Delete sit in
       // column 3 on rows 1, 3 and 5, separated by 5 px gaps.
       FormLayout layout = new FormLayout(
			"FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE", // col
			"FILL:DEFAULT:NONE,FILL:5PX:NONE:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE,FILL:DEFAULT:NONE,FILL:20PX:NONE"); // row

       CellConstraints cc = new CellConstraints();
       
       PanelBuilder m_builder = new PanelBuilder(layout);
       m_builder.setDefaultDialogBorder();
       m_builder.add(new JScrollPane(_customTable),cc.xywh(1,1,1,6));
       m_builder.add(_addBtn, cc.xy(3,1));
       m_builder.add(_modifyBtn, cc.xy(3,3));
       m_builder.add(_deleteBtn, cc.xy(3,5));
       // Must run after _customTable exists; a second call would attach duplicate listeners to the
       // table and buttons.
       this.initCustomPaneListener();
       return m_builder.getPanel();
   }
   
   
   /**
	 * Set some listeners to Custom Pane
	 */
	public void initCustomPaneListener(){
		_customTable.addMouseListener(new TableSelectionAdapter(this));
		_addBtn.addActionListener(new AddButtonListener(this));
		_modifyBtn.addActionListener(new ModifyButtonListener(this));
	}
}
