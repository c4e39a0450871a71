/*
 * Server-side implementation of the discovery management operations, most of which pass straight
 * through to process-wide instances and DAOs. Discovery runs, stops and scans; DiscoveryOptions
 * holds settings; GraphDataProxy, VlanProxy, DiscoveryStatistic and MediationProxy serve their
 * data; GraphDao and OrgViewRelationDao handle views. The class keeps no state besides a logger.
 * Its own logic lies in updateNode, which picks an updater by option type, and in the "discovered"
 * flag kept in ServerConfig. compareTopology diffs baseline graphs against current ones and fills
 * a JasperReports report from the changes.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.discovery.DeviceOption;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IconJarData;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.graphtodb.GraphScheduleExecutorProxy;
import com.bratavik.server.login.OrgViewRelationDao;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.SystemStatus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

public class TopoDiscovery
  implements TopoDiscoveryMBean
{

  @Override
  public RmiResponse discovery(ICallbackClient client)
  {
    // The boolean result of the discovery run is wrapped as the response value.
    return new RmiResponse(Boolean.valueOf(Discovery.getInstance().discover(client)));
  }

  @Override
  public boolean saveDiscoveryOptions(DiscoveryOptionsData optionsData)
  {
    // Passes null as the first argument, both here and in getDiscoveryOptionsData.
    return DiscoveryOptions.getInstance().saveDiscoveryOptions(null,
      optionsData);
  }

  @Override
  public DiscoveryOptionsData getDiscoveryOptionsData()
  {
    return DiscoveryOptions.getInstance().getDiscoveryOptionsData(null);
  }

  @Override
  public void notifyAllClients(ICallbackClient productClient, String methodName,
    Class[] paramTypes, Object[] params)
  {
    CallbackServer.getInstance().notifyAllClients(productClient, methodName, "",
      paramTypes, params);
  }

  @Override
  public void stopDiscovery()
  {
    Discovery.getInstance().stop();
  }

  @Override
  public String getServerTopoTimeStamp()
  {
    return GraphDataProxy.getInstance().getServerTopoTimeStamp();
  }

  @Override
  public boolean graphDataChanged(String clientTopoTimeStamp)
  {
    return GraphDataProxy.getInstance().graphDataChanged(clientTopoTimeStamp);
  }

  @Override
  public IconJarData getIconJarData(String hostName) {
    return GraphDataProxy.getInstance().getIconJarData(hostName);
  }

  @Override
  public void addIconFiles(Map iconJarDataMap) {
    GraphDataProxy.getInstance().addIconFiles(iconJarDataMap);
  }

  @Override
  public VlanData getVlanData()
  {
    return VlanProxy.getInstance().getVlanData();
  }

  @Override
  public StatisticData getStatisticData()
  {
    return DiscoveryStatistic.getInstance().getData();
  }

  @Override
  public StatisticData getLastStatisticData()
  {
    return DiscoveryStatistic.getInstance().getLastData();
  }

  @Override
  public List getOldMediation()
  {
    return MediationProxy.getInstance().getOldMedediation();
  }

  @Override
  public List getExtMediation()
  {
    return MediationProxy.getInstance().getExtMediation();
  }

  
  @Override
  public List getMediation()
  {
    return MediationProxy.getInstance().getMediation();
  }

  @Override
  public int getOldMediationLength()
  {
    return MediationProxy.getInstance().getOldMediationLength();
  }

  @Override
  public boolean addMediation(MediationData data)
  {
    return MediationProxy.getInstance().addMediation(data);
  }

  @Override
  public boolean modifyMediation(MediationData data)
  {
    return MediationProxy.getInstance().modifyMediation(data);
  }

  @Override
  public boolean deleteMediation(String domain, String abs)
  {
    return MediationProxy.getInstance().deleteMediation(domain, abs);
  }

  @Override
  public MediationData getMediation(String domain, String abs)
  {
    return MediationProxy.getInstance().getMediation(domain, abs);
  }

  @Override
  public List getAllViewIDs()
  {
    return GraphDao.getAllViewIDs();
  }

  @Override
  public List getAllGrantedViews()
  {
    return GraphDao.getAllGrantedViews();
  }

  @Override
  public boolean deleteView(GraphID graphID)
  {
    return GraphDao.delete(graphID);
  }

  @Override
  public boolean deleteByViewID(String viewID)
  {
    return OrgViewRelationDao.deleteByViewID(viewID);
  }


  @Override
  public boolean modifyGrantedView(GrantedView grantedView)
  {
    return OrgViewRelationDao.modifyGrantedView(grantedView);
  }

  @Override
  public List scanServices(NetworkNodeBean bean)
  {
    // Scans the services listed on the bean itself, using the running discovery's factory.
    return Discovery.getInstance().getFactory().
      scanServices(bean, bean.getScanServices());
  }

  @Override
  public boolean shouldConfirmFirstDiscovery()
  {
    // Confirmation is needed when the flag is not exactly "true" and no discovery is running. With
    // the property unset, the equality is false and its negation true; when idle, the method
    // returns true. The comparison is case-sensitive, so "TRUE" also counts as not discovered.
    return (!Boolean.TRUE.toString().equals(ServerConfig.getProperty(
      "discovered"))) &&
      !(SystemStatus.isDiscovering());
  }

  @Override
  public boolean getDiscovered()
  {
    // Same case-sensitive test; a missing property reads as false.
    return "true".equals(ServerConfig.getProperty("discovered"));
  }

  @Override
  public void setDiscovered(boolean discovered)
  {
    // Stores "true" or "false", matching the strings the two getters compare against.
    ServerConfig.updateProperty("discovered", Boolean.toString(discovered));
  }

  @Override
  public List getCustomerIDs()
  {
    return GraphDao.getCustomerIDs();
  }

  private static Logger log = Logger.getLogger(TopoDiscovery.class.getName());

  @Override
  public boolean updateNode(NodeOption option)
  {
    try
    {
      log.info("in TopoDiscovery: updateNode:" + option);
      // Ping-failed beans are cleared before every update, even one that later fails.
      GraphScheduleExecutorProxy.getInstance().clearPingFailedBeans(true);

      NodeUpdater updater = null;
      // Any option other than a DeviceOption, including null, goes to SubnetUpdater. A null option
      // then fails inside it, is caught below, and the method returns false.
      if (option instanceof DeviceOption)
      {
        updater = new DeviceUpdater();
      }
      else
      {
        updater = new SubnetUpdater();
      }
      // A fresh updater per call means no graph models cached by an earlier update are reused.
      return updater.update(option);
    }
    catch (Throwable e) {
      // Any Throwable, errors included, is logged and reported as false rather than thrown to the
      // caller.
      log.error("Error in TopoDiscovery.updateNode", e);
    }
    return false;
  }

  @Override
  public void setTopoBaseline()
  {
    GraphDao.setAsBaseLine();
  }

  @Override
  public RmiResponse compareTopology()
    throws JRException
  {
    RmiResponse response = new RmiResponse();
    try
    {
      Map baseLineGraphs = GraphDao.getBaselineGraphs();
      // With no baseline, the response carries the error "no baseline" and no value.
      if (baseLineGraphs.isEmpty()) {
        response.setErrorMessage("no baseline");
        return response;
      }

      TopologyComparator comparator = new TopologyComparator();

      comparator.setOldGraphs(baseLineGraphs);

      comparator.setNewGraphs(GraphDao.getGraphs());
      Map change = comparator.getChange();

      // No changes yields a response with neither value nor error message.
      if (change.isEmpty()) {
        return response;
      }

      String reportPath = AppUtil.getAppServerHomeDirectory() +
        "/conf/report";

      Map parameters = new HashMap();

      parameters.put("SUBREPORT_DIR", reportPath);

      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(change.values());
      // The report is compiled only when no compiled file exists. After that the compiled file is
      // reused, so later edits to the jrxml take effect only once the jasper file is deleted.
      if (!new File(reportPath + "/TopologyChange.jasper").exists()) {
        JasperCompileManager.compileReportToFile(reportPath + "/TopologyChange.jrxml",
          reportPath + "/TopologyChange.jasper");
      }

      // The filled report, a JasperPrint, becomes the response value. It is built with one row per
      // entry in the change map.
      response.setValue(JasperFillManager.fillReport(reportPath +
        "/TopologyChange.jasper", parameters, ds));
    }
    catch (Exception e)
    {
      // Compile and fill failures land here too, so the declared JRException does not reach
      // callers from this method. The caller only sees the error message "exception".
      e.printStackTrace();
      response.setErrorMessage("exception");
    }

    return response;
  }

  @Override
  public int getWebPort()
    throws Exception
  {
    // Always returns -1.
    return -1;
  }

  
}
