/*
 * Builds an integer input field: a JFormattedTextField whose InternationalFormatter parses with
 * the US integer format and supplies a FieldFilter, which is given the maximum length from the
 * constructor and a character test that accepts only digits.
 */
package com.bratavik.mainframe.util.validation;

import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.FieldFilter;

import java.util.Locale;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DocumentFilter;
import javax.swing.text.InternationalFormatter;

/**
 * A class for creating numeric text fields.
 */
class RestrictedIntField {
	int _maxLength = 0;

	public RestrictedIntField(int inMaxLength) {
		_maxLength = inMaxLength;
	}

	/**
	 * Get the numeric text field.
	 *
	 * @return 	the numeric text field
	 */
	public JFormattedTextField getRestrictedIntField() {
		InternationalFormatter formatter = new InternationalFormatter(
				NumberFormat.getIntegerInstance(Locale.US))
				{
			@Override
			protected DocumentFilter getDocumentFilter() {
				return new FieldFilter(_maxLength, new CharFilter() {
					@Override
					public boolean isInvalidChar(char inC) {
						// Any character that is not a digit counts as invalid, so a minus sign,
						// grouping comma or space is rejected. For example, '7' returns false and
						// '-' returns true.
						if(Character.isDigit(inC)) {
							return false;
						}
						return true;
					}
				});
			}
				};
				return new JFormattedTextField(formatter);
	}
}
