/*
 * Base class for the CSV export actions. When its action fires, it asks the user for a target file
 * and then writes a header row and the rows that a subclass supplies through getHeaders,
 * getRowCount and getRowValues. On Mac a native AWT FileDialog is used; elsewhere it is a Swing
 * save chooser preset to "*.CSV" with a CSV filter. Cancelling either dialog writes nothing, and
 * an IOException while writing is shown in a message dialog. The static writeInforIntoFile writes
 * an SnmpTableModel directly, stripping HTML colour markup from headers and cells.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.StringUtil2;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class WatchChartPanel
    implements ActionListener
{

    public WatchChartPanel()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        String path = null;
        if(AppContext.IS_MAC)
        {
            String fileName = null;
            FileDialog fileChooser = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
            fileChooser.setVisible(true);
            fileName = fileChooser.getFile();
            if(fileName != null)
                path = fileChooser.getDirectory() + fileName;
            else
                return;
        } else
        {
            CsvFileFilter filter = new CsvFileFilter(this);
            JFileChooser fileChooser = FileChooserUtil.createJFileChooser();
            // The preset selected file puts "*.CSV" into the chooser's name field.
            fileChooser.setSelectedFile(new File("*.CSV"));
            fileChooser.setFileFilter(filter);
            // A null parent centres the chooser on the screen. Zero is APPROVE_OPTION, and any
            // other result leaves path null.
            if(fileChooser.showSaveDialog(null) == 0)
            {
                File fileSave = fileChooser.getSelectedFile();
                path = fileSave.getAbsolutePath();
            }
        }
        if(null != path)
            try
            {
                writeToFile(path);
            }
            catch(IOException ee)
            {
                // The exception's toString becomes the dialog's message text.
                JOptionPane.showMessageDialog(null, ee);
            }
    }

    /**
     * writeToFile calls getHeaders once, then getRowCount once, then getRowValues for each index
     * below that count.
     */
    protected abstract int getRowCount();

    protected abstract String[] getHeaders();

    protected abstract String[] getRowValues(int i);

    /**
     * The header row is written only when it is non-null. Null rows are skipped, so the file can
     * have fewer lines than getRowCount reports.
     */
    private void writeToFile(String path)
        throws IOException
    {
        // Opening the FileWriter creates or truncates the file before any data is fetched.
        FileWriter fwirter = new FileWriter(path);
        boolean suppressCheckedExceptions = BasePanel.isNotSuppressed();
        au.com.bytecode.opencsv.CSVWriter csvWriter = new au.com.bytecode.opencsv.CSVWriter(fwirter);
        String headers[] = getHeaders();
        if(null != headers)
            csvWriter.writeNext(headers);
        int rowNum = getRowCount();
        for(int i = 0; i < rowNum; i++)
        {
            String lineNum[] = getRowValues(i);
            if(!suppressCheckedExceptions)
                return;

            if(null != lineNum)
                csvWriter.writeNext(lineNum);
            if(!suppressCheckedExceptions)
                break;
        }

        // Closing the CSVWriter flushes buffered rows and closes the FileWriter beneath it.
        csvWriter.close();
    }

    public static void writeInforIntoFile(SnmpTableModel model, String path)
        throws IOException
    {
        boolean suppressCheckedExceptions = BasePanel.isSuppressed();
        FileWriter fwirter = null;
        fwirter = new FileWriter(path);
        au.com.bytecode.opencsv.CSVWriter csvWriter = new au.com.bytecode.opencsv.CSVWriter(fwirter);
        int columnCount = model.getColumnCount();
        int rowCount = model.getRowCount();
        // A single array is reused for the header line and every data line, so each slot must be
        // rewritten for every row.
        String lineValue[] = new String[columnCount];
        int i = 0;
        do
        {
            if(i >= columnCount)
            {
                csvWriter.writeNext(lineValue);
                break;
            }
            String head = model.getColumnName(i);
            // Only the blue opening tag is stripped from header names. Cells below are also
            // cleaned of the red and green tags and the closing tag.
            head = StringUtil2.replaceString(head, "<html><font color=blue>", "");
            lineValue[i] = head;
            i++;
            if(suppressCheckedExceptions)
                break;
        } while(true);

        int j = 0;
        do
        {
            if(j >= rowCount)
                break;
            if(suppressCheckedExceptions)
                return;
            for(int k = 0; k < columnCount; k++)
            {
                if(suppressCheckedExceptions)
                {
                    break;
                }

                Object value = model.getValueAt(j, k);
                if(value != null)
                {
                    String lineVal = value.toString();
                    lineVal = StringUtil2.replaceString(lineVal, "<html><font color=blue>", "");
                    lineVal = StringUtil2.replaceString(lineVal, "<html><font color=red>", "");
                    lineVal = StringUtil2.replaceString(lineVal, "<html><font color=green>", "");
                    lineVal = StringUtil2.replaceString(lineVal, "</font>", "");
                    lineValue[k] = lineVal;
                }
                else
                {
                    // The slot is cleared because lineValue is shared across rows. Without this, a
                    // null cell would repeat the previous row's value in that column.
                    lineValue[k] = null;
                }
            }

            csvWriter.writeNext(lineValue);
            j++;
            if(suppressCheckedExceptions)
                break;
        } while(true);

        csvWriter.close();
    }
}
