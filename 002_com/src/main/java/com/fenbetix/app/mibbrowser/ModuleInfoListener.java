/*
 * Builds the General, Revisions and Imports tabs that describe the MIB module selected in a list,
 * and rebuilds them each time the list selection changes. The constructor stores the list and
 * tabbed pane in static fields that the static show() reads. A listener must therefore be
 * constructed before show() is called, and a later instance replaces the components for every
 * caller. show() scans the loaded module info for the first entry whose name matches the
 * selection, renders its fields as HTML through ModulesDialog helpers, and replaces all tabs of
 * the pane.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibModuleInfo;
import com.fenbetix.util.Revision;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ModuleInfoListener implements ListSelectionListener {
    private static JList _moduleDialogList;
    private static JTabbedPane _moduleDialogTabbedPane;

    public ModuleInfoListener(JList list, JTabbedPane pane) {
        _moduleDialogList = list;
        _moduleDialogTabbedPane = pane;
    }

    public static void show() {
        // When this flag is false, show() reads module info from MibUtil and cuts short each loop
        // below, which leaves the panes partly or fully empty.
        boolean isNotSuppressed = BasePanel.isNotSuppressed();
        Set modulesInfo;
        // MibLoadManager's set is used when it is present; MibUtil's set is the fallback.
        if (MibLoadManager.getModulesInfo() != null) {
            modulesInfo = MibLoadManager.getModulesInfo();
            if (!isNotSuppressed) {
                modulesInfo = MibUtil.getModulesInfo();
            }
        } else {
            modulesInfo = MibUtil.getModulesInfo();
        }
        Iterator iterator = modulesInfo.iterator();
        // A selected value is required, since a null selection throws NullPointerException here,
        // while valueChanged only checks that the list is not empty.
        String selectedModuleName = _moduleDialogList.getSelectedValue().toString();
        Container generalPanel = new GridPanel();
        Container revisionsPanel = new GridPanel();
        Container importsPanel = new GridPanel();
        generalPanel.removeAll();
        importsPanel.removeAll();
        revisionsPanel.removeAll();
        JEditorPane generalEditorPane = new JEditorPane();
        JEditorPane importEditorPane = new JEditorPane();
        JEditorPane revisionsEditorPane = new JEditorPane();
        // Both buffers start with a space, so a matched module with no revisions or imports still
        // gets a single space in those panes.
        StringBuffer revisionBuffer = new StringBuffer(" ");
        StringBuffer importBuffer = new StringBuffer(" ");
        revisionsEditorPane.setContentType("text/html");
        revisionsEditorPane.setEditable(false);
        generalEditorPane.setContentType("text/html");
        generalEditorPane.setEditable(false);
        importEditorPane.setContentType("text/html");
        importEditorPane.setEditable(false);
        mainLoop:
        while (iterator.hasNext()) {
            MibModuleInfo moduleInfo = (MibModuleInfo) iterator.next();
            if (moduleInfo.getModuleName().equals(selectedModuleName)) {
                StringBuffer generalBuffer = new StringBuffer("");
                generalBuffer.append(ModulesDialog.addTabsContentsHead("File Name: "));
                generalBuffer.append(ModulesDialog.addTabsContentsBody(ModulesDialog.removeQuotes(moduleInfo.getFileName())));
                StringBuffer lastUpdatedBuffer = new StringBuffer("");
                String lastUpdated = ModulesDialog.removeQuotes(moduleInfo.getLastUpdated());
                // Module identity, organization, dates, contact, description and revisions appear
                // only when LAST-UPDATED is non-empty; otherwise General holds just the file name,
                // while imports are still built.
                if (lastUpdated.length() > 0) {
                    generalBuffer.append(ModulesDialog.addTabsContentsHead(" Module Identity: "));
                    generalBuffer.append(ModulesDialog.addTabsContentsBody(ModulesDialog.removeQuotes(moduleInfo.getModuleIdentity())));
                    generalBuffer.append(ModulesDialog.addTabsContentsHead(ModulesDialog.removeQuotes("Organization:")));
                    generalBuffer.append(ModulesDialog.addTabsContentsBody(ModulesDialog.removeQuotes(moduleInfo.getOrganization())));
                    generalBuffer.append(ModulesDialog.addTabsContentsHead(" Last Updated: "));
                    // An 11-character value is the two-digit-year form YYMMDDHHMMZ, shown from its
                    // first six characters, so 9905150000Z becomes 99-05-15. Any other length is
                    // read as YYYYMMDDHHMMZ and needs at least eight characters, so 199905150000Z
                    // becomes 1999-05-15.
                    if (lastUpdated.length() == 11) {
                        generalBuffer.append(ModulesDialog.addTabsContentsBody(lastUpdatedBuffer.append(lastUpdated.substring(0, 2)).append("-").append(lastUpdated.substring(2, 4)).append("-").append(lastUpdated.substring(4, 6)).toString()));
                        if (!isNotSuppressed) {
                            generalBuffer.append(ModulesDialog.addTabsContentsBody(lastUpdatedBuffer.append(lastUpdated.substring(0, 4)).append("-").append(lastUpdated.substring(4, 6)).append("-").append(lastUpdated.substring(6, 8)).toString()));
                        }
                    } else {
                        generalBuffer.append(ModulesDialog.addTabsContentsBody(lastUpdatedBuffer.append(lastUpdated.substring(0, 4)).append("-").append(lastUpdated.substring(4, 6)).append("-").append(lastUpdated.substring(6, 8)).toString()));
                    }
                    generalBuffer.append(ModulesDialog.addTabsContentsHead("Contact Info:"));
                    generalBuffer.append(ModulesDialog.addTabsContentsBody("<pre>" + ModulesDialog.removeQuotes(moduleInfo.getContactInfo()) + "</pre>"));
                    String description = ModulesDialog.removeQuotes(moduleInfo.getDescription());
                    if (description != null && description.length() > 0) {
                        generalBuffer.append(ModulesDialog.addTabsContentsHead("Description:"));
                        generalBuffer.append(ModulesDialog.addTabsContentsBody("<pre> " + description + "</pre>"));
                    }
                    ArrayList listOfRevisions = moduleInfo.getRevisions();
                    // Revisions are read from the end of the list, so the last stored revision is
                    // shown first; each timestamp uses the same 11-character rule as Last Updated.
                    for (int j = listOfRevisions.size() - 1; j >= 0; j--) {
                        Revision revision = (Revision) listOfRevisions.get(j);
                        String revisionTimestamp = ModulesDialog.removeQuotes(revision.getRevisionTimestamp());
                        int timestampLength = revisionTimestamp.length();
                        if (!isNotSuppressed) {
                            break mainLoop;
                        }
                        if (timestampLength == 11) {
                            revisionBuffer.append(ModulesDialog.addTabsContentsHead(" Timestamp: " + revisionTimestamp.substring(0, 2) + "-" + revisionTimestamp.substring(2, 4) + "-" + revisionTimestamp.substring(4, 6)));
                        } else {
                            revisionBuffer.append(ModulesDialog.addTabsContentsHead(" Timestamp: " + revisionTimestamp.substring(0, 4) + "-" + revisionTimestamp.substring(4, 6) + "-" + revisionTimestamp.substring(6, 8)));
                        }
                        revisionBuffer.append(ModulesDialog.addTabsContentsBody("<pre>" + ModulesDialog.removeQuotes(revision.getDescription()) + "</pre>"));
                    }
                }
                Map importedModules = moduleInfo.getImportsInfo();
                Map.Entry entry;
                // Each entry maps the name of the module imported from to a HashSet of imported
                // names. Every name is followed by a line break and a blank line separates
                // modules; a value of another type throws ClassCastException.
                for (Iterator i = importedModules.entrySet().iterator(); i.hasNext(); ) {
                    entry = (Map.Entry) i.next();
                    importBuffer.append(ModulesDialog.addTabsContentsHead(" Import from " + entry.getKey().toString() + " :"));
                    HashSet importList = (HashSet) entry.getValue();
                    if (!isNotSuppressed) {
                        break mainLoop;
                    }
                    for (Iterator importIterator = importList.iterator(); importIterator.hasNext(); ) {
                        String importedMib = importIterator.next().toString();
                        importBuffer.append(ModulesDialog.removeQuotes(importedMib)).append("<br>");
                        if (!isNotSuppressed) {
                            break mainLoop;
                        }
                    }
                    importBuffer.append("<br>");
                }
                // The panes get text only in the matching branch, so if no module matches the
                // selected name, all three stay empty.
                revisionsEditorPane.setText(revisionBuffer.toString());
                revisionsEditorPane.setCaretPosition(0);
                generalEditorPane.setText(generalBuffer.toString());
                generalEditorPane.setCaretPosition(0);
                importEditorPane.setText(importBuffer.toString());
                importEditorPane.setCaretPosition(0);
                // Only the first module with the selected name is shown.
                break;
            }
            if (!isNotSuppressed) {
                break;
            }
        }
        revisionsPanel.add(new JScrollPane(revisionsEditorPane));
        importsPanel.add(new JScrollPane(importEditorPane));
        generalPanel.add(new JScrollPane(generalEditorPane));
        // All existing tabs are dropped and the three new ones are added in a fixed order, so
        // General is at index 0, Revisions at 1 and Imports at 2.
        _moduleDialogTabbedPane.removeAll();
        _moduleDialogTabbedPane.addTab("General", generalPanel);
        _moduleDialogTabbedPane.addTab("Revisions", revisionsPanel);
        _moduleDialogTabbedPane.addTab("Imports", importsPanel);
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The cast requires the list's model to be a DefaultListModel; an empty list skips the
        // rebuild and keeps the current tabs.
        DefaultListModel listModel = (DefaultListModel) _moduleDialogList.getModel();
        if (!listModel.isEmpty()) {
            show();
        }
    }
}
