/*
 * Builds a vertical column of row headers for a JTable, with one pane per model row and a split
 * bar after each. Each bar carries a running index and a link to the bar before it. Headers come
 * from an optional list, where components are styled like the table header and other items become
 * labels with an optional tooltip. Without a list, the headers are the row numbers. The preferred
 * height is cached from the table's row heights and refreshed by calculateHeightAndRevalidate.
 * setValueAt swaps one row's header in place.
 */
package com.belvario;

import com.belvario.split.NotifyingSplitBar;
import com.belvario.util.ComponentPositionComparator;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class TableRowHeaderPane extends SplitContainer
{

	JTable _table;

	/**
	 * The model's row count is read once at construction and not updated afterwards.
	 */
	int _elementSize;
	/**
	 * The default width is 20. setWidth changes it without revalidating.
	 */
	int _width = 20;
	int _height;

	TableRowLayout _layout;
	boolean _isSameHeight = false;

	/**
	 * Is computed once, when the class loads.
	 */
	static boolean _isOlderThan13 = ComponentPositionComparator.isOlderThanJDK13();

	public TableRowHeaderPane( JTable table )
	{
		this( table, null, JLabel.LEFT );
	}

	int _rowHeaderAlignment = JLabel.LEFT;

	public TableRowHeaderPane( JTable table, List items, int alignment )
	{
		super( JSplitPane.VERTICAL_SPLIT, 0 );
		this._rowHeaderAlignment = alignment;

		this._elementSize = table.getModel().getRowCount();

		this._table = table;

		// _table is set, so the starting height sums the table's own row heights.
		this._height = this.getTotalHeight();

		this._layout = new TableRowLayout( this );
		// Replaces the SplitLayout that the superclass constructor installed.
		this.setLayout( this._layout );

		this.addItems( items );
	}

	public void setSameHeight( boolean isSameheight )
	{
		this._isSameHeight = isSameheight;
	}

	public boolean isSameHeight()
	{
		return this._isSameHeight;
	}

	public int getTotalHeight()
	{
		String value = SwingUtils.getStoredValue();

		// _isSameHeight is still false during construction, so the first height always sums each
		// row. With same height set later, 10 rows of 16 pixels give 160.
		if ( this._isSameHeight )
			return this.getRowHeight() * this._elementSize;

		int height = 0;

		for ( int i = 0; i < this._elementSize; ++i )
		{

			height += this.getRowHeight( i );

			if ( value == null )
			{
				break;
			}
		}

		return height;
	}

	public Dimension getPreferredSize()
	{

		return new Dimension( this._width, this._height );
	}

	private void addItems( List items )
	{
		String value = SwingUtils.getStoredValue();
		int totalItems = 0;
		if ( items != null )
			totalItems = items.size();

		// Counting from 1 makes the default labels read 1 to n, while row i takes list item i-1.
		for ( int i = 1; i <= this._elementSize; ++i )
		{

			if ( value == null )
			{
				return;
			}

			//the following component will appear after a splitbar
			//but need no editing
			if ( items == null )
			{
				this.appendPane( new RegisteredLabel( this, "" + i ) );
				if ( value != null )
				{
					continue;
				}
			}

			// Rows beyond the list's size get no header.
			if ( i <= totalItems )
			{
				Object item = items.get( i - 1 );
				if ( item instanceof Component )
				{
					Component component = (Component) item;
					this.styleHeaderComponent( component );
					this.appendPane( component );
					if ( value != null )
					{
						continue;
					}
				}

				// ok it is a string
				RegisteredLabel label = null;
				String text = item.toString();
				String tip = null;
				// Since index must be above 0, a "<TIP>" at the very start is not split.
				// "Name<TIP>Full name" gives the text "Name" and the tooltip "Full name", where 5
				// is the length of "<TIP>".
				int index = text.indexOf( "<TIP>" );
				if ( index > 0 )
				{
					tip = text.substring( index + 5 );
					text = text.substring( 0, index );
				}

				label = new RegisteredLabel( this, "" + text );
				if ( tip != null )
				{
					label.setToolTipText( tip );
				}
				this.appendPane( label );
			}

		}

		//Add the split bar after the last component
		this.appendPane( null );

	}

	int _splitBarIndex = 0;
	NotifyingSplitBar _previousBar;

	NotifyingSplitBar createSplitBar()
	{
		NotifyingSplitBar bar = super.createSplitBar();
		// Bars are numbered 0, 1, 2 in creation order, and each one is linked to the bar made
		// before it. The first bar's previous bar is null. A bar made through insertPane takes the
		// next number, not its position.
		bar.setIndex( this._splitBarIndex++ );
		bar.setPreviousBar( this._previousBar );
		bar.addListener( new RowHeightMouseListener( this ) );
		bar.setLowerBoundary( true );
		this._previousBar = bar;
		return bar;

	}

	//recalculate our height and revalidate ourself
	public void calculateHeightAndRevalidate()
	{
		this._height = this.getTotalHeight();
		this.revalidate();
	}

	public int getRowHeight()
	{
		// Falls back to 16 pixels when no table is set.
		if ( this._table == null )
			return 16;

		int height = this._table.getRowHeight();

		// Before JDK 1.3, the table's row margin is added to the row height.
		if ( ComponentPositionComparator.isOlderThanJDK13() ) //before JDK1.3
		height += this._table.getRowMargin();

		return height;
	}

	public int getRowHeight( int index )
	{
		if ( this._table == null )
			return 16;
		// Before JDK 1.3 every row uses the common height, and from 1.3 on each row uses its own.
		if ( _isOlderThan13 )
			return this.getRowHeight();

		return this._table.getRowHeight( index );
	}

	final void styleHeaderComponent( Component component )
	{
		// The table must have a header, or reading its colors below throws NullPointerException.
		JTableHeader header = this._table.getTableHeader();
		if ( component instanceof JComponent )
		{
			JComponent jc = (JComponent) component;
			jc.setOpaque( true );
			jc.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
			if ( component instanceof JLabel )
			{
				( (JLabel) component ).setHorizontalAlignment( this._rowHeaderAlignment );
			}
			else if ( component instanceof JButton )
			{
				( (JButton) component ).setHorizontalAlignment( this._rowHeaderAlignment );
			}
		}

		component.setForeground( header.getForeground() );
		component.setBackground( header.getBackground() );
		component.setFont( header.getFont() );
	}

	public void setWidth( int width )
	{
		this._width = width;
	}

	public void setValueAt( JComponent component, int row )
	{
		// Children alternate between header and bar, so row r's header is child 2r. Row 3, for
		// example, is child 6.
		Component oldComponent = this.getComponent( row * 2 );

		// After inserting, the children read new, new bar, old, old bar. Removing the old header
		// also takes the bar before it, so the new header ends up followed by the old row's bar.
		this.insertPane( component, oldComponent );
		this.removeSplitPane( oldComponent );

		this.styleHeaderComponent( component );

	}

}
