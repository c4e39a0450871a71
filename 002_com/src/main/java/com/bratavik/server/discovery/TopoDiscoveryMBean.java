/*
 * Declares the topology-discovery operations TopoDiscovery serves: running and stopping discovery,
 * options, graph timestamps and icons, VLAN data and statistics, mediation entries, views and
 * grants, service scans, the discovered flag, single-node updates and baseline comparison. Several
 * methods use raw List and Map types, so element types are set by the implementation, not by this
 * contract.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IconJarData;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

public abstract interface TopoDiscoveryMBean
{
  /**
   * The response value wraps the boolean returned by discovery.
   */
  public abstract RmiResponse discovery(ICallbackClient client);

  public abstract String getServerTopoTimeStamp();

  public abstract boolean graphDataChanged(String clientTopoTimeStamp);

  public abstract IconJarData getIconJarData(String hostName);

  public abstract void addIconFiles(Map iconJarDataMap);

  public abstract boolean saveDiscoveryOptions(DiscoveryOptionsData optionsData);

  public abstract DiscoveryOptionsData getDiscoveryOptionsData();

  public abstract void notifyAllClients(ICallbackClient productClient, String methodName,
    Class[] paramTypes, Object[] params);

  public abstract void stopDiscovery();

  public abstract VlanData getVlanData();

  public abstract StatisticData getStatisticData();

  public abstract StatisticData getLastStatisticData();

  
  public abstract List getOldMediation();

  public abstract List getExtMediation();

  public abstract List getMediation();

  public abstract int getOldMediationLength();

  public abstract boolean addMediation(MediationData data);

  public abstract boolean modifyMediation(MediationData data);

  public abstract boolean deleteMediation(String domain, String abs);

  public abstract MediationData getMediation(String domain, String abs);

  public abstract List getAllViewIDs();

  public abstract List getAllGrantedViews();

  public abstract boolean deleteView(GraphID graphID);

  public abstract boolean deleteByViewID(String viewID);


  public abstract boolean modifyGrantedView(GrantedView grantedView);

  public abstract List scanServices(NetworkNodeBean bean);

  /**
   * True only while the discovered flag is not set and no discovery is running.
   */
  public abstract boolean shouldConfirmFirstDiscovery();

  public abstract boolean getDiscovered();

  public abstract void setDiscovered(boolean discovered);

  public abstract List getCustomerIDs();

  /**
   * The implementation returns false on any failure instead of throwing.
   */
  public abstract boolean updateNode(NodeOption option);

  public abstract void setTopoBaseline();

  /**
   * The implementation reports "no baseline" and other failures as an error message in the
   * response.
   */
  public abstract RmiResponse compareTopology()
    throws JRException;

  /**
   * The implementation always returns -1.
   */
  public abstract int getWebPort()
    throws Exception;
}
