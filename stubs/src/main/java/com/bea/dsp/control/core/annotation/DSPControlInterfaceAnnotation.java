package com.bea.dsp.control.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the data services platform's control runtime (stubs/, see README.md).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DSPControlInterfaceAnnotation {
    String version();
    String application();
    /** Names the setting (system property) that holds the server's URL, t3://localhost:7001 unless set. */
    String urlKey();
}
