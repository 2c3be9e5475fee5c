package com.bea.ld;

import java.util.Map;

/**
 * Stand-in for the data services platform's audit record (stubs/, see README.md): property name
 * (group/name) to value.
 */
public class DSPAuditRecord {

    private final Map<String, String> properties;

    public DSPAuditRecord(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, String> getAuditProperties() {
        return properties;
    }
}
