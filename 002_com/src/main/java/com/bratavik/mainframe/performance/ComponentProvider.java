/*
 * Builds Swing input widgets from a QueryParameterElement and later reads values back from them or
 * writes values into them. For combo box and list items, putFilteredValue fills two lookups keyed
 * by the parameter name: one from the shown (possibly localized) text to the raw item and its id,
 * and one from the id back to the shown text. getInput uses the first lookup to turn a selection
 * into its id, and setInput uses the second to select the entry for a given id. So setInput,
 * getName and the list lookups in getInput only find an entry after getComponent has built a
 * widget for the same parameter name.
 */
package com.bratavik.mainframe.performance;

import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.monitor.Snippet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Provides the various types of components
 * 
 * 
 */
public class ComponentProvider {
    /*
     * key: NameValue(name, locale value) value: NameValue(value, id value)
     */
    private Map _localeObjToValueObj = new HashMap();
    /* key: NameValue(name, id value) value: locale value */
    private Map _valueObjToLocaleStr = new HashMap();

    /**
     * The method get a component object such as
     * JList,JCombox,JTextFiled,JPasswordField,JCheckBox and so it. The value is
     * initialized with the props'values.
     * 
     * @param queryParameterElement
     *            The object, which contains the information for create component
     * @return The component object
     */
    public JComponent getComponent(QueryParameterElement queryParameterElement) {
        // The widget kind is picked by comparing input, ignoring case, against six fixed names.
        // Anything else throws below, and null is rejected first because equalsIgnoreCase is
        // called on it.
        String input = queryParameterElement.getInput();
        if (input == null) {
            throw new IllegalArgumentException("Parameter input is null ");
        }

        // The meaning of value depends on the widget: a zero-based index for a combo box, the
        // initial text for the three text widgets, a boolean string for a check box, and nothing
        // for a list.
        String value = queryParameterElement.getValue(); // is not localizable
        String idPostfix = queryParameterElement.getIdPostfix();
        List itemList = queryParameterElement.getItemList();
        boolean localizable = queryParameterElement.isLocalizable();
        String name = queryParameterElement.getName();

        // Each item goes through putFilteredValue, so the combo box shows the display text and the
        // lookups are filled. For example, with item "a", localizable false and no postfix, "a" is
        // shown and (name, "a") maps to the pair ("a", "a").
        if (input.equalsIgnoreCase("JComboBox")) {
            int size = itemList.size();
            Object[] array = new Object[size];

            for (int i = 0; i < size; i++) {
                array[i] = putFilteredValue(name, (String) itemList.get(i), localizable, idPostfix);
            }
            JComboBox combo = new JComboBox(array);

            // Example: value "2" selects the third item. Non-numeric text throws
            // NumberFormatException, and JComboBox rejects an index outside the item range with
            // IllegalArgumentException.
            if ((value != null) && (value.length() > 0)) {
                combo.setSelectedIndex(Integer.parseInt(value));
            }
            return combo;
        }

        else if (input.equalsIgnoreCase("JTextField")) {
            JTextField text = new JTextField(value);
            text.setPreferredSize(DialogConstants.LONG_SIZE);
            // Moving the caret to 0 keeps the start of a long initial value in view.
            text.setCaretPosition(0);
            return text;
        }
        else if (input.equalsIgnoreCase("JPasswordField")) {
            JPasswordField passwdField = new JPasswordField(value);
            passwdField.setPreferredSize(DialogConstants.LONG_SIZE);
            passwdField.setCaretPosition(0);
            return passwdField;
        }

        else if (input.equalsIgnoreCase("JTextArea")) {
            JTextArea textArea = new JTextArea(value);
            textArea.setCaretPosition(0);
            textArea.setPreferredSize(DialogConstants.REAL_LONG_SIZE);
            return textArea;
        }

        else if (input.equalsIgnoreCase("JCheckBox")) {
            JCheckBox check = new JCheckBox("");
            // Boolean.valueOf is true only for "true" in any case, so null, empty or other text
            // leaves the box unchecked.
            boolean bValue = value == null ? false : Boolean.valueOf(value).booleanValue();
            check.setSelected(bValue);
            return check;
        }

        else if (input.equalsIgnoreCase("JList")) {
            // The list items are registered the same way as combo box items, but no initial
            // selection is made.
            int size = itemList.size();
            Object[] array = new Object[size];

            for (int i = 0; i < size; i++) {
                String temp = (String) itemList.get(i);
                array[i] = putFilteredValue(name, temp, localizable, idPostfix);
            }

            return new JList(array);
        }

        else {
            throw new IllegalArgumentException("Parameter input: '" + input + "' is not found ");
        }
    }

    /**
     * The display text is the bundle lookup of the item when localizable, otherwise the item
     * itself. The id is the bundle lookup of item plus idPostfix when a postfix is set, otherwise
     * the item. For example, item "x" with postfix "_id" takes its id from key "x_id". Registering
     * the same key again overwrites the earlier entry.
     */
    private String putFilteredValue(String name, String value, boolean localizable, String idPostfix) {
        String idLocaleValue = null;

        if (localizable) {
            idLocaleValue = Snippet.getBundledString(value);
        } else {
            idLocaleValue = value;
        }

        String idValue = null;

        if (idPostfix != null) {
            idValue = Snippet.getBundledString(value+idPostfix);
        }else{
            idValue = value;
        }

        // Both keys include the parameter name, so the same item text used by two parameters does
        // not collide.
        _valueObjToLocaleStr.put(new NameValue(name, idValue), idLocaleValue);
        _localeObjToValueObj.put(new NameValue(name, idLocaleValue), new NameValue(value, idValue));
        return idLocaleValue;
    }

    /**
     * This method get the input value of the component
     * 
     * @param name
     *            Property name in props
     * @param component
     *            Component object
     * @return String value
     */
    public String getInput(String name, JComponent component) {
        // For a combo box or list, the result is the stored id of the selected text, not the shown
        // text. For the other widgets it is the widget's own text or state. Any other component
        // falls through to the JList cast, so callers must pass a widget made by getComponent.
        if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) component;
            String idLocaleValue = comboBox.getSelectedItem().toString();
            return getFilteredValue(name, idLocaleValue);
        } else if (component instanceof JTextField) {
            JTextField text = (JTextField) component;
            return text.getText();
        } else if (component instanceof JPasswordField) {
            return String.valueOf(((JPasswordField) component).getPassword());
        } else if (component instanceof JTextArea) {
            return ((JTextArea) component).getText();
        } else if (component instanceof JCheckBox) {
            JCheckBox check = (JCheckBox) component;
            // This yields "true" or "false", the same form that getComponent and setInput read
            // back.
            return String.valueOf(check.isSelected());
        } else {
            JList list = (JList) component;
            String idLocaleValue = list.getSelectedValue().toString();
            return getFilteredValue(name, idLocaleValue);
        }
    }

    /**
     * The second element of the stored pair is the id value. Display text that was never
     * registered is returned unchanged.
     */
    private String getFilteredValue(String name, String idLocaleValue) {
        NameValue localeToValue = (NameValue) _localeObjToValueObj.get(new NameValue(name, idLocaleValue));

        if (localeToValue == null) {
            return idLocaleValue;
        } else {
            return localeToValue._value;
        }
    }

    /**
     * This method initialize the input component with value.
     * 
     * @param component
     *            Component object
     * @param name
     *            Given name
     * @param value
     *            Given value
     */
    public void setInput(JComponent component, String name, String value) {
        // For a combo box or list, value is an id and is turned back into its display text before
        // it is selected. Text widgets also reset the caret to the start.
        if (component instanceof JComboBox) {
            ((JComboBox) component).setSelectedItem(getInitValue(name, value));
        } else if (component instanceof JTextField) {
            JTextField jtext = (JTextField) component;
            jtext.setText(value);
            jtext.setCaretPosition(0);
        } else if (component instanceof JPasswordField) {
            JPasswordField passwdField = (JPasswordField) component;
            passwdField.setText(value);
            passwdField.setCaretPosition(0);
        } else if (component instanceof JTextArea) {
            JTextArea textArea = (JTextArea) component;
            textArea.setText(value);
            textArea.setCaretPosition(0);
        } else if (component instanceof JCheckBox) {
            ((JCheckBox) component).setSelected(Boolean.valueOf(value).booleanValue());
        } else {
            ((JList) component).setSelectedValue(getInitValue(name, value), true);
        }
    }

    /**
     * This needs a matching (name, id) entry from an earlier getComponent call, and it returns the
     * display text to select.
     */
    private String getInitValue(String name, String value) {
        return _valueObjToLocaleStr.get(new NameValue(name, value)).toString();
    }

    /**
     * This returns the raw item string, which is the first element of the stored pair, for a
     * registered display text.
     */
    public String getName(String name, String idLocaleValue) {
        NameValue localeToValue = (NameValue) _localeObjToValueObj.get(new NameValue(name, idLocaleValue));
        return localeToValue._name;
    }

    /**
     * Serves both as a lookup key of parameter name and text, and as the stored (item, id) pair.
     * hashCode folds the two fields with 17 and 37 and treats null as 0. equals needs a non-null,
     * equal _name and values that are equal or both null.
     */
    static class NameValue {
        String _name;
        String _value;

        public NameValue(String name, String value) {
            _name = name;
            _value = value;
        }

        @Override
        public int hashCode() {
            int hash = 17;
            hash = hash * 37 + (_name != null ? _name.hashCode() : 0);
            hash = hash * 37 + (_value != null ? _value.hashCode() : 0);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof NameValue)) {
                return false;
            }
            NameValue another = (NameValue) obj;
            return (_name != null && _name.equals(another._name))
                    && (((_value == null && another._value == null) || (_value != null && _value
                            .equals(another._value))));
        }
    }
}
