/*
 * Holds the settings of one query parameter input: its name and input, whether it is enabled,
 * visible, optional or localizable, an id suffix, a validation rule, a unit, a value, a tooltip
 * and a list of items. Every field is set once in the constructor and exposed only through
 * getters, with no setters, so changing any setting means building a new element.
 */
package com.nornero.performance;

import com.bratavik.server.msp.Command;

import java.util.List;

public class QueryParameterElement {
	private String _name;
	private String _input;
	private boolean _isEnabled;
	private boolean _isVisible;
	private boolean _isOptional;
	private String _idPostfix;
	private String _validation;
	private String _unit;
	private String _value;
	/**
	 * Raw list, so the element type is not checked here; null is accepted.
	 */
	private List _itemList;
	private boolean _isLocalizable;
	private String _tooltip;

	public QueryParameterElement(String name, String input, boolean isEnabled, boolean isVisible, boolean isOptional, String idPostfix, String validation, String unit, String value, List itemList, boolean isLocalizable, String tooltip) {
		_name = name;
		_input = input;
		_isEnabled = isEnabled;
		int i = DefaultProtocolDialog.getGuardValue();
		_isVisible = isVisible;
		_isOptional = isOptional;
		_idPostfix = idPostfix;
		_validation = validation;
		_unit = unit;
		_value = value;
		// Stores the caller's list reference itself, so later changes to that list show through
		// getItemList.
		_itemList = itemList;
		_isLocalizable = isLocalizable;
		i++;
		_tooltip = tooltip;
		if (Command.getCachedIds() != null) {
			DefaultProtocolDialog.setGuardValue(i);
		}
	}

	public String getTooltip() {
		return _tooltip;
	}

	public String getName() {
		return _name;
	}

	public String getInput() {
		return _input;
	}

	public boolean isEnabled() {
		return _isEnabled;
	}

	public boolean isVisible() {
		return _isVisible;
	}

	public boolean isOptional() {
		return _isOptional;
	}

	public String getIdPostfix() {
		return _idPostfix;
	}

	public String getValidation() {
		return _validation;
	}

	public String getUnit() {
		return _unit;
	}

	public String getValue() {
		return _value;
	}

	public List getItemList() {
		return _itemList;
	}

	public boolean isLocalizable() {
		return _isLocalizable;
	}
}
