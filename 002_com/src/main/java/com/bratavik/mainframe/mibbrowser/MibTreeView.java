/*
 * Builds the MIB browser tree. It initializes the application context and loads its configuration
 * if none is set. It then adds one module node per loaded MIB parser under a root named from the
 * localized "MIB Tree" text, and lets the store wrap that root in a tree tied to the info panel.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibNodeInfoPanel;
import com.fenbetix.app.mibbrowser.TreeNodeFactory;
import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.NodeTree;

public class MibTreeView {
    
    
    public static NodeTree create(MibNodeInfoPanel infoPanel, TreeNodeFactory factory){                
        AppContext.init();
        SysRootNode rootNode = new SysRootNode(MibBrowserUtil.getString("MIB Tree")); 
        if(AppContext.getConfig()==null)
        AppContext.loadConfig();
        // One module node for each MIB the start loaded, made by the given factory.
        for (Object parser : MibLoadManager.getLoadedMibParsers()) {
            rootNode.add(factory.createTreeNode(((MibParser) parser).getMibModuleName(), ((MibParser) parser).getRoot()));
        }
        NodeTree tree = AgentPropertiesStore.createTree(infoPanel, rootNode, factory);
        
        return tree;
    }
}
