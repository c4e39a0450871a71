/*
 * Modal dialog that asks the user to pick one probe from a combo box holding the local probe
 * followed by the proxy's active probes. Each constructor builds the form, packs, centers and then
 * shows the dialog. Because the dialog is modal, the constructor returns only after it closes, so
 * callers read isOk and getProbe afterwards. OK copies the combo selection into _selProbe and
 * closes the dialog when it is non-null; Cancel closes it with isOk false.
 */
package com.bratavik.mainframe.msp.master;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class SelectProbeDialog extends JDialog
{

    private JComboBox _probesCombobox;
    private static final Logger _logger = Logger.getLogger(SelectProbeDialog.class.getName());
    private boolean _isOk;
    private Probe _selProbe;
    /**
     * Package-visible so SelectProbeActionListener can match event sources against these buttons.
     */
    JButton _okBtn;
    JButton _cancelBtn;
    private JLabel _label;

    public SelectProbeDialog(Dialog parent)
    {
        super(parent, bundleText("select_one_probe"), true);
        _okBtn = new JButton(ICommonBundle.OK);
        _cancelBtn = new JButton(ICommonBundle.CANCEL);
        _label = new JLabel(bundleText("select_one_probe"));
        buildLayout();
        pack();
        SwingUtil.centerOnScreen(this);
        setVisible(true);
    }

    public SelectProbeDialog(Frame parent)
    {
        super(parent, bundleText("select_one_probe"), true);
        _okBtn = new JButton(ICommonBundle.OK);
        _cancelBtn = new JButton(ICommonBundle.CANCEL);
        _label = new JLabel(bundleText("select_one_probe"));
        buildLayout();
        pack();
        SwingUtil.centerOnScreen(this);
        setVisible(true);
    }

    public SelectProbeDialog(Frame parent, Probe selectedProbe)
    {
        super(parent, bundleText("select_one_probe"), true);
        _okBtn = new JButton(ICommonBundle.OK);
        _cancelBtn = new JButton(ICommonBundle.CANCEL);
        _label = new JLabel(bundleText("select_one_probe"));
        buildLayout();
        pack();
        SwingUtil.centerOnScreen(this);
        // Preselection has to happen before setVisible, because the modal show blocks until the
        // dialog closes. Matching goes through MyProbe.equals; when no entry's probe equals
        // selectedProbe, the non-editable combo keeps its current selection.
        _probesCombobox.setSelectedItem(new MyProbe(this, selectedProbe));
        setVisible(true);
    }

    private void buildLayout()
    {
        getContentPane().add(createFormPanel(), "Center");
    }

    private JPanel createFormPanel()
    {
        JPanel p = new JPanel();
        // Five columns and eight rows: the label and combo span columns 2 to 4 on rows 2 and 4,
        // and OK (column 2) and Cancel (column 4) share row 7.
        FormLayout formLayout = new FormLayout("FILL:20DLU:NONE,FILL:80PX:NONE,FILL:10DLU:NONE,FILL:80PX:NONE,FILL:20DLU:NONE", "CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        p.setLayout(formLayout);
        SelectProbeActionListener btnListener = new SelectProbeActionListener(this);
        _okBtn.addActionListener(btnListener);
        _cancelBtn.addActionListener(btnListener);
        p.add(_cancelBtn, cc.xy(4, 7));
        p.add(_okBtn, cc.xy(2, 7));
        p.add(_label, cc.xywh(2, 2, 3, 1));
        // Choices are fetched from the proxy once, at layout time, so the list shows the probes
        // that are active when the dialog opens and is not refreshed later.
        _probesCombobox = new JComboBox(createProbeChoices());
        p.add(_probesCombobox, cc.xywh(2, 4, 3, 1));
        FormUtils.addFillComponents(p, new int[] {
            1, 2, 3, 4, 5
        }, new int[] {
            1, 2, 3, 4, 5, 6, 7, 8
        });
        return p;
    }

    protected void onOk()
    {
        boolean flagCopy = CredentialsDialog.isModeFlagClear();
        // _isOk is set and the dialog disposed only when a probe was chosen; _isOk is never
        // cleared afterwards.
        setSelectedProbe();
        if (_selProbe != null)
        {
            _isOk = true;
            dispose();
            if (!flagCopy)
                return;
        }
        JOptionPane.showMessageDialog(this, bundleText("select_one_probe"));
    }

    public boolean isOk()
    {
        return _isOk;
    }

    public Probe getProbe()
    {
        return _selProbe;
    }

    public void setSelectedProbe()
    {
        MyProbe myProbe = (MyProbe)_probesCombobox.getSelectedItem();
        // A null combo selection yields a null _selProbe, which onOk treats as no choice.
        _selProbe = myProbe == null ? null : myProbe.getProbe();
    }

    private Vector<MyProbe> createProbeChoices()
    {
        boolean flagCopy = CredentialsDialog.getModeFlag();
        Vector vector = new Vector();
        // The local probe is added before the proxy call, so the combo has at least this entry
        // even when the call fails and only the error is logged.
        vector.add(new MyProbe(this, Probe.LOCAL_PROBE));
        try
        {
            List activeProbes = ProxyMBeanInvoker.INSTANCE.getActiveProbes();
            for(int i = 0; i < activeProbes.size(); i++)
            {
                vector.add(new MyProbe(this, (Probe)activeProbes.get(i)));
                if (!flagCopy)
                    return vector;
            }

        }
        catch(Exception e)
        {
            _logger.error("get All Active Probes Error:", e);
        }
        return vector;
    }

    private static String bundleText(String key)
    {
        // Text is read from DeleteProbeDialog's bundle, not this class's, so the keys used here
        // must exist in that bundle.
        return NbBundle.getMessage(DeleteProbeDialog.class, key);
    }
}
