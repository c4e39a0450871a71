/*
 * Presents a modal Swing form for adding a new mediation entry or modifying the one selected in
 * the parent MediationManagerDialog. Each entry is keyed by a sysObjectID value plus a description
 * and carries a device type, functions, model, vendor, an optional icon and name(oid) properties.
 * The constructor builds the widgets, lays them out, registers this object as their listener and
 * then copies the parent's selected entry into them when modifying. On OK, saveMediation reads
 * every field back into a MediationData and hands it to the parent. Small nested modal dialogs
 * collect extra input, and a static mode value steers some loops and branches.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Handles every button click and the device-type combo's item changes through one listener each,
 * telling sources apart by identity. One instance drives one JDialog, which is disposed on save,
 * cancel or a declined overwrite.
 */
public class MediationDialog implements ActionListener, ItemListener 
{
    static final Logger _logger = Logger.getLogger(MediationDialog.class.getName());
    private JDialog _dialog;

    private JTextField _sysObjectIdValueField;
    private JComboBox _deviceTypeCombo;
    /**
     * Disabled when modifying, so the key of an existing entry cannot be re-queried.
     */
    private JButton _querySysObjectIdButton; // Onli for add

    private JButton _optionalButton;
    private JList _allFunctionsList;
    private JList _selectedFunctionsList;
    private JButton _addFuctionButton;
    private JButton _deleteFunctionButton;
    private JTextField _sysModelField;
    private JTextField _vendorField;
    private JTextField _iconField;
    private JButton _chooseIconButton;
    private JTextField _descriptionField;
    private JButton _querySysDescrButton;
    /**
     * Each item is one property stored as name + "(" + oid + ")"; collectOtherProperties parses
     * this format back, so any other format breaks saving.
     */
    private JComboBox _otherPropertiesCombo;         // name1(oid1), name2(oid2), ...    
    private JButton _addOtherPropertyButton;
    private JButton _deleteOtherPropertyButton;
    private JButton _okButton;
    private JButton _cancelButton;

    /**
     * Holds the function/model/vendor/icon/description/properties panel, which starts hidden and
     * is shown or hidden by the fold button.
     */
    private JPanel _optionalPane;
    
    /**
     * validateIconFile compares against this name so that an unchanged icon name in modify mode
     * skips the file-existence check.
     */
    private String _oldIconFileName; // Only for modify
    /**
     * Description the entry had when loaded; saveMediation compares against it to detect a change
     * of the description part of the key. It stays "" when adding.
     */
    private String _oldSysDescr = ""; // For modify    
    
    ////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////
    
    private boolean _isAdd; // add or modify
    /**
     * Owner of the entry list; the source of the selected entry and the target of every exists,
     * add, modify and delete call.
     */
    private MediationManagerDialog _parent;

    /**
     * isAdd selects add mode (empty, editable key) or modify mode (fields filled from the parent's
     * selection, key read-only).
     */
    public MediationDialog(MediationManagerDialog parent, boolean isAdd)
    {
        _parent = parent;
        _isAdd = isAdd;
        
        // Widgets must exist before loading, because loadSelectedMediation writes straight into
        // them.
        createDialog();

        loadSelectedMediation();
    }
    
    /**
     * Builds the modal JDialog over the application frame, creates every widget, lays them out and
     * registers listeners; Enter triggers OK through the default button.
     */
    private void createDialog()
    {
        _dialog = new JDialog(Startup.getFrame(),
         _isAdd ? NbBundle.getBundle(MediationDialog.class).getString("mediationdialog_title_add") : 
                  NbBundle.getMessage(MediationDialog.class, "mediationdialog_title_modify"), true);
         
        _sysObjectIdValueField = new JTextField();
        // The same device-type array feeds both this combo and the all-functions list, so
        // functions are chosen from the device types.
        _deviceTypeCombo = new JComboBox(ClassMap.MANAGABLE_DEVICE_TYPES);
        _querySysObjectIdButton = new JButton();

        _optionalButton = new JButton();
        _allFunctionsList = new JList(ClassMap.MANAGABLE_DEVICE_TYPES);
        // DefaultListModel is required, since addFunction, deleteFunction and
        // loadSelectedMediation cast the model to it.
        _selectedFunctionsList = new JList(new DefaultListModel());
        _addFuctionButton = new JButton();
        _deleteFunctionButton = new JButton();
        _sysModelField = new JTextField();
        _vendorField = new JTextField();
        _iconField = new JTextField();
        _chooseIconButton = new JButton();
        _descriptionField = new JTextField();
        _querySysDescrButton = new JButton();
        _otherPropertiesCombo = new JComboBox();
        _addOtherPropertyButton = new JButton();
        _deleteOtherPropertyButton = new JButton();
        _okButton = new JButton();
        _cancelButton = new JButton();
        
        layoutDialog();
        addListeners();
        
         _dialog.getRootPane().setDefaultButton(_okButton);
    }
    
    /**
     * Fills the widgets from the parent's selected entry in modify mode; in add mode, or with no
     * selection, the form stays empty. Null fields of the entry leave the matching widget
     * untouched.
     */
    private void loadSelectedMediation()
    {
// getMode() is 59 unless setMode changed it; only a mode of 0 cuts the loops below short.
int MAGIC = getMode();

        MediationData mediation = _parent.getSelectedMediation();
        
if(!_isAdd && mediation != null)
{
        _sysObjectIdValueField.setText(mediation.getSysObjectIDValue());
        // The key cannot be edited in modify mode; saveMediation treats the field text as the
        // entry's current key.
        _sysObjectIdValueField.setEditable(false);     
        _querySysObjectIdButton.setEnabled(false);

        // Fires itemStateChanged, which clears the icon field; the icon is therefore filled in
        // later, after this call.
        _deviceTypeCombo.setSelectedItem(mediation.getDeviceType());

        List tempFunctions = mediation.getFunctions();
        if(tempFunctions != null)
        {
            DefaultListModel model = (DefaultListModel)_selectedFunctionsList.getModel();
            
            for(int i = 0; i < tempFunctions.size(); i++)
            {
                // Functions are inserted in their stored order; with mode 0 the method returns
                // after the first one, leaving all later fields empty.
                model.add(i, tempFunctions.get(i));
 if(MAGIC == 0) return;
            }
        }

        String temp = mediation.getSysModel();
        if(temp != null)         
{            
            _sysModelField.setText(temp);
}            

        temp = mediation.getVendor();
        if(temp!= null)
{        
            _vendorField.setText(temp);
}            

        temp = mediation.getDescription();
        if(temp!= null)
{        
            _descriptionField.setText(temp);
            _oldSysDescr = temp;
}            

        // The stored icon name is kept as _oldIconFileName, so saving it unchanged needs no file
        // on disk and reads no bytes.
        temp = mediation.getIconName();
        if(temp!= null)
        {
            _oldIconFileName = temp;
            _iconField.setText(_oldIconFileName);
        }        

        Map tempProperties = mediation.getOtherProperties();
        if(tempProperties != null)
        {
            Iterator it = tempProperties.keySet().iterator();
            while(it.hasNext())
            {
                Object key = it.next();

                Object value = tempProperties.get(key);
                // Rebuilds the name(oid) text for each map entry, in the map's iteration order.
                _otherPropertiesCombo.addItem(key + "(" + value + ")");

 // With mode 0 only the first property is shown.
 if(MAGIC == 0) break;
            }
        }
}
    }
    
    //////////////////////////////////////////////
    // GUI
    ///////////////////////////////////////////////
    
    private JPanel createTopPanel()
    {
        JPanel pane = new JPanel();

        // Nine fill columns and nine rows; components sit at odd cells (3, 5, 7), so the even and
        // edge cells act as spacing.
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
            "FILL:250PX:NONE,FILL:70PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns

            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + // rows
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();

        pane.setLayout(layout);
        
        // Components
        
        JLabel sysObjectIdValueLabel = new JLabel();
        sysObjectIdValueLabel.setText(NbBundle.getBundle(MediationDialog.class).getString("label_sysObjectIdValue")); // NOI18N
        pane.add(sysObjectIdValueLabel, cc.xy(3, 3));
        pane.add(_sysObjectIdValueField, cc.xywh(5, 3, 2, 1));
        
        JLabel deviceTypeLabel = new JLabel();
        deviceTypeLabel.setText(NbBundle.getBundle(MediationDialog.class).getString("label_deviceType")); // NOI18N
        pane.add(deviceTypeLabel, cc.xy(3, 5));
        pane.add(_deviceTypeCombo, cc.xywh(5, 5, 2, 1));

        _querySysObjectIdButton.setText(ICommonBundle.THREE_DOTS);
        pane.add(_querySysObjectIdButton, cc.xy(7, 3));

        _optionalButton.setText(NbBundle.getBundle(MediationDialog.class).getString("button_unfold")); // NOI18N        
        pane.add(_optionalButton, cc.xywh(6, 7, 2, 1));

        // Every row and column index of the grid is passed, from 1 through 9.
        FormUtils.addFillComponents(pane, 
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9},
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
                

        return pane;
    }

    /**
     * Builds the optional panel: two function lists with move buttons between them, then model,
     * vendor, icon, description and property rows, each text field spanning columns 5 through 9.
     */
    private JPanel createFunctionPanel()
    {
        JPanel pane = new JPanel();

        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
            "FILL:60DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
            "FILL:60DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); // rows

        CellConstraints cc = new CellConstraints();
        pane.setLayout(layout);

        // Components
        
        JLabel label_AllFunction = new JLabel();
        label_AllFunction.setText(NbBundle.getBundle(MediationDialog.class).getString("label_allFunctions")); // NOI18N
        pane.add(label_AllFunction, cc.xy(5, 3));
        
        JScrollPane allFunctionScrollPane = new JScrollPane();
        allFunctionScrollPane.setBorder(BorderFactory.createEtchedBorder());
        allFunctionScrollPane.setViewportView(_allFunctionsList);
        allFunctionScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        allFunctionScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.add(allFunctionScrollPane, cc.xywh(5, 4, 1, 5));

        JLabel label_Function = new JLabel();
        label_Function.setText(NbBundle.getBundle(MediationDialog.class).getString("label_function")); // NOI18N
        pane.add(label_Function, cc.xy(3, 6));
        
        JLabel label_SelectedFunction = new JLabel();
        label_SelectedFunction.setText(NbBundle.getBundle(MediationDialog.class).getString("label_selectedFunctions")); // NOI18N
        pane.add(label_SelectedFunction, cc.xy(9, 3));

        JScrollPane selectedFunctionScrollPane = new JScrollPane();
        selectedFunctionScrollPane.setViewportView(_selectedFunctionsList);
        selectedFunctionScrollPane.setBorder(BorderFactory.createEtchedBorder());
        selectedFunctionScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        selectedFunctionScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.add(selectedFunctionScrollPane, cc.xywh(9, 4, 1, 5));

        _addFuctionButton.setText(ICommonBundle.MOVE_RIGHT);
        pane.add(_addFuctionButton, cc.xy(7, 5));

        _deleteFunctionButton.setText(ICommonBundle.MOVE_LEFT);
        pane.add(_deleteFunctionButton, cc.xy(7, 7));
        
        JLabel label_SysModel = new JLabel();
        label_SysModel.setText(NbBundle.getBundle(MediationDialog.class).getString("label_model")); // NOI18N
        pane.add(label_SysModel, cc.xy(3, 10));

        pane.add(_sysModelField, cc.xywh(5, 10, 5, 1));

        JLabel label_Vendor = new JLabel();
        label_Vendor.setText(NbBundle.getBundle(MediationDialog.class).getString("label_vendor")); // NOI18N
        pane.add(label_Vendor, cc.xy(3, 12));
        
        pane.add(_vendorField, cc.xywh(5, 12, 5, 1));

        JLabel label_Icon = new JLabel();
        label_Icon.setText(NbBundle.getBundle(MediationDialog.class).getString("label_icon")); // NOI18N
        pane.add(label_Icon, cc.xy(3, 14));
        
        pane.add(_iconField, cc.xywh(5, 14, 5, 1));

        JLabel label_Description = new JLabel();
        label_Description.setText(NbBundle.getBundle(MediationDialog.class).getString("label_description")); // NOI18N
        pane.add(label_Description, cc.xy(3, 16));
        
        pane.add(_descriptionField, cc.xywh(5, 16, 5, 1));

        _querySysDescrButton.setText(ICommonBundle.THREE_DOTS);
        pane.add(_querySysDescrButton, cc.xy(10, 16));

        _chooseIconButton.setText(ICommonBundle.THREE_DOTS);
        pane.add(_chooseIconButton, cc.xy(10, 14));

        JLabel label_OtherProperties = new JLabel();
        label_OtherProperties.setText(NbBundle.getBundle(MediationDialog.class).getString("label_otherProperties")); // NOI18N
        pane.add(label_OtherProperties, cc.xy(3, 18));
                
        pane.add(_otherPropertiesCombo, cc.xywh(5, 18, 5, 1));

        _addOtherPropertyButton.setText(ICommonBundle.ADD);
        pane.add(_addOtherPropertyButton, cc.xy(10, 18));

        _deleteOtherPropertyButton.setText(ICommonBundle.DELETE);
        pane.add(_deleteOtherPropertyButton, cc.xy(12, 18));

        FormUtils.addFillComponents(pane, 
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14},
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20});
                

        return pane;
    }

    /**
     * OK and Cancel share a fixed 70x25 preferred size and sit in a default FlowLayout panel.
     */
    private JPanel createButtonPanel()
    {
        JPanel pane = new JPanel();
        
        _okButton.setText(ICommonBundle.OK);
        _okButton.setPreferredSize(new Dimension(70, 25));
        
        _cancelButton.setText(ICommonBundle.CANCEL);
        _cancelButton.setPreferredSize(new Dimension(70, 25));
        
        pane.add(_okButton);
        pane.add(_cancelButton);
        
        return pane;
    }
        
    /**
     * Top panel at NORTH, the optional panel at CENTER and the buttons at SOUTH; the optional
     * panel is hidden after adding so the dialog first opens folded.
     */
    private void layoutDialog()
    {
        Container contentPane  = _dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createTopPanel(), BorderLayout.NORTH);
        _optionalPane = createFunctionPanel();
        contentPane.add(_optionalPane, BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        _optionalPane.setVisible(false);
    }

    /**
     * Sizes the dialog to 650x300 and centres it; setVisible blocks until the modal dialog is
     * disposed.
     */
    public void show()
    {
        _dialog.setSize(650, 300);
        SwingUtil.centerOnFrame(Startup.getFrame(), _dialog);
        _dialog.setVisible(true);
    } 
    
    public JDialog getDialog() 
    {
        return _dialog;
    }

    /**
     * Every action goes to actionPerformed; the combo's item changes go to itemStateChanged.
     */
    private void addListeners()
    {
        _deviceTypeCombo.addItemListener(this);                
        
        _optionalButton.addActionListener(this);
        _querySysObjectIdButton.addActionListener(this);
        _addFuctionButton.addActionListener(this);
        _deleteFunctionButton.addActionListener(this);
        _querySysDescrButton.addActionListener(this);
        _chooseIconButton.addActionListener(this);
        _addOtherPropertyButton.addActionListener(this);
        _deleteOtherPropertyButton.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
    }    

    ///////////////////////////////////////////////
    // Handlers
    ////////////////////////////////////////////////
    
    public void actionPerformed(ActionEvent e)
    {
 // getCheckValue is 0 for any nonzero mode (59 by default) and 97 for mode 0. Sources are distinct
 // buttons, so only one branch matches either way: with 0 the method returns after the handler,
 // with 97 it falls through checks that cannot match.
 int MAGIC = getCheckValue();

        Object source = e.getSource();

        if(source == _querySysObjectIdButton)
        {
            querySysObjectId();
 if(MAGIC == 0) return;
        }

        if(source == _optionalButton)
        {
            toggleOptionalPane();
 if(MAGIC == 0) return;
        }

        if(source == _addFuctionButton)
        {
            addFunction();
 if(MAGIC == 0) return;
        }

        if(source == _deleteFunctionButton)
        {
            deleteFunction();
 if(MAGIC == 0) return;
        }

        if(source == _querySysDescrButton)
        {
            querySysDescr();
 if(MAGIC == 0) return;
        }     

        if(source == _chooseIconButton)
        {
            chooseIcon();
 if(MAGIC == 0) return;
        }    

        if(source == _addOtherPropertyButton)
        {
            addOtherProperty();
 if(MAGIC == 0) return;
        }

        if(source == _deleteOtherPropertyButton)
        {
            deleteOtherProperty();
 if(MAGIC == 0) return;
        }

        if(source == _okButton)
        {
            saveMediation();
 if(MAGIC == 0) return;
        }

        if(source == _cancelButton)
        {
            closeDialog();
        }
    }
    
    /**
     * Flips the optional panel and the button caption between fold and unfold, then packs so the
     * dialog resizes to fit; this overrides the 650x300 size set in show.
     */
    private void toggleOptionalPane()
    {
 int MAGIC = getMode();
        
        if(_optionalPane.isVisible()) // Fold
        {
            _optionalPane.setVisible(false);
            _optionalButton.setText(NbBundle.getBundle(MediationDialog.class).getString("button_unfold"));
// With mode 0 a fold is undone at once, so the panel stays open.
if(MAGIC == 0)
{
            _optionalPane.setVisible(true);
            _optionalButton.setText(NbBundle.getBundle(MediationDialog.class).getString("button_fold"));
}
        }
        else  // Unfold
        {
            _optionalPane.setVisible(true);
            _optionalButton.setText(NbBundle.getBundle(MediationDialog.class).getString("button_fold"));
        }     
        _dialog.pack();
    }

    // Only for add
    private void querySysObjectId()
    {
        // Blocks on a modal dialog; by the convention noted there, null means failure (shown as an
        // error) and "" means cancel (field left unchanged).
        String s = MediationDialog.QuerySysObjectIDDialog.showDialog(_dialog);
        if(s == null)
        {
            JOptionPane.showMessageDialog(_dialog,
              NbBundle.getBundle(MediationDialog.class).getString("msg_canNotGetSysObjectIdValue"),
              ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
        }
        else if(s.length() != 0)
        {
            _sysObjectIdValueField.setText(s);
        }
    }
    
    /**
     * Appends the item selected in the full list to the end of the chosen list; nothing happens
     * with no selection, and an item already chosen (by equals) is not added twice.
     */
    private void addFunction()
    {
        DefaultListModel model = (DefaultListModel)_selectedFunctionsList.getModel();
        
        int selectedIndex = _allFunctionsList.getSelectedIndex();
        Object selectedObject = _allFunctionsList.getSelectedValue();  
        if(selectedIndex != -1)
        {
            if(!model.contains(selectedObject))
            {
                model.add(model.getSize(), selectedObject);
            }
        }
    }

    /**
     * Removes only the first selected index (getSelectedIndex); nothing happens when nothing is
     * selected.
     */
    private void deleteFunction()
    {
        DefaultListModel model = (DefaultListModel)_selectedFunctionsList.getModel();
        
        int selectedIndex = _selectedFunctionsList.getSelectedIndex();
        if(selectedIndex != -1)
        {
            model.remove(selectedIndex);
        }    
    }
    
    /**
     * Opens the modal description dialog; nothing from it is written back into the form.
     */
    private void querySysDescr()
    {
        MediationDialog.QuerySysDescrDialog.showDialog(_dialog);
    }

    /**
     * Lets the user pick one file and puts its full path into the icon field; saveMediation later
     * reads the bytes from that path. Cancelling leaves the field as it was.
     */
    private void chooseIcon()
    {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(new FileFilter()
        {  
            public boolean accept(File f) 
            {
                // Matches any name ending in "gif", with or without a dot, and keeps directories
                // visible for navigation; it is added next to the chooser's accept-all filter.
                return f.getName().endsWith("gif") || f.isDirectory();
            }

            public String getDescription() 
            {
                return "*.gif";
            }
        });

        
        int result = fileChooser.showOpenDialog(_dialog);
        if(result == JFileChooser.APPROVE_OPTION) 
        {
            File file = fileChooser.getSelectedFile();
            _iconField.setText(file.getPath());  
        }     
    }

    /**
     * Opens the modal property dialog and adds its single name/oid pair to the combo as name(oid);
     * a null result (cancel or close) adds nothing.
     */
    private void addOtherProperty()
    {
        Map result = MediationDialog.AddOtherPropertyDialog.showDialog(_dialog);
        if(result != null)
        {
            Iterator it = result.keySet().iterator();
            // The returned map holds one pair, so only the first key is read.
            if(it.hasNext()) 
            {
                Object key = it.next();
                Object value = result.get(key);
                _otherPropertiesCombo.addItem(key + "(" + value + ")");            
            }    
        }
    }

    /**
     * Removes the combo's selected property; nothing happens with no selection (index -1).
     */
    private void deleteOtherProperty()
    {
        int selectedIndex = _otherPropertiesCombo.getSelectedIndex();
        if(selectedIndex != -1)
        {
            _otherPropertiesCombo.removeItemAt(selectedIndex);
        }    
    }

    /**
     * Checks the probe, validates the key and icon, builds a MediationData from every field and
     * saves it through the parent. The dialog closes on success or when an overwrite is declined;
     * validation errors and failed parent calls show a message and keep it open for correction.
     */
    private void saveMediation()
    {
        long probeId = ClientProxy.getInstance().getProbe().getId();
        // If the current probe is not active the click does nothing: no message, and the dialog
        // stays open.
        if(!ClientProxy.getInstance().isActive(probeId))
        {
            return;
        }
     
        // SysObjectId value
        String sysObjectIdValue = _sysObjectIdValueField.getText();

        // For delete old object
        String oldSysObjectIdValue = sysObjectIdValue;
        // Read from the same fields at the same moment, the two "old" values hold the same text as
        // sysObjectIdValue and description below.
        String oldSysDescr = _descriptionField.getText();
        
        if(!validateSysObjectId(sysObjectIdValue)) return;
        
        
        // Icon
        
        // _oldIcon could be null
        String iconFileFullName = _iconField.getText();
        File iconFile = null;
        // Empty icon text skips validation; otherwise a new name must point at an existing file.
        if(iconFileFullName.length() != 0 && !validateIconFile(new File(iconFileFullName))) return;
        // The stored icon name is the last part of the path split on File.separator; text without
        // a separator is used as it stands.
        String iconFileName = StringUtil.getLastToken(iconFileFullName, File.separator);            

        // Only a full path points at an icon file to read
        byte[] icon = null;
        // Bytes are read only when the text holds a separator, i.e. a path from chooseIcon; a bare
        // name kept from loading sends null icon bytes.
        if(iconFileFullName.indexOf(File.separator) != -1) 
        {
            icon = AppUtil.file2bytes(iconFileFullName);
        }
       
        
        // Description

        String description = _descriptionField.getText();
        
        // Device type
        String deviceType = (String)_deviceTypeCombo.getSelectedItem();
        
        // Function
        List functionList = collectFunctions();

        // Model
        String sysModel = _sysModelField.getText();

        // Vendor
        String vendor = _vendorField.getText();

        // Other properties
        Map otherProprties = collectOtherProperties();

        // Unchosen functions and properties reach MediationData as null, not as empty collections
        // (see collectFunctions and collectOtherProperties).
        MediationData mediationData = new MediationData(sysObjectIdValue, deviceType, functionList, sysModel, 
                                                        vendor, iconFileName, icon, description, otherProprties);

        // Save        
        if(_isAdd)
        {
            // In add mode an existing entry with the same key and description is overwritten only
            // after confirmation; declining closes the dialog without saving.
            if(_parent.exists(sysObjectIdValue, description))
            {
                if(confirmOverwrite())
                {
                    _parent.modifyMediation(mediationData);
                    _parent.delOldSysObjectIdValue(oldSysObjectIdValue, oldSysDescr);
                    _dialog.dispose();
                    return;
                }
                else 
                {
                    _dialog.dispose();
                    return;
                }
            }

            // A failed add shows the error and leaves the dialog open.
            if(!_parent.addMediation(mediationData)) { showAddFailed(); return; }
        }
        else
        {
            // In modify mode the key's description part is the only thing that can move the entry;
            // an unchanged description just modifies it in place.
            if(!description.equals(_oldSysDescr))
            {
                if(_parent.exists(sysObjectIdValue, description))
                {
                    if(confirmOverwrite())
                    {
                        _parent.modifyMediation(mediationData);
                        // Passes the new description, unlike the add branch, which passes the text
                        // read at the start.
                        _parent.delOldSysObjectIdValue(oldSysObjectIdValue, description);
                        // Removes the row for the old description from the parent's table, since
                        // the entry now lives under the new one.
                        _parent.deleteRowInModel(oldSysObjectIdValue, _oldSysDescr);
                        _dialog.dispose();
                        return;
                    }
                    else 
                    {
                        _dialog.dispose();
                        return;
                    }
                }

                // Deletes the old-description entry from the file first, then falls through to the
                // modify below; failure keeps the dialog open.
                if(!_parent.deleteMediationInFile(sysObjectIdValue, _oldSysDescr)) { showAddFailed(); return; }
            }
            
            if(!_parent.modifyMediation(mediationData)) { showAddFailed(); return; }
        }
        
        _dialog.dispose();
    }
    
    /**
     * An empty key is rejected with an error message; no other format check is made here.
     */
    private boolean validateSysObjectId(String sysObjectIdValue)
    {
        if(sysObjectIdValue.length() == 0)
        {
            JOptionPane.showMessageDialog(_dialog,
            NbBundle.getBundle(MediationDialog.class).getString("msg_sysObjectIdValueCanNotBeNull"),
            ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Copies the chosen functions in display order; returns null, not an empty list, when none are
     * chosen. With mode 0 it returns the empty list before adding anything.
     */
    private List collectFunctions()
    {
 int MAGIC = getCheckValue();

        List result = null;
        
        ListModel model = _selectedFunctionsList.getModel();
        int length = model.getSize();
        if(length != 0) result = new ArrayList();
        for(int i = 0; i < length; i++)
        {
 if(MAGIC != 0) return result;
            result.add(model.getElementAt(i));
        }
        
        return result;
    }
    
    /**
     * Only a name other than the one loaded needs to exist on disk; in add mode _oldIconFileName
     * is null, so every non-empty path is checked.
     */
    private boolean validateIconFile(File iconFile)
    {
        if(!iconFile.getName().equals(_oldIconFileName)) // For modify
        {
            if(!iconFile.exists())
            {
                showIconNotFound();
                return false;
            }
        }
        return true;
    }
    
    /**
     * Parses every combo item back into a name-to-oid map; returns null when the combo is empty. A
     * repeated name keeps the last oid, and with mode 0 an empty map is returned.
     */
    private Map collectOtherProperties()
    {
 int MAGIC = getCheckValue();

        Map result = null;
        
        ComboBoxModel model = _otherPropertiesCombo.getModel();
        int length = model.getSize();
        if(length != 0) result = new HashMap();
        for(int i = 0; i < length; i++)
        {
            String s = (String)model.getElementAt(i);
            String[] temp = splitPropertyEntry(s);
 if(MAGIC != 0) return result;
            
            result.put(temp[0], temp[1]);
        }
        
        return result;
    }
    
    /**
     * Splits a name(oid) item at "(" and drops the trailing ")"; for "speed(1.2.3)" the pieces are
     * "speed" and "1.2.3)", trimmed to "1.2.3". Only the first two pieces are used.
     */
    private String[] splitPropertyEntry(String s)
    {
        String[] result = StringUtil.split(s, "(");
        int len = result[1].length();
        result[1] = result[1].substring(0, len - 1); // remove ')'
        
        return result;
    }
    
    /**
     * Yes/No prompt; true only for YES, so closing the prompt counts as No.
     */
    private boolean confirmOverwrite()
    {
        if(JOptionPane.showConfirmDialog(_dialog, 
          NbBundle.getBundle(MediationDialog.class).getString("msg_mediationExistsConfirm"), 
          ICommonBundle.ERROR, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    private void showIconNotFound()
    {
        JOptionPane.showMessageDialog(_dialog, 
          NbBundle.getBundle(MediationDialog.class).getString("msg_iconFileNotFound"), 
          ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);    
    }
    
    private void showAddFailed()
    {
        JOptionPane.showMessageDialog(_dialog, 
          NbBundle.getBundle(MediationDialog.class).getString("msg_addMediationFailed"), 
          ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);    
    }
    
    private void closeDialog()
    {
        _dialog.dispose();
    }    

    /**
     * Invoked when an item's state changes.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Any device-type change, including the programmatic one while loading, empties the icon
        // field.
        _iconField.setText(null);
    } 

    ////////////////////////////////////////////////
    // Inner Class: QuerySysObjectIdDialog
    ////////////////////////////////////////////////
    
    private static class QuerySysObjectIDDialog implements ActionListener 
    {
        private JDialog _dialog;
        /**
         * Starts as "" (cancel); the caller reads it only after the modal dialog has closed.
         */
        private String _sysObjectIdValue = "";
        private JButton _okButton;
        private JButton _cancelButton;

        /**
         * The whole lifecycle runs in the constructor: setVisible(true) is last and blocks because
         * the dialog is modal, so showDialog reads the result once it closes.
         */
        private QuerySysObjectIDDialog(Dialog parent)
        {
            _dialog = new JDialog(parent, NbBundle.getBundle(MediationDialog.class).getString("QuerySysObjectIDDialog_title"), true);            

            _dialog.getContentPane().setLayout(new BorderLayout());
            JPanel pane = new JPanel();
            pane.setLayout(new FlowLayout());
            
            JLabel label = new JLabel(NbBundle.getBundle(MediationDialog.class).getString("label_collecting"));
            pane.add(label);
            _dialog.getContentPane().add(pane, BorderLayout.CENTER);
            
            JPanel buttonPane = new JPanel();
             _okButton = new JButton(NbBundle.getBundle(MediationDialog.class).getString("button_refresh"));
            _cancelButton = new JButton(ICommonBundle.CANCEL);
            
            buttonPane.add(_okButton);
            buttonPane.add(_cancelButton);
            _dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
            
            _dialog.setSize(200, 110);
            SwingUtil.centerOnFrame(parent, _dialog);
            
            addListeners();
            _dialog.setVisible(true);    
        }

        private void addListeners()
        {
            _okButton.addActionListener(this);
            _cancelButton.addActionListener(this);

            // Closing the window is treated like Cancel.
            _dialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    _sysObjectIdValue = ""; // ""-->Cancel, null-->failed
                    _dialog.dispose();
                }
            });
        }
                
        /**
         * The refresh button only closes the dialog, leaving the value as it is; Cancel resets it
         * to "" first.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            
            if(source == _okButton) 
            {
                _dialog.dispose();  
            }
            
            if(source == _cancelButton) 
            {
                _sysObjectIdValue = "";
               _dialog.dispose(); 
            }
        }    
    
        /**
         * Returns once the modal dialog has closed.
         */
        private static String showDialog(Dialog parent)
        {
            QuerySysObjectIDDialog queryDialog = new QuerySysObjectIDDialog(parent);
            return queryDialog.getSysObjectId();
        }
    
        private String getSysObjectId()
        {
            return _sysObjectIdValue;
        }    
    }
    
    ////////////////////////////////////////////////
    // Inner Class: QuerySysDescrDialog
    ///////////////////////////////////////////////

    private static class QuerySysDescrDialog implements ActionListener
    {
        private JDialog _dialog;
        private JButton _okButton;
        private JButton _cancelButton;

        /**
         * Same layout and blocking pattern as QuerySysObjectIDDialog, but it keeps no result.
         */
        private QuerySysDescrDialog(Dialog parent)
        {
            _dialog = new JDialog(parent, NbBundle.getBundle(MediationDialog.class).getString("QuerySysDescrDialog_title"), true);            

            _dialog.getContentPane().setLayout(new BorderLayout());
            JPanel pane = new JPanel();
            pane.setLayout(new FlowLayout());
            
            
            JLabel label = new JLabel(NbBundle.getBundle(MediationDialog.class).getString("label_collecting"));
            pane.add(label);
            _dialog.getContentPane().add(pane, BorderLayout.CENTER);
            
            JPanel buttonPane = new JPanel();
             _okButton = new JButton(NbBundle.getBundle(MediationDialog.class).getString("button_refresh"));
            _cancelButton = new JButton(ICommonBundle.CANCEL);
            
            buttonPane.add(_okButton);
            buttonPane.add(_cancelButton);
            _dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);

            
            _dialog.setSize(200, 110);
            SwingUtil.centerOnFrame(parent, _dialog);
            
            addListeners();
            _dialog.setVisible(true);    
        }

        private void addListeners()
        {
           _okButton.addActionListener(this);
           _cancelButton.addActionListener(this);       
           
           _dialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    _dialog.dispose();
                }
            });            
        }
                
        /**
         * Both buttons only close the dialog.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            
            if(source == _okButton) 
            {
                _dialog.dispose(); 
            }
            
            if(source == _cancelButton) 
            {
                _dialog.dispose(); 
            }
        }

    /**
     * The new instance is not kept; constructing it shows the dialog and blocks until it closes.
     */
    private static void showDialog(Dialog parent)
    {
        new QuerySysDescrDialog(parent);
    }
    
    } 
    
    ////////////////////////////////////////////////
    // Inner Class: AddOtherPropertyDialog
    ///////////////////////////////////////////////

    private static class AddOtherPropertyDialog implements ActionListener
    {
        private JDialog _dialog;
        
        private JTextField _nameField;
        private JTextField _oidField;
        private JButton _getOidButton;  
        
        private JButton _okButton;
        private JButton _cancelButton;        

        /**
         * Stays null unless OK passes both validations, so cancel or closing the window yields
         * null to the caller.
         */
        private Map _result; 
        
        /**
         * Builds, wires and shows the modal dialog; setVisible(true) comes last and blocks, so the
         * result is complete when the constructor returns.
         */
        private AddOtherPropertyDialog(Dialog parent)
        {
            _dialog = new JDialog(parent, NbBundle.getBundle(MediationDialog.class).getString("AddOtherPropertyDialog_title"), true);             
            
            _nameField = new JTextField();
            _oidField = new JTextField();
            _getOidButton = new JButton();
            
            _okButton = new JButton(ICommonBundle.OK);
            _cancelButton = new JButton(ICommonBundle.CANCEL);
           
            JPanel fieldPane = createFieldPanel();
            Container contentPane = _dialog.getContentPane();
            contentPane.add(fieldPane, BorderLayout.CENTER);
            
            JPanel buttonPane = createButtonPanel();
            contentPane.add(buttonPane, BorderLayout.SOUTH);          
            
            addListeners();
            
            _dialog.getRootPane().setDefaultButton(_okButton);   
            _dialog.setSize(280, 150);
            SwingUtil.centerOnFrame(parent, _dialog);
            _dialog.setVisible(true);
        }

        private JPanel createFieldPanel()
        {
            JPanel pane = new JPanel();

            // Eight columns and seven rows; the fields sit in the fixed 150px column 5 with the
            // OID lookup button beside the OID field.
            FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns

                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + // rows
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

            CellConstraints cc = new CellConstraints();
            
            pane.setLayout(layout);
            
            JLabel nameLabel = new JLabel();
            nameLabel.setText(ICommonBundle.NAME); 
            pane.add(nameLabel, cc.xy(3, 3));
            pane.add(_nameField, cc.xy(5, 3));
            
            JLabel oidLabel = new JLabel();
            oidLabel.setText(NbBundle.getBundle(MediationDialog.class).getString("label_oid"));
            pane.add(oidLabel, cc.xy(3, 5));

            pane.add(_oidField, cc.xy(5, 5));

            _getOidButton.setText(ICommonBundle.THREE_DOTS);
            pane.add(_getOidButton, cc.xy(6, 5));
            
            FormUtils.addFillComponents(pane, 
            new int[]{1, 2, 3, 4, 5, 6, 7, 8},
            new int[]{1, 2, 3, 4, 5, 6, 7});
            
            return pane;
        }

        private JPanel createButtonPanel()
        {
            JPanel pane = new JPanel();
            
            _okButton.setPreferredSize(new Dimension(70, 25));
            _cancelButton.setPreferredSize(new Dimension(70, 25));
            
            pane.add(_okButton);
            pane.add(_cancelButton);
            
            return pane;
        }
        
        private void addListeners()
        {
            _getOidButton.addActionListener(this);
            _okButton.addActionListener(this);
            _cancelButton.addActionListener(this);
        }    

        /**
         * Opens the dialog and returns its map: one name/oid pair, or null when no valid input was
         * confirmed.
         */
        public static Map showDialog(Dialog parent)
        {
            MediationDialog.AddOtherPropertyDialog dialog = new MediationDialog.AddOtherPropertyDialog(parent);
            return dialog.getResult();
        }
    
        /**
         * Only one button matches a given source; mode affects only whether the method returns
         * early.
         */
        public void actionPerformed(ActionEvent e)
        {
 int MAGIC = getCheckValue();

            Object source = e.getSource();
            
            if(source == _getOidButton) 
            {
                openMibBrowser();
 if(MAGIC == 0) return;
            }
            
            if(source == _okButton) 
            {
                saveProperty();
 if(MAGIC == 0) return;
            }
            
            if(source == _cancelButton) 
            {
                _dialog.dispose(); // Cancel!
            }
        }    

        /**
         * The MIB browser opens over the main application frame, not over this dialog; its OID
         * fills the field only when the user confirmed.
         */
        private void openMibBrowser()
        {
            MibBrowserDialog mibBrowserDialog = new MibBrowserDialog();
            mibBrowserDialog.open(Startup.getFrame());
            boolean isOK = mibBrowserDialog.isOK();
            if(isOK)
            {
                _oidField.setText(mibBrowserDialog.getOID());
            }        
        }
        
        /**
         * Validates name then OID, stopping at the first failure with the dialog still open; only
         * when both pass does it store the pair and close.
         */
        private void saveProperty()
        {
            String name = _nameField.getText();
            if(!validateName(name)) return;
            
            String oid = _oidField.getText();
            if(!validateOid(oid)) return;
            
            _result = new HashMap();
            
            _result.put(name, oid);
            
            _dialog.dispose();
        }
        
        /**
         * Requires a non-empty name that starts with a letter (Character.isLetter); later
         * characters are not checked.
         */
        private boolean validateName(String name)
        {
            if(name.length() == 0)
            {
                JOptionPane.showMessageDialog(_dialog, 
                NbBundle.getBundle(MediationDialog.class).getString("msg_requireInputName")); 
                return false;
            }

            char firstChar = name.charAt(0);
            if(!Character.isLetter(firstChar))
            {
                JOptionPane.showMessageDialog(_dialog, 
                NbBundle.getMessage(MediationDialog.class, "AddOtherPropertyDialog_msg_invalidName"));
                return false;
            }            
            
            return true;
        }
        
        /**
         * Rejects only an empty OID; the text is not checked against any format.
         */
        private boolean validateOid(String oid)
        {
            if(oid.length() == 0)
            {
                JOptionPane.showMessageDialog(_dialog, 
                  NbBundle.getBundle(MediationDialog.class).getString("msg_requireInputOid"));
                return false;
            }
            return true;
        }    

        public Map getResult()
        {
            return _result;
        }    
    }

    /**
     * Shared by all instances; the static initializer sets it to 59, and setMode can change it at
     * any time.
     */
    private static int mode;

    public static void setMode(int mode)
    {
        MediationDialog.mode = mode;
    }

    public static int getMode()
    {
        return mode;
    }

    /**
     * Maps mode 0 to 97 and every other mode to 0; callers compare the result with 0.
     */
    public static int getCheckValue()
    {
        if(getMode() == 0) return 97;

        return 0;
    }

    /**
     * Runs once when the class loads, so a nonzero mode is in effect before any dialog is built.
     */
    static
    {
        setMode(59);
    }

}
