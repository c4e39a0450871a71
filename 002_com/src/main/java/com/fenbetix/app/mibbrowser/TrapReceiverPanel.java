/*
 * Builds the trap receiver view: a menu and toolbar above a split pane that holds the
 * received-trap table and an HTML pane showing the selected trap. The panel is a singleton that
 * keeps its widgets, table model and trap processor in static fields, so static methods such as
 * addTrap, startTrapReceiver and the button toggles act on that one instance. getInstance must
 * have run first, or those fields are still null. TrapProcessor is created lazily with the table
 * model and both buttons. New traps go into TrapTableModel, and table selection drives the detail
 * pane.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.CustomToolBar;
import com.belvario.SwingUtils;
import com.belvario.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * The trap receiver panel for MIB Browser main frame.
 * 
 */
public class TrapReceiverPanel extends BasePanel {

	/**
	 * Assigned in buildUi and handed to TrapProcessor together with the stop button.
	 */
	private static JButton _startTrapdBtn;
	
	private static JButton _stopTrapdBtn;
		
	static JTable _trapdTable;
	
	static TrapTableModel _trapTableModel2;
	
	static JEditorPane _trapdInfo;
	
	/**
	 * Created on the first startTrapReceiver call and reused afterwards.
	 */
	static TrapProcessor _trapdWindow;
		
	/**
	 * One filter dialog shared through getFilterFrame, created along with the first instance.
	 */
	static TrapFilterDialog _filterFrame = null ;
	
	
	private static TrapReceiverPanel _instance;
	
	/**
	 * Static, so the parent from the first getInstance call is the one TrapProcessor receives.
	 */
	private static Component _parentWindow;
	
    private TrapReceiverManager _menu ;
		
	private TrapReceiverPanel(Component parentWindow){
		_parentWindow = parentWindow;
		
		buildUi();
	}
	
	/**
	 * Later calls return the existing panel and ignore their parentWindow argument.
	 */
	public static TrapReceiverPanel getInstance(Component parentWindow){
		
		if(_instance == null){
			_instance = new TrapReceiverPanel(parentWindow);
			
			if(_filterFrame == null){
				_filterFrame = new TrapFilterDialog();
			}
		}
		
		return _instance;
	}
	
	public static JTable getTable(){
		return _trapdTable;
	}
	
    public String getTitle() {
        return "Trap Receiver";
    }
	
    public CloseOperationListener getCloseListener(){
        return new TrapWindowCloseListener(this);
    }
	
	/**
	 * Later calls reuse the existing TrapProcessor and call start on it again. Any exception,
	 * including one thrown while creating the processor, is logged and swallowed, so callers get
	 * no signal of failure.
	 */
	public static void startTrapReceiver(){
		try{
			if(_trapdWindow == null){
				_trapdWindow = new TrapProcessor(_parentWindow, _trapTableModel2,
						_startTrapdBtn, _stopTrapdBtn);
			}
			
			_trapdWindow.start();
		}
		catch(Exception e){
			Log.error(e);
		}	
	}
	
	private void buildUi(){
		this.setLayout(new BorderLayout());

		CustomToolBar toolBar = new CustomToolBar();
        toolBar.setBorder(SwingUtils.createOneSidedBorder(new int[]{1}, 0));
		
		CustomToolBar tb = null;
		
					
		ToolBarButton startTrapdButton = new ToolBarButton(MibBrowserUtil.getImage("starttrapd.gif"));
        // The button fields must be set before enableStopTrapdButton is called, since that static
        // method works on _stopTrapdBtn.
        _startTrapdBtn = startTrapdButton;
        
		startTrapdButton.addActionListener(new StartTrapReceiverAction(this));
		startTrapdButton.setToolTipText(MibBrowserUtil.getString("Start Trap Receiver") );
		toolBar.add(startTrapdButton);
		
		ToolBarButton stopTrapdButton = new ToolBarButton(MibBrowserUtil.getImage("stoptrapd.gif"));
        _stopTrapdBtn = stopTrapdButton;

	    // The stop button therefore starts disabled until the receiver is started.
	    enableStopTrapdButton(false);
        
        stopTrapdButton.addActionListener(new CloseTrapdWindowAction(this));
        stopTrapdButton.setToolTipText(MibBrowserUtil.getString("Stop Trap Receiver"));
		toolBar.add(stopTrapdButton);	
		
        ToolBarButton clearAllBtn = new ToolBarButton(MibBrowserUtil.getImage("cleartable.gif"));
        clearAllBtn.addActionListener(new ClearSecondaryTrapTableAction(this));		
        clearAllBtn.setToolTipText(MibBrowserUtil.getString("Clear Table" ));
        toolBar.add(clearAllBtn);
			
        ToolBarButton popFilterBtn = new ToolBarButton(MibBrowserUtil.getImage("filter.gif"));
        popFilterBtn.addActionListener(new ShowSharedFilterFrameAction(this));
        popFilterBtn.setToolTipText(MibBrowserUtil.getString("Trap Filter") );
		toolBar.add(popFilterBtn);
        
		ToolBarButton propButton = new ToolBarButton(MibBrowserUtil.getImage("settings.png"));
		propButton.addActionListener(new OpenSettingsFrameDirectAction(this));
		propButton.setToolTipText("Trap Receiver Settings");
		toolBar.add(propButton);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setPreferredSize(new Dimension(600, 300));
		splitPane.setDividerSize(7);
		splitPane.setOneTouchExpandable(true);

		JEditorPane pane;
		pane = new AntialiasedEditorPane();
			
		_trapdInfo = pane;
		pane.setContentType("text/html");
		pane.setPreferredSize(new Dimension(500, 200));
		pane.setMinimumSize(new Dimension(0, 0));
		pane.setEditable(false);

		// Must come before the split pane and column setup, which use the _trapdTable it creates.
		createTrapTable();
		
		splitPane.setTopComponent(new JScrollPane(_trapdTable));
		splitPane.setBottomComponent(new JScrollPane(pane));
		
		this.add(splitPane, BorderLayout.CENTER);
		splitPane.setResizeWeight(0.5);

		// Assumes the trap model has at least four columns; column 3 gets the severity renderer.
		_trapdTable.getColumnModel().getColumn(0).setPreferredWidth(300);
		_trapdTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		_trapdTable.getColumnModel().getColumn(2).setPreferredWidth(150);
		_trapdTable.getColumnModel().getColumn(3).setPreferredWidth(70);
		_trapdTable.getColumnModel().getColumn(3).setCellRenderer(new SeverityCellRenderer());

        JPanel menuAndToolPanel = new JPanel();
        // Zero rows and one column stack the menu above the toolbar in a panel 57 pixels tall.
        menuAndToolPanel.setLayout(new GridLayout(0,1));
        menuAndToolPanel.setPreferredSize(new Dimension(0, 57));

        _menu = new TrapReceiverManager();
        _menu.setOpaque(true);
        menuAndToolPanel.add(_menu);
        
        menuAndToolPanel.add(toolBar);
        
        this.add(menuAndToolPanel, BorderLayout.NORTH);	
	}
	
    /**
     * Acts only when the header's default renderer is a JLabel, giving header cells a preferred
     * height of 20.
     */
    private static void styleHeader(JTable t){
        TableCellRenderer renderer = t.getTableHeader().getDefaultRenderer();
        if(renderer instanceof JLabel){
            JLabel defaultLabel = (JLabel)renderer;
            defaultLabel.setPreferredSize(new Dimension(0,20));
        }
    }
    
    public TrapReceiverManager getMenuBar(){
        return _menu;
    }
    
	/**
	 * Replaces the static model and table each time it runs. Grid lines are turned off and later
	 * on again, so the table ends up showing them.
	 */
	static void createTrapTable() {
		_trapTableModel2 = new TrapTableModel();
		
		_trapdTable = new JTable(_trapTableModel2);
		styleHeader(_trapdTable);
		
		_trapdTable.setShowGrid(false);
		
		_trapdTable.setRowHeight(22);
		_trapTableModel2.setTableHeader(_trapdTable.getTableHeader());
		
		_trapdTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_trapdTable.getSelectionModel().addListSelectionListener(new TrapSelectionListener());
		_trapdTable.setShowGrid(true);
		_trapdTable.addMouseListener(new TablePopupListener(_trapdTable));

	}
	
	/**
	 * Moving the caret to 0 makes the pane show the start of the message.
	 */
	private static void showTrapInfo(ReceivedTrap trap) {
		_trapdInfo.setText(TrapProcessor.getMessageInHtml(trap));
		_trapdInfo.setCaretPosition(0);
	}
	
	/** Shows the selected trap in the pane below the table. */
	static class TrapSelectionListener implements ListSelectionListener {
		/**
		 * Ignores events while a selection is still changing and when nothing is selected (row
		 * -1). The selected row index goes straight to the model.
		 */
		public void valueChanged(ListSelectionEvent e) {
			int row = _trapdTable.getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0)
				showTrapInfo(_trapTableModel2.getTrap(row));
		}
	}

	/**
	 * Static, so it needs the table model built by getInstance.
	 */
	public static void addTrap(ReceivedTrap trap) {
		_trapTableModel2.addNewTrap(trap);
	}
	
	public static TrapProcessor getTrapdGUI() {
		return _trapdWindow;
	}
	
	public static TrapTableModel getTrapTableModel(){
		return _trapTableModel2;
	}
	
	public static TrapFilterDialog getFilterFrame(){
		return _filterFrame;
	}
	
	/**
	 * Enabling shows the plain start icon, or its rollover image when the suppression flag is set;
	 * disabling always shows the rollover image. validate and repaint make the change visible at
	 * once.
	 */
	public static void enableStartTrapdButton(boolean enable){
		boolean x = BasePanel.isSuppressed();
		Image img;
		
		_startTrapdBtn.setEnabled(enable);
		
		if(enable){
			_startTrapdBtn.setIcon(MibBrowserUtil.getImage("starttrapd.gif"));
		    if(x){
		        img = MibBrowserUtil.getImage("starttrapd.gif").getImage();
		        _startTrapdBtn.setIcon(SwingUtils.getRolloverImage(img));
		    }		        			
		}
		else{
		    img = MibBrowserUtil.getImage("starttrapd.gif").getImage();
	        _startTrapdBtn.setIcon(SwingUtils.getRolloverImage(img));			
		}
		
		_startTrapdBtn.validate();
		_startTrapdBtn.repaint();
	}
	
	/**
	 * Same icon rule as enableStartTrapdButton, applied to the stop button.
	 */
	public static void enableStopTrapdButton(boolean enable){
	    boolean x = BasePanel.isSuppressed();
	    Image img;
		_stopTrapdBtn.setEnabled(enable);
		
		if(enable){
			_stopTrapdBtn.setIcon(MibBrowserUtil.getImage("stoptrapd.gif"));		
		    if(x){
		        img = MibBrowserUtil.getImage("stoptrapd.gif").getImage();
		        _stopTrapdBtn.setIcon(SwingUtils.getRolloverImage(img));
		    }
		}
		else{
		    img = MibBrowserUtil.getImage("stoptrapd.gif").getImage();
	        _stopTrapdBtn.setIcon(SwingUtils.getRolloverImage(img));
		}
		
		_stopTrapdBtn.validate();
		_stopTrapdBtn.repaint();
	}
}
