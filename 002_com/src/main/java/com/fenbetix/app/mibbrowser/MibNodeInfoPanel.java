/*
 * Builds and fills a nine-row, two-column property table for a selected MIB node: labels on the
 * left, values on the right. formatValue prefixes each value with one space. buildPanel must be
 * called before setProp, because setProp, showTrap, describeIndexes and setDescription all write
 * to the _table and _scrollPane it creates. Trap nodes reuse the first rows under different
 * labels, and setProp restores the DATA labels for other nodes. A value can carry a second form
 * after DELIM, either the full name or the HTML version of the description.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil2;
import com.fenbetix.util.SyntaxDescriptor;

import java.awt.Color;
import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * A panel holding information about a MibNode. The information includes node
 * name, OID, MIB, syntax, access, status, default value, indexes and
 * description. All are presented in a two-column table with alternating row
 * colors.
 */
public class MibNodeInfoPanel
{

	public static final String ONE_SPACE = " "; // space string is put at the
												// beginning position of each
												// table cell value
										
	public static final String DELIM = "!@#" ;  //delimits a plain text value from its
											//	second form (full name or html version)
	DisableableTable _table;
	JScrollPane _scrollPane; // also used by setDescription
	private Frame _frame;

	/**
	 * Runs before DATA is initialised, because static initialisers run in textual order and DATA's
	 * labels come from MibBrowserUtil.getString.
	 */
	static
	{
		MibBrowserUtil.loadResources();
	}

	/**
	 * Row labels and initial values of the table
	 */
	public static final Object[][] DATA = { 
											{ MibBrowserUtil.getString("Name"), ""},
											{ MibBrowserUtil.getString("OID"), "" },
											{ MibBrowserUtil.getString("MIB"), "" }, 
											{ MibBrowserUtil.getString("Syntax"), "" }, 
											{ MibBrowserUtil.getString("Access"), "" }, 
											{ MibBrowserUtil.getString("Status"), "" }, 
											{ MibBrowserUtil.getString("DefVal"), "" }, 
											{ "Indexes", "" }, 
											{ MibBrowserUtil.getString("Descr"), "" } 
											};

	/**
	 * Row indices into DATA and the table; they must follow DATA's order, and NUM_OF_ROWS must
	 * equal its length of 9.
	 */
	public static final int NAME_INDEX = 0;

	public static final int OID_INDEX = 1;

	public static final int MIB_INDEX = 2;

	public static final int SYNTAX_INDEX = 3;

	public static final int ACCESS_INDEX = 4;

	public static final int STATUS_INDEX = 5;

	public static final int DEFVAL_INDEX = 6;

	public static final int INDEXES_INDEX = 7;

	public static final int DESCR_INDEX = 8;
	
	public static final int NUM_OF_ROWS = 9;


	public MibNodeInfoPanel(Frame frame)
	{
		_frame = frame;
	}

	public JScrollPane buildPanel()
	{
		String[] columnNames = { MibBrowserUtil.getString("Name"),	MibBrowserUtil.getString("Value") };

		DisableableTable table = new DisableableTable(this, DATA, columnNames);
		table.setShowGrid(true);
		table.setColumnDisable(0);
		table.setRowDisable(0);
		table.setTableHeader(null);
		table.setAlternate(new Color(233,233,233), Color.white,true);		
		table.setSortingEnabled(false) ;
		// setDefaultRenderer is keyed by class, so every column whose class equals column 1's uses
		// the multi-line renderer, not column 1 alone.
		table.setDefaultRenderer(table.getColumnClass(1), new MultiLineCellRenderer());
		table.getColumnModel().getColumn(1).setCellEditor(new MultiLineCellEditor(table, _frame));

		TableColumn colName = table.getColumnModel().getColumn(0);
		final int max = 65; // column name width need to hold all text without
							// scrolling
		colName.setPreferredWidth(max);
		// Capping the maximum width stops the label column from growing when the table widens.
		colName.setMaxWidth(max);

		_table = table;
		_scrollPane = new JScrollPane(table);
		table.addMouseListener(new CopyPopupListener(table));
		
		return _scrollPane;
	}

		
	/**
	 * Shows a trap in the first six rows: it clears every cell, then writes the Name, Enterprise,
	 * Generic, Specific, Variables and Descr labels with their values, leaving rows 6 to 8 empty.
	 */
	private void showTrap(TrapNode trapNode)
	{
		boolean suppressed = BasePanel.isSuppressed();
		for (int i = 0; i < NUM_OF_ROWS; i++)
		{
			_table.setValueAt("", i, 0);
			_table.setValueAt("", i, 1);
			if(suppressed) {break;}
		}

		if (!suppressed)
		{
			_table.setValueAt(MibBrowserUtil.getString("Name"), 0, 0);
			_table.setValueAt(formatValue(trapNode.getName()), 0, 1);

			_table.setValueAt(MibBrowserUtil.getString("Enterprise"), 1, 0);
			_table.setValueAt(formatValue(trapNode.getEnterprise()), 1, 1);

			_table.setValueAt(MibBrowserUtil.getString("Generic"), 2, 0);
			_table.setValueAt(ONE_SPACE + trapNode.getGeneric(), 2, 1);

			_table.setValueAt(MibBrowserUtil.getString("Specific"), 3, 0);
			_table.setValueAt(ONE_SPACE + trapNode.getSpecific(), 3, 1);
		}

		String[] vars = trapNode.getObjects();
		String varsInStr = "";
		// Variables are joined with ", ", so {"ifIndex", "ifDescr"} gives "ifIndex, ifDescr"; the
		// last element is added after the loop, so no separator trails. A null array leaves the
		// cell as a single space.
		if (vars != null)
		{
			for (int i = 0; i < vars.length - 1; i++)
			{
				varsInStr += vars[i] + ", ";
				if(suppressed)
				{
					String descr = trapNode.getDescription();
					_table.setValueAt(formatValue(descr), 5, 1);
					return;
				}
			}
			varsInStr += vars[vars.length - 1];
		}
		
		_table.setValueAt(MibBrowserUtil.getString("Variables"), 4, 0);
		_table.setValueAt(formatValue(varsInStr), 4, 1);
		_table.editCellAt(5, 1);
		_table.setValueAt(MibBrowserUtil.getString("Descr"), 5, 0);
		String descr = trapNode.getDescription();
		_table.setValueAt(formatValue(descr), 5, 1); 			
	}

	
	/**
	 * Returns the text for row 7 and sets that row's label. Implied nodes get "IMPLIED". Other
	 * nodes use the entry that holds the indexes: a table's first child, or a column's parent. The
	 * text is its index list, then any AUGMENTS name, then any objects list. The label set last
	 * wins, so Objects beats Augments, which beats Indexes.
	 */
	private String describeIndexes(MibNode node)
	{
		boolean notSuppressed = BasePanel.isNotSuppressed();
		
		// Returns before any label is written, so row 7 keeps the label setProp set beforehand.
		if (node.isImplied())
			return "IMPLIED";

		if (node.isTableNode())
		{
			node =  (MibNode)node.getFirstChild();			
			if (!notSuppressed && node.isTableColumnNode())
				node = (MibNode)node.getParent();
		}
		else if (node.isTableColumnNode())
		{
			// a column shows the indexes of its parent
			node = (MibNode)node.getParent();
		}
		String[] indexes = node.getIndice();
		String augments = node.getAugments();

		String indexesStr = "";
		fillIndexes:
		{
			if (indexes != null && indexes.length > 0)
			{
				int i;
				// For {"a", "b"} the loop appends "a, " and stops with i = 1, and the last name is
				// then added to give "a, b"; a single index skips the loop.
				for (i = 0; i < indexes.length - 1; i++)
				{
					indexesStr += indexes[i] + ", ";
					if(!notSuppressed) {break fillIndexes;}
				}
				if (i < indexes.length)
					indexesStr += indexes[i];
			}

			_table.setValueAt("Indexes", 7, 0);
		}

		if (augments != null && augments.length() > 0)
		{
			// Appended directly after any index names, with no separator.
			indexesStr += augments;
			_table.setValueAt("Augments", 7, 0);
		}

		String[] objects = node.getObjects();

		if (objects != null)
		{
			_table.setValueAt("Objects", 7, 0);
			int i;
			for (i = 0; i < objects.length - 1; i++)
			{
				indexesStr += objects[i] + ", ";
				if(!notSuppressed) {return indexesStr;}
			}
			indexesStr += (objects[objects.length - 1]);
		}

		return indexesStr;
	}

	/**
	 * Shows the properties of the given node.
	 * 
	 * @param node
	 */
	public void setProp(MibNode node)
	{
		// Writes the OID first, which also updates the toolbar OID combo. It then hands a trap to
		// showTrap, or for other nodes fills the module, labels, name, syntax, access, status,
		// default value, indexes and description in turn.
		boolean notSuppressed = BasePanel.isNotSuppressed();
		if (node == null)
			return;

		String s = node.getOID().toString();

		_table.setValueAt(formatValue(s), 1, 1);

		if (s != null && s.length() > 0)
		{

			// Scalars are read at instance 0, so 1.3.6.1.2.1.1.1 goes to the combo as
			// 1.3.6.1.2.1.1.1.0, while the table row keeps the bare OID written above.
			if (node.isScalarNode())
				s += ".0";
			if (AgentPropertiesStore.isToolbarVisible())
				AgentPropertiesStore.updateOIDCombo(new OidTypePair(s, node
						.getSyntax()));
		}

		/* Trap is presented differently */

		if (node instanceof TrapNode)
		{
			TrapNode trapNode = (TrapNode) node;
			showTrap(trapNode);
			return;
		}

		String nfn = node.getFullName();

		// The .iso.org.dod.internet node shows an empty MIB cell instead of its module name.
		if (".iso.org.dod.internet".equals(nfn))
		{
			_table.setValueAt("", 2, 1);
			if(!notSuppressed)
				_table.setValueAt(formatValue(node.getModuleName()), 2, 1);
		}
		else
		{
			_table.setValueAt(formatValue(node.getModuleName()), 2, 1);
		}

		// Labels are rewritten from DATA because showing a trap earlier may have replaced them.
		for (int i = 0; i < NUM_OF_ROWS; i++)
		{
			_table.setValueAt(DATA[i][0], i, 0);
			if(!notSuppressed) {break;}
		}
		if (notSuppressed)
			_table.editCellAt(8, 1);
		
		if (node == null)
		{
			for (int i = 0; i < NUM_OF_ROWS; i++)
			{
				_table.setValueAt(null, i, 1);
				if(!notSuppressed) {break;}
			}
			return;
		}

		// The cell holds the short name, then DELIM and the full name, so "sysDescr" becomes "
		// sysDescr!@#" followed by its dotted full name.
		_table.setValueAt(formatValue(node.getName().toString() + DELIM + node.getFullName().toString()), NAME_INDEX, 1);

		String syn = "";

		SyntaxDescriptor sd = node.getSyntax();
		if (sd != null)
		{
			syn = sd.toString();			
			// A display hint follows the syntax after ". ", and runs of two or more whitespace
			// characters, line breaks included, collapse to one space.
			String displayHint = "";
			if (sd.getDisplayHint() != null)
				displayHint += "Hint: " + sd.getDisplayHint();		
			if (displayHint.length() > 0)	
				syn += ". " + displayHint;
			
			syn = syn.replaceAll("\\s{2,}", ONE_SPACE);
		}			
		_table.setValueAt(formatValue(syn), SYNTAX_INDEX, 1);

		_table.setValueAt(formatValue(node.getAccess()), ACCESS_INDEX, 1);
		_table.setValueAt(formatValue(node.getStatus()), STATUS_INDEX, 1);
		_table.setValueAt(formatValue(node.getDefVal()), DEFVAL_INDEX, 1);

		String indexes = describeIndexes(node);
		_table.setValueAt(formatValue(indexes), INDEXES_INDEX, 1);

		String descr = node.getDescription();
		// A non-null description is written by setDescription (plain text, DELIM, HTML), which
		// also resizes the row; a null one goes through formatValue and is stored as null.
		if(descr != null)
		{
		  descr = setDescription(descr, DESCR_INDEX); // private method defined below
		  if(!notSuppressed)
		    _table.setValueAt(formatValue(descr), DESCR_INDEX, 1);
		}
		else
			_table.setValueAt(formatValue(descr), DESCR_INDEX, 1);
			
	}

	/**
	 * Null stays null, so the cell is cleared rather than showing the text "null"; an empty string
	 * becomes " ".
	 */
	private String formatValue(Object value)
	{
		if(value == null)
			return null;
		
		return ONE_SPACE + value;
	}
		
	/**
	 * Strips one pair of surrounding double quotes and builds an HTML version with each newline
	 * turned into <br>. It sizes the row from that HTML, stores plain text, DELIM and HTML in the
	 * cell, scrolls to the top and returns the unquoted text.
	 */
	private String setDescription(String descriptionInPlainText, int rowIndex)
	{

		if (descriptionInPlainText.startsWith("\"") && descriptionInPlainText.endsWith("\""))
		{
			descriptionInPlainText = descriptionInPlainText.substring(1, descriptionInPlainText.length() - 1);
		}
			String toolTipText = "<html>"
				+ "<body>"
				+ StringUtil2.replaceString(descriptionInPlainText, "\n", "<br>")
				+ "</body>"
				+ "</html>";

		// StringTokenizer treats "<br>" as four separate delimiter characters, so it counts pieces
		// between any '<', 'b', 'r' or '>'. A one-line "x" yields html, ody, x, /, ody, /html: six
		// pieces, so the row is three of row 1's heights.
		StringTokenizer st = new StringTokenizer(toolTipText, "<br>");

		_table.setRowHeight(rowIndex, st.countTokens() * _table.getRowHeight(1) / 2);
		
		_table.setValueAt(formatValue(descriptionInPlainText) + DELIM + toolTipText, rowIndex, 1);
		
		// Scrolling to the minimum shows the top of the table after a tall description row changes
		// the layout.
		int value = _scrollPane.getVerticalScrollBar().getMinimum();
		_scrollPane.getVerticalScrollBar().setValue(value);
	
		Object tm = null;

		return descriptionInPlainText;
	}
}
