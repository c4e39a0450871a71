package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.common.discovery.CreationOptions;
import com.bratavik.common.discovery.DiscoveryConstants;
import com.bratavik.common.discovery.DiscoveryFilter;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.IPRange;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Router;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.SnmpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Discovers the network with the saved discovery options: every address of the "must" filters'
 * ranges and the seed, then, up to the hop count, the next hops of the routers found. An address
 * that answers a ping (or NetBIOS, or is in the ARP cache) is asked for SNMP with the read
 * communities, its own ones first; "ignore" filters drop what they match. The result replaces or
 * updates the stored topology. Progress goes to the client's "DiscoveryMessageCallback" listener
 * and to the status that pollers read.
 */
public class Discovery {
	private static final Logger _logger = Logger.getLogger(Discovery.class.getName());

	private static final String LISTENER = "DiscoveryMessageCallback";

	private static final String IP_ROUTE_NEXT_HOP = ".1.3.6.1.2.1.4.21.1.7";

	private static final Discovery _instance = new Discovery();

	private DiscoveryStatus _status;
	private ICallbackClient _client;
	private volatile boolean _stopped;
	private NetworkNodeFactory _factory = new NetworkNodeFactory(null);

	private DiscoveryOptionsData _options;
	private DiscoveryData _data;
	private ActiveDeviceChecker _checker;
	private ExecutorService _pool;
	private final AtomicInteger _pending = new AtomicInteger();

	private Discovery() {
	}

	public static Discovery getInstance() {
		return _instance;
	}

	/**
	 * Runs a whole discovery and returns when it has ended.
	 *
	 * @return false when another discovery runs or this one failed
	 */
	public boolean discover(ICallbackClient client) {
		synchronized (this) {
			if (_status != null && !_status.isEnd()) {
				return false;
			}
			_status = new DiscoveryStatus();
			_client = client;
			_stopped = false;
			_pending.set(0);
		}
		DiscoveryStatus status = _status;
		try {
			_options = DiscoveryOptions.getInstance().getDiscoveryOptionsData(null);
			_data = new DiscoveryData();
			DiscoveryStatistic.getInstance().start(_data.getStatisticData());
			_factory = new NetworkNodeFactory(creationOptions(_options));
			_checker = new ActiveDeviceChecker();
			DeviceInfoParse.getInstance().parseDataFile();
			_pool = Executors.newFixedThreadPool(Math.max(1, _options.getTheadsNumber()));

			List filters = _options.getFilters();
			for (int i = 0; filters != null && i < filters.size(); i++) {
				DiscoveryFilter filter = (DiscoveryFilter) filters.get(i);
				if (DiscoveryFilter.MODE_MUST.equals(filter.getMode())) {
					scan(filter.getIpRange(), true, 0);
				}
			}
			String seed = _options.getSeed();
			if (seed != null && seed.trim().length() > 0) {
				scan(seed.trim(), false, _options.getHops());
			}
			// probes queue the next hops they find, so wait until none is pending
			while (_pending.get() > 0 && !_stopped) {
				Thread.sleep(100);
			}
			message("Found " + _data.getDeviceCount() + " devices");
			if (!_stopped) {
				_data.completeMac(_checker);
				GraphDataProxy.getInstance().updateGraphData(_options.cleanDiscovery(), _data);
				CallbackServer.getInstance().notifyAllClients(client, "GraphLoaderProxy",
						"askToLoadNewData", null, null);
			}
			return true;
		} catch (Throwable e) {
			_logger.error("discover", e);
			status.setError(true);
			message("Discovery failed: " + e);
			return false;
		} finally {
			DiscoveryStatistic.getInstance().finish();
			if (_pool != null) {
				_pool.shutdownNow();
			}
			status.setEnd(true);
		}
	}

	public void stop() {
		_stopped = true;
		ExecutorService pool = _pool;
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	/**
	 * The status of the running or last discovery; null before the first one.
	 */
	public DiscoveryStatus getStatus() {
		return _status;
	}

	public synchronized void clearStatus() {
		if (_status != null && _status.isEnd()) {
			_status = null;
		}
	}

	public ICallbackClient getCallbackClient() {
		return _client;
	}

	public NetworkNodeFactory getFactory() {
		return _factory;
	}

	private void scan(String expression, final boolean mustPing, final int hops) {
		IPRange range = new IPRange();
		range.addExpression(expression);
		for (Iterator it = range.iterator(); it.hasNext() && !_stopped;) {
			final String ip = (String) it.next();
			_pending.incrementAndGet();
			_pool.execute(new Runnable() {
				public void run() {
					try {
						probe(ip, mustPing, hops);
					} finally {
						_pending.decrementAndGet();
					}
				}
			});
		}
	}

	private void probe(String ip, boolean mustPing, int hops) {
		if (_stopped || _data.isPinged(ip, mustPing) || _data.isUnwantedIp(ip)) {
			return;
		}
		_data.addPingedIp(ip, mustPing);
		_data.increasePingCount();
		message("Checking " + ip);
		if (!_checker.isActive(ip, _options.getTimeout())) {
			return;
		}
		_data.increasePingSuccessCount();
		SnmpSession session = openSession(ip);
		if (session == null && _options.ignoreNonSnmp()) {
			return;
		}
		NetworkNodeBean bean;
		if (session != null) {
			_data.increaseSnmpQuerySuccessCount();
			bean = _factory.createNetworkNode(session);
			_checker.addArpCache(session);
		} else {
			bean = _factory.createGenericNode(ip);
		}
		if (isFiltered(ip, bean, mustPing)) {
			_data.addFilteredNode(bean);
			_data.increaseFilteredNodes(dedicated(bean));
			return;
		}
		bean.setCustomerID(ServerConfig.getCustomerID());
		NetworkNodeBean node = _data.addDiscoveredNode(bean);
		_data.addArea(NetworkUtils.getSubnet(ip));
		_status.addNode(node);
		notifyClient("addRow", new Object[] { new Object[] { ip, node.getDisplayName(),
				ClassMap.getType(node.getClass()), Boolean.valueOf(node.isSnmpEnabled()) } });
		if (session != null && hops > 0 && node instanceof Router) {
			_data.addIpShouldBeRouter(ip);
			try {
				SnmpVarBind[] nextHops = session.snmpGetSubtree(IP_ROUTE_NEXT_HOP);
				for (int i = 0; nextHops != null && i < nextHops.length; i++) {
					String nextHop = ModelUtil.varBind2String(nextHops[i]);
					if (StringUtil.isIp(nextHop) && !nextHop.equals("0.0.0.0") && !node.isMyIp(nextHop)) {
						scan(nextHop, false, hops - 1);
					}
				}
			} catch (Exception e) {
				_logger.debug("route table of " + ip, e);
			}
		}
	}

	/**
	 * A session with the first read community that gets the sysObjectID, or null.
	 */
	private SnmpSession openSession(String ip) {
		List<ReadCommunity> communities = new ArrayList<ReadCommunity>();
		Map<String, ReadCommunity> own = DiscoveryOptions.getInstance().getIpCommunities();
		if (own.get(ip) != null) {
			communities.add(own.get(ip));
		}
		ReadCommunity[] all = _options.getReadCommunities();
		for (int i = 0; all != null && i < all.length; i++) {
			if (all[i].getIpAddress() == null || all[i].getIpAddress().length() == 0) {
				communities.add(all[i]);
			}
		}
		for (int i = 0; i < communities.size() && !_stopped; i++) {
			ReadCommunity rc = communities.get(i);
			try {
				SnmpSession session = SnmpUtil.createSession(ip, rc, _options.getTimeout());
				SnmpPdu pdu = session.snmpGetRequest(new SnmpOID[] { DiscoveryConstants.SYS_OBJECT_ID_OID });
				if (pdu != null && pdu.getErrorStatus() == 0
						&& ModelUtil.varBind2String(pdu.getVarBinds()[0]).length() > 0) {
					return session;
				}
			} catch (Exception e) {
				_logger.debug("no SNMP with community " + rc.getCommunity() + " at " + ip);
			}
		}
		return null;
	}

	private boolean isFiltered(String ip, NetworkNodeBean bean, boolean mustPing) {
		List filters = _options.getFilters();
		boolean must = false;
		for (int i = 0; filters != null && i < filters.size(); i++) {
			DiscoveryFilter filter = (DiscoveryFilter) filters.get(i);
			boolean match = filter.match(ip, bean.getSysName(), dedicated(bean),
					bean.getOtherProperty(NetworkNodeBean.SYSDESCR));
			if (DiscoveryFilter.MODE_IGNORE.equals(filter.getMode()) && match) {
				return true;
			}
			must |= DiscoveryFilter.MODE_MUST.equals(filter.getMode()) && match;
		}
		return mustPing && !must;
	}

	private static String[] dedicated(NetworkNodeBean bean) {
		try {
			return bean.getDedicated();
		} catch (Exception e) {
			return null;
		}
	}

	private void message(String message) {
		_status.addMsg(message);
		notifyClient("showMessage", new Object[] { message });
	}

	private void notifyClient(String method, Object[] args) {
		if (_client == null) {
			return;
		}
		try {
			_client.sendNotify(LISTENER, method, null, args);
		} catch (Exception e) {
			_logger.debug("notify " + method, e);
		}
	}

	private static CreationOptions creationOptions(final DiscoveryOptionsData options) {
		return new CreationOptions() {
			public int getTimeout() {
				return options.getTimeout();
			}

			public boolean isScanServicesEnabled() {
				return options.scanServicesEnabled();
			}

			public List getScanServices() {
				return options.getScanServices();
			}
		};
	}
}
