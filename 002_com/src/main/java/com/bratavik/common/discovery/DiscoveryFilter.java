package com.bratavik.common.discovery;

import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.IP;

import java.io.Serializable;
import java.util.List;

public class DiscoveryFilter implements Serializable {
	public final static String MODE_IGNORE = "IGNORE";
	public final static String MODE_MUST = "MUST";
	public final static String[] MODES = {MODE_IGNORE, MODE_MUST};	
	private String _mode;
	private String _strIpRange;
	private List _ipSegment;
	private String _sysName;
	private String _sysDescr;
	private String[] _systemTypes;
		
	/**
	 * 
	 * @param ipRange IP range, IP segment or single IP. Must not be null.
	 * @param sysName empty matches any system name. Wildcard supported. Must not be null.
	 * @param sysDescr empty matches any system description. Wildcard supported. Must not be null.
	 * @param systemTypes array of device types, null means all types.
	 * @param mode filter mode
	 */
	public DiscoveryFilter(String ipRange, String sysName, String sysDescr, 
			String[] systemTypes, String mode) {
		
		// Null is rejected up front because the match methods and onlyFilterIP call length() on
		// these fields.
		if(ipRange == null || sysName == null || sysDescr == null) {
			throw new IllegalArgumentException("ipRange, systemName and description can not be null.");
		}
		
		try {
			_strIpRange = ipRange;
			// Only a valid segment fills _ipSegment; otherwise it stays null and isValidIp falls
			// back to parsing the range as an IP.
			if(StringUtil.isValidIPSegment(_strIpRange)) {
				_ipSegment = StringUtil.ipSegment2List(_strIpRange);
			}
		}
		catch(IllegalArgumentException e) {
			throw e;
		}
		
		_sysName = sysName;
		_systemTypes = systemTypes;
		_sysDescr = sysDescr;		
		_mode = mode;
	}

	public String getIpRange() {
		return _strIpRange;
	}

	public String getSysName() {
		return _sysName;
	}

	/**
	 * 
	 * @return null if the filter does not restrict system types
	 */
	public String[] getSystemTypes() {
		return _systemTypes;
	}

	public String getSysDescr() {
		return _sysDescr;
	}

	public String getMode() {
		return _mode;
	}
	
	/**
	 * A segment list, when present, is checked by exact string equality, so the candidate must be
	 * written the same way as the segment entries; otherwise the range string is parsed as an IP
	 * and tested with contains.
	 */
	public boolean isValidIp(String strIP) {		
		IP ip2Check = null;
		try {
			// Returns false for any string the IP class cannot parse, before the range is
			// consulted.
			ip2Check = new IP(strIP);
		}
		catch(Exception e) {
			return false;
		}
		
		try {
			if(_ipSegment != null) {
				return _ipSegment.contains(strIP);
			}
		}
		catch(Exception e) {
			throw e;
		}
		
		IP startIp = new IP(_strIpRange);
		
		return startIp.contains(ip2Check);
	}
	
	private boolean matchSysName(String sysName) {
		// An empty pattern or a null device name counts as a match, so devices that report no name
		// are never filtered out by name.
		return (_sysName.length() == 0)||(sysName == null)
			|| StringUtil.wildcardMatch(sysName, _sysName);
	}
	
	/**
	 * True if the two arrays share at least one type; a null on either side matches everything,
	 * but an empty filter array matches nothing.
	 */
	private boolean matchSystemTypes(String[] systemTypes) {
		if(_systemTypes == null || systemTypes == null) {
			return true;
		}
		
		for(int i = 0; i < _systemTypes.length; i++) {
			for(int j = 0; j < systemTypes.length; j++) {
				if(_systemTypes[i].equals(systemTypes[j])) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean matchSysDescr(String sysDescr) {
		// Same rule as the name: an empty pattern or a null description always matches.
		return (_sysDescr.length() == 0)||(sysDescr == null)
			|| StringUtil.wildcardMatch(sysDescr, _sysDescr);
	}	
	
	/**
	 * All four checks must pass; the IP is tested first, so a malformed address fails before any
	 * pattern matching.
	 */
	public boolean match(String ip, String sysName, String[] systemTypes, String sysDescr) {
		if(!isValidIp(ip)) {
			return false;
		}
		
		if(!matchSysName(sysName)) {
			return false;
		}
		
		if(!matchSystemTypes(systemTypes)) {
			return false;
		}
		
		if(!matchSysDescr(sysDescr)) {
			return false;
		}
		
		//All the attributes to be compared are matched ok.
		return true;
	}
	
	/**
	 * 
	 * @return Whether the filter just includes ipRange attributes, no system name,
	 * system types and description attributes, etc. 
	 */
	public boolean onlyFilterIP() {
		//if systemName, systemType and description are set, they are not just
		//filtering IP
		if(_sysName.length() != 0) {
			// Any non-empty name, a non-empty description or a non-null types array, even an empty
			// one, makes this return false.
			return false;
		}
		
		if(_sysDescr.length() != 0) {
			return false;
		}
		
		if(_systemTypes != null) {
			return false;
		}
		
		return true;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ipRange = ");
		sb.append(_strIpRange);
		sb.append("\nsystemName = ");
		sb.append(_sysName);
		if(_systemTypes != null) {
			sb.append("\nsystemTypes: ");
			for(int i = 0; i < _systemTypes.length; i++) {
				sb.append("\n\t");
				sb.append(_systemTypes[i]);
			}		
		}
		else {
			sb.append(""
					+ "\nsystemTypes = null");
		}
		sb.append("\ndescription = ");
		sb.append(_sysDescr);
		sb.append("\nmode = ");
		sb.append(_mode);

		return sb.toString();
	}

}
