/*
 * Builds a parameter dialog whose combo box lists the remote hosts fetched for the subclass's
 * protocol and this probe, with a blank first entry and a trailing new-host label.
 * initBeforeUserData fills the combo and the key-to-id map, initParameterData selects the host
 * whose id matches a stored parameter and copies the remaining values into their components, and
 * initAfterUserData attaches the selection listener. Choosing the trailing label opens a host
 * dialog, and a created host is inserted just before that label. checkRemoteHost rebuilds
 * _tmpParameters as the selected host id followed by the validated common values.
 */
package com.bratavik.mainframe.performance;

import com.nornero.performance.DefaultProtocolDialog;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public abstract class RemoteProtocolDialog extends DefaultProtocolDialog
{

	/**
	 * Index the combo returns to when the new-host dialog is cancelled; it is updated on each
	 * ordinary selection and after a host is created.
	 */
	private int _preSelectedIndex;

	private long _probeID;

	private JComboBox _comboParaComponent;

	private DefaultComboBoxModel _comboParaModel;

	/**
	 * Maps each RemoteHostKey shown in the combo to its host id. It is empty if the host lookup
	 * failed or returned null.
	 */
	private Map _keyToId = new HashMap();

	private static final String HOST = "remote_host";
	
	private static final String LABEL_NEW_REMOTE_HOST = _bundle.getString("label_newremotehost");
	
	private static final String MESSAGE_SELECT_REMOTE_HOST = _bundle.getString("message_selectremotehost");
	
	public RemoteProtocolDialog(JDialog owner, String title, boolean modal, long probeID)
	{
		super(owner, title, modal);
		_probeID = probeID;
	}

	public long getProbeID()
	{
		return _probeID;
	}
	
	@Override
	protected void initBeforeUserData()
	{
		super.initBeforeUserData();

		// Entries end up in this order: " " at index 0, one RemoteHostKey per host, then the
		// new-host label last. checkRemoteHost rejects index 0, and the listener treats the last
		// index as "create".
		List items = new ArrayList();
		initNameProtocols(items);

		// init remote host
		_comboParaComponent = (JComboBox) getComponent(HOST);

		_comboParaModel = new DefaultComboBoxModel(items.toArray());
		_comboParaComponent.setModel(_comboParaModel);
		_comboParaComponent.setRenderer(new RemoteHostRenderer());
	}

	protected abstract int getRemoteProtocol();

	private void initNameProtocols(List items)
	{
		List remoteHosts = null;
		try
		{
			remoteHosts = ProxyMBeanInvoker.INSTANCE.getRemoteHosts(getRemoteProtocol(), getProbeID());
		}
		catch (Exception e)
		{
			_logger.error("RemoteProtocolDialog get remote hosts", e);
		}
		// On a failed or null lookup, _keyToId keeps its empty initial map and the list holds only
		// the label, so the label is both index 0 and the last entry. With two hosts the list is
		// [" ", keyA, keyB, label], and the label sits at index 3.
		if (remoteHosts != null)
		{
			int length = remoteHosts.size();
			_keyToId = new HashMap(length);
			RemoteHostKey hostKey;
			RemoteHost remoteHost;
			
			items.add(" ");
			for (int i = 0; i < length; i++)
			{
				remoteHost = (RemoteHost) remoteHosts.get(i);
				// Every key carries this dialog's protocol, so keys match the ones the listener
				// builds for new hosts of the same protocol.
				hostKey = new RemoteHostKey(remoteHost.getHostName(), getRemoteProtocol(), remoteHost.getUser());
				_keyToId.put(hostKey, remoteHost.getHostId());
				items.add(hostKey);
			}
		}
		items.add(LABEL_NEW_REMOTE_HOST);
	}

	
	@Override
	protected void initAfterUserData()
	{
		super.initAfterUserData();
		
		_comboParaComponent.addItemListener(new HostItem());
	}


	@Override
	protected void initParameterData(QueryParameter parameter)
	{
		// Element 0 is the host component, and position 0 of the parameter is the host id, so the
		// loop starts at 1. It stops at the shorter of the two lists: for 4 elements and a
		// parameter of size 3, only elements 1 and 2 are filled.
		Object[] values = getParameterValue().toArray();
		_comboParaComponent.setSelectedItem(getSelectedHost(PerformanceUIUtil.getHostId(parameter)));
		_preSelectedIndex = _comboParaComponent.getSelectedIndex();
		
		int length = values.length;
		int size = parameter.size();
		int l = length <= size ? length : size;
		ComponentElement element;
		JComponent component;
		String input;
		for (int i = 1; i < l; i++)
		{
			element = (ComponentElement) values[i];
			if (isIgnoredInitPara(element))
				continue;
			component = element.getComponent();
			input = parameter.get(i).toString();
			getComponentProvider().setInput(component, element.getName(), input);
		}
	}

	/**
	 * Hook for subclasses to skip components during initParameterData; by default no element is
	 * skipped.
	 */
	protected boolean isIgnoredInitPara(ComponentElement element)
	{
		return false;
	}
	
	/**
	 * Linear search over the map for the first key whose id equals hostId, in HashMap iteration
	 * order. It returns null when no host matches.
	 */
	private RemoteHostKey getSelectedHost(Object hostId)
	{
		Set entries = _keyToId.entrySet();
		Iterator it = entries.iterator();
		Entry entry;
		while (it.hasNext())
		{
			entry = (Entry) it.next();
			if (entry.getValue().equals(hostId))
				return (RemoteHostKey) entry.getKey();
		}
		return null;
	}
	
	@Override
	protected boolean checkParameter()
	{
		return checkRemoteHost();
	}
	
	protected boolean checkRemoteHost()
	{
		// Cleared first so that a rejected check leaves no stale values behind.
		_tmpParameters.clear();
		
		// check hostName
		int selectedIndex = _comboParaComponent.getSelectedIndex();
		// -1 means nothing is selected and 0 is the blank entry, or the label when no hosts were
		// loaded.
		if (selectedIndex <= 0)
		{
			JOptionPane.showMessageDialog(this, MESSAGE_SELECT_REMOTE_HOST);
			return false;
		}
		
		// A null result means validation failed; the host id occupies position 0 of the assembled
		// list, hence the 1.
		List commonPara = getValidatedParametersValues(1);
		if (commonPara == null)
			return false;
		
		Object hostId = _keyToId.get(_comboParaComponent.getSelectedItem());
		
		_tmpParameters.add(hostId);
		_tmpParameters.addAll(commonPara);

		return true;
	}
	


	/**
	 * Shows a RemoteHostKey as "host ( user )", for example "db1 ( admin )", and any other value
	 * through toString. It is opaque so that the selection background colors are painted.
	 */
	private class RemoteHostRenderer extends JLabel implements ListCellRenderer
	{

		public RemoteHostRenderer()
		{
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, 
                                                  			int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof RemoteHostKey)
			{
				RemoteHostKey key = (RemoteHostKey) value;
				setText(key.getHost() + " ( " + key.getUser() + " )");
			}
			else if (value != null)
			{
				setText(value.toString());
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

	
	private class HostItem implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			ItemSelectable selectable = e.getItemSelectable();
			// Only SELECTED events are handled, because a change of selection also fires a
			// DESELECTED event for the previous item.
			if (e.getStateChange() == ItemEvent.SELECTED && selectable.equals(_comboParaComponent))
			{
				// Deferred so the combo finishes its own selection change before the index is read
				// and a modal dialog may open or the selection is reset.
				SwingUtilities.invokeLater(new Runnable()
				{

					public void run()
					{
						// create host
						int hostIndex = _comboParaModel.getSize() - 1;
						int selectedIndex = _comboParaComponent.getSelectedIndex();
						if (selectedIndex != hostIndex)
						{
							_preSelectedIndex = selectedIndex;
							return;
						}
						FlagedRemoteHost flagedRemoteHost = TargetFactory.getFlagedRemoteHost();
						flagedRemoteHost.setProtocol(getRemoteProtocol());
						HostDialog dialog = DialogProvider.createHostDialog(RemoteProtocolDialog.this,
								DialogConstants.BUTTON_NEW, _keyToId.keySet(), true, flagedRemoteHost,
								getProbeID());
						if (dialog.isPut())
						{
							RemoteHost remoteHost = dialog.getRemoteHost();
							RemoteHostKey key = new RemoteHostKey(remoteHost.getHostName(), remoteHost.getProtocol(), remoteHost.getUser());
							_keyToId.put(key, remoteHost.getHostId());
							_comboParaModel.insertElementAt(key, hostIndex);
							// This fires another SELECTED event. Its runnable sees an index that
							// is not the new last index and only records it.
							_comboParaComponent.setSelectedIndex(hostIndex);
							_preSelectedIndex = hostIndex;
						}
						else
							_comboParaComponent.setSelectedIndex(_preSelectedIndex);
					}
				});
			}
		}
	}
	
	protected JComboBox getComboParaComponent()
	{
		return _comboParaComponent;
	}
	
	/**
	 * Returns null when the selected item is not a mapped key, such as the blank entry, the label
	 * or no selection.
	 */
	protected Long getRemoteHostId()
	{
		Object hostKey = _comboParaComponent.getSelectedItem();
		return (Long) _keyToId.get(hostKey);
	}
}
