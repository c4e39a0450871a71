/*
 * Tracks bandwidth, error and status figures for the Ethernet ports of one SNMP agent by reading
 * the MIB-II ifTable and ipAddrTable through an SnmpSession. The constructor runs loadInterfaces
 * once. It keeps each ifType 6 row with a nonzero speed and an operational status of 1 or 5, and
 * stores one PortStatistics per ifIndex in a map. Only that method adds entries, so ports that
 * qualify later are never tracked. Each updateData call refetches the ifTable through fetchIfTable
 * and pushes new octet, error and status values into the stored entries; the timeout flag and the
 * sample time pass between those two methods as fields. The per-port getters only look up the map,
 * and endUpdate closes the session, after which updates do nothing.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.Gauge32;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil2;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encapsulation of port bandwidth  monitor.
 *
 */
public class InterfaceMonitor implements Serializable
{
	/**
	 * Set to null by endUpdate; fetchIfTable then returns null, so updateData becomes a no-op.
	 */
	private SnmpSession _session;
	/**
	 * Keyed by the Integer ifIndex and filled only by loadInterfaces. Every getter below looks up
	 * its argument here, so an ifIndex that loadInterfaces skipped always gets the getter's
	 * fallback value.
	 */
	private Map _ifIndex2CheckerMap;
	/**
	 * Set when fetchIfTable times out. It stays set until the next updateData pass that gets a
	 * table, where it stops the cache start time from moving, marks counter updates as
	 * post-timeout and records timeout octet baselines. It is cleared at the end of that pass.
	 */
	private boolean _hadBeenTimeout = false;
	/**
	 * Milliseconds at the midpoint of the latest ifTable request, used as the sample time. For
	 * example, a request sent at 1000 and answered at 1100 gives (1100 - 1000) / 2.0 + 1000 =
	 * 1050.
	 */
	private double _currentTime;

	public static final String IF_TABLE_OID = ".1.3.6.1.2.1.2.2";
	public static final String IF_IP_ADDR_TABLE_OID = ".1.3.6.1.2.1.4.20";
	/**
	 * Static, so every instance shares it and the most recently constructed monitor's first
	 * ifTable fetch time wins.
	 */
	private static long _linkTime = 0L;
	/**
	 * Stays 0 when loading succeeds, and also when the ipAddrTable lookup throws
	 * IllegalArgumentException, even though the map is then left empty.
	 */
	private int _errorCode = 0;
	public static final int NULL_SESSION = 1;
	public static final int NO_DATA_AVAILABLE = 2;
	
	public InterfaceMonitor(SnmpSession session) throws Exception
	{
		_ifIndex2CheckerMap = new HashMap();
		_session = session;
		loadInterfaces();
	}
	
	public int getErrorCode()
	{
		return _errorCode;
	}
	
	/**
	 * The skip rules are shared by loading and updating, so both passes keep the same ports. A row
	 * is kept only if its ifType text is "6", its ifSpeed is nonzero and the value in the oper
	 * status column is 1 or 5. The local named admin holds that oper status value. A non-numeric
	 * speed or status cell throws NumberFormatException.
	 */
	private static boolean shouldSkipRow(final SnmpTableModel ifTable, final int row)
    {
        String ifType = String.valueOf(ifTable.getValueAt(row, IfTableColumns.getIfTypeCol()));
        if (!"6".equals(ifType))
        {
            return true;
        }
        
        long speed = Long.parseLong(String.valueOf(ifTable.getValueAt(row,
                IfTableColumns.getIfSpeedCol())));      
        if (speed == 0L)
        {
            return true;
        }
        
        int admin = Integer.parseInt(String.valueOf(ifTable.getValueAt(row,
                IfTableColumns.getIfOperStatusCol())));
        return (admin != 1 && admin != 5);     
    }

	private void loadInterfaces() throws Exception 
	{
		if (_session == null)
		{
			_errorCode = NULL_SESSION;
			return;
		} 
		// Only the ifTable request is timed; the ipAddrTable request that follows is not included
		// in _linkTime.
		long linkTime = System.currentTimeMillis();
		SnmpTableModel ifdata = _session.snmpGetTable(IF_TABLE_OID, 30);
		_linkTime = System.currentTimeMillis() - linkTime;
		SnmpTableModel ipdata;
		try
		{
			ipdata = _session.snmpGetTable(IF_IP_ADDR_TABLE_OID, 30);
		}
		catch (IllegalArgumentException ignored)
		{
			Log.error("Can't get port utilization. RFC1213 (MIB-II) must be loaded first.");
			return;
		}
		
		// An empty ipAddrTable still passes this check; ports then keep whatever address
		// PortStatistics starts with.
		if (ifdata == null || ipdata == null || ifdata.getRowCount() == 0)
		{
		    _errorCode = NO_DATA_AVAILABLE;
			return; // no data available
		}

		final int ifIndexCol = IfTableColumns.getIfIndexCol();
		final int ifSpeedCol = IfTableColumns.getIfSpeedCol();
		final int ifAdminStatusCol = IfTableColumns.getIfAdminStatusCol();
		final int ifOperStatusCol = IfTableColumns.getIfOperStatusCol();
		final int ifDescrCol = IfTableColumns.getIfDescrCol();		
		final int ifTypeCol = IfTableColumns.getIfTypeCol();		
		final int ifPhysAddrCol = IfTableColumns.getIfPhysAddressCol();		
		
		// Column positions inside the ipAddrTable model: 0 holds the address and 1 holds the
		// owning ifIndex.
		int ipAddrColInIpTable = 0;
		int ipAddrIfIndexColInIpTable = 1;
		
		for (int i = 0, ifCnt = ifdata.getRowCount(); i < ifCnt; i++)
		{
			if (shouldSkipRow(ifdata, i)) 
			{
			    continue;
			}

			String ifType = String.valueOf(ifdata.getValueAt(i, ifTypeCol));
			long speed = Long.parseLong(String.valueOf(ifdata.getValueAt(i,
					ifSpeedCol)));
			int admin = Integer.parseInt(String.valueOf(ifdata.getValueAt(i,
					ifAdminStatusCol)));
			int operStatus = Integer.parseInt(String.valueOf(ifdata
					.getValueAt(i, ifOperStatusCol)));
			String descr = String.valueOf(ifdata.getValueAt(i, ifDescrCol));
			String phys = String.valueOf(ifdata.getValueAt(i, ifPhysAddrCol));

			int ifIndex = Integer.parseInt(String.valueOf(ifdata.get(i,
					ifIndexCol).getValue()));

			PortStatistics ps = new PortStatistics(ifIndex);

			// Only a speed equal to the Gauge32 maximum triggers the extra ifHighSpeed query. A
			// reply of 10000 makes speed 10000 * 1000000 = 10000000000. A reply of 0 or less keeps
			// the capped value.
			long highSpeed = speed == Gauge32.MAX_VALUE.getValue()
					? MibBrowserUtil.getIfHighSpeed(ifIndex, _session) : 0;
			if (highSpeed > 0)
			{
				// ifSpeed is capped at the Gauge32 maximum; use ifHighSpeed (Mbit/s) when it is available
				speed = highSpeed * 1000000L;
			}

			String ipAddress = null;
			boolean gotIp = false; 
			// The scan stops at the first ipAddrTable row whose ifIndex matches, so a port with
			// several addresses records only the first one listed.
			for (int m = 0, ipAddrCount = ipdata.getRowCount(); !gotIp && m < ipAddrCount; m++)
			{
				int checkerIP_IfIndex = Integer.parseInt(String.valueOf(ipdata
						.getValueAt(m, ipAddrIfIndexColInIpTable)));
				if (ipAddrColInIpTable != -1 && ps.getIfIndex().intValue() == checkerIP_IfIndex)
				{
					ipAddress = String.valueOf(ipdata.getValueAt(m,
							ipAddrColInIpTable));
					ps.setIpAdderss(ipAddress);
					gotIp = true;
				}
			}

			ps.setIfOperUp(operStatus == 1
					|| operStatus == 5);
			ps.setIfAdminUp(admin == 1);
			ps.setIfDescr(descr);
			ps.setIfType(ifType);
			ps.setIfPhysAddress(phys);
			ps.setIfSpeed(speed);
			// If the agent reports the same ifIndex twice, the later row replaces the earlier
			// entry.
			_ifIndex2CheckerMap.put(ps.getIfIndex(), ps);
		} // finish initialization.
	}

	public List getIfIndex2CheckerMapKeys()
	{
		// A copy of the keys, in HashMap order, so callers can iterate while updateData runs
		// without touching the map.
		return new ArrayList(_ifIndex2CheckerMap.keySet());
	}

	/**
	 * @return Returns the _linkTime.
	 */
	public static long getLinkTime()
	{
		return _linkTime;
	}
	
	private SnmpTableModel fetchIfTable() throws IOException
	{
		SnmpTableModel ifdata = null;
		try
		{
			// Returns null without contacting the agent when nothing was loaded, after endUpdate,
			// or when the session reports state 3.
			if (_ifIndex2CheckerMap == null
					|| _ifIndex2CheckerMap.isEmpty()
					|| _session == null
					|| _session.getState() == 3)
			{
				return ifdata;
			}
			_currentTime = System.currentTimeMillis();
			ifdata = _session.snmpGetTable(IF_TABLE_OID, 30);
			// midpoint of the request's round trip
			_currentTime = (System.currentTimeMillis() - _currentTime) / 2.0 + _currentTime;
		} catch (TimeoutException e)
		{
			// The flag is set before rethrowing, so the next successful updateData pass knows the
			// previous sample was lost.
			_hadBeenTimeout = true;
			throw e;
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		return ifdata;
	}
	
	/**
	 * Poll once per chart tick. Exceptions from fetchIfTable propagate, and the timeout case
	 * leaves _hadBeenTimeout set for the following call.
	 */
	public void updateData() throws IOException
	{
		SnmpTableModel ifdata = fetchIfTable();

		if (ifdata != null)
		{
			// The loop ends early once PortChartPanel's init state becomes non-zero, and the
			// timeout flag is still cleared afterwards.
			for (int i = 0, ifCnt = ifdata.getRowCount(); i < ifCnt
					&& PortChartPanel.getInitState() == 0; i++)
			{
				if (shouldSkipRow(ifdata, i))
				{
				    continue;
				}
				int ifIdx = Integer.parseInt(
						String.valueOf(ifdata.get(i, IfTableColumns.getIfIndexCol()).getValue()));
				long inb = Long.parseLong(
						String.valueOf(ifdata.get(i, IfTableColumns.getIfInOctetsCol()).getValue()));

				long outb = Long.parseLong(
						String.valueOf(ifdata.get(i, IfTableColumns.getIfOutOctetsCol()).getValue()));

				int ifAcStatus = Integer.parseInt(String.valueOf(ifdata.getValueAt(i,
						IfTableColumns.getIfAdminStatusCol())));

				int ifOpStatus = Integer.parseInt(String.valueOf(ifdata.getValueAt(i,
						IfTableColumns.getIfOperStatusCol())));
				
				long inErr = Long.parseLong(String.valueOf(ifdata.getValueAt(i, 
						IfTableColumns.getIfInErrorsCol())));
				
				long inUcastPkt = Long.parseLong(String.valueOf(ifdata.getValueAt(i, 
						IfTableColumns.getIfInUcastPktsCol())));

				long outErr = Long.parseLong(String.valueOf(ifdata.getValueAt(i, 
						IfTableColumns.getIfOutErrorsCol())));
				
				long outUcastPkt = Long.parseLong(String.valueOf(ifdata.getValueAt(i, 
						IfTableColumns.getIfOutUcastPktsCol())));

				// Rows whose ifIndex loadInterfaces did not add, such as a port that came up later
				// or an interface the device added later, are skipped.
				PortStatistics cPS = (PortStatistics) _ifIndex2CheckerMap
						.get(new Integer(ifIdx));
				if (cPS == null)
				{
					continue;
				}
				// A start time of 0 or less marks an entry never sampled. The first pass only
				// records the time and counters, so error rates are computed only from the second
				// pass onward.
				if (cPS.getCacheStartTime() > 0.0)
				{
					// This compares against the previous poll's octets, which is why setIfInOctets
					// and setIfOutOctets run only after this block.
					if (inb != cPS.getIfInOctets()
							|| outb != cPS.getIfOutOcets())
					{
						if (!_hadBeenTimeout)
						{
							cPS.setCacheStartTime(_currentTime);
						}
					}

					// input packet error
					updateInputCounters(ifdata, cPS, i, inErr, inUcastPkt);

					// output packet error 
					updateOutputCounters(ifdata, cPS, i, outErr, outUcastPkt);
				} else
				{
					cPS.setCacheStartTime(_currentTime);
				}
				// Store the current octet counters after the change check so the next pass
				// compares against them.
				cPS.setIfInOctets(inb);
				cPS.setIfOutOctets(outb);
				cPS.setIfAdminUp(ifAcStatus == 1);
				cPS.setIfOperUp(ifOpStatus == 1
						|| ifOpStatus == 5);

				// Retries the address lookup only for ports whose stored address is "N/A" and
				// whose admin and oper status are both 1. Each such pass issues one ipAddrTable
				// request per port.
				if (cPS.getIpAdderss().equals("N/A")
						&& ifAcStatus == 1
						&& ifAcStatus == ifOpStatus)
				{
					loadIpAddress(cPS);
				}

				// After a timeout, these octets become the baselines that PortStatistics receives
				// separately.
				if (_hadBeenTimeout)
				{
					cPS.setTimeoutIfInputOctets(inb);
					cPS.setTimeoutIfOutputOctets(outb);
				}
			}// for
			_hadBeenTimeout = false;
		}
	}

	public String getIpAdderss(Integer ifIndex)
	{
		PortStatistics p = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		// No null check, so an ifIndex absent from the map throws NullPointerException;
		// getIpAddress returns null instead.
		return p.getIpAdderss();
	}

	/**
	 * Reads the init state once, so a change during this table scan does not stop it. The method
	 * returns at the first row whose ifIndex matches cps.
	 */
	private void loadIpAddress(PortStatistics cps) throws IOException
	{
		int init = PortChartPanel.getInitState();
		SnmpTableModel ipTableData = _session.snmpGetTable(IF_IP_ADDR_TABLE_OID, 20);
		int ipAddrColInIpTable = 0;
		int ipAddrIfIndexColInIpTable = 1;
		for (int m = 0, ipAddrCount = ipTableData.getRowCount(); ipAddrColInIpTable != -1 && init == 0
				&& m < ipAddrCount; m++)
		{
			int checkerIP_IfIndex = Integer.parseInt(String.valueOf(ipTableData
					.getValueAt(m, ipAddrIfIndexColInIpTable)));
			if (cps.getIfIndex().intValue() == checkerIP_IfIndex)
			{
				String ipAddress = String.valueOf(ipTableData.getValueAt(m,
						ipAddrColInIpTable));
				cps.setIpAdderss(ipAddress);
				return;
			}
		}
	}

	/**
	 * The local inUcastLastPkt holds the ifInNUcastPkts cell value. Errors and packet counts are
	 * passed to cps only when that cell's text passes StringUtil2.isDigit. Otherwise the input
	 * error percent is set to -1.
	 */
	private void updateInputCounters(SnmpTableModel ifdata, PortStatistics cps,
			final int row, final long inErr, final long inUcastPkt)
	{
		long inUcastLastPkt = -1;
		// input packet error
		Object inNUcastObj = ifdata.getValueAt(row,
				IfTableColumns.getIfInNUcastPktsCol());
		if (StringUtil2.isDigit(String.valueOf(inNUcastObj)))
		{		
			inUcastLastPkt = Long.parseLong(String.valueOf(inNUcastObj));
			cps.setIfInErrors(inErr, _hadBeenTimeout);
			cps.setIfInNUcastPkts(inUcastPkt, inUcastLastPkt, _hadBeenTimeout);
		} else
		{
			cps.setInputErrorPercent(-1);
		}
	}

	/**
	 * Mirrors updateInputCounters for the output counters, setting the output error percent to -1
	 * when the ifOutNUcastPkts cell fails StringUtil2.isDigit.
	 */
	private void updateOutputCounters(SnmpTableModel ifdata, PortStatistics cps,
			final int row, final long outErr, final long outUcastPkt)
	{
		long outUcastLastPkt = -1;
		// output packet error
		Object outNUcastObj = ifdata.getValueAt(row,
				IfTableColumns.getIfOutNUcastPktsCol());

		if (StringUtil2.isDigit(String.valueOf(outNUcastObj))) 
		{
			outUcastLastPkt = Long.parseLong(String.valueOf(outNUcastObj));
			cps.setIfOutErrors(outErr, _hadBeenTimeout);
			cps.setIfOutNUcastPkts(outUcastPkt,
					outUcastLastPkt, _hadBeenTimeout);
		} else
		{
			cps.setOutputErrorPercent(-1);
		}
	}

	public double getInputUtilizationPercent(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getInputUtilizationPercent();
		} else
		{
			return -1;
		}
	}
	
	public double getInputUtilizationPercent(Integer ifIndex, long maximumUitlitizationValueLimit)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			// getIfSpeed() / limit is computed in floating point. Speed 100000000 with a
			// limit of 1000000000 gives a factor of 0.1, while a limit of 10000000 gives 10.
			return cps.getInputUtilizationPercent() * ((double) cps.getIfSpeed() / maximumUitlitizationValueLimit);
		} else
		{
			return -1;
		}
	}

	public double getOutputUtilizationPercent(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getOutputUtilizationPercent();
		} else
		{
			return -1;
		}
	}
	
	public double getOutputUtilizationPercent(Integer ifIndex, long maximumUitlitizationValueLimit)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			// Scaled the same way as the input variant.
			return cps.getOutputUtilizationPercent() * ((double) cps.getIfSpeed() / maximumUitlitizationValueLimit);
		} else
		{
			return -1;
		}
	}

	public double getInputErrorPercent(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getInputErrorPercent();
		} else
		{
			// Unlike the other numeric getters, an unknown ifIndex yields 0 here rather than -1.
			return 0;
		}
	}

	public double getOutputErrorPercent(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getOutputErrorPercent();
		} else
		{
			return -1;
		}
	}
	
	/**
	 * Takes the larger of input and output utilization, then scales it. Input 30 and output 45 on
	 * a 100000000 port with limit 1000000000 give 45 * 0.1 = 4.5.
	 */
	public double getBandwidthPercent(Integer ifIndex, long maximumUitlitizationValueLimit)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			double inputUsed = cps.getInputUtilizationPercent();
			double outputUsed = cps.getOutputUtilizationPercent();
			return (inputUsed > outputUsed ? inputUsed : outputUsed) * ((double) cps.getIfSpeed() / maximumUitlitizationValueLimit);
		} else
		{
			return -1;
		}
	}
	
	public double getBandwidthPercent(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			double inputUsed = cps.getInputUtilizationPercent();
			double outputUsed = cps.getOutputUtilizationPercent();
			return inputUsed > outputUsed ? inputUsed : outputUsed;
		} else
		{
			return -1;
		}
	}

	public boolean isFirstCount(Integer ifIndex)
	{

		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.isFirstCount();
		} else
		{
			return false;
		}

	}

	public String getIpAddress(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getIpAdderss();
		} else
		{
			return null;
		}
	}

	public boolean isDown(Integer ifIndex)
	{
		PortStatistics p = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (p != null)
		{
			return (!p.isIfOperUp());
		} else
		{
			return false;
		}
	}

	public boolean isWorkError(Integer ifIndex)
	{
		PortStatistics p = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (p != null)
		{
			// True when exactly one of admin-up and oper-up holds, for example admin up with oper
			// down. Unknown ports give false.
			return (p.isIfAdminUp() ^ p.isIfOperUp());
		} else
		{
			return false;
		}
	}

	/**
	 * Safe to call repeatedly; the null check makes later calls do nothing. Afterwards getSession
	 * returns null.
	 */
	public void endUpdate()
	{
		if (_session != null)
		{
			_session.close();
			_session = null;
		}
	}

	public String getIfSpeed(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			// Bits per second after any ifHighSpeed conversion done at load time, as text; an
			// unknown ifIndex gives an empty string.
			return String.valueOf(cps.getIfSpeed());
		} else
		{
			return "";
		}
	}

	public String getIfDescr(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getIfDescr();
		} else
		{
			return "";
		}
	}

	public String getIfType(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getIfType();
		} else
		{
			return "";
		}
	}

	public String getIfPhysAddress(Integer ifIndex)
	{
		PortStatistics cps = (PortStatistics) _ifIndex2CheckerMap.get(ifIndex);
		if (cps != null)
		{
			return cps.getIfPhysAddress();
		} else
		{
			return "";
		}
	}

	/**
	 * @return the _session
	 */
	public SnmpSession getSession() {
		return _session;
	}

}
