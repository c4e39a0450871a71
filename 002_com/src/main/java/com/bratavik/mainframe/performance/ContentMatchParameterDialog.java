/*
 * Edits a content-match threshold parameter in one of three modes picked from a combo box. The
 * modes are a simple match (whole content, line number, line contains, JSON node or HTML/XML
 * node), a table of line/token conditions joined by AND/OR, or an expression over named line/token
 * variables. initParameter loads a QueryParameter template, builds every panel, then fills them
 * from stored data. On OK, checkContentMatch validates the visible mode and setContentMatch
 * rewrites the template in place as a list of string lists: first [mode, numeric flag], then rows
 * that depend on the mode. The public row getters and operate methods read and write the selected
 * row of the condition and variable tables.
 */
package com.bratavik.mainframe.performance;

import static com.bratavik.mainframe.performance.DialogConstants.*;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.expression.Expression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.expression.VarInfo;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.mainframe.expression.SnmpExpressionDialog;
import com.bratavik.mainframe.util.SwingUtil;

import gnu.jel.CompilationException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.openide.util.NbBundle;

public class ContentMatchParameterDialog extends AbstractParameterDialog {

	/**
	 * Loaded by initXmlData, returned by getParameter and cleared and refilled by setContentMatch,
	 * so a caller holding it sees the saved content after OK.
	 */
	private QueryParameter _tmpParameters;

	private JComboBox _matchBox;

	private Expr _expr;
	private MultiCondition _multi;
	private SimpleContentMatch _simple;

	/**
	 * Column indices of the condition table: the LineTokenCell value sits in column 0 and the
	 * relation index in column 1.
	 */
	private static final int MULTI_VALUE = 0;

	private static final int MULTI_RELATION = 1;

	/**
	 * Column indices of the variable table: the variable name sits in column 0 and its
	 * LineTokenCell in column 1, the reverse order of the condition table.
	 */
	private static final int EXPR_VAR = 0;

	private static final int EXPR_VALUE = 1;

	/**
	 * Serve both as the words in LineTokenRenderer's cell text and as the field names passed to
	 * the validators in checkContentMatch.
	 */
	private final String LINE = _bundle.getString("single_line");
	private final String TOKEN = _bundle.getString("token");


	/**
	 * Set to true only when a multi-condition parameter is saved; nothing in this class sets it
	 * back to false.
	 */
	private boolean _isStatus;

	/**
	 * Stored as "1" or "0" in the second element of the first parameter list.
	 */
	private JCheckBox _isNumeric = new JCheckBox("Value is numeric");
	public ContentMatchParameterDialog(JDialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public boolean isNumeric() {
		return _isNumeric.isSelected();
	}
	/**
	 * Order matters: the template must be loaded and the components built before initUserData
	 * writes stored values into the fields and tables.
	 */
	public void initParameter(int protocolIndex, QueryParameter parameters, ServiceNameElement nameElement, String modelName, String protocolId) {
		initXmlData(protocolIndex, protocolId);
		initComponents();
		initBeforeUserData(nameElement, modelName, protocolId);
		initUserData(parameters);
	}

	private void initXmlData(int protocolIndex, String protocolID) {
		try {
			// Any exception is logged and swallowed, leaving the template field unset.
			_tmpParameters = MonitorHelper.getConfigThresholdParameterClass(protocolIndex, protocolID);
		} catch (Exception e) {
			_logger.error("Can't find parameter by protocol id " + e);
		}
	}

	private void initComponents() {
		// create layout
		Container container = getContentPane();
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 15, 1, 15));
		panel.setLayout(new BorderLayout());
		panel.add(_isNumeric,BorderLayout.WEST);
		container.add(panel,BorderLayout.NORTH);
		// Checked by default; initUserData overrides this from the stored flag when data exists.
		_isNumeric.setSelected(true);
		// add label, textfield components
		container.add(getBodyPanel(), BorderLayout.CENTER);
		container.add(getConfirmPanel(), BorderLayout.SOUTH);

		// Packs to the initial state, where only the simple panel shows because the other two
		// panels hide themselves in their constructors.
		pack();
	}

	private JPanel getBodyPanel() {
		// One growing column with four content rows split by 3dlu gaps: combo box, simple panel,
		// condition panel, expression panel; ChangesItem keeps only one of the three panels
		// visible.
		FormLayout layout = new FormLayout("p:g", "p,3dlu,p,3dlu,p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Item order fixes the mode index used everywhere: 0 is simple, 1 is multi-condition, 2 is
		// expression.
		_matchBox =
				new JComboBox(
						new String[] {
								_bundle.getString("jcombobox_simplecontentmatch"),
								_bundle.getString("jcomobobox_multicondition"),
								_bundle.getString("jcombobox_expression")});
		_matchBox.setPreferredSize(LONG_SIZE);
		// Registered before initUserData runs, so its setSelectedIndex call also switches the
		// panels; if the stored mode is 0 no change event fires, but the simple panel is already
		// the visible one.
		_matchBox.addItemListener(new ChangesItem());
		builder.add(_matchBox, cc.xy(1, 1));

		_simple = new SimpleContentMatch();
		builder.add(_simple._panel, cc.xy(1, 3));

		_multi = new MultiCondition();
		builder.add(_multi._panel, cc.xy(1, 5));

		_expr = new Expr();
		builder.add(_expr._panel, cc.xy(1, 7));

		return builder.getPanel();
	}

	private class ChangesItem implements ItemListener {

		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent e) {
			ItemSelectable item = e.getItemSelectable();

			// A selection change also fires a DESELECTED event for the old item; only the SELECTED
			// one is handled, so the panels switch once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (item.equals(_matchBox)) {
					int index = _matchBox.getSelectedIndex();
					if (index == 0) {
						_simple.setVisible(true);
						_multi.setVisible(false);
						_expr.setVisible(false);
					} else if (index == 1) {
						_simple.setVisible(false);
						_multi.setVisible(true);
						_expr.setVisible(false);
					} else {
						_simple.setVisible(false);
						_multi.setVisible(false);
						_expr.setVisible(true);
					}

					// The three panels differ in height, so the dialog is resized to the preferred
					// size of the newly shown one.
					setSize(getPreferredSize());
				}
			}
		}

	}

	/**
	 * Needs a selected row; getSelectedRow returns -1 when none is selected.
	 */
	public LineTokenCell getMultiSelectedLineToken() {
		int row = _multi._multiTable.getSelectedRow();
		return (LineTokenCell) _multi._multiTable.getValueAt(row, MULTI_VALUE);
	}

	/**
	 * Returns a two-element array: the variable name, then its LineTokenCell, taken from the
	 * selected row.
	 */
	public Object[] getExprSelectedLineToken() {
		int row = _expr._exprTable.getSelectedRow();
		return new Object[] {
				_expr._exprTable.getValueAt(row, EXPR_VAR),
				_expr._exprTable.getValueAt(row, EXPR_VALUE)};
	}

	/**
	 * A new row gets relation "0", which RelationRenderer parses to index 0, the first item
	 * ("and"); an edit replaces only the value cell and keeps the row's relation.
	 */
	public void operateMulti(LineTokenCell lineToken, boolean isNew) {
		if (isNew) {
			_multi._multiModel.addRow(new Object[] { lineToken, "0" });
		} else {
			int row = _multi._multiTable.getSelectedRow();
			_multi._multiModel.setValueAt(lineToken, row, MULTI_VALUE);
		}
	}

	/**
	 * New rows are built name first to match EXPR_VAR = 0 and EXPR_VALUE = 1.
	 */
	public void operateExpr(LineTokenCell lineToken, String expr, boolean isNew) {
		if (isNew) {
			_expr._exprModel.addRow(new Object[] { expr, lineToken });
		} else {
			int row = _expr._exprTable.getSelectedRow();
			_expr._exprModel.setValueAt(lineToken, row, EXPR_VALUE);
			_expr._exprModel.setValueAt(expr, row, EXPR_VAR);
		}
	}

	/**
	 * Reports whether a variable name is already in the table. When editing, an unchanged name
	 * returns false, because the row would otherwise match itself. Example with rows "a" and "b":
	 * editing "a" and keeping "a" gives false, renaming it to "b" gives true, and adding a new "c"
	 * gives false.
	 */
	public boolean isLappedExpr(String expr, boolean isNew) {
		int row;
		if (!isNew) {
			row = _expr._exprTable.getSelectedRow();
			String oldExpr = (String) _expr._exprTable.getValueAt(row, EXPR_VAR);
			if (oldExpr.equals(expr)) {
				return false;
			}
		}

		int size = _expr._exprModel.getRowCount();
		for (int i = 0; i < size; i++) {
			if (expr.equals(_expr._exprTable.getValueAt(i, EXPR_VAR))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Draws a LineTokenCell as the line label, its line, a comma, the token label and its token;
	 * setOpaque is needed because a JLabel paints no background by default.
	 */
	private class LineTokenRenderer extends JLabel implements TableCellRenderer {
		public LineTokenRenderer() {
			setOpaque(true);
		}

		/**
		 * Shows the line and token of the cell's {@link LineTokenCell} value.
		 *
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			LineTokenCell line = (LineTokenCell) value;
			StringBuffer sb = new StringBuffer(LINE);
			sb.append(" ").append(line.getLine()).append(", ").append(TOKEN).append(" ").append(line.getToken());
			setText(sb.toString());

			// One renderer instance paints every cell, so the colours are set on each call to keep
			// selected and unselected rows apart.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			return this;
		}
	}

	/**
	 * The cell value is a relation index that may be a String such as "0" from operateMulti or an
	 * Integer from initUserData or RelationEditor; String.valueOf followed by parseInt handles
	 * both.
	 */
	private class RelationRenderer extends JComboBox implements TableCellRenderer {
		public RelationRenderer(String[] list) {
			super(list);
		}

		/**
		 * Selects the item whose index is the cell's value.
		 *
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			int index = Integer.parseInt(String.valueOf(value));
			setSelectedIndex(index);

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			return this;
		}
	}

	/**
	 * Turns the chosen label back into its index, so the model keeps indices rather than labels; a
	 * value matching no item falls back to 0.
	 */
	private class RelationEditor extends DefaultCellEditor {
		String[] _items;

		public RelationEditor(String[] items) {
			super(new JComboBox(items));
			_items = items;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			Object value = super.getCellEditorValue();
			int size = _items.length;
			for (int i = 0; i < size; i++) {
				if (value.equals(_items[i])) {
					return i;
				}
			}

			return 0;
		}
	}

	/**
	 * Five radio buttons share one ButtonGroup, so exactly one option is active, and "whole
	 * content" starts selected. The type codes written and read elsewhere are line number 0, whole
	 * content 1, line contains 2, JSON 3 and HTML/XML 4.
	 */
	private class SimpleContentMatch {
		JPanel _panel;
		JRadioButton _wholeRadio, _lineRadio,_jsonRadio,_lineContainsRadio,_htmlRadio;
		JTextField _line, _token, _delimiter,_lineContains,_tokenContains,_delimiterContains;
		JTextField
		_jsonNodeName,_jsonNodeValue,_jsonTargetNode,
		_htmlNodeName,_htmlNodeValue,_htmlNodeAttrName,_htmlNodeAttrValue,
		_htmlTargetNode,_htmlTargetNodeAttrName,_htmlTargetNodeAttrValue;
		public SimpleContentMatch() {
			_lineContains = new JTextField();
			// The defaults "-1" and "$whitespace" match those of the line-number token and
			// delimiter fields.
			_tokenContains = new JTextField("-1");
			_delimiterContains = new JTextField("$whitespace");
			_jsonNodeName = new JTextField();
			_jsonNodeValue = new JTextField();
			_jsonTargetNode = new JTextField();
			_htmlNodeName = new JTextField();
			_htmlNodeValue = new JTextField();
			_htmlNodeAttrName = new JTextField();
			_htmlNodeAttrValue = new JTextField();
			_htmlTargetNode= new JTextField() ;
			_htmlTargetNodeAttrName = new JTextField();
			_htmlTargetNodeAttrValue= new JTextField();
			// create layout
			FormLayout layout = new FormLayout(
					"p,3dlu,p,3dlu,p,3dlu,FILL:80DLU:GROW,p",
					"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu," +
					"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu," +
					"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setBorder(null);
			CellConstraints cc = new CellConstraints();

			// whole content radio button
			String contentLabel = "<html><b>" + _bundle.getString("jradiobutton_wholecontent") + "</b></html>";
			_wholeRadio = new JRadioButton(contentLabel, true);
			builder.add(_wholeRadio, cc.xy(1, 1));
			builder.addSeparator("", cc.xywh(3, 1, 5, 1));

			_lineRadio = new JRadioButton("<html><b>Line number:</b></html>");
			// Grouping the five radios makes selecting one deselect the others, which
			// setContentMatch relies on when it checks them in turn.
			ButtonGroup bg = new ButtonGroup();
			_jsonRadio = new JRadioButton("<html><b>JSON format</b></html>");
			_htmlRadio = new JRadioButton("<html><b>HTML/XML format</b></html>");
			_lineContainsRadio = new JRadioButton("<html><b>Line contains:</b></html>");
			bg.add(_wholeRadio);
			bg.add(_lineRadio);
			bg.add(_jsonRadio);
			bg.add(_lineContainsRadio);
			bg.add(_htmlRadio);
			builder.add(_lineRadio, cc.xy(1, 3));
			// Starts at "-1", the same default used for the token fields.
			_line = new JTextField("-1");
			_line.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_line_tooltip"));
			_line.setPreferredSize(LONG_SIZE);
			builder.add(_line, cc.xy(3, 3));
			builder.addSeparator("", cc.xywh(5, 3, 3, 1));
			builder.addLabel(_bundle.getString("token") + LABEL_ISOPTIONAL, cc.xy(1, 5));
			_token = new JTextField("-1");
			_token.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_token_tooltip"));
			_token.setPreferredSize(LONG_SIZE);
			builder.add(_token, cc.xy(3, 5));
			builder.addLabel(_bundle.getString("delimiter"), cc.xy(1, 7));
			_delimiter = new JTextField("$whitespace");
			_delimiter.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_delimiter_tooltip"));
			_delimiter.setPreferredSize(LONG_SIZE);
			_delimiter.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_delimiter_tooltip"));
			builder.add(_delimiter, cc.xy(3, 7));

			builder.add(_lineContainsRadio, cc.xy(1, 9));
			_lineContains.setToolTipText("Enter the string the line must contain");
			_lineContains.setPreferredSize(LONG_SIZE);
			builder.add(_lineContains, cc.xy(3, 9));
			builder.addSeparator("", cc.xywh(5, 9, 3, 1));
			builder.addLabel(_bundle.getString("token") + LABEL_ISOPTIONAL, cc.xy(1, 11));
			_tokenContains.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_token_tooltip"));
			_tokenContains.setPreferredSize(LONG_SIZE);
			builder.add(_tokenContains, cc.xy(3, 11));
			builder.addLabel(_bundle.getString("delimiter"), cc.xy(1, 13));
			_delimiterContains.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_delimiter_tooltip"));
			_delimiterContains.setPreferredSize(LONG_SIZE);
			_delimiterContains.setToolTipText(NbBundle.getMessage(ContentMatchParameterDialog.class, "content_match_delimiter_tooltip"));
			builder.add(_delimiterContains, cc.xy(3, 13));


			builder.add(_jsonRadio, cc.xy(1, 15));
			builder.addSeparator("", cc.xywh(3, 15, 5, 1));
			builder.addLabel("After node with name:", cc.xy(1, 17));
			builder.add(_jsonNodeName, cc.xy(3, 17));
			builder.addLabel("and value:", cc.xy(5, 17));
			builder.add(_jsonNodeValue, cc.xy(7, 17));
			builder.addLabel("Use value of node with name:", cc.xy(1, 19));
			builder.add(_jsonTargetNode, cc.xy(3, 19));

			//html radio
			builder.add(_htmlRadio, cc.xy(1, 21));
			builder.addSeparator("", cc.xywh(3, 21, 5, 1));
			builder.addLabel("After node with name:", cc.xy(1, 23));
			builder.add(_htmlNodeName, cc.xy(3, 23));
			builder.addLabel("and value:", cc.xy(5, 23));
			builder.add(_htmlNodeValue, cc.xy(7, 23));
			builder.addLabel("and attribute name:", cc.xy(1, 25));
			builder.add(_htmlNodeAttrName, cc.xy(3, 25));
			builder.addLabel("attribute value:", cc.xy(5, 25));
			builder.add(_htmlNodeAttrValue, cc.xy(7, 25));

			builder.addLabel("Use value of node with name:", cc.xy(1, 27));
			builder.add(_htmlTargetNode, cc.xy(3, 27));
			builder.addLabel("and attribute name:", cc.xy(1, 29));
			builder.add(_htmlTargetNodeAttrName, cc.xy(3, 29));
			builder.addLabel("attribute value:", cc.xy(5, 29));
			builder.add(_htmlTargetNodeAttrValue, cc.xy(7, 29));
			_panel = builder.getPanel();
		}

		/**
		 * Only the inner panel is shown or hidden; the dialog resize happens in ChangesItem.
		 */
		public void setVisible(boolean isVisible) {
			_panel.setVisible(isVisible);
		}
	}

	/**
	 * Holds the condition rows; each row pairs a LineTokenCell with a relation index that joins it
	 * to the others.
	 */
	private class MultiCondition implements ActionListener {
		JPanel _panel;
		ReadOnlyTableModel _multiModel;
		JTable _multiTable;
		JButton _add, _modify, _remove;

		public MultiCondition() {
			FormLayout layout = new FormLayout("p:g,3dlu,p", "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p:g");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setBorder(null);
			CellConstraints cc = new CellConstraints();

			// Only the relation column is editable in place; the value column changes only through
			// operateMulti.
			_multiModel = new ReadOnlyTableModel(
					null,
					new String[] { _bundle.getString("column_value"), _bundle.getString("column_relation") }) {
				// only the relation column can be edited
				public boolean isCellEditable(int row, int column) {
					if (column == MULTI_VALUE) {
						return false;
					}
					return true;
				}

			};
			_multiTable = SwingUtil.createJTable(_multiModel);
			TableColumnModel columnModel = _multiTable.getColumnModel();
			columnModel.getColumn(MULTI_VALUE).setCellRenderer(new LineTokenRenderer());
			// column2
			columnModel.getColumn(MULTI_RELATION).setCellRenderer(
					new RelationRenderer(new String[] { _bundle.getString("and"), _bundle.getString("or") }));
			columnModel.getColumn(MULTI_RELATION).setCellEditor(
					new RelationEditor(new String[] { _bundle.getString("and"), _bundle.getString("or") }));

			PerformanceUIUtil.setGraceHeader(_multiTable);
			_multiTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			_multiTable.setMinimumSize(VIEW_XLONG_SIZE);
			_multiTable.setPreferredScrollableViewportSize(VIEW_XLONG_SIZE);

			builder.add(new JLabel(_bundle.getString("generate_alarm_multi")), cc.xy(1, 1));
			JScrollPane sc = new JScrollPane(_multiTable);
			sc.setBorder(BorderFactory.createEtchedBorder());
			// The table spans rows 3 to 9 so the New, Modify and Remove buttons stack beside it in
			// column 3.
			builder.add(sc, cc.xywh(1, 3, 1, 7));

			_add = new JButton(BUTTON_NEW);
			_add.addActionListener(this);
			builder.add(_add, cc.xy(3, 3));
			_modify = new JButton(BUTTON_MODIFY);
			_modify.addActionListener(this);
			builder.add(_modify, cc.xy(3, 5));
			_remove = new JButton(BUTTON_REMOVE);
			_remove.addActionListener(this);
			builder.add(_remove, cc.xy(3, 7));

			_panel = builder.getPanel();
			// Hidden until the combo box selects mode 1.
			_panel.setVisible(false);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// New opens the condition dialog in "new" mode; Modify and Remove act only when the
			// validator returns non-null for the selected row index, otherwise MESSAGE_ONE_ROW is
			// passed for display.
			if (source.equals(_add)) {
				DialogProvider.createMultiConditionDialog(ContentMatchParameterDialog.this, BUTTON_NEW, true);
			} else if (source.equals(_modify)) {
				int row = _multiTable.getSelectedRow();
				Integer rowInt = Integer.valueOf(row);
				if (SingletonValidator.checkAllDialog(ContentMatchParameterDialog.this, MESSAGE_ONE_ROW, rowInt,
						SelectionValidator.CLASS) != null) {
					DialogProvider
					.createMultiConditionDialog(ContentMatchParameterDialog.this, BUTTON_MODIFY, false);
				}
			} else if (source.equals(_remove)) {
				int row = _multiTable.getSelectedRow();
				Integer rowInt = Integer.valueOf(row);
				if (SingletonValidator.checkAllDialog(ContentMatchParameterDialog.this, MESSAGE_ONE_ROW, rowInt,
						SelectionValidator.CLASS) != null) {
					PerformanceUIUtil.removeRow(_multiTable, _multiModel, row);
				}
			}

		}

		public void setVisible(boolean isVisible) {
			_panel.setVisible(isVisible);
		}

	}

	/**
	 * Holds the variable table, whose names the expression text refers to, and the expression
	 * field below it; checkContentMatch compiles the text against these names.
	 */
	private class Expr implements ActionListener {
		JPanel _panel;
		ReadOnlyTableModel _exprModel;
		JTable _exprTable;
		JButton _add, _modify, _remove;
		JTextField _exprText;

		public Expr() {
			FormLayout layout = new FormLayout("p,3dlu,p:g,3dlu,p", "p,3dlu,p,3dlu,p,3dlu,p:g,3dlu,p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setBorder(null);
			CellConstraints cc = new CellConstraints();

			_exprModel = new ReadOnlyTableModel(
					null,
					new String[] { _bundle.getString("column_variable"), _bundle.getString("column_value") });
			_exprTable = SwingUtil.createJTable(_exprModel);
			TableColumnModel columnModel = _exprTable.getColumnModel();
			columnModel.getColumn(EXPR_VALUE).setCellRenderer(new LineTokenRenderer());

			PerformanceUIUtil.setGraceHeader(_exprTable);
			_exprTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			_exprTable.setMinimumSize(VIEW_XLONG_SIZE);
			_exprTable.setPreferredScrollableViewportSize(VIEW_XLONG_SIZE);

			JScrollPane sc = new JScrollPane(_exprTable);
			sc.setBorder(BorderFactory.createEtchedBorder());
			// The table spans three columns and rows 1 to 7, leaving column 5 for the buttons and
			// row 9 for the expression label and field.
			builder.add(sc, cc.xywh(1, 1, 3, 7));

			_add = new JButton(BUTTON_NEW);
			_add.addActionListener(this);
			builder.add(_add, cc.xy(5, 1));
			_modify = new JButton(BUTTON_MODIFY);
			_modify.addActionListener(this);
			builder.add(_modify, cc.xy(5, 3));
			_remove = new JButton(BUTTON_REMOVE);
			_remove.addActionListener(this);
			builder.add(_remove, cc.xy(5, 5));

			builder.addLabel(_bundle.getString("label_expression"), cc.xy(1, 9));
			_exprText = new JTextField();
			_exprText.setPreferredSize(LONG_SIZE);
			builder.add(_exprText, cc.xy(3, 9));
			_panel = builder.getPanel();
			// Hidden until the combo box selects mode 2.
			_panel.setVisible(false);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source.equals(_add)) {
				// Same New/Modify/Remove scheme as the condition panel, but with the line/token
				// dialog used for variables.
				DialogProvider.createLineTokenDialog(ContentMatchParameterDialog.this, BUTTON_NEW, true);
			} else if (source.equals(_modify)) {
				int row = _exprTable.getSelectedRow();
				Integer rowInt = Integer.valueOf(row);
				if (SingletonValidator.checkAllDialog(ContentMatchParameterDialog.this, MESSAGE_ONE_ROW, rowInt,
						SelectionValidator.CLASS) != null) {
					DialogProvider.createLineTokenDialog(ContentMatchParameterDialog.this, BUTTON_MODIFY, false);
				}
			} else if (source.equals(_remove)) {
				int row = _exprTable.getSelectedRow();
				Integer rowInt = Integer.valueOf(row);
				if (SingletonValidator.checkAllDialog(ContentMatchParameterDialog.this, MESSAGE_ONE_ROW, rowInt,
						SelectionValidator.CLASS) != null) {
					PerformanceUIUtil.removeRow(_exprTable, _exprModel, row);
				}
			}

		}

		public void setVisible(boolean isVisible) {
			_panel.setVisible(isVisible);
		}

	}

	private void initBeforeUserData(ServiceNameElement nameElement, String modelName, String protocolId) {
	}

	/**
	 * Reads the stored layout. List 0 is [mode, numeric]. Mode 0 has list 1 as [type, fields...].
	 * Mode 1 has lists 1 to n-1, each [line, token, delimiter, condition, threshold, relation].
	 * Mode 2 has lists 1 to n-2 as [variable, line, token, delimiter] and the last list as
	 * [expression].
	 */
	private void initUserData(QueryParameter parameter) {
		// With no stored data the defaults set while building the components stay.
		if (parameter == null || parameter.getList().size() == 0) {
			return;
		}

		// Setting the index fires ChangesItem, which shows the matching panel.
		int match = Integer.parseInt(getParameterElement(parameter, 0, 0));
		_matchBox.setSelectedIndex(match);

		String numeric = getParameterElement(parameter, 0, 1);
		// A stored list with no second element yields null, so "1".equals gives false and the box
		// is unchecked.
		_isNumeric.setSelected("1".equals(numeric));
		if (match == 0) {
			// Fields beyond a stored list's length come back as null from getParameterElement and
			// are passed to setText as they are.
			int type = Integer.parseInt(getParameterElement(parameter, 1, 0));

			if (type == 0) {
				_simple._lineRadio.setSelected(true);
				_simple._line.setText(getParameterElement(parameter, 1, 1));
				_simple._token.setText(getParameterElement(parameter, 1, 2));
				_simple._delimiter.setText(getParameterElement(parameter, 1, 3));
			} else if(type == 1){
				_simple._wholeRadio.setSelected(true);
			} else if (type == 2) {
				_simple._lineContainsRadio.setSelected(true);
				_simple._lineContains.setText(getParameterElement(parameter, 1, 1));
				_simple._tokenContains.setText(getParameterElement(parameter, 1, 2));
				_simple._delimiterContains.setText(getParameterElement(parameter, 1, 3));
			} else if (type == 3) {
				_simple._jsonRadio.setSelected(true);
				_simple._jsonNodeName.setText(getParameterElement(parameter, 1, 1));
				_simple._jsonNodeValue.setText(getParameterElement(parameter, 1, 2));
				_simple._jsonTargetNode.setText(getParameterElement(parameter, 1, 3));
			} else if (type == 4) {
				_simple._htmlRadio.setSelected(true);
				_simple._htmlNodeName.setText(getParameterElement(parameter, 1, 1));
				_simple._htmlNodeValue.setText(getParameterElement(parameter, 1, 2));
				_simple._htmlNodeAttrName.setText(getParameterElement(parameter, 1, 3));
				_simple._htmlNodeAttrValue.setText(getParameterElement(parameter, 1, 4));
				_simple._htmlTargetNode.setText(getParameterElement(parameter, 1, 5));
				_simple._htmlTargetNodeAttrName.setText(getParameterElement(parameter, 1, 6));
				_simple._htmlTargetNodeAttrValue.setText(getParameterElement(parameter, 1, 7));
			}
		} else if (match == 1) {
			int size = parameter.size();
			for (int i = 1; i < size; i++) {
				List list = (List) parameter.get(i);
				// The relation is kept as an Integer index, which RelationRenderer and
				// RelationEditor both accept.
				_multi._multiModel.addRow(new Object[] {
						new LineTokenCell(
								list.get(0).toString(),
								list.get(1).toString(),
								list.get(2).toString(),
								Integer.parseInt(list.get(3).toString()),
								list.get(4).toString()),
								Integer.valueOf(list.get(5).toString())});
			}
		} else {
			int size = parameter.size();
			// Stops one list early because the last list holds the expression text. Example: with
			// two variables the size is 4, the loop reads lists 1 and 2, and list 3 supplies the
			// text.
			for (int i = 1; i < size-1; i++) {
				List list = (List) parameter.get(i);

				// Variable rows store no condition or threshold, so the cell is built with 0 and
				// null for them.
				_expr._exprModel.addRow(new Object[] {
						list.get(0).toString(),
						new LineTokenCell(
								list.get(1).toString(),
								list.get(2).toString(),
								list.get(3).toString(),
								0,
								null)});
			}

			_expr._exprText.setText(getParameterElement(parameter, size-1, 0));
		}

	}

	/**
	 * Returns element j of the i-th list of the parameters as a string, or null if that list is
	 * shorter.
	 *
	 * @param parameters
	 * @param i
	 * @param j
	 * @return
	 */
	private static String getParameterElement(QueryParameter parameters, int i, int j) {
		// Returns element j of the i-th list as a string, or null when that list has no element j.
		List list = (List) parameters.get(i);
		if (list.size() > j) {
			return list.get(j).toString();
		}
		return null;
	}

	public QueryParameter getParameter() {
		return _tmpParameters;
	}


	/**
	 * 确定
	 */
	protected void okDialog() {
		// On a failed check the dialog stays open and the validators or message boxes have already
		// told the user why.
		if (!checkContentMatch()) {
			return;
		}

		setContentMatch();

		dispose();
	}


	private void setContentMatch() {
		// Clears and refills the same object, so the values from the template loaded by
		// initXmlData are replaced.
		_tmpParameters.clear();

		int match = _matchBox.getSelectedIndex();
		// Capacity 1 is only an initial size; the list grows to hold both the mode and the flag.
		List item = new ArrayList(1);
		item.add(String.valueOf(match));
		if(_isNumeric.isSelected()){
			item.add("1");
		}
		else{
			item.add("0");
		}
		_tmpParameters.add(item);

		if (match == 0) {
			// The radio group keeps exactly one option selected, so at most one branch writes list
			// 1. JSON and HTML values are trimmed, while the line-number and line-contains values
			// are stored as typed.
			if (_simple._lineRadio.isSelected()) {
				List list = new ArrayList();
				list.add(String.valueOf(0));
				list.add(_simple._line.getText());
				list.add(_simple._token.getText());
				list.add(_simple._delimiter.getText());
				_tmpParameters.add(list);
			} else if(_simple._lineContainsRadio.isSelected()){
				List list = new ArrayList();
				list.add(String.valueOf(2));
				list.add(_simple._lineContains.getText());
				list.add(_simple._tokenContains.getText());
				list.add(_simple._delimiterContains.getText());
				_tmpParameters.add(list);
			} else if(_simple._wholeRadio.isSelected()){
				List list = new ArrayList(1);
				list.add(String.valueOf(1));
				_tmpParameters.add(list);
			} else if(_simple._jsonRadio.isSelected()){
				List list = new ArrayList();
				list.add(String.valueOf(3));
				list.add(_simple._jsonNodeName.getText().trim());
				list.add(_simple._jsonNodeValue.getText().trim());
				list.add(_simple._jsonTargetNode.getText().trim());
				_tmpParameters.add(list);
			} else if(_simple._htmlRadio.isSelected()){
				List list = new ArrayList();
				list.add(String.valueOf(4));
				list.add(_simple._htmlNodeName.getText().trim());
				list.add(_simple._htmlNodeValue.getText().trim());
				list.add(_simple._htmlNodeAttrName.getText().trim());
				list.add(_simple._htmlNodeAttrValue.getText().trim());
				list.add(_simple._htmlTargetNode.getText().trim());
				list.add(_simple._htmlTargetNodeAttrName.getText().trim());
				list.add(_simple._htmlTargetNodeAttrValue.getText().trim());
				_tmpParameters.add(list);
			}
		} else if (match == 1) {
			// Marks that a multi-condition parameter was saved, for isStatus.
			_isStatus = true;
			int size = _multi._multiModel.getRowCount();
			for (int i = 0; i < size; i++) {
				List list = new ArrayList();
				LineTokenCell lineToken = (LineTokenCell) _multi._multiTable.getValueAt(i, MULTI_VALUE);
				list.add(lineToken.getLine());
				list.add(lineToken.getToken());
				list.add(lineToken.getDelimiter());
				// The condition is written as a string, and the relation as the string form of its
				// index ("0" or "1"), which initUserData parses back with Integer.valueOf.
				list.add(String.valueOf(lineToken.getCondition()));
				list.add(lineToken.getThreshold());
				list.add(String.valueOf(_multi._multiTable.getValueAt(i, MULTI_RELATION)));
				_tmpParameters.add(list);
			}
		} else {
			// expr
			int size = _expr._exprModel.getRowCount();

			for (int i = 0; i < size; i++) {
				List list = new ArrayList();
				// Each row is written as [variable, line, token, delimiter], the order
				// initUserData reads back.
				list.add(_expr._exprTable.getValueAt(i, EXPR_VAR));
				LineTokenCell lineToken = (LineTokenCell) _expr._exprTable.getValueAt(i, EXPR_VALUE);
				list.add(lineToken.getLine());
				list.add(lineToken.getToken());
				list.add(lineToken.getDelimiter());
				_tmpParameters.add(list);
			}

			// The expression must be the last list, because initUserData reads it from position
			// size-1.
			List list = new ArrayList(1);
			list.add(_expr._exprText.getText());
			_tmpParameters.add(list);
		}
	}

	/**
	 * Validates the input of the selected match type.
	 *
	 * @return boolean
	 */
	private boolean checkContentMatch() {
		// In mode 0 only the line-number option is checked, with its line and token fields passed
		// to RepetitionValidator; the other simple options are accepted as entered.
		int match = _matchBox.getSelectedIndex();
		if (match == 0) {
			if (_simple._lineRadio.isSelected()) {
				if (SingletonValidator.checkAllDialog(this, LINE, _simple._line.getText(), RepetitionValidator.CLASS) == null) {
					return false;
				}
				if (SingletonValidator.checkAllDialog(this, TOKEN, _simple._token.getText(), RepetitionValidator.CLASS) == null) {
					return false;
				}
			}
		} else if (match == 1) {
			// A multi-condition parameter needs at least one row.
			if (_multi._multiModel.getRowCount() == 0) {
				JOptionPane.showMessageDialog(this, _bundle.getString("message_nonnullmultitable"));
				return false;
			}
		} else {
			// expr
			int row = _expr._exprModel.getRowCount();
			if (row == 0) {
				JOptionPane.showMessageDialog(this, _bundle.getString("message_nonnullexprtable"));
				return false;
			}
			// The expression text is passed to NonNullValidator; a null result stops the save.
			if (SingletonValidator.checkAllDialog(this, _bundle.getString("label_expression"), _expr._exprText
					.getText(), NonNullValidator.CLASS) == null) {
				return false;
			}

			// validate expression syntax
			Expression expr = new Expression("", _expr._exprText.getText(), "");
			int rowCount = _expr._exprModel.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				IVarInfo info = new VarInfo((String) _expr._exprTable.getValueAt(i, EXPR_VAR), "");
				info.setOidValue(1.0);
				expr.addVar(info);
			}
			try {
				expr.getResult();
			} catch (CompilationException e) {
				JOptionPane.showMessageDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class,
						"MSG_varinfo_syntax_error")
						+ "\n" + e.getMessage());
				return false;
			} catch (Throwable e) {
				JOptionPane.showMessageDialog(this, NbBundle.getMessage(SnmpExpressionDialog.class,
						"MSG_varinfo_syntax_error"));
				return false;
			}
		}

		return true;
	}

	/**
	 * True only after setContentMatch has saved a multi-condition parameter.
	 */
	public boolean isStatus() {
		return _isStatus;
	}
}
