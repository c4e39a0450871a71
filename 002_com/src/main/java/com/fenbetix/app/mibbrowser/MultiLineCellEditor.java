/*
 * Edits column 1 of a table whose rows have fixed roles. Row 8 shows its value read-only in a text
 * area, rows 1 to 7 show it in a label, and any other cell falls back to the table's default
 * editor. For rows 1 to 7, a long value gets a "..." button that opens a modal dialog with the
 * full value, titled with the row's column 0 text. Values may hold display text and extra text
 * separated by "!@#". The editor never changes a value: getCellEditorValue returns the text that
 * was shown.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

import com.belvario.SwingUtils;

/**
 * A cell editor that displays multiline string in a powerful popup window
 */
class MultiLineCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    private JPanel _panel = new JPanel();
    private JPanel _panel2 = new JPanel();
    private JLabel _label = new JLabel();
    private JButton _button = new JButton();
    /**
     * Raw value from the last getTableCellEditorComponent call; actionPerformed shows it whole,
     * including any text after "!@#".
     */
    private Object _value; // value to display
	private String _title = "";
    /**
     * Display text taken from the text area or label; it is returned as the editor value.
     */
    private String _text = ""; //edited result
    private JTable _table;
	private JTextArea _textArea = new JTextArea(1, 10);
    private Frame _frame;

    public MultiLineCellEditor(JTable table, Frame frame)
    {
        _frame = frame;
        _button.setText("...");
        _button.setPreferredSize(new Dimension(16, 8));
        _button.addActionListener(this);
        _panel.setLayout(new BorderLayout());
        _panel.add(_textArea);
		_textArea.setEditable(false);

        _panel2.setLayout(new java.awt.BorderLayout());
        _panel2.add(_label, java.awt.BorderLayout.CENTER);

        _table = table;
        // Gives row 8 the same height as row 1.
        _table.setRowHeight(8, _table.getRowHeight(1));
    }

    /**
     * Only mouse events start editing, and never on cell (0, 1); a null event, as from
     * editCellAt(row, column), or a keyboard start is refused.
     */
    public boolean isCellEditable(EventObject evt)
    {
        if (evt == null)
            return false;

        if (evt instanceof MouseEvent)
        {
            int x = ((MouseEvent)evt).getX();
            int y = ((MouseEvent)evt).getY();

            if ( _table.getCellRect(0, 1, true).contains(x, y ) )
                return false;

            return true;
        }
        else
            return false;
    }

    public Object getCellEditorValue()
    {
        return _text;
    }

    public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        boolean notSuppressed = Features.isNotSuppressed();
        _value = value;

        // Only the part before "!@#" is shown, and pos > 0 means a delimiter at index 0 is
        // ignored: "abc!@#info" shows "abc", but "!@#info" shows "!@#info".
        if (row == 8 && column == 1)
        {
            if (value != null)
			{
                String text = value.toString();

                int pos = text.indexOf("!@#");

                if (pos > 0)
				{

                    _textArea.setText(text.substring(0,pos));

					text.substring(pos + "!@#".length());
                }
				else
                    _textArea.setText(text);
				if (!notSuppressed)
                        _textArea.setText("");
            }
			else
                _textArea.setText("");

            _text = _textArea.getText();
            return _panel;
        }
        else if (row > 0 && row < 8 && column == 1)
        {
            // This panel is reused for every row, so the button is removed first and added back
            // only when the current value is long.
            _panel2.remove(_button);
            if (value != null)
            {
                String text = value.toString();
                _label.setText(text);
                // Show the "..." button when the text is likely wider than the cell
                if (text.length() * 6 > table.getWidth() - 65)
                {
                    // For a 400-pixel-wide table the limit is 335, so 56 characters (336) show the
                    // button and 55 characters (330) do not.
                    _panel2.add(_button, java.awt.BorderLayout.EAST);
                }

                //if there's the delimiter "!@#", the string before it is the display text
                //and the string after it is the tooltip.
                int pos = text.indexOf("!@#");
                // Unlike row 8, a delimiter at index 0 counts here: "!@#info" gives an empty label
                // and the tooltip "info".
                if (pos >= 0)
                {
                    _panel2.setToolTipText(text.substring(pos + "!@#".length()));
                    _label.setText(text.substring(0, pos));
                    if (!notSuppressed)
                    {
    					_panel.setToolTipText(null);
                    }
                }
                else
    				_panel.setToolTipText(null);
                if (!notSuppressed) {
                    _label.setText("");
                }
            }
            else
                _label.setText("");

            // The dialog title comes from column 0 of the same row; if that cell is null, the
            // previous title is kept.
            _text = _label.getText();
            if (table.getValueAt(row, 0) != null)
                _title = table.getValueAt(row, 0).toString();
            return _panel2;
        }
        // Column 1 cells outside rows 1 to 8, and every cell of other columns, use the default
        // Object editor.
        return table.getDefaultEditor(Object.class).getTableCellEditorComponent(table, value, isSelected, row, column);
    }


	/**
	 * The button only appears for a non-null value, so _value is set here. The dialog is modal and
	 * read-only, and it blocks until closed; editing is then cancelled so nothing is written back.
	 */
	public void actionPerformed(ActionEvent e) {
		JDialog dialog = new JDialog(_frame, true);
		JEditorPane jep = new JEditorPane();
		jep.setEditable(false);
		jep.setText(_value.toString());
		jep.setCaretPosition(0);
		dialog.setContentPane(new JScrollPane(jep));
		dialog.setTitle(_title);
		dialog.setSize(500, 400);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		SwingUtils.centerOnFrame(_frame, dialog);
		dialog.setVisible(true);
		cancelCellEditing();
	}


}
