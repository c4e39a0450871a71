/*
 * Holds one protocol parameter entry: an id, a parameter string, a class name, a result string and
 * a map, all set once in the constructor and read through getters; the map is kept and returned as
 * the same reference, so changes through getMetricsParametersMap reach every holder.
 */
package com.bratavik.server.performance;

import java.util.Map;

public class ProtocolParameterElement {
	private int	_id;
	private String	_parameter;
	private String	_className;
	private String	_result;
	private Map		_metricsIdToObject;
	

	public ProtocolParameterElement( int id,
									String parameter,
									String clazz,
									String result,
									Map metricsIdToObject) {
		_id = id;
		_parameter = parameter;
		_className = clazz;
		_result = result;
		_metricsIdToObject = metricsIdToObject;
	}

	public int getId() {
		return _id;
	}
	public String getParameter() {
		return _parameter;
	}
	public String getClassName() {
		return _className;
	}
	public String getResult() {
		return _result;
	}
	public Map getMetricsParametersMap() {
		return _metricsIdToObject;
	}
}//ProtocolParameterElement
