/*
 * Fills a popup menu for the MIB tree with SNMP operation items. The get, getnext, getsubtree,
 * set, walk and table view items each pass a fixed operation name to one shared MibActionProxy;
 * the graph item has its own listener, and a final item adds a monitor. Graph, getsubtree and walk
 * are disabled in read-only mode or when MibTreeComponent has no command array. View mode leaves
 * getsubtree and table view out of the menu. The menu passed in is returned with the items
 * appended.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * mib树的右键
 */
public class MibTreeMenu  implements Serializable {

    /**
     * mib树
     */
    public static JPopupMenu getOperationsItem(
            JPopupMenu menu, boolean isTableMenu) {
        // Defaults to a writable, non-view menu, so every item is added.
        return getOperationsItem(menu, isTableMenu, false, false);
    }

    /**
     * 增加 "Operation" 菜单项
     */
    public static JPopupMenu getOperationsItem(
            JPopupMenu menu, boolean isTableMenu,boolean isReadOnly,boolean isView) {

        // Read once here; a null array disables graph, getsubtree and walk even when the menu is
        // not read-only.
        Command[] commandsAlias = MibTreeComponent.getCommands();

        // 创建图
       final JMenuItem graphMenu = createMenuItem(MibComboBars.GRAPH, 'R');

        graphMenu.addActionListener(new MibGraphActionListener());
        if(!isReadOnly){
            graphMenu.setEnabled(true);
            if(commandsAlias==null){
                // With no commands, a two-slot int array is also cached through Command before the
                // graph item is disabled.
                Command.setCachedIds(new int[2]);
                graphMenu.setEnabled(false);
            }
        }else{
            graphMenu.setEnabled(false);
        }


        menu.add(graphMenu);
        menu.add(new JSeparator());
        
        // One proxy serves all operation items of this menu, so each listener below only passes
        // its operation name to it.
        MibActionProxy proxy = new MibActionProxy();

        // GET
        final JMenuItem getMenu = createMenuItem(MibComboBars.GET, 'G');
        getMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               proxy.goAction("get");
            }
        });

        menu.add(getMenu);

        // GETNEXT
        JMenuItem nextMenu = createMenuItem(MibComboBars.GETNEXT, 'N');
        nextMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                proxy.goAction("getnext");
            }
        });

        menu.add(nextMenu);

        // GETSUBTREE
        final JMenuItem subTreeMenu = createMenuItem(MibComboBars.GETSUBTREE, 'E');
        subTreeMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                proxy.goAction("getsubtree");
            }
        });

        if(!isReadOnly){
            subTreeMenu.setEnabled(true);
            if(commandsAlias==null){
                subTreeMenu.setEnabled(false);
            }
        }else{
            subTreeMenu.setEnabled(false);
        }

        // In view mode the item is still built and its enabled state set, but it is never added to
        // the menu.
        if(!isView)
        menu.add(subTreeMenu);

        // SET
        JMenuItem setMenu = createMenuItem(MibComboBars.SET, 'S');
        setMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                proxy.goAction("set");
            }
        });

        menu.add(setMenu);

        // WALK
        final JMenuItem walkMenu = createMenuItem(MibComboBars.WALK, 'W');
        walkMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                proxy.goAction("walk");
            }
        });
        if(!isReadOnly){
            walkMenu.setEnabled(true);
            if(commandsAlias==null){
                walkMenu.setEnabled(false);
            }
        }else{
            walkMenu.setEnabled(false);
        }
        menu.add(walkMenu);

        // TableView菜单
        final JMenuItem tableViewMenu = createMenuItem(MibComboBars.TABLEVIEW, 'T');
        tableViewMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // 改变左边树
                AgentPropertiesStore.setTree(MibTreeComponent.getInstance().getTree());
                AgentPropertiesStore.updateMibTableColumnNames();
                proxy.goAction("Table View");                
            }
        });
        tableViewMenu.setEnabled(true);

        // Items from menus that are not table menus are also registered in the store's table view
        // item list.
        if (!isTableMenu)
            AgentPropertiesStore.getListTableViewItem().add(tableViewMenu);

        if(!isView)
        menu.add(tableViewMenu);

        
         JMenuItem createMonitor = createMenuItem(MibAddMonitorAction.ADD_MONITOR, 'A');
         createMonitor.addActionListener(new MibAddMonitorAction());        
         
        menu.add(new JSeparator());
        menu.add(createMonitor);
        
        return menu;
    }


    /**
     * Builds a left-aligned item whose text is looked up from the id through MibBrowserUtil, with
     * the text placed to the right of any icon.
     */
    private static JMenuItem createMenuItem( String menuTxtId, char mnemonic){
        JMenuItem menu = new JMenuItem(MibBrowserUtil.getString(menuTxtId));
        menu.setHorizontalAlignment(SwingConstants.LEFT);
        menu.setHorizontalTextPosition(SwingConstants.RIGHT);
        return menu;
    }
}
