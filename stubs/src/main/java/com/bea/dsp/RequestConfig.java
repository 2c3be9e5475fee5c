package com.bea.dsp;

import com.bea.ld.DataServiceAudit;
import com.bea.ld.filter.FilterXQuery;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the data services platform's per-call settings (stubs/, see README.md): the
 * features and attributes sent with a call, its filter, and the audit that came back.
 */
public class RequestConfig {

    private final Set<String> features = new HashSet<>();
    private final Map<String, String[]> attributes = new HashMap<>();
    private FilterXQuery filter;
    private DataServiceAudit audit;

    public void enableFeature(String feature) {
        features.add(feature);
    }

    public boolean isFeatureEnabled(String feature) {
        return features.contains(feature);
    }

    public void setStringArrayAttribute(String name, String[] value) {
        attributes.put(name, value);
    }

    public String[] getStringArrayAttribute(String name) {
        return attributes.get(name);
    }

    public void setFilter(FilterXQuery filter) {
        this.filter = filter;
    }

    public FilterXQuery getFilter() {
        return filter;
    }

    public void setDataServiceAudit(DataServiceAudit audit) {
        this.audit = audit;
    }

    public DataServiceAudit retrieveDataServiceAudit() {
        return audit;
    }
}
