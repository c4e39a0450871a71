package com.belvario;

import java.util.Comparator;
import java.util.Vector;

/**
 * Orders row vectors by the value in one column, either ascending or descending.
 */
class RowComparator implements Comparator
{
  protected int index;
  protected boolean ascending;
  
  public RowComparator(int index, boolean ascending)
  {
	  this.index = index;
	  this.ascending = ascending;
  }

  @Override
  public int compare(Object first, Object second)
  {
    if((first instanceof Vector) && (second instanceof Vector))
    {
    	Vector firstRow = (Vector)first;
      Vector secondRow = (Vector)second;
      Object firstValue = firstRow.elementAt(index);
      Object secondValue = secondRow.elementAt(index);
      if((firstValue instanceof Comparable) && (secondValue instanceof Comparable))
      {
    	  Comparable firstComparable = (Comparable)firstValue;
    	  Comparable secondComparable = (Comparable)secondValue;
    	  if(ascending)
    		  return firstComparable.compareTo(secondComparable);
    	  else
    		  return secondComparable.compareTo(firstComparable);
      }
      // A cell that is not comparable sorts as greater than a comparable one.
      if(firstValue instanceof Comparable)
        return -1;
      if(secondValue instanceof Comparable)
        return 1;
      return 0;
    }
    // Anything that is not a row sorts as greater. Because this breaks symmetry, the
    // resulting order of such objects is not well defined.
    return 1;
  }
}
