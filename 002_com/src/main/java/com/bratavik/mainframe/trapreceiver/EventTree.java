/*
 * Shows enterprises as first-level nodes under one root, with their trap events as second-level
 * children, and lets the user add, modify and delete both kinds. The nodes are built once from the
 * list given to the constructor. That same list is kept in _enterprises and handed to the dialogs.
 * Each edit opens a dialog, then sends the whole enterprise through ClientProxy. Nodes are
 * inserted or removed only when the response value is Boolean.TRUE; otherwise the error message is
 * logged and shown. The static doAddEvent and doModifyEvent take the tree as a parameter, and
 * share updateEnterpriseNode and registerEnterprise for saving.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.looks.plastic.PlasticTreeUI;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Dialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * The event tree allows to hold the tree of enterprises and their respective
 * events. It allows the user to create new events, modify them, and delete
 * existing ones.
 * 
 */
public class EventTree extends JTree implements Serializable
{
	/**
     * Logger for this class
     */
    private static final Logger _logger = Logger.getLogger(EventTree.class.getName());

    /**
     * Level 0 of the tree, labelled from the bundle; getSelectNode never returns it, so it cannot
     * be edited or deleted.
     */
    private DefaultMutableTreeNode _root = new DefaultMutableTreeNode(NbBundle.getMessage(EventTree.class,
            "EVENT_TREE_root_node"));
    /**
     * Node inserts and removals go through this model so that the JTree is told about them; plain
     * node edits need a separate nodeStructureChanged or reload.
     */
    private DefaultTreeModel _model;
    /**
     * The caller's list object itself, not a copy; adding and deleting enterprises changes it, and
     * the dialogs receive it too.
     */
    private ArrayList<EnterpriseObject> _enterprises;
    /**
     * Name of the fallback enterprise that doAddEvent uses or creates when no enterprise node is
     * selected.
     */
    public static final String DEFAULT_ENTERPRISE_NAME = "My Events";

    /**
     * Creates the tree from the given list of enterprises.
     * 
     */
    public EventTree(ArrayList enterprises)
    {
        _enterprises = enterprises;
        // The nodes are added before the model wraps the root, so the first display already has
        // every enterprise and event.
        populateNodes(_root);
        _model = new DefaultTreeModel(_root);
        setModel(_model);
        // Single selection lets getSelectNode work from one selection path.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        setCellRenderer(new EventTreeNodeRenderer());

        // Use PlasticLookAndFeel extension (JGoodies) for tree
        setUI(new PlasticTreeUI());
    }

    /**
     * Add the nodes to the tree root node
     */
    private void populateNodes(DefaultMutableTreeNode root)
    {

        // Each list element is cast to EnterpriseObject, so any other element type throws
        // ClassCastException here.
        Iterator iter = _enterprises.iterator();

        while(iter.hasNext())
        {
            EnterpriseObject en = (EnterpriseObject) iter.next();
            DefaultMutableTreeNode enNode = new DefaultMutableTreeNode(en);
            root.add(enNode);

            // The loop reads events.length, so getEvents must not return null; an empty array
            // gives an enterprise node with no children.
            Object[] events = en.getEvents();

            for (int j = 0; j < events.length; j++)
            {
                TrapEventObject event = (TrapEventObject) events[j];
                enNode.add(new DefaultMutableTreeNode(event));
            }
        }
    }

    /**
     * This allows to delete an event which is selected on the tree or even the
     * enterprise node which is made by several evets.
     */
    public void delete()
    {
        // Null when nothing, or only the root, is selected, in which case nothing happens.
        DefaultMutableTreeNode node = getSelectNode();

        if (node != null)
        {
            Object userObject = node.getUserObject();
            if (userObject instanceof EnterpriseObject)
            {

                // YES_OPTION and OK_OPTION are both 0 in JOptionPane, so the check below accepts
                // the Yes button; No or closing the dialog returns.
                int ok = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(EventTree.class,
                        "MESSAGE_delete"), NbBundle.getMessage(EventTree.class, "TITLE_enterprise_dialog_delete"),
                        JOptionPane.YES_NO_OPTION);

                if (ok != JOptionPane.OK_OPTION)
                {
                    return;
                }

                EnterpriseObject enterprise = (EnterpriseObject) userObject;
                String enterpriseOid = enterprise.getEnterpriseOid();

                // If the proxy call throws, this preset response is the one checked below, which
                // leads to the error branch.
                RmiResponse response = RmiResponse.FALSE;
                try
                {
                    response = ClientProxy.getInstance().deleteEnterprise(enterpriseOid);
                }
                catch (Exception e)
                {
                    _logger.error("delete enterprise", e);
                }

                if (response.getValue().equals(Boolean.TRUE))
                {
                    // The node is removed through the model so the view updates, and the
                    // enterprise is then dropped from the shared list.
                    _model.removeNodeFromParent(node);
                    _enterprises.remove(enterprise);
                }
                else
                {
                    _logger.error(response.getErrorMessage());
                    JOptionPane.showMessageDialog(this, response.getErrorMessage());
                }
            }
            else if (userObject instanceof TrapEventObject)
            {
                int ok = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(EventTree.class,
                        "MESSAGE_delete"), NbBundle.getMessage(EventTree.class, "TITLE_event_dialog_delete"),
                        JOptionPane.YES_NO_OPTION);
                if (ok != JOptionPane.OK_OPTION)
                {
                    return;
                }

                // Event nodes are always level 2 (see getSelectNode), so the parent node holds the
                // owning enterprise.
                DefaultMutableTreeNode parent = ((DefaultMutableTreeNode) node.getParent());
                EnterpriseObject en = (EnterpriseObject) parent.getUserObject();
                Object[] previousEvents = en.getEvents();
                Object[] currentEvents;
                if (previousEvents.length > 0)
                {
                    // Builds an array one slot shorter that holds every event except the selected
                    // one; with events A, B, C and B selected, the result is A, C.
                    currentEvents = new Object[previousEvents.length - 1];
                    int z = 0;
                    for (int i = 0; i < previousEvents.length; i++)
                    {
                        // Matching is by reference, against the same object the tree node holds,
                        // not by equals.
                        if (previousEvents[i] == userObject)
                        {
                            continue;
                        }
                        currentEvents[z++] = previousEvents[i];
                    }
                }
                else
                {
                    currentEvents = new Object[0];
                }

                // The trimmed array goes onto the enterprise object before the save, because
                // modifyEnterprise sends the whole enterprise with its events.
                en.setEvents(currentEvents);

                RmiResponse response = RmiResponse.FALSE;
                try
                {
                    response = ClientProxy.getInstance().modifyEnterprise(en);
                }
                catch (Exception e)
                {
                    _logger.error("modify enterprise", e);
                }

                if (response.getValue().equals(Boolean.TRUE))
                {
                    // DefaultMutableTreeNode.remove sends no model event, so nodeStructureChanged
                    // is needed to refresh the parent's children.
                    parent.remove(node);
                    DefaultTreeModel model = (DefaultTreeModel) getModel();
                    model.nodeStructureChanged(parent);
                }
                else
                {
                    _logger.error(response.getErrorMessage());
                    JOptionPane.showMessageDialog(this, response.getErrorMessage());
                }
            }

        }
    }

    /**
     * This allows to modify either an event or an enterprise.
     */
    public void modify()
    {
        DefaultMutableTreeNode node = getSelectNode();

        if (node != null)
        {
            Object userObject = node.getUserObject();
            EnterpriseDialog dlg;
            EnterpriseObject enterprise = null;
            TrapEventObject event = null;

            if (userObject instanceof EnterpriseObject)
            {
                enterprise = (EnterpriseObject) node.getUserObject();
                // The tree's window is cast to Dialog, so the tree is expected to be shown inside
                // a dialog.
                dlg = new EnterpriseDialog((java.awt.Dialog)SwingUtilities.windowForComponent(EventTree.this), true,
                        enterprise, NbBundle.getMessage(EventTree.class, "TITLE_enterprise_dialog_modify"), null);
                SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dlg);
                dlg.setVisible(true);
                // When the flag is set, the enterprise returned by the dialog is saved and this
                // node's event children are rebuilt from it.
                if (dlg.isFlag())
                {
                    updateEnterpriseNode(dlg.getEnterprise(), node, _model, true);
                }
            }
            else if (userObject instanceof TrapEventObject)
            {
                event = (TrapEventObject) userObject;
                DefaultMutableTreeNode parent = ((DefaultMutableTreeNode) node.getParent());
                enterprise = (EnterpriseObject) parent.getUserObject();
                doModifyEvent(enterprise, event, this);
            }
        }
    }

    /**
     * Shows the event dialog for the given event and saves its enterprise
     * when the dialog is confirmed.
     */
    public static void doModifyEvent(EnterpriseObject enterprise, TrapEventObject event, EventTree t)
    {
        // Unlike addEvent, this dialog is owned by the main frame from Startup rather than by the
        // tree's window.
        EventDialog dlg = new EventDialog(Startup.getFrame(), true, NbBundle.getMessage(
                EnterpriseDialog.class, "TITLE_event_dialog_modify"), enterprise, event, t._enterprises);


        SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);

        if (dlg.getFlag())
        {
            // Passes no node and no model and sets updateNodes to false, so only the save and its
            // error message run; the event nodes are not rebuilt here.
            updateEnterpriseNode(enterprise, null, null, false);
        }
    }

    /**
     * Saves the enterprise through modifyEnterprise. When updateNodes is true, it then replaces
     * the children of node with one node per current event. node and model are read only in that
     * case.
     */
    private static void updateEnterpriseNode(EnterpriseObject currEn, DefaultMutableTreeNode node,
            DefaultTreeModel model, boolean updateNodes)
    {

        RmiResponse response = RmiResponse.FALSE;
        try
        {
            response = ClientProxy.getInstance().modifyEnterprise(currEn);
        }
        catch (Exception e)
        {
            _logger.error("modify enterprise", e);
        }
        // Any failure, including an exception from the call above, shows the server's error
        // message on the main frame and stops before the tree is touched.
        if (response.getValue().equals(Boolean.FALSE))
        {
            _logger.error("doModifyEnterprise. " + response.getErrorMessage());
            JOptionPane.showMessageDialog(Startup.getFrame(), response.getErrorMessage());
            return;
        }

        if (!updateNodes)
        {
            return;
        }

        // The old children are cleared and the model reloaded first. Each event is then appended
        // at the current child count, so the nodes keep the order of the events array.
        node.removeAllChildren();
        model.reload(node);
        final Object[] evs = currEn.getEvents();

        for (int i = 0; i < evs.length; i++)
        {
            final TrapEventObject tevMod = (TrapEventObject) evs[i];
            final DefaultMutableTreeNode evMod = new DefaultMutableTreeNode(tevMod);

            model.insertNodeInto(evMod, node, node.getChildCount());
        }

        model.nodeStructureChanged(node);
    }

    /**
     * This allows to add a new event to the selected enterprise.
     */
    public void addEvent()
    {
        // The node may be null, or an enterprise or event node; doAddEvent resolves which
        // enterprise the event belongs to.
        DefaultMutableTreeNode node = getSelectNode();
        doAddEvent(node, this, null, null);
    }

    /**
     * Shows the dialog for a new event and adds the event to the enterprise
     * of the given node, or to the default enterprise.
     */
    public static void doAddEvent(DefaultMutableTreeNode node, EventTree t, String eventName, String eventOid)
    {
        EnterpriseObject enterprise = null;


        // A selected event node is replaced by its parent, so from here node, when set, is always
        // the enterprise node.
        if (node != null)
        {
            Object userObject = node.getUserObject();
            if (userObject instanceof EnterpriseObject)
            {
                enterprise = (EnterpriseObject) node.getUserObject();
            }
            else if (userObject instanceof TrapEventObject)
            {
                node = (DefaultMutableTreeNode) node.getParent();
                enterprise = (EnterpriseObject) node.getUserObject();
            }
        }

        boolean createDefaultEnterprise = false;


        // With nothing usable selected, the first enterprise in the list whose name equals the
        // default name is used.
        if (enterprise == null)
        {
            // find default enterprise
            for(Iterator iter = t._enterprises.iterator();iter.hasNext();)
            {
                EnterpriseObject enterpriseObject = (EnterpriseObject) iter.next();
                if (enterpriseObject.getEnterpriseName().equals(EventTree.DEFAULT_ENTERPRISE_NAME))
                {
                    enterprise = enterpriseObject;
                    break;
                }
            }
            // No default enterprise exists yet, so an unsaved one is made and flagged to be added
            // to the server instead of modified.
            if (enterprise == null)
            {
                createDefaultEnterprise = true;
                enterprise = new EnterpriseObject();
                enterprise.setEnterpriseName(EventTree.DEFAULT_ENTERPRISE_NAME);
            }
        }

        EventDialog dlg = new EventDialog((Dialog)SwingUtilities.windowForComponent(t), true, NbBundle
                .getMessage(EnterpriseDialog.class, "TITLE_event_dialog_new"), enterprise, null, t._enterprises);
        // The optional name and OID pre-fill the dialog; both are null when called from addEvent.
        if (eventName != null)
        {
            dlg.setEventName(eventName);
        }
        if (eventOid != null)
        {
            dlg.setEventOid(eventOid);
        }

        SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);

        if (dlg.getFlag())
        {
            TrapEventObject event = dlg.getEvent();
            // A new enterprise object is built from the resolved enterprise's OID and events, the
            // folder name chosen in the dialog, and the new event.
            EnterpriseObject newEnterpriseObj = new EnterpriseObject();
            newEnterpriseObj.setEnterpriseOid(enterprise.getEnterpriseOid());
            newEnterpriseObj.setEnterpriseName(dlg.getFolderName());
            newEnterpriseObj.setEvents(enterprise.getEvents());
            newEnterpriseObj.addEvent(event);
            event.setEnterpriseOid(newEnterpriseObj.getEnterpriseOid());
            if (node != null)
            {
                // The node now holds the rebuilt enterprise, so it shows the folder name from the
                // dialog.
                node.setUserObject(newEnterpriseObj);
            }

            // register the new default enterprise
            if (createDefaultEnterprise)
            {
                // The new default enterprise gets an OID made from the current time in
                // milliseconds as a decimal string.
                newEnterpriseObj.setEnterpriseOid(String.valueOf(System.currentTimeMillis()));
                // The new enterprise goes into the list and a node for it is added to the tree.
                registerEnterprise(newEnterpriseObj, t, t._enterprises);
                // Returning here skips the modify path below, because registerEnterprise has
                // already saved it and added its node.
                return;
            }
            
            // A null node means the default enterprise came from the list. Its node is found by
            // the dialog's folder name, and the event goes onto that node's own enterprise object.
            if (node == null)
            {
                node = findEnterpriseNode(newEnterpriseObj.getEnterpriseName(), t._root);
                newEnterpriseObj = (EnterpriseObject) node.getUserObject();
                newEnterpriseObj.addEvent(event);
                event.setEnterpriseOid(newEnterpriseObj.getEnterpriseOid());
                node.setUserObject(newEnterpriseObj);
            }
            
            if(node != null)
            {
                // Saves the enterprise and rebuilds the node's event children from its events
                // array.
                updateEnterpriseNode(newEnterpriseObj, node, t._model, true);
            }

        }

    }

    /**
     * This allows the user to add a new enterprise node in the tree of events.
     */
    public void add()
    {
        // A null enterprise opens the dialog for a new one; the shared list is passed in as well.
        EnterpriseDialog dlg = new EnterpriseDialog((Dialog)SwingUtilities.windowForComponent(this), true, null, NbBundle
                .getMessage(EventTree.class, "TITLE_enterprise_dialog_new"), _enterprises);
        SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dlg);
        dlg.setVisible(true);
        if (dlg.isFlag())
        {
            registerEnterprise(dlg.getEnterprise(), this, this._enterprises);
        }
    }

    /**
     * Scans only the direct children of t and returns the first enterprise node whose name equals
     * name, or null. getFirstChild throws NoSuchElementException on a childless node, so callers
     * must check the child count first.
     */
    private static DefaultMutableTreeNode findEnterpriseNode(String name, DefaultMutableTreeNode t)
    {
        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) t.getFirstChild();
        while (firstChild != null)
        {
            Object userObject = firstChild.getUserObject();

            if (userObject instanceof EnterpriseObject)
            {
                EnterpriseObject en = (EnterpriseObject) userObject;
                String enterpriseName = en.getEnterpriseName();
                if (enterpriseName.equals(name))
                {
                    return firstChild;
                }
            }
            firstChild = firstChild.getNextSibling();
        }
        return null;
    }

    /**
     * Adds the enterprise on the server and, on success, to the list and to
     * the tree, when one is given.
     */
    private static void registerEnterprise(EnterpriseObject enterprise, EventTree t,
            ArrayList<EnterpriseObject> enterprises)
    {
        RmiResponse response = RmiResponse.FALSE;
        try
        {
            if (enterprise.getEvents() != null)
            {
            }
            response = ClientProxy.getInstance().addEnterprise(enterprise);
        }
        catch (Exception e)
        {
            _logger.error("add enterprise", e);
        }

        if (response.getValue().equals(Boolean.TRUE))
        {
            DefaultMutableTreeNode enNode = null;
            // The search runs only with a tree whose root has children, because of the
            // getFirstChild rule in findEnterpriseNode.
            if(t != null && t._root.getChildCount() > 0)
                enNode = findEnterpriseNode(enterprise.getEnterpriseName(), t._root);
            
            if (enNode == null)
            {

               enNode = new DefaultMutableTreeNode(enterprise);
            }
            // One child node is added per event; the array must be non-null.
            Object[] events = enterprise.getEvents();

            for (int i = 0; i < events.length; i++)
            {
                TrapEventObject event = (TrapEventObject) events[i];
                DefaultMutableTreeNode evNode = new DefaultMutableTreeNode(event);

                enNode.add(evNode);
            }
            if (t != null)
            {
                // Inserting through the model notifies the JTree, and scrolling expands the path
                // so the new enterprise is visible.
                t._model.insertNodeInto(enNode, t._root, t._root.getChildCount());
                t.scrollPathToVisible(new TreePath(enNode.getPath()));
            }
            // The list is updated after the tree, and only on success, so a failed add leaves both
            // unchanged.
            enterprises.add(enterprise);
        }
        else
        {
            _logger.error(response.getErrorMessage());
            // With t null, showMessageDialog centres on the default frame.
            JOptionPane.showMessageDialog(t, response.getErrorMessage());
        }

    }

    /**
     * Returns the selected node in the tree.
     * 
     * @return a DefaultMutableTreeNode object.
     */
    public DefaultMutableTreeNode getSelectNode()
    {

        DefaultMutableTreeNode node = null;
        TreePath p = getSelectionPath();

        if (p != null)
        {
            node = (DefaultMutableTreeNode) p.getLastPathComponent();

            // The root is level 0, enterprises level 1 and events level 2; only the last two count
            // as a selection.
            int nodeLevel = node.getLevel();
            if ((nodeLevel == 1) || (nodeLevel == 2))
            {

                return node;
            }
            else
            {

                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
