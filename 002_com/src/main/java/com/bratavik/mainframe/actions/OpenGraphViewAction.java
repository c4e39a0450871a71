/*
 * Opens a graph view tab for one stored graph, reusing an already opened view with the same name
 * when there is one. A new view loads its model through GraphLoader and marks it as a custom view.
 * The view is then added to the application window as a tab with the connect icon.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

@SuppressWarnings("serial")
public class OpenGraphViewAction extends AbstractAction implements Presenter.Menu {
  private GraphID _graphID;

  public OpenGraphViewAction(String name, GraphID graphID) {
    super(name);
    _graphID = graphID;
  }

  @Override
public javax.swing.JMenuItem getMenuPresenter() {
    return new JMenuItem(this);
  }

  @Override
public void actionPerformed(ActionEvent e) {
    ViewComponent comp;
    String name = (String)getValue(Action.NAME);
    // Views are matched by this action's display name, so two actions with the same name share one
    // tab.
    comp = ComponentUtils.getOpenedViewComponent(name);
    if (comp == null) {
      // Layout is requested only when no views are open yet.
      boolean needLayout = ComponentUtils.noOpenedViews();
      NetworkGraphModel model = GraphLoader.loadModel(_graphID, needLayout);
      if (model != null) {
        model.setCustomView(true);
      }
      comp = new ViewComponent(model);
      // When the loader returns null, the view is still created without a model, and only for the
      // topology view name is the display name set explicitly.
      if ((model == null) && IGraphParameters.TOPOLOGY_VIEW.equals(name)) {
        comp.setDisplayName(IGraphParameters.TOPOLOGY_VIEW);
      }
    }
    Startup.addViewTab(comp, name, SwingUtil.getImage("actions/connect.gif"), true);
  }
}
