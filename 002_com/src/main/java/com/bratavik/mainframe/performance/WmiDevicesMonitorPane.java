/*
 * Base pane that turns a raw query result into monitor checkboxes: the constructor asks the
 * subclass's analyseResult for a key-to-description map and hands it to createComponent. When
 * checkboxes go in the main pane, initDevicesPane sorts the keys ignoring case and lays out one
 * pre-selected checkbox per key, one per row; otherwise it defers to DevicesMonitorPane.
 * getAllSelectedCheckBoxKey2DescrMap walks the component tree recursively to collect the key and
 * description of every ticked MonitorCheckBox.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.CommonUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

abstract public class WmiDevicesMonitorPane extends DevicesMonitorPane
{
	public WmiDevicesMonitorPane(String result)
	{
		this(result, true);
	}

	public WmiDevicesMonitorPane(String result, boolean useCheckboxInMainPane)
	{
		_useCheckboxInMainPane = useCheckboxInMainPane;
		//initialize monitor items
		Map map = analyseResult(result);
		createComponent(map);
	}

	abstract public Map analyseResult(String result);

	protected JPanel initDevicesPane(Map map)
	{
		if(_useCheckboxInMainPane)
		{
			List devicesKeys = new ArrayList(map.keySet());
			int len = devicesKeys.size();

			CommonUtil.sortIgnoreCase(devicesKeys);
			FormLayout fl = getFormLayout(len);

			JPanel jpanel = new JPanel(fl);
			String key, descr;
			CellConstraints cc = new CellConstraints();
			MonitorCheckBox cb;
			int row = 0;

			for (int i = 0; i < len; i++)
			{
				key = (String)devicesKeys.get(i);
				descr = (String) map.get(key);

				cb = new MonitorCheckBox(key, descr);
				cb.setText(key);
				cb.setSelected(true);
				cb.setToolTipText(descr);
				// Pre-incrementing puts the first checkbox in row 1 and each next one a row lower,
				// spanning three columns.
				jpanel.add(cb, cc.xywh(1, ++row, 3, 1));
			}
			fillComponents(jpanel, len);
			return jpanel;
		}
		else
		{
			return super.initDevicesPane(map);
		}
	}

	//method for getting all checkboxes with key and description
	private void handleAllSelectedCheckBoxKey(JComponent parent, Map map)
	{
		Component component;

		for(int i = 0; i < parent.getComponentCount(); i++)
		{
			component = parent.getComponent(i);

			if(component instanceof JComponent)
			{
				// A MonitorCheckBox is a leaf; any other JComponent is searched recursively, so
				// boxes inside nested panels are found too.
				if(component instanceof MonitorCheckBox)
				{
					MonitorCheckBox cb = (MonitorCheckBox)component;
					if(cb.isSelected())
					{
						map.put(cb.getKey(), cb.getDescr());
					}
				}
				else
				{
					handleAllSelectedCheckBoxKey((JComponent)component, map);
				}
			}
		}
	}

	/**
	 * A fresh map each call; when two selected boxes share a key, the one met later in the tree
	 * wins.
	 */
	public Map getAllSelectedCheckBoxKey2DescrMap()
	{
		Map map = new HashMap();
		handleAllSelectedCheckBoxKey(this, map);
		return map;
	}
}
