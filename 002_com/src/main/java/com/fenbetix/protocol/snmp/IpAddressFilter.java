package com.fenbetix.protocol.snmp;

import com.bratavik.common.util.Tokenizer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Checks addresses against a list of allowed IP addresses or subnets
 * ("address/prefixLength").
 */
final class IpAddressFilter
{
	/**
	 * Each address's prefix length is kept at the same index in _ipAddressesSub, and its address
	 * bits at that index in _ipAddressesInt.
	 */
	private String[] _ipAddresses;
	private int[] _ipAddressesInt;	
	private int[] _ipAddressesSub;
	
	
	public IpAddressFilter(String ipAddresses)
	{
		_ipAddresses = Tokenizer.parse(ipAddresses, ',', true);
				
		_ipAddressesInt = new int[_ipAddresses.length];
		_ipAddressesSub = new int[_ipAddresses.length];
		for(int i = 0; i < _ipAddresses.length; i++)
		{
			String s = _ipAddresses[i];
			int sub = 0;
			int p = s.indexOf("/");
			// p > 0 means a "/" at the very start is not read as a prefix. A non-numeric prefix
			// throws NumberFormatException.
			if(p > 0)
			{
				sub = Integer.parseInt(s.substring(p + 1));
				s = s.substring(0, p);
			}
			
			try
			{
				InetAddress addr = InetAddress.getByName(s);
				// For an IPv4 address, hashCode() is its 32-bit value, so isAllowed compares raw
				// address bits.
				_ipAddressesInt[i] = addr.hashCode();
				_ipAddressesSub[i] = sub;
			}
			catch(UnknownHostException e)
			{				
				// One unresolvable entry makes the whole filter fail to construct.
				throw new RuntimeException("Can't resolve " + s);
			}
		}		
	}
	
	
	/**
	 * Gets the allowed address at the given index.
	 */
	public String getAddress(int i)
	{
		return _ipAddresses[i];
	}
	
	/**
	 * Gets the list of addresses that are allowed.
	 */
	public String[] getAddresses()
	{
		return _ipAddresses;
	}
	

	/**
	 * Checks if the given address is in the list of allowed addresses.
	 */	
	public boolean isAllowed(InetAddress address)
	{
		int addrInt = address.hashCode();		
		boolean found = false;
		for(int i = 0; i < _ipAddresses.length; i++)
		{
			int addrInt_ = addrInt;
			int ipAddrInt = _ipAddressesInt[i];
			
			// compare only the network prefix bits
			if ( _ipAddressesSub[i] > 0 ) {
				int shift = 32 - _ipAddressesSub[i];
				addrInt_ = addrInt_ >>> shift;
				ipAddrInt = ipAddrInt >>> shift;
			}
			
			if(addrInt_ == ipAddrInt)
			{
				found = true;
				break;
			}
		}				
		return found;
	}
	
	
	/**
	 * The string representation of this object, one address per line.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < _ipAddresses.length; i++)
			buffer.append(_ipAddresses[i] + "\n");
			
		return buffer.toString();
	}
}
