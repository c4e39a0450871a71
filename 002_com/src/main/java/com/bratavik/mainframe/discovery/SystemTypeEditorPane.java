/*
 * Lets the user pick a subset of the types in ClassMap.ALLTYPES and returns that subset as one
 * comma-joined string. The constructor builds the form and fills the left list with every known
 * type. It fills the right list with the pieces of the incoming comma-separated value and then
 * wires the four buttons to actionPerformed. Add and delete move entries between the lists. OK
 * joins the right list back into a string, sets the OK flag and closes the enclosing JDialog,
 * while Cancel only closes it. Callers read isOK and getValue after the dialog closes, and the
 * pane must sit inside a JDialog for getRoot to work.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.openide.util.NbBundle;

public class SystemTypeEditorPane extends JPanel implements ActionListener
{
  /**
   * Left list, whose model loadLists replaces with every entry of ClassMap.ALLTYPES; only its
   * current selection is read.
   */
  private JList   _allList = new JList();
  private JButton _addBtn = new JButton();
  private JButton _deleteBtn = new JButton();
  private JButton _okBtn = new JButton();
  /**
   * Right list holding the chosen types; its model is the one confirm joins into the result
   * string.
   */
  private JList   _selectedList = new JList();
  private JButton _cancelBtn = new JButton();
  
  /**
   * Stays false unless the OK button runs confirm, so Cancel or closing the window any other way
   * reads as not confirmed.
   */
  private boolean _isOK;
  
  /**
   * Remains null until confirm runs; after an OK with an empty right list it is the empty string.
   */
  private String  _value;
  
  public SystemTypeEditorPane(String value) 
  {
    super();
    
    initialize(value);
  }

  /**
   * Uses a 9-column by 10-row form whose first and last columns are 50px and whose first and last
   * rows are 50px. The two lists span columns 2-3 and 7-8 over rows 3-7, with their labels on row
   * 2. The move buttons sit in column 5 on rows 4 and 6, and OK and Cancel share row 9.
   */
  public JPanel createPanel() {
    JPanel panel = new JPanel();
    javax.swing.JLabel label;
    FormLayout layout = new FormLayout(
      "FILL:50PX:NONE,FILL:75PX:NONE,FILL:75PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:75PX:NONE,FILL:75PX:NONE,FILL:50PX:NONE", 
      "CENTER:50PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:50PX:NONE"
    );

    CellConstraints cc = new CellConstraints();
    panel.setLayout(layout);
    
    _allList.setName("allList");
    JScrollPane allPane = new JScrollPane();
    allPane.setViewportView(_allList);
    allPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    allPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(allPane, cc.xywh(
      2, 3, 2, 5));
    
    _addBtn.setActionCommand("add");
    _addBtn.setName("addBtn");
    _addBtn.setText(ICommonBundle.MOVE_RIGHT);
    panel.add(_addBtn, cc.xy(5, 4));
    
    _deleteBtn.setActionCommand("delete");
    _deleteBtn.setName("deleteBtn");
    _deleteBtn.setText(ICommonBundle.MOVE_LEFT);
    panel.add(_deleteBtn, cc.xy(5, 6));
    
    _okBtn.setActionCommand("OK");
    _okBtn.setName("okBtn");
    _okBtn.setText(ICommonBundle.OK);
    panel.add(_okBtn, cc.xywh(3, 9, 2, 1));
    
    _selectedList.setName("selectedList");
    JScrollPane selectedPane = new JScrollPane();
    selectedPane.setViewportView(_selectedList);
    selectedPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    selectedPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(selectedPane, cc.xywh(
      7, 3, 2, 5));
    
    _cancelBtn.setActionCommand("Cancel");
    _cancelBtn.setName("cancelBtn");
    _cancelBtn.setText(ICommonBundle.CANCEL);
    panel.add(_cancelBtn, cc.xywh(
      6, 9, 2, 1));
    
    label = new javax.swing.JLabel();
    label.setText(NbBundle.getBundle(SystemTypeEditorPane.class).getString("label_allTypes"));
    panel.add(label, cc.xywh(
      2, 2, 2, 1));
    
    label = new javax.swing.JLabel();
    label.setText(NbBundle.getBundle(SystemTypeEditorPane.class).getString("label_selectedTypes"));
    panel.add(label, cc.xywh(
      7, 2, 2, 1));
    
    FormUtils.addFillComponents(panel, new int[]{
      1, 2, 3, 4, 5, 6, 7, 8, 9
    	}, new int[]{
      1, 2, 3, 4, 5, 6, 7, 8, 9, 10
    	});
    return panel;
  }
  
  /**
   * Builds the layout, installs fresh DefaultListModel instances and only then attaches listeners.
   * The button handlers cast both list models to DefaultListModel, so loadLists must run before
   * any button can fire.
   */
  protected void initialize(String types)
  {
    setLayout(new BorderLayout());
    add(createPanel(), BorderLayout.CENTER);
    loadLists(types);
    
    addListeners();
  }
  
  private void loadLists(String types)
  {
    String[] allTypes = ClassMap.ALLTYPES;
    
    DefaultListModel allModel = new DefaultListModel();
    
    for (int i = 0; i < allTypes.length; i++)
    {
      allModel.add(i, allTypes[i]);
    }
    _allList.setModel(allModel);
    
    // A null result from splitTypes is handled below by leaving the selected list empty.
    String[] selectedTypes = splitTypes(types);

    DefaultListModel selectedModel = new DefaultListModel();
    if (selectedTypes != null)
    {
      for (int i = 0; i < selectedTypes.length; i++)
      {
        selectedModel.add(i, selectedTypes[i]);
      }
    }
      
    _selectedList.setModel(selectedModel);
  }
  
  private String[] splitTypes(String types)
  {
    String[] selectedTypes = StringUtil.split(types, ",");
    return selectedTypes;
  }
  
  private void addListeners()
  {
    _addBtn.addActionListener(this);
    _deleteBtn.addActionListener(this);
    _okBtn.addActionListener(this);
    _cancelBtn.addActionListener(this);
  }
  
  /**
   * Each test compares the event source by identity with one of the four buttons, so at most one
   * handler runs per event.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    
    if (source == _addBtn)
    {
      addSelectedType();
    }
    
    if (source == _deleteBtn)
    {
      removeSelectedType();
    }
    
    if (source == _okBtn)
    {
      confirm();
    }
    
    if (source == _cancelBtn)
    {
      cancel();
    }
    
  }
  
  /**
   * Appends the left-list selection to the end of the right list. Nothing happens when no item is
   * selected (index -1) or when the right list already contains that value, so this path never
   * adds a duplicate.
   */
  private void addSelectedType()
  {
    DefaultListModel model = (DefaultListModel)_selectedList.getModel();
    int selectedIndex = _allList.getSelectedIndex();
    Object selectedType = _allList.getSelectedValue();
    if (selectedIndex != -1 && !model.contains(selectedType)) model.add(model.getSize(), selectedType);
  }
  
  /**
   * Removes the selected right-list entry; with no selection the index is -1 and the list is left
   * unchanged.
   */
  private void removeSelectedType()
  {
    DefaultListModel model = (DefaultListModel)_selectedList.getModel();
    int selectedIndex = _selectedList.getSelectedIndex();
    if (selectedIndex != -1) model.remove(selectedIndex);
  }
  
  /**
   * Builds the result by appending each entry plus a comma, then cutting at the last comma. For
   * entries A and B this gives "A,B," and then "A,B". With no entries no comma is found, so the
   * value stays "". The flag is set before the dialog is disposed so callers see it once control
   * returns.
   */
  private void confirm()
  {
    DefaultListModel model = (DefaultListModel)_selectedList.getModel();
    String value = "";
    for (int i = 0; i < model.getSize(); i++) value += model.get(i) + ",";
    if (value.indexOf(",") != -1) value = value.substring(0, value.lastIndexOf(","));
    _value = value;
    _isOK = true;
    getRoot().dispose();
  }
  
  private void cancel()
  {
    getRoot().dispose();
  }
  
  /**
   * Casts the root pane's parent to JDialog, so using this pane in any other top-level container
   * raises ClassCastException when OK or Cancel is pressed.
   */
  public JDialog getRoot()
  {
    return (JDialog)this.getRootPane().getParent();
  }
  
  public boolean isOK() {
    return _isOK;
  }
  
  public String getValue() {
    return _value;
  }
}
