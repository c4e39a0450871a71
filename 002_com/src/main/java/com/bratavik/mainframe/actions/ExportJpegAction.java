/*
 * Saves the console's current network graph as a JPEG file chosen in a save dialog.
 * actionPerformed stops with a message if no graph is current. It offers a file name built by
 * getGraphFileName from the graph's ID, renders the graph over its background and writes the image
 * with ImageIO. A failed write is only logged.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ExportJpegAction extends SystemAction {

    private static final Logger _logger = Logger.getLogger(ExportJpegAction.class.getName());

    public String getName() {
        return getBundleMessage("actions_export");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/export.gif"); // NOI18N
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        final NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        if ( graph == null) {
            // show message
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    getBundleMessage("actions_export_msg_noCurrentMap"));
            return;
        }
        final JFileChooser chooser = new JFileChooser();
        FileFilter filter = new FileFilter() {
            // accept directories and files that end with jpg
            public boolean accept(File f) {
                // Directories are accepted so the user can browse into them. The suffix test is
                // case sensitive, so a file ending in ".JPG" is not listed.
                if (f.isDirectory() || f.getName().endsWith(".jpg")) //NOI18N
                    return true;
                return false;
            }

            // the description of this filter
            public String getDescription() {
                return ".jpg"; //NOI18N
            }
        };
        // set the filter and the file name (as the graph name)
        chooser.setFileFilter(filter);
        // For the master graph this proposes "master.jpg". If the user then types a name without
        // the suffix, the file is written under that exact name.
        chooser.setSelectedFile(new File(getGraphFileName(graph.getGraphID()) + ".jpg")); //NOI18N

        if ( chooser.showSaveDialog(Startup.getFrame()) == JFileChooser.APPROVE_OPTION) {
            File fileToSave = chooser.getSelectedFile();
            if ( fileToSave == null) {
                return;
            }
            BufferedImage img =
                    graph.getImage(graph.getBackground(), 5);
            // A null image is reported to the user with the empty-map message, and no file is
            // written.
            if ( img == null) {
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        getBundleMessage("actions_export_msg_empty"));
                return;
            }
            // With the cache on, ImageIO may buffer the output stream through a temporary file on
            // disk.
            ImageIO.setUseCache(true);
            try {
                ImageIO.write(img, "jpg", fileToSave); //NOI18N
            } catch (IOException e) {
                _logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Package-visible so other classes here can build the same base name. For example, the master
     * graph gives "master", a graph named "customer" gives its customer's name, and a graph named
     * "core" gives "<customerName>_core". No suffix is added here.
     */
    static String getGraphFileName(GraphID graphID) {
        String graphName = graphID.getGraphName();
        if ( IGraphParameters.MASTER_MASTER.equals(graphID)) {
            graphName = "master"; //NOI18N
        } else if ( "customer".equals(graphName)) {
            // customer map: use the customer name
            graphName = GraphLoader.getCustomerName(graphID.getCustomerID());
        } else {
            // other maps: customerName_mapName
            graphName = GraphLoader.getCustomerName(graphID.getCustomerID()) +
                    '_' + graphName;
        }
        return graphName;
    }

    private static String getBundleMessage(String token) {
        return NbBundle.getMessage(ExportJpegAction.class, token);
    }

}
