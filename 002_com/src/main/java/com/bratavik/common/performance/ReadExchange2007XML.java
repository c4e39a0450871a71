/*
 * Loads exchange2007.xml once, in the constructor, into lookup maps between service family names,
 * numbers and display names, service descriptions and ServiceNameElement entries, then answers
 * IReadExchangeXML queries from them. loadServiceFamilies fills the family maps, after which
 * ReadExchangeXML helpers handle the general services and the service maps, using the maps passed
 * in. Getters return the live maps, and an absent key yields null.
 */
package com.bratavik.common.performance;

import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.server.msp.Command;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ReadExchange2007XML implements IReadExchangeXML
{
    private String UNDERLINE =  "_";

	private HashMap _allServiceFamilyNum2serviceFamilyName = new HashMap();
	/**
	 * A subset of the number-to-name map, holding only families marked isCommon.
	 */
	private HashMap _commonServiceFamilyNum2serviceFamilyName = new HashMap();
	
	private HashMap _allServiceFamilyName2serviceFamilyNum = new HashMap();
	
	
	private HashMap _allName2showName = new HashMap();
	
	private HashMap _allServiceName2serviceDescription = new HashMap();
	private HashMap _allCommonServiceName2serviceDescription = new HashMap();
	
	private HashMap _generalServiceName2description = new HashMap();
	
	//key=serviceFamilyName_serviceName, value=ServiceNameElement
	private HashMap _allServiceNameElement = new HashMap();
	
	private final Logger _log = Logger.getLogger(ReadExchange2007XML.class.getName());
	
	
	public ReadExchange2007XML(String serverConfigPath){
		FileInputStream fis = null;
		try {
			// The path is joined without adding a separator, so serverConfigPath must end with
			// one.
			String filePath = serverConfigPath + "exchange2007.xml";
			// Falls back to the broker's config directory; if the file is missing there too,
			// FileInputStream throws and the error is logged below.
			if(!(new File(filePath)).exists()){
				filePath = MonitorBroker.getServerConfigPath() + "exchange2007.xml";
			}
			SAXReader reader = new SAXReader();
			// external entities are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fis = new FileInputStream(filePath);
			Document document = reader.read(fis);
			fis.close();
			Element rootElem = document.getRootElement();
			
			List serviceFamilyElementList = rootElem.elements("ServiceFamily");
			// The family maps are filled first, since the number-to-name map is passed to
			// setServiceMap below.
			loadServiceFamilies(serviceFamilyElementList);
			
			Element generalServiceElement = rootElem.element("GeneralService");
			ReadExchangeXML.setGeneralService(generalServiceElement, _allName2showName, _generalServiceName2description);
			MonitorHelper.getServiceLocalName();
			ReadExchangeXML.setServiceMap(_allServiceName2serviceDescription, _allServiceFamilyNum2serviceFamilyName, _allServiceNameElement,_allName2showName);
			ReadExchangeXML.setGeneralServiceToServiceMap(generalServiceElement, _generalServiceName2description, _allName2showName, _allServiceNameElement);
		} 
		catch (Exception e){
			// Any failure, including a missing attribute, is logged and the object is still built,
			// holding whatever maps were filled before the failure.
			_log.error("read exchange2007.xml error", e);
		} 
	}

	private void loadServiceFamilies(List elementList) {
		Command[] jc = Timebucket.getCommandCache();
		int i = 0;
		while (i < elementList.size())
		{
			Element serviceFamily = (Element)elementList.get(i);
			// A missing isCommon counts as false; name, num and showName must be present, as trim
			// on a missing one throws and ends loading.
			String isCommon = serviceFamily.attributeValue("isCommon");
			String serviceFamilyName = serviceFamily.attributeValue("name").trim();	
			String serviceFamilyNum = serviceFamily.attributeValue("num").trim();
			String serviceFamilyShowName =  serviceFamily.attributeValue("showName").trim();
			// A repeated name or number overwrites the earlier mapping.
			_allServiceFamilyName2serviceFamilyNum.put(serviceFamilyName, serviceFamilyNum);
			_allServiceFamilyNum2serviceFamilyName.put(serviceFamilyNum, serviceFamilyName);
			_allName2showName.put(serviceFamilyName, serviceFamilyShowName);
			if ("true".equalsIgnoreCase(isCommon)) {
				_commonServiceFamilyNum2serviceFamilyName.put(serviceFamilyNum, serviceFamilyName);
			}
			
			List serviceElemelntList = serviceFamily.elements("service");
			// The family's services go to ReadExchangeXML along with its number and the show-name
			// and description maps to fill.
			ReadExchangeXML.setOneServiceFamily(serviceElemelntList, serviceFamilyNum , _allName2showName, _allCommonServiceName2serviceDescription,_allServiceName2serviceDescription);
			
			i ++;
			if(jc == null)
			   break;
		}
	}
	
	@Override
	public HashMap getOneServiceFamily(String startByName)
	{
		// Returns the inner map stored for startByName, or null if there is none.
		return (HashMap)_allServiceName2serviceDescription.get(startByName);
	}
	
	@Override
	public HashMap getAllServiceFamilyName2ServiceFamilyNum()
	{
		return _allServiceFamilyName2serviceFamilyNum;
	}
	
	@Override
	public HashMap getAllServiceFamilyNum2ServiceFamilyName()
	{
		return _allServiceFamilyNum2serviceFamilyName;
	}
	
	@Override
	public String getShowName(String nameUseAsKey)
	{
		return (String)_allName2showName.get(nameUseAsKey);
	}
	
	@Override
	public HashMap getCommonServiceFamilyNum2ServiceFamilyName()
	{
		return _commonServiceFamilyNum2serviceFamilyName;
	}
	
	@Override
	public String getServiceFamilyName(String serviceFamilyNum)
	{
		return (String)_allServiceFamilyNum2serviceFamilyName.get(serviceFamilyNum);
	}
	
	@Override
	public String getServiceFamilyNum(String serviceFamilyName)
	{
		return (String)_allServiceFamilyName2serviceFamilyNum.get(serviceFamilyName);
	}
	
	@Override
	public HashMap getGeneralServiceName2description()
	{
		return _generalServiceName2description;
	}
	
	@Override
	public HashMap getCommonOneServiceFamily(String startByName)
	{
		return (HashMap)_allCommonServiceName2serviceDescription.get(startByName);
	}
	
	@Override
	public ServiceNameElement getServiceNameElement(String serviceFamily, String serviceName)
	{
	     // The key is the trimmed family and service joined by an underscore, so " fam " and "svc"
	     // give fam_svc; null arguments throw.
	     String key = serviceFamily.trim() + UNDERLINE + serviceName.trim();
	     return (ServiceNameElement)_allServiceNameElement.get(key);
	}
}
