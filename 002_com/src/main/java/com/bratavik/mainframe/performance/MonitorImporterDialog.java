/*
 * Lists the ".template" files of the client-specific "templates" directory by base name, shows the
 * "//" comment lines of the clicked template in an editable text area, and lets the user write
 * edited comments back into that file. A double click, or okDialog, confirms the selection by
 * storing the file's absolute path and setting the ok flag, which the caller reads through isOk
 * and getFileName once the dialog is disposed. getMonitorFromFile works on any template path: it
 * drops the "//" lines and parses the remaining text as JSON into a Monitor with Gson. The "//"
 * line convention ties the methods together, since getComment reads those lines,
 * updateTemplateComment replaces them and getMonitorFromFile skips them.
 */
package com.bratavik.mainframe.performance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.Tokenizer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * A dialog used to import monitors.
 */
public class MonitorImporterDialog extends ConfirmDialog {
    /**
     * Text shown by okDialog when the selected template file cannot be found on disk.
     */
    private static final String MESSAGE_XML_NOT_FOUND = _bundle.getString("message_xmlnotfound");
    /**
     * Becomes true only in okDialog, after a template was selected and found; it stays false if
     * the dialog is closed any other way.
     */
    private boolean _isOk;
    private JList _fileList;
    /**
     * Absolute path of the confirmed template; null until okDialog succeeds.
     */
    private String _fileName;
    /**
     * Created with the object so that getBodyPanel, the list's click listener and the Update
     * button all share the same text area.
     */
    private JTextArea _textArea = new JTextArea();

    /**
     * @param parent the owner dialog
     * @param modal  whether or not it is modal
     */
    public MonitorImporterDialog(JDialog parent, boolean modal) {
        super(parent, "Templates", modal);
        initComponents();
    }

    private void initComponents() {
        Container c = getContentPane();
        c.add(getBodyPanel(), BorderLayout.CENTER);
        c.add(getConfirmPanel(), BorderLayout.SOUTH);
        pack();
    }

    private JSplitPane getBodyPanel() {
        File dir = new File(AppUtil.getClientSpecificDirectory("templates"));
        Vector names = new Vector();
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read; an empty array
        // then gives an empty list instead of a NullPointerException.
        if (files == null) {
            files = new File[0];
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".template")) {
                continue;
            }
            // Removes the 9 characters of ".template", so "cpu.template" is listed as "cpu"; files
            // with any other suffix were skipped above.
            names.add(name.substring(0, name.length() - 9));
        }
        Collections.sort(names);
        JList list = new JList(names);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // _fileList is assigned below, before the dialog can receive a click, so the
                // listener can read it here.
                String selectedFileName =
                        (String) _fileList.getSelectedValue();
                if (selectedFileName == null) {
                    return;
                }
                // The suffix stripped when the list was built is added back to rebuild the file
                // name.
                selectedFileName += ".template";
                File file =
                        new File(AppUtil.getClientSpecificDirectory("templates")
                                + selectedFileName);
                // If the file has disappeared since the list was built, the click is ignored,
                // including a double click.
                if (!file.exists()) {
                    return;
                }
                String comment = "";
                try {
                    // A single click already loads the comment; if reading fails the text area
                    // keeps its previous text.
                    comment = getComment(file);
                    _textArea.setText(comment);
                } catch (IOException ex) {
                }
                // A double click first shows the comment and then confirms the selection as OK
                // would.
                if (e.getClickCount() == 2) {
                    okDialog();
                }
            }
        });
        _fileList = list;

        list.setFixedCellWidth(590);
        JPanel pnlBody = new JPanel();
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(600, 400));
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        pnlBody.add(scrollPane);
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Places the divider just below the 400-pixel-high list scroll pane, leaving the lower
        // part for the comment editor.
        splitPane.setDividerLocation(410);
        splitPane.add(pnlBody);
        // control panel for comment text area
        JPanel pnlCommandPanel = new JPanel();
        pnlCommandPanel.setLayout(new BorderLayout());
        _textArea.setLineWrap(true);
        _textArea.setToolTipText("Comments of selected template");
        pnlCommandPanel.add(new JScrollPane(_textArea),
                BorderLayout.CENTER);
        JButton btUpdate = new JButton("Update");
        btUpdate.setToolTipText("Save modified comments of the template");
        btUpdate.setMaximumSize(new Dimension(100, 28));
        // The comment text is trimmed before saving, so leading and trailing blank lines are not
        // written.
        btUpdate.addActionListener(e -> updateTemplateComment(_textArea.getText().trim()));
        JPanel pnlButton = new JPanel();
        pnlButton.add(btUpdate);
        pnlCommandPanel.add(pnlButton,
                BorderLayout.EAST);
        _textArea.setPreferredSize(new Dimension(480, 200));
        _textArea.setBorder(new EmptyBorder(5, 5, 5, 5));
        splitPane.add(pnlCommandPanel);

        return splitPane;
    }

    /**
     * Writes each line of the edited comment as a "//" line ahead of the template's existing
     * non-comment content.
     */
    private void updateTemplateComment(String commentString) {
        // Nothing is saved while no template is selected.
        String fileName = (String) _fileList.getSelectedValue();
        if (fileName == null) {
            return;
        }
        fileName += ".template";
        File file = new File(AppUtil.getClientSpecificDirectory("templates")
                + fileName);
        if (!file.exists()) {
            return;
        }
        try {
            // Splits the edited text on newlines; each piece becomes one "//" line, so "a\nb" is
            // written as "//a\n//b\n".
            String[] comments = Tokenizer.parse(commentString, '\n', false, false);
            String s = FileUtil.readFile(file.getAbsolutePath());
            StringBuffer sb = new StringBuffer();
            for (String comment : comments) {
                sb.append("//").append(comment).append('\n');
            }
            // The previous content, without its earlier "//" lines, is kept after the new lines.
            for (String line : s.split("\n")) {
                // Lines are trimmed before the test, so indented "//" lines are dropped too; for a
                // file "//old\n{...}" and the comment "new" the result is "//new\n{...}\n".
                if (!line.trim().startsWith("//")) {
                    sb.append(line).append('\n');
                }
            }
            // Overwrites the whole template with the new comment lines followed by the kept
            // content.
            FileUtil.writeFile(file.getAbsolutePath(), sb.toString());
        } catch (IOException e) {
        }
    }

    /**
     * Returns the text after "//" of every trimmed comment line, one per line; "  // cpu load"
     * yields " cpu load\n", and a file without comment lines yields an empty string.
     */
    private static String getComment(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        StringBuffer strBuf = new StringBuffer();

        // collect the text of all "//" comment lines
        while ((line = br.readLine()) != null) {
            if (line == null) {
                break;
            }
            line = line.trim();
            if (line.startsWith("//")) {
                strBuf.append(line.substring(2));
                strBuf.append("\n");
            }
        }

        br.close();
        return strBuf.toString();
    }

    /**
     * Obtain a Monitor from a file.
     *
     * @param fileName pathname of a monitor file.
     */
    public static Monitor getMonitorFromFile(String fileName) {
        // Returns null when the file cannot be opened or read; otherwise the result depends on
        // what Gson makes of the remaining text.
        StringBuffer strBuf = new StringBuffer();
        try {

            BufferedReader br =
                    new BufferedReader(new FileReader(fileName));
            String line;

            // collect all lines except "//" comment lines
            while ((line = br.readLine()) != null) {
                if (line == null) {
                    break;
                }
                // Every kept line is trimmed too, which only removes whitespace around the JSON
                // tokens.
                line = line.trim();
                if (line.startsWith("//")) {
                    continue;
                }
                strBuf.append(line);
                strBuf.append("\n");
            }

            br.close();
        } catch (IOException e) {
            return null;
        }

        String json = strBuf.toString();

        GsonBuilder builder = new GsonBuilder();
        // QueryParameter values are built by their own deserializer rather than by Gson's default
        // field-by-field mapping.
        builder.registerTypeAdapter(QueryParameter.class, new QueryParameter.QueryParameterDeserializer());
        Gson gson = builder.create();
        // Malformed JSON makes Gson throw its unchecked JsonSyntaxException, which this method
        // does not catch.
        return gson.fromJson(json, Monitor.class);
    }

    /**
     * Retrieve the pathname of the selected monitor file.
     */
    public String getFileName() {
        return _fileName;
    }

    protected void okDialog() {
        String fileName = (String) _fileList.getSelectedValue();
        if (fileName == null) {
            return;
        }
        fileName += ".template";
        File file = new File(AppUtil.getClientSpecificDirectory("templates")
                + fileName);
        // A missing file shows a message and keeps the dialog open with _isOk unchanged.
        if (!file.exists()) {
            JOptionPane.showMessageDialog(this, MESSAGE_XML_NOT_FOUND);
            return;
        }
        // Both values are set before dispose, so the caller can read them once the dialog closes.
        _isOk = true;
        _fileName = file.getAbsolutePath();
        dispose();
    }

    /**
     * Tell if the user clicked "OK" button.
     *
     * @return true if the user clicked the "OK" button.
     */
    public boolean isOk() {
        return _isOk;
    }
}
