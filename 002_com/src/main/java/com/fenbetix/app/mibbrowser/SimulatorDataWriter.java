/*
 * Exports an SNMP result table model to an XML simulator data file made of a header, one Instance
 * element per row and a footer. Each Instance carries name, oid and valueType attributes plus a
 * CDATA value. save opens the stream that writeLine and write both go through, so write works only
 * after save has set _writer.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.StringUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class SimulatorDataWriter implements Serializable {

    /**
     * Holds the stream opened by save, which every write call uses and which is closed at the end
     * of save.
     */
    private OutputStream _writer;

    public void save(SnmpResultTableModel model, File file) throws Exception {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        // FileOutputStream creates the file at this path, or truncates it if it exists.
        _writer = new BufferedOutputStream(new FileOutputStream(file.getAbsolutePath()));
        writeHeader();
        for (int i = 0, size = model.getRowCount(); i < size; i++) {
            // Column 0 holds the OID name, column 1 the value and column 2 the value type.
            String oidName = model.getValueAt(i, 0).toString();
            if (!notSuppressed) {
                return;
            }
            if (oidName != null) {
                writeLine("<!-- " + oidName + " -->");
            }
            // The dotted OID is resolved from the name, so each Instance carries both the name and
            // the numeric form.
            String oid = MibUtil.lookupOID(oidName).toString();
            writeLine("<Instance");
            writeAttribute("name", oidName);
            writeAttribute("oid", oid);
            writeAttribute("valueType", model.getValueAt(i, 2));
            writeLine(">");
            // Non-printable characters are stripped from the value before it is placed in the
            // CDATA section.
            writeLine("<Value><![CDATA[" + StringUtil2.removeNonPrintable(model.getValueAt(i, 1).toString())
                    + "]]></Value>");
            writeLine("</Instance>");
        }
        writeFooter();
        closeWriter();
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        _writer.write(data, offset, length);
    }

    private void writeLine(String line) throws IOException {
        // Every piece ends in its own newline, so each attribute sits on a separate line of the
        // file.
        byte[] data = StringUtil2.toBytes(line + "\n");
        this.write(data, 0, data.length);
    }

    private void writeHeader() throws IOException {
        writeLine("<?xml version=\"1.0\"?>");
        writeLine("<SnmpSimulatorData>");
        writeLine("<Instances");
        writeLine(">");
    }

    private void writeFooter() throws IOException {
        writeLine("</Instances>");
        writeLine("</SnmpSimulatorData>");
    }

    private void writeAttribute(String name, Object value) throws IOException {
        // Produces text such as name="sysDescr.0" from the value's toString().
        writeLine(name + "=\"" + value + "\"");
    }

    private void closeWriter() throws IOException {
        if (_writer != null) {
            _writer.close();
        }
    }
}
