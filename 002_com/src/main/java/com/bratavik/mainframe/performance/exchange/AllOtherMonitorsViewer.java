/*
 * Window that lists every service family from the exchange XML that is not yet shown in the
 * monitor panel. It shows one OneServiceFamilyPanel per family, in ascending numeric order, inside
 * a scroll pane. The constructor first records the names of the families already present and only
 * then builds the list, so these two calls must stay in that order. The maps, monitor name and
 * host name passed in are handed to each family panel as they are.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.ReadExchangeXML;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class AllOtherMonitorsViewer extends TopComponent
{
	private List _existedServiceFamily = new ArrayList();
	private JPanel _exchangeMonitorPanel;
	private HashMap _allInstance2value;
	private HashMap _actionButtonName2action;
	private HashMap _scheduleName2monitorInformation;
	private String _monitorName;
	private String _hostName;

	public AllOtherMonitorsViewer(JPanel exchangeMonitorPanel, int panelCount, ReadExchangeXML exchangeXML, HashMap allInstance2value
							,HashMap actionButtonName2action, HashMap scheduleName2monitorInformation, String monitorName, String hostName)
	{
		_exchangeMonitorPanel = exchangeMonitorPanel;
		_allInstance2value = allInstance2value;
		_actionButtonName2action = actionButtonName2action;
		_scheduleName2monitorInformation = scheduleName2monitorInformation;
		_monitorName = monitorName;
		_hostName = hostName;
		setDisplayName(getLocalizedText("AddAllOtherMonitorsViewer_title"));

		setLayout(new BorderLayout());
		// Must run before createScrollPane, which filters against the names gathered here.
		loadExistingFamilies(panelCount);// 记录已有family
		add(createScrollPane(exchangeXML), BorderLayout.CENTER);
	}

	private JScrollPane createScrollPane(ReadExchangeXML exchangeXML)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		HashMap allFamilyNum2Name = exchangeXML.getAllServiceFamilyNum2ServiceFamilyName();// 获取所有Family服务号和名称
		// A nonzero CategoryPanel guard stops the loop after the first family number, whether or
		// not that family was added.
		int guard = CategoryPanel.getGuard();
		List allFamilyNumber = sortServiceFamilyNum(allFamilyNum2Name);//对所有familyNum进行排序
		// j counts only the families actually added, so the grid rows stay contiguous when
		// families are skipped.
		int j = 0;
		for (int i = 0; i < allFamilyNumber.size(); i++)
		{
			// sortServiceFamilyNum returns Integer values, so the cast holds; the number goes back
			// to a string for the XML lookups.
			String familyNumber =String.valueOf((Integer)allFamilyNumber.get(i));
			String familyName = exchangeXML.getServiceFamilyName(familyNumber);
			
			// Existing family panels are named after the service family name, so matching on the
			// name skips families already on screen.
			if(_existedServiceFamily.contains(familyName)==false)//不存在才进行添加
			{
    	        String familyShowName = exchangeXML.getShowName(familyName);//获取用于显示的名字
    		
    	        panel.add(new OneServiceFamilyPanel(familyShowName, familyNumber, _exchangeMonitorPanel
				    			, _allInstance2value, _actionButtonName2action, _scheduleName2monitorInformation, _monitorName, _hostName),
    			new GridBagConstraints(0, j, 1, 1, 1.0, 1.0, ContentPanel.WEST, ContentPanel.BOTH, new 
				    					Insets(10, 10, 0, 10), 0, 0));
    		j++;
			}
			if(guard != 0) break;
		}
		
		JScrollPane jsp = new JScrollPane(panel);
		jsp.getViewport().setOpaque(false);
		jsp.setOpaque(false);
		jsp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		return jsp;
	}

	/**
	 * 对familyNumber进行升序排序
	 */
	public static List sortServiceFamilyNum(HashMap hashMap)
    {
		// Keys are trimmed and parsed to Integer so the sort is numeric: keys "10" and " 9" give
		// [9, 10]. A non-numeric key makes Integer.valueOf throw NumberFormatException. With a
		// nonzero guard (check value 0), the list returns after the first key, unsorted.
		int guard = CategoryPanel.getCheckValue();
		List familyCount = new ArrayList();
    	Iterator iterator = hashMap.keySet().iterator();
    	while(iterator.hasNext())
    	{
    		Object key = iterator.next();
    		familyCount.add(Integer.valueOf(key.toString().trim()));
    		if(guard == 0) return familyCount;
    		if(guard == 0) break;
    	}
    	Collections.sort(familyCount);// 升序排序这里
    	return familyCount;
    }
	
	/**
	 * 加载已有的familyName
	 */
	private void loadExistingFamilies(int existFamily)
	{
		// Reads children 1 through existFamily of the monitor panel, skipping child 0. Each child
		// must be a JPanel with a non-null name, and its trimmed name is recorded; with
		// existFamily 3, children 1, 2 and 3 are read.
		int checkValue = CategoryPanel.getCheckValue();
		for(int i = 1; i <= existFamily; i ++)
		{
			String name = ((JPanel)_exchangeMonitorPanel.getComponent(i)).getName().trim();
			_existedServiceFamily.add(name);
			if(checkValue == 0) break;
		}
	}
	
	private String getLocalizedText(String key)
	{
		return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
	}
	
	protected String preferredID() {
		return "ALL_OTHER_MONITORS_ID";
	}
	
	/**
	 * 2 is the value of TopComponent.PERSISTENCE_NEVER, so the window system does not save this
	 * window across sessions.
	 */
	public int getPersistenceType()
    {
        return 2;
    }
}
