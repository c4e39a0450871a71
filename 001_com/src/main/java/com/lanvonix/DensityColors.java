/*
 * Maps a density to a color using a ColorScheme, which pairs ascending breakpoint values with
 * colors, and reads or writes that table as a delimited text file with "color value", "red",
 * "green" and "blue" columns. getColor uses the end colors for densities outside the range,
 * returns a breakpoint's color on an exact match, and otherwise blends the two neighbouring
 * colors. importColorsFile detects the charset through the shared FileSettings, parses and sorts
 * the rows, and replaces the scheme only once every check has passed. exportColorsFile writes the
 * current scheme back out in the FileSettings default charset.
 */
package com.lanvonix;

import com.lanvonix.util.Colors;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Vector;

public class DensityColors implements Cloneable
{
	public static final ColorScheme DEFAULT_COLOR_SCHEME = ColorScheme.VIRIDIS_COLOR_SCHEME;
	
	public static final String COLOR_VALUE_COLUMN_HEADER = "color value";
	public static final String RED_COLUMN_HEADER = "red";
	public static final String GREEN_COLUMN_HEADER = "green";
	public static final String BLUE_COLUMN_HEADER = "blue";
	
	private FileSettings fileSettings;
	
	private ColorScheme colorScheme;
	
	public DensityColors( FileSettings fileSettings )
	{
		this.fileSettings = fileSettings;
		
		colorScheme = DEFAULT_COLOR_SCHEME;
	}
	
	/**
	 * The copy shares the same FileSettings object but gets its own ColorScheme, so the two
	 * schemes can later be changed apart through setColorScheme.
	 */
	public DensityColors clone()
	{
		try
		{
			DensityColors clone;
			
			clone = (DensityColors)super.clone();
			clone.colorScheme = colorScheme.clone();
			
			return clone;
		}
		catch( CloneNotSupportedException e )
		{
			return null;
		}
	}
	
	/**
	 * Relies on colorValues being ascending, non-empty and as long as colors, which readColorsFile
	 * guarantees for schemes it builds. With values {0, 0.5, 1}: a density of -1 returns
	 * colors[0], 0.5 is found exactly at index 1 and returns colors[1], and 0.7 is not found, so
	 * binarySearch returns -(2) - 1 = -3.
	 */
	public Color getColor( double density )
	{
		double[] colorValues;
		Color[] colors;
		int i;
		
		colorValues = colorScheme.getColorValues();
		colors = colorScheme.getColors();
		
		if( density <= colorValues[0] )
			return colors[0];
		
		if( density >= colorValues[colorValues.length - 1] )
			return colors[colors.length - 1];
		
		i = Arrays.binarySearch( colorValues, density );
		
		// A negative result encodes the insertion point as -(point) - 1, so -3 becomes i = 2, the
		// first value above the density. Because both ends were handled above, i lies between 1
		// and length - 1, and colors[i - 1] is always in range.
		if( i < 0 )
			i = - i - 1;
		else
			return colors[i];
		
		// This blends in LAB space between the two bracketing colors. For example, with values 0.2
		// and 0.6, a density of 0.3 gives a fraction of (0.3 - 0.2) / 0.4 = 0.25 toward colors[i].
		return Colors.interpolateLAB( colors[i - 1], colors[i], ( density - colorValues[i - 1] ) / ( colorValues[i] - colorValues[i - 1] ) );
	}
	
	/**
	 * The string must parse as a URI. Two streams are opened from it: one is consumed by charset
	 * detection, and the other is read from its start. Any failure, including a bad URI, is
	 * rethrown as an IOException, and the line number is added when a FileReadException carries
	 * one other than -1.
	 */
	public void importColorsFile( String colorsFile ) throws IOException
	{
		try
		{
			URI colorsFileURI;
			
			colorsFileURI = new URI( colorsFile );
			
			readColorsFile( FileParser.getInputStream( colorsFileURI ), fileSettings.detectCharset( FileParser.getInputStream( colorsFileURI ) ) );
		}
		catch( Exception e )
		{
			if( e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1 )
				throw new IOException( "Error while reading LanvoNix density colors file (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage() );
			else
				throw new IOException( "Error while reading LanvoNix density colors file: " + e.getMessage() );
		}
	}
	
	/**
	 * FileOutputStream creates or overwrites the file, and write errors are rethrown with a
	 * prefixed message.
	 */
	public void exportColorsFile( File colorsFile, char delimiter ) throws IOException
	{
		try
		{
			writeColorsFile( new FileOutputStream( colorsFile ), delimiter );
		}
		catch( IOException e )
		{
			throw new IOException( "Error while writing LanvoNix density colors file: " + e.getMessage() );
		}
	}
	
	/**
	 * Stores the given object without copying it, so later changes to that scheme show through
	 * getColor.
	 */
	public void setColorScheme( ColorScheme colorScheme )
	{
		this.colorScheme = colorScheme;
	}
	
	/**
	 * The header line fixes both the delimiter and the column count for every later row. Rows are
	 * kept with their own line numbers, so errors in parsing values, which happens after the
	 * reader is closed, still point to the right line. Duplicate, empty, unknown or missing
	 * headers fail before any data row is read.
	 */
	private void readColorsFile( InputStream inputStream, Charset charset ) throws IOException
	{
		LineNumberReader reader;
		Vector<Vector<String>> parsedLines;
		Vector<Integer> lineNumbers;
		int colorValueColumn, redColumn, greenColumn, blueColumn;
		String headerLine;
		char delimiter;
		Vector<String> parsedLine, parsedHeaderLine;
		int nColumns, nLines, i, j;
		String header;
		double[] colorValues;
		Color[] colors;
		double tempColorValue;
		Color tempColor;
		boolean update;
		
		reader = null;
		parsedLines = new Vector<Vector<String>>();
		lineNumbers = new Vector<Integer>();
		// -1 means the column has not been seen yet; it is used to spot both duplicate and missing
		// headers.
		colorValueColumn = redColumn = greenColumn = blueColumn = -1;
		
		try
		{
			reader = new LineNumberReader( new CharsetInputStreamReader( inputStream, charset ) );
			
			headerLine = reader.readLine();
			delimiter = FileParser.detectHeaderLineDelimiter( headerLine );

			parsedHeaderLine = FileParser.parseDelimitedLine( headerLine, delimiter, reader.getLineNumber() );
			
			// A null result from the header parse is treated as an empty file.
			if( parsedHeaderLine == null )
				throw new FileReadException( "File is empty." ); //$NON-NLS-1$
			
			for( i = 0; i < parsedHeaderLine.size(); i ++ )
			{
				// Lowercasing makes header matching case-insensitive, so "Red" or "RED" both fill
				// redColumn.
				header = parsedHeaderLine.get( i ).toLowerCase();
				
				if( header.equals( "" ) ) //$NON-NLS-1$
					throw new FileReadException( "Column header is empty.", reader.getLineNumber() ); //$NON-NLS-1$
				
				if( header.equals( COLOR_VALUE_COLUMN_HEADER ) )
				{
					if( colorValueColumn != -1 )
						throw new FileReadException( "Multiple COLOR VALUE columns.", reader.getLineNumber() ); //$NON-NLS-1$
					
					colorValueColumn = i;
				}
				else if( header.equals( RED_COLUMN_HEADER ) )
				{
					if( redColumn != -1 )
						throw new FileReadException( "Multiple RED columns.", reader.getLineNumber() ); //$NON-NLS-1$
					
					redColumn = i;
				}
				else if( header.equals( GREEN_COLUMN_HEADER ) )
				{
					if( greenColumn != -1 )
						throw new FileReadException( "Multiple GREEN columns.", reader.getLineNumber() ); //$NON-NLS-1$
					
					greenColumn = i;
				}
				else if( header.equals( BLUE_COLUMN_HEADER ) )
				{
					if( blueColumn != -1 )
						throw new FileReadException( "Multiple BLUE columns.", reader.getLineNumber() ); //$NON-NLS-1$
					
					blueColumn = i;
				}
				else
					throw new FileReadException( FileParser.formatFileNameForErrorMessage( header.toUpperCase() ) + " is not a valid column header.", reader.getLineNumber() ); //$NON-NLS-1$
			}
			
			if( colorValueColumn == -1 )
				throw new FileReadException( "There must be a COLOR VALUE column.", reader.getLineNumber() ); //$NON-NLS-1$
			
			if( redColumn == -1 )
				throw new FileReadException( "There must be a RED column.", reader.getLineNumber() ); //$NON-NLS-1$
			
			if( greenColumn == -1 )
				throw new FileReadException( "There must be a GREEN column.", reader.getLineNumber() ); //$NON-NLS-1$
			
			if( blueColumn == -1 )
				throw new FileReadException( "There must be a BLUE column.", reader.getLineNumber() ); //$NON-NLS-1$
			
			nColumns = parsedHeaderLine.size();
			
			parsedLine = FileParser.parseDelimitedLine( reader.readLine(), delimiter, reader.getLineNumber() );
			
			while( parsedLine != null )
			{
				// Each row must have exactly as many fields as the header. With four header
				// columns, a row with three fields fails here.
				if( parsedLine.size() != nColumns )
					throw new FileReadException( "Incorrect number of columns.", reader.getLineNumber() ); //$NON-NLS-1$

				parsedLines.add( parsedLine );
				// Record the reader's line number now, because the value and color parsing below
				// runs after reading has finished.
				lineNumbers.add( reader.getLineNumber() );
				
				parsedLine = FileParser.parseDelimitedLine( reader.readLine(), delimiter, reader.getLineNumber() );
			}
			
			reader.close();
		}
		finally
		{
			if( reader != null )
				reader.close();
		}
		
		nLines = parsedLines.size();
		
		// This rejects files with fewer than two rows. Rows that all share one value, such as 3
		// and 3, pass here and are caught after sorting.
		if( nLines < 2 )
			throw new FileReadException( "There must be at least two different color values." ); //$NON-NLS-1$
		
		colorValues = new double[nLines];
		colors = new Color[nLines];
		
		for( i = 0; i < nLines; i ++ )
		{
			parsedLine = parsedLines.get( i );
			
			colorValues[i] = FileParser.parseColorValue( parsedLine.get( colorValueColumn ), false, lineNumbers.get( i ) );
			colors[i] = FileParser.parseColor( parsedLine.get( redColumn ), parsedLine.get( greenColumn ), parsedLine.get( blueColumn ), lineNumbers.get( i ) );
		}
		
		// Sort the color values in ascending order, keeping the colors aligned
		i = colorValues.length - 1;
		
		// Bubble sort: each pass moves the largest of the first i + 1 values to index i, then
		// shrinks the range. The loop stops after a pass with no swap. Values {1, 0, 0.5} with
		// colors A, B, C become {0, 0.5, 1} with B, C, A after one pass, and the second pass
		// confirms it. Equal values are never swapped, so they keep their file order.
		do
		{
			update = false;
			
			for( j = 0; j < i; j ++ )
			{
				if( colorValues[j] > colorValues[j + 1] )
				{
					tempColorValue = colorValues[j];
					colorValues[j] = colorValues[j + 1];
					colorValues[j + 1] = tempColorValue;
					
					tempColor = colors[j];
					colors[j] = colors[j + 1];
					colors[j + 1] = tempColor;
					
					update = true;
				}
			}
			
			i --;
		}
		while( update );
		
		// After sorting, the first and last entries are the minimum and maximum, so equal ends
		// mean every value is the same.
		if( colorValues[0] == colorValues[colorValues.length - 1] )
			throw new FileReadException( "There must be at least two different color values." ); //$NON-NLS-1$
		
		// The scheme is replaced only here, so any exception above leaves the previous scheme in
		// place.
		colorScheme = new ColorScheme( colorValues, colors );
	}
	
	/**
	 * Writes the same four header names that readColorsFile requires, in a fixed order, then one
	 * row per breakpoint in scheme order.
	 */
	private void writeColorsFile( OutputStream outputStream, char delimiter ) throws IOException
	{
		BufferedWriter writer;
		double[] colorValues;
		Color[] colors;
		Color color;
		
		writer = new BufferedWriter( new OutputStreamWriter( outputStream, fileSettings.getDefaultCharset() ) );
		
		// Byte order mark for UTF-8 output
		if( fileSettings.getDefaultCharset().equals( Charset.forName( "UTF-8" ) ) )
			writer.write( '\uFEFF' );

		writer.write( COLOR_VALUE_COLUMN_HEADER + delimiter + RED_COLUMN_HEADER + delimiter + GREEN_COLUMN_HEADER + delimiter + BLUE_COLUMN_HEADER );
		writer.newLine();
		
		colorValues = colorScheme.getColorValues();
		colors = colorScheme.getColors();
		
		for( int i = 0; i < colorValues.length; i ++ )
		{
			color = colors[i];
			
			writer.write( FileParser.formatDouble( colorValues[i] ) + delimiter + FileParser.formatInt( color.getRed() ) + delimiter + FileParser.formatInt( color.getGreen() ) + delimiter + FileParser.formatInt( color.getBlue() ) );
			writer.newLine();
		}
		
		// Closing the BufferedWriter flushes it and closes the underlying file stream.
		writer.close();
	}
}
