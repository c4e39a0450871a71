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
  public int compare(Object obj, Object obj1)
  {
    if((obj instanceof Vector) && (obj1 instanceof Vector))
    {
    	Vector vector = (Vector)obj;
      Vector vector1 = (Vector)obj1;
      Object obj2 = vector.elementAt(index);
      Object obj3 = vector1.elementAt(index);
      if((obj2 instanceof Comparable) && (obj3 instanceof Comparable))
      {
    	  Comparable comparable = (Comparable)obj2;
    	  Comparable comparable1 = (Comparable)obj3;
    	  if(ascending)
    		  return comparable.compareTo(comparable1);
    	  else
    		  return comparable1.compareTo(comparable);
      }
      // A cell that is not comparable sorts as greater than a comparable one.
      if(obj2 instanceof Comparable)
        return -1;
      if(obj3 instanceof Comparable)
        return 1;
      return 0;
    }
    // Anything that is not a row sorts as greater. Because this breaks symmetry, the
    // resulting order of such objects is not well defined.
    return 1;
  }
}
