/*
 * Records the IPs of hops passed during discovery, in order, and treats the latest one as the
 * current hop. Before any hop is added, the default gateway read when the object was built is
 * returned instead.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.util.net.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hops implements Serializable
{
	private String _defaultGateway = NetworkUtils.getDefaultGateway();
	private List _hops = new ArrayList();

	public void addHop(String ip)
	{
		_hops.add(ip);
	}

	public String getCurrentHop()
	{
		if (_hops.size() == 0)
		{
			return _defaultGateway;
		}
		else
		{
			int index = _hops.size() - 1;
			return (String)_hops.get(index);
		}
	}

	public int hopsCount()
	{
		return _hops.size();
	}

	public boolean isHop(String hop)
	{
		return _hops.contains(hop);
	}
}
