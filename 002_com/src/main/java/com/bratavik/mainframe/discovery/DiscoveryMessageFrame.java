/*
 * Always-on-top frame that reports a running discovery with an indeterminate progress bar, a
 * status message and a table of discovered devices, plus buttons to stop discovery and to close.
 * The constructor builds the UI and then registers the nested Client with the global callback
 * client, and dispose unregisters it, so callbacks reach the frame only between those two points.
 * Client's showMessage and addRow hand every UI change to the event thread through
 * SwingUtilities.invokeLater. ResultTableModel keeps one row per distinct first value, dropping
 * repeated reports of the same address.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.StopDiscoveryAction;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class DiscoveryMessageFrame extends JFrame
        implements
            ActionListener
{

    JTable _resultTable = SwingUtil.createJTable();
    private JProgressBar _progressBar = new JProgressBar();
    JLabel _messageLabel = new JLabel();
    private JButton _closeButton = new JButton();

    /**
     * Created during field initialization, before the constructor body runs, so it exists when the
     * constructor registers it.
     */
    private Client _client = new Client(this);
    
    public DiscoveryMessageFrame() {
        super(NbBundle.getBundle(DiscoveryMessageFrame.class).getString("dialog_discoveryMessage"));
        // Borrows the main window's icon, so Startup.getFrame must already return a frame here.
        setIconImage(Startup.getFrame().getIconImage());        
        initUi();
        // Registered only after initUi, so callbacks arriving later find the table model and
        // message label in place.
        Startup.getGlobalCallbackClient().addListener(_client);
        setAlwaysOnTop(true);
    }

    public JPanel createPanel() {
        JPanel container = new JPanel();
        // Five columns with content spanning columns 2 to 4, where columns 2 and 4 grow; ten rows
        // with the header label in row 2, table in row 3, progress bar in row 5 and message in row
        // 7.
        FormLayout containerLayout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        container.setLayout(containerLayout);

        _progressBar.setName("progressBar");
        // The bar is set indeterminate and no code here changes it or reports a percentage.
        _progressBar.setIndeterminate(true);
        
        container.add(_progressBar, cc.xywh(2, 5, 3, 1));

        _messageLabel.setName("messageLabel");
        _messageLabel.setText(NbBundle.getBundle(DiscoveryMessageFrame.class)
                .getString("label_discoveryMessage"));
        container.add(_messageLabel, cc.xywh(2, 7, 3, 1));

        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(_resultTable);
        jScrollPane
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setBorder(BorderFactory.createEtchedBorder());

        container.add(jScrollPane, cc.xywh(2, 3, 3, 1));

        JLabel label = new JLabel();
        label.setText(NbBundle.getBundle(DiscoveryMessageFrame.class).getString(
            "label_discoveredDevices"));
        container.add(label, cc.xywh(2, 2, 3, 1));

        //---- _closeButton ----
        _closeButton.setActionCommand("close");
        // The close button is only configured here; createButtonPanel places it and addListeners
        // wires it to actionPerformed.
        _closeButton.setName("close");
        _closeButton.setText(ICommonBundle.CLOSE);
        // The index arrays cover all five columns and ten rows of the layout above.
        FormUtils.addFillComponents(container, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6,
                7, 8, 9, 10});
        return container;
    }

    /** Builds the frame content: result table, main panel, buttons and listeners.
     */
    protected void initUi() {

        // Runs before createPanel so the table already has ResultTableModel and its column 3
        // renderer when it is placed.
        configureResultTable();
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(createPanel(), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);
        addListeners();
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        // The stop button uses the shared StopDiscoveryAction instance returned by
        // SystemAction.get.
        panel.add(new JButton(SystemAction.get(StopDiscoveryAction.class)));
        panel.add(_closeButton);
        return panel;
    }

    private void addListeners() {
        _closeButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the close button is registered, and the source check keeps any other source from
        // closing the frame.
        if (e.getSource() == _closeButton) {
            dispose();
        }
    }

    private void configureResultTable() {
        _resultTable.setModel(new ResultTableModel());
        // DefaultTableModel reports Object as every column class, so without this explicit
        // renderer the Boolean value in column 3 would show as text rather than as a check box.
        _resultTable.getColumnModel().getColumn(3).setCellRenderer(
            _resultTable.getDefaultRenderer(Boolean.class));

        JTableHeader header = _resultTable.getTableHeader();
        header.setReorderingAllowed(false);
        TableCellRenderer tcr = header.getDefaultRenderer();
        // Centering is applied only when the header's renderer is a DefaultTableCellRenderer; any
        // other renderer is left unchanged.
        if (tcr instanceof DefaultTableCellRenderer) {
            DefaultTableCellRenderer d = (DefaultTableCellRenderer) tcr;
            d.setHorizontalAlignment(SwingConstants.CENTER);
        }
    }

    public Client getClient(){
        return _client;
    }
    
    public void dispose() {
        super.dispose();
        // Only dispose unregisters the client; a frame that is merely hidden keeps receiving
        // callbacks.
        Startup.getGlobalCallbackClient().removeListener(_client);
    }

    /**
     * Just a proxy class for discovery progress message.
     */
    public static class Client extends DefaultListener{

        /**
         * Becomes true only after the user dismisses the first DiscoveryMessageFrame_exceedLicense
         * dialog, because showMessageDialog blocks until then; after that showExceedLicense does
         * nothing.
         */
        boolean shown;
        
        final DiscoveryMessageFrame frame;
        public Client(DiscoveryMessageFrame frame){
            super("DiscoveryMessageCallback");
            this.frame = frame;
        }
        
        public void showMessage(final String message) {
            SwingUtilities.invokeLater (new Runnable() {
                public void run() {
                    frame._messageLabel.setText(message);
                }
            });
        }
        
        /**
         * Called off the event thread; the row is handed to the event thread with invokeLater.
         */
        public void addRow(final Object[] object) {
            SwingUtilities.invokeLater (new Runnable() {
                public void run() {
                    ((ResultTableModel)frame._resultTable.getModel()).addRow(object);
                }
            });
        }
        
        public void showExceedLicense(){
            if(!shown)
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        JOptionPane.showMessageDialog(
                            Startup.getFrame(),
                            NbBundle.getMessage(getClass(), "DiscoveryMessageFrame_exceedLicense")
                            );
                        shown=true;
                    }
                });
        }
        
    }

    static class ResultTableModel extends DefaultTableModel{
        private static final String[] COLUMN_NAMES =
            new String[] {
            NbBundle.getMessage(DiscoveryMessageFrame.class,"VlanManager_tableHeader_ipAddress"),
            NbBundle.getMessage(DiscoveryMessageFrame.class,"Device_Name"),
            NbBundle.getMessage(DiscoveryMessageFrame.class,"VlanManager_tableHeader_type"),
            NbBundle.getMessage(DiscoveryMessageFrame.class,"SNMP_enabled")
        };

        /**
         * Holds the first value of every row added, used only to reject duplicates.
         */
        private Set _addedIps = new HashSet();
        
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }
        
        /**
         * Read-only: every cell rejects editing.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
        
        public synchronized void addRow(Object[] objects){
            if(!_addedIps.contains(objects[0])){
                super.addRow(objects);
                _addedIps.add(objects[0]);
            }
        }
    }
}
