/*
 * Holds one header with two parallel lists: the labels, any of which may be null, and a value
 * vector for each attribute. Index i in both lists describes the same attribute, and every add,
 * insert and remove changes both lists together. Entry j across all the vectors forms one record,
 * read by getValues and trimmed by removeAttributeValues.
 */
package com.lanvonix;

import java.util.Vector;

public class FileDataValues implements Cloneable
{
	private String header;
	private Vector<String> labels;
	private Vector<Vector<Double>> values;
	/**
	 * True when any stored label is non-null. Adding sets it, and removeAttribute works it out
	 * again with a scan.
	 */
	boolean hasAttributesWithLabel;
	
	public FileDataValues( String header )
	{
		this.header = header;
		labels = new Vector<String>();
		values = new Vector<Vector<Double>>();
		hasAttributesWithLabel = false;
	}
	
	public FileDataValues( String header, String attributeLabel, Vector<Double> attributeValues )
	{
		this( header );
		addAttribute( attributeLabel, attributeValues );
	}
	
	public FileDataValues( String header, Vector<Double> attributeValues )
	{
		// Adds an unlabeled attribute, whose header is then the bare header with no angle-bracket
		// suffix.
		this( header, null, attributeValues );
	}
	
	public FileDataValues clone()
	{
		try
		{
			FileDataValues clone;
			
			clone = (FileDataValues)super.clone();
			// Vector.clone copies only the list, so each value vector is cloned too. Without this,
			// removeAttributeValues on the copy would still leave the two sharing vectors.
			clone.labels = (Vector<String>)labels.clone();
			clone.values = new Vector<Vector<Double>>( values.size() );
			
			for( int i = 0; i < values.size(); i ++ )
				clone.values.add( (Vector<Double>)values.get( i ).clone() );
			
			return clone;
		}
		catch( CloneNotSupportedException e )
		{
			return null;
		}
	}
	
	public void addAttribute( String attributeLabel, Vector<Double> attributeValues )
	{
		labels.add( attributeLabel );
		values.add( attributeValues );
		
		if( attributeLabel != null )
			hasAttributesWithLabel = true;
	}
	
	public void addAttributeAt( int attributeIndex, String attributeLabel, Vector<Double> attributeValues )
	{
		labels.insertElementAt( attributeLabel, attributeIndex );
		values.insertElementAt( attributeValues, attributeIndex );
		
		if( attributeLabel != null )
			hasAttributesWithLabel = true;
	}
	
	/**
	 * Removes only the first attribute with an equal label; indexOf also matches null against a
	 * null label. The flag is then rebuilt from the labels that remain.
	 */
	public void removeAttribute( String attributeLabel )
	{
		int attributeIndex;
		
		attributeIndex = labels.indexOf( attributeLabel );
		
		if( attributeIndex != -1 )
		{
			labels.remove( attributeIndex );
			values.remove( attributeIndex );
			hasAttributesWithLabel = false;
			for( int i = 0; !hasAttributesWithLabel && i < labels.size(); i ++ )
				hasAttributesWithLabel = labels.get( i ) != null;
		}
	}
	
	/**
	 * valuesToKeep gives the indexes to keep, in output order, and the same selection is applied
	 * to every attribute. For example, {2, 0} on [a, b, c] gives [c, a].
	 */
	public void removeAttributeValues( int[] valuesToKeep )
	{
		int nAttributes, nValues;
		Vector<Double> attributeValues, attributeValues2;
		
		nAttributes = getNAttributes();
		nValues = valuesToKeep.length;
		
		for( int i = 0; i < nAttributes; i ++ )
		{
			attributeValues = values.get( i );
			attributeValues2 = new Vector<Double>( nValues );
			
			for( int j = 0; j < nValues; j ++ )
				attributeValues2.add( attributeValues.get( valuesToKeep[j] ) );
			
			values.set( i, attributeValues2 );
		}
	}
	
	public String getHeader()
	{
		return header;
	}
	
	public int getNAttributes()
	{
		return values.size();
	}
	
	public boolean hasAttributesWithLabels()
	{
		return hasAttributesWithLabel;
	}
	
	public int getAttributeIndex( String attributeLabel )
	{
		return labels.indexOf( attributeLabel );
	}
	
	/**
	 * A header "pop" with the label "male" gives "pop<male>".
	 */
	public String getAttributeHeader( int attributeIndex )
	{
		String label;
		
		label = labels.get( attributeIndex );
		
		if( label != null )
			return header + "<" + label + ">";
		else
			return header;
	}
	
	/**
	 * Like getAttributeHeader, but spaces in the label become underscores, so the label "age
	 * group" gives "pop<age_group>".
	 */
	public String getAttributeHeaderGML( int attributeIndex )
	{
		String label;
		
		label = labels.get( attributeIndex );
		
		if( label != null )
			return header + "<" + label.replaceAll( " ", "_" ) + ">";
		else
			return header;
	}
	
	public String getAttributeLabel( int attributeIndex )
	{
		return labels.get( attributeIndex );
	}
	
	public int getNValuesPerAttribute()
	{
		// Takes every vector to be the same length and reports the first vector's size.
		return values.isEmpty() ? 0 : values.get( 0 ).size();
	}
	
	public double getAttributeValue( int attributeIndex, int valueIndex )
	{
		return values.get( attributeIndex ).get( valueIndex );
	}
	
	public double getAttributeValue( String attributeLabel, int valueIndex )
	{
		int attributeIndex;
		
		double attributeValue;
		
		// NaN is returned when no attribute has the given label.
		attributeValue = Double.NaN;
		
		attributeIndex = labels.indexOf( attributeLabel );
		
		if( attributeIndex != -1 )
			attributeValue = getAttributeValue( attributeIndex, valueIndex );
		
		return attributeValue;
	}
	
	public Vector<Double> getAttributeValues( int attributeIndex )
	{
		return values.get( attributeIndex );
	}
	
	// Returns null if all values at the given index are NaN
	public double[] getValues( int valueIndex )
	{
		double[] values;
		double value;
		boolean allNaN;
		
		values = new double[this.values.size()];
		// With no attributes the loop never runs, so allNaN stays true and null is returned.
		allNaN = true;
		
		for( int i = 0; i < this.values.size(); i ++ )
		{
			value = this.values.get( i ).get( valueIndex );
			
			values[i] = value;
			allNaN &= Double.isNaN( value );
		}
		
		if( allNaN )
			return null;
		else
			return values;
	}
}
