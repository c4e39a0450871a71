/*
 * Edits an existing exchange monitor by reading and changing a Swing tree of category checkboxes.
 * It builds a map from service family to services out of schedule names, and turns stored
 * millisecond intervals into a display value with a unit. When changes are applied, it removes
 * this monitor's schedules for this host that are no longer selected, asking first if other
 * monitors depend on them. Only when every removal succeeds does it prune unchecked panels from
 * the shared _exchangeMonitorPanel. All the tree walks assume one layout: category sub-panels sit
 * at indices 1 to count-2, and each keeps its header checkbox inside its component 0.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.performance.ConfirmDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.SingletonScheduleBroker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class ViewExchangeMonitorPanel extends ExchangeMonitorPanel{
	
    /**
     * ResourceBundle lookups run once at class load, so a missing "title_removemonitor" key fails
     * class initialization with MissingResourceException.
     */
    protected static final ResourceBundle _bundle = NbBundle.getBundle(ConfirmDialog.class);
    private static final String TITLE_REMOVE_MONITOR = _bundle.getString("title_removemonitor");
    
	/**
	 * The superclass builds the checkbox tree before the header checkboxes are synced, so
	 * syncCategoryCheckboxes must run after super returns.
	 */
	public ViewExchangeMonitorPanel(String monitorName, String hostName, long interval, int buttonWidth, int buttonHeight, HashMap serviceName2ServiceFamily) {	
		super(monitorName, hostName, interval, buttonWidth, buttonHeight, serviceName2ServiceFamily);
		
		syncCategoryCheckboxes();
	}

	/**
	 * Sets each walked category's header checkbox from CategoryPanel.isAllSelected on that
	 * sub-panel, then lets CategoryPanel.isAllCategorySelected update the overall state.
	 */
	private void syncCategoryCheckboxes() {
		
		int guard = CategoryPanel.getCheckValue();
		
		// Index 0 and the last component are not category panels; with 5 components only indices
		// 1, 2 and 3 are visited.
		for(int i = 1; i <= (_exchangeMonitorPanel.getComponentCount() - 2); i++) {
			
			JPanel subPanel = (JPanel)_exchangeMonitorPanel.getComponent(i);
			
			// change the "checked" status of the category panel
			boolean allSelected = CategoryPanel.isAllSelected(subPanel);
			((JCheckBox)((JPanel)subPanel.getComponent(0)).getComponent(0)).setSelected(allSelected);

			if(guard == 0)
				return;
		}
			
		CategoryPanel.isAllCategorySelected();
	}
	
	
	// Maps each service family to its services joined by "-", taken from the sorted schedule names.
	@Override
	protected HashMap getServiceFamilyMap()	{
		
		int guard = CategoryPanel.getGuard();
		
		List scheduleList = new ArrayList();
		scheduleList.addAll(_scheduleName2monitorInformation.keySet());
		
		// Sorting puts names with the same family next to each other, which the inner scan needs
		// because it stops at the first name from another family.
		Collections.sort(scheduleList);
		
		HashMap service2family = new HashMap();
		
		int end = scheduleList.size(); 
		for(int i = 0; i < end; i++) {
			String[] destArray = ((String)scheduleList.get(i)).split("-", 4);
			String serviceFamilyTemp = destArray[1];
			String service = destArray[2];
			
			int j = i + 1;
			for(; j < end; j++) {
				String[] destArray2 = ((String)scheduleList.get(j)).split("-", 4);
				String serviceFamilyTemp2 = destArray2[1];
				String service2 = destArray2[2];
				boolean isSameFamily = serviceFamilyTemp2.equals(serviceFamilyTemp);
				
				if(guard != 0)
					break;
				
				if(!isSameFamily)
					break;
				service = service + "-" + service2;
			}
			// Setting i to j - 1 makes the outer i++ land on the first name of the next family, so
			// each run of names is merged once.
			i = j - 1;
			service2family.put(serviceFamilyTemp, service);
			
			if(guard != 0)
				break;
		}
		
		return service2family;
	}

	@Override
	protected JPanel createBottomPanel() {
		// The localized label is also the button's component name, so the button can be found by
		// name.
		String labelModify = getLocalizedText("Label_modify");
		JButton modifyButton = new JButton(labelModify);
		modifyButton.setName(labelModify);

		return createButtonPanel(modifyButton);
	}
	
	// The stored interval is in milliseconds; it is converted to the largest whole unit.
	public static void periodConvertToInterval(HashMap periodMap) {
		// The value is parsed with Integer.valueOf, so non-numeric text or text outside the int
		// range throws NumberFormatException. For example, "7200000" ms is 7200 s; it is not a
		// whole number of days (86400 s), but it is a whole number of hours, so the result is
		// interval "2" and unit hour.
		long intervalMillis = Integer.valueOf((String)periodMap.get("interval")).longValue();

		int guard = CategoryPanel.getGuard();

		long intervalSeconds = intervalMillis / 1000L;
		long intSecond = 0;
		long intMinute = 60;
		long intHour = 3600;
		long intDay = 86400;
		long interval = intervalMillis;
		String unit = DialogConstants.LABEL_SECOND;

		if (intervalSeconds > intSecond) {
			if (intervalSeconds % intDay == intSecond) {
				interval = intervalSeconds / intDay;
				unit = DialogConstants.LABEL_DAY;

				if (guard == 0) {
					periodMap.put("interval", String.valueOf(interval));
					periodMap.put("unit", unit);
					return;
				}
			}

			if (intervalSeconds % intHour == intSecond) {
				interval = intervalSeconds / intHour;
				unit = DialogConstants.LABEL_HOUR;

				if (guard == 0) {
					periodMap.put("interval", String.valueOf(interval));
					periodMap.put("unit", unit);
					return;
				}
			}
			
			if (intervalSeconds % intMinute == intSecond) {
				interval = intervalSeconds / intMinute;
				unit = DialogConstants.LABEL_MINUTE;
				
				if (guard == 0) {
					periodMap.put("interval", String.valueOf(interval));
					periodMap.put("unit", unit);
					return;
				}
			}

			// No larger unit divides evenly, so whole seconds are kept and any leftover
			// milliseconds are dropped: "90500" gives 90 seconds.
			interval = intervalSeconds;
		}

		unit = DialogConstants.LABEL_SECOND;

		periodMap.put("interval", String.valueOf(interval));
		periodMap.put("unit", unit);
	}

	@Override
	protected HashMap getAdditionalInfo(HashMap newMonitorInfoMap) {
		HashMap hashMap = new HashMap();
		List scheduleList = MonitorBroker.getScheduleNameList();
		boolean status = true;
		boolean removeDeselected = true;
		
		int guard = CategoryPanel.getGuard();
		
		for(int i = 0; i < scheduleList.size(); i++) {
			String schedule = scheduleList.get(i).toString().trim();
			// The trailing dash keeps monitor "ex" from matching schedules of another monitor such
			// as "exa".
			boolean isBelongToThisMonitor = schedule.startsWith(_monitorName + "-");
			
			if(guard != 0) {
				removeDeselected = isBelongToThisMonitor;
				break;
			}
			
			if(isBelongToThisMonitor == true) {
				boolean isStillExisted = schedule.endsWith(("-" + _hostName));
				isStillExisted = isStillExisted && !newMonitorInfoMap.containsKey(schedule);
				if(isStillExisted) {
					int scheduleId =  MonitorBroker.getScheduleId(schedule);
					boolean isRemoveSuccess = confirmAndRemoveSchedule(scheduleId);

					if(!isRemoveSuccess) {
						status = false;
						removeDeselected = false;
						hashMap.put("errorScheduleName", schedule);
						break;
					}
				}
			}
			
			if(guard != 0)
				break;
		}
		
		// Panels are pruned only when no removal failed, so a failure leaves the checkbox tree
		// unchanged.
		if(removeDeselected) {
			removeDeselectedMonitors();
		}
		
		hashMap.put("status", String.valueOf(status));
		return hashMap;
	}
	
	/**
	 * Panels are first collected and only then removed, since removing components by index during
	 * the scan would shift the later indices. A category with an unchecked header loses the whole
	 * sub-panel if none of its children are checked; otherwise only its unchecked children are
	 * removed, and its header is set to checked.
	 */
	private void removeDeselectedMonitors() {
		int guard = CategoryPanel.getCheckValue();
		List toBeRemovedParentList = new ArrayList();
		HashMap childMap = new HashMap();
		
		selectAllFirstLevelToDeleteChild:
		for(int i = 1; i <= (_exchangeMonitorPanel.getComponentCount()-2); i++) {
			JPanel subPanel = (JPanel)_exchangeMonitorPanel.getComponent(i);
			JCheckBox checkbox = (JCheckBox)((JPanel)subPanel.getComponent(0)).getComponent(0);
			boolean isAllCategorySelect = checkbox.isSelected();

			if(guard == 0)
				break selectAllFirstLevelToDeleteChild;
			
			if(!isAllCategorySelect) {
				boolean isRemoveEntirely = isEntirelyUnselected(subPanel);
			
				if(isRemoveEntirely) {
					toBeRemovedParentList.add(subPanel);
					
					if(guard == 0)
						break selectAllFirstLevelToDeleteChild;
				}
				else{
					List unCheckedList = new ArrayList();
					
					checkFinishInstance:
					for(int j = 1; j < (subPanel.getComponentCount()-1); j++) {
						JPanel childPanel = (JPanel)subPanel.getComponent(j);

						JCheckBox childCheckBox = null;

						childCheckBox = (JCheckBox)childPanel.getComponent(0);
						boolean isChildCheckboxSelect = childCheckBox.isSelected();

						if(guard == 0)
							break selectAllFirstLevelToDeleteChild;

						if(!isChildCheckboxSelect)
							unCheckedList.add(childPanel);

						if(guard == 0)
							break checkFinishInstance;
					}
					// The list can be empty when every child is checked but the header is not;
					// then the second phase only sets the header checkbox.
					childMap.put(subPanel, unCheckedList);
				}
			}
			
			if(guard == 0)
				break selectAllFirstLevelToDeleteChild;
		}
		
		selectAllFirstLevelToDeleteParent:
		for(int i = 0; i < toBeRemovedParentList.size(); i++) {
			JPanel deletedPanel = (JPanel)toBeRemovedParentList.get(i);
			_exchangeMonitorPanel.remove(deletedPanel);
			
			if(guard == 0)
				break selectAllFirstLevelToDeleteParent;
		}
		
		selectAllSecondLevelToDeleteChild:
		for(JPanel parentPanel : (Set<JPanel>)childMap.keySet()) {
			List unCheckedList = (List)childMap.get(parentPanel);
			
			selectUnCheckedSecondLevel:
			for(int j = 0; j < unCheckedList.size(); j++) {
				JPanel childPanel = (JPanel)unCheckedList.get(j);
				parentPanel.remove(childPanel);
				
				if(guard == 0)
					break selectUnCheckedSecondLevel;
			}
			
			((JCheckBox)((JPanel)parentPanel.getComponent(0)).getComponent(0)).setSelected(true);
			
			if(guard == 0)
				break selectAllSecondLevelToDeleteChild;
		}
		
		((JCheckBox)((JPanel)_exchangeMonitorPanel.getComponent(_exchangeMonitorPanel.getComponentCount() - 1)).getComponent(0)).setSelected(true);	
		// Components were added or removed, so updateUI is called on the viewer's scroll pane to
		// redraw the tree.
		MonitorExchangeViewer._mainScrollPane.updateUI();
	}
	
	/**
	 * the child in one panel are all unselected.
	 */
	private boolean isEntirelyUnselected(JPanel panel) {
		int guard = CategoryPanel.getCheckValue();
		
		// A panel with two or fewer components has no children, so the loop is skipped and the
		// method returns true.
		for(int i = 1; i < (panel.getComponentCount()-1); i++) {
			JCheckBox childCheckBox = (JCheckBox)((JPanel)panel.getComponent(i)).getComponent(0);
			boolean isChecked = childCheckBox.isSelected();
			
			if(guard == 0)
				return isChecked;
			
			if(isChecked)
				return false;
			
			if(guard == 0)
				break;
		}
		
		return true;
	}
	
	// Removes the schedule, asking first how to handle monitors that depend on it.
	private boolean confirmAndRemoveSchedule(int scheduleId) {
		
		int guard = CategoryPanel.getGuard();
		
		List inversedList = MonitorBroker.getInverseDependencies(scheduleId);
		if(inversedList.size() == 0) {
			boolean removeSucess = SingletonScheduleBroker.removeSchedule(scheduleId);
			return removeSucess;
		}
		
		JDialog toJDialog = new JDialog();;
		int returnVal = -1;
		int REMOVEDEPENDENCIES = 1;
		int QUITDEPENDENECIES = 2;
		
		returnVal = JOptionPane.showOptionDialog(toJDialog,
				DialogConstants.MESSAGE_REMOVE_SCHEDULE_DEP,
				TITLE_REMOVE_MONITOR,
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION,
				DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION[2]);
		
		if(returnVal == QUITDEPENDENECIES || returnVal == -1) {
			return false;
		}

		// The schedule is removed before its dependents are handled, so if that removal fails the
		// dependent monitors are left as they were.
		boolean removeSuccess = SingletonScheduleBroker.removeSchedule(scheduleId);
		if(!removeSuccess)
			return false;
			
		if(returnVal == REMOVEDEPENDENCIES) {
			SingletonScheduleBroker.removeMonitors(inversedList);
			
			if(guard == 0)
				return true;
		}
		
		// For option index 0 the dependent monitors are kept and resetDependency is called on the
		// removed schedule id.
		SingletonScheduleBroker.resetDependency(scheduleId);
		return true;
	}
	
	@Override
	protected boolean isNewMode() {
		return true;
	}
}
