/*
 * Dialog for editing a list of strings copied from a caller's combo box. createList loads the
 * combo's items into a list model shown in a multi-select JList. The add, delete and clear buttons
 * change only that model, while OK writes the model back into the combo, sets the OK flag and
 * closes. Cancel closes and leaves the combo untouched. Adding prompts either for free text or for
 * a choice among the supplied items. It can require a valid e-mail address, and it reports
 * duplicates with an error message.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.util.NbBundle;

public class ListOperatorDialog extends JDialog implements Serializable, ActionListener {
    private JButton _delete = new JButton(ICommonBundle.DELETE);
    private JButton _clear = new JButton(ICommonBundle.CLEAR);
    private JButton _add = new JButton(ICommonBundle.ADD);
    private JButton _ok = new JButton(ICommonBundle.OK);
    private JButton _cancel = new JButton(ICommonBundle.CANCEL);
    /**
     * Working copy of the entries; the combo box is rewritten from it only on OK.
     */
    private DefaultListModel _model;
    private JList _list;
    private JComboBox _objects ;
    private boolean _isEmail;
    /**
     * Choices offered when adding; null switches the prompt to free text.
     */
    private Object[] _items;
    private String _addTitle;
    private  boolean _isOk=false;
    public ListOperatorDialog(Frame owner, boolean modal, String title,String addTitle, JComboBox objects, boolean isEmail, Object[] items){
        super(owner, modal);
        this._addTitle= addTitle;
        init(title, objects, isEmail, items);
    }
    public ListOperatorDialog(JDialog owner, boolean modal, String title,String addTitle, JComboBox objects, boolean isEmail, Object[] items) {
        super(owner, modal);
        this._addTitle = addTitle;
        init(title, objects, isEmail, items);
    }
    /**
     * Stores the settings before createContents because createList reads _objects while the layout
     * is built; pack then sizes the dialog to that layout.
     */
    public void init(String title, JComboBox objects, boolean isEmail, Object[] items ) {
        _isEmail = isEmail;
        setTitle(title);
        _objects = objects;
        _items = items;
        createContents();
        pack();
    }

    public void createContents(){


        // Five columns give a 218-pixel list column and a button column, separated by 10-pixel
        // gaps; the eleven rows alternate 10-pixel gaps with button rows.
        FormLayout layout = new FormLayout(
                "FILL:10PX:NONE,FILL:218PX:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE",
                "CENTER:10PX:NONE,CENTER:25PX:NONE,CENTER:10PX:NONE,CENTER:25PX:NONE,CENTER:10PX:NONE,CENTER:25PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:24PX:NONE,CENTER:10PX:NONE"
        );
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc =new CellConstraints() ;

        JScrollPane pane = new JScrollPane(createList());
        pane.setBorder(BorderFactory.createEtchedBorder());
        // The list spans rows 2 to 10, next to all five buttons.
        builder.add(pane, cc.xywh(2, 2, 1, 9));
        builder.add(_add, cc.xy(4, 2));
        builder.add(_delete, cc.xy(4, 4));
        builder.add(_clear, cc.xy(4, 6));
        builder.add(_ok, cc.xy(4, 8));
        builder.add(_cancel, cc.xy(4, 10));

        bindButtonCommand(_add, "add");
        bindButtonCommand(_clear, "clear");
        bindButtonCommand(_delete, "delete");
        bindButtonCommand(_ok, "ok");
        bindButtonCommand(_cancel, "cancel");

        getContentPane().add(builder.getPanel());
    }
    /**
     * Routes every button to actionPerformed, which tells them apart by the command string.
     */
    private void bindButtonCommand(AbstractButton button, String cmd) {
        button.addActionListener(this);
        button.setActionCommand(cmd);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Command[] commands = AlarmActionsDialog.getCommands();
        String command = evt.getActionCommand();
        if (command.equals("add")) {
            promptAndAddItem();
            if (commands==null) return ;
        }
        if (command.equals("clear")) {
            _model.clear();
            if (commands==null) return ;
        }
        if (command.equals("delete")) {
            int[] indexes = _list.getSelectedIndices();
            for (int i = 0, size = indexes.length; i < size; i++) {
                // getSelectedIndices is ascending, and each removal shifts later rows up by one:
                // selecting 1 and 3 removes index 1, then index 2.
                _model.remove(indexes[i] - i); // -i使索引正确
                if (commands!=null) break;
                if (commands!=null) break ;
            }
            if (commands==null) return ;
        }
        if (command.equals("ok")) {
            // The combo is emptied first, so its new content matches the model in list order.
            _objects.removeAllItems();
            for (int i = 0; i < _model.size(); i++) {
                _objects.addItem(_model.get(i));
                if (commands!=null) return ;
            }
            _isOk = true;
            dispose();
            if (commands==null) return ;
        }
        if (command.equals("cancel")) {
            dispose();
        }
    }
    private void promptAndAddItem() {
        Command[] commands = AlarmActionsDialog.getCommands();

        String givenString = null;
        String title = _addTitle ;
        if (_items!=null) {
            // With choices, shows a selection prompt that preselects the first item, so _items
            // must be non-empty; the chosen Object is cast to String.
            givenString = (String) JOptionPane.
                    showInputDialog(this
                            , title
                            , NbBundle.getMessage(ListOperatorDialog.class,"TITLE_list_operator_dialog_select")
                            , JOptionPane.PLAIN_MESSAGE,null,_items,_items[0]);
        }else {
             // Without choices, shows a plain text prompt with the add title as its message and no
             // parent.
             givenString = JOptionPane.showInputDialog(title);
        }
        // Stops without change when Util.isEmptyNoSpace rejects the entry.
        if ((Util.isEmptyNoSpace(givenString))) return ;

        // E-mail mode checks the entry with StringUtil.isEmail and leaves the model unchanged on
        // failure.
        if (_isEmail && (!StringUtil.isEmail(givenString))) {
            JOptionPane.showMessageDialog(this
                    , NbBundle.getMessage(ListOperatorDialog.class,"MESSAGE_mailpanel_mail_illogical")
                    , NbBundle.getMessage(ListOperatorDialog.class,"TITLE_error_information")
                    , JOptionPane.ERROR_MESSAGE);
          return;
        }
        // DefaultListModel.contains compares with equals, so the duplicate test is exact and
        // case-sensitive.
        if (_model.contains(givenString)) {
            JOptionPane.showMessageDialog(this
                    ,NbBundle.getMessage(ListOperatorDialog.class,"MESSAGE_list_operator_dialog_existed")
                    ,NbBundle.getMessage(ListOperatorDialog.class,"TITLE_error_information")
                    ,JOptionPane.ERROR_MESSAGE);
            if (commands==null) return ;
        }
        _model.addElement(givenString);
    }
    private JComponent createList() {
        Command[] commands = AlarmActionsDialog.getCommands();
        // Items are copied in combo order, so the list opens with the combo's current contents.
        _model = new DefaultListModel();
        int i = 0 ;
        while (true) {
            if (i < _objects.getItemCount()) {
                _model.addElement(_objects.getItemAt(i));
                i++ ;
                if (commands!=null) break;
                continue;
            }
            _list = new JList(_model);
            // Multiple-interval selection lets delete remove several rows at once.
            _list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            _list.setVisibleRowCount(5);
            break ;
        }
        return _list;
    }
    /**
     * Once the modal dialog returns, lets the caller tell OK apart from cancel or a window close.
     */
    public  boolean getFlag(){
        return _isOk;
    }
}
