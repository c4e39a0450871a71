/*
 * Extends the default protocol dialog with a scrollable send field and a port selector whose last
 * entry lets the user type a port and pick a protocol from the tcp/udp box. initProtocol hooks a
 * listener on the port combo box built by the base class, and appendParameterCompenent lays out
 * each parameter and creates the hidden custom-port panel on the port row. initParameterData
 * restores a saved custom port, and checkParameter validates the values into _tmpParameters. A
 * first value of -1 marks a custom port, whose number and protocol index follow the list values.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PortDialog extends DefaultProtocolDialog
{
    /**
     * Index 0 is the tcp entry and 1 the udp entry; that index is what gets saved and restored.
     */
    private JComboBox _protocolBox;
    /*
     * protocol ui
     */
    private static final String PORT = "port_number";
    private static final String SEND = "send";
    /*
     * user defined port information
     */
    private JTextField _newPort;
    /*
     * active port panel ui
     */
    private JComboBox _portBox;
    /**
     * Created only when the port parameter is laid out; initParameterData and PortItem both use
     * it, so they rely on that row existing.
     */
    private JPanel _portPanel;

    public PortDialog(JDialog parent, String title, boolean modal)
    {
        super(parent, title, modal);

        _newPort = new JTextField();
        _protocolBox = new JComboBox(new String[]
        { Snippet.getBundledString("tcp"), Snippet.getBundledString("udp") });
    }

    public void initProtocol(Monitor u, int snapshotId, ServiceNameElement serviceName, String probeType)
    {
        super.initProtocol(u, snapshotId, serviceName, probeType);

        // Looks up the component the base class registered under the port key; the cast assumes a
        // combo box, and its last item stands for a custom port.
        _portBox = (JComboBox) getComponent(PORT);
        _portBox.addItemListener(new PortItem());
    }

    protected int appendParameterCompenent(DefaultFormBuilder builder, CellConstraints cc,
            QueryParameterElement qpe, int line)
    {
        String key = qpe.getName();
        String name = Snippet.getBundledString(key);

        // The send parameter gets a label and a scroll pane spanning three columns at the
        // builder's current position, with no line end appended.
        if (key.equalsIgnoreCase(SEND))
        {
            builder.append(name);
            JScrollPane scrollPane = new JScrollPane(getParameterComponent(qpe, name));
            scrollPane.setPreferredSize(DialogConstants.VIEW_LONG_SIZE);
            builder.add(scrollPane, cc.xyw(builder.getColumn(), builder.getRow(), 3));
        }
        else
        {
            builder.append(name, getParameterComponent(qpe, name));

            if (key.equalsIgnoreCase(PORT))
            {
                // The custom-port panel sits after the port selector and stays hidden until the
                // last port entry is chosen or a saved custom port is loaded.
                _portPanel = getPortPanel();
                builder.append(_portPanel);
                /*
                 * user defined active ports
                 */
                _portPanel.setVisible(false);
            }
            else
                builder.append(getLineEnd(qpe));
        }
        // Rows are added through the builder, so the line counter is passed back unchanged.
        return line;
    }

    private JPanel getPortPanel()
    {
        FormLayout fl = new FormLayout("p,5dlu,p", "p");
        DefaultFormBuilder dfb = new DefaultFormBuilder(fl);
        dfb.setBorder(null);
        CellConstraints cc = new CellConstraints();
        _newPort.setPreferredSize(DialogConstants.OPERATE_SIZE);
        dfb.add(_newPort, cc.xy(1, 1));
        dfb.add(_protocolBox, cc.xy(3, 1));
        return dfb.getPanel();
    }

    protected void initParameterData(QueryParameter qp)
    {
        super.initParameterData(qp);
        // A first value of -1 marks a saved custom port; its number and protocol index are read
        // from positions 3 and 4, and the dialog is resized to fit the now visible panel.
        if (Integer.parseInt(qp.get(0).toString()) == -1)
        {
            _newPort.setText(qp.get(3).toString());
            _protocolBox.setSelectedIndex(Integer.parseInt(qp.get(4).toString()));

            _portPanel.setVisible(true);

            setSize(getPreferredSize());
        }
    }

    protected boolean checkParameter()
    {
        // Emptied on every call; when base validation returns null the method stops with it still
        // empty.
        _tmpParameters.clear();
        List list = getValidatedParametersValues();

        if (list == null)
            return false;

        Object send = list.get(2);
        if (send != null)
        {
            String value = send.toString().toLowerCase();

            // Text starting with 0x is read as hex bytes after lowercasing: "0x1F 2a" splits into
            // "0x1f" and "2a", each two hex digits once a 0x prefix is dropped, so it passes,
            // while "0x1f 2" fails on the one-digit token.
            if (value.startsWith("0x"))
            {
                // every space separated token must be a two digit hex byte
                String[] hexes = StringUtil.tokenize(value, " ");
                int len = hexes.length;
                String sub;
                for (int i = 0; i < len; i++)
                {
                    sub = hexes[i].startsWith("0x") ? hexes[i].substring(2) : hexes[i];

                    if (sub.length() != 2)
                    {
                        JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_INVALID_HEX);
                        return false;
                    }
                    if (!StringUtil.isHex(sub))
                    {
                        JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_INVALID_HEX);
                        return false;
                    }
                }
            }
            else
            {
                String txt = send.toString();
                /*
                 * send text replace \n to \r\n.
                 */
                if ((txt.indexOf('\n') >= 0) && (txt.indexOf('\r') < 0))
                    list.set(2, StringUtil.replaceString(txt, "\n", "\r\n"));
            }
        }
        _tmpParameters.addAll(list);
        // For a custom port the typed text must pass the positive-int check, then the port and the
        // protocol box index are appended after the list values; otherwise a single blank
        // placeholder is appended.
        if (Integer.parseInt(list.get(0).toString()) == -1)
        {
            Object port = SingletonValidator.checkAllDialog(this, _bundle.getString("port"),
                    _newPort.getText(), PositiveIntValidator.CLASS);
            if (port == null)
                return false;
            else
                _tmpParameters.add(port);

            _tmpParameters.add(String.valueOf(_protocolBox.getSelectedIndex()));
        }
        else
        {
            _tmpParameters.add(" ");
        }
        return true;
    }

    private class PortItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            ItemSelectable item = e.getItemSelectable();

            // Deselection events also arrive when the choice changes, so only SELECTED events from
            // the port box are acted on.
            if ((e.getStateChange() == ItemEvent.SELECTED) && (item.equals(_portBox)))
            {
                // resize once the selection event has been handled
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The last entry means a custom port, so the panel is shown only for it;
                        // resizing to the preferred size grows or shrinks the dialog to match.
                        if (_portBox.getSelectedIndex() == (_portBox.getModel().getSize() - 1))
                            _portPanel.setVisible(true);
                        else
                            _portPanel.setVisible(false);

                        setSize(getPreferredSize());
                    }
                });
            }
        }
    }
}
