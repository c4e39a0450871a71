/*
 * Orders WatchResults by the one column chosen by index: agent IP, name, value, data type or
 * operation, each compared as a string. Any other index treats all results as equal.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.util.Comparator;

/**
 *
 * Comparator for comparing WatchResults
 *
 */
public class WatchResultComparator implements Comparator
{
	protected int _index;
	protected boolean _ascending;

	public WatchResultComparator(int index, boolean ascending)
	{
		_index = index;
		_ascending = ascending;
	}

	public int compare(Object one, Object two)
	{
		WatchResult wR1 = (WatchResult) one;
		WatchResult wR2 = (WatchResult) two;
		// Swapping the operands, not negating the result, reverses the order for descending sorts.
		if (!_ascending)
		{
			WatchResult temp = wR1;
			wR1 = wR2;
			wR2 = temp;
		}
		switch (_index)
		{
			case 0:

				return wR1.getAgentIP().compareTo(wR2.getAgentIP());
			case 1:
				return wR1.getName().compareTo(wR2.getName());
			case 2:
				// A null value on the first operand gives -1 before the second is checked.
				// Non-null values compare as text, so "10" sorts before "9".
				if (wR1.getValue() == null)
				{
					return -1;
				}
				if (wR2.getValue() == null)
				{
					return 1;
				}
				return wR1.getValue().compareTo(wR2.getValue());
			case 3:
				return wR1.getDataType().compareTo(wR2.getDataType());
			case 4:
				return wR1.getOperation().compareTo(wR2.getOperation());
			default:
				return 0;
		}
	}
}
