package com.bea.dsp.control.core;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.beehive.controls.api.context.ControlBeanContext;
import org.apache.beehive.controls.api.properties.PropertyKey;
import org.apache.beehive.controls.api.properties.PropertyMap;

/**
 * Stand-in for the data services platform's control bean base (stubs/, see README.md): it hands
 * the generated bean the control implementation of its control interface.
 */
public abstract class DSPControlBean {

    private final Class<?> controlInterface;
    private final Map<PropertyKey, Object> properties = new HashMap<>();

    protected DSPControlBean(ControlBeanContext beanContext, String beanId, PropertyMap properties, Class controlInterface) {
        this.controlInterface = controlInterface;
    }

    protected String[] getParameterNames(Method m) {
        return Arrays.stream(m.getParameters()).map(Parameter::getName).toArray(String[]::new);
    }

    /** The control implementation of the control interface, made once per bean class. */
    @SuppressWarnings("unchecked")
    protected Object ensureControl() {
        Map<Class<?>, Object> cache = getPropertyMapCache();
        synchronized (cache) {
            return cache.computeIfAbsent(controlInterface, DSPControlImpl::new);
        }
    }

    protected void preInvoke(Method m, Object[] args) {
    }

    protected void postInvoke(Method m, Object[] args, Object result, Throwable failure) {
    }

    public void setControlProperty(PropertyKey key, Object value) {
        properties.put(key, value);
    }

    public Object getControlProperty(PropertyKey key) {
        return properties.get(key);
    }

    protected abstract Map getPropertyMapCache();
}
