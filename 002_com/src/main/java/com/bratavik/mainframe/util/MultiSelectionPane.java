/*
 * A titled panel with two lists side by side, an "all" list and a "selected" list, and two buttons
 * between them that move the highlighted entries from one list to the other. Both lists use
 * InitableListModel, so they can be filled from a List and read back as a new ArrayList. init runs
 * initComponents before createPanel, because createPanel sets models, texts and layout on the
 * components initComponents creates. Subclasses can change the default texts by overriding the
 * protected getters, and the moving behaviour through addSelected and removeSelected.
 */
package com.bratavik.mainframe.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class MultiSelectionPane extends JPanel {

    private JList _allList;

    private JList _selectedList;

    JButton _addButton;

    JButton _deleteButton;

    private JLabel _allListLabel;

    private JLabel _selectedListLabel;

    /**
     * Builds the whole component tree at once; the title becomes the border title of the inner
     * panel.
     */
    public MultiSelectionPane(String title) {
        init(title);
    }

    /**
     * Enables or disables both lists, both buttons and both labels together; the pane itself is
     * not changed.
     */
    public void setAllComponentEnabled(boolean bool) {
        _allList.setEnabled(bool);
        _selectedList.setEnabled(bool);
        _addButton.setEnabled(bool);
        _deleteButton.setEnabled(bool);
        _allListLabel.setEnabled(bool);
        _selectedListLabel.setEnabled(bool);
    }

    private void initComponents() {
        _allListLabel = new JLabel();
        _selectedListLabel = new JLabel();
        _allList = new JList();
        _selectedList = new JList();
        _addButton = new JButton();
        _deleteButton = new JButton();
        // One listener serves both buttons and tells them apart by the event source. When the app
        // key is not null it returns after an add. Otherwise an add click falls through to the
        // delete check, which does not match because the source is the add button.
        ActionListener click = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String key = SwingUtil.getAppKey();
                if (e.getSource() == _addButton) {
                    addSelected();
                    if (key != null) {
                        return;
                    }
                }
                if (e.getSource() == _deleteButton) {
                    removeSelected();
                }
            }
        };
        _addButton.addActionListener(click);
        _deleteButton.addActionListener(click);
    }

    private JPanel createPanel(String title) {
        // The models are set here, so every cast to InitableListModel in this class holds. Setting
        // another model type on either list would make those casts throw ClassCastException.
        _allList.setModel(new InitableListModel());
        _selectedList.setModel(new InitableListModel());
        JPanel newPanel = new JPanel();
        // Seven columns and eight rows. Labels sit in row 2, the lists fill columns 2 and 6 across
        // rows 3 to 7, and the buttons sit in column 4 at rows 4 and 6.
        FormLayout formLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:180PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:180PX:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        newPanel.setLayout(formLayout);
        newPanel.setBorder(
                new TitledBorder(title));
        _allListLabel.setText(getAllListTitle());
        newPanel.add(_allListLabel, cc.xy(2, 2));
        JScrollPane listPanel1 = new JScrollPane();
        listPanel1.setViewportView(_allList);
        listPanel1.setVerticalScrollBarPolicy(
                javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        listPanel1.setHorizontalScrollBarPolicy(
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        newPanel.add(listPanel1, cc.xywh(2, 3, 1, 5));
        _addButton.setText(getAddButtonText());
        newPanel.add(_addButton, cc.xy(4, 4));
        _deleteButton.setText(getDeleteButtonText());
        newPanel.add(_deleteButton, cc.xy(4, 6));
        _selectedListLabel.setText(getSelectedListTitle());
        newPanel.add(_selectedListLabel, cc.xy(6, 2));
        JScrollPane listPanel2 = new JScrollPane();
        listPanel2.setViewportView(_selectedList);
        listPanel2.setVerticalScrollBarPolicy(
                javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        listPanel2.setHorizontalScrollBarPolicy(
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listPanel1.setBorder(BorderFactory.createEtchedBorder());
        listPanel2.setBorder(BorderFactory.createEtchedBorder());
        newPanel.add(listPanel2, cc.xywh(6, 3, 1, 5));
        FormUtils.addFillComponents(newPanel, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{1, 2, 3, 4, 5, 6, 7, 8});
        return newPanel;
    }

    /**
     * Replaces the content of the all list; a null list leaves it empty.
     */
    public void setAllItems(List items) {
        ((InitableListModel) _allList.getModel()).setList(items);
    }

    public void setSelectedItems(List items) {
        ((InitableListModel) _selectedList.getModel()).setList(items);
    }

    /**
     * Copies the model's toArray result into a new ArrayList, so changing the returned list does
     * not change the list shown.
     */
    public List getAllItems() {
        return new ArrayList(Arrays.asList(((InitableListModel) _allList.getModel()).toArray()));
    }

    public List getSelectedItems() {
        return new ArrayList(Arrays.asList(((InitableListModel) _selectedList.getModel()).toArray()));
    }


    public void setAllListTitle(String title) {
        _allListLabel.setText(title);
    }


    public void setSelectedListTitle(String title) {
        _selectedListLabel.setText(title);
    }

    protected String getAllListTitle() {
        return NbBundle.getMessage(MultiSelectionPane.class, "label_all");
    }

    protected String getSelectedListTitle() {
        return NbBundle.getMessage(MultiSelectionPane.class, "label_selected");
    }

    public void setAddButtonText(String text) {
        _addButton.setText(text);
    }


    public void setDeleteButtonText(String text) {
        _deleteButton.setText(text);
    }

    protected String getAddButtonText() {
        return ">>";
    }

    protected String getDeleteButtonText() {
        return "<<";
    }

    /**
     * Moves each highlighted entry of the all list to the selected list. It skips the add when the
     * entry is already there but always removes it from the all list. For example, with A and B
     * highlighted and B already selected, one B stays on the right and neither stays on the left.
     */
    protected void addSelected() {
        String key = SwingUtil.getAppKey();
        Object[] itemToAdd = _allList.getSelectedValues();
        if (itemToAdd != null) {
            for (int iIndex = 0; iIndex < itemToAdd.length; iIndex++) {
                InitableListModel selectedListModel = (InitableListModel) _selectedList.getModel();
                if (!selectedListModel.contains(itemToAdd[iIndex])) {
                    selectedListModel.addElement(itemToAdd[iIndex]);
                }
                ((InitableListModel) _allList.getModel()).removeElement(itemToAdd[iIndex]);
                // With a null app key only the first highlighted entry is moved.
                if (key == null) {
                    break;
                }
            }
        }
    }

    /**
     * The mirror of addSelected. addElement appends at the end, so entries moved back land after
     * the existing ones and the earlier order of the all list is not restored.
     */
    protected void removeSelected() {
        String key = SwingUtil.getAppKey();
        Object[] itemToRemove = _selectedList.getSelectedValues();
        if (itemToRemove != null) {
            for (int iIndex = 0; iIndex < itemToRemove.length; iIndex++) {
                InitableListModel allListModel = (InitableListModel) _allList.getModel();
                if (!allListModel.contains(itemToRemove[iIndex])) {
                    allListModel.addElement(itemToRemove[iIndex]);
                }
                ((InitableListModel) _selectedList.getModel()).removeElement(itemToRemove[iIndex]);
                if (key == null) {
                    break;
                }
            }
        }
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's field
     * initializers.
     */
    protected void init(String title) {
        // Register the listener for the components.
        initComponents();
        // layout the panels as required.
        setLayout(new BorderLayout());
        // The inner panel takes the CENTER of a BorderLayout and so fills all the space of this
        // pane.
        add(createPanel(title), BorderLayout.CENTER);
    }
}
