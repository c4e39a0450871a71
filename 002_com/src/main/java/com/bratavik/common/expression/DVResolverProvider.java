package com.bratavik.common.expression;

import gnu.jel.DVMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The expression's variables for JEL: a name known here has the type "Data", which JEL reads
 * through getDataProperty.
 */
public class DVResolverProvider extends DVMap {

    private final Map<String, Data> _properties = new HashMap<String, Data>();

    public void addProperty(String name, Data value) {
        _properties.put(name, value);
    }

    public String getTypeName(String name) {
        return _properties.containsKey(name) ? "Data" : null;
    }

    public Data getDataProperty(String name) {
        return _properties.get(name);
    }
}
