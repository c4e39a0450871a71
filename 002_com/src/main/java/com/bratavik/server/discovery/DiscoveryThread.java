/*
 * Worker thread that takes IP addresses one at a time from an iterator shared with other workers
 * and checks whether each host is active. For each active host it opens an SNMP session and builds
 * a node bean. It then stores the bean in a map shared by all workers, keyed by bean ID. Only the
 * iterator is locked here, so each IP goes to exactly one worker.
 */
package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.CommunityTarget;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.SubnetOption;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.model.NetworkNodeBean;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

class DiscoveryThread
  extends Thread
{
  /**
   * One checker instance serves every worker thread in the process, for both the activity test and
   * MAC completion.
   */
  private static ActiveDeviceChecker _checker = new ActiveDeviceChecker();
  
  private SubnetOption _option;
  
  private Iterator<String> _ips;
  
  private Map<String, NetworkNodeBean> _newBeans;
  
  public DiscoveryThread(Iterator<String> iterator, SubnetOption option, Map<String, NetworkNodeBean> newBeans)
  {
    this._option = option;
    this._ips = iterator;
    this._newBeans = newBeans;
  }
  
  @Override
  public void run()
  {
    DeviceInfoParse.getInstance().parseDataFile();
    NetworkNodeFactory _factory = new NetworkNodeFactory(this._option);
    while (true)
    {
      String ip;
      // hasNext and next must run under the same lock. Otherwise two threads could both see one
      // remaining IP, and the second call to next would fail.
      synchronized (this._ips)
      {
        if (!this._ips.hasNext())
        {
          // The only exit from the loop: the thread ends once the shared iterator is exhausted.
          break;
        }
        ip = this._ips.next();
      }
      if (_checker.isActive(ip, this._option.getTimeout()))
      {
        SnmpSession session = createSession(ip, this._option.getTimeout());
        // A null session comes only from an IOException in createSession; that IP is skipped and
        // the thread moves on.
        if (session == null)
        {
          continue;
        }
        NetworkNodeBean bean = _factory.createNetworkNode(session);
        _checker.completeMac(bean);
        // The map is written by several threads at once; SubnetUpdater passes a Hashtable. If two
        // IPs yield the same bean ID, the later put replaces the earlier bean.
        this._newBeans.put(bean.getID(), bean);
      }
    }
  }
  
  /**
   * Builds a session to port 161, the standard SNMP agent port, with the given timeout. A per-IP
   * community entry sets the read community and version, and version 3 also sets user credentials.
   * On an IOException the error is logged and null is returned.
   */
  private SnmpSession createSession(String ip, int timeout)
  {
    SnmpSession session = null;
    CommunityTarget target = new CommunityTarget(ip, SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
    try
    {
      session = new SnmpSession(target);
      session.setTimeout(timeout);
      
      // Lookup is by the exact IP string. Hosts without an entry keep the session's default
      // community and version.
      Map<String, ReadCommunity> communities = DiscoveryOptions.getInstance().getIpCommunities();
      
      ReadCommunity community = communities.get(ip);
      if (community != null)
      {
        ((CommunityTarget)session.getTarget()).setReadCommunity(community.getCommunity());
        session.setVersion(community.getVersion());
        if (community.getVersion() == 3)
        {
          V3Params v3Params = community.getV3Params();
          session.setV3Params(v3Params.getUserName(), v3Params.getAuthProtocol(), v3Params.getAuthPassword(), v3Params.getPrivProtocol(), v3Params.getPrivPassword());
        }
      }
    }
    catch (IOException e)
    {
      SubnetUpdater._logger.error("", e);
      session = null;
    }
    return session;
  }
}
