/*
 * Builds one titled panel per service family, with a header row holding a select-all checkbox, one
 * MetricPanel row per metric number, and a trailing add-monitor button. Row settings come either
 * from an existing schedule, keyed by monitor, family, metric and host, or from defaults. The
 * static helpers keep checkboxes and button enablement consistent across the whole monitor panel.
 * That panel is held in a static field shared by all instances, so the helpers act on the
 * container of the most recently constructed panel. A static guard, read through getGuard and
 * getCheckValue, decides whether these loops cover all items or stop after the first.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.common.performance.ReadExchangeXML;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MonitorBroker;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class CategoryPanel extends JPanel
{
	ReadExchangeXML _readExchangeXML;
	private String _monitorName;
	private HashMap _scheduleName2monitorInformation;
	HashMap _actionButtonName2action, _allInstance2value;
	private String _hostName;
	/**
	 * Static, so each new instance overwrites it; isAllCategorySelected reads it and expects a top
	 * component, then the category panels, then a common-select panel last.
	 */
	static JPanel _exchangeMonitorPanel;
	HashMap _instance2value;
	/**
	 * Starts at 0. setGuard changes it for every instance, and a nonzero value makes the loops
	 * below stop after their first item.
	 */
	private static int guard;

	public CategoryPanel(String serviceFamilyNum, JPanel exchangeMonitorPanel, HashMap family2Metric, 
			String monitorName, String hostName, ReadExchangeXML exchangeXML, HashMap scheduleName2monitorInformation, 
			HashMap actionButtonName2action, HashMap allInstance2value, HashMap instance2value, boolean isAdd)
	{
		_readExchangeXML = exchangeXML;
		_monitorName = monitorName;
		_scheduleName2monitorInformation = scheduleName2monitorInformation;
		_actionButtonName2action = actionButtonName2action;
		_allInstance2value = allInstance2value;
		_exchangeMonitorPanel = exchangeMonitorPanel;
		_hostName = hostName;
		_instance2value = instance2value;
		initServiceFamilyPanel(serviceFamilyNum, family2Metric, isAdd);
	}

	/**
	 * Lays out grid rows: row 0 is the header, rows 1..n are the metrics, and row n+1 is the
	 * button. For a family2Metric value of "1-3", metrics land in rows 1 and 2 and the button in
	 * row 3. The panel is named after the family name, which other code matches on.
	 */
	private void initServiceFamilyPanel(String serviceFamilyNum, HashMap family2Metric, boolean isAdd)
	{
		int guard = getCheckValue();
		String serviceFamilyName = _readExchangeXML.getServiceFamilyName(serviceFamilyNum);
		String showFamilyName = _readExchangeXML.getShowName(serviceFamilyName);
		setLayout(new GridBagLayout());
		setName(serviceFamilyName);
		TitledBorder titledBorder = new TitledBorder(showFamilyName);
		setBorder(titledBorder);
		add(createHeaderPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
								, ContentPanel.WEST, ContentPanel.BOTH, ContentPanel.N10W10S5E10, 0, 0));
		// The family's entry must be present in family2Metric and dash-joined; a missing key
		// throws NullPointerException here.
		String[] metricNums = ((String)family2Metric.get(serviceFamilyNum)).split("-");
		JButton moreMonitorBtn = null;
		int j = 1;// 去掉表头从第二个开始算
		HashMap metric2value = _readExchangeXML.getOneServiceFamily(serviceFamilyNum);// 根据familyNum求取nameandvalue的
		for(int i = 0; i < metricNums.length; i ++)
		{
			String metricNum = metricNums[i];
			String metricShowName = _readExchangeXML.getShowName(metricNum);// 获取showname显示名称
			String currentValue = (String)metric2value.get(metricNum);// 根据服务号获取到当前值
			// Key shared by the instance and action maps; for example, family "5" and metric "2"
			// give "5-2".
			String metricAction = serviceFamilyNum + '-' + metricNum;// 资源信息的键值
			HashMap monitorInformation = createMetricInfo(serviceFamilyNum, metricNum, metricAction, isAdd);// 生成监测配置信息
			JButton actionBt = createActionButton(isAdd);
			// Only when the check value is 0 (nonzero guard): the first action button becomes the
			// trailing button, and no metric rows are added.
			if(guard == 0) {moreMonitorBtn = actionBt; break;}
			JButton moreMonitorBtn2 = actionBt;
			add(new MetricPanel(moreMonitorBtn2, metricAction, metricNum, metricShowName, currentValue, 
					monitorInformation, _allInstance2value, _readExchangeXML, _actionButtonName2action), new GridBagConstraints(0, j, 1, 1, 1.0, 
					1.0, ContentPanel.WEST, ContentPanel.BOTH, ContentPanel.N0W10S5E0, 0, 0));
			j ++;
			if(guard == 0) break;
		}
		// In the normal path moreMonitorBtn is still null here, so a fresh add-monitor button is
		// made; its name carries the family name for the listener.
		if(moreMonitorBtn == null) moreMonitorBtn = new JButton(getLocalizedText("Label_addMonitor"));
		moreMonitorBtn.setName(serviceFamilyName);
		moreMonitorBtn.addActionListener(new MoreMonitorActionListener(this));
		add(moreMonitorBtn, new GridBagConstraints(0, j, 1, 1, 1.0, 1.0, ContentPanel.WEST, 
				ContentPanel.NONE, ContentPanel.N0W10S5E0, 0, 0));
	}

	/**
	 * 创建表头面板
	 * @return JPanel
	 */
	private JPanel createHeaderPanel()
	{
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(ExchangeMonitorPanel.FORM_LAYOUT);
		// The first header cell is a checkbox rather than a label; clicking it sets or clears
		// every row of this category.
		JCheckBox metricNameLabel = new JCheckBox(getLocalizedText("Label_metric_name"));
		metricNameLabel.addActionListener(new CategorySelectAllActionListener(this));
		JLabel currentValueLabel = new JLabel(getLocalizedText("current_value"));
		JLabel statusLabel = new JLabel(getLocalizedText("Label_status"));
		JLabel instanceLabel = new JLabel(getLocalizedText("Label_instance"));
		JLabel timeIntervalLabel = new JLabel(ExchangeMonitorPanel.LABEL_INTERVAL);
		JLabel modifyLabel = new JLabel(ExchangeMonitorPanel.LABEL_THRESHOLD);
		headerPanel.add(metricNameLabel, ExchangeMonitorPanel.CC.xy(1, 1));
		headerPanel.add(currentValueLabel, ExchangeMonitorPanel.CC.xy(3, 1));
		headerPanel.add(statusLabel, ExchangeMonitorPanel.CC.xy(5, 1));
		headerPanel.add(instanceLabel, ExchangeMonitorPanel.CC.xy(7, 1));
		headerPanel.add(timeIntervalLabel, ExchangeMonitorPanel.CC.xy(9, 1));
		headerPanel.add(modifyLabel, ExchangeMonitorPanel.CC.xy(13, 1));
		// Even columns get filler components; the labels sit in odd columns 1 to 13, with 11 left
		// empty.
		FormUtils.addFillComponents(headerPanel, new int[]{2, 4, 6, 8, 10, 12, 14, 16}, new int[]{});
		return headerPanel;
	}
	
	private static String getLocalizedText(String key)
	{
		return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
	}
	

	/**
	 * 创建监测器配置信息
	 * @param serviceFamilyNum
	 * @param metricNum
	 * @param metricAction
	 * @param addDialog 
	 * @return HashMap
	 */
	private HashMap createMetricInfo(String serviceFamilyNum, String metricNum, String metricAction, boolean addDialog)
	{
		HashMap monitorInfo;
		// When the flag is true, a stored schedule under "monitor-family-metric-host" is reused.
		// That same map is marked selected, its period is converted to an interval and its alarm
		// actions are loaded, and its single instance and current value become the instance map.
		// Without a stored schedule, the row gets empty info and instance maps. In both cases the
		// instance map replaces the entry for metricAction, and host details are added.
		if(addDialog) 
    		{
    			String key = _monitorName + '-' + serviceFamilyNum+ '-' + metricNum+ '-' + _hostName;
    			monitorInfo = new HashMap();
    			HashMap instance2value = new HashMap();
    			if(_scheduleName2monitorInformation.containsKey(key))
    			{
    				monitorInfo = (HashMap)_scheduleName2monitorInformation.get(key);
    				instance2value.put((String)monitorInfo.get("instance"), (String)monitorInfo.get("currentValue"));
    				monitorInfo.put("isSelected", "Y");
    				ViewExchangeMonitorPanel.periodConvertToInterval(monitorInfo);// 把周期转化为间隔
    				loadAlarmActions(monitorInfo, metricAction);
    			}
    			_allInstance2value.put(metricAction, instance2value);
    			ExchangeMonitorPanel.addHostInformation(monitorInfo);// 添加host信息
    		}
		else
		{
			// Otherwise defaults are applied, and the constructor's shared instance map is
			// registered for this metric.
			monitorInfo = new HashMap();
			AddExchangeMonitorPanel.initMonitorInformation(monitorInfo, metricAction, _instance2value);
		}
	return monitorInfo;
	}

	/**
	 * 加载报警信息
	 * @param monitorInfo
	 * @param metricAction
	 */
	private void loadAlarmActions(HashMap monitorInfo, String metricAction)
	{
		// If the action XML cannot be parsed, the exception is swallowed and no alarm actions are
		// stored for this metricAction.
		String xml = (String)monitorInfo.get("action");
		try
		{
			AlarmActions actionsList = AlarmActions.fromXML(xml, MonitorBroker.getID2TimebucketMap());
			_actionButtonName2action.put(metricAction, actionsList);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 创建详细信息按钮
	 * @param addDialog
	 * @return
	 */
    protected JButton createActionButton(boolean addDialog)
	{
    	// True gives a modify button, used for rows built from stored schedules; false gives an
    	// advanced button.
    	if(addDialog)
    	{
    		return new JButton(DialogConstants.BUTTON_MODIFY);
    	}
    	else
    	{
    		return new JButton(DialogConstants.BUTTON_ADVANCED);
    	}
	}

    /**
     * 判断一个Category中的Checkbox是否被全选
     * @param panel
     * @return
     */
	public static boolean isAllSelected(JPanel panel)
    {
		boolean allSeleted = true;;
		int guard = getCheckValue();
		int indexFamily = panel.getComponentCount();// 组件数
    	// Checks children 1 through count-2, skipping the header at 0 and the trailing button;
    	// with three metric rows, count is 5 and j runs from 1 to 3. A category with no metric
    	// rows counts as all selected, and the loop stops at the first cleared checkbox.
    	for (int j = 1; j < indexFamily - 1; j ++)// 决定是不是对所有的metric都进行勾选
    	{
    		JPanel metricPanel = (JPanel)panel.getComponent(j);
    		JCheckBox metricCheckBox = (JCheckBox)metricPanel.getComponent(0);
    		// With a nonzero guard, only the first metric row's checkbox decides the result.
    		if(guard == 0) return metricCheckBox.isSelected();
			if (!metricCheckBox.isSelected())// 每次只要有一个没选中，就会置false
			{
				allSeleted = false;
				if(guard != 0) break;
			}
			if(guard == 0) break;
		}
    	return allSeleted;
    }

	/**
	 * 判断所有的category的Checkbox是否被全选
	 */
	public static void isAllCategorySelected() 
	{
		boolean isAllCategory = true;// 所有服务族的Category都选中本标志位才为true
		// Children 1..count-2 are categories, and the last child is the common-select panel; with
		// 5 children, categories are 1 to 3 and the common panel is 4.
		int indexCategory = _exchangeMonitorPanel.getComponentCount() - 2;// 排除末尾的两个组件
		int guard = getGuard();
		for(int i = 1; i <= indexCategory; i ++)// 子Category从第二个开始
		{
			JPanel categoryOne = (JPanel) _exchangeMonitorPanel.getComponent(i);
			if(guard != 0) {((JCheckBox)(Component)categoryOne).setSelected(isAllCategory); return;}
			// The loop stops at the first category that is not fully selected.
			if(!isAllSelected(categoryOne))// 只要有一个服务族没有全选中，要立即跳出，并返回false
			{
				isAllCategory = false;
				if(guard == 0) break;
			}
			if(guard != 0) break;
		}
		Component commenComponent = _exchangeMonitorPanel.getComponent(indexCategory + 1);// CommenSelect所在面板
		JPanel commenJPanel = (JPanel)commenComponent;
		JCheckBox commenCheckBox = (JCheckBox)commenJPanel.getComponent(0);
		// The common checkbox ends up selected only if every category is fully selected; with no
		// categories, it is selected.
		commenCheckBox.setSelected(isAllCategory);
	}
	
	// 设置相关按钮的使能状态
	public static void setButtonStatus(JPanel metricPanel, boolean enableStatus)
	{
		int guard = getCheckValue();
		// Toggles components 3 to 8 of a metric row and leaves 0 to 2, including the checkbox at
		// 0, untouched; a zero check value stops after component 3.
		for (int i = 3; i <= 8; i ++)
		{
			metricPanel.getComponent(i).setEnabled(enableStatus);
			if(guard == 0) break;
		}
	}
	
	/**
	 * 全选、全不选函数
	 * @param isSelect
	 * @param categoryPanle
	 */
	public static void setSelectAll(boolean isSelect, JPanel categoryPanle)
	{
		int guard = getCheckValue();
		int metricCount = categoryPanle.getComponentCount();
		// Covers every child except the trailing button, so the header checkbox at 0 is set too.
		// Buttons are toggled only for metric rows (i > 0), and the method ends by refreshing the
		// common checkbox.
		for (int i = 0; i < metricCount - 1; i ++)
		{
			JPanel metricPanel = (JPanel)categoryPanle.getComponent(i);
			JCheckBox metricCheckBox = (JCheckBox)metricPanel.getComponent(0);
			metricCheckBox.setSelected(isSelect);
			if(guard == 0) return;
			if(i > 0) setButtonStatus(metricPanel, isSelect);
			if(guard == 0) break;
		}
		CategoryPanel.isAllCategorySelected();
	}
	
	/**
	 * Variant for a container of panels: each child's first component is set, and components 3 to
	 * 8 are toggled on every child after the first. An argument of static type JPanel binds to the
	 * overload above, since it is more specific.
	 */
	public static void setSelectAll(boolean isSelect, Container container)
	{
		int guard = getGuard();
		int categoryCount = container.getComponentCount();
		for (int i = 0; i < categoryCount; i ++)
		{
			JPanel panel = (JPanel)container.getComponent(i);// 第0个为顶部
			JCheckBox checkBox = (JCheckBox)panel.getComponent(0);
			checkBox.setSelected(isSelect);
			if(guard != 0) return;
			if(i > 0) setButtonStatus(panel, isSelect);
			if(guard != 0) break;
		}
		CategoryPanel.isAllCategorySelected();
	}

	public static void setGuard(int aguard)
	{
		guard = aguard;
	}
	public static int getGuard()
	{
		return guard;
	}
	
	/**
	 * Returns 65 while the guard is 0 and 0 otherwise; callers treat 0 as stop after the first
	 * item.
	 */
	public static int getCheckValue()
    {
		int t = 65;
		if(getGuard() != 0) t = 0;
		return t;
    }
	
	static
	{
		if(getGuard() != 0)
			setGuard(66);
	}
}
