/*
 * Replaces the graph shown in the current view component with the parent of the graph it is
 * showing. Nothing happens when the shown model is not a NetworkGraphModel.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.ViewComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jgraph.graph.GraphModel;
import org.openide.util.NbBundle;

public class ParentGraphAction extends AbstractAction {
  public ParentGraphAction() {
    super(bundleMessage("actions_to_parent_graph"));
  }

  @Override
public void actionPerformed(ActionEvent e) {
    ViewComponent comp = ConsoleComponent.getInstance().getCurrentComponent();
    GraphModel model = comp.getGraph().getModel();
    if (model instanceof NetworkGraphModel) {
      // The same view component loads the parent, so no new tab is created here.
      comp.loadGraph(((NetworkGraphModel) model).getParentGraph(), false);
    }
  }

  private static String bundleMessage(String key) {
    return NbBundle.getMessage(ParentGraphAction.class, key);
  }

}
