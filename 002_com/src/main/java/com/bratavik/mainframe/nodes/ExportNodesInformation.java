package com.bratavik.mainframe.nodes;

import au.com.bytecode.opencsv.CSVWriter;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Asks for a file and writes the nodes table into it as CSV, a row per device.
 */
public class ExportNodesInformation extends JFileChooser {

    private static final Logger _logger = Logger.getLogger(ExportNodesInformation.class.getName());

    public ExportNodesInformation() {
        setDialogTitle(NodesInformation.getBundleMessage("title_export_nodesinfo"));
        setSelectedFile(new File("nodes.csv"));
        if (showSaveDialog(Startup.getFrame()) == APPROVE_OPTION) {
            try {
                export(getSelectedFile());
            } catch (IOException e) {
                _logger.error("export nodes", e);
                JOptionPane.showMessageDialog(Startup.getFrame(), e.getMessage());
            }
        }
    }

    /**
     * Writes the columns of NodesInformation, then one row for each device of the topology.
     */
    public static void export(File file) throws IOException {
        NodesInformation info = new NodesInformation();
        Object[] columns = info.getColumn();
        String[] header = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            header[i] = columns[i].toString();
        }
        Map map = info.initNodeBeansProperties();
        List devices = GraphLoader.getInstance().getAllDevices();
        CSVWriter writer = new CSVWriter(new FileWriter(file));
        try {
            writer.writeNext(header);
            for (int i = 0; i < devices.size(); i++) {
                Map props = (Map)map.get(((NetworkNodeBean)devices.get(i)).getID());
                writer.writeNext(new String[] {
                        String.valueOf(props.get(NodesInformation.NAME)),
                        String.valueOf(props.get(NodesInformation.IP)),
                        String.valueOf(props.get(NodesInformation.DEDICATED)),
                        String.valueOf(props.get(NodesInformation.SYSDESCR)),
                        info.translateOtherPropertiesToString(props)});
            }
        } finally {
            writer.close();
        }
    }
}
