/*
 * Serializes the topology tree into dom4j XML: one beans document per customer, holding nested
 * customer, subnet and device elements, plus a separate customers list. createBeansDocument walks
 * a customer's children, descending into subnets for their devices, and passes each node to
 * writeNode. writeNode builds the element and calls the helpers in a fixed order: interfaces,
 * graph IDs, other properties, sysObjectId, scan services and SNMP parameters. Display names,
 * interface names and most property values are Base64-encoded, and SNMP secrets are encrypted with
 * AesCipher, keyed by the attribute name.
 */
package com.bratavik.common.graph;

import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.RrpGroup;
import com.bratavik.common.model.RrpInterface;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.trap.AesCipher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.migcomponents.migbase64.Base64;

/**
 * XML文档写入操作类，将节点信息转换为xml字符串。
 * <p/>
 */
public class GraphXMLWriter implements GraphXMLConstants {
    private static Logger _logger = Logger.getLogger(GraphXMLWriter.class.getName());

    /**
     * Private constructor; every entry point is static.
     */
    private GraphXMLWriter() {
    }

    /**
     * Builds one beans document per customer, in iterator order. The loop stops early once
     * NetworkGraphModel.getState() has returned null, so a null state yields an empty list.
     */
    public static List createBeansDocumetnsList(TopologyData topoData) {
        int s[] = NetworkGraphModel.getState();
        List docList = new ArrayList();
        for (Iterator iterator = topoData.customersIterator(); iterator.hasNext();) {
            CustomerNode customer = (CustomerNode) iterator.next();
            if (s == null)
                break;
            docList.add(createBeansDocument(customer));
            if (s == null)
                break;
        }

        return docList;
    }

    /**
     * Returns null for a null customer. Otherwise the beans root holds the customer element, with
     * each subnet child nested under it together with its devices, and every other child written
     * straight under the customer element. A subnet whose writeNode returned null (it has no graph
     * IDs) gets none of its devices written, because they would have no parent element.
     */
    public static Document createBeansDocument(CustomerNode customer) {
        Document doc = DocumentHelper.createDocument();
        Element rootElement = doc.addElement("beans");
        doc.setRootElement(rootElement);
        if (customer != null) {
            Element customerElement = writeNode(rootElement, customer);
            if (customer.hasChildren()) {
                for (Iterator iterator = customer.childrenIterator(); iterator
                        .hasNext();) {
                    TopoNode topoNode = (TopoNode) iterator.next();
                    if ((topoNode instanceof SubnetNode) && customerElement != null) {
                        SubnetNode subnetNode = (SubnetNode) topoNode;
                        Element subnetElement = writeNode(customerElement, topoNode);
                        if (subnetNode.hasChildren()) {
                            for (Iterator iterator1 = subnetNode.childrenIterator(); iterator1
                                    .hasNext();) {
                                // Children of a subnet are cast to DeviceNode, so a subnet is
                                // expected to hold only devices.
                                DeviceNode deviceNode = (DeviceNode) iterator1.next();
                                if (subnetElement != null)
                                    writeNode(subnetElement, deviceNode);
                            }

                        }
                    } else {
                        writeNode(customerElement, topoNode);
                    }
                }

            }
        } else {
            return null;
        }

        return doc;
    }

    /**
     * 为指定的customer写入 GraphDatas。
     *
     * @param customer
     * @return XML字符串
     */
    public static String asBeansXML(CustomerNode customer) {
        Document doc = createBeansDocument(customer);
        // A null document only comes from a null customer, and it is passed on as a null string
        // rather than as empty XML.
        if (doc == null)
            return null;
        else
            return doc.asXML();
    }

    /**
     * Creates an element only when the node's bean belongs to at least one view or topo graph;
     * otherwise it returns null and adds nothing to the parent. The tag is customer, subnet or
     * device depending on the node's class. Any exception is logged, and the element is still
     * returned, already attached and holding whatever was written before the failure.
     */
    private static Element writeNode(Element toParent, TopoNode node) {
        Element element = null;
        try {
            NetworkNodeBean nodeBean = node.getBean();

            if (nodeBean.getViewGraphCount() > 0
                    || nodeBean.getTopoGraphCount() > 0) {
                if (node instanceof CustomerNode) {
                    element = toParent.addElement("customer");
                } else if (node instanceof SubnetNode) {
                    element = toParent.addElement("subnet");
                } else {
                    element = toParent.addElement("device");
                }
            } else {
                return element;
            }

            element.addAttribute("customerId", node.getCustomerID());
            // The first entry of the dedicated array is written as the type.
            element.addAttribute("type", nodeBean.getDedicated()[0]);
            element.addAttribute("displayName", encodeBase64(nodeBean
                    .getDisplayName()));
            element.addAttribute("manuallyAdded", Boolean.toString(nodeBean
                    .isManuallyAdded()));
            writeInterfaces(element, nodeBean.getInterfaces());
            writeGraphIds(element, nodeBean);
            writeOtherProperties(element, nodeBean.getOtherProperties());
            writeSysObjectId(element, nodeBean.getSysObjectIdValue());
            writeScanServices(element, nodeBean.getScanServices());
            // SNMP parameters are written only when SNMP is enabled and a read community is set.
            if (nodeBean.isSnmpEnabled()) {
                ReadCommunity readComunity = nodeBean.getReadCommunity();
                if (readComunity != null) {
                    writeSnmpParams(element, readComunity);
                }
            }
        } catch (Exception e) {
            _logger.error("writeNodeBeanAttr", e);
        }

        return element;
    }

    /**
     * Emits a scanServices block with one scanService per PortInfo, carrying name, port and
     * liveness as strings. A null or empty list adds nothing.
     */
    private static void writeScanServices(Element nodeElement, List scanServices) {
        if (scanServices == null || scanServices.isEmpty())
            return;

        Element scanPortSetElement = nodeElement.addElement("scanServices");
        for (int i = 0; i < scanServices.size(); i++) {
            PortInfo portInfo = (PortInfo) scanServices.get(i);
            Element element = scanPortSetElement.addElement("scanService");
            element.addAttribute("name", portInfo.getName());
            element.addAttribute("port", portInfo.getPort() + "");
            element.addAttribute("isAlive", portInfo.isAlive() + "");
        }
    }

    /**
     * Writes the port, the community and the version. A null, empty or public community (in any
     * case) is stored as an empty attribute; any other value is encrypted under the key Community.
     * Only version 3 adds a V3Params child.
     */
    private static void writeSnmpParams(Element element,
                                        ReadCommunity readComunity) {

        Element SNMPParamsElement = element.addElement("SNMPParams");
        SNMPParamsElement.addAttribute("Port", readComunity.getPort() + "");

        String community = readComunity.getCommunity();
        if (community == null || community.length() < 1
                || community.equalsIgnoreCase("public")) {
            SNMPParamsElement.addAttribute("Community", "");
        } else {
            community = encryptValue("Community", community);
            SNMPParamsElement.addAttribute("Community", community);
        }

        int version = readComunity.getVersion();
        SNMPParamsElement.addAttribute("Version", version + "");
        // SNMP v3 carries extra security parameters
        if (3 == version) {
            writeV3Params(SNMPParamsElement, readComunity.getV3Params());
        }
    }

    /**
     * The V3Params element is added even when v3Params is null, just without attributes. User and
     * auth protocol are written as plain text, while each password is encrypted using its own
     * attribute name as the key.
     */
    private static void writeV3Params(Element snmpParamsElement,
                                      V3Params v3Params) {
        Element v3Params_e = snmpParamsElement.addElement("V3Params");
        if (v3Params != null) {
            v3Params_e.addAttribute("User", v3Params.getUserName());
            v3Params_e.addAttribute("Auth", v3Params.getAuthProtocol());
            String encryptedvalue = encryptValue("AuthPwd", v3Params
                    .getAuthPassword());
            v3Params_e.addAttribute("AuthPwd", encryptedvalue);
            v3Params_e.addAttribute("Privacy", v3Params.getPrivProtocol() + "");
            v3Params_e.addAttribute("PrivacyPwd", encryptValue("PrivacyPwd",
                    v3Params.getPrivPassword()));
        }
    }

    /**
     * Encrypts s with an AesCipher built from key, so reading the value back needs the same key
     * name. An empty input returns an empty string without building a cipher.
     */
    private static String encryptValue(String key, String s) {
        String encryptedvalue = "";
        if (s.length()==0) {
            return encryptedvalue;
        }
        AesCipher cipher = new AesCipher(key);
        encryptedvalue = cipher.encrypt(s);
        return encryptedvalue;
    }

    /**
     * Writes a viewGraphIDs section and a topoGraphIDs section, each with one graphID per index
     * carrying the customer ID and graph name. A section is omitted when its count is zero;
     * writeNode calls this only after checking that one count is positive.
     */
    private static void writeGraphIds(Element element,
                                      NetworkNodeBean nodeData) {
        if (nodeData.getViewGraphCount() > 0) {
            // view graph
            Element viewGraphIDsElement = element
                    .addElement("viewGraphIDs");
            for (int i = 0; i < nodeData.getViewGraphCount(); i++) {
                Element viewGraphID = viewGraphIDsElement.addElement("graphID");
                GraphID gID = nodeData.getViewGraphIDIndex(i);
                viewGraphID.addAttribute("customerId", gID.getCustomerID());
                viewGraphID.addAttribute("graphName", gID.getGraphName());
            }
        }

        if (nodeData.getTopoGraphCount() > 0) {
            // topo graph
            Element topoGraphIDsElement = element
                    .addElement("topoGraphIDs");
            for (int i = 0; i < nodeData.getTopoGraphCount(); i++) {
                Element topoGraphID = topoGraphIDsElement.addElement("graphID");
                GraphID gID = nodeData.getTopoGraphIDIndex(i);
                topoGraphID.addAttribute("customerId", gID.getCustomerID());
                topoGraphID.addAttribute("graphName", gID.getGraphName());
            }
        }
    }

    /**
     * Adds the sysObjectId as element text and skips null or blank values. The value is written
     * untrimmed.
     */
    private static void writeSysObjectId(Element element,
                                         String sysObjectIdValue) {
        if (sysObjectIdValue == null
                || sysObjectIdValue.trim().length() == 0) {
            return;
        }
        Element sysObjectIdValue_e = element.addElement("sysObjectIdValue");
        sysObjectIdValue_e.addText(sysObjectIdValue);
    }

    /**
     * Writes an interfaces block unless the array is null; an empty array gives an empty block.
     * Each entry is cast to EthernetInterface, and its name is Base64-encoded while the IP, MAC
     * and numeric fields are written as text. An RrpInterface also gets one RrpGroup child per
     * group, with that group's ID and state.
     */
    private static void writeInterfaces(Element toParent,
                                        NetworkInterface[] interfaces) {
        if (interfaces == null) {
            return;
        }
        // InterfaceSet
        Element interfaceSetElement = toParent
                .addElement("interfaces");
        // interfaces
        for (int i = 0; i < interfaces.length; i++) {
            Element interfaceElement = interfaceSetElement
                    .addElement("interface");
            EthernetInterface networkInterface = (EthernetInterface) interfaces[i];
            interfaceElement.addAttribute("type", networkInterface
                    .getDedicated()[0]);
            interfaceElement.addAttribute("ip", networkInterface
                    .getIpAddress());
            interfaceElement.addAttribute("MAC", networkInterface
                    .getMacAddress());
            interfaceElement.addAttribute("status", networkInterface.isUsed()
                    + "");
            interfaceElement.addAttribute("index", networkInterface
                    .getIfIndex()
                    + "");
            interfaceElement.addAttribute("virtual", networkInterface
                    .isVirtual()
                    + "");
            interfaceElement.addAttribute("speed", String
                    .valueOf(networkInterface.getIfSpeed()));
            interfaceElement.addAttribute("name", encodeBase64(networkInterface
                    .getIfName()));
            if (networkInterface instanceof RrpInterface) {
                RrpInterface rrpInterface = (RrpInterface) networkInterface;
                RrpGroup[] rrpGroups = rrpInterface.getRrpGroups();
                if (rrpGroups != null) {
                    for (int j = 0; j < rrpGroups.length; j++) {
                        Element rrpGroupElement = interfaceElement.addElement("RrpGroup");
                        rrpGroupElement.addAttribute("RrpId", rrpGroups[j].getRrpId());
                        rrpGroupElement.addAttribute("state", rrpGroups[j].getState() + "");
                    }
                }
            }
        }
    }

    /**
     * Writes each key/value pair as a comp element with one or more a children. A List value is
     * marked type List and its items are written by toString without encoding. An Object[] gives
     * one Base64-encoded a per element, and any other value gives a single Base64-encoded a. For
     * example, the values x and y stored in a List are written as plain x and y, while the same
     * values in an array are written as the Base64 of each. An otherProperties element is still
     * added when the inner list is null.
     */
    private static void writeOtherProperties(Element toParent,
                                             CompactProperties properties) {
        if (properties == null) {
            return;
        }
        Element attribute_ele = toParent
                .addElement("otherProperties");
        LinkedList prop1 = properties.getProperties();
        if (prop1 != null) {
            int size = prop1.size();

            for (int i = 0; i < size; i++) {
                ComparablePair pair_1 = (ComparablePair) prop1
                        .get(i);
                Element comp_1 = attribute_ele.addElement("comp");
                comp_1.addAttribute("key", pair_1.name
                        .toString());
                if (pair_1.value instanceof java.util.List) {
                    comp_1.addAttribute("type", "List");
                    List temp_value = (List) pair_1.value;
                    for (Iterator iterator_1 = temp_value.iterator(); iterator_1
                            .hasNext(); ) {
                        String element = iterator_1.next().toString();
                        Element valueElement = comp_1.addElement("a");
                        valueElement.addAttribute("value", element);
                    }

                } else if (pair_1.value instanceof Object[]) {
                    Object temp_value[] = (Object[]) pair_1.value;
                    for (int j = 0; j < temp_value.length; j++) {
                        Element valueElement = comp_1.addElement("a");
                        valueElement.addAttribute("value", encodeBase64(temp_value[j].toString()));
                    }
                } else {
                    Element valueElement = comp_1.addElement("a");
                    valueElement
                            .addAttribute("value", encodeBase64(pair_1.value.toString()));
                }
            }
        }
    }

    /**
     * Builds a customers document with one customer element per ID string, in list order. A null
     * list returns an empty string, not an empty document. When NetworkGraphModel.getState()
     * returned null, the loop stops after the first entry.
     */
    public static String asCustomersXML(List customer) {
        int s[] = NetworkGraphModel.getState();
        if (customer == null) {
            return "";
        }
        // customers
        Document doc = DocumentHelper.createDocument();
        Element rootElement = doc.addElement("customers");
        doc.setRootElement(rootElement);

        for (Iterator it = customer.iterator(); it.hasNext();) {
            Element customers_1 = rootElement.addElement("customer");
            String _customer = (String) it.next();
            customers_1.addAttribute("id", _customer);
            if (s == null)
                break;
        }

        return doc.asXML();
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset using the MiG Base64
     * encoder.
     */
    private static String encodeBase64(String str) {
        return Base64.encodeToString(str.getBytes(), true);
    }
}
