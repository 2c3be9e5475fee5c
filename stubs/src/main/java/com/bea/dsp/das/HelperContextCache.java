package com.bea.dsp.das;

import commonj.sdo.helper.HelperContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

/**
 * Stand-in for the data services platform's cache of SDO helper contexts (stubs/, see
 * README.md): one context per key that knows the urn:retailer types of retailer.xsd, and loads
 * their classes through the class loader set for the key.
 */
public class HelperContextCache {

    private static final Map<String, ClassLoader> loaders = new HashMap<>();
    private static final Map<String, HelperContext> contexts = new HashMap<>();

    public static synchronized void setClassLoader(String key, ClassLoader loader) {
        if (loader != loaders.put(key, loader)) contexts.remove(key);
    }

    public static synchronized HelperContext get(String key) {
        HelperContext hc = contexts.get(key);
        if (hc == null) {
            ClassLoader loader = loaders.getOrDefault(key, HelperContextCache.class.getClassLoader());
            hc = new SDOHelperContext(loader);
            try (InputStream xsd = loader.getResourceAsStream("retailer.xsd")) {
                hc.getXSDHelper().define(xsd, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            contexts.put(key, hc);
        }
        return hc;
    }
}
