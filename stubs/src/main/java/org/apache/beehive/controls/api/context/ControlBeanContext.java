package org.apache.beehive.controls.api.context;

/**
 * Stand-in for Apache Beehive's controls API (stubs/, see README.md).
 */
public interface ControlBeanContext {
}
