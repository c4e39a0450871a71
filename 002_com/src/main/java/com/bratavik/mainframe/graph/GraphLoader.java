/*
 * Keeps a local cache of network graph files under a client-specific data directory and keeps it
 * in step with the server. A server load writes the customer ID list to a "customers" file and
 * downloads a newer icon jar if the server has one. It then fetches the user's views, deletes
 * local graph files the server no longer lists, and rewrites files whose timestamps differ.
 * Reading goes the other way: the customers file names each customer's "beans" file, and these are
 * combined into the topology held in a static field that graph models are read against. Saving
 * writes bean and view XML locally or sends it to the server, and can ask every client to reload.
 * Paths built from customer IDs and graph names are checked to stay inside the data directory.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.GraphModelXMLWriter;
import com.bratavik.common.graph.GraphXMLReader;
import com.bratavik.common.graph.GraphXMLWriter;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.IconJarData;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.GraphViewAction;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.login.GlobalCallbackServerProxyInvoker;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.GraphProperties;
import com.bratavik.mainframe.util.JNDIClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * This is a singleton class.
 *
 */
public class GraphLoader {

    private static final Logger _logger = Logger.getLogger(GraphLoader.class.getName());

    /**
     * Root of the cache. Master graphs are plain files directly inside it, and each customer has a
     * subdirectory holding a "beans" file and its graph files. The "customers" file also lives
     * here, and listings skip a "timestamp" file.
     */
    public static final String LOCAL_DIR = AppUtil.getClientSpecificDirectory("data");

    /**
     * Downloaded icon jar bytes are written to this path and then unzipped into IMAGE_DIR_PATH.
     */
    private static final String ICONJAR_PATH = AppUtil.getClientSpecificDirectory("images") + "topology.jar";
    
    private static final String IMAGE_DIR_PATH = AppUtil.getClientSpecificDirectory("images");
    
    /**
     * Destination for copies of external icons and backgrounds that the user picked.
     */
    public static final String TOPO_IMAGE_DIR = IMAGE_DIR_PATH + File.separator + "topology";

    /**
     * Topology shared by all static and instance methods; it stays null until a readTopology
     * result is assigned. The save methods dereference it, so it must be loaded before saving.
     */
    private static TopologyData _data = null;

    private static final GraphLoader _instance = new GraphLoader();

    private GraphLoader() {
    }

    public static GraphLoader getInstance() {
        return _instance;
    }

    /**
     * A path counts as external when the image directory string appears nowhere in it. A file
     * chosen from the user's home directory is external; one under the client images directory is
     * not. A null path throws.
     */
    public static boolean isExternalIcon(String path) {
        if (path == null) {
            throw new NullPointerException("path required");
        }
        return path.indexOf(IMAGE_DIR_PATH) == -1;
    }

    /**
     * Load data from server
     */
    public List<GraphData> loadViewFilesFromServer() {
        // Returns null, not an empty list, when the server is unreachable; updateGraphs uses null
        // to skip refreshing the UI.
        if (!JNDIClient.isServerReachable(false)) {
            return null;
        }

        List<GraphData> graphDataList = null;
        // An exception in any step skips the later steps and returns null. For example, a failed
        // icon jar save means no views are loaded.
        try {
            // write the customers file from which local beans files are loaded
            writeCustomersFile();

            // Passes the timestamp recorded at the last successful jar download.
            loadIconJar(GraphProperties.getInstance().getClientIconTimeStamp());
            graphDataList = loadViewsForUser(Startup.getCurrentUserName(), Startup.isUserAdmin());
            // Persists the timestamp updates and removals made while loading the views.
            GraphProperties.getInstance().saveGraphProperties();
        } catch (Exception e) {
            _logger.error("loadViewFilesFromServer", e);
        }

        return graphDataList;
    }

    /**
     * Write customers file
     */
    private void writeCustomersFile() throws IOException {
        // get content as string
        List<String> customerIds = TopoDiscoveryMBeanInvoker.getCustomerIDs();
        // readTopology and getTopologyGraphID parse this file back into the customer ID list.
        String content = GraphXMLWriter.asCustomersXML(customerIds);
        FileUtil.writeFile(LOCAL_DIR + "/customers", content);
    }

    /**
     * Remove all the previous loaded data.
     */
    public boolean clearOldGraphData() {
        // Deletes only plain files directly in the data directory, keeping "timestamp" and every
        // customer subdirectory. Returns false if a delete failed.
        boolean ret = true;
        File dir = new File(LOCAL_DIR);
        for (File file : dir.listFiles()) {
            String fileName = file.getName();
            if (file.isFile() && !fileName.equals("timestamp")) {
                System.out.print("deleting file: " + fileName);
                if (ret && file.delete()) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * The name is resolved directly under LOCAL_DIR, so it matches master graph files and customer
     * directory names; getTopologyGraphID calls it with "master".
     */
    public static boolean canLoadFromLocal(String graphName) {
        File graphFile = new File(LOCAL_DIR + File.separator + graphName);
        return graphFile.exists();
    }

    /**
     * Loads the icon jar timestamped later.
     */
    private void loadIconJar(String ts) throws Exception {
        // Null means there is nothing to install or record.
        IconJarData iconJarData = TopoDiscoveryMBeanInvoker.getIconJarData(ts);

        if (iconJarData == null) {
            return;
        }

        // The bytes may be null while a timestamp is still returned. In that case only the
        // timestamp is recorded.
        byte[] bytes = iconJarData.getIconJarBytes();
        if (bytes != null) {
            writeIconJar(bytes);
            // handle unzip here
            AppUtil.unzip(ICONJAR_PATH, IMAGE_DIR_PATH);
        }

        // The timestamp is stored only when the server sends one. A failed save throws, which
        // makes loadViewFilesFromServer log the error and skip loading the views.
        String serverTimeStamp = iconJarData.getServerTimeStamp();
        if (serverTimeStamp == null) {
            return;
        }

        // record it in graph properties file
        GraphProperties.getInstance().setClientIconTimeStamp(serverTimeStamp);
        if (!GraphProperties.getInstance().saveGraphProperties()) {
            throw new Exception("Saving graph properties failed!");
        }
    }
    
    private void writeIconJar(byte[] bytes) throws Exception {
        // Overwrites the jar from any earlier download.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(ICONJAR_PATH));
        out.write(bytes);
        out.close();
    }


    /** Get the graph files from local. */
    public static File[] getGraphFilesFromLocal() {
        // Returns top-level plain files other than "beans" and "timestamp"; the "customers" file
        // is included. Returns null when LOCAL_DIR is not a directory.
        File file = new File(LOCAL_DIR);
        if (file.isDirectory()) {
            return file.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    return !(name.equals("beans") || name.equals("timestamp") ||
                             new File(dir, name).isDirectory());
                }
            });
        }

        return null;
    }


    /**
     * Names are trimmed and resolved under LOCAL_DIR. Null entries, missing files and directories
     * are skipped silently.
     */
    public static void delete(String[] fileNames) {
        if (fileNames != null) {
            for (int i = 0, sz = fileNames.length; i < sz; i++) {
                if (fileNames[i] == null) {
                    continue;
                }
                File file = new File(LOCAL_DIR + File.separator + fileNames[i].trim());
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * With loadTopoFirst false, the model is read against whatever topology is cached, which may
     * still be null. Returns null when no local file exists for the ID.
     */
    public static NetworkGraphModel loadModel(GraphID graphID, boolean loadTopoFirst) {
        if (loadTopoFirst) {
            _data = readTopology();
        }
        String graphFileName = getLocalGraphPath(graphID);
        NetworkGraphModel model = null;
        File file = new File(graphFileName);

        if (file.exists()) {
            String content = FileUtil.readFile(graphFileName);
            model = GraphModelXMLReader.read(content, _data);
        }
        return model;
    }

    /**
     * Returns null when the customers file is missing, empty or yields no ID list. Otherwise it
     * reads each customer's beans file and merges all of them into one TopologyData. It does not
     * assign _data; callers do that.
     */
    public static TopologyData readTopology() {
        String customersFile = LOCAL_DIR + "/customers";
        // topology data not yet initialized
        File file = new File(customersFile);
        if (!file.exists()) {
            return null;
        }
        String content = FileUtil.readFile(customersFile);

        if (content.length() == 0) {
            return null;
        }

        List<String> customerIDs = GraphXMLReader.getCustomersId(content);
        if (customerIDs == null) {
            return null;
        }

        List<String> xmls = new ArrayList<String>();
        for (String customerID : customerIDs) {
            // read it from local
            String filePath = getBeanPath(customerID);
            _logger.info("==========CustomerID:"+customerID+"; beanPath:"+filePath);
            xmls.add(FileUtil.readFile(filePath));
        }
        return GraphXMLReader.fromNodesXML(xmls);
    }

    /**
     * Puts the master ID first when a top-level "master" file exists, then every customer's graph
     * IDs. Unlike readTopology, it does not first check that the customers file exists.
     */
    public static List<GraphID> getTopologyGraphID() {
        String customersFile = LOCAL_DIR + "/customers";

        List<GraphID> list = new ArrayList<GraphID>();
        if (canLoadFromLocal("master")) {
            list.add(IGraphParameters.MASTER_MASTER);
        }

        // read the customer IDs
        List<String> customerIDs = GraphXMLReader.getCustomersId(FileUtil.readFile(customersFile));

        // now add graph IDs for each customer
        for (String customerID : customerIDs) {
            list.addAll(getGraphIDFromLocal(customerID));
        }
        return list;

    }

    /**
     * Lists only plain files in LOCAL_DIR/customerID, skipping "beans". A missing directory gives
     * an empty list. For a directory holding beans, net1 and net2, the result is (customerID,
     * net1) and (customerID, net2).
     */
    public static List<GraphID> getGraphIDFromLocal(final String customerID) {
        File dir = new File(LOCAL_DIR + File.separator + customerID);
        // list the customer's graph files
        File[] files = dir.listFiles(new FileFilter() {
            // Note: we exclude the beans file.
            public boolean accept(File pathname) {
                return pathname.isFile() && !pathname.getName().equals("beans");
            }
        });
        List<GraphID> list = new ArrayList<GraphID>();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            list.add(new GraphID(customerID, file.getName()));
        }
        return list;
    }

    /**
     * For customer "c1" this gives LOCAL_DIR/c1/beans. An ID such as "../x" that leaves the data
     * directory throws IllegalArgumentException.
     */
    private static String getBeanPath(String customerID) {
        StringBuffer path = new StringBuffer(LOCAL_DIR);
        path.append("/").append(customerID);
        path.append("/").append("beans");
        checkInsideLocalDir(path.toString());
        return path.toString();
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. Path.startsWith then
     * compares whole name elements, so a sibling directory named "data2" does not count as inside
     * "data". An IOException is rethrown as IllegalArgumentException.
     */
    private static void checkInsideLocalDir(String path) {
        try {
            File base = new File(LOCAL_DIR).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            if (!target.toPath().startsWith(base.toPath())) {
                throw new IllegalArgumentException("Graph path outside data directory: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid graph path: " + path, e);
        }
    }

    /**
     * Leaves the graph's current model unchanged when no local file exists.
     */
    public static boolean load(GraphID graphID, NetworkGraph graph, boolean loadTopoFirst) {
        NetworkGraphModel model = GraphLoader.loadModel(graphID, loadTopoFirst);
        if (model != null) {
            graph.setModel(model);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Names every top-level plain file, including "customers" and "timestamp"; files in customer
     * subdirectories are not listed.
     */
    public static String[] getViews() {
        File dir = new File(LOCAL_DIR);

        File[] files = dir.listFiles(new FileFilter() {

            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });

        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }

        return names;
    }

    /* 
     * Saves the external images locally and on the server.
     */
    public static boolean saveExternalIcons(NetworkGraph graph) {
	// The node-to-file map is held by TreeNode and is cleared in the finally block whether or not
	// the upload succeeds. A failed upload is therefore not retried on the next save.
	Map<NetworkNode, File> node2FileMap = TreeNode.getNode2IconFileMap();
	Iterator<NetworkNode> nodesIt = node2FileMap.keySet().iterator();
	File backFile = null;
	
	Hashtable<String, byte[]> images = new Hashtable<String, byte[]>();
	
	while(nodesIt.hasNext()) {
	    NetworkNode node = nodesIt.next();
	    File file = node2FileMap.get(node);
	    // A failed local copy is only logged; the file's bytes are still queued for upload.
	    File destFile = new File(TOPO_IMAGE_DIR + File.separator + file.getName());
	    
	    try {
		FileUtil.copyFile(file, destFile);
	    } catch (IOException e) {
		_logger.error(e.getMessage(), e);
	    }
	    
	    // Keyed by file name alone, so two icons with the same name from different directories
	    // leave only the later one.
	    images.put(file.getName(), AppUtil.file2bytes(file.getPath()));
	}
	
	backFile = graph.getBackgroundFile();
	// The background is copied and uploaded only when it lies outside the client images directory.
	if(backFile != null && isExternalIcon(backFile.getPath())) {
	    File destFile = new File(TOPO_IMAGE_DIR + "/" + backFile.getName());
	    try {
		FileUtil.copyFile(backFile, destFile);
	    } catch (IOException e) {
		_logger.error(e.getMessage(), e);
	    }
	    images.put(backFile.getName(), AppUtil.file2bytes(backFile.getPath()));
	}
	
	try{
	    TopoDiscoveryMBeanInvoker.addIconFiles(images);
	}catch (Exception e) {
	    _logger.error(e.getMessage(), e);
	    return false;
	}finally{
	    node2FileMap.clear();
	}
	
	return true;
    }
    
    /**
     * The prompt shows only the first time. The stored value is read and then set to "false"
     * before it is checked. A missing value or "true" means prompt; any other value means no
     * prompt. A second call always sees "false".
     */
    private static boolean shouldPromptErrorConnection() {
        String value = ClientConfig.getProperty("errorConnectionPrompt");
        // update the settings before validation
        ClientConfig.setProperty("errorConnectionPrompt", Boolean.toString(false));
        if (value != null && !Boolean.toString(true).equals(value)) {
            return false;
        }
        return true;
    }
    
    /** Save the model to local */
    public static boolean save2Local(NetworkGraph graph) {
        boolean ok = true;
        try {
            // Error connections only trigger a warning; saving continues.
            if (graph.hasErrorConnections()) {
                if (shouldPromptErrorConnection()) {    
                    JOptionPane.showMessageDialog(Startup.getFrame(), getBundleMessage("GraphLoader_msg_errorConnection"));
                }
            }
            // Save the external Icons which created by user.
            saveExternalIcons(graph);
            
            NetworkGraphModel model = (NetworkGraphModel) graph.getModel();
            GraphID graphID = graph.getGraphID();

            // A customer graph rewrites only that customer's beans file. The master graph and
            // views rewrite the beans files of all customers.
            if (!graph.isView()) {// not a view case
                if (IGraphParameters.MASTER_MASTER.equals(graphID)) {// master case
                    saveCustomerBeans();
                } else {
                    // save bean
                    GraphData graphData = toGraphData(_data.getCustomer(graphID.getCustomerID()));
                    String path = getLocalGraphPath(graphData.getGraphID());
                    FileUtil.writeFile(path, graphData.getContent());
                }
            } else {// the model is view
                // save customers
                saveCustomerBeans();
            }
            // save the graph itself
            String viewContent = GraphModelXMLWriter.asViewXML(model);
            // The graph's own XML is written last. An IOException returns false but leaves earlier
            // writes in place. Exceptions from the path check are not caught here.
            FileUtil.writeFile(getLocalGraphPath(graphID), viewContent);

        } catch (IOException e) {
            _logger.error("save2Local", e);
            ok = false;
        }
        return ok;
    }

    /** Save the customer beans. */
    private static void saveCustomerBeans() throws IOException {
        // Writes each customer's beans XML to LOCAL_DIR/<customerID>/beans.
        List<GraphData> graphDataList = toGraphDataList(_data.getCustomers());
        for (GraphData graphData : graphDataList) {
            FileUtil.writeFile(getLocalGraphPath(graphData.getGraphID()), graphData.getContent());
        }
    }

    private static GraphData toGraphData(CustomerNode customerNode) {
        String beans = GraphXMLWriter.asBeansXML(customerNode);
        GraphID graphID = new GraphID(customerNode.getCustomerID(), "beans");
        // Bean data always uses graph name "beans" and type "b", matching the file name that
        // getBeanPath reads.
        GraphData graphData = new GraphData(graphID, beans, "b", null);
        return graphData;
    }

    /**
     * Each element is cast to CustomerNode; a null list gives an empty list.
     */
    private static List toGraphDataList(List customers) {
        List list = new ArrayList();
        if (customers != null) {
            for (int i = 0, sz = customers.size(); i < sz; i++) {
                CustomerNode customer = (CustomerNode)customers.get(i);
                list.add(toGraphData(customer));
            }
        }
        return list;
    }

    public static boolean save2Server(NetworkGraphModel model, boolean notifyClientUpdate) {
        boolean ok = false;

        // Views and the master graph save every customer's beans through Graph2DbMBeanInvoker. Any
        // other graph sends only its own customer's beans through ClientProxy. A failure returns
        // false before the model itself is sent.
        if (model instanceof ViewGraphModel) { // a view
            // save all customer graphs to DB
            if (!saveAllGraphsToDb()) {
                return false;
            }
        } else { // not a view
            GraphID graphID = model.getID();
            if (IGraphParameters.MASTER_MASTER.equals(graphID)) {
                // save to DB
                if (!saveAllGraphsToDb()) {
                    return false;
                }
            } else {
                // save bean
                GraphData graphData = toGraphData(_data.getCustomer(graphID.getCustomerID()));
                try {
                    ok = ClientProxy.getInstance().saveGraph(graphData);
                } catch (Exception e) {
                    _logger.error("saveGraph", e);
                }
                if (!ok) {
                    return false; // error
                }
            }
        }

        // save the model itself
        String viewXML = GraphModelXMLWriter.asViewXML(model);
        // The graph type sent with the view XML comes from ModelUtil.
        GraphData graphData =
            new GraphData(model.getID(), viewXML, ModelUtil.getGraphType(model), null);
        try {
            ok = ClientProxy.getInstance().saveGraph(graphData);
        } catch (Exception e) {
            _logger.error("saveGraph", e);
        }
        if (!ok) {
            return false; // error
        }

        // Other clients are asked to run "askToLoadNewData" under GraphLoaderProxy's ID. If that
        // call fails, the method returns false even though the graph is already saved.
        if (notifyClientUpdate) {

            try {
                GlobalCallbackServerProxyInvoker.notifyAllClients(Startup.getGlobalCallbackClient(),
                                                                  GraphLoaderProxy.INSTANCE.getID(),
                                                                  "askToLoadNewData", null, null);

            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
                return false; // error
            }
        }
        return true;
    }

    /**
     * Stops at the first failed customer; customers saved before it stay saved.
     */
    private static boolean saveAllGraphsToDb() {
        List<GraphData> gds = toGraphDataList(_data.getCustomers());
        for (GraphData gd : gds) {
            boolean ok = Graph2DbMBeanInvoker.saveGraph(gd);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the server returns null, an empty list is returned and local files are left alone.
     * Otherwise local files are pruned and synced first, and the menu update is queued on the
     * Swing event thread.
     */
    private static List<GraphData> loadViewsForUser(String user, boolean admin) {
        List<GraphData> list = LoginMBeanInvoker.getViewsByUser(user, admin);
        if (list != null) {
            updateViewMenus(list);
            syncGraphTimestamps(list);
            final GraphViewAction gva = SystemAction.get(GraphViewAction.class);
            SwingUtilities.invokeLater(() -> {
                gva.updateMenu(list);
            });
            return list;
        } else {
            return new ArrayList<GraphData>();
        }
    }

    /**
     * Matching relies on GraphID equality. Each top-level directory is treated as a customer, and
     * each file inside it is compared as (customer, file name), including the "beans" file. That
     * file survives only if the server list holds a matching ID. Top-level files other than
     * "timestamp" and "customers" are compared as ("master", name). Every unmatched file is
     * deleted and its graph property removed.
     */
    private static void updateViewMenus(List list) {
        // Delete the node in the graph properties which was deleted from server before!
        List<GraphID> graphIDs = new ArrayList<GraphID>();
        for(Object o : list) {
            graphIDs.add(((GraphData)o).getGraphID());
        }
        String[] files = (new File(LOCAL_DIR)).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !(name.equals("timestamp") || name.equals("customers"));
            }});
        for(int i = 0; i < files.length; i++) {
            File f = new File(LOCAL_DIR + File.separator + files[i]);
            if(f.exists() && f.isDirectory()) {
                // Customer
                String customer = files[i];
                for(String fn : f.list()) {
                    GraphID gid = new GraphID(customer, fn);
                    boolean found = graphIDs.contains(gid);
                    if(!found){
                        // Remove node from graph properties
                        GraphProperties.getInstance().remove(gid);
                        // Remove the graph file.
                        (new File(LOCAL_DIR + File.separator + files[i] +File.separator + fn)).delete();
                    }                    
                }
                continue;
            }
            // Check the master file.
            if(f.exists()) {
                GraphID gid = new GraphID("master", files[i]);
                if(!graphIDs.contains(gid)) {
                    GraphProperties.getInstance().remove(gid);
                    // Remove the graph file.
                    (new File(LOCAL_DIR + File.separator + files[i])).delete();
                }
            }
        }
    }

    /**
     * Subgraphs are handled before their parent. A file is rewritten only when the server
     * timestamp differs from the stored one, which also covers a missing stored value. The new
     * timestamp is recorded even when the write failed.
     */
    private static void syncGraphTimestamps(List list) {
        for (Object aList : list) {
            GraphData gd = (GraphData)aList;
            if (gd.getSubGraphs() != null) {
                syncGraphTimestamps(gd.getSubGraphs());
            }

            Timestamp ts = GraphProperties.getInstance().getTimeStamp(gd.getGraphID());
            if (!gd.getTimestamp().equals(ts)) {
                try {
                    FileUtil.writeFile(getLocalGraphPath(gd.getGraphID()), gd.getContent());
                } catch (Exception e) {
                    _logger.error(e.getMessage(), e);
                }
            }
            GraphProperties.getInstance().setTimestamp(gd.getGraphID(), gd.getTimestamp());
        }
    }

    /**
     * ("master", "net") gives LOCAL_DIR/net. ("c1", "net") gives LOCAL_DIR/c1/net and creates
     * LOCAL_DIR/c1 if needed. The path is checked after each step, so a customer ID that escapes
     * the data directory fails before any directory is created.
     */
    private static String getLocalGraphPath(GraphID graphID) {
        StringBuffer path = new StringBuffer(LOCAL_DIR);
        if ("master".equals(graphID.getCustomerID())) {
            path.append("/").append(graphID.getGraphName());
            checkInsideLocalDir(path.toString());
            return path.toString();
        }
        path.append("/").append(graphID.getCustomerID());
        checkInsideLocalDir(path.toString());
        File customerDir = new File(path.toString());
        if (!customerDir.exists()) {
            customerDir.mkdir();// create the customer directory if it does not exist yet
        }
        path.append("/").append(graphID.getGraphName());
        checkInsideLocalDir(path.toString());
        return path.toString();
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(GraphLoader.class, key);
    }

    /**
     * Loads the topology from local files on first use if nothing is cached yet.
     */
    public static String getCustomerName(String customerID) {
        if (_data == null) {
            _data = GraphLoader.readTopology();
        }
        return _data.getCustomerName(customerID);
    }

    /**
     * True until a readTopology result has been stored in the shared field.
     */
    public synchronized boolean isEmpty() {
        return (_data == null);
    }

    public TopologyData getData() {
        return _data;
    }

    public TopoNode getNode(Path path) {
        return (_data != null) ? _data.getNode(path) : null;
    }

    public NetworkNodeBean getBean(String label) {
        return _data.getBean(label);
    }

    /**
     * Returns a new list, or an empty one when no topology is loaded.
     */
    public List getAllBeans() {
        return (_data != null) ? new ArrayList(_data.getAllBeans()) : new ArrayList();
    }

    public List getAllDevices() {
        return (_data != null) ? new ArrayList(_data.getAllDevices()) : new ArrayList();
    }

    /**
     * The whole reload, including the server calls, runs on the Swing event thread after all
     * alarms are cleared. Open views and the tree are refreshed only when the load returned a
     * list.
     */
    public void updateGraphs() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                AlarmViewController.INSTANCE.clearAllAlarms();
                if (loadViewFilesFromServer() != null) {
                    ComponentUtils.refreshOpenedViews();
                    ConsoleComponent.getInstance().createTree();
                }
            }
        });
    }
}
