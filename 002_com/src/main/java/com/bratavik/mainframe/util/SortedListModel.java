/*
 * Keeps list contents in a TreeSet, so elements stay in natural order, must be mutually
 * comparable, and duplicates are silently dropped. Each change that goes through this class fires
 * a contents-changed event for list views.
 */
package com.bratavik.mainframe.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * List model using a sorted set of values.
 */
public class SortedListModel extends AbstractListModel 
{
  SortedSet _model;

  public SortedListModel() 
  {
    _model = new TreeSet();
  }

  public int getSize() 
  {
    return _model.size();
  }

  public Object getElementAt(int index) 
  {
    // Copies the whole set to an array on every call, so the index follows sorted order and each
    // lookup costs time linear in the size.
    return _model.toArray()[index];
  }

  public void add(Object element) 
  {
    if (_model.add(element)) 
    {
      // The event spans the whole list because an insertion can shift every later index.
      fireContentsChanged(this, 0, getSize());
    }
  }

  public void addAll(Object elements[]) 
  {
    List c = Arrays.asList(elements);
    // Fires even if every element was already present.
    _model.addAll(c);
    fireContentsChanged(this, 0, getSize());
  }

  public void clear() 
  {
    _model.clear();
    fireContentsChanged(this, 0, getSize());
  }

  public boolean contains(Object element) 
  {
    return _model.contains(element);
  }

  public Object firstElement() 
  {
    // first and last throw NoSuchElementException when the set is empty.
    return _model.first();
  }

  public Iterator iterator() 
  {
    // Removing through this iterator changes the set without firing any event.
    return _model.iterator();
  }

  public Object lastElement() 
  {
    return _model.last();
  }
    
  public boolean removeElement(Object element) 
  {
    boolean removed = _model.remove(element);
    if (removed) 
    {
      fireContentsChanged(this, 0, getSize());
    }
    return removed;
  }

  public int size() 
  {
    return _model.size();
  }

}
