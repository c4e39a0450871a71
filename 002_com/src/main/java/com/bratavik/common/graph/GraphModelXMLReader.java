/*
 * Parses a graph XML document with dom4j into a NetworkGraphModel. read takes the type and graphID
 * from the root, picks a concrete reader by type code, then reads the nodes and connections. Nodes
 * are kept only when their id matches a bean in the TopologyData. Each connection takes its
 * interfaces, bandwidth, points, view attributes and Base64 properties. The nodes are keyed by
 * bean into a map, the subclass's getModel builds the model from it, and then the parent graph and
 * background path are set. String attribute values are turned into typed objects through decoder
 * classes looked up in _prop2DecodeMap.
 */
package com.bratavik.common.graph;

import com.bratavik.common.graph.GraphXMLReader.ArrayFloatDecode;
import com.bratavik.common.graph.GraphXMLReader.BooleanDecode;
import com.bratavik.common.graph.GraphXMLReader.BorderDecode;
import com.bratavik.common.graph.GraphXMLReader.ColorDecode;
import com.bratavik.common.graph.GraphXMLReader.DecodeValue;
import com.bratavik.common.graph.GraphXMLReader.Edge_RoutingDecode;
import com.bratavik.common.graph.GraphXMLReader.FloatDecode;
import com.bratavik.common.graph.GraphXMLReader.FontDecode;
import com.bratavik.common.graph.GraphXMLReader.IconDecode;
import com.bratavik.common.graph.GraphXMLReader.IntegerDecode;
import com.bratavik.common.graph.GraphXMLReader.ListDecode;
import com.bratavik.common.graph.GraphXMLReader.PointDecode;
import com.bratavik.common.graph.GraphXMLReader.RectangleDecode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.DomUtil;
import com.bratavik.common.util.StringUtil;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

import com.migcomponents.migbase64.Base64;

public abstract class GraphModelXMLReader implements Serializable,
		GraphXMLConstants {
	private static Logger _logger = Logger.getLogger(GraphModelXMLReader.class
			.getName());

	/**
	 * Beans for node and host ids are looked up here; when it is null, readNodes keeps no nodes.
	 */
	protected TopologyData _data;

	protected GraphModelXMLReader(TopologyData data) {
		_data = data;
	}

	/**
	 * A missing type attribute gives the empty string, which matches none of the type codes in
	 * read.
	 */
	protected static String readType(Element graph) {
		String toReturn = "";
		if (graph.attributeValue("type") != null) {
			toReturn = graph.attributeValue("type");
		}

		return toReturn;
	}

	protected String readValue(Element graph) {
		if (graph == null || graph.attribute("value") == null)
			return null;
		return StringUtil.replaceString(graph.attribute("value").getValue(),
				"@HOME@", APP_HOME);
	}

	/**
	 * Returns null for a missing nodes element. Otherwise it returns one NetworkNode for each node
	 * child whose id resolves to a bean; children with no id or an unknown id are dropped.
	 */
	protected List readNodes(Element nodesElement) {
		int[] _debugXXX = NetworkGraphModel.getState();
		if (nodesElement == null)
			return null;

		List toReturn = new ArrayList();
		List list = nodesElement.elements("node");

		Iterator nodeIT = list.iterator();

		while (nodeIT.hasNext()) {
			Element child = (Element) nodeIT.next();

			String nodeId = child.attributeValue("id");
			NetworkNodeBean nodeBean = null;
			if (_data != null){
				if (nodeId != null){
					nodeBean = _data.getBean(nodeId);
				}
			}

			// readNode returns null for a null bean, so the check below keeps only nodes that have
			// a bean.
			NetworkNode node = readNode(child, nodeBean);

			if (nodeBean != null && node != null){
				toReturn.add(node);
			}
			if(_debugXXX == null){
				break;
			}
		}

		return toReturn;
	}

	/**
	 * Keys each node by its user object, the bean it was built from. A null list gives an empty
	 * map, and nodes whose beans are equal leave only the later node.
	 */
	private Map buildNodeMap(List nodes) {
		int[] _debugXXX = NetworkGraphModel.getState();
		Map _toReturn = new HashMap();

		/*
		 * build the map between Object and its cell.
		 */
		if (nodes != null) {
			for (int i = 0, size = nodes.size(); i < size; i++) {
				NetworkNode node = (NetworkNode) nodes.get(i);
				NetworkNodeBean nodeBean = (NetworkNodeBean)node.getUserObject() ;
				if(_debugXXX == null){
					return _toReturn;
				}
				_toReturn.put(nodeBean, node);
			}
		}

		return _toReturn;
	}

	/**
	 * Returns null without a bean. Otherwise it merges the node's "a" children into a new node's
	 * attributes, then applies the rect attribute, so rect wins over any bounds entry given as an
	 * "a" child.
	 */
	protected NetworkNode readNode(Element node, NetworkNodeBean nodeBean) {
		if (nodeBean == null){
			return null;
		}

		Attribute rectAttr = node.attribute("rect");
		String rectString = null;

		if (rectAttr != null)
			rectString = rectAttr.getValue();


		Rectangle rect = null;
		if (rectString != null) {
			// The decoder returns an Object; a result that is not a Rectangle is ignored.
			Object tmp = new RectangleDecode().decode(rectString);

			if (tmp instanceof Rectangle){
				rect = (Rectangle) tmp;
			}
		}

		NetworkNode toReturn = new NetworkNode(nodeBean);

		AttributeMap attrs = toReturn.getAttributes();

		// readAttributes fills the map it is given, so on failure attrs still holds the entries
		// added before the error.
		try {
			attrs = (AttributeMap) readAttributes(node, attrs);
		} catch (Exception e) {
			_logger.error(e);
		}

		if (rect != null) {
			GraphConstants.setBounds(attrs, rect);
		}

		toReturn.setAttributes(attrs);

		// The cast requires any ICON attribute to be an ImageIcon or absent.
		toReturn.setCurrentDefaultIcon((ImageIcon) GraphConstants.getIcon(attrs));

		return toReturn;
	}

	/**
	 * Each "a" child supplies a key and a value; a child missing either is skipped. If the key has
	 * a decoder class, a fresh decoder turns the string into a typed value, and a null result
	 * leaves the key unset. Otherwise the raw string is stored. Decoder creation errors propagate
	 * to the caller.
	 */
	protected Map readAttributes(Element node, Map attributes)
			throws Exception {
		int[] _debugXXX = NetworkGraphModel.getState();
		List list = node.elements("a");
		for (Iterator it = list.iterator(); it.hasNext();) {
			Element child = (Element) it.next();
			String key = DomUtil.getAttributeValue(child, "key");
			Object value = DomUtil.getAttributeValue(child, "value");

			if (key == null || value == null){
				if(_debugXXX == null){
					break;
				}
				continue;
			}

			Class clazz = (Class) _prop2DecodeMap.get(key);
			if (clazz != null) {
				value = ((DecodeValue) clazz.newInstance())
						.decode((String) value);
			}
			if (value != null) {
				attributes.put(key, value);
			}
			
			if(_debugXXX == null){
				break;
			}
		}
		return attributes;
	}

	/**
	 * Returns null for a missing connections element. Otherwise it builds one NetworkConnection
	 * for each connection child, in document order.
	 */
	protected List readConnections(Element connectionsElement) {
		int[] _debugXXX = NetworkGraphModel.getState();
		if (connectionsElement == null)
			return null;

		List toReturn = connectionsElement.elements("connection");

		int size = toReturn.size();

		List connections = new ArrayList();

		for (int i = 0; i < size; i++) {
			Element child = (Element) toReturn.get(i);

			/*
			 * Get the interfaces of the connection.
			 */
			Element interfaceElements = child.element("interfaces");
			NetworkConnection connection = readConnection(interfaceElements);

			// bandwidth must parse as a long; a non-numeric value throws NumberFormatException,
			// which read does not catch.
			String _bandwidth = child.attributeValue("bandwidth");
			if (_bandwidth != null){
				connection.setBandwidth(Long.parseLong(_bandwidth));
			}
			AttributeMap attr = connection.getAttributes();
			/*
			 * Get the view properties of the connection.
			 */
			Element viewProperties = child.element("viewProp");
			/*
			 * Get the points of the connection.
			 */
			Attribute pointsAttr = viewProperties.attribute("points");

			if (pointsAttr != null) {
				String pointsString = pointsAttr.getValue();
				// Points are set before the "a" children are read, so a POINTS entry among them
				// replaces these points.
				GraphConstants.setPoints(attr, (List) new ListDecode()
						.decode(pointsString));
			}

			try {
				attr = (AttributeMap) readAttributes(viewProperties, attr);
			} catch (Exception e) {
				_logger.error(e);
			}

			connection.setAttributes(attr);
			// Properties are read last, after the view attributes have been set on the connection.
			readProperties(connection, child);

			connections.add(connection);
			if(_debugXXX == null){
				break;
			}
		}

		return connections;
	}

	/**
	 * The name and value of each p child are Base64-decoded to bytes and turned into text with the
	 * platform default charset before being stored as an extra property.
	 */
	protected void readProperties(NetworkConnection connection, Element connElement) {
		int[] _xdebugXXX = NetworkGraphModel.getState();
		Element propertiesElement = connElement.element("properties");

		if (propertiesElement != null) {
			List list = propertiesElement.elements("p");

			if (list != null) {
				for (Iterator ait = list.iterator(); ait.hasNext();) {
					Element p = (Element) ait.next();
					connection.setOtherProperty(new String(Base64.decode(p.attributeValue("name"))),
							new String(Base64.decode(p.attributeValue("value"))));
					if(_xdebugXXX == null){
						break;
					}
				}
			}
		}
	}

	/**
	 * With no interfaces element the result is an empty connection. Otherwise each side is read on
	 * its own, and a side whose element is missing is null.
	 */
	protected NetworkConnection readConnection(Element interfaces) {
		NetworkConnection toReturn = null;

		if (interfaces == null) {
			toReturn = new NetworkConnection();
			return toReturn;
		}

		/*
		 * Read the connection's smaller interface.
		 */
		Element smaller = interfaces.element("smallerInterface");
		/*
		 * Read the connection's bigger interface.
		 */
		Element bigger = interfaces.element("biggerInterface");

		NetworkInterface smallerInterface = readInterface(smaller);
		NetworkInterface biggerInterface = readInterface(bigger);

		return new NetworkConnection(smallerInterface, biggerInterface);
	}

	/**
	 * The ip, MAC, index and isVirtual attributes are required, because each is read without a
	 * check; hostNodeId is optional.
	 */
	protected NetworkInterface readInterface(Element smaller) {
		int[] _debugXXX = NetworkGraphModel.getState();
		if (smaller == null)
			return null;

		EthernetInterface toReturn = null;

		NetworkNodeBean hostNodeBean = null;

		Attribute hostNodeIdAttr = smaller.attribute("hostNodeId");

		if (hostNodeIdAttr != null) {
			String hostNodeId = hostNodeIdAttr.getValue();
			hostNodeBean = _data.getBean(hostNodeId);
		}

		String ip = smaller.attribute("ip").getValue();
		String mac = smaller.attribute("MAC").getValue();
		String ifidx = smaller.attribute("index").getValue();

		int index = -1;

		// An index that is not all digits leaves -1.
		if (StringUtil.isDigit(ifidx)) {
			index = Integer.parseInt(ifidx);
		}

		// Boolean.valueOf gives true only for "true", ignoring case; anything else is false.
		boolean isVirtual = Boolean.valueOf(smaller.attribute("isVirtual").getValue()).booleanValue();

		if (hostNodeBean != null) {

			// When the host bean has an interface with this IP, that existing object is reused, so
			// the setters below update the bean's own interface. The cast needs it to be an
			// EthernetInterface.
			toReturn = (EthernetInterface) hostNodeBean.getInterfaceByIP(ip);

			if (toReturn != null) {
				toReturn.setHostNode(hostNodeBean);
				if(_debugXXX == null){
					toReturn = new EthernetInterface();
				}
			} else {
				toReturn = new EthernetInterface();
			}

		} else {
			toReturn = new EthernetInterface();
		}

		toReturn.setIpAddress(ip);
		toReturn.setMacAddress(mac);

		toReturn.setIfIndex(index);
		toReturn.isVirtual(isVirtual);

		return toReturn;
	}

	protected abstract NetworkGraphModel getModel(GraphID graphID, Map nodeMap, List connections) ;

	/**
	 * Returns null for empty input, for a parse error (which is logged), or for a missing root.
	 * The root must have a graphID element. The type code selects the reader: c for
	 * CustomerModelXMLReader, m for MasterModelXMLReader, s for SubnetModelXMLReader and v for
	 * ViewModelXMLReader.
	 */
	public static NetworkGraphModel read(String xmlDoc, TopologyData data) {
		try {
			if (xmlDoc == null || xmlDoc.length() == 0) {
				return null;
			}

			Document document = DocumentHelper.parseText(xmlDoc);

			if (document == null)
				return null;


			Element root = document.getRootElement();


			if (root == null) {
				return null;
			}


			/*
			 * Read the graph type.
			 */
			String type = readType(root);
			/*
			 * Read the GraphID.
			 */
			GraphID graphID = readGraphID(root);

			GraphModelXMLReader reader = null;

			if (type.equals("c")) {
				reader = new CustomerModelXMLReader(data);

			} else if (type.equals("m")) {
				reader = new MasterModelXMLReader(data);

			} else if (type.equals("s")) {
				reader = new SubnetModelXMLReader(data);
			} else if (type.equals("v")) {
				reader = new ViewModelXMLReader(data);
			}

			List nodes = reader.readNodes(root.element("nodes"));
			List connections = reader
					.readConnections(root.element("connections"));

			// The map built from the read nodes and the list of connections are handed to the
			// subclass, which creates the model.
			NetworkGraphModel model = reader.getModel(graphID, reader.buildNodeMap(nodes), connections);

			// The parent graph and background are applied only after the model exists.
			GraphID parentGraphID = reader.readParentGraph(root);
			if(parentGraphID != null){
				model.setParentGraph(parentGraphID);
			}

			String backgroundPath = reader.readValue(root
					.element("backgroundPath"));
			if (backgroundPath != null) {
				model.setBackgroundImagePath(backgroundPath);
			}


			return model;

		} catch (DocumentException e) {
			_logger.error(e);
		}

		return null;
	}

	/**
	 * A parentGraph element without customerId or graphName makes the GraphID constructor throw
	 * IllegalArgumentException.
	 */
	protected GraphID readParentGraph(Element rootElement) {
		Element parentGraphIDElement = rootElement.element("parentGraph");

		if(parentGraphIDElement != null){
			String customerID = parentGraphIDElement.attributeValue("customerId");
			String graphName = parentGraphIDElement.attributeValue("graphName");

			return new GraphID(customerID, graphName);
		}

		return null;
	}

	/**
	 * The graphID element and both of its attributes are required; a missing attribute throws
	 * IllegalArgumentException.
	 */
	protected static GraphID readGraphID(Element rootElement) {
		Element graphIDEle = rootElement.element("graphID");
		String customerID = graphIDEle.attributeValue("customerId");
		String graphName = graphIDEle.attributeValue("graphName");

		return new GraphID(customerID, graphName);
	}

	/**
	 * Maps attribute keys to decoder classes. readAttributes creates one instance per value with
	 * Class.newInstance, so each class needs a no-argument constructor that newInstance can reach.
	 */
	protected static final Map _prop2DecodeMap = new Hashtable();

	static {
		/**
		 * BooleanAttributes
		 */
		_prop2DecodeMap.put(GraphConstants.BEGINFILL, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.BENDABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.CONNECTABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.DISCONNECTABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.EDITABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.ENDFILL, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.MOVEABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.OPAQUE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.RESIZE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.SIZEABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.SELECTABLE, BooleanDecode.class);
		_prop2DecodeMap.put(GraphConstants.AUTOSIZE, BooleanDecode.class);
		// The visible flag is decoded to a Boolean, the form NetworkGraphConstants.isVisible
		// expects.
		_prop2DecodeMap.put(NetworkGraphConstants.VISIBLE, BooleanDecode.class);

		/**
		 * color attributes.
		 */
		_prop2DecodeMap.put(GraphConstants.BACKGROUND, ColorDecode.class);
		_prop2DecodeMap.put(GraphConstants.FOREGROUND, ColorDecode.class);
		_prop2DecodeMap.put(GraphConstants.LINECOLOR, ColorDecode.class);
		_prop2DecodeMap.put(GraphConstants.BORDERCOLOR, ColorDecode.class);


		/*
		 * float attributes.
		 */
		_prop2DecodeMap.put(GraphConstants.LINEWIDTH, FloatDecode.class);

		/*
		 * array float attributes
		 */
		_prop2DecodeMap.put(GraphConstants.DASHPATTERN, ArrayFloatDecode.class);

		/*
		 * Other attributes
		 */
		_prop2DecodeMap.put(GraphConstants.BOUNDS, RectangleDecode.class);
		_prop2DecodeMap.put(GraphConstants.BORDER, BorderDecode.class);
		_prop2DecodeMap.put(GraphConstants.FONT, FontDecode.class);
		_prop2DecodeMap.put(GraphConstants.ROUTING, Edge_RoutingDecode.class);
		_prop2DecodeMap.put(GraphConstants.BEGINSIZE, IntegerDecode.class);
		_prop2DecodeMap.put(GraphConstants.ENDSIZE, IntegerDecode.class);

		_prop2DecodeMap.put(GraphConstants.HORIZONTAL_ALIGNMENT, IntegerDecode.class);
		_prop2DecodeMap.put(GraphConstants.VERTICAL_ALIGNMENT, IntegerDecode.class);
		// readNode casts the decoded icon to ImageIcon.
		_prop2DecodeMap.put(GraphConstants.ICON, IconDecode.class);
		_prop2DecodeMap.put(GraphConstants.LABELPOSITION, PointDecode.class);
		_prop2DecodeMap.put(GraphConstants.LINEBEGIN, IntegerDecode.class);
		_prop2DecodeMap.put(GraphConstants.LINEEND, IntegerDecode.class);
		_prop2DecodeMap.put(GraphConstants.LINESTYLE, IntegerDecode.class);
		_prop2DecodeMap.put(GraphConstants.OFFSET, PointDecode.class);
		// An a-element POINTS entry uses the same ListDecode as the points attribute in
		// readConnections.
		_prop2DecodeMap.put(GraphConstants.POINTS, ListDecode.class);
	}
}
