/*
 * Reads and edits SNMP agent configuration kept in an XML source, which may be a file name or an
 * InputStream. Each operation obtains an XmlConfigFile through ConfigFiles.readFile on the stored
 * source object. Add and remove methods for trap sinks, views, groups, users and proxies open the
 * config, change an element, call save() and then fire a ConfigChangeEvent. Getters turn the
 * matching elements into arrays of attribute maps. Saving is funnelled through
 * scheduleOrPerformSave, which writes immediately, starts one delayed ConfigSaveThread, or does
 * nothing, depending on the configured delay.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ConfigElement;
import com.fenbetix.util.config.ConfigFiles;
import com.fenbetix.util.config.XmlConfigFile;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SnmpConfigFile extends SnmpConfigBase
{
    /**
     * Either a String used as the file name or an InputStream. It is the key passed to ConfigFiles
     * for reading, properties and staleness checks.
     */
    private Object _configFileObj;
    /**
     * Set when a delayed save starts. While it is non-null, further delayed saves start no new
     * thread; an immediate save aborts it first.
     */
    transient ConfigSaveThread _saveThread;
    /**
     * Save delay in milliseconds; the default of 0 writes on every save.
     */
    private long _delayTime = 0;

    public SnmpConfigFile()
    {
    }

    /**
     * Only stores the source object; nothing is parsed until an operation calls openConfigFile.
     */
    public SnmpConfigFile(Object configFileObj) throws IOException
    {
        _configFileObj = configFileObj;


    }

    /**
     * Copy constructor. Reference-typed fields are assigned, not duplicated, so both instances
     * share the same tables, collections and source object. The authentication-trap flag is forced
     * to false instead of copied. The pending save thread is not carried over.
     */
    public SnmpConfigFile(SnmpConfigFile configFile) throws IOException
    {
        super();

        this._session = configFile._session;
        this._root = configFile._root;

        this._trapSinks = configFile._trapSinks;

        this._userTable = configFile._userTable;
        this._groupTable = configFile._groupTable;
        this._viewTable = configFile._viewTable;
        this._readCommunityViewTable = configFile._readCommunityViewTable;
        this._writeCommunityViewTable = configFile._writeCommunityViewTable;
        this._sessionTable = configFile._sessionTable;

        this._engineID = configFile._engineID;
        this._engineBoots = configFile._engineBoots;
        this._maxPacketSize = configFile._maxPacketSize;
        this._underCreationTimeWindow = configFile._underCreationTimeWindow;

        this._informTimeout = configFile._informTimeout;
        this._informRetries = configFile._informRetries;

        this._useThreadPool = configFile._useThreadPool;
        this._maxThreadCount = configFile._maxThreadCount;

        this._authTrapEnabled = false;

        this._readCommunities = configFile._readCommunities;
        this._writeCommunities = configFile._writeCommunities;
        this._version = configFile._version;
        this._port = configFile._port;

        this._masterAgentPort = configFile._masterAgentPort;
        this._remoteMasterAgentPort = configFile._remoteMasterAgentPort;
        this._remoteMasterAgentIpAddress = configFile._remoteMasterAgentIpAddress;

        this._sysObjectID = configFile._sysObjectID;
        this._reloadConfigOID = configFile._reloadConfigOID;
        this._agentIpAddress = configFile._agentIpAddress;
        this._subagentIpAddresses = configFile._subagentIpAddresses;
        this._managerIpAddresses = configFile._managerIpAddresses;

        this._delayTime = configFile._delayTime;
        this._configFileObj = configFile._configFileObj;
    }

    public String getFileName()
    {
        // Returns null when the source is a stream rather than a file name.
        if (_configFileObj instanceof String)
        {
            return (String) _configFileObj;
        }
        return null;
    }

    public InputStream getInputStream()
    {
        // Returns null when the source is a file name, including after reloadConfig(InputStream)
        // has swapped it the other way.
        if (_configFileObj instanceof InputStream)
        {
            return (InputStream) _configFileObj;
        }
        return null;
    }

    /**
     * Updates attribute name to value on every element called elementName whose other attributes
     * equal the remaining entries of attributes. For example, with attributes {name=public,
     * access=read}, name "access" and value "write", each element with name=public gets
     * access=write, whatever its current access value. Returns true even when nothing matched;
     * false only when the config cannot be opened or an IOException escapes.
     */
    @Override
    protected boolean updateElementAttribute(String elementName, Map attributes, String name, String value)
    {
        final Command[] commands = SnmpVarBind.getCommands();
        try
        {
            XmlConfigFile xmlConfigFile = openConfigFile();
            if (xmlConfigFile == (XmlConfigFile) null)
            {
                return false;
            }
            ConfigElement[] elements = xmlConfigFile.getElementsByName(elementName);

            // first, find the element with given key values, if
            // the element is found(multiple elements may be qualified),
            // update it with given name & value pair

            final Set entrySet = attributes.entrySet();

            for (int index = 0; index < elements.length; index++)
            {
                boolean allMatch = true;
                ConfigElement childNode = elements[index];
                Map attributesOfChild = childNode.getAttributes();

                if (commands == null) return true;
                for (final Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
                {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    Object key = entry.getKey();

                    // The attribute being changed is excluded from matching, so an element matches
                    // whatever its current value for that attribute.
                    if (key.equals(name)) continue;
                    // A key absent from the element counts as a mismatch, so every other key in
                    // attributes must be present on the element.
                    Object attribute = attributesOfChild.get(key);
                    // A missing attribute counts as a mismatch. Once allMatch is false it stays false
                    // for this element.
                    if (attribute == null || !attribute.equals(entry.getValue()))
                    {
                        allMatch = false;
                    }

                    if (commands != null) continue;
                    break;
                }
                if (allMatch)
                {
                    // update local name/value pair
                    boolean updateCheck = updateNodeAttribute(childNode, name, value);

                    // if local value updated, also update attribute map
                    if (updateCheck)
                    {
                        // Writes back into the caller's map, which therefore reflects the new
                        // value after any successful update.
                        attributes.put(name, value);
                    }
                }
                if (commands == null) break;
            }

        } catch (IOException e)
        {
            Log.error("updateProps error", e);
            return false;
        }

        return true;
    }

    /**
     * Reopens the config, records the old value, sets the new one and fires an event carrying both
     * before saving. Add and remove methods fire their events after saving instead.
     */
    private boolean updateNodeAttribute(ConfigElement node, String name, String value)
    {
        try
        {
            XmlConfigFile xmlFile = openConfigFile();
            if (xmlFile == null)
            {
                return false;
            }

            String oldValue = xmlFile.getAttributeValue(node, name);
            xmlFile.setAttributeValue(node, name, value);
            ConfigChangeEvent ev = new ConfigChangeEvent(node.getNodeName(), name, oldValue, value);
            fireConfigChange(ev);
            save();
        } catch (IOException ex)
        {
            Log.error(ex);
            return false;
        }
        return true;
    }

    /**
     * A missing version or "3" selects snmpV3TrapSink; any other string, such as "1" or "2",
     * selects trapSink. The caller's map is handed on without copying, both to the element and to
     * the event.
     */
    @Override
    protected boolean addTrapSink(Map trapSinkMap)
    {
        try
        {
            XmlConfigFile xmlConfigFile = openConfigFile();
            if (xmlConfigFile == (XmlConfigFile) null) return false;

            String elementName;
            String version = (String) trapSinkMap.get("version");

            if (version == null || version.equals("3"))
            {
                elementName = "snmpV3TrapSink";
            } else
            {
                elementName = "trapSink";
            }
            xmlConfigFile.addElement(elementName, trapSinkMap);
            save();

            ConfigChangeEvent ev =
                new ConfigChangeEvent(elementName, "Add trapSink", null, trapSinkMap);
            fireConfigChange(ev);

        } catch (IOException ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * Matches on hostname, and on port as a decimal string; below version 3 it also matches on
     * version. Example: port 162, version 2 searches trapSink for {hostname, port="162",
     * version="2"}. Version 3 or higher searches snmpV3TrapSink without a version key.
     */
    @Override
    protected boolean removeTrapSink(String host, int port, int version)
    {

        final Command[] commands = SnmpVarBind.getCommands();
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;
            String elementName;

            Map searchAttr = new HashMap();
            searchAttr.put("hostname", host);
            searchAttr.put("port", "" + port);
            if (version < 3)
            {
                searchAttr.put("version", "" + version);
                elementName = "trapSink";
                if (commands == null)
                    elementName = "snmpV3TrapSink";
            } else
            {
                elementName = "snmpV3TrapSink";
            }

            // When no element matches, the method returns false and nothing is saved or fired.
            if (!config.removeElement(elementName, searchAttr))
            {
                return false;
            }

            save();

            ConfigChangeEvent ev =
                new ConfigChangeEvent(elementName, "Remove trapSink", null, searchAttr);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * Returns an array of view's Map.
     */
    @Override
    public Map[] getViews()
    {
        return fetchElementAttributes("view");
    }

    public Map[] getViewAttributes(String viewName)
    {
        // Returns every view element with this name, whereas getGroupAttributes and
        // getUserAttributes return only the first match.
        return findAttributesByName("view", viewName);
    }

    @Override
    protected boolean addView(Map viewMap)
    {
        try
        {

            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map oldMap = new HashMap();
            // The element and the event receive a copy, so later changes to the caller's map do
            // not reach them through this call.
            oldMap.putAll(viewMap);

            String elementName = "view";

            config.addElement(elementName, oldMap);
            save();

            ConfigChangeEvent ev = new ConfigChangeEvent(elementName, "Add View", null, oldMap);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    @Override
    protected boolean removeView(String viewName)
    {
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map searchAttr = new HashMap();
            searchAttr.put("name", viewName);

            String elementName = "view";

            // A false result from removeElement ends the call before any save or event.
            if (!config.removeElement(elementName, searchAttr))
            {
                return false;
            }

            save();

            ConfigChangeEvent ev =
                new ConfigChangeEvent(viewName, "Remove view", null, searchAttr);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * Returns an array of group's Map.
     */
    @Override
    public Map[] getGroups()
    {
        return fetchElementAttributes("group");
    }

    public Map getGroupAttributes(String groupName)
    {
        return getAttributesByName("group", groupName);
    }

    @Override
    protected boolean addGroup(Map addedGroup)
    {
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map oldMap = new HashMap();
            // As in addView, a copy of the caller's map is added and reported.
            oldMap.putAll(addedGroup);

            String elementName = "group";

            config.addElement(elementName, oldMap);
            save();

            ConfigChangeEvent ev = new ConfigChangeEvent(elementName, "Add Group", null, oldMap);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    @Override
    protected boolean removeGroup(String groupName)
    {
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map searchAttr = new HashMap();
            searchAttr.put("name", groupName);

            String elementName = "group";

            if (!config.removeElement(elementName, searchAttr))
            {
                return false;
            }

            save();

            // The event carries the group name and the search map used for removal.
            ConfigChangeEvent ev =
                new ConfigChangeEvent(groupName, "Remove Group", null, searchAttr);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * Returns an array of community group's Map.
     */
    @Override
    public Map[] getCommunityViews()
    {
        return fetchElementAttributes("communityView");
    }

    /**
     * Returns an array of user's Map.
     */
    @Override
    public Map[] getUsers()
    {
        return fetchElementAttributes("user");
    }

    public Map getUserAttributes(String userName)
    {
        return getAttributesByName("user", userName);
    }

    private Map[] fetchElementAttributes(String elementName)
    {
        // Returns null when the config cannot be opened, the element lookup yields null, or an
        // IOException occurs. Otherwise it returns one map per element in lookup order, or an
        // empty array when there are none. Callers use null, not emptiness, as their cue to fall
        // back.
        Map resultSet[] = null;
        final Command[] commands = SnmpVarBind.getCommands();
        try
        {
            XmlConfigFile xmlFile = openConfigFile();

            if (xmlFile == null)
            {
                return null;
            }

            // get all elements with the given name
            ConfigElement[] elements = xmlFile.getElementsByName(elementName);

            if (elements == null)
            {
                return null;
            }

            int childNum = elements.length;
            resultSet = new Map[childNum];

            int index = 0;
            while (index < childNum)
            {
                if (commands == null) return resultSet;
                ConfigElement element = elements[index];
                resultSet[index] = element.getAttributes();
                index++;
                if (commands == null) break;
            }
        } catch (IOException ex)
        {
            Log.error(ex);
            return null;
        }

        return resultSet;
    }

    /**
     * Works in two passes: it first collects the elements whose "name" attribute equals value,
     * then it builds an array of their attribute maps, empty when none match. Each element of this
     * type must carry a name attribute, because that value is dereferenced for the comparison.
     */
    private Map[] findAttributesByName(String elementName, String value)
    {
        final Command[] commands = SnmpVarBind.getCommands();
        try
        {
            XmlConfigFile xmlFile = openConfigFile();

            if (xmlFile == null)
            {
                return null;
            }

            // get all elements with the given name
            ConfigElement[] elements = xmlFile.getElementsByName(elementName);

            if (elements == null)
            {
                return null;
            }

            ArrayList foundNodes = new ArrayList();

            for (int i = 0; i < elements.length; i++)
            {
                ConfigElement node = elements[i];
                String name = (String) node.getAttributes().get("name");
                if (name.equals(value))
                {
                    foundNodes.add(elements[i]);
                }
                if (commands == null) break;
            }
            Map[] maps = new Map[foundNodes.size()];

            for (int i = 0; i < maps.length; i++)
            {
                ConfigElement node = (ConfigElement) foundNodes.get(i);
                if (commands == null) break;
                maps[i] = node.getAttributes();
            }
            return maps;
        } catch (IOException ex)
        {
            Log.error(ex);
            return null;
        }
    }

    private Map getAttributesByName(String elementName, String value)
    {
        // Null when no element of that type has the given name, or when the config cannot be read.
        ConfigElement node = findElementByName(elementName, value);
        if (node == null)
        {
            return null;
        }
        return node.getAttributes();
    }

    /**
     * Scans in lookup order and returns the first element whose "name" attribute equals value, or
     * null when none does or reading fails.
     */
    private ConfigElement findElementByName(String elementName, String value)
    {
        final Command[] commands = SnmpVarBind.getCommands();
        try
        {
            XmlConfigFile xmlFile = openConfigFile();

            if (xmlFile == null)
            {
                return null;
            }

            // get all elements with the given name
            ConfigElement[] elements = xmlFile.getElementsByName(elementName);

            if (elements == null)
            {
                return null;
            }

            int index = 0;
            if (commands != null) do
            {
                if (!(commands != null) || index >= elements.length) break;
                String name = (String) elements[index].getAttributes().get("name");
                // return the first element whose name matches
                if (name.equals(value))
                {
                    return elements[index];
                }
                index++;
            } while (commands != null);
        } catch (IOException ex)
        {
            Log.error(ex);
            return null;
        }

        return null;
    }

    @Override
    protected boolean addUser(Map para)
    {
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map oldMap = new HashMap();
            // Adds a copy of the user map, the same way views and groups are added.
            oldMap.putAll(para);

            String elementName = "user";

            config.addElement(elementName, oldMap);
            save();

            ConfigChangeEvent ev = new ConfigChangeEvent(elementName, "Add User", null, oldMap);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    @Override
    protected boolean removeUser(String userName)
    {
        try
        {
            XmlConfigFile config = openConfigFile();
            if (config == (XmlConfigFile) null) return false;

            Map searchAttr = new HashMap();
            searchAttr.put("name", userName);

            String elementName = "user";

            // Removal matches on the "name" attribute only, so every user element with that name
            // is passed to removeElement.
            if (!config.removeElement(elementName, searchAttr))
            {
                return false;
            }

            save();

            ConfigChangeEvent ev =
                new ConfigChangeEvent(userName, "Remove User", null, searchAttr);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * To specify the time interval between updating configuration related information to file.
     *
     * @param delayTime save delay in milliseconds. 0 saves immediately, a positive value
     *                  schedules a delayed save, a negative value disables saving.
     */
    public void setSaveDelayTime(long delayTime)
    {
        // Affects only saves requested later; a delayed save already running keeps the delay it
        // was constructed with.
        _delayTime = delayTime;
    }

    /**
     * Returns the save action delay time.
     */
    public long getSaveDelayTime()
    {
        return _delayTime;
    }

    public synchronized void save(OutputStream out) throws IOException
    {
        // Synchronized like saveToFile, so the two cannot interleave their save scheduling. When
        // out is null, only a warning is logged and nothing is written.
        XmlConfigFile config = openConfigFile();

        if (out == null)
        {
            Log.warn("Save config file failed because output stream is null");
        } else
        {
            scheduleOrPerformSave(config, out);
        }
    }

    @Override
    protected synchronized void saveToFile() throws IOException
    {
        XmlConfigFile config = openConfigFile();
        if (config == null)
        {
            return;
        }
        // Passing a null stream makes scheduleOrPerformSave use the config's own output stream.
        scheduleOrPerformSave(config, null);
    }

    /**
     * Called only from the two synchronized save methods, so checks and assignments of _saveThread
     * happen under the instance lock. A negative delay skips all three branches and nothing is
     * written. A zero delay aborts any pending save thread and writes at once. A positive delay,
     * for example 5000, starts one ConfigSaveThread with that delay unless one is already set.
     */
    private void scheduleOrPerformSave(XmlConfigFile config, OutputStream out) throws IOException
    {
        final Command[] commands = SnmpVarBind.getCommands();
        long delayTime = getSaveDelayTime();
        if (delayTime >= 0)
        {
            if (delayTime == 0)
            {
                if (_saveThread != null)
                {
                    _saveThread.abort();
                }
                Log.info("Save config to file. No delay");
                if (out == null)
                {
                    // With no caller stream, the config supplies its own. If that is null too, the
                    // save is abandoned after a warning.
                    out = config.getOutputStream();
                    if (out == null)
                    {
                        Log.warn("Save config file failed because output stream is null");
                        return;
                    }
                }
                config.save(out);
            } else
            {
                if (_saveThread != null)
                {
                    return; // one thread is enough, any later comming content changes will be already in this saved file stream 
                }
                // The thread receives the same config object and stream, so changes made after
                // scheduling are written when it runs.
                _saveThread = new ConfigSaveThread(this, config, out, delayTime);
                _saveThread.start();
            }
        }
    }

    public void reloadConfig(InputStream in) throws IOException
    {
        // A null stream is ignored, and the current source stays in place.
        if (in == null)
        {
            return;
        }

        // The stream replaces the previous source, file name or stream, before the reload reads
        // from it.
        _configFileObj = in;
        reloadConfig();
    }

    /**
     * Check whether the config file has been modified. If so, set file stale.
     *
     * @throws IOException
     */
    @Override
    protected void checkFileStale() throws IOException
    {

        // A missing source is logged and the staleness check is skipped.
        if (_configFileObj == null)
        {
            Log.info("Config object is null");
            return;
        }

        if (_configFileObj instanceof InputStream)
        {
            InputStream istream = (InputStream) _configFileObj;
            try
            {
                // A stream reporting zero available bytes, or throwing on the check, is treated as
                // unusable and is not marked stale.
                if (istream.available() == 0)
                {
                    Log.info("Config's InputStream was already closed");
                    return;
                }
            } catch (Exception ex)
            {
                Log.info("Can't reload config. InputStream is not valid.");
                return;
            }
        }

        // Check whether the config file has been modified
        ConfigFiles.setFileStale(_configFileObj);
    }

    /** {@inheritDoc} */
    @Override
    protected void release()
    {
        // After the base release, a stream source is closed; a file-name source is left as is. A
        // close failure is logged, not thrown.
        super.release();

        if (_configFileObj instanceof InputStream)
        {
            InputStream in = (InputStream) _configFileObj;

            try
            {
                in.close();
            } catch (IOException e)
            {
                Log.error(e);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected Map getProperties()
    {
        try
        {
            // Any exception from ConfigFiles is logged and turned into a null result.
            return ConfigFiles.getProperties(_configFileObj);
        } catch (Exception ex)
        {
            Log.error("properties node not found", ex);
            return null;
        }
    }

    private XmlConfigFile openConfigFile() throws IOException
    {
        // Called afresh by every operation; callers treat a null result as failure and return
        // false or null.
        return ConfigFiles.readFile(_configFileObj);
    }

    @Override
    protected Map[] getTrapSinks()
    {
        // Falls back to "trapd" elements only when the lookup returns null; an empty "trapSink"
        // array is returned as is.
        Map[] elementAttributes = fetchElementAttributes("trapSink");
        if (elementAttributes == null)
        {
            return fetchElementAttributes("trapd");
        } else
        {
            return elementAttributes;
        }
    }

    @Override
    protected Map getTrapProxy()
    {
        // Only the first trapProxy element is used; null when there is none or the lookup fails.
        Map[] trapProxyMaps = fetchElementAttributes("trapProxy");
        if (trapProxyMaps != null && trapProxyMaps.length != 0)
        {
            return trapProxyMaps[0];
        }
        return null;
    }

    @Override
    protected Map[] getProxies()
    {
        return fetchElementAttributes("proxy");
    }

    @Override
    protected Map[] getSnmpV3TrapSinks()
    {
        // Same fallback rule as getTrapSinks, using "snmpV3Trapd" when the result is null.
        Map[] elementAttributes = fetchElementAttributes("snmpV3TrapSink");
        if (elementAttributes == null)
        {
            return fetchElementAttributes("snmpV3Trapd");
        } else
        {
            return elementAttributes;
        }
    }

    /**
     * Adds proxy.
     *
     * @param proxy the Proxy configuration entry
     */

    @Override
    protected boolean addProxy(ProxyConfigEntry proxy)
    {
        try
        {
            XmlConfigFile xmlConfigFile = openConfigFile();
            if (xmlConfigFile == (XmlConfigFile) null) return false;

            String elementName = "proxy";
            // Unlike view, group and user additions, the proxy's attribute map is passed on
            // without copying.
            Map value = proxy.getAttributes();

            xmlConfigFile.addElement(elementName, value);
            save();

            ConfigChangeEvent ev = new ConfigChangeEvent(elementName, "Add Proxy", null, value);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }

    /**
     * Removes specified proxy.
     *
     * @param proxy the Proxy configuration entry
     */
    @Override
    protected boolean removeProxy(ProxyConfigEntry proxy)
    {
        try
        {
            XmlConfigFile xmlConfigFile = openConfigFile();
            if (xmlConfigFile == (XmlConfigFile) null) return false;

            // Matches on the full attribute map of the given proxy entry, not on a name alone.
            Map searchAttr = proxy.getAttributes();
            String elementName = "proxy";

            if (!xmlConfigFile.removeElement(elementName, searchAttr))
            {
                return false;
            }

            save();

            ConfigChangeEvent ev =
                new ConfigChangeEvent(elementName, "Remove Proxy", null, searchAttr);
            fireConfigChange(ev);

        } catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }

        return true;
    }
}
