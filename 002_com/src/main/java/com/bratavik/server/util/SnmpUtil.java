package com.bratavik.server.util;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.CommunityTarget;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.MibParseException;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.util.AppUtil;

import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;

public class SnmpUtil implements Serializable {
	private static final Logger _logger = Logger.getLogger(SnmpUtil.class
			.getName());
	/**
	 * Set before loading, so a failed load is not retried until reloadMib2 is called. It is not
	 * synchronized.
	 */
	static boolean _isMIB2Loaded = false;
	
	public static void reloadMib2(){
		_isMIB2Loaded = false;
		loadMib2();
	}

	public static void loadMib2() {
		if (_isMIB2Loaded) {
			return;
		}
		_isMIB2Loaded = true;

		try {
			String basePath = AppUtil.getAppHomeDirectory();
			_logger.info("To load MIBs from :" + basePath);
			MibUtil.loadMib(basePath + "/mibs/RFC1213-MIB");
			MibUtil.loadMib(basePath + "/mibs/HOST-RESOURCES-MIB");
			_logger.info("Loaded MIB-II and host resources MIB");
		} catch (IOException ex) {
			_logger.error("MIB-II not found.");
		} catch (MibParseException mex) {
			_logger.error("Can't parse MIB-II");
		}
	}

	/**
	 * Turns each OID into a GETNEXT request that lands on that OID. The last index is decremented
	 * and MAX_VALUE is appended. For example, x.5 becomes x.4.MAX_VALUE. Returns null for null or
	 * empty input. A value is kept only where the response name equals the requested OID.
	 */
	public static String[] get(SnmpOID[] keys, SnmpSession snmpSession)
			throws IOException {
		String mbeanKey = MBeanUtil.getKey();
		if (keys == null || keys.length < 1) {
			return null;
		}

		// Without a key only the first slot is filled, and the remaining entries stay null in the
		// request.
		SnmpOID[] reqs = new SnmpOID[keys.length];
		// without a key only the first OID is handled
		for (int i = 0; i < keys.length && (i == 0 || mbeanKey != null); i++) {
			int oidIdxs[] = keys[i].getValue();
			if (oidIdxs == null || (oidIdxs.length < 1 && mbeanKey != null)) {
				continue;
			}
			int last = oidIdxs[oidIdxs.length - 1];
			reqs[i] = keys[i].suboid(0, oidIdxs.length - 1);
			// A last index of 0 cannot be decremented, so the request is just the parent OID.
			if (last != 0) {
				reqs[i].append(new int[] { last - 1, Integer.MAX_VALUE });
			}
		}

		SnmpPdu rsp = snmpSession.snmpGetNextRequest(reqs);
		String[] vals = new String[keys.length];
		if (rsp.getErrorStatus() == 0) {
			SnmpVarBind[] vbs = rsp.getVarBinds();
			for (int i = 0; i < vbs.length && (i == 0 || mbeanKey != null); i++) {
				if (vbs[i].getName().equals(keys[i])) {

					if (vbs[i].getValue() != null) {
						vals[i] = vbs[i].getValue().toString();
					}
				}
			}
		}
		return vals;
	}

	/**
	 * Delegates to the SnmpOID variant, so the same empty-input and key rules apply.
	 */
	public static String[] get(String[] keys, SnmpSession snmpSession)
			throws IOException {
		String mbeanKey = MBeanUtil.getKey();
		if (keys == null || keys.length < 1) {
			return null;
		}

		SnmpOID[] oids = new SnmpOID[keys.length];
		// without a key no OID is filled in
		for (int i = 0; i < oids.length && mbeanKey != null; i++) {
			oids[i] = new SnmpOID(keys[i]);
		}
		return get(oids, snmpSession);
	}

	/**
	 * Retries are fixed at 0, so the timeout is the total wait. For version 3, the V3 parameters
	 * of the community are required to be non-null. Returns null if the session cannot be opened.
	 */
	public static SnmpSession createSession(String ipAddress,
			ReadCommunity rdc, int timeout) {
		SnmpSession session = null;
		CommunityTarget target = new CommunityTarget(ipAddress, rdc.getPort());
		try {
			session = new SnmpSession(target);

			session.setRetries(0);
			session.setTimeout(timeout);
			((CommunityTarget) session.getTarget()).setReadCommunity(rdc
					.getCommunity());
			session.setVersion(rdc.getVersion());
			if (rdc.getVersion() == 3) {
				V3Params v3Params = rdc.getV3Params();
				session.setV3Params(v3Params.getUserName(),
						v3Params.getAuthProtocol(), v3Params.getAuthPassword(),
						v3Params.getPrivProtocol(), v3Params.getPrivPassword());
			}

		} catch (IOException e) {
			_logger.error("", e);
		}
		return session;
	}

}
