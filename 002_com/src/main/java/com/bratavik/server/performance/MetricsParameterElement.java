package com.bratavik.server.performance;

/**
 * Contains and exposes values representing metrics ID and metrics parameter.
 * <p>
 */
public class MetricsParameterElement {

    /**
     * The id and parameter are set once in the constructor and never change afterwards.
     */
    private int _id;
    private String _parameter;

    /**
     * Instantiates the object and sets metrics id and metrics parameter to the supplied parameters in this object.
     * <p>
     * @param id metrics id
     * @param parameter metrics parameter string
     */
    public MetricsParameterElement(int id, String parameter) {
        _id = id;
        // The parameter string is stored as given, with no check for null or empty.
        _parameter = parameter;
    }

    /**
     * Gets metrics id.
     * <p>
     * @return metrics id
     */
    public int getId() {
        return _id;
    }

    /**
     * Gets metrics parameter string.
     * <p>
     * @return parameter
     */
    public String getParameter() {
        return _parameter;
    }
}
