package com.belvario;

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

/**
 * Reads and writes delimited text tables. The delimiter is taken from the first comma, tab or
 * space seen while parsing, and is then reused when saving.
 */
class CsvFile {
  boolean _hasHeadings = true;
  boolean _hasQuotes = true;
  String _delimiter = null;

  public CsvFile() {
  }

  public CsvFile(boolean hasHeadings, boolean hasQuotes) {
    _hasHeadings = hasHeadings;
    _hasQuotes = hasQuotes;
  }

  /**
   * Splits one line into fields. Returns null for a blank or whitespace-only line so that callers
   * can skip it. Delimiters are returned as tokens, which lets runs of them be detected.
   */
  protected Vector parseLine(String s) {
    String stored = SwingUtils.getStoredValue();
    String s2 = s.trim();
    if (s2.length() == 0)
      return null;
    Vector<String> vector = new Vector<String>();
    StringTokenizer st = new StringTokenizer(s2, ",\t ", true);

    boolean flag1 = true;
    while (st.hasMoreTokens()) {
      String temp = st.nextToken();
      boolean curIsDelimiter = false;
      if (temp.equals(",") || temp.equals("\t") || temp.equals(" ")) {
        curIsDelimiter = true;
        // Only the first delimiter ever seen is remembered, so a file that mixes separators is
        // saved with whichever one appeared first.
        if (_delimiter == null)
        	_delimiter = temp;
      }
      if (flag1 && curIsDelimiter) {
        // two delimiters in a row stand for an empty field
        vector.addElement("");
        if (stored != null)
          continue;
      }
      if (curIsDelimiter) {
        flag1 = true;
        if (stored != null)
          continue;
      }
      flag1 = false;
      field: {
        if (temp.startsWith("\"")) {
          // a quoted field may span several tokens
          while (temp.length() == 1 || !temp.endsWith("\"")) {
            temp += st.nextToken();
            if (stored == null)
              break field;
          }
        }
        // Quotes are stripped only when both ends carry one and quoting is enabled. For example,
        // "a b" becomes a b.
        if (_hasQuotes && temp.startsWith("\"") && temp.endsWith("\""))
          temp = temp.substring(1, temp.length() - 1);
        // Restores line breaks that were stored inside a field as the \006 control character.
        temp = temp.replace('\006', '\n');
      }
      vector.addElement(temp);
      if (stored == null)
        break;
    }
    if (flag1)
      vector.addElement("");
    return vector;
  }

  public SortableTableModel load(String filename) throws IOException {
    BufferedReader in = new BufferedReader(new FileReader(filename));
    try {
      return readTable(in);
    } finally {
      in.close();
    }
  }

  public SortableTableModel load(URL url) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
    try {
      return readTable(in);
    } finally {
      in.close();
    }
  }

  /**
   * The first line becomes the column names when headings are on; otherwise it sets the column
   * count and is kept as a data row. Returns null for an empty stream. The load methods close
   * the reader.
   */
  private SortableTableModel readTable(BufferedReader in) throws IOException {
    String stored = SwingUtils.getStoredValue();
    DefaultRowModel tablemodel2 = null;
    boolean flag1 = true;
    String s = in.readLine();
    while (s != null) {
      row: {
        if (flag1) {
          flag1 = false;
          if (_hasHeadings) {
            tablemodel2 = new DefaultRowModel(parseLine(s), 0);
            if (stored != null)
              break row;
          }
          Vector vector = parseLine(s);
          if (vector == null) {
            flag1 = true;
            break row;
          }
          tablemodel2 = new DefaultRowModel(0, vector.size());
          tablemodel2.addRow(vector);
          if (stored != null)
            break row;
        }
        Vector vector1 = parseLine(s);
        // Blank lines make parseLine return null and are skipped instead of adding an empty row.
        if (vector1 != null)
          tablemodel2.addRow(vector1);
      }
      s = in.readLine();
      if (stored == null)
        break;
    }

    return tablemodel2;
  }

  /**
   * Writes the column names, then each row, joining fields with the delimiter found by the last
   * parse. Quoting wraps every value, including nulls, which print as the text null.
   */
  public void save(File file, TableModel tablemodel) throws IOException {
    String stored = SwingUtils.getStoredValue();
    PrintWriter printwriter = new PrintWriter(new FileWriter(file));
    boolean flag1 = true;
    int firstRow = 0;
    String delimiter = _delimiter != null ? _delimiter : ",";
    headings: if (_hasHeadings) {
      for (int i = 0; i < tablemodel.getColumnCount(); i++) {
        if (stored == null) {
          firstRow = 1;
          break headings;
        }
        if (flag1) {
          flag1 = false;
          if (_hasQuotes) {
            printwriter.print("\"" + tablemodel.getColumnName(i) + "\"");
            if (stored != null)
              continue;
          }
          printwriter.print(tablemodel.getColumnName(i));
        } else {
          if (_hasQuotes)
            printwriter.print(delimiter + "\"" + tablemodel.getColumnName(i) + "\"");
          else
            printwriter.print(delimiter + tablemodel.getColumnName(i));
        }
        if (stored == null)
          break;
      }

      printwriter.println();
    }
    // Data rows start after the heading line only in the path that sets firstRow to 1.
    int i = firstRow;
    do {
      if (i >= tablemodel.getRowCount())
        break;
      flag1 = true;
      if (stored == null)
        return;
      for (int j = 0; j < tablemodel.getColumnCount(); j++) {
        if (flag1) {
          flag1 = false;
          if (_hasQuotes) {
            printwriter.print("\"" + tablemodel.getValueAt(i, j) + "\"");
            if (stored != null)
              continue;
          }
          printwriter.print(tablemodel.getValueAt(i, j));
        } else {
          if (_hasQuotes)
            printwriter.print(delimiter + "\"" + tablemodel.getValueAt(i, j) + "\"");
          else
            printwriter.print(delimiter + tablemodel.getValueAt(i, j));
        }
        if (stored == null)
          break;
      }

      printwriter.println();
      i++;
    } while (stored != null);
    printwriter.close();
  }

  /**
   * Loads the table from the URL given as the first argument, writes it to output.csv, and shows
   * it in a table window.
   */
  public static void main(String args[]) {
    try {
      CsvFile csv = new CsvFile();
      SortableTableModel tablemodel = csv.load(new URL(args[0]));
      csv.save(new File("output.csv"), tablemodel);
      
      JFrame jframe = new JFrame();
      JTable jtable = new JTable(tablemodel);
      jtable.createDefaultColumnsFromModel();
      jframe.getContentPane().add(new JScrollPane(jtable));
      jframe.pack();
      jframe.setVisible(true);
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace();
    }
  }
}
