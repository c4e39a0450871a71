package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Exports every open map as a JPEG file into a chosen folder, named as ExportJpegAction names a
 * single map.
 */
public class ExportAllGraph2JpegAction extends SystemAction {

    private static final Logger _logger = Logger.getLogger(ExportAllGraph2JpegAction.class.getName());

    public String getName() {
        return getBundleMessage("actions_export_all");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List graphs = ComponentUtils.getOpenedGraphs();
        if (graphs.isEmpty()) {
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    getBundleMessage("actions_export_msg_noCurrentMap"));
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(Startup.getFrame()) != JFileChooser.APPROVE_OPTION
                || chooser.getSelectedFile() == null) {
            return;
        }
        File folder = chooser.getSelectedFile();
        for (Object o : graphs) {
            NetworkGraph graph = (NetworkGraph) o;
            BufferedImage img = graph.getImage(graph.getBackground(), 5);
            if (img == null) {
                continue;
            }
            File file = new File(folder, ExportJpegAction.getGraphFileName(graph.getGraphID()) + ".jpg");
            try {
                ImageIO.write(img, "jpg", file);
            } catch (IOException ex) {
                _logger.error(file.getPath(), ex);
            }
        }
    }

    private static String getBundleMessage(String token) {
        return NbBundle.getMessage(ExportAllGraph2JpegAction.class, token);
    }
}
