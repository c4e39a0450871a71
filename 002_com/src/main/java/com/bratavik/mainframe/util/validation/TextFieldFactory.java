package com.bratavik.mainframe.util.validation;

import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.FieldFilter;
import com.bratavik.mainframe.util.validation.filter.FieldLimitDocument;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

/**
 * A factory for creating TextField specializations. 
 */
public class TextFieldFactory {

	private TextFieldFactory() {
	}
	
	/**
	 * Create a text field with a length argument of 0.
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField() {
		return createLimitField(0);
	}

	/**
	 * Create a text field with no more than {@code max} characters.
	 *
	 * @param max the maximum number of characters allowed
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(int max) {
		return createLimitField(max, false, null);		
	}
	
	/**
	 * Create a text field with a length argument of 0.
	 *
	 * @param allowWhitespace if true, whitespace is allowed
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(boolean allowWhitespace) {
		return createLimitField(0, allowWhitespace, null);
	}

	/**
	 * Create a text field with a length argument of 0 and that
	 * rejects characters indicated by {@code inFilter}
	 * 
	 * @param inFilter a char filter.
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(CharFilter inFilter) {
		return createLimitField(0, false, inFilter);		
	}	
	
	/**
	 * Create a text field with no more than {@code max} characters
	 * and with whitespaces allowed or not depending on {@code allowWhitespace}.
	 * 
	 * @param max the maximum number of characters allowed
	 * @param allowWhitespace if true, whitespace is allowed
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(int max, boolean allowWhitespace) {
		return createLimitField(max, allowWhitespace, null);
	}
	
	/**
	 * Create a text field with a length argument of 0 and with
	 * whitespaces allowed or not depending on {@code allowWhitespace}
	 * and with character rejection based on {@code inFilter}.
	 *
	 * @param allowWhitespace if true, whitespace is allowed
	 * @param inFilter the filter rejects characters indicated by {@code inFilter}.
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(boolean allowWhitespace, CharFilter inFilter) {
		return createLimitField(0, allowWhitespace, inFilter);
	}	

	/**
	 * Create a text field with no more than {@code inMax} characters and character
	 * rejection based on {@code inFilter}.
	 * 
	 * @param inMax the maximum number of characters allowed.
	 * @param inFilter the filter rejects characters indicated by {@code inFilter}.
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(int inMax, CharFilter inFilter) {
		return createLimitField(inMax, false, inFilter);		
	}		
	
	/**
	 * Create a text field with no more than {@code inMax} characters and with
	 * whitespaces allowed or not depending on {@code allowWhitespace} and with 
	 * character rejection based on {@code inFilter}.
	 * 
	 * @param inMax the maximum number of characters allowed.
	 * @param allowWhitespace if true, whitespace is allowed
	 * @param inFilter the filter rejects characters indicated by {@code inFilter}.
	 * 
	 * @return the j text field
	 */
	public static JTextField createLimitField(
			int inMax,
			boolean allowWhitespace,
			CharFilter inFilter) {
		// Read once up front; when true, a given filter is still built but the field falls back to
		// the plain limit document.
		boolean filteringDisabled = RestrictedTextField.isFilteringDisabled();
		try {
			// Zero is accepted and passed through as the limit; only negative lengths are
			// rejected.
			if(inMax < 0) {
				throw new IllegalArgumentException("The restricted length must be zero or plus. ");
			}
		} catch(IllegalArgumentException e) {
			// The exception thrown here is the same instance caught, so callers see the original
			// message and type.
			throw throwException(e);
		}

		JTextField textField = new JTextField();
		FieldLimitDocument fieldLimitDocument;
		// Both limit and whitespace rules go to the document as well as to the filter, so a
		// filtered field keeps them.
		if(inFilter != null) {
			fieldLimitDocument =
					new FieldLimitDocument(
							inMax, allowWhitespace, new FieldFilter(inMax, inFilter));
			if(!filteringDisabled) {
				textField.setDocument(fieldLimitDocument);
				// Early return keeps the filtered document from being replaced by the plain one
				// below.
				return textField;
			}
		}

		// Without a filter, or when filtering is disabled, a plain limit document is used
		fieldLimitDocument = new FieldLimitDocument(inMax, allowWhitespace);
		textField.setDocument(fieldLimitDocument);

		return textField;
	}

	/**
	 * Create a numeric text field with a length argument of 0.
	 *
	 * @return 	the JFormattedTextField
	 */
	public static JFormattedTextField createIntegerField() {
		return createIntegerField(0);
	}

	/**
	 * Create a numeric text field.
	 *
	 * @param maxLength 	the maximum of allowed length
	 * @return 	the JFormattedTextField
	 */
	public static JFormattedTextField createIntegerField(int maxLength) {
		try {
			// Same non-negative rule as for text fields, checked before any field is built.
			if(maxLength < 0) {
				throw new IllegalArgumentException("The restricted length must be zero or plus. ");
			}
		} catch(IllegalArgumentException e) {
			throw throwException(e);
		}
		// Each call builds a new formatter and field, so fields never share a document filter.
		return new RestrictedIntField(maxLength).getRestrictedIntField();
	}

	/**
	 * Pass through exception.
	 *
	 * @param inException 	the exception
	 * @return 	the same exception
	 */
	private static IllegalArgumentException throwException(
			IllegalArgumentException inException) {

		return inException;
	}
}
