/*
 * Provides a numeric spinner whose editor formats and parses with settings copied from a supplied
 * NumberFormat, steps values onto multiples of the step size, and checks typed text against the
 * model's bounds. setValues builds the model and editor, then registers this object as focus and
 * mouse listener and installs the input verifier on the editor's text field, so it must run before
 * setNumberFormat or any editing. A right mouse press opens a Cut/Copy/Paste/Delete popup on the
 * text field, and the menu's actions run through actionPerformed. The contextMenuInvoker field is
 * shared by the popup handling, focusGained and the verifier: while it names the text field, focus
 * may leave without verification, and the next focus gain does not select all text.
 */
package com.lanvonix.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class NumberSpinner extends JSpinner implements ActionListener, FocusListener, MouseListener
{
	private NumberFormat numberFormat;
	/**
	 * Text field the popup was last opened on or used with by cut, copy or paste; whichever of
	 * focusGained or shouldYieldFocus matches it first clears it, so it suppresses one select-all
	 * or one verification.
	 */
	private JComponent contextMenuInvoker;
	private JMenuItem cutMenuItem;
	private JMenuItem copyMenuItem;
	private JMenuItem pasteMenuItem;
	private JMenuItem deleteMenuItem;
	private JPopupMenu copyPasteMenu;

	/**
	 * Builds the popup through the other constructor, then the model, editor and verifier through
	 * setValues.
	 */
	public NumberSpinner(NumberFormat numberFormat, Number value, Comparable<?> minimum, Comparable<?> maximum, Number stepSize)
	{
		this(numberFormat);
		setValues(value, minimum, maximum, stepSize);
	}

	/**
	 * Creates only the popup menu; this class's bounded model, editor listeners and verifier are
	 * installed by setValues alone.
	 */
	public NumberSpinner(NumberFormat numberFormat)
	{
		this.numberFormat = numberFormat;
		this.cutMenuItem = new JMenuItem("Cut");
		this.cutMenuItem.addActionListener(this);
		this.copyMenuItem = new JMenuItem("Copy");
		this.copyMenuItem.addActionListener(this);
		this.pasteMenuItem = new JMenuItem("Paste");
		this.pasteMenuItem.addActionListener(this);
		this.deleteMenuItem = new JMenuItem("Delete");
		this.deleteMenuItem.addActionListener(this);
		this.copyPasteMenu = new JPopupMenu();
		this.copyPasteMenu.add(cutMenuItem);
		this.copyPasteMenu.add(copyMenuItem);
		this.copyPasteMenu.add(pasteMenuItem);
		this.copyPasteMenu.add(deleteMenuItem);
	}

	/**
	 * Each item acts on the text field recorded by setInvoker in mousePressed. Cut, copy and paste
	 * record that field in contextMenuInvoker so the next focus gain on it keeps the caret instead
	 * of selecting all.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == this.cutMenuItem)
		{
			JTextField textField = (JTextField)this.copyPasteMenu.getInvoker();

			textField.cut();
			this.contextMenuInvoker = textField;
		}
		else if (source == this.copyMenuItem)
		{
			JTextField textField = (JTextField)this.copyPasteMenu.getInvoker();

			textField.copy();
			this.contextMenuInvoker = textField;
		}
		else if (source == this.pasteMenuItem)
		{
			JTextField textField = (JTextField)this.copyPasteMenu.getInvoker();

			textField.paste();
			this.contextMenuInvoker = textField;
		}
		else if (source == this.deleteMenuItem)
		{
			// Removes the selected range by rebuilding the text, e.g. "12345" with selection 1 to
			// 3 becomes "1" + "45" = "145", then puts the caret at the old selection start and
			// returns focus to the field.
			JTextField textField = (JTextField)this.copyPasteMenu.getInvoker();
			int selectionStart = textField.getSelectionStart();
			int selectionEnd = textField.getSelectionEnd();

			textField.setText(textField.getText().substring(0, selectionStart) + textField.getText().substring(selectionEnd));
			textField.setSelectionStart(selectionStart);
			textField.setSelectionEnd(selectionStart);
			textField.requestFocusInWindow();
		}
	}

	/**
	 * Deferred with invokeLater so the select-all runs after events already queued, such as the
	 * mouse press that gave focus; when focus returns to the field the popup was used on, the
	 * selection is kept and the marker is cleared instead.
	 */
	public void focusGained(FocusEvent e)
	{
		final Object source = e.getSource();

		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					if (source != NumberSpinner.this.contextMenuInvoker)
					{
						((JFormattedTextField)source).selectAll();
					}
					else
					{
						NumberSpinner.this.contextMenuInvoker = null;
					}
				}
			}
		);
	}

	public void focusLost(FocusEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		// Modifier value 4 is the right mouse button
		if (e.getModifiers() == 4)
		{
			// Recorded before requesting focus, so the focus gain this causes keeps the current
			// selection rather than selecting all.
			JTextField textField = (JTextField)e.getComponent();

			this.contextMenuInvoker = textField;
			textField.requestFocusInWindow();

			int selectionStart = textField.getSelectionStart();
			int selectionEnd = textField.getSelectionEnd();

			// Cut, copy and delete are enabled only for a non-empty selection.
			if (selectionStart != selectionEnd)
			{
				this.copyMenuItem.setEnabled(true);
				this.cutMenuItem.setEnabled(true);
				this.deleteMenuItem.setEnabled(true);
			}
			else
			{
				this.copyMenuItem.setEnabled(false);
				this.cutMenuItem.setEnabled(false);
				this.deleteMenuItem.setEnabled(false);
			}

			// Paste is enabled only when the clipboard holds text, checked each time the menu
			// opens.
			Transferable clipboardContents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

			if ((clipboardContents != null) && (clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor)))
			{
				this.pasteMenuItem.setEnabled(true);
			}
			else
			{
				this.pasteMenuItem.setEnabled(false);
			}

			this.copyPasteMenu.show(textField, e.getX(), e.getY());
			// The invoker is set explicitly after show, so actionPerformed can cast getInvoker
			// back to this text field.
			this.copyPasteMenu.setInvoker(textField);
		}
		else
		{
			// Any other button press closes the popup.
			this.copyPasteMenu.setVisible(false);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public NumberFormat getNumberFormat()
	{
		return this.numberFormat;
	}

	/**
	 * Stores the format, copies its settings into the editor's DecimalFormat, then rechecks with
	 * change set so the text is redisplayed in the new format and clamped into range. It relies on
	 * setValues having installed the editor and the SpinnerInputVerifier.
	 */
	public void setNumberFormat(NumberFormat numberFormat)
	{
		this.numberFormat = numberFormat;
		setNumberFormat((JSpinner.NumberEditor)getEditor(), numberFormat);
		((NumberSpinner.SpinnerInputVerifier)((JSpinner.NumberEditor)getEditor()).getTextField().getInputVerifier()).checkSpinnerField(true);
	}

	public Comparable getMinimum()
	{
		return ((SpinnerNumberModel)getModel()).getMinimum();
	}

	public void setMinimum(Comparable minimum)
	{
		((SpinnerNumberModel)getModel()).setMinimum(minimum);
	}

	public Comparable getMaximum()
	{
		return ((SpinnerNumberModel)getModel()).getMaximum();
	}

	public void setMaximum(Comparable maximum)
	{
		((SpinnerNumberModel)getModel()).setMaximum(maximum);
	}

	/**
	 * Narrows JSpinner's getValue to the model's Number.
	 */
	public Number getValue()
	{
		return ((SpinnerNumberModel)getModel()).getNumber();
	}

	/**
	 * Replaces model and editor together; each call creates a new text field, so border, listeners
	 * and verifier are attached again to that field. The "#" pattern is only a base, overwritten
	 * by the copied format settings.
	 */
	public void setValues(Number value, Comparable<?> minimum, Comparable<?> maximum, Number stepSize)
	{
		setModel(new BoundedSpinnerNumberModel(value, minimum, maximum, stepSize));

		JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(this, "#");

		setEditor(numberEditor);
		setNumberFormat(numberEditor, this.numberFormat);

		JFormattedTextField textField = numberEditor.getTextField();

		textField.setBorder(BorderFactory.createEmptyBorder(1, 1, 2, 1));
		textField.addFocusListener(this);
		textField.addMouseListener(this);
		textField.setInputVerifier(new SpinnerInputVerifier());
	}

	/**
	 * Copies digit counts, integer-only parsing and grouping from the given format but forces
	 * FLOOR rounding, so with two fraction digits 1.239 shows as 1.23 and -1.231 as -1.24. Decimal
	 * symbols are copied only when the source is a DecimalFormat.
	 */
	@SuppressWarnings("rawtypes")
	private void setNumberFormat(JSpinner.NumberEditor numberEditor, NumberFormat numberFormat)
	{
		DecimalFormat decimalFormat = numberEditor.getFormat();

		decimalFormat.setParseIntegerOnly(numberFormat.isParseIntegerOnly());
		decimalFormat.setMinimumIntegerDigits(numberFormat.getMinimumIntegerDigits());
		decimalFormat.setMinimumFractionDigits(numberFormat.getMinimumFractionDigits());
		decimalFormat.setMaximumFractionDigits(numberFormat.getMaximumFractionDigits());
		decimalFormat.setRoundingMode(RoundingMode.FLOOR);
		decimalFormat.setGroupingUsed(numberFormat.isGroupingUsed());

		if (numberFormat instanceof DecimalFormat)
		{
			decimalFormat.setDecimalFormatSymbols(((DecimalFormat)numberFormat).getDecimalFormatSymbols());
		}
	}

	/**
	 * Model whose arrows move values onto multiples of the step size and stop at a bound instead
	 * of refusing a step that would overshoot it.
	 */
	@SuppressWarnings("rawtypes")
	private class BoundedSpinnerNumberModel extends SpinnerNumberModel
	{
		public BoundedSpinnerNumberModel(Number value, Comparable minimum, Comparable maximum, Number stepSize)
		{
			super(value, minimum, maximum, stepSize);
		}

		/**
		 * Returning null at the maximum tells JSpinner there is no next value. Floating values are
		 * stepped in BigDecimal built from their decimal strings, so 0.1 plus 0.2 gives exactly
		 * 0.3; integral values use long arithmetic and are narrowed back to the current wrapper
		 * type.
		 */
		public Object getNextValue()
		{
			Comparable maximum = super.getMaximum();
			Number value = super.getNumber();

			if (value.equals(maximum))
			{
				return null;
			}
			
			Number stepSize = super.getStepSize();
			Number nextValue;

			if (value instanceof Float || value instanceof Double)
			{
				BigDecimal step = new BigDecimal(stepSize.toString());
				BigDecimal sum = new BigDecimal(value.toString()).add(step);

				// Snaps the stepped value down to a multiple of the step, so an off-grid value
				// moves to the next grid point: value 7, step 5 gives 12, minus 12%5=2, so 10.
				// The remainder keeps the sign of the dividend, so for negative sums this rounds
				// toward zero instead.
				double v = sum.subtract(sum.remainder(step)).doubleValue();

				if (value instanceof Double)
				{
					nextValue = new Double(v);
				}
				else
				{
					nextValue = new Float(v);
				}
			}
			else
			{
				// Same snapping on longs: value 7, step 5 gives 12 - 2 = 10, while an on-grid 10
				// gives 15.
				long v = value.longValue()+stepSize.longValue();

				v-=(v%stepSize.longValue());

				// The final else covers Byte and any other Number type; the narrowing casts keep
				// only the low bits of v.
				if (value instanceof Long)
				{
					nextValue = new Long(v);
				}
				else if (value instanceof Integer)
				{
					nextValue = new Integer((int)v);
				}
				else if (value instanceof Short)
				{
					nextValue = new Short((short)v);
				}
				else
				{
					nextValue = new Byte((byte)v);
				}
			}

			// A step past the maximum returns the maximum itself: value 101, step 5, maximum 102
			// gives 106 - 1 = 105, so 102 is returned.
			if ((maximum != null) && (maximum.compareTo(nextValue) < 0))
			{
				return maximum;
			}
			else
			{
				return nextValue;
			}
		}

		/**
		 * Mirror of getNextValue: null at the minimum, else a grid point below. Value 7, step 5
		 * gives difference 2 with remainder 2, so 7 - 2 = 5; an on-grid 10 gives 5. A negative
		 * difference has no positive remainder, so the plain difference is used: value 3 gives -2.
		 */
		public Object getPreviousValue()
		{
			Comparable minimum = super.getMinimum();
			Number value = super.getNumber();

			if (value.equals(minimum))
			{
				return null;
			}

			Number stepSize = super.getStepSize();
			Number nextValue;

			if (value instanceof Float || value instanceof Double)
			{
				BigDecimal step = new BigDecimal(stepSize.toString());
				BigDecimal current = new BigDecimal(value.toString());
				BigDecimal diff = current.subtract(step);
				double v = diff.doubleValue();
				BigDecimal r = diff.remainder(step);

				if (r.signum() > 0)
				{
					v = current.subtract(r).doubleValue();
				}

				if (value instanceof Double)
				{
					nextValue = new Double(v);
				}
				else
				{
					nextValue = new Float(v);
				}
			}
			else
			{
				long v = value.longValue()-stepSize.longValue();
				long r = v%stepSize.longValue();

				if (r > 0)
				{
					v = value.longValue()-r;
				}

				if (value instanceof Long)
				{
					nextValue = new Long(v);
				}
				else if (value instanceof Integer)
				{
					nextValue = new Integer((int)v);
				}
				else if (value instanceof Short)
				{
					nextValue = new Short((short)v);
				}
				else
				{
					nextValue = new Byte((byte)v);
				}
			}

			// A step below the minimum returns the minimum itself.
			if ((minimum != null) && (minimum.compareTo(nextValue) > 0))
			{
				return minimum;
			}
			else
			{
				return nextValue;
			}
		}
	}

	/**
	 * Checks the editor text when focus would leave, rewrites it as the parsed and clamped value,
	 * and keeps focus with a beep while the text is out of range or unparsable.
	 */
	private class SpinnerInputVerifier extends InputVerifier
	{
		public SpinnerInputVerifier()
		{
		}

		/**
		 * Focus leaving the field recorded by the popup handling passes unchecked and clears the
		 * marker. Otherwise validity is judged first, then the text is rewritten even when valid.
		 */
		public boolean shouldYieldFocus(JComponent component)
		{
			if (component == NumberSpinner.this.contextMenuInvoker)
			{
				NumberSpinner.this.contextMenuInvoker = null;
				return true;
			}
			else
			{
				boolean isValid = verify(component);

				makeItPretty(component);

				if (isValid)
				{
					return true;
				}
				else
				{
					Toolkit.getDefaultToolkit().beep();
					return false;
				}
			}
		}

		public boolean verify(JComponent component)
		{
			return checkField(component, false);
		}

		private void makeItPretty(JComponent component)
		{
			checkField(component, true);
		}

		/**
		 * Only the current editor's text field is checked; any other component counts as valid and
		 * is left unchanged.
		 */
		private boolean checkField(JComponent component, boolean change)
		{
			boolean isValid = true;

			if (component == ((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getTextField())
			{
				isValid = checkSpinnerField(change);
			}

			return isValid;
		}

		/**
		 * Parses the text with the editor's DecimalFormat into the wrapper type of the model's
		 * value; on a ParseException the model's current value is kept. With change set, an
		 * out-of-range value is clamped to the bound it crosses and written back: with bounds 0 to
		 * 100, text "150" is invalid and becomes 100, and unparsable text reverts to the model
		 * value.
		 */
		@SuppressWarnings("rawtypes")
		public boolean checkSpinnerField(boolean change)
		{
			boolean isValid = true;
			JFormattedTextField spinnerField = ((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getTextField();
			BoundedSpinnerNumberModel spinnerModel = (BoundedSpinnerNumberModel)NumberSpinner.this.getModel();
			Number value = (Number)spinnerModel.getValue();

			// NumberFormat.parse reads a leading number, so text such as "12abc" parses as 12 and
			// is not rejected here.
			try
			{
				if (value instanceof Double)
				{
					value = new Double(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).doubleValue());
				}
				else if (value instanceof Float)
				{
					value = new Float(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).floatValue());
				}
				else if (value instanceof Long)
				{
					value = new Long(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).longValue());
				}
				else if (value instanceof Integer)
				{
					value = new Integer(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).intValue());
				}
				else if (value instanceof Short)
				{
					value = new Short(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).shortValue());
				}
				else
				{
					value = new Byte(((JSpinner.NumberEditor)NumberSpinner.this.getEditor()).getFormat().parse(spinnerField.getText()).byteValue());
				}
			}
			catch (ParseException e)
			{
				isValid = false;
			}

			Comparable min = spinnerModel.getMinimum();
			Comparable max = spinnerModel.getMaximum();

			if ((min.compareTo(value) > 0) || (max.compareTo(value) < 0))
			{
				isValid = false;

				if (change)
				{
					if (min.compareTo(value) > 0)
					{
						value = (Number)min;
					}
					else
					{
						value = (Number)max;
					}
				}
			}

			if (change)
			{
				spinnerField.setValue(value);
				spinnerField.selectAll();
			}

			return isValid;
		}
	}
}
