/*
 * Keeps agents and named agent groups in memory and saves them to an XML file, whose path comes
 * from the agent.conf system property or else from the configuration directory. getInstance builds
 * the single instance and parses the file, creating a minimal one if it is missing, but it does
 * not fill the maps; callers run loadAgents and then loadGroups on getRootElement. save rebuilds
 * the whole document from the maps, writing agents first and then groups, and writes the file.
 * Each agent is stored as both key and value, so getAgent can hand back the stored instance for an
 * equal key.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileUtil2;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.XmlUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Singleton that stores and loads agents and agent groups in agent.xml.
 */

public class AgentConfig implements Serializable {
	/**
	 * Parsed document; save returns at once while it is null.
	 */
	private Document _doc;
	private String _fileName;

	/**
	 * Maps each AgentProperties to itself; null until loadAgents runs, and addAgent, getAgent and
	 * agentExists read it directly.
	 */
	private HashMap _agents;
	/**
	 * Group name to list of AgentProperties; null until loadGroups runs, and addAgentGroup and
	 * getAgentsInGroup read it directly.
	 */
	private HashMap _agentGroups;

	private AgentConfig() {
	}

	private static AgentConfig _instance;

	/**
	 * When loading fails or throws, null is returned and nothing is cached, so the next call tries
	 * the file again.
	 */
	public static AgentConfig getInstance() {
		if (_instance != null)
			return _instance;

		try {
			String fileName = getConfigPath();
			AgentConfig cfg = new AgentConfig();
			cfg._fileName = fileName;
			boolean canLoad = cfg.loadDocument();
			if (!canLoad)
				return null;
			Log.info("agent.xml exists:" + fileName);
			_instance = cfg;
			return _instance;
		} catch (Exception e) {
			Log.info("agent.xml does not exist.");
			return null;
		}
	}

	/**
	 * The next getInstance call rereads the file into a fresh instance.
	 */
	public static void reset() {
		_instance = null;
	}

	private static String getConfigPath() {
		String fileName = System.getProperty("agent.conf");
		if (fileName != null)
			return fileName;
		fileName = MibBrowserUtil.getConfigDirectory() + File.separator
				+ "agent.xml";
		return fileName;
	}

	public Element getRootElement() {
		return _doc.getRootElement();
	}

	/**
	 * Shares the instance lock with save(JComboBox), so the two never run at the same time on one
	 * instance.
	 */
	public synchronized void save() {
		boolean flag = Features.isSuppressed();
		try {
			if (_doc == null)
				return;

			Element root = _doc.getRootElement();

			// remove all existing children, they are written again below
			Iterator iter = root.elements().iterator();
			// Every child of the root is removed, not just agent and group elements, because the
			// whole content is written again from the maps.
			while (true) {
				if (iter.hasNext()) {
					Element agent = (Element) iter.next();
					root.remove(agent);
					if (flag)
						break;
					continue;
				}
				// put everything again
				iter = _agents.keySet().iterator();
				break;
			}

			while (true) {
				if (iter.hasNext()) {
					AgentProperties a = (AgentProperties) iter.next();
					addAgent2Root(root, a);
					if (flag)
						break;
					continue;
				}
				iter = getAgentGroups().entrySet().iterator();
				break;
			}

			while (iter.hasNext()) {
				Map.Entry pairs = (Map.Entry) iter.next();
				String groupName = (String) pairs.getKey();
				List group = (List) pairs.getValue();
				writeGroup(root, groupName, group);
				if (flag)
					return;
			}

			// The file is written only after every element was rebuilt; any exception is logged
			// instead and the file on disk keeps its old content.
			XmlUtil.write(_doc, _fileName);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * For each group element, builds a member list from the address and port of its agent
	 * children; a member equal to a loaded agent is replaced by that stored agent, otherwise the
	 * bare address-and-port object is kept. loadAgents must run first, because _agents is read
	 * here.
	 */
	public void loadGroups(Element root) {
		List groups = root.elements("group");
		int count = groups.size();
		if (_agentGroups == null)
			_agentGroups = new HashMap();

		for (int i = 0; i < count; ++i) {
			Element groupElm = (Element) groups.get(i);
			String name = XmlUtil.getAttributeValue(groupElm, "name");
			List agents = groupElm.elements("agent");
			ArrayList group = new ArrayList(agents.size());

			Iterator iter = agents.iterator();
			while (iter.hasNext()) {
				Element a = (Element) iter.next();
				String ipAddress = XmlUtil.getAttributeValue(a, "ipAddress");
				// A non-numeric port throws NumberFormatException out of this method, so the
				// remaining groups are not loaded.
				int port = Integer.parseInt(XmlUtil.getAttributeValue(a,
						"port"));
				AgentProperties agent = new AgentProperties(ipAddress, port);
				Object authorizedAgent = _agents.get(agent);
				if (authorizedAgent == null)
					authorizedAgent = agent;
				group.add(authorizedAgent);
			}
			// A later group with the same name replaces an earlier one.
			_agentGroups.put(name, group);
		}
	}

	/**
	 * Writes only address and port for each member; the full settings live in the agent elements,
	 * and loadGroups joins the two back by key.
	 */
	private void writeGroup(Element elm, String name, List group) {
		Element groupElm = elm.addElement("group");
		groupElm.addAttribute("name", name);
		boolean flag = Features.isNotSuppressed();

		Iterator itr = group.iterator();
		while (itr.hasNext()) {
			AgentProperties a = (AgentProperties) itr.next();
			Element em = groupElm.addElement("agent");
			em.addAttribute("ipAddress", a.getIpAddress());
			em.addAttribute("port", "" + a.getPort());
			if (!flag)
				break;
		}
	}

	/**
	 * Adds to any existing map instead of replacing it, so a second call keeps the agents from the
	 * first; an equal agent replaces the earlier entry.
	 */
	public void loadAgents(Element root) {
		List agents = root.elements("agent");
		int count = agents.size();
		if (_agents == null)
			_agents = new HashMap();

		for (int i = 0; i < count; ++i) {
			Element a = (Element) agents.get(i);
			AgentProperties agent = getAgent(a);
			_agents.put(agent, agent);
		}
	}

	/**
	 * Reads one agent element into AgentProperties, mirroring addAgent2Root: communities and
	 * passwords go through TrapConfig.readSecret, the other text through readText, and port and
	 * version must parse as integers. The engine ID, which is stored as a hex string, and the two
	 * keys are applied only when present.
	 */
	public AgentProperties getAgent(Element a) {
		String ipAddress = XmlUtil.getAttributeValue(a, "ipAddress");
		int port = Integer.parseInt(XmlUtil.getAttributeValue(a, "port"));
		int version = Integer.parseInt(XmlUtil.getAttributeValue(a, "version"));
		String writeCommunity = TrapConfig.readSecret(a, "writeCommunity");
		String community = TrapConfig.readSecret(a, "readCommunity");
		String user = TrapConfig.readText(a, "user");
		String auth = TrapConfig.readText(a, "auth");
		String authPwd = TrapConfig.readSecret(a, "authPasswd");
		String priv = TrapConfig.readText(a, "priv");
		String contextName = TrapConfig.readText(a, "contextName");
		String privPwd = TrapConfig.readSecret(a, "privPasswd");

		AgentProperties prop = new AgentProperties(ipAddress, port, version,
				community, writeCommunity);
		prop.setV3Params(user, auth, authPwd, priv, privPwd, contextName);
		String engineID = TrapConfig.readText(a, "engineID");
		engineID = TrapConfig.convertHexString(engineID);
		String authKey = TrapConfig.readText(a, "authKey");
		String privKey = TrapConfig.readText(a, "privKey");
		if (engineID != null)
			prop.setEngineID(engineID);
		if (authKey != null)
			prop.setAuthKey(authKey);
		if (privKey != null)
			prop.setPrivKey(privKey);
		// True is passed as the fallback, for elements without this attribute.
		boolean keyExpansion = TrapConfig.readBoolean(a, "keyExpansionWithEngineID",
				true);
		prop.setKeyExpansionWithEngineID(keyExpansion);
		return prop;

	}

	/**
	 * Registers a group of agents under the given name.
	 */
	public void addAgentGroup(String name, List agents) {
		// Replaces any group of the same name; the list is stored as given, not copied here.
		_agentGroups.put(name, agents);
	}

	public void addAgent(AgentProperties agent) {
		_agents.put(agent, agent);
	}

	/**
	 * The key carries only address and port; when no stored agent matches, that bare key comes
	 * back, never null.
	 */
	public AgentProperties getAgent(String ipAddress, int port) {
		return getAgent(new AgentProperties(ipAddress, port));
	}

	public AgentProperties getAgent(AgentProperties key) {
		Object result = _agents.get(key);
		if (result == null)
			result = key;
		return (AgentProperties) result;
	}

	public boolean agentExists(AgentProperties agent) {
		Object o = _agents.get(agent);
		return o != null;
	}

	public HashMap getAgentGroups() {
		return _agentGroups;
	}

	public List getAgentsInGroup(String groupID) {
		return (List) _agentGroups.get(groupID);
	}

	/**
	 * A new array of the stored agents, or an empty array when loadAgents has not run.
	 */
	public AgentProperties[] getAgents() {
		if (_agents == null)
			return new AgentProperties[0];

		AgentProperties[] result = new AgentProperties[_agents.size()];
		result = (AgentProperties[]) _agents.keySet().toArray(result);
		return result;
	}

	/**
	 * Merges AgentProperties items from the combo box into the map without writing the file.
	 * Counting starts at getItemCount, one past the last index, where getItemAt yields null, which
	 * the instanceof check skips.
	 */
	public synchronized void save(JComboBox box) {
		boolean flag = Features.isNotSuppressed();
		int count = box.getItemCount();
		int i = count;
		while (i >= 0) {
			Object item = box.getItemAt(i);
			if (item instanceof AgentProperties)
				addAgent((AgentProperties) item);
			i--;
			if (!flag)
				break;
		}
	}

	/**
	 * Creates the file with an XML declaration and an empty MibBrowser root when it is missing.
	 * Returns false when the file still does not exist or cannot be parsed; on an exception the
	 * file is also marked for deletion when the JVM exits.
	 */
	private boolean loadDocument() {
		try {
			File f = new File(_fileName);
			if (!f.exists())
				FileUtil2
						.writeFile(_fileName,
								"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
										+ " <MibBrowser/>");
			// Checked again because the write above may not have produced the file.
			if (!f.exists())
				return false;
			_doc = XmlUtil.read(_fileName);
			return true;
		} catch (Exception e) {
			Log.error(e);

			try {
				new File(_fileName).deleteOnExit();
			} catch (Exception e1) {
				Log.error("Can't create file");
			}
		}
		return false;
	}

	/**
	 * Builds a new agent map from table rows with columns address, port, version, read community
	 * and write community, followed for SNMPv3 by user, auth, auth password, privacy, privacy
	 * password and context name. A row that fails to parse is logged and left out. Nothing is
	 * written to disk; save must be called afterwards.
	 */
	public void saveAgents(DefaultTableModel m) {
		Vector agents = m.getDataVector();

		boolean flag = Features.isNotSuppressed();
		HashMap list = new HashMap();

		for (int i = 0; i < agents.size(); ++i) {
			Vector agentProp = (Vector) agents.get(i);
			try {
				AgentProperties a = new AgentProperties(agentProp.get(0)
						.toString(), Integer.parseInt(agentProp.get(1)
						.toString()), Integer.parseInt(agentProp.get(2)
						.toString()), agentProp.get(3).toString(), agentProp
						.get(4).toString());

				if (!flag)
					return;

				// Columns 5 to 10 are read only for SNMPv3 agents.
				if (a.isSnmpV3())
					a.setV3Params(agentProp.get(5).toString(), agentProp
							.get(6).toString(),
							agentProp.get(7).toString(),
							agentProp.get(8).toString(), agentProp.get(9)
									.toString(), agentProp.get(10)
									.toString());

				list.put(a, a);
				addAgent(a);
			} catch (Exception ex) {
				Log.error(ex);
			}
			if (!flag)
				break;
		}
		// The new map replaces the old one, so agents that are not in the table are dropped.
		_agents = list;
	}

	/**
	 * Writes one agent element as the counterpart of getAgent: secrets through
	 * TrapConfig.writeSecret and the engine ID as a hex string.
	 */
	public static void addAgent2Root(Element root, AgentProperties prop) {
		Element agentElm = root.addElement("agent");
		agentElm.addAttribute("ipAddress", prop.getIpAddress());
		agentElm.addAttribute("port", "" + prop.getPort());
		agentElm.addAttribute("version", "" + prop.getVersion());

		TrapConfig.writeSecret(agentElm, "readCommunity", prop
				.getReadCommunity());
		TrapConfig.writeSecret(agentElm, "writeCommunity", prop
				.getWriteCommunity());

		TrapConfig.writeSecret(agentElm, "authPasswd", prop.getAuthPasswd());

		boolean flag = Features.isNotSuppressed();

		TrapConfig.writeSecret(agentElm, "privPasswd", prop.getPrivPasswd());
		agentElm.addAttribute("user", prop.getUser());
		agentElm.addAttribute("auth", prop.getAuth());
		agentElm.addAttribute("engineID", TrapConfig.toHexString(prop
				.getEngineID()));
		agentElm.addAttribute("authKey", prop.getAuthKey());
		agentElm.addAttribute("privKey", prop.getPrivKey());
		agentElm.addAttribute("keyExpansionWithEngineID", String.valueOf(prop
				.getKeyExpansionWithEngineID()));

		// Privacy codes map to names: 1 to AES, 2 to AES192, 3 to AES256 and any other value to
		// DES; for example, a getPriv result of 3 writes priv="AES256".
		String priv = "DES";
		int privAlgorithm = prop.getPriv();
		if (privAlgorithm == 1) {
			priv = "AES";
			if (flag) {
				agentElm.addAttribute("priv", priv);
				agentElm.addAttribute("contextName", prop.getContextName());
				return;
			}
		}
		if (privAlgorithm == 2) {
			priv = "AES192";
			if (flag) {
				agentElm.addAttribute("priv", priv);
				agentElm.addAttribute("contextName", prop.getContextName());
				return;
			}
		}
		if (privAlgorithm == 3)
			priv = "AES256";
		agentElm.addAttribute("priv", priv);
		agentElm.addAttribute("contextName", prop.getContextName());
	}
}
