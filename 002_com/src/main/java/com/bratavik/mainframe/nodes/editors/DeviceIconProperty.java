package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.model.IconFactory;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.util.FunctionManager;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

import org.openide.nodes.PropertySupport;

/**
 * The icon of a graph node: a file name in its type's folder under the client's images/topology,
 * or the path of an image elsewhere, which is copied there and sent to the server when the graph
 * is saved.
 */
public class DeviceIconProperty extends PropertySupport.ReadWrite {

    private NetworkNode _node;

    public DeviceIconProperty(String name, NetworkNode node) {
        super(name, String.class, name, name);
        _node = node;
    }

    public Object getValue() {
        String iconName = _node.getBean().getIconName();
        return iconName == null ? "" : iconName;
    }

    public void setValue(Object value) {
        String name = value == null ? "" : value.toString().trim();
        if (name.length() == 0) {
            return;
        }
        NetworkNodeBean bean = _node.getBean();
        File file = new File(name);
        ImageIcon icon;
        if (file.isFile() && GraphLoader.isExternalIcon(file.getAbsolutePath())) {
            // read from where it is now; saveExternalIcons copies it beside the other icons
            icon = new ImageIcon(file.getAbsolutePath());
            TreeNode.getNode2IconFileMap().put(_node, file);
            bean.setIconName(GraphLoader.TOPO_IMAGE_DIR + "/" + file.getName());
        } else {
            icon = IconFactory.getIcon(bean.getLzxElementName(), name);
            bean.setIconName(name);
        }
        _node.setCurrentDefaultIcon(icon);
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        if (graph != null) {
            Map nested = new Hashtable();
            NetworkGraphConstants.setIcon(nested, icon);
            graph.getGraphLayoutCache().editCell(_node, nested);
            graph.saveChanged();
        }
    }

    public boolean canWrite() {
        return FunctionManager.getInstance().isEditGraphEnabled();
    }
}
