package com.bratavik.common.model;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree of up to three levels: customer, then subnet or device, then device under a subnet.
 */
public class TopologyData implements Serializable
{
	// key = customer ID, value = CustomerNode instance
	private Map<String, CustomerNode> _customers;

	private long _time;

	public TopologyData()
	{
	}

	/**
	 * Returns null rather than an empty list when there are no customers; the list is a copy.
	 */
	public synchronized List getCustomers()
	{
		if (_customers == null || _customers.isEmpty())
			return null;

		return new ArrayList<CustomerNode>(_customers.values());
	}

	public synchronized void addCustomer(CustomerNode node)
	{
		if (_customers == null)
			_customers = new Hashtable<String, CustomerNode>();

		_customers.put(node.getCustomerID(), node);
	}

	public synchronized void removeCustomer(String id)
	{
		if (_customers != null)
		{
			_customers.remove(id);
		}
	}

	public synchronized CustomerNode getCustomer(String id)
	{
		if (_customers != null)
			return _customers.get(id);
		else
			return null;
	}

	/**
	 * Throws NullPointerException if the subnet's customer is not loaded.
	 */
	public SubnetNode getSubnetNode(Subnet subnet)
	{
		String customerID = subnet.getCustomerID();
		CustomerNode customerNode = getCustomer(customerID);
		SubnetNode subnetNode = (SubnetNode) customerNode.getSubNode(subnet
				.getPrivateID());

		return subnetNode;
	}

	/**
	 * The path depth picks the level: no subnet ID stores the node as a customer, replacing any
	 * with that ID; a subnet ID alone adds under the customer; both add under that subnet. The
	 * customer and subnet must already exist or this throws.
	 */
	public synchronized void addNode(TopoNode node, Path path)
	{
		if (_customers == null)
			_customers = new Hashtable<String, CustomerNode>();

		String customerID = path.getCustomerID();
		String subnetID = path.getSubDeviceID();
		String deviceID = path.getDeviceID();

		// all devices/subnets belong to a customer, so even if we've
		// specified a location on a certaing subnet of a certain customer,
		// the path will still contain a customer id
		if (subnetID == null)
		{
			_customers.put(customerID, (CustomerNode) node);
			return;
		}

		CustomerNode customerNode = _customers.get(customerID);

		if (deviceID == null)
		{
			customerNode.addSubNode(node);
			return;
		}

		((SubnetNode) customerNode.getSubNode(subnetID)).addSubNode(node);
	}

	/**
	 * Same depth rules as addNode; an unknown customer or subnet on a deeper path throws
	 * NullPointerException.
	 */
	public synchronized void removeNode(Path path)
	{
		if (_customers == null)
			return;

		String customerID = path.getCustomerID();
		String subnetID = path.getSubDeviceID();
		String deviceID = path.getDeviceID();

		// all devices/subnets belong to a customer, so even if we've
		// specified a location on a certaing subnet of a certain customer,
		// the path will still contain a customer id
		if (subnetID == null)
		{
			_customers.remove(customerID);
			return;
		}

		CustomerNode customerNode = _customers.get(customerID);

		if (deviceID == null)
		{
			customerNode.removeSubNode(subnetID);
			return;
		}

		((SubnetNode) customerNode.getSubNode(subnetID)).removeSubNode(deviceID);
	}

	/**
	 * A missing customer returns null at customer depth but throws at deeper paths.
	 */
	public synchronized TopoNode getNode(Path p)
	{
		if (_customers == null)
			return null;

		String customerID = p.getCustomerID();
		String subnetID = p.getSubDeviceID();
		String deviceID = p.getDeviceID();

		CustomerNode customerNode = _customers.get(customerID);

		if (subnetID == null)
			return customerNode;

		TopoNode result = customerNode.getSubNode(subnetID);

		if (deviceID == null)
			return result;

		return ((SubnetNode) result).getSubNode(deviceID);
	}

	/**
	 * Replaces the bean on every node whose ID matches, at any depth; children of a matching
	 * customer are not searched.
	 */
	public synchronized void setBean(NetworkNodeBean newBean)
	{
		String id = newBean.getID();

		if (_customers != null)
		{
			CustomerNode tn;
			TopoNode tn2;
			boolean found;

			for (Iterator i = _customers.values().iterator(); i.hasNext();)
			{
				found = false;
				tn = (CustomerNode) i.next();

				if (tn.getID().equals(id))
				{
					tn.setBean(newBean);
					found = true;
				}

				if (!found)
				{
					// no point in searching the children if we've found the id
					if (tn.hasChildren())
					{
						for (Iterator i2 = tn.childrenIterator(); i2.hasNext();)
						{
							tn2 = (TopoNode) i2.next();
							if (tn2.getID().equals(id))
								tn2.setBean(newBean);
							if (tn2 instanceof SubnetNode)
							{
								SubnetNode sn = (SubnetNode) tn2;
								if (sn.hasChildren())
								{
									for (Iterator i3 = sn.childrenIterator(); i3
											.hasNext();)
									{
										tn2 = (TopoNode) i3.next();
										if (tn2.getID().equals(id))
											tn2.setBean(newBean);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first match found depth-first, or null.
	 */
	public synchronized NetworkNodeBean getBean(String id)
	{
		if (_customers != null)
		{
			CustomerNode tn;
			TopoNode tn2;
			for (Iterator i = _customers.values().iterator(); i.hasNext();)
			{
				tn = (CustomerNode) i.next();
				if (tn.getID().equals(id))
					return tn.getBean();

				if (tn.hasChildren())
				{
					for (Iterator i2 = tn.childrenIterator(); i2.hasNext();)
					{
						tn2 = (TopoNode) i2.next();
						if (tn2.getID().equals(id))
							return tn2.getBean();

						if (tn2 instanceof SubnetNode)
						{
							SubnetNode sn = (SubnetNode) tn2;
							if (sn.hasChildren())
							{
								for (Iterator i3 = sn.childrenIterator(); i3
										.hasNext();)
								{
									tn2 = (TopoNode) i3.next();
									if (tn2.getID().equals(id))
										return tn2.getBean();
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * <p>Returns an Iterator over the customers currently being managed by this
	 * TopologyData structure.</p>
	 *
	 * @return Iterator over Customers
	 */
	public Iterator customersIterator()
	{
		return _customers.values().iterator();
	}

	/**
	 * Returns null, not an empty set, when there are no customers.
	 */
	public synchronized Set getAllTopoNodes()
	{
		if (_customers == null || _customers.isEmpty())
			return null;

		Set result = new HashSet(_customers.values());

		for (Iterator i = customersIterator(); i.hasNext();)
		{
			CustomerNode node = (CustomerNode) i.next();
			if (node.hasChildren())
			{
				result.addAll(node.getChildren());
				// loop through node's children to find out
				// if any of them are subnets and if so,
				// add their children to the set
				for (Iterator i2 = node.childrenIterator(); i2.hasNext();)
				{
					Object o = i2.next();
					if (o instanceof SubnetNode)
					{
						SubnetNode subnet = (SubnetNode) o;
						if (subnet.hasChildren())
						{
							result.addAll(subnet.getChildren());
						}
					}
				}
			}
		}

		return result;
	}

	public synchronized Set getAllBeans()
	{
		Set result = new HashSet();

		Set allNodes = getAllTopoNodes();

		if (allNodes != null)
		{
			for (Iterator i = allNodes.iterator(); i.hasNext();)
			{
				result.add(((TopoNode) i.next()).getBean());
			}
		}

		return result;
	}

	/**
	 * Gets the TopoNodes from newCustomer and updates the corresponding
	 * properties with the values from the corresponding TopoNodes in oldCustomer.
	 * Only beans with the same priv id's are found. Only the existing beans and
	 * beans contained by subnets are updated.
	 *
	 * @param newCustomer
	 *            data to be updated
	 * @param oldCustomer
	 *            original data with new values
	 */
	public static void update(CustomerNode newCustomer, CustomerNode oldCustomer)
	{
		copyBeanProperties(newCustomer.getBean(), oldCustomer.getBean());

		// temp node
		TopoNode tempNode;
		TopoNode oldNode;
		// node currently being processed
		TopoNode newNode;
		// if newNode is a subnet, both of these will be subnets
		SubnetNode sn;
		SubnetNode oldSubnet;

		for (Iterator i = newCustomer.childrenIterator(); i.hasNext();)
		{
			newNode = (TopoNode) i.next();
			oldNode = oldCustomer.getSubNode(newNode.getPrivateID());
			if (oldNode != null)
			{
				copyBeanProperties(newNode.getBean(), oldNode.getBean());

				// both nodes are subnet nodes
				if (newNode instanceof SubnetNode && oldNode instanceof SubnetNode)
				{
					sn = (SubnetNode) newNode;
					// TODO could this happen?
					if (!sn.hasChildren())
						continue;

					oldSubnet = (SubnetNode) oldNode;

					for (Iterator i2 = sn.childrenIterator(); i2.hasNext();)
					{
						tempNode = (TopoNode) i2.next();
						oldNode = oldSubnet.getSubNode(tempNode.getPrivateID());

						if (oldNode != null)
						{
							copyBeanProperties(tempNode.getBean(), oldNode
									.getBean());
						}
					}

					// beans that were added manually and thus were not found
					// in regualar discovery
					addManuallyAddedChildren(sn, oldSubnet);
				}
			}
		}
	}

	/**
	 * Despite the parameter names, values flow from the second bean into the first.
	 */
	private static void copyBeanProperties(NetworkNodeBean from, NetworkNodeBean to)
	{
		copyOtherProperties(from, to);
	}

	/**
	 * Puts every property of the second bean whose name is not listed in
	 * QUERY_INFOS into the properties of the first bean.
	 *
	 * @param from
	 *            bean whose properties receive the values
	 * @param to
	 *            bean the values are taken from
	 */
	private static void copyOtherProperties(NetworkNodeBean from, NetworkNodeBean to)
	{
		CompactProperties props = from.getOtherProperties();
		List newValues = to.getOtherProperties().getProperties();
		// list of property names constructed from value of QUERY_INFOS
		List queryInfos = Arrays.asList(NetworkNodeBean.QUERY_INFOS);
		String name;

		ComparablePair temp;
		for (Iterator i = newValues.iterator(); i.hasNext();)
		{
			temp = (ComparablePair) i.next();
			name = (String) temp.name;
			// Query properties are skipped, so the first bean keeps its own values for those
			// names.
			if (!queryInfos.contains(name))
				props.put(temp);
		}
	}

	private static void addManuallyAddedChildren(ParentNode dest, ParentNode source)
	{
		TopoNode node;
		for (Iterator i = source.childrenIterator(); i.hasNext();)
		{
			node = (TopoNode) i.next();
			// The private ID check stops a manually added device from being added twice.
			if (node.getBean().isManuallyAdded()
					&& !dest.includesSubBean(node.getPrivateID()))
			{
				dest.addSubNode(node);
			}
		}
	}

  @Override
	public synchronized String toString()
	{
		StringBuffer sb = new StringBuffer();
		if (_customers != null && !_customers.isEmpty())
		{
			CustomerNode tn;
			TopoNode tn2;
			for (Iterator i = customersIterator(); i.hasNext();)
			{
				tn = (CustomerNode) i.next();
				sb.append(tn.getID()).append('\n');
				if (!tn.hasChildren())
					continue;
				// loop through node's children to find out
				// if any of them are subnets and if so,
				// print them and their children
				for (Iterator i2 = tn.childrenIterator(); i2.hasNext();)
				{
					tn2 = (TopoNode) i2.next();
					if (tn2 instanceof SubnetNode)
					{
						SubnetNode subnet = (SubnetNode) tn2;
						sb.append("\t").append(subnet.getID()).append('\n');
						if (subnet.hasChildren())
						{
							for (Iterator i3 = subnet.childrenIterator(); i3
									.hasNext();)
							{
								TopoNode innerNode = (TopoNode) i3.next();
								// No newline follows the interface text, so the next entry begins
								// on the same line.
								sb.append("\t\t").append(innerNode).append('\n');
								sb.append("\t\t\t").append(
										innerNode.getBean().interfacesToString());
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}

	public synchronized boolean isEmpty()
	{
		return _customers == null || _customers.isEmpty();
	}

	public synchronized String getCustomerName(String customerID)
	{
		CustomerNode node = getCustomer(customerID);
		if (node != null)
			return node.getBean().getDisplayName();
		else
			return null;
	}

	public synchronized Set getAllDevices()
	{
		Set result = new HashSet();
		Set allNodes = getAllTopoNodes();
		if (allNodes != null)
		{
			TopoNode node;
			for (Iterator i = allNodes.iterator(); i.hasNext();)
			{
				node = (TopoNode) i.next();
				if (node instanceof DeviceNode)
					result.add(node.getBean());
			}
		}
		return result;
	}

	public long getTime()
	{
		return _time;
	}

	public void setTime(long time)
	{
		_time = time;
	}

	/**
	 * Not synchronized, though it reads the tree through the synchronized getAllTopoNodes.
	 */
	public Set getBeansInGraph(GraphID graphID)
	{
		Set result = new HashSet();
		Set allNodes = getAllTopoNodes();
		if (allNodes == null)
			return result;
		NetworkNodeBean bean;
		for (Iterator i = allNodes.iterator(); i.hasNext();)
		{
			bean = ((TopoNode) i.next()).getBean();
			if (bean.contained(graphID))
				result.add(bean);
		}
		return result;
	}

	public NetworkNodeBean getBean(Path p)
	{
		TopoNode node = getNode(p);
		if (node != null)
			return node.getBean();
		else
			return null;
	}

	/**
	 * True if any device has an interface equal to iface but not equal to iface2; every device
	 * interface must be an EthernetInterface or the cast throws.
	 */
	public boolean existsInterface(EthernetInterface iface, EthernetInterface iface2)
	{
		Set allDevices = getAllDevices();
		NetworkInterface[] ifaces;
		for (Iterator i = allDevices.iterator(); i.hasNext();)
		{
			ifaces = ((NetworkNodeBean) i.next()).getInterfaces();
			for (int j = 0; j < ifaces.length; j++)
			{
				if (((EthernetInterface) ifaces[j]).equals(iface)
						&& !((EthernetInterface) ifaces[j]).equals(iface2))
				{
					return true;
				}
			}
		}
		return false;
	}
}
