/*
 * Identifies a trap to be cleared in ToBeClearedTrapCache. The key text joins the condition's OID
 * with selected varbind values and literal strings, each followed by a colon, and the key also
 * carries the trap's source IP and an optional list of allowed IPs. equals compares the text
 * first, then applies the IP rules.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.TimebasedCacheObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToBeClearedTrapKey  extends TimebasedCacheObject  implements Serializable {

	String _ip;
	ArrayList 	_ipAddresses;
	
	public ToBeClearedTrapKey(ClearCondition condition, TrapObject t)
	{	
		super(null);
		String[] s = PooledPerformer.getCachedStrings();
		
		_ip = t.getIpAddress();
		if (condition.getIps() == null && s != null)
		{
			this._ipAddresses = null;
		}
		else
		{
			this._ipAddresses = condition.getIps();
			
			// When the condition checks the source IP, the trap's own IP joins the list, so a
			// later trap from the same source passes the IP test in equals.
			if (condition.isCheckingSourceIp())
				_ipAddresses.add(_ip);
		}	
		// _value is null when an index points past the last varbind; a key with null _value never
		// equals any key.
		_value = buildKey(condition, t);
	}	
	
	/**
	 * Builds the key text from the condition's OID and the selected varbind values or literals.
	 */
	private String buildKey(ClearCondition condition, TrapObject t)
	{
		String[] s = PooledPerformer.getCachedStrings();
		StringBuffer key = new StringBuffer();
		key.append(condition.getOid()).append(":");
		int number, index;
		ArrayList indice = condition.getvarbindIndice();
		List varbinds = t.getVarbinds();
		number = varbinds.size();
		
		// Integer entries are 1-based varbind positions, and String entries are copied literally.
		// For example, OID "x", indices [2, "down"] and varbinds v1, v2 give "x:v2:down:". An
		// index of 0 or below makes get throw.
		for (int i = 0; i < indice.size(); i++)
		{
			if (indice.get(i) instanceof Integer)
			{
				index = ((Integer) indice.get(i)).intValue();
				if (index > number)
				{
					//no such varbind
					return null;
				}
				else
				{
					key.append(((MessageContext) varbinds.get(index- 1)).getVarbindValue()).append(":");
					if(s == null)
						return null;
				}

			}

			if (indice.get(i) instanceof String)
			{
				key.append(indice.get(i).toString()).append(":");
			}
			if(s == null)
				break;
		}

		return key.toString();
	}
	
	public String getCondition()
	{
		return (String) _value;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Both values must be non-null and equal. When exactly one side has a non-empty IP list,
		// the other side's IP must be in it. When both sides have lists, the two IPs must match.
		// When neither has a list, IPs are ignored.
		ToBeClearedTrapKey key = (ToBeClearedTrapKey) obj;

		if (_value == null || key._value == null)
			return false;

		if (!_value.equals(key._value))
			return false;

		if (_ipAddresses == null && 
			key._ipAddresses != null && 
			!key._ipAddresses.isEmpty() && 
			!key._ipAddresses.contains(_ip)
		)
			return false;

		if (_ipAddresses != null && 
			key._ipAddresses == null &&
			!_ipAddresses.isEmpty() && 
			!_ipAddresses.contains(key._ip)
		)
			return false;

		if (_ipAddresses != null && key._ipAddresses != null && !_ip.equals(key._ip))
			return false;

		return true;
	}
}
