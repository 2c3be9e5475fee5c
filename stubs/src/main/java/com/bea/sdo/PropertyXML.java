package com.bea.sdo;

/**
 * Stand-in for the data services platform's XML name of a property (stubs/, see README.md).
 */
public class PropertyXML {

    private final String uri;
    private final String name;

    public PropertyXML(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public String getXMLName() {
        return name;
    }

    public String getXMLNamespaceURI() {
        return uri;
    }
}
