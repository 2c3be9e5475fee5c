package schemaorg_apache_xmlbeans.system.sF8B24D59CFB5D1B717D0C5C1FFB12E6D;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem;


    private TypeSystemHolder() {
        // not instantiable
    }

    private static final SchemaTypeSystem loadTypeSystem() {
        String className = "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl";
        try {
            // Resolves and initializes the implementation through the same class loader as this
            // holder.
            Class clazz = Class.forName(className, true, TypeSystemHolder.holderClass.getClassLoader());
            Constructor constructor = clazz.getConstructor(Class.class);
            Object object = constructor.newInstance(TypeSystemHolder.holderClass);
            return (SchemaTypeSystem) object;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    static Class holderClass = loadClass("schemaorg_apache_xmlbeans.system.sF8B24D59CFB5D1B717D0C5C1FFB12E6D.TypeSystemHolder");

    static {
        // Static initializers run in textual order, so this runs after holderClass is set; placed
        // above that field, loadTypeSystem would call getClassLoader on null.
        typeSystem = loadTypeSystem();
    }

    /**
     * A lookup failure is rethrown as NoClassDefFoundError with the original exception as its
     * cause.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
