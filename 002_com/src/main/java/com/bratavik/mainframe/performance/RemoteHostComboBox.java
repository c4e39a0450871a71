/*
 * Combo box for choosing a remote host by host name, protocol and user. Each model it builds
 * starts with a blank entry, then one RemoteHostKey per host, and ends with a bundled "new remote
 * host" label, while _keyToId maps each key back to its host id. Picking the label opens
 * AlarmRemoteHostDialog to add a host, and opening the popup rebuilds the list through
 * ProxyMBeanInvoker or from the hosts passed in. _preSelected remembers the last real choice so a
 * cancelled add or a reload can restore it.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class RemoteHostComboBox extends JComboBox
{
    /**
     * Keys are looked up by value, which RemoteHostKey equality allows; hosts with the same name,
     * protocol and user share one key, and the map keeps the id of the last one.
     */
    private Map _keyToId;
    private DefaultComboBoxModel _model;
    private static final String TELNET = "TELNET";
    private static final String SSH = "SSH";
    private static final String RPC = "RPC";
    private static final int TELNET_ID = MonitorHelper.getConstantId(TELNET);
    private static final int SSH_ID = MonitorHelper.getConstantId(SSH);
    private static final int RPC_ID = MonitorHelper.getConstantId(RPC);
    /**
     * Model index of the last non-label selection; 0 is the blank entry.
     */
    private int _preSelected = 0;
    private long _probeID = 0L;
    /**
     * When null, hosts are fetched for TELNET, SSH and RPC on each load; otherwise this same list
     * is reused on every reload.
     */
    private List<RemoteHost> _remoteHosts = null;
    private static final Logger _logger = Logger.getLogger(RemoteHostComboBox.class.getName());

    public RemoteHostComboBox(long probeId)
    {
        _probeID = probeId;

        initBeforeUserData();
        initAfterUserData();
    }

    public RemoteHostComboBox(long probeId, List<RemoteHost> remoteHosts)
    {
        _probeID = probeId;
        _remoteHosts = remoteHosts;

        initBeforeUserData();
        initAfterUserData();
    }

    private void initBeforeUserData()
    {
        ArrayList au = new ArrayList();
        initNameProtocols(au);
        // Each call builds a fresh model, which is how the popup listener reloads the hosts.
        _model = new DefaultComboBoxModel(au.toArray());
        setModel(_model);
        setRenderer(new RemoteHostRenderer());
    }

    private void initNameProtocols(List list)
    {
        List<RemoteHost> hosts = new ArrayList<RemoteHost>();

        try
        {
            if (_remoteHosts == null)
            {
                hosts = ProxyMBeanInvoker.INSTANCE.getRemoteHosts(TELNET_ID, _probeID);

                hosts.addAll(ProxyMBeanInvoker.INSTANCE.getRemoteHosts(SSH_ID, _probeID));

                hosts.addAll(ProxyMBeanInvoker.INSTANCE.getRemoteHosts(RPC_ID, _probeID));
            }
            else
            {
                hosts.addAll(_remoteHosts);
            }
        }
        catch (Exception ex)
        {
            // A failed call is logged and the hosts gathered so far are shown; if the first call
            // fails, only the blank and label entries appear.
            _logger.error("get remote host Error:", ex);
        }

        int size = hosts.size();

        _keyToId = new HashMap(size);
        // The blank goes first and the label last, so real hosts sit between index 1 and size - 2.
        list.add(" ");

        RemoteHostKey key;
        RemoteHost host;

        for (int i = 0; i < size; i++)
        {
            host = hosts.get(i);
            key = new RemoteHostKey(host.getHostName(), host.getProtocol(), host.getUser());
            _keyToId.put(key, host.getHostId());
            list.add(key);
        }
        list.add(fromBundle("label_newremotehost"));
    }

    private void initAfterUserData()
    {
        addItemListener(new HostItem());
        addPopupMenuListener(new ComboBoxListener());
    }

    public String getSelectedRemoteHostID()
    {
        Object selected = _model.getSelectedItem();

        if (selected instanceof RemoteHostKey)
        {
            RemoteHostKey key = (RemoteHostKey) selected;
            // Blank and label entries are strings, so they give null; a key gives its id as text.
            return String.valueOf(_keyToId.get(key));
        }
        return null;
    }

    public void selectByRemoteHostID(String hid)
    {
        // Long.valueOf throws on null or non-numeric text. Each matching entry is selected in
        // turn, so among duplicates the last one iterated stays selected, and no match leaves the
        // selection as it was.
        Long key = Long.valueOf(hid);
        Map.Entry e = null;
        Iterator it = _keyToId.entrySet().iterator();
        while (it.hasNext())
        {
            e = (Map.Entry) it.next();
            if (e.getValue().equals(key))
            {
                setSelectedItem(e.getKey());
            }
        }
    }

    private class HostItem implements ItemListener
    {
        public void itemStateChanged(final ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // Deferred with invokeLater so getSelectedIndex reflects the finished selection
                // before it is compared.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        int index = _model.getSize() - 1;
                        int curIndex = getSelectedIndex();

                        // Any entry but the final label just updates _preSelected; e.g. with
                        // blank, two hosts and the label, index is 3 and picking index 2 stores 2.
                        if (curIndex != index)
                        {
                            _preSelected = curIndex;
                            return;
                        }
                        AlarmRemoteHostDialog dialog = new AlarmRemoteHostDialog(Startup.getFrame(),
                                true, true, _probeID);
                        if (dialog.isOK())
                        {
                            RemoteHost host = dialog.getRemoteHost();
                            RemoteHostKey key = new RemoteHostKey(host.getHostName(), host.getProtocol(), host.getUser());
                            _keyToId.put(key, host.getHostId());
                            // Inserting at the label's old index puts the new key just before the
                            // label, which moves to index + 1; the new key is then selected and
                            // remembered.
                            _model.insertElementAt(key, index);
                            setSelectedIndex(index);
                            _preSelected = index;
                        }
                        else
                            setSelectedIndex(_preSelected);
                    }
                });
            }
        }
    }

    private class RemoteHostRenderer extends JLabel implements ListCellRenderer
    {
        public RemoteHostRenderer()
        {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            String text;
            if (value instanceof RemoteHostKey)
            {
                RemoteHostKey key = (RemoteHostKey) value;
                // Keys show as "host ( user )", e.g. "db1 ( admin )"; the protocol is not shown.
                text = key.getHost() + " ( " + key.getUser() + " )";

                setText(text);
                setToolTipText(text);
            }
            else if (value != null)
            {
                setText(value.toString());
                setToolTipText(value.toString());
            }
            if (isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }
    }

    private class ComboBoxListener implements PopupMenuListener
    {
        public void popupMenuCanceled(PopupMenuEvent e)
        {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
        }

        /**
         * Reloads the host list before the popup shows; since the model is replaced, the previously
         * selected host is selected again, or the blank entry if it is gone.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            // The previous entry is read before the model is replaced and found again by equality;
            // e.g. if it sat at 2 and a host before it vanished, it is found at 1.
            Object previous = _model.getElementAt(_preSelected);
            initBeforeUserData();
            int idx = _model.getIndexOf(previous);
            // A missing entry (-1), the blank at 0 and the label at size - 1 all fall back to 0.
            _preSelected = (idx > 0 && idx < _model.getSize() - 1) ? idx : 0;
            setSelectedIndex(_preSelected);
        }
    }

    private static String fromBundle(String key)
    {
        return NbBundle.getMessage(RemoteHostComboBox.class, key);
    }
}
