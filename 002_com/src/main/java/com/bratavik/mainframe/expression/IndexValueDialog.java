/*
 * Modal dialog that lets the user type an index value, or fetch one through an
 * IndexSnmpQueryDialog built from the base OID, host and parameters given to the constructor. The
 * constructor builds the dialog and shows it, and because the dialog is modal that call blocks
 * until OK or Cancel disposes it. The caller then reads isOk and getOid. The browse button copies
 * the chosen index into the text field only when the query dialog was confirmed.
 */
package com.bratavik.mainframe.expression;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * class <code>IndexValueDialog</code> is the dialog served for
 * index value to the SnmpExpressionDialog This is a modal dialog.
 */

public class IndexValueDialog extends JDialog
{
    /**
     * Set to true only by OK; closing the window any other way leaves it false, so check it before
     * trusting getOid.
     */
    boolean _isOk = false;

    private static final Dimension TEXT_SIZE = new Dimension(120, 20);
 
    String _baseOid;
 
    String _host;
 
    List _params;
    
    JTextField _oidField;

    /**
     * Constructor, builds the dialog and shows it.
     * @param parent the owner dialog
     * @param baseOid the base OID used when querying indexes
     * @param host the host to query
     * @param params the query parameters
     */
    public IndexValueDialog(JDialog parent, String baseOid, String host, List params)
    {
        // Modal owner dialog, so the setVisible(true) call at the end blocks until dispose. All
        // fields must be assigned before that point, because the browse listener reads them while
        // the dialog is open.
        super(parent, true);
        _baseOid = baseOid;
        _host = host;
        _params = params;
        JPanel panel = createContentPanel();
        setContentPane(panel);
        pack();
        SwingUtil.centerOnFrame(parent, this);
        setVisible(true);
    }

    /**
     * @return whether the dialog was confirmed with OK
     */
    public boolean isOk() { return _isOk; }

    /**
     * @return the OID;
     */
    public String getOid() {
        // Returns the text exactly as typed: not trimmed and possibly empty. It can still be read
        // after dispose because the component object remains.
        String oid = _oidField.getText();
        return oid;
    }

    /**
     * @return A content Panel
     */

    private JPanel createContentPanel() {

        setTitle(NbBundle.getMessage(IndexValueDialog.class, "TITLE_index_value"));
        JLabel oidLabel = new JLabel(NbBundle.getMessage(IndexValueDialog.class, "LBL_index_value"));
        JTextField oidTextField = new JTextField();
        // Kept in a field so getOid and the browse listener can reach the text field after this
        // method returns.
        _oidField = oidTextField;
        oidTextField.setPreferredSize(TEXT_SIZE);

        // Setting both the preferred and the minimum size to 120x20 keeps the flow-laid-out field
        // from collapsing to its empty-text width.
        oidTextField.setMinimumSize(TEXT_SIZE);
        JButton browseButton = new JButton(ICommonBundle.THREE_DOTS);
        JButton okButton = new JButton(ICommonBundle.OK);
        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        okButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                _isOk = true;
                IndexValueDialog.this.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                _isOk = false;
                IndexValueDialog.this.dispose();
            }
        });
        browseButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                IndexSnmpQueryDialog dlg =
                    new IndexSnmpQueryDialog(IndexValueDialog.this, _baseOid, _host, _params);
                dlg.pack();
                dlg.showCenterOnOwner();
                if(dlg.isOk())
                    _oidField.setText(dlg.getIndex());
            }
        });
        JPanel oidPanel = new JPanel();
        oidPanel.add(oidLabel);
        oidPanel.add(oidTextField);
        oidPanel.add(browseButton);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // The label, field and browse button stay in the centre row, with OK and Cancel along the
        // bottom.
        mainPanel.add(oidPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        return mainPanel;
    }
    

    
}
