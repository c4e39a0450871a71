/*
 * Reads and edits device-type mapping entries, each an SnmpDevice element keyed by its
 * sysObjectIdValue attribute plus an optional description attribute. Entries come from two XML
 * files: mediation.xml is only read, and extension.xml is the one that lookups and edits work on.
 * An edit runs readMediation, then findMediationElement, then fillMediationElement, then
 * saveMediation, which writes the document with DomUtil.encryptedWrite and then sends the written
 * bytes to cluster peers. Icon bytes given with an entry are written under IMAGE_BASE_DIR and sent
 * to peers the same way. Each call reads the file again, and the singleton keeps no parsed state
 * between calls.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.model.NodeSnmpOidInfo;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.DataFile;
import com.bratavik.common.util.DomUtil;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.ClusterFileUpdater;
import com.bratavik.server.util.CommandProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Methods related to Mediation file(mediation.xml), stored to
 * /data/device/mediation.xml
 */
public class MediationProxy {
    private static final Logger _logger = Logger.getLogger( MediationProxy.class.getName());

    /** Mediation file full path */
    private static final String _mediationFile = AppUtil.getAppHomeDirectory() + "/data/device/mediation.xml";
    /**
     * Edits and single-entry lookups use only this file; mediation.xml is only read, by
     * readOldMediation and getMediationText.
     */
    private static final String _extensionFile = AppUtil.getAppHomeDirectory() + "/data/device/ext/extension.xml";
    /** Base dir to store device icon images. */
    public static final String IMAGE_BASE_DIR = AppUtil.getAppHomeDirectory() + "/images/topology/";

    /** Elements in device type mapping file. */
    public static final String ELEMENT_DEVICES = "Devices";
    /** For snmp devices. */
    public static final String ELEMENT_SNMP_DEVICE = "SnmpDevice";
    /**
     * Together with the optional description attribute, this value identifies an entry for
     * findMediationElement.
     */
    public static final String ATTRIBUTE_SYS_OBJECT_ID_VALUE = "sysObjectIdValue";
    /** Special description of sysObjectID */
    public static final String ATTRIBUTE_DESCRIPTION = "description";
    /**
     * Holds the device type, which fillMediationElement also lowercases to pick the icon
     * subdirectory.
     */
    public static final String ELEMENT_CLASS_NAME = "ClassName";

    public static final String ELEMENT_FUNCTION = "Function";
    public static final String ELEMENT_VALUE = "Value";

    public static final String ELEMENT_SYS_MODEL = "SysModel";
    public static final String ELEMENT_VENDOR = "Vendor";
    public static final String ELEMENT_ICON = "Icon";

    /** Element that not belong to "properties" */
    public static final Set ELEMENT_SET = new HashSet();

    static {
        // Children named in this set are parsed into their own MediationData fields;
        // parseMediation puts the text of any other direct child into the other-properties map.
        // Value is not listed because it only appears nested under Function.
        ELEMENT_SET.add(ELEMENT_CLASS_NAME);
        ELEMENT_SET.add(ELEMENT_FUNCTION);
        ELEMENT_SET.add(ELEMENT_SYS_MODEL);
        ELEMENT_SET.add(ELEMENT_VENDOR);
        ELEMENT_SET.add(ELEMENT_ICON);
    }
    /** Singleton instance. */
    private static final MediationProxy _instance = new MediationProxy();

    /**
     * Return singleton instance of <code>MediationProxy</code>.
     *
     * @return singleton instance of <code>MediationProxy</code>.
     */
    public static MediationProxy getInstance() {
        return _instance;
    }

    /**
     * Counts 0 both when mediation.xml is absent and when reading it failed, because both cases
     * give null.
     */
    public int getOldMediationLength(){
        List mediations = getOldMedediation();
        return mediations == null ? 0 : mediations.size();
    }
    /**
     * Returns null rather than an empty list when mediation.xml is missing or cannot be parsed, so
     * callers can tell "no base file" from "no entries".
     */
    public List getOldMedediation(){
        List mediations = null;
        Document mediationDoc = readOldMediation();
        if (mediationDoc != null) {
            mediations = new ArrayList();
            Element rootElem = mediationDoc.getRootElement();
            List mediationList = rootElem.elements(ELEMENT_SNMP_DEVICE);

            for (int i = 0; i < mediationList.size(); i++) {
                Element elem = (Element) mediationList.get(i);

                MediationData mediation = parseMediation(elem);
                mediations.add(mediation);
            }
        }

        return mediations;
    }
    /**
     * Unlike getOldMedediation this never returns null; when extension.xml is missing,
     * readMediation creates an empty one, saves it and sends it to peers.
     */
    public List getExtMediation(){
        Document mediationDoc = readMediation();

        List mediations = new ArrayList();
        if (mediationDoc != null) {
            Element rootElem = mediationDoc.getRootElement();
            List mediationList = rootElem.elements(ELEMENT_SNMP_DEVICE);

            for (int i = 0; i < mediationList.size(); i++) {
                Element elem = (Element) mediationList.get(i);

                MediationData mediation = parseMediation(elem);
                mediations.add(mediation);
            }
        }

        return mediations;
    }
    /**
     * Entries from mediation.xml come first, then those from extension.xml, and duplicates across
     * the two are kept. If mediation.xml is missing, only the extension entries are returned.
     */
    public List getMediation() {
        List mediations = null;
        mediations = getOldMedediation();
        // A null from the base file is replaced here so that extension entries can still be
        // appended.
        if (mediations == null) {
            mediations = new ArrayList();
        }
        Document mediationDoc = readMediation();

        if (mediationDoc != null) {
            Element rootElem = mediationDoc.getRootElement();
            List mediationList = rootElem.elements(ELEMENT_SNMP_DEVICE);

            for (int i = 0; i < mediationList.size(); i++) {
                Element elem = (Element) mediationList.get(i);

                MediationData mediation = parseMediation(elem);
                mediations.add(mediation);
            }
        }

        return mediations;
    }
    /**
     * Appends without checking for an existing entry with the same key, so an add can create a
     * duplicate, and findMediationElement then resolves to the later one. getDescription must be
     * non-null because its length is read.
     */
    public boolean addMediation(MediationData mediation) {
        boolean succeed = false;
        if (mediation != null) {
            Document mediationDoc = readMediation();
            if (mediationDoc != null) {
                String sysObjectID = mediation.getSysObjectIDValue();
                String description = mediation.getDescription();

                // create element for this device
                Element rootElem = mediationDoc.getRootElement();
                Element deviceElem = rootElem.addElement(ELEMENT_SNMP_DEVICE);
                deviceElem.addAttribute(ATTRIBUTE_SYS_OBJECT_ID_VALUE, sysObjectID);

                // An empty description leaves the attribute off, which is the form
                // findMediationElement matches for a null or empty lookup description.
                if (description.length() != 0) {
                    deviceElem.addAttribute(ATTRIBUTE_DESCRIPTION, description);
                }

                // write mediation data to this element.
                succeed = fillMediationElement(deviceElem, mediation);
                // When filling fails, for example because the icon path is rejected, nothing is
                // saved and the file on disk stays unchanged.
                if (succeed) {
                    succeed = saveMediation(mediationDoc);
                }
            }
        } else {
            throw new IllegalArgumentException("Parameter should not be null");
        }

        return succeed;
    }
    /**
     * Update mediation data.
     *
     * @param mediationData mediation data.
     *
     * @param oldSysObjectID old SysObjectID
     * @param oldDescription old description
     * @return true if operation successed, false otherwise.
     */
    public boolean updateDeviceType(MediationData mediationData, String oldSysObjectID, String oldDescription) {
        // Only the entry matching both the old sysObjectID and the old description is removed.
        // The new entry then goes at the end of the file.
        deleteMediation(oldSysObjectID, oldDescription);
        // The delete result is ignored, so when no old entry matches, this acts as a plain add.
        return addMediation(mediationData);
    }

    /**
     * Modify mediation data to mediation file. It will add the item to
     * mediation if sysobjectIDValue is not in there.
     *
     * @param mediationData mediation data.
     *
     * @return true if add successed, false if there is some error.
     */
    public boolean modifyMediation(MediationData mediationData) {
        // When an entry with the same key exists, only its children are rebuilt and it keeps its
        // place and attributes; otherwise a new element is appended. Throws on null input, and the
        // description must be non-null.
        boolean succeed = false;
        if (mediationData != null) {

            Document mediationDoc = readMediation();
            if (mediationDoc != null) {
                String sysObjectID = mediationData.getSysObjectIDValue();
                String description = mediationData.getDescription();

                Element deviceElem = findMediationElement(mediationDoc, sysObjectID, description);
                if (deviceElem == null) {
                    Element rootElem = mediationDoc.getRootElement();
                    deviceElem = rootElem.addElement(ELEMENT_SNMP_DEVICE);
                    deviceElem.addAttribute(ATTRIBUTE_SYS_OBJECT_ID_VALUE,
                                mediationData.getSysObjectIDValue());
                    if (description.length() != 0)
                    {
                		 deviceElem.addAttribute(MediationProxy.ATTRIBUTE_DESCRIPTION,description);
                    }
                   
                   
                }

                // Runs for both the found element and the new one, so the child content always
                // comes from mediationData.
                succeed = fillMediationElement(deviceElem, mediationData);

                if (succeed) {
                    succeed = saveMediation(mediationDoc);
                }
            }
        } else {
            throw new IllegalArgumentException("Parameter should not be null");
        }

        return succeed;
    }

    /**
     * Delete mediation data item.
     *
     * @param sysObjectID String, sysObjectID.
     *
     * @return true if successed, false otherwise.
     */
    public boolean deleteMediation(String sysObjectID, String description) {
        // Returns false when no entry matches and then leaves the file alone. On a match, the
        // removal is saved and the stored SNMP node info for the same key is deleted, even when
        // the save failed.
        boolean succeed = false;

        if (sysObjectID != null) {
            Document mediationDoc = readMediation();
            if (mediationDoc != null) {
                Element deviceElem = findMediationElement(mediationDoc, sysObjectID, description);
                if (deviceElem != null) {
                    mediationDoc.getRootElement().remove(deviceElem);
                    succeed = saveMediation(mediationDoc);
                    // An empty description is passed on as null, so both null and "" remove the
                    // info that was stored without a description.
                    if (description == null || description.length() == 0) {
                        NodeSnmpOidInfo.deleteSnmpNodeInfo(sysObjectID, null);

                    } else {
                        NodeSnmpOidInfo.deleteSnmpNodeInfo(sysObjectID, description);
                    }
                }
            }

        } else {
            throw new IllegalArgumentException("Parameter should not be null");
        }

        return succeed;
    }

    /**
     * Get mediation data for specified sysObjctID.
     *
     * @param sysObjectID String, sysObjectID.
     *
     * @return mediation data.
     */
    public MediationData getMediation(String sysObjectID, String description) {
        // Looks only in extension.xml, so an entry present only in mediation.xml yields null here.
        MediationData mediationData = null;

        if (sysObjectID == null) {
            throw new IllegalArgumentException("Parameter should not be null");
        }

        Document mediationDoc = readMediation();
        if (mediationDoc != null) {
            Element deviceElem = findMediationElement(mediationDoc, sysObjectID, description);
            if (deviceElem != null) {
                mediationData = parseMediation(deviceElem);
            }
        }

        return mediationData;
    }

    /**
     * Find the device element with the given sysObjectID and description;
     * the last matching element wins.
     */
    private Element findMediationElement(Document mediationDoc, String sysObjectID, String description) {
        // A null or empty description matches only elements with no description or an empty one; a
        // non-empty description must match exactly. The loop does not stop at the first match, so
        // with two entries for "1.3.6.1.4.1.9" and no description, the second one is returned.
        Element deviceElem = null;

        if (mediationDoc != null) {
            Element root = mediationDoc.getRootElement();
            List devices = root.elements(ELEMENT_SNMP_DEVICE);
            int n = devices.size();

            for (int i = 0; i < n; i++) {
                Element el = (Element) devices.get(i);
                String elSysObjID = el.attributeValue(ATTRIBUTE_SYS_OBJECT_ID_VALUE);

                if (elSysObjID.equals(sysObjectID)) {
                    if (description == null || description.length() == 0) {
                        String elemDescription = el.attributeValue(ATTRIBUTE_DESCRIPTION);
                        if (elemDescription == null || elemDescription.length() == 0){
                            deviceElem = el;
                        }

                    } else {
                        String elemDescription = el.attributeValue(ATTRIBUTE_DESCRIPTION);
                        if (elemDescription != null && elemDescription.equals(description)) {
                            deviceElem = el;
                        }
                    }

                }
            }
        }

        return deviceElem;
    }

    /**
     * Parse mediation data for specified element.
     *
     * @param deviceElem
     *            element.
     *
     * @return mediation data.
     */
    private MediationData parseMediation(Element deviceElem) {
        MediationData mediationData;

        // parse data
        String sysObjectIDValue = deviceElem.attributeValue(ATTRIBUTE_SYS_OBJECT_ID_VALUE);
        String sysObjectIDDescription = deviceElem.attributeValue(ATTRIBUTE_DESCRIPTION);

        // elementText gives null when the child is absent, so MediationData can receive null class
        // name, model, vendor or icon.
        String className = deviceElem.elementText(ELEMENT_CLASS_NAME);

        // functions stays null when there is no Function child, and addFunctionElements mirrors
        // that by writing no Function element. Function values are trimmed, other property texts
        // are not.
        List functions = null;
        Element functionElem = deviceElem.element(ELEMENT_FUNCTION);
        if (functionElem != null) {
            List vaueElemList = functionElem.elements(ELEMENT_VALUE);
            if (vaueElemList != null) {
                functions = new ArrayList();
                for (int i = 0; i < vaueElemList.size(); i++) {
                    Element el = (Element) vaueElemList.get(i);
                    String function = el.getTextTrim();
                    functions.add(i, function);
                }
            }
        }

        String sysModel = deviceElem.elementText(ELEMENT_SYS_MODEL);
        String vendor = deviceElem.elementText(ELEMENT_VENDOR);
        String iconName = deviceElem.elementText(ELEMENT_ICON);

        // other property data.
        Map otherPropertyData = null;
        // The first pass only checks whether any extra child exists, so that the map stays null
        // when there is none and a map is only built when it will have entries.
        List elements = deviceElem.elements();
        boolean hasOtherPropertyData = false;
        int n = elements.size();
        for (int i = 0; i < n; i++) {
            Element el = (Element) elements.get(i);
            String qName = el.getQualifiedName();
            if (!ELEMENT_SET.contains(qName)) {
                hasOtherPropertyData = true;
                break;
            }
        }

        if (hasOtherPropertyData) {
            otherPropertyData = new HashMap();
            for (int i = 0; i < n; i++) {
                Element el = (Element) elements.get(i);
                String qName = el.getQualifiedName();
                if (!ELEMENT_SET.contains(qName)) {
                    String value = el.getText();
                    // A repeated extra element name keeps the text of its last occurrence.
                    otherPropertyData.put(qName, value);
                }
            }
        }

        // create MediationData object

        mediationData = new MediationData(sysObjectIDValue, className,
                    functions, sysModel, vendor, iconName, null, sysObjectIDDescription,
                    otherPropertyData);

        return mediationData;
    }

    /**
     * Add a text element to parent element, text is from string.
     *
     * @param parent parent element.
     * @param name element name.
     * @param text element content.
     */
    private void addTextElement(Element parent, String name, String text) {
        // Empty text leaves the element out entirely, which parseMediation later reads back as
        // null. Text must be non-null.
        if (text.length() != 0) {
            Element el = parent.addElement(name);
            el.setText(text);
        }
    }

    private void addPropertyElements(Element parent, Map map) {
        if(map != null){
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();

                // Keys are cleaned before being used as element names, so "Rack Unit" is stored as
                // RackUnit and is read back under the cleaned name. Values are written as they
                // are.
                String name= stripSpecialChars((String) entry.getKey());
                String value = (String) entry.getValue();
                Element el = parent.addElement(name);
                el.setText(value);
            }
        }

    }
    /**
     * Strip special character from string.
     *
     * @param target
     *            String to be process.
     *
     * @return string cleared.
     */
    private static String stripSpecialChars(String target) {
        // Removes every space, tab, <, >, double quote and ampersand; for example "a <b>" becomes
        // "ab".
        target = StringUtil.replaceString(target, " ", "");
        target = StringUtil.replaceString(target, "\t", "");
        target = StringUtil.replaceString(target, ">", "");
        target = StringUtil.replaceString(target, "<", "");

        target = StringUtil.replaceString(target, "\"", "");
        target = StringUtil.replaceString(target, "&", "");

        return target;
    }
    /**
     * Remove all child elements of specified element.
     *
     * @param elm
     *            element.
     */
    private void removeChildElements(Element elm) {
        List children = elm.elements();
        for (int i = 0; i < children.size(); i++) {
            Element el = (Element) children.get(i);
            elm.remove(el);
        }
    }

    /**
     * A null list writes no Function element, while an empty list writes an empty one, which
     * parseMediation reads back as an empty list.
     */
    private void addFunctionElements(Element parent, List functions) {
        if (functions != null) {
            Element functionsElem = parent.addElement(ELEMENT_FUNCTION);

            for (int i = 0, size = functions.size(); i < size; i++) {
                String function = (String) functions.get(i);

                Element functionElem = functionsElem.addElement(ELEMENT_VALUE);
                functionElem.setText(function);
            }
        }
    }
    /**
     * Fill mediation data into specified element.
     *
     * @param element element.
     * @param mediationData mediation data.
     *
     * @return true if successed, false otherwise.
     */
    private boolean fillMediationElement(Element element, MediationData mediationData) {
        // Children are removed first so that refilling an existing element does not append a
        // second set of values.
        boolean succeed = true;

        // remove all sub element
        removeChildElements(element);

        // add new value
        String deviceType = mediationData.getDeviceType();
        // The device type must be non-null, because the icon path below lowercases it.
        addTextElement(element, ELEMENT_CLASS_NAME, deviceType);

        List functions = mediationData.getFunctions();
        addFunctionElements(element, functions);

        addTextElement(element, ELEMENT_SYS_MODEL, mediationData.getSysModel());
        addTextElement(element, ELEMENT_VENDOR, mediationData.getVendor());

        // Icon
        String iconName = mediationData.getIconName();
        byte[] imageData;
        imageData = mediationData.getIconData();
        // The icon file is only written when bytes are supplied; otherwise the Icon element just
        // records the name of a file that is expected to exist already.
        if (imageData != null) {

            // For device type "Router" and icon "r.png", this is IMAGE_BASE_DIR + "router/r.png".
            String iconPath = IMAGE_BASE_DIR + deviceType.toLowerCase() + "/" + iconName;
            // An icon name that resolves outside the image base, such as one containing "../",
            // makes the fill fail before any file is written, so the caller does not save.
            if (!isInsideImageDir(new File(iconPath))) {
                return false;
            }
            // Peers receive the same bytes under a path relative to the application home, so each
            // node writes the file under its own home.
            if (!AppUtil.bytes2File(imageData, iconPath)) {
                return false;
            } else {
                // Push to other nodes(cluster).
                ClusterFileUpdater updater = new ClusterFileUpdater(imageData,
                            "/images/topology/" + deviceType.toLowerCase() + File.separator +
                            iconName);
                CommandProxy.send(BootFinder.getLocalNodeName(), updater);
            }

        }

        // Written after the icon file so the element order stays ClassName, Function, SysModel,
        // Vendor, Icon, followed by the other properties.
        addTextElement(element, ELEMENT_ICON, iconName);
        // Add other property
        addPropertyElements(element, mediationData.getOtherProperties());    
        return succeed;
    }

    /**
     * The trailing separator stops a sibling folder such as "topologyX" from passing the prefix
     * test; an IOException while resolving the path counts as outside.
     */
    private static boolean isInsideImageDir(File file) {
        try {
            String base = new File(IMAGE_BASE_DIR).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * When extension.xml is missing, an empty document is created, saved and sent to peers, and
     * the content returned is then read back from the new file.
     */
    public String getExtMediationText() {
        String content = null;
        File mediationFile;

        mediationFile = new File(_extensionFile);
        if (!mediationFile.exists()) {
            content = createMediationDocument().toString();
        }

        content = DataFile.getContent(mediationFile.getAbsolutePath());

        return content;
    }
    
    /**
     * Returns null when mediation.xml is absent; this method never creates that file.
     */
    public String getMediationText() {
        String content = null;
        File mediationFile;

        mediationFile = new File(_mediationFile);
        if (!mediationFile.exists()) {
            return null;
        }

        content = DataFile.getContent(mediationFile.getAbsolutePath());

        return content;
    }

    /**
     * Gives null both when the file is missing and when reading or parsing fails; failures are
     * only logged.
     */
    public Document readOldMediation() {
        Document mediation = null;

        try {
            File mediationFile = new File(_mediationFile);
            if (!mediationFile.exists()) {
                return null;
            }
            
            mediation = DomUtil.read(DataFile.getContentAsReader(mediationFile.getAbsolutePath()));
        } catch (Exception e) {
            _logger.error("modifyMediation",e);
        }

        return mediation;
    }

    /**
     * A missing extension file is replaced by a new empty document that is saved and sent to
     * peers, so null is returned only when reading throws.
     */
    public Document readMediation() {
        Document mediation = null;

        try {
            File mediationFile = new File(_extensionFile);

            if (!mediationFile.exists()) {
                mediation = createMediationDocument();
            } else {
                mediation = DomUtil.read(DataFile.getContentAsReader(mediationFile.getAbsolutePath()));
            }
        } catch (Exception e) {
            _logger.error("modifyMediation",e);
        }

        return mediation;
    }

    /**
     * Create an empty document and write it to the extension file.
     *
     * @return document.
     */
    private Document createMediationDocument() {
        // The root is Devices. If the write fails, the error is logged at info level and the
        // in-memory document is still returned, so callers go on with an unsaved document.
        Document doc = DocumentHelper.createDocument();
        doc.addElement(ELEMENT_DEVICES);
        try {
            DomUtil.encryptedWrite(doc, _extensionFile);
            // Push to other nodes(cluster).
            this.pushExtensionFile();
        } catch (Exception e) {
            _logger.info(e.getMessage(),e);
        }

        return doc;

    }

    /**
     * Save mediation data to the extension file.
     *
     * @param document update document.
     *
     * @return true if successed, false if there is some error.
     */
    private boolean saveMediation(Document document) {
        // Returns true without writing when extension.xml has disappeared, because the file is
        // recreated empty and the given document is dropped.
        boolean succeed = true;
        try {

            File deviceTypeDataFile = new File(_extensionFile);
            // a missing file is only recreated empty
            if (!deviceTypeDataFile.exists()){
                document = this.createMediationDocument();
                return succeed;
            }

            // The write must come first, because pushExtensionFile reads the bytes back from disk.
            DomUtil.encryptedWrite(document, _extensionFile);
            // Push to other nodes(cluster).
            this.pushExtensionFile();

        } catch (Exception e) {
            _logger.error("writeMediation",e);
            succeed = false;
        }

        return succeed;
    }

    /**
     * Push extension.xml to other peers.
     */
    private void pushExtensionFile() {
        // Sends the whole file as just written to disk, under its path relative to the application
        // home, through CommandProxy from the local node name.
        byte[] extFileBytes = AppUtil.file2bytes(_extensionFile);
        ClusterFileUpdater updater = new ClusterFileUpdater(extFileBytes,
                    "/data/device/ext/extension.xml");
        CommandProxy.send(BootFinder.getLocalNodeName(), updater);
    }

}
