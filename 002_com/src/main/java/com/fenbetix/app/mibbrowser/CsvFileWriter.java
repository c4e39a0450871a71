/*
 * Writes values polled through an SnmpConnector as CSV rows to a named file, a temp file or
 * standard output. writeName opens the writer and writes a header of "Date-Time" and the
 * connector's names. Each data row is then built by writeTime, one writeValue per column and
 * writeNewline. The row methods do nothing until a writer is open. roll closes the current file
 * and opens a new one whose name carries a counter suffix; stop releases the writer, and close
 * also deletes the temp file.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.List;

class CsvFileWriter
{
	SnmpConnector _connector;
	String _file;
	/**
	 * Created only when no file name is given, and deleted by close.
	 */
	private File _tempFile;
	/**
	 * Null until initFileWriter runs, and null again after stop.
	 */
	private Writer _out;

	/**
	 * Writes to standard output instead of a file
	 */
	private boolean _useStdout = false;
	
	public CsvFileWriter(SnmpConnector connector, String file)
	{
		this(connector, file, false);
	}

	public CsvFileWriter(SnmpConnector connector, String file, boolean useStdout)
	{
		this._connector = connector;
		this._file = file;
		_useStdout = useStdout;
	}
	
	public void stop()
	{
		try
		{
			// Standard output is never closed by this writer.
			if (_useStdout)
				return;
			
	        if (this._out != null)
	            this._out.close();
			this._out = null;
		}
		catch (java.io.IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void close()
	{
		try
		{
			if (_useStdout)
				return;			
	        if (this._out != null)
	            this._out.close();
	        if (this._tempFile != null)
				this._tempFile.delete();
		}
		catch (java.io.IOException ie)
		{
			ie.printStackTrace();
		}
	}
	
	public void roll() throws IOException {
	    boolean show = BasePanel.isSuppressed();
	    // If stdout is being used, skip roll
	    if (_useStdout)
	        return;
	    if (this._out != null)
	    {
	        // The counter is the text after the last underscore, so "log_3" becomes "log_4".
	        int index = this._file.lastIndexOf("_");
	        if (index < 0)
	            this._file = this._file + "_" + 1;
			if (index >= 0 || show)
			{
				String countString = this._file.substring((index + 1));
				int count = 1;
				try
				{
					count = Integer.parseInt(countString);
					this._file = this._file.substring(0, (index + 1)) + (++count);
				}
				catch (Exception ex)
				{
					this._file = this._file + "_" + 1;
				}
			}
			// The previous writer is closed here; writeName opens the new file.
			this.stop();
			this.writeName();
		}
	}
	
	/**
	 * Valid only after initFileWriter has created a temp file; before that _tempFile is null.
	 */
	public String getTempFilePath() {
		return _tempFile.getAbsolutePath();
	}
	
	public boolean tempFileExists() {
		if (_tempFile == null)
			return false;
		else
			return _tempFile.exists(); 
	}
	
	public void initFileWriter() throws IOException {
	    boolean show = BasePanel.isNotSuppressed();
	    Log.info("In CsvFileWriter.initFileWriter. use stdout:"+_useStdout+"; file:"+_file);

	    if (_useStdout)
	    {
	        this._out = new PrintWriter(System.out);
	        if (show)
	            return;
	    }
	    
		if (this._file == null)
		{
			// The temp file is named by the current time in milliseconds and placed in the
			// application's temp directory.
			String filePath = MibBrowserUtil.getTempDirectory();
			filePath += File.separator + System.currentTimeMillis() + ".csv";
            try
            {
                this._tempFile = new File(filePath);
			    this._out = new FileWriter(this._tempFile);
            } catch (IOException ie)
            {
                throw ie;
            }
            if (show)
                return;
		}

		try {
		    this._out = new FileWriter(this._file);
		} catch (IOException ie)
		{
		    throw ie;
		}
		
	}
	
	public void writeName() throws IOException
	{
	    
	    boolean show = BasePanel.isNotSuppressed(); 
	    try
	    {
			// With no connector nothing is opened, so the later write methods stay no-ops.
			if (_connector == null) return;
			initFileWriter();
			List names = this._connector.getNames();
			this._out.write("Date-Time");
			this._out.write(",");
			for (int i = 0, count = names.size(); i < count; i++)
			{
				String name = ((names.get(i))).toString();
				this._out.write(name);
				if (!show) return;
				// Commas go only between names, with none after the last one.
				if (i < count - 1)
				{
					this._out.write(",");
				}
			}
			this._out.write("\r\n");
			this._out.flush();
		}
		catch (IOException ie)
		{
			throw ie;
		}
	}

	public void writeTime(Date date) throws IOException
	{
		try
		{
	     	if (this._out == null) return;
		    // The timestamp is the first column and is followed by a comma before the values.
		    String strValue = GraphPane.DATE_FORMAT.format(date);
		    this._out.write(strValue);
			this._out.write(",");
			this._out.flush();
		}
		catch (IOException ie)
		{
			throw ie;
		}
	}

	public void writeNewline() throws IOException
	{
		try
		{
	     	if (this._out == null) return;
		    this._out.write("\r\n");
			this._out.flush();
		}
		catch (IOException ie)
		{
			throw ie;
		}
	}

	public void writeValue(String value, int currentIdx, int sizeCount) throws IOException
	{
		try
		{
	     	if (this._out == null) return;
		    this._out.write(value);
			// currentIdx is zero based, and no comma follows the last column: with sizeCount 3,
			// index 2 gets none.
			if (currentIdx < sizeCount - 1)
			{
				this._out.write(",");
			}
			// Flushed after every value so that a partial row reaches the file even if polling
			// stops.
			this._out.flush();
		}
		catch (IOException ie)
		{
			throw ie;
		}
	}
}
