/*
 * Extends the JGraph layout cache for the network map. The constructor builds the initial views
 * through the network view factory and stops newly inserted cells from being selected
 * automatically. setVisible sends show and hide requests through the model as one undoable edit.
 * flash and stopFlashing swap a node's icon to mark or clear an alarm. Those two methods share the
 * node's alarming flag, so each acts only when the flag is in the opposite state, and both mute
 * the model's change notifications around the edit.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.ImageColorFilter;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.NetworkNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.undo.UndoableEdit;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.ParentMap;

public class NetworkGraphLayoutCache extends GraphLayoutCache {

    // Constructors

    public NetworkGraphLayoutCache(
            GraphModel model,
            CellViewFactory viewFactory,
            CellView[] roots,
            boolean partial) {
        // The view factory must be a NetworkCellViewFactory, because its createViews result
        // supplies the initial views; any other factory type fails this cast.
        super(
                model,
                viewFactory,
                ((NetworkCellViewFactory) viewFactory).createViews(model),
                roots,
                partial);

        disableSelectAllInserted();
    }

    // Methods

    private void disableSelectAllInserted() {
        setSelectsAllInsertedCells(false);
    }

    public void setVisible(Object[] objects, boolean visibility,
            Map attrMap) {
        Object[] hide = null, show = null;
        if (visibility) {
            show = objects;
        } else {
            hide = objects;
        }

        // Edit the Model.
        GraphLayoutCacheEdit edit = new GraphLayoutCacheEdit(
                null, attrMap, show, hide);
        edit.end();
        graphModel.edit(attrMap, null, null, new UndoableEdit[]{edit});
    }

    @Override
    public synchronized void edit(Map map, ConnectionSet cs, ParentMap pm,
            UndoableEdit[] e) {
        super.edit(map, cs, pm, e);
    }

    /**
     * Dye the node's icon with the given color to mark an alarm.
     * @param node
     * @param color
     */
    public void flash(NetworkNode node, Color color) {
        // Suppress model change notifications while the icon is replaced.
        ((NetworkGraphModel) graphModel).setIgnoreChanges(true);

        // Only a visible node that is not already alarming is dyed, so repeated calls leave the
        // icon and the flag as they are; the dye is applied to the node's current default icon.
        if (node.isVisible() && !node.isAlarming()) {
            Map attr = new Hashtable();
            ImageIcon icon = node.getCurrentDefaultIcon();
            GraphConstants.setIcon(attr, ImageColorFilter.dyeImage(icon.getImage(), color));
            editCell(node, attr);
            node.setAlarming(true);
        }

        ((NetworkGraphModel) graphModel).setIgnoreChanges(false);
    }

    public void stopFlashing(NetworkNode node) {
        ((NetworkGraphModel) graphModel).setIgnoreChanges(true);

        // Restoring puts the node's current default icon back as the cell icon and clears the
        // flag, so a later flash can dye the icon again.
        if (node.isVisible() && node.isAlarming()) {
            ImageIcon orgIcon = node.getCurrentDefaultIcon();

            Map attr = new Hashtable();
            GraphConstants.setIcon(attr, orgIcon);

            editCell(node, attr);
            node.setAlarming(false);
        }

        ((NetworkGraphModel) graphModel).setIgnoreChanges(false);
    }

}
