/*
 * Declares lookups over the Exchange performance configuration: mapping service family names to
 * numbers and back, finding display names and service descriptions, and finding a single
 * ServiceNameElement by family and service name. Each lookup returns a HashMap, a String or that
 * element.
 */
package com.bratavik.common.performance;

import java.util.HashMap;

/**
 * This class represents XML files relative to Exchange performance configuration.
 */
public interface IReadExchangeXML {
    public HashMap getOneServiceFamily(String serviceFamilyName);

    public HashMap getAllServiceFamilyName2ServiceFamilyNum();

    public HashMap getAllServiceFamilyNum2ServiceFamilyName();

    public String getShowName(String serviceFamilySimpleName);

    public HashMap getCommonServiceFamilyNum2ServiceFamilyName();

    public String getServiceFamilyName(String serviceFamilyNum);

    public String getServiceFamilyNum(String serviceFamilyName);

    public HashMap getGeneralServiceName2description();

    public HashMap getCommonOneServiceFamily(String serviceFamilyNum);

    public ServiceNameElement getServiceNameElement(String serviceFamilyName,
                                                    String serviceName);

}
