/*
 * Singleton that stores discovery results as graphs and serves timestamps and the topology icon
 * jar to clients. updateGraphData builds a Topology and saves the customer graph, the subnet
 * graphs and the customer beans through GraphDao. It then writes topology.timeStamp and
 * discovery.timeStamp into ServerConfig, which clients compare with their own copies to decide
 * whether to refetch. Icon images are zipped into a jar, stored in topo_iconjar and stamped with
 * iconJar.timeStamp. getIconJarData builds the jar on first use if no stamp exists yet.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.GraphXMLReader;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.IconJarData;
import com.bratavik.common.graph.LineLayoutAlgorithm;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class GraphDataProxy
{
	private static final Logger _logger = Logger.getLogger(GraphDataProxy.class.getName());
	private static final GraphDataProxy _instance = new GraphDataProxy();
	/**
	 * Both paths are built once at class load from the client home directory. addIconFiles writes
	 * into the folder, and zipIconImages packs it into the jar.
	 */
	private static final String IMAGE_DIR = AppUtil.getClientHomeDirectory() + "/images/topology";
	private static final String IMAGE_JAR = AppUtil.getClientHomeDirectory() + "/images/topology.jar";

	private GraphDataProxy()
	{}

	public static GraphDataProxy getInstance()
	{
		return _instance;
	}

	/**
	 * The stamps are written only after saveTopologyData returns. If saving throws, neither stamp
	 * changes and clients keep seeing the old topology as current.
	 */
	public void updateGraphData(boolean discoveryStart, DiscoveryData discoveryData)
	{
		saveTopologyData(discoveryStart, discoveryData);
		updateTopologyTimeStamp();
		updateDiscoveryTimeStamp();
	}

	public void updateIconJar()
	{
		zipIconImages();
		saveIconJarToDb();
	}

	/**
	 * First the master graph is updated from the current master customer node. Then the customer
	 * graph, the subnet graphs and the beans are saved in that order. nodata is a fresh
	 * TopologyData from GraphDao and is passed to the XML reader whenever a stored graph is
	 * parsed.
	 */
	private void saveTopologyData(boolean topologyCreate, DiscoveryData discoveryData)
	{
		Topology topology = discoveryData.createTopology();

		TopologyData old = topology.getTopologyData();
		TopologyData nodata = GraphDao.createData();

		CustomerNode master = old.getCustomer(ServerConfig.getCustomerID());
		GraphDao.updateMasterGraph(old, master);

		saveCustomerGraph(nodata, topology, topologyCreate);

		saveSubnetGraphs(nodata, topology, topologyCreate);

		_logger.info("topology data :::::::::::::::::::::::::::");
		_logger.info(old);

		saveCustomerBeans(master, topologyCreate);
	}

	/**
	 * Each subnet graph is laid out, saved with type "s" and added to a keep-list.
	 * GraphDao.deleteNotIn receives that list at the end.
	 */
	private void saveSubnetGraphs(TopologyData nodata, Topology topology, boolean topologyCreate)
	{
		List graphIDList = new ArrayList();

		boolean processing = DiscoveryOptions.isProcessingEnabled();
		List graphList = topology.createSubnetGraphs();
		for (int i = 0, n = graphList.size(); i < n; i++)
		{
			NetworkGraphModel g = (NetworkGraphModel)graphList.get(i);

			if (!processing)
			{
				break;
			}

			if (!topologyCreate) //keep positions for graph nodes
			{
				String xml = GraphDao.getGraph(g.getID());
				if (xml != null)
				{
					NetworkGraphModel oldGraph = GraphModelXMLReader.read(xml, nodata);
					g.keepOld(oldGraph);

					//insert manually added nodes before layout
					Object[] nodes = oldGraph.getManuallyAddedNodes().toArray();
					g.insert(nodes, null, null, null, null);
				}
			}

			// Layout runs after the stored state and the manual nodes have been merged. Unlike
			// layoutGraph, a failure here is not caught, so it ends the whole save.
			LineLayoutAlgorithm.lineLayout(g);

			GraphDao.saveGraph(g, "s");
			graphIDList.add(g.getID());
		}

		// On a refresh, the subnets returned by getManuallyAddedSubnets are added to the keep-list
		// so their graphs are not deleted.
		if (!topologyCreate)
		{
			CustomerNode old = topology.getTopologyData().getCustomer(ServerConfig.getCustomerID());
			for (Iterator i = NetworkGraphModel.getManuallyAddedSubnets(old).iterator(); i.hasNext();)
			{
				Subnet subnet = (Subnet)i.next();
				graphIDList.add(new GraphID(ServerConfig.getCustomerID(), subnet.getIpAddress()));
				// Returning here also skips deleteNotIn, so no graph is removed on this path.
				if (!processing)
				{
					return;
				}
			}
		}

		// The customer and nodes graphs are not produced by the loop. They must be on the
		// keep-list, or deleteNotIn would drop them.
		graphIDList.add(new GraphID(ServerConfig.getCustomerID(), "customer"));
		graphIDList.add(new GraphID(ServerConfig.getCustomerID(), "nodes"));

		//remove graphs that are not in list
		GraphDao.deleteNotIn(graphIDList);
	}

	/**
	 * On a refresh, the stored "beans" XML is merged into master through TopologyData.update
	 * before saving. On a first creation, master is saved unchanged.
	 */
	private void saveCustomerBeans(CustomerNode master, boolean topologyCreate)
	{
		if (!topologyCreate)
		{
			String xml = GraphDao.getGraph(new GraphID(ServerConfig.getCustomerID(), "beans"));
			if (xml != null)
			{
				TopologyData old = GraphXMLReader.fromNodesXML(xml);

				TopologyData.update(master, old.getCustomer(ServerConfig.getCustomerID()));
			}
		}

		GraphDao.saveLocalBeans(master);
	}

	/**
	 * Builds the customer-level graph, merges the stored graph on a refresh the same way the
	 * subnet loop does, lays it out, and saves it with type "c".
	 */
	private void saveCustomerGraph(TopologyData nodata, Topology topology, boolean topologyCreate)
	{
		NetworkGraphModel g2 = topology.createCustomerGraph();
		if (!topologyCreate) //keep positions for customer nodes (subnets)
		{
			String xml = GraphDao.getGraph(new GraphID(ServerConfig.getCustomerID(), "customer"));
			if (xml != null)
			{
				NetworkGraphModel oldCustomerModel = GraphModelXMLReader.read(xml, nodata);
				g2.keepOld(oldCustomerModel);

				//insert manually added nodes before layout
				Object[] nodes = oldCustomerModel.getManuallyAddedNodes().toArray();
				g2.insert(nodes, null, null, null, null);
			}
		}

		layoutGraph(g2);

		//root id
		g2.setParentGraph(IGraphParameters.MASTER_MASTER);
		GraphDao.saveGraph(g2, "c");

	}

	/**
	 * Any Throwable from layout, Errors included, is logged and swallowed, so the customer graph
	 * is still saved.
	 */
	private void layoutGraph(NetworkGraphModel g2)
	{
		try
		{
			LineLayoutAlgorithm.lineLayout(g2);
		}
		catch (Throwable e)
		{
			_logger.error("", e);
		}
	}

	/**
	 * Stores epoch milliseconds as a decimal string. getTopologyTimeStamp reads it back with
	 * Long.parseLong.
	 */
	private boolean updateTopologyTimeStamp()
	{
		return ServerConfig.updateProperty("topology.timeStamp", ""
			+ System.currentTimeMillis());
	}

	private boolean updateDiscoveryTimeStamp()
	{
		return ServerConfig.updateProperty("discovery.timeStamp", ""
			+ System.currentTimeMillis());
	}

	private void zipIconImages()
	{
		try
		{
			AppUtil.zip(IMAGE_DIR, IMAGE_JAR);
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
	}

	/**
	 * With early exit off, this picks UPDATE when topo_iconjar already has a row and INSERT when
	 * the table is empty. It then streams the jar into data_c. iconJar.timeStamp is written only
	 * after the update succeeds, and any failure is logged and leaves the stamp unchanged.
	 */
	private void saveIconJarToDb()
	{
		boolean earlyExit = DiscoveryOptions.isEarlyExitEnabled();
		final String ERROR_MESSAGE = "closing error when save jar to db! ";
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		InputStream in = null;

		try
		{
			in = FileUtil.getInputStream(IMAGE_JAR);

			stmt = conn.prepareStatement("SELECT data_c FROM topo_iconjar");
			rs = stmt.executeQuery();

			if (rs.next())
			{
				// The SELECT statement is closed before stmt is reassigned, because the finally
				// block closes only the statement stmt holds at that point.
				stmt.close();
				stmt = conn.prepareStatement("UPDATE topo_iconjar SET data_c=?");
				if (earlyExit)
				{
					stmt.close();
					stmt = conn.prepareStatement("INSERT INTO topo_iconjar (data_c) VALUES(?)");
				}
			}
			else
			{
				stmt.close();
				stmt = conn.prepareStatement("INSERT INTO topo_iconjar (data_c) VALUES(?)");
			}

			stmt.setBinaryStream(1, in, in.available());
			stmt.executeUpdate();

			ServerConfig.updateProperty("iconJar.timeStamp", ""
				+ System.currentTimeMillis());
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
		finally
		{
			// The close helper gets only the database resources, so the jar stream is closed
			// separately afterwards.
			DefaultConnection.closeConnection(conn, stmt, rs, ERROR_MESSAGE);
			if (in != null)
			{
				try
				{
					in.close();
					in = null;
				}
				catch (IOException e)
				{
					_logger.warn("saveJarToDb", e);
				}
			}
		}
	}

	/**
	 * Returns null when the client's stamp matches the server's, when the table has no row, or on
	 * any exception. Otherwise it returns the jar bytes with the server stamp. A null
	 * clientTimeStamp throws inside the try, is logged, and also yields null.
	 */
	public IconJarData getIconJarData(String clientTimeStamp)
	{
		IconJarData iconJarData = null;
		Connection conn = DefaultConnection.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			String serverTimeStamp = ServerConfig.getProperty("iconJar.timeStamp");
			if (serverTimeStamp == null)//no icon jar time stamp yet: build the jar first
			{
				updateIconJar();
				serverTimeStamp = ServerConfig.getProperty("iconJar.timeStamp");
			}
			if (!clientTimeStamp.equals(serverTimeStamp))
			{
				stmt = conn.createStatement();
				rs = stmt.executeQuery("SELECT data_c FROM topo_iconjar");
				if (rs.next())
				{
					byte[] data = rs.getBytes(1);
					iconJarData = new IconJarData(serverTimeStamp, data);
				}
			}
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
		finally
		{
			DefaultConnection.closeConnection(conn, stmt, rs);
		}
		return iconJarData;
	}

	/**
	 * Any difference counts as a change, including a missing server stamp. A null client stamp
	 * throws NullPointerException here.
	 */
	public boolean graphDataChanged(String clientTopoTimeStamp)
	{
		String lastTimeStamp = ServerConfig.getProperty("topology.timeStamp");
		if (clientTopoTimeStamp.equals(lastTimeStamp))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Keys must be String file names and values byte arrays, or the casts throw. An empty map
	 * returns without rebuilding the jar. With early exit enabled, only the first entry is handled
	 * and the jar is not rebuilt.
	 */
	public void addIconFiles(Map iconFiles)
	{
		boolean earlyExit = DiscoveryOptions.isEarlyExitEnabled();
		if (iconFiles.isEmpty())
		{
			return;
		}
		for (Iterator i = iconFiles.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			String key = (String)entry.getKey();
			byte[] val = (byte[])entry.getValue();
			if (isInsideImageDir(key))
			{
				AppUtil.bytes2File(val, IMAGE_DIR + File.separator + key);
			}
			else
			{
				_logger.warn("icon file name outside image directory: " + key);
			}
			if (earlyExit)
			{
				return;
			}
		}
		updateIconJar();
	}

	/**
	 * Canonicalizes both the directory and the joined path, which resolves "..", and accepts only
	 * paths strictly below the directory. "a/b.png" passes, while "../x.png" and an empty name
	 * fail. The appended separator stops a sibling folder such as "topology2" from matching as a
	 * prefix.
	 */
	private static boolean isInsideImageDir(String fileName)
	{
		if (fileName == null)
		{
			return false;
		}
		try
		{
			String base = new File(IMAGE_DIR).getCanonicalPath();
			String target = new File(IMAGE_DIR + File.separator + fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public String getServerTopoTimeStamp()
	{
		return ServerConfig.getProperty("topology.timeStamp");
	}

	/**
	 * Returns -1 when the property is absent. A non-numeric value throws NumberFormatException,
	 * and getDiscoveryTimeStamp behaves the same way.
	 */
	public static long getTopologyTimeStamp()
	{
		long ts = -1;
		String temp = ServerConfig.getProperty("topology.timeStamp");
		if (temp != null)
		{
			ts = Long.parseLong(temp);
		}
		return ts;
	}

	public static long getDiscoveryTimeStamp()
	{
		long ts = -1;
		String temp = ServerConfig.getProperty("discovery.timeStamp");
		if (temp != null)
		{
			ts = Long.parseLong(temp);
		}
		return ts;
	}

}
