package com.bratavik.common.model;

import java.io.Serializable;

/**
 * Base of the topology tree; wraps a bean and reads IDs from it, so a node with a null bean throws
 * on getID, getPrivateID, getCustomerID and toString.
 */
public abstract class TopoNode implements Serializable
{
	protected NetworkNodeBean _bean;
	protected boolean _isVisible = true;
	/**
	 * Transient, so the parent link is null after deserialization until setParentNode is called
	 * again.
	 */
	protected transient ParentNode parentNode;

	public TopoNode(NetworkNodeBean bean)
	{
		_bean = bean;
	}

	/**
	 * @return Returns the _bean.
	 */
	public NetworkNodeBean getBean()
	{
		return _bean;
	}

	/**
	 * @param bean
	 *            The _bean to set.
	 */
	public void setBean(NetworkNodeBean bean)
	{
		_bean = bean;
	}

	/**
	 * @return Returns the _isVisible.
	 */
	public boolean isVisible()
	{
		return _isVisible;
	}

	/**
	 * @param visible
	 *            The _isVisible to set.
	 */
	public void setVisible(boolean visible)
	{
		_isVisible = visible;
	}

	public String getPrivateID()
	{
		return _bean.getPrivateID();
	}

	public String getID()
	{
		return _bean.getID();
	}

	public String getCustomerID()
	{
		return _bean.getCustomerID();
	}

	/**
	 * Anything that is neither Customer nor Subnet is cast to DeviceBean, so a bean of another
	 * type throws ClassCastException here.
	 */
	public static TopoNode createNode(NetworkNodeBean bean)
	{
		// TODO what if bean is not of either type?
		if (bean instanceof Customer)
			return new CustomerNode((Customer) bean);

		if (bean instanceof Subnet)
			return new SubnetNode((Subnet) bean);

		return new DeviceNode((DeviceBean) bean);
	}

	public ParentNode getParentNode()
	{
		return parentNode;
	}

	public void setParentNode(ParentNode parentNode)
	{
		this.parentNode = parentNode;
	}

  @Override
	public String toString()
	{
		return _bean.toString();
	}
}
