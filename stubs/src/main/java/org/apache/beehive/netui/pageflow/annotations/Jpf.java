package org.apache.beehive.netui.pageflow.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Apache Beehive's page flow runtime (stubs/, see README.md).
 */
public interface Jpf {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Controller {
        SimpleAction[] simpleActions() default {};
    }

    /** An action that only forwards to path. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface SimpleAction {
        String name();
        String path();
    }
}
