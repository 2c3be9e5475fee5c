package org.apache.beehive.controls.api.bean;

import java.lang.reflect.Method;

/**
 * Stand-in for Apache Beehive's controls API (stubs/, see README.md).
 */
public interface Extensible {

    Object invoke(Method method, Object[] args) throws Throwable;
}
