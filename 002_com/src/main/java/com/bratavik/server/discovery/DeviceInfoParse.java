package com.bratavik.server.discovery;

import com.bratavik.common.model.NodeSnmpOidInfo;
import com.bratavik.common.util.CompactProperties;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Registers the device types of the mediation files with NodeSnmpOidInfo: data/device/mediation.xml
 * in its registry, the user's extension.xml in the extension registry that is searched first.
 */
public class DeviceInfoParse {
	private static final Logger _logger = Logger.getLogger(DeviceInfoParse.class.getName());

	private static final DeviceInfoParse _instance = new DeviceInfoParse();

	private DeviceInfoParse() {
	}

	public static DeviceInfoParse getInstance() {
		return _instance;
	}

	/**
	 * Reads both files again, so entries added since the last call take effect.
	 */
	public synchronized void parseDataFile() {
		MediationProxy proxy = MediationProxy.getInstance();
		register(proxy.readOldMediation(), true);
		register(proxy.readMediation(), false);
	}

	private void register(Document doc, boolean isMediation) {
		if (doc == null) {
			return;
		}
		List devices = doc.getRootElement().elements(MediationProxy.ELEMENT_SNMP_DEVICE);
		for (Iterator it = devices.iterator(); it.hasNext();) {
			Element device = (Element) it.next();
			try {
				NodeSnmpOidInfo info = new NodeSnmpOidInfo();
				info.setClassName(device.elementText(MediationProxy.ELEMENT_CLASS_NAME));
				String description = device.attributeValue(MediationProxy.ATTRIBUTE_DESCRIPTION);
				info.setDescriptionCondition(description == null || description.length() == 0 ? null : description);
				info.setIcon(device.elementText(MediationProxy.ELEMENT_ICON));
				CompactProperties properties = new CompactProperties();
				for (Iterator pi = device.elementIterator(); pi.hasNext();) {
					Element property = (Element) pi.next();
					String name = property.getName();
					if (!name.equals(MediationProxy.ELEMENT_CLASS_NAME) && !name.equals(MediationProxy.ELEMENT_FUNCTION)
							&& !name.equals(MediationProxy.ELEMENT_ICON)) {
						properties.put(name, property.getTextTrim());
					}
				}
				info.setOtherProperties(properties);
				NodeSnmpOidInfo.addToMap(device.attributeValue(MediationProxy.ATTRIBUTE_SYS_OBJECT_ID_VALUE),
						info, isMediation);
			} catch (Exception e) {
				_logger.error("parseDataFile", e);
			}
		}
	}
}
