package com.bea.ld.filter;

import com.bea.ld.ExternalVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data services platform's result filter (stubs/, see README.md): each filter
 * keeps the items for which "path operator value" holds; value is XQuery text.
 */
public class FilterXQuery {

    private final List<String[]> filters = new ArrayList<>();
    private ExternalVariables externalVariables;

    public void addFilter(String appliesTo, String path, String operator, String value) {
        filters.add(new String[] { appliesTo, path, operator, value });
    }

    public List<String[]> getFilters() {
        return filters;
    }

    public void setExternalVariables(ExternalVariables externalVariables) {
        this.externalVariables = externalVariables;
    }

    public ExternalVariables getExternalVariables() {
        return externalVariables;
    }
}
