package com.bea.ld;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Stand-in for the data services platform's external variables of a query (stubs/, see
 * README.md).
 */
public class ExternalVariables {

    private final Map<QName, String> strings = new LinkedHashMap<>();

    public void setString(QName name, String value) {
        strings.put(name, value);
    }

    public Map<QName, String> getStrings() {
        return strings;
    }
}
