/*
 * Dialog that collects one extra OID to query: an OID or name, an operation from the GET, GETNEXT
 * and GETSUBTREE items, and a display name. The three-argument constructor opens it empty for a
 * new entry. The four-argument one takes an existing CustomData, turns on edit mode and fills the
 * fields from it. Each constructor builds the components and then lays them out. On confirmation,
 * check validates the text fields; addEntry then appends a new row to the shared table model, or
 * modify writes the fields back into the edited object and tells the model its data changed.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdditionalOidDialog
    extends JDialog {

    /**
     * 标题
     */
    public static final String TITLE = MibBrowserUtil.getString(
        "Additional OIDs to query");

    /**
     * "确定"按钮
     */
    private JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));

    /**
     * "取消"按钮
     */
    private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    
    /**
     * 当前是否编辑
     */
    boolean _isEdit = false;

    /**
     * OID/Name文本框
     */
    private JTextField _oidField;

    /**
     * DisplayName文本框
     */
    private JTextField _displayNameField;
    
    /**
     * Operation下拉框
     */
    private JComboBox _operationField;

    /**
     * 表格模型
     */
    private CustomDataTableModel _model;
    
    /**
     * 当前传送对象
     */
    private CustomData _dataBasic;
    


    public AdditionalOidDialog(Frame parent, boolean modal,
                                     CustomDataTableModel model) {
        super(parent, modal);
        _model = model;
        setTitle(TITLE);
        setSize(500, 170);
        initComponents();
        layoutComponents();
    }
    
    public AdditionalOidDialog(Frame parent, boolean modal,
            CustomDataTableModel model,CustomData dataAdd) {
    	super(parent, modal);
    	_model = model;
    	_dataBasic=dataAdd;
		// _dataBasic and _isEdit must both be set before initComponents runs, because it reads
		// them to fill the fields. The field initializer for _isEdit has already run by now, so
		// this assignment is the one that holds.
		_isEdit = true;
    	setTitle(TITLE);
    	setSize(500, 170);
        initComponents();
        layoutComponents();
    }


    /**
     * 初始化界面组件
     */
    private void initComponents() {
        //按钮事件
        _okBtn.addActionListener(new OkButtonListener(this));
        _cancelBtn.addActionListener(new CancelButtonListener(this));
      
        this._oidField = new JTextField();
        this._displayNameField = new JTextField();
      // Because the items are added in this order, GET is the selected operation when a new entry
      // is opened.
      _operationField = new JComboBox();
      _operationField.addItem(MibComboBars.GET);
      _operationField.addItem(MibComboBars.GETNEXT);
      _operationField.addItem(MibComboBars.GETSUBTREE);  
        if (_isEdit)
        {
        	_oidField.setText(_dataBasic.getName());
        	// On a non-editable combo box, a stored operation that matches none of the three items
        	// leaves GET selected.
        	_operationField.setSelectedItem(_dataBasic.getOperation());
        	_displayNameField.setText(_dataBasic.getDisplayName());
        }

    }

    /**
     * 布局界面组件
     */
    private void layoutComponents() {
        Container contentPane = getContentPane();
        // There are three columns: right-aligned labels, a 3dlu gap, and a field column that takes
        // the extra width. Rows 3, 5 and 7 hold the label/field pairs, with 3dlu gaps between
        // them, and row 1 stays empty.
        FormLayout layout =
            new FormLayout("right:pref, 3dlu, pref:grow",
                           "p, 3dlu, p, 3dlu, p, 3dlu, p");

        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        panelBuilder.addLabel(MibBrowserUtil.getString("OID/Name "),
                              cc.xy(1, 3));
        panelBuilder.add(_oidField, cc.xy(3, 3));
        panelBuilder.addLabel(MibBrowserUtil.getString("Operation "),
                cc.xy(1, 5));
        panelBuilder.add(_operationField, cc.xy(3, 5));
        
        panelBuilder.addLabel(MibBrowserUtil.getString("DisplayName "), cc.xy(1, 7));
        panelBuilder.add(_displayNameField, cc.xy(3, 7));
        JPanel tmpBtnPanel = new JPanel();
        tmpBtnPanel.add(_okBtn);
        tmpBtnPanel.add(_cancelBtn);
        // Pressing Enter in the dialog activates the OK button.
        this.getRootPane().setDefaultButton(_okBtn);
        contentPane.add(panelBuilder.getPanel(), BorderLayout.CENTER);
        contentPane.add(tmpBtnPanel, BorderLayout.SOUTH);

        
    }

    /**
     * 用户在对话框中按了"确定"按钮所做的事情
     *
     * @return boolean
     */
    final boolean addEntry() {
        // If the check fails, the model is left untouched and false is returned. If it passes, a
        // new CustomData is built from the raw, untrimmed field texts and appended as a row.
        if (check()) {
            String oid = this._oidField.getText();
            String operation = this._operationField.getSelectedItem().toString();
            
            String displayName = this._displayNameField.getText();
           
            CustomData customData = new CustomData();
            customData.setName(oid);
            customData.setOperation(operation);
            customData.setDisplayName(displayName);

            _model.addRow(customData);
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * 用户在对话框中按了"确定"按钮所做的事情，用来编辑当前条目
     *
     * @return boolean
     */
    public boolean modify() {
        // Unlike addEntry, no row is added: the object given to the editing constructor is updated
        // in place, and fireTableDataChanged makes the table re-read the model's rows.
        if (check()) {
        	
        	String oid = this._oidField.getText();
            String operation = this._operationField.getSelectedItem().toString();
            
            String displayName = this._displayNameField.getText();
           

            _dataBasic.setName(oid);
            _dataBasic.setOperation(operation);
            _dataBasic.setDisplayName(displayName);
           

            _model.fireTableDataChanged();

           
            return true;
        }
        else {
            return false;
        }
    }
 

    /**
     * The OID/name is checked first, then the display name, stopping at the first empty one. For
     * that field it shows a message over the application frame, moves focus there and returns
     * false. Text made only of spaces counts as empty; for example, "   " trims to length 0.
     */
    public boolean  check() {
        String oid = this._oidField.getText();
        String displayName = this._displayNameField.getText();


        if (oid.trim().length() == 0) {

            JOptionPane.showMessageDialog(AppContext.getFrame(),
            		MibBrowserUtil.getString("oid/name is empty.")
            );
            this._oidField.requestFocus();
            return false;
        }
        if (displayName.trim().length() == 0) {

            JOptionPane.showMessageDialog(AppContext.getFrame(),
            		MibBrowserUtil.getString("value is empty.")
            );
            this._displayNameField.requestFocus();
            return false;
        }
        return true;
    }
}
