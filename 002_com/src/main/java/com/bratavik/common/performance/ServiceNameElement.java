/*
 * Names a service by category, community, family and name, plus a locale string shown by toString.
 * It converts these parts to one "aBc;"-delimited text and back. equals and hashCode use only the
 * four name parts and ignore the locale.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * Holds the category/serviceCommunity/serviceFamily/name of a service.
 */
public class ServiceNameElement implements Serializable{
	private String category;
	private String serviceCommunity;
	private String serviceFamily;
	private String name;
	private String locale;

	public ServiceNameElement() {
	}

	public ServiceNameElement(String text) {
		fromText(text);
	}

	public ServiceNameElement(String category, String serviceCommunity,
			String serviceFamily, String name, String locale) {
		this.category = category;
		this.serviceCommunity = serviceCommunity;
		this.serviceFamily = serviceFamily;
		this.name = name;
		this.locale = locale;
	}
	
	
	public String getName() {
		return name;
	}


	public String getLocale() {
		return locale;
	}


	/**
	 * A null part adds 0, and two elements that differ only in locale get the same hash.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (null == category ? 0 : category.hashCode());
		result = 37 * result + (null == serviceCommunity ? 0 : serviceCommunity.hashCode());
		result = 37 * result + (null == serviceFamily ? 0 : serviceFamily.hashCode());
		result = 37 * result + (null == name ? 0 : name.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ServiceNameElement)) {
			return false;
		}
		ServiceNameElement cp = (ServiceNameElement)obj;
		// Any null part on this side makes the result false, even when the other side is null
		// there too, so an element with a null part is not equal to itself.
		return category != null && category.equals(cp.category)
			&& serviceCommunity != null && serviceCommunity.equals(cp.serviceCommunity)
			&& serviceFamily != null && serviceFamily.equals(cp.serviceFamily)
			&& name != null && name.equals(cp.name);
	}
	
	public String toString() {
		return locale;
	}

	public void fromText(String text) {
		// Needs at least five pieces; fewer throws ArrayIndexOutOfBoundsException, and a null text
		// throws NullPointerException.
		String[] tokens = text.split("aBc;");
		this.category = tokens[0];
		this.serviceCommunity = tokens[1];
		this.serviceFamily = tokens[2];
		this.name = tokens[3];
		this.locale = tokens[4];
	}


	public String getCategory() {
		return category;
	}


	public String getServiceCommunity() {
		return serviceCommunity;
	}


	public String getServiceFamily() {
		return serviceFamily;
	}


	public String getServiceName() {
		return name;
	}
	
	/**
	 * Skips a null category, community or family, and writes the name when the locale is null. For
	 * example, "A", "B", "C", "n" with a null locale gives "AaBc;BaBc;CaBc;naBc;n".
	 */
	public String toText() {
		StringBuffer buffer = new StringBuffer();
		if(null != category) {
			buffer.append(category);
		}
		if (null != serviceCommunity){
			buffer.append("aBc;");
			buffer.append(serviceCommunity);
		}
		if (null != serviceFamily) {
			buffer.append("aBc;");
			buffer.append(serviceFamily);
		}
		buffer.append("aBc;");
		buffer.append(name);
		buffer.append("aBc;");
		buffer.append(null == locale ? name : locale);
		return buffer.toString();
	}
}
