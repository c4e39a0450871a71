/*
 * Binds a BoxComponentBean to Swing list components. Each of the three severity lists gets a
 * SelectionInList whose selection is written into the bean's matching selection property. The
 * e-mail address model gets a plain SelectionInList.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;

public final class BoxComponentPresentationModel extends PresentationModel {

    private SelectionInList _selectionInListForFlashingNode;
    private SelectionInList _selectionInListForUnkownTrap;
    private SelectionInList _selectionInListForTrapForward;
    private SelectionInList _listModelForEmailAccounts;

    public BoxComponentPresentationModel(BoxComponentBean bean) {
        super(bean);
        // The ValueHolder's true argument turns on identity checking. getModel(...) adapts the
        // bean property, so picking an item calls setSelectionFlashingNode, and a bean change
        // moves the selection.
        _selectionInListForFlashingNode = new SelectionInList(new ValueHolder(bean.getSeverityFlashingNode(), true), getModel(bean.PROPERTYNAME_LIST_SELECTION_SEVERITY_1));
        _selectionInListForUnkownTrap = new SelectionInList(new ValueHolder(bean.getSeverityUnkownTrap(), true), getModel(bean.PROPERTYNAME_LIST_SELECTION_SEVERITY_2));
        _selectionInListForTrapForward = new SelectionInList(new ValueHolder(bean.getSeverityTrapForward(), true), getModel(bean.PROPERTYNAME_LIST_SELECTION_SEVERITY_3));
        // Here the selected address lives only in this SelectionInList, and the list model is the
        // one the bean held at construction.
        _listModelForEmailAccounts = new SelectionInList(bean.getEmailTrapForward());
    }

    public SelectionInList getSelectionInListForFlashingNode() {
        return _selectionInListForFlashingNode;
    }

    public SelectionInList getSelectionInListForUnkownTrap() {
        return _selectionInListForUnkownTrap;
    }
    public SelectionInList getSelectionInListForTrapForward() {
        return _selectionInListForTrapForward;
    }
    public SelectionInList getListModelForEmailAccounts() {
        return _listModelForEmailAccounts;
    }
}
