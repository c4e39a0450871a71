/*
 * Acts as a NodeHandler that writes MIB nodes to a CSV file. init asks the user for a file,
 * through a Swing save chooser or a native AWT FileDialog on Mac, then opens an opencsv writer on
 * it and writes a header row. handleNode then appends one row per node, and close flushes and
 * closes the file. init must return true before handleNode or close are called, because both use
 * the writer it creates.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibEntry;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;

class TrapSendingWalker
    implements NodeHandler
{

    public boolean init()
    {
        File fileSave = null;
        String fileName = null;
        if(!AppContext.IS_MAC)
        {
            CsvFileFilter filter = new CsvFileFilter(null);
            JFileChooser chooser = FileChooserUtil.createJFileChooser();
            chooser.setDialogType(1);
            chooser.setFileSelectionMode(0);
            chooser.setDialogTitle("Export to CSV File");
            chooser.setSize(400, 300);            
            chooser.setFileFilter(filter);
            // Zero is APPROVE_OPTION. Cancelling leaves fileName null, so init returns false.
            if(chooser.showSaveDialog(AppContext.getFrame()) == 0)
            {
                fileSave = chooser.getSelectedFile();
                fileName = fileSave.getAbsolutePath();
            }
        } else
        {
            FileDialog fileChooser = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
            fileChooser.setVisible(true);
            fileName = fileChooser.getFile();
            if(fileName != null)
                fileName = fileChooser.getDirectory() + fileName;
            else
                return false;
        }
        if(fileName != null)
        {
            FileWriter writerr = null;
            try
            {
                writerr = new FileWriter(fileName);
                _writer = new CSVWriter(writerr);
                _writer.writeNext(new String[] {
                    "Name", "Full Name", "OID", "Type", "Access", "Indexes", "MIB Module", "Description"
                });
            }
            catch(IOException e)
            {
                // If the file cannot be opened, init reports false and no writer is created.
                return false;
            }
            return true;
        } else
        {
            return false;
        }
    }

    public void handleNode(MibEntry mibEntry)
    {
        // The cast requires every entry handed to this handler to be a MibNode.
        MibNode node = (MibNode)mibEntry;
        // Arrays.toString gives text such as "[a, b]", and dropping the first and last characters
        // leaves "a, b". A null index array yields an empty field.
        String indicesStr = node.getIndice() == null ? "" : Arrays.toString(node.getIndice());
        if(indicesStr.length() > 0)
            indicesStr = indicesStr.substring(1, indicesStr.length() - 1);
        // The fields follow the header order written in init, from name through description.
        _writer.writeNext(new String[] {
            node.getName().toString(), node.getFullName(), node.getOID().toString(), node.getSyntaxType(), node.getAccess(), indicesStr, node.getModuleName(), node.getDescription()
        });
    }

    public void close()
    {
        try
        {
            _writer.close();
        }
        catch(IOException e) { }
    }

    public TrapSendingWalker()
    {
        _writer = null;
    }

    CSVWriter _writer;
}
