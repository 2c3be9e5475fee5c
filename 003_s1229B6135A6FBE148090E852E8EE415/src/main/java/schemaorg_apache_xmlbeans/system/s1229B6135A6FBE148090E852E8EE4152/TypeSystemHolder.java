package schemaorg_apache_xmlbeans.system.s1229B6135A6FBE148090E852E8EE4152;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Holds the schema type system loaded for this package.
 */
public class TypeSystemHolder {

    /**
     * Runs during class initialization, so any exception thrown here surfaces as an
     * ExceptionInInitializerError.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Uses this class's own loader, so the implementation comes from the same classpath as
            // this holder.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, typeSystemHolderClass().getClassLoader());
            Constructor ctor = stsiClass.getConstructor(new Class[]{classClass()});
            return (SchemaTypeSystem) ctor.newInstance(new Object[]{typeSystemHolderClass()});
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe);
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    private TypeSystemHolder() {
    }

    // Class references are resolved lazily by name and cached
    static Class typeSystemHolderClass;
    /**
     * These cache fields must stay without initializers: they are declared after typeSystem, so an
     * initializer would run after loadTypeSystem and reset the cached value.
     */
    static Class classClass;

    static private Class typeSystemHolderClass() {
        return (typeSystemHolderClass == null ?
                (typeSystemHolderClass = loadClassByName("schemaorg_apache_xmlbeans.system.s1229B6135A6FBE148090E852E8EE4152.TypeSystemHolder")) :
                typeSystemHolderClass);
    }


    static private Class classClass() {
        return (classClass == null ?
                (classClass = loadClassByName("java.lang.Class")) :
                classClass);
    }

    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // Rethrows as an unchecked Error, keeping the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
