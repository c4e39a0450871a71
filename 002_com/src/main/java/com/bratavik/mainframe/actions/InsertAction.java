/*
 * A three-option dialog asks whether to insert or remove the current graph's background. Insert
 * opens a file chooser in the background folder under GraphLoader.TOPO_IMAGE_DIR, filtered to jpg,
 * gif and png, and then sets the chosen file on the current graph and saves it. Remove sets the
 * background to null and saves. The action's enabled state comes from the edit-graph permission
 * when it is initialized.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Lets the user insert a background image into the current graph
 * or remove it from there.
 */

public final class InsertAction extends SystemAction {

    private final static Logger _logger = Logger.getLogger(InsertAction.class.getName());

    /**
     * The order of this array sets the index the dialog returns: 0 is insert, 1 is remove, 2 is
     * cancel. The bundle lookups run when the class loads.
     */
    private final static Object[] OPTIONS = {getBundleMessage("actions_insert_insert"),
            getBundleMessage("actions_insert_remove"), ICommonBundle.CANCEL};

    public InsertAction() {

    }

    /**
     * Return the name of this action. That name would be appeared in the
     * context menu.
     */
    public String getName() {
        return getBundleMessage("actions_insert");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected void initialize() {
        super.initialize();

        // Enablement is set only here, during initialization, so later changes to the edit
        // permission do not update this action.
        setEnabled(FunctionManager.getInstance().isEditGraphEnabled());
    }

    public void actionPerformed(ActionEvent e) {

        ConsoleComponent component = ConsoleComponent.getInstance();

        int result = JOptionPane.showOptionDialog(Startup.getFrame(),
                getBundleMessage("actions_insert_option_message"),
                null,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                OPTIONS,
                OPTIONS[0]);
        // Cancel returns 2 and closing the dialog returns JOptionPane.CLOSED_OPTION (-1); both
        // leave the graph unchanged.
        if (result == 0) {
            chooseBackgroundFile();
        } else if (result == 1) {
            // Removal is saved at once, and no further confirmation is asked.
            component.getCurrentGraph().setBackgroundFile(null);
            component.getCurrentGraph().saveChanged();
        }

    }

    private void chooseBackgroundFile() {
        ConsoleComponent component = ConsoleComponent.getInstance();
        // choose and new a background file
        JFileChooser chooser = new JFileChooser();
        // If this folder does not exist, JFileChooser moves up to the nearest existing parent
        // directory.
        chooser.setCurrentDirectory(new File(
                GraphLoader.TOPO_IMAGE_DIR + "/background"));

        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            // accept directories and jpg/gif/png images only
            public boolean accept(File f) {

                String name = f.getName();

                // Directories are accepted so the user can move through them. The extension test
                // is case-sensitive, so "map.JPG" is hidden.
                if (f.isDirectory()) {
                    return true;
                } else if (name.endsWith(".jpg")
                        || name.endsWith(".gif")
                        || name.endsWith(".png")) {
                    return true;
                }

                return false;
            }

            public String getDescription() {

                return "jpg/gif/png";
            }
        });

        int returnVal = chooser.showOpenDialog(Startup.getFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // A null or directory selection is skipped, and nothing changes.
            if (file != null && !file.isDirectory()) {

                // Any failure while setting or saving is logged and reported in a dialog; because
                // setBackgroundFile runs first, a failure in saveChanged comes after the new file
                // was set.
                try {
                    component.getCurrentGraph()
                            .setBackgroundFile(file);
                    component.getCurrentGraph().saveChanged();

                } catch (Exception e) {
                    _logger.error(e.getMessage(), e);
                    JOptionPane.showMessageDialog(Startup.getFrame(),
                            getBundleMessage("actions_insert_error2"));
                }
            }
        }
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(InsertAction.class,
                key);
    }
}
