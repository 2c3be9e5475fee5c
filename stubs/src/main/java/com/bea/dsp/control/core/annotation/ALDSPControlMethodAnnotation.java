package com.bea.dsp.control.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the data services platform's control runtime (stubs/, see README.md).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ALDSPControlMethodAnnotation {
    String schemaURI();
    String schemaRootElement();
    String locator();
    String functionKind();
    String functionURI();
    String functionName();
}
