package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.al;
import com.fenbetix.app.mibbrowser.b3;
import com.fenbetix.app.mibbrowser.bO;
import com.fenbetix.app.mibbrowser.ca;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.NodeTree;

public class MibTreeView {
    
    
    /**
     * Builds the MIB tree with the given info panel and node factory.
     */
    public static NodeTree create(b3 infoPanel, bO factory){                
        al.init();
        SysRootNode rootNode = new SysRootNode(MibBrowserUtil.getString("MIB Tree")); 
        // Configuration is loaded only if none is present yet, so repeated calls keep the existing
        // one.
        if(al.getConfig()==null)
        al.loadConfig();
        NodeTree tree = ca.create(infoPanel,rootNode,factory);
        
        return tree;
    }
 
}
