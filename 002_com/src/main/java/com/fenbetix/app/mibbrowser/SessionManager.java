/*
 * Saves the BasePanel tabs of the main tabbed pane to an XML session file and rebuilds views from
 * such a file. saveSession picks a file name through an AWT FileDialog on macOS or a JFileChooser
 * elsewhere, builds a Sessions document with one Session element per BasePanel tab through
 * addSessionElement, then hands it to writeSessionFile. openSession reads each Session back
 * through readColumnNames and readOidList, resolves the agent, adds it to the address combo and
 * opens a view chosen by the stored action value. Saving and opening must agree on the element
 * names Session, action, table_columnName and OID.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.XmlUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SessionManager implements Serializable {

    /**
     * Localized labels that are compared with a session's stored action value to select the two
     * snapshot actions.
     */
    private static final String DEVICE_SNAPSHOT = MibBrowserUtil.getString("Device Snapshot");
    private static final String CISCO_DEVICE_SNAPSHOT = MibBrowserUtil.getString("Cisco Device Snapshot");

    /**
     * Everything here is static, and the private constructor blocks instances.
     */
    private SessionManager() {

    }

    /**open a file chooser; get the file name;
     * then write session data to xml file.
     */
    public static void saveSession() {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        String fileName = null;
        // On macOS an AWT FileDialog is used, and a null getFile() means the dialog was cancelled,
        // so nothing is saved.
        if (AppContext.IS_MAC) {
            FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
            fd.setVisible(true);
            String getFile = fd.getFile();
            if (getFile == null) {
                return;
            }
            fileName = fd.getDirectory() + getFile;
        } else {
            JFileChooser fc = FileChooserUtil.createJFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.setDialogTitle(MibBrowserUtil.getString("Save Session"));
            fc.setSize(400, 300);
            fc.setFileFilter(new XmlFileFilter());

            int result = fc.showSaveDialog(AppContext.getFrame());
            // Any other dialog result leaves fileName null, which skips the save below.
            if (result == JFileChooser.APPROVE_OPTION) {
                fileName = fc.getSelectedFile().getAbsolutePath();
                // The check is case-sensitive on the trimmed name, so "net1" becomes "net1.xml"
                // while "net1.XML" becomes "net1.XML.xml".
                if (!fileName.trim().endsWith(".xml")) {
                    fileName = fileName + ".xml";
                }
            }
        }
        if (fileName != null) {
            Document doc = DocumentHelper.createDocument();
            Element root = doc.addElement("Sessions");

            // get tabs
            MainTabbedPane tabbedPane = AgentPropertiesStore.getMainTabbedPane();
            // Tabs are visited in component order, and any component that is not a BasePanel is
            // skipped.
            Component[] comp = tabbedPane.getComponents();
            for (int i = 0, size = comp.length; i < size; i++) {
                if (!notSuppressed) {
                    return;
                }
                if (comp[i] instanceof BasePanel) {
                    BasePanel panel = (BasePanel) comp[i];
                    String action = panel.getViewName();
                    AgentProperties ap = panel.getAgentProperties();
                    // Each Session element receives its action, column names, OIDs and agent data
                    // from addSessionElement.
                    Element sessionElement = root.addElement("Session");
                    addSessionElement(sessionElement, action, panel, ap);
                }
            }
            // The document is written only after the loop finishes, so an early return inside the
            // loop leaves no file written.
            writeSessionFile(doc, fileName);
        }
    }

    /**Open a open file dialog;
     *get file name; parse file and open each session.
     */
    public static void openSession() {
        String fileName = null;
        if (AppContext.IS_MAC) {
            FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
            fd.setVisible(true);
            String getFile = fd.getFile();
            if (getFile == null) {
                return;
            }
            fileName = fd.getDirectory() + getFile;
        } else {
            JFileChooser fc = FileChooserUtil.createJFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setDialogTitle(MibBrowserUtil.getString("Open Session"));
            fc.setSize(400, 300);
            fc.setFileFilter(new XmlFileFilter());

            int result = fc.showOpenDialog(AppContext.getFrame());
            if (result == JFileChooser.APPROVE_OPTION) {
                fileName = fc.getSelectedFile().getAbsolutePath();
            }
        }
        if (fileName != null) {
            File sessionFile = new File(fileName);
            openSession(sessionFile);
        }
    }

    /**Add session element.
     *@param Element root
     *@param action String, action value
     */
    private static void addSessionElement(Element root, String action, BasePanel panelValue, AgentProperties ap) {
        // Inside Session, the children come in this order: action, every column name, every OID,
        // then the agent data.
        Element act = root.addElement("action");
        act.addAttribute("value", action);
        boolean notSuppressed = BasePanel.isNotSuppressed();
        // createDataVector supplies the column names, each stored as one table_columnName element,
        // and an empty vector writes none.
        Vector columnNames = panelValue.createDataVector();
        for (int i = 0, size = columnNames.size(); i < size; i++) {
            if (!notSuppressed) {
                return;
            }
            String name = columnNames.get(i).toString();
            Element ename = root.addElement("table_columnName");
            ename.addAttribute("value", name);
        }
        List oidSet = panelValue.createItemList();
        for (int i = 0, size = oidSet.size(); i < size; i++) {
            // A null or empty item is still written as an OID element with an empty value, which
            // keeps positions in the list intact.
            String OID = "";
            Object OIDtemp = oidSet.get(i);
            if (!notSuppressed) {
                return;
            }
            if (OIDtemp != null) {
                if (OIDtemp.toString().length() > 0) {
                    // Each non-empty item is resolved through MibUtil.lookupOID and stored in its
                    // toString() form.
                    OID = MibUtil.lookupOID(OIDtemp.toString()).toString();
                }
            }
            Element Oids = root.addElement("OID");
            Oids.addAttribute("value", OID);
        }
        // The agent settings are appended after this session's OID elements.
        AgentConfig.addAgent2Root(root, ap);
    }

    /**Write session file.
     */
    private static void writeSessionFile(Document doc, String fileName) {
        boolean suppressed = BasePanel.isSuppressed();
        File sessionFile = new File(fileName);
        // A file that already exists is rewritten only after the user answers Yes in the confirm
        // dialog.
        boolean fileExisted = sessionFile.exists();
        try {
            if (!fileExisted) {
                XmlUtil.write(doc, sessionFile.getAbsolutePath());
                if (!suppressed) {
                    return;
                }
            }
            // ask if user wants to overwrite existing file
            int ret = JOptionPane.showConfirmDialog(AppContext.getFrame(),
                    MibBrowserUtil.getString("The file already exists. Do you want to overwrite it?"), "Confirm",
                    JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                XmlUtil.write(doc, sessionFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any write failure is printed and reported in a message dialog rather than thrown to
            // the caller.
            e.printStackTrace();
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Failed to save session."));
        }
    }

    /**
     * Open a session from given file.
     */
    public static void openSession(File file) {
        // A null agent name with port 0 makes every session use the agent stored in the file.
        openSession(file, null, 0);
    }

    /**
     * Open a session from given file for given agent.
     */
    public static void openSession(File file, String agentName, int port) {
        boolean suppressed = BasePanel.isSuppressed();
        try {
            Document doc = XmlUtil.read(file.getAbsolutePath());
            Element root = doc.getRootElement();
            List sessions = root.elements("Session");
            // Sessions are replayed in document order, opening one view per Session element.
            for (int i = 0, len = sessions.size(); i < len; i++) {
                Element session = (Element) sessions.get(i);
                // Column names and OIDs are read before the agent is looked up, and readOidList
                // also pushes the first OID into the OID combo.
                Vector itemList = readColumnNames(session);
                // 2.read oid set
                List oidSet = readOidList(session);
                if (suppressed) {
                    return;
                }

                // 3.if agentName != null, then use agentName, port in snmpv1;
                // otherwise use saved agent info.
                AgentProperties ap = null;
                // A non-empty agentName overrides the saved agent for every session in the file
                // and uses the given port.
                if (agentName != null && agentName.length() != 0) {
                    ap = AgentConfig.getInstance().getAgent(agentName, port);
                } else {
                    // Otherwise the agent is built from this session's agent child element.
                    Element agentElement = session.element("agent");
                    ap = AgentConfig.getInstance().getAgent(agentElement);
                }

                // 4. update address combo box. use MibBrowserUtil to add Item
                MibBrowserUtil.addToAddressCombo(MibComboBars.getAddressCombo(), ap);

                // 6.get action, do action
                String action = com.fenbetix.util.XmlUtil.getAttributeValue(session.element("action"), "value");
                // The action picks the view: a table view uses only the first saved OID plus the
                // saved columns, a graph uses the whole OID list, and an action matching no branch
                // opens nothing.
                if (action.equals(MibComboBars.TABLEVIEW)) {
                    // An empty OID list makes get(0) throw, which lands in the catch below and
                    // shows the open-failure message.
                    String OID = oidSet.get(0).toString();
                    openTableView(ap, OID, itemList);
                } else if (action.equals(MibComboBars.GRAPH)) {
                    AgentPropertiesStore.doGraphView(ap, oidSet, false, false);
                } else if (action.equals(MibComboBars.PORTVIEW)) {
                    // The port view and both snapshot actions take no values from the session.
                    BrowserMenus.doPortView();
                } else if (action.equals(MibComboBars.SWITCHPORT)) {
                    AgentPropertiesStore.switchPortViewOperation(ap);
                } else if (action.equals(DEVICE_SNAPSHOT)) {
                    BrowserMenus.doSnapshot();
                } else if (action.equals(CISCO_DEVICE_SNAPSHOT)) {
                    BrowserMenus.doCiscoDeviceSnapshot();
                }

                if (suppressed) {
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, stops the remaining sessions and shows a
            // single failure message.
            e.printStackTrace();
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Failed to open session."));
        }
    }

    /**
     * Read column names from a session element.
     */
    private static Vector readColumnNames(Element session) {
        // Column names come back in file order, which is the order in which they were saved.
        Vector itemList = new Vector();
        boolean notSuppressed = BasePanel.isNotSuppressed();
        for (Iterator iter = session.elements("table_columnName").iterator(); iter.hasNext();) {
            Element tableName = (Element) iter.next();
            String colName = XmlUtil.getAttributeValue(tableName, "value");
            if (!notSuppressed) {
                break;
            }
            itemList.add(colName);
        }
        return itemList;
    }

    /**
     * Read oid list from a session list.
     */
    private static List readOidList(Element session) {
        List res = new ArrayList();
        boolean notSuppressed = BasePanel.isNotSuppressed();
        for (Iterator iter = session.elements("OID").iterator(); iter.hasNext();) {
            Element OID = (Element) iter.next();
            // Values are kept exactly as stored, including the empty ones written for blank items.
            String oid = XmlUtil.getAttributeValue(OID, "value");
            if (!notSuppressed) {
                break;
            }
            res.add(oid);
            // Only the first OID of each session goes into the OID combo.
            if (res.size() == 1) {
                MibComboBars.getOIDCombo().addItem(oid);
            }
        }
        return res;
    }

    private static void openTableView(AgentProperties ap, final String OID, final Vector itemList) {
        // Nothing is opened without both an agent and an OID.
        if (ap == null || OID == null) {
            return;
        }
        MibTableViewFactory factory = new MibTableViewFactory(AppContext.getConfig(), ap);
        MainTabbedPane tabbedPane = AgentPropertiesStore.getMainTabbedPane();
        // The factory result is cast to MibBrowserPanel to reach its title and close listener for
        // the new tab.
        MibBrowserPanel view = (MibBrowserPanel) factory.createTableView(OID, itemList, AppContext.getFrame());
        tabbedPane.addTab(view.getTitle(), view, view.getCloseListener());
        // The new table view tab is brought to the front.
        tabbedPane.setSelectedComponent(view);
    }
}
