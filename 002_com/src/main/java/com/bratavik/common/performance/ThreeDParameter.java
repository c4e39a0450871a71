/*
 * Extends the two-level parameter text format with a third level: rows of columns, where each
 * column is a list of items. toText writes this structure as one string using a separate marker
 * for each level. fromText reads it back into the nested list and into the flat parameterList
 * inherited from TwoDParameter.
 */
package com.bratavik.common.performance;

import java.util.ArrayList;
import java.util.List;

public class ThreeDParameter extends TwoDParameter
{
	public final static int GET = 0;
	public final static int POST = 1;
	public final static int HEAD = 2;
	public final static int OPTIONS = 3;
	public final static int PUT = 4;

	public final static int[] METHODS = { GET, POST, HEAD, OPTIONS, PUT };


	protected final static String SEPARATOR3 = "Ijkl;";

	/**
	 * Each item ends with "Ijkl;", each column with "EfgH," and each row with "AbCd;". For
	 * example, one row with columns [a, ""] and [b] becomes
	 * "aIjkl;aB.dIjkl;EfgH,bIjkl;EfgH,AbCd;".
	 */
	public String 	toText() {
		StringBuffer buf = new StringBuffer();
		for( int row = 0, rowCount = list.size(); row < rowCount ; ++ row )
		{
			List rowList = ( List ) list.get(row);
			for( int col = 0, colCount = rowList.size(); col < colCount; ++ col )
			{
				List colList = ( List ) rowList.get(col);
				for( int j = 0, size = colList.size(); j < size; ++ j )
				{
					// empty items are written as a marker so they survive the split in fromText
					if( colList.get(j).toString().length() == 0) {
						buf.append( "aB.d" ); 
					}
					else 
						buf.append( colList.get(j) );
					buf.append( SEPARATOR3 );
				}

				buf.append( "EfgH," );
			}
			buf.append( "AbCd;" );
		}

		return buf .toString();
	}

	/**
	 * Clears both lists first, so a null text leaves them empty. The trailing separators toText
	 * writes produce no empty last pieces, because String.split drops trailing empty strings.
	 */
	public void		fromText( Object text ) {
		list.clear();
		parameterList.clear();
		if( text == null ) {
			return;
		}
		String[] rowArrays = text.toString().split("AbCd;");

		for( int row = 0, rowCount = rowArrays.length; row < rowCount; ++ row ) {
			String[] colArrays = (rowArrays[row]).split("EfgH,");
			List rowList = new ArrayList( colArrays.length );
			for( int col = 0, colCount = colArrays.length; col < colCount ; ++ col ) {
				String[] itemArrays = (colArrays[col]).split(SEPARATOR3);
				List colList = new ArrayList( itemArrays.length );
				for( int i = 0, size = itemArrays.length; i < size; ++ i ) {
					// The marker turns back into an empty string. Each item is also added to the
					// flat parameterList, in row, column, item order.
					if( itemArrays[i].equals("aB.d") ){
						colList.add( "" );
						parameterList.add( "" );
					} else {
						colList.add(itemArrays[i]);
						parameterList.add(itemArrays[i]);
					}
				}

				rowList.add( colList );
			}

			list.add( rowList );
		}
	}

}
