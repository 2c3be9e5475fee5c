package org.apache.beehive.controls.api.properties;

/**
 * Stand-in for Apache Beehive's controls API (stubs/, see README.md).
 */
public record PropertyKey(Class<?> propertySet, String propertyName) {
}
