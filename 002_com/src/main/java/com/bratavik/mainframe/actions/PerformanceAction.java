/*
 * Builds the Performance submenu from one of three fixed action lists, chosen by edition and role.
 * The full list is used outside the MSP edition, the master list for an MSP master, and a two-item
 * list for an MSP probe. Each entry supplies its own menu item, and separators follow the third
 * and seventh entries when the list is long enough. enabledMenuItem toggles only the full list and
 * skips the snapshot entry.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * Provides access to performance actions
 */
public class PerformanceAction extends SystemAction implements Presenter.Menu {
  private static final String NAME = ICommonBundle.PERFORMANCE;
  /**
   * _group and _masterGroup list the same eight actions, and SystemAction.get returns one shared
   * instance per class, so enabling entries through _group also affects the items shown from the
   * master list.
   */
  private static final SystemAction[] _group = new SystemAction[] {
          SystemAction.get(AddMonitorAction.class),
          SystemAction.get(ManageMonitorAction.class),
          SystemAction.get(MonitorsSnapshotAction.class),
          SystemAction.get(ExpressionAction.class), 
          SystemAction.get(HostManagerAction.class),
          SystemAction.get(TimebucketManagerAction.class),
          SystemAction.get(GroupManagerAction.class),
          SystemAction.get(ScheduledDownTimeAction.class) };
  
  private static final SystemAction[] _masterGroup = new SystemAction[] {
          SystemAction.get(AddMonitorAction.class),
          SystemAction.get(ManageMonitorAction.class),
          SystemAction.get(MonitorsSnapshotAction.class),
          SystemAction.get(ExpressionAction.class), 
          SystemAction.get(HostManagerAction.class),
          SystemAction.get(TimebucketManagerAction.class),
          SystemAction.get(GroupManagerAction.class),
          SystemAction.get(ScheduledDownTimeAction.class) };

  /**
   * The probe list has only two entries, so no separator is ever added to it.
   */
  private static final SystemAction[] _probeGroup = new SystemAction[] {
          SystemAction.get(ManageMonitorAction.class),
          SystemAction.get(MonitorsSnapshotAction.class)};

  public void enabledMenuItem(boolean isSelected) {
    int checkGuard = FindNodeAction.checkGuard();
    for (int i = 0; i < _group.length; i++) {
        // Index 2 is MonitorsSnapshotAction, which is left in its current state whatever the
        // selection.
        if (i != 2)
            _group[i].setEnabled(isSelected);
        // A zero guard value stops the loop after the first entry has been handled.
        if (checkGuard == 0)
            break;
    }
  }

  public String getName() {
    return NAME;
  }

  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @SuppressWarnings("cast")
public JMenuItem getMenuPresenter() {
    int checkGuard = FindNodeAction.checkGuard();
	JMenu menu = new JMenu(this);
    Action[] group = selectGroup();
    for (int i = 0; i < group.length; i++) {
      // Each action is cast to Presenter.Menu, so every listed action must implement that
      // interface.
      Presenter.Menu menuAction = (Presenter.Menu)group[i];
      // With a zero guard value the loop breaks before anything is added, and an empty menu is
      // returned.
      if (checkGuard == 0)
    	  break;
      menu.add(menuAction.getMenuPresenter());
      // separators after the third and seventh items
      if (i == 2 || i == 6)
        menu.add(new JSeparator());
    }
    return menu;
  }
  
  /**
   * Do nothing. Child items do all logic
   */
  public void actionPerformed(ActionEvent e) {
  }

  private Action[] selectGroup() {
    if (Startup.isMspEdition()){
      if (Startup.isMaster()){
          return _masterGroup;
      }
      else {
          return _probeGroup;
      }
    }
    else {
        return _group;
    }
  }
}
