/*
 * Builds one shared SchemaTypeSystem at class initialization by reflectively constructing the
 * implementation class and passing it this holder class.
 */
package schemaorg_apache_xmlbeans.system.s1229B6135A6FBE148090E852E8EE4152;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Holds the schema type system loaded for this package.
 */
public class TypeSystemHolder {

    /**
     * An exception thrown from loadTypeSystem surfaces as an error initializing this class.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Uses this class's own loader so the implementation is found beside the holder.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, TypeSystemHolder.class.getClassLoader());
            Constructor ctor = stsiClass.getConstructor(new Class[]{Class.class});
            return (SchemaTypeSystem) ctor.newInstance(new Object[]{TypeSystemHolder.class});
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe);
        } catch (Exception e) {
            // Covers any other reflective failure, such as a missing constructor that takes a
            // Class.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    /**
     * Not instantiable; callers use the static field.
     */
    private TypeSystemHolder() {
    }
}
