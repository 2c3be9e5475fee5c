/*
 * Creates the XMLBeans schema type system for this package once, at class initialization, by
 * reflectively constructing SchemaTypeSystemImpl with this holder class.
 */
package schemaorg_apache_xmlbeans.system.sF8B24D59CFB5D1B717D0C5C1FFB12E6D;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem;


    private TypeSystemHolder() {
        // not instantiable
    }

    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Uses this class's own loader, so the implementation is found wherever this holder
            // was loaded from.
            Class clazz = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, TypeSystemHolder.class.getClassLoader());
            Constructor constructor = clazz.getConstructor(Class.class);
            return (SchemaTypeSystem) constructor.newInstance(TypeSystemHolder.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    static {
        // A failure here surfaces as an ExceptionInInitializerError, and the class cannot be used
        // afterwards.
        typeSystem = loadTypeSystem();
    }
}
