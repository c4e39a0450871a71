package com.fenbetix.util;

import com.belvario.DefaultRowModel;
import com.belvario.SortableTableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CsvTableFile
{
  boolean _hasHeadings = true;
  boolean _hasQuotes = true;
  String _delimiter = null;

  /** Loads and saves Comma Separated Value files that
   *  can be loaded into RowModels.
   */
  public CsvTableFile()
  {
    // do nothing
  }

  /** Loads and saves Comma Separated Value files that
   * can be loaded into RowModels.
   * @param hasHeaders true if the file has a header line
   * @param hasQuotes true if the file uses quotes around fields
   */
  public CsvTableFile(boolean hasHeaders,boolean hasQuotes)
  {
    _hasHeadings = hasHeaders;
    _hasQuotes = hasQuotes;
  }

  protected Vector parseLine(String sLine)
  {
    String sLine2 = sLine.trim();
    if (sLine2.length() == 0)
    {
      // Blank or whitespace-only lines give null; readTable skips them unless they are the heading.
      return null;
    }
    else
    {
      Vector dataRow = new Vector();
      // Returning the delimiters as tokens lets the loop see two delimiters in a row and emit an
      // empty field between them. Only comma and tab split fields; a space never arrives as a
      // separate token.
      StringTokenizer st = new StringTokenizer(sLine2,",\t",true);
      boolean isRight = true;
      while (st.hasMoreTokens())
      {
        boolean isDelim = false;
        String nextTok = st.nextToken();
        if (  nextTok.equals(",")
           || nextTok.equals("\t")
           || nextTok.equals(" ") )
        {
          isDelim = true;
          // The first delimiter seen in any parsed line is kept for every later save, so a file
          // read with tabs is written back with tabs.
          if (_delimiter == null) _delimiter = nextTok;
        }

        //Add a blank field if two delimiters in a row
        if ( isRight && isDelim)
          dataRow.addElement("");

        if (isDelim)
        {
          isRight = true;
          continue;
        }
        isRight = false;
        // A quoted field that contains a delimiter arrives in pieces, so the pieces, delimiters
        // included, are joined until a token ends with a quote. A lone quote character only starts
        // a field, so the next pieces are joined to it.
        while (nextTok.startsWith("\""))
        {
          if (! nextTok.endsWith("\"") || nextTok.length() == 1)
          {
            // An unbalanced opening quote takes the rest of the line, and nextToken throws once
            // the line runs out.
            nextTok = nextTok + st.nextToken();
          }
          else break;
        }

        if(_hasQuotes && nextTok.startsWith("\"") && nextTok.endsWith("\""))
          nextTok = nextTok.substring(1,nextTok.length()-1);
        //Char 6 stands for a newline inside a field
        nextTok = nextTok.replace((char)6,'\n');
        dataRow.addElement(nextTok);
      }
      if (isRight) dataRow.addElement("");
      return dataRow;
    }
  }

  /** Loads a Comma Separated Value file.
   * @param fName is the name of the file to load.
   * @throws IOException on I/O error.
   */
  public SortableTableModel load(String fName) throws IOException
  {
    BufferedReader br = new BufferedReader(new FileReader(fName));
    try
    {
      return readTable(br);
    }
    finally
    {
      br.close();
    }
  }


  /** Loads a Comma Separated Value file from a URL
   *
   * @param url is the location of the file to load.
   * @throws IOException on I/O errors.
   */
  public SortableTableModel load(URL url) throws IOException
  {
    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
    try
    {
      return readTable(br);
    }
    finally
    {
      br.close();
    }
  }

  /**
   * The load methods close the reader, even when parsing fails.
   */
  private SortableTableModel readTable(BufferedReader br) throws IOException
  {
    DefaultRowModel rowModel = null;

    boolean isFirst = true;

    String nextLine = br.readLine();

    while (nextLine != null)
    {
      if(isFirst)
      {
        isFirst = false;
        if (_hasHeadings)
        {
          Vector values = parseLine(nextLine);
          // With headings the first line supplies the column names and the model starts with zero
          // rows.
          rowModel = new DefaultRowModel(values,0);
        }
        else
        {
          Vector values = parseLine(nextLine);
          // Without headings the first line fixes the column count and is kept as data.
          isFirst = values == null;
          if (values != null)
          {
            rowModel = new DefaultRowModel(0, values.size());
            rowModel.addRow(values);
          }
        }
      }
      else
      {
        Vector values = parseLine(nextLine);
        if (values != null) rowModel.addRow(values);
      }
      nextLine = br.readLine();
    }
    // Returns null for an empty input, so callers must check before use.
    return rowModel;
  }


  /** Saves a TableModel in Comma Separated Value format.
   * @param csvFile is the File object of the file to create.
   * @param tableModel is the model to write to the file.
   * @throws IOException on I/O errors.
   */
  public void save(File csvFile, TableModel tableModel) throws IOException
  {
    // FileWriter truncates an existing file.
    PrintWriter pw =
      new PrintWriter(new FileWriter(csvFile));
    boolean isNotFirst = false;
    String delimiter = _delimiter != null ? _delimiter : ",";

    if(_hasHeadings)
    {
      for(int col = 0; col < tableModel.getColumnCount(); col++)
      {
        if(isNotFirst)
        {

          // If no delimiter was read through this instance, a comma is written between fields.
          if(_hasQuotes)
            pw.print(delimiter + "\"" + tableModel.getColumnName(col) + "\"");
          else
            pw.print(delimiter + tableModel.getColumnName(col));
        }
        else
        {

          isNotFirst = true;
          if(_hasQuotes)
            pw.print("\"" + tableModel.getColumnName(col) + "\"");
          else
            pw.print(tableModel.getColumnName(col));
        }
      }
      pw.println();
    }
    for(int row = 0; row < tableModel.getRowCount(); row++)
    {
      boolean isNotFirst2 = false;
      for(int col = 0; col < tableModel.getColumnCount(); col++)
      {
        if(isNotFirst2)
        {
          // Values are written as is, so embedded quotes or delimiters are not escaped, and a
          // newline is not turned back into char 6.
          if(_hasQuotes)
            pw.print(delimiter + "\"" + tableModel.getValueAt(row,col) + "\"");
          else
            pw.print(delimiter + tableModel.getValueAt(row,col));
        }
        else
        {
          isNotFirst2 = true;
          if(_hasQuotes)
            pw.print("\"" + tableModel.getValueAt(row,col) + "\"");
          else
            pw.print(tableModel.getValueAt(row,col));
        }
      }
      pw.println();
    }
    pw.close();
  }

  /** Tests the CsvTableFile class as an application.
   * @param argv the program arguments.  The first argument
   *   is the URL of the csv to load; the table is written to output.csv.
   */
  public static void main(String argv[])
  {
    try
    {
      CsvTableFile csvt = new CsvTableFile();
      URL csvtUrl = new URL(argv[0]);
      SortableTableModel rm = csvt.load(csvtUrl);


      File f = new File("output.csv");

      csvt.save(f,rm);
      JFrame j = new JFrame();
      JTable jt = new JTable(rm);
      jt.createDefaultColumnsFromModel();
      j.getContentPane().add(new JScrollPane(jt));
      j.pack();
      j.setVisible(true);
    }
    catch(Exception e)
    {
      System.err.println(e);
      e.printStackTrace();
    }
  }
}
