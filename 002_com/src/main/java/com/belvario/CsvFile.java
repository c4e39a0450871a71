/*
 * Reads comma-, tab- or space-separated text into a SortableTableModel and writes any TableModel
 * back out in the same form. Both load methods wrap their source in a BufferedReader and hand it
 * to readTable, which runs each line through parseLine and adds the field vectors as rows.
 * parseLine records the first separator it meets in _delimiter, and save reuses it or falls back
 * to a comma, so an instance writes with the separator of the first text it read. main loads from
 * the URL in its first argument, saves a copy to output.csv and shows the table in a frame.
 */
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

class CsvFile {
  boolean _hasHeadings = true;
  boolean _hasQuotes = true;
  /**
   * parseLine assigns this only while it is null, so the first separator seen is kept for every
   * later load on the same instance.
   */
  String _delimiter = null;

  public CsvFile() {
  }

  public CsvFile(boolean hasHeadings, boolean hasQuotes) {
    _hasHeadings = hasHeadings;
    _hasQuotes = hasQuotes;
  }

  /**
   * Returns null for a blank or whitespace-only line so readTable can skip it. Spaces count as
   * separators like commas and tabs, so an unquoted value containing a space splits into two
   * fields.
   */
  protected Vector parseLine(String line) {
    String stored = SwingUtils.getStoredValue();
    String trimmed = line.trim();
    if (trimmed.length() == 0)
      return null;
    Vector<String> fields = new Vector<String>();
    // The true flag makes the tokenizer return each separator as a token of its own, which is how
    // two separators in a row are seen as an empty field.
    StringTokenizer st = new StringTokenizer(trimmed, ",\t ", true);

    boolean atFieldStart = true;
    while (st.hasMoreTokens()) {
      String temp = st.nextToken();
      boolean curIsDelimiter = false;
      if (temp.equals(",") || temp.equals("\t") || temp.equals(" ")) {
        curIsDelimiter = true;
        if (_delimiter == null)
        	_delimiter = temp;
      }
      if (atFieldStart && curIsDelimiter) {
        // two delimiters in a row stand for an empty field
        fields.addElement("");
        if (stored != null)
          continue;
      }
      if (curIsDelimiter) {
        atFieldStart = true;
        if (stored != null)
          continue;
      }
      atFieldStart = false;
      field: {
        if (temp.startsWith("\"")) {
          // a quoted field may span several tokens
          while (temp.length() == 1 || !temp.endsWith("\"")) {
            temp += st.nextToken();
            if (stored == null)
              break field;
          }
        }
        if (_hasQuotes && temp.startsWith("\"") && temp.endsWith("\""))
          temp = temp.substring(1, temp.length() - 1);
        // The \006 character is turned into a line break, so a multi-line value can sit on one
        // physical line.
        temp = temp.replace('\006', '\n');
      }
      fields.addElement(temp);
      if (stored == null)
        break;
    }
    // A line ending in a separator gets a trailing empty field, so "a," yields two fields.
    if (atFieldStart)
      fields.addElement("");
    return fields;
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
    DefaultRowModel rowModel = null;
    boolean firstLine = true;
    String line = in.readLine();
    while (line != null) {
      row: {
        if (firstLine) {
          firstLine = false;
          if (_hasHeadings) {
            rowModel = new DefaultRowModel(parseLine(line), 0);
            if (stored != null)
              break row;
          }
          Vector firstFields = parseLine(line);
          // Without headings, a blank first line resets firstLine so the next non-blank line sets
          // the column count instead.
          if (firstFields == null) {
            firstLine = true;
            break row;
          }
          // The column count comes from the first data line, while later rows are added as parsed,
          // whatever their length.
          rowModel = new DefaultRowModel(0, firstFields.size());
          rowModel.addRow(firstFields);
          if (stored != null)
            break row;
        }
        Vector fields = parseLine(line);
        if (fields != null)
          rowModel.addRow(fields);
      }
      line = in.readLine();
      if (stored == null)
        break;
    }

    return rowModel;
  }

  public void save(File file, TableModel tableModel) throws IOException {
    String stored = SwingUtils.getStoredValue();
    PrintWriter writer = new PrintWriter(new FileWriter(file));
    boolean firstColumn = true;
    int firstRow = 0;
    String delimiter = _delimiter != null ? _delimiter : ",";
    headings: if (_hasHeadings) {
      for (int i = 0; i < tableModel.getColumnCount(); i++) {
        if (stored == null) {
          firstRow = 1;
          break headings;
        }
        if (firstColumn) {
          firstColumn = false;
          // Names and values are wrapped in quotes without escaping, so a name a"b is written as
          // "a"b".
          if (_hasQuotes) {
            writer.print("\"" + tableModel.getColumnName(i) + "\"");
            if (stored != null)
              continue;
          }
          writer.print(tableModel.getColumnName(i));
        } else {
          if (_hasQuotes)
            writer.print(delimiter + "\"" + tableModel.getColumnName(i) + "\"");
          else
            writer.print(delimiter + tableModel.getColumnName(i));
        }
        if (stored == null)
          break;
      }

      writer.println();
    }
    int i = firstRow;
    do {
      if (i >= tableModel.getRowCount())
        break;
      firstColumn = true;
      if (stored == null)
        return;
      for (int j = 0; j < tableModel.getColumnCount(); j++) {
        if (firstColumn) {
          firstColumn = false;
          if (_hasQuotes) {
            // String concatenation turns a null cell into the text null.
            writer.print("\"" + tableModel.getValueAt(i, j) + "\"");
            if (stored != null)
              continue;
          }
          writer.print(tableModel.getValueAt(i, j));
        } else {
          if (_hasQuotes)
            writer.print(delimiter + "\"" + tableModel.getValueAt(i, j) + "\"");
          else
            writer.print(delimiter + tableModel.getValueAt(i, j));
        }
        if (stored == null)
          break;
      }

      writer.println();
      i++;
    } while (stored != null);
    writer.close();
  }

  public static void main(String args[]) {
    try {
      CsvFile csv = new CsvFile();
      // With no argument, args[0] throws and the catch below prints the exception.
      SortableTableModel rowModel = csv.load(new URL(args[0]));
      csv.save(new File("output.csv"), rowModel);
      
      JFrame frame = new JFrame();
      JTable table = new JTable(rowModel);
      table.createDefaultColumnsFromModel();
      frame.getContentPane().add(new JScrollPane(table));
      frame.pack();
      frame.setVisible(true);
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace();
    }
  }
}
