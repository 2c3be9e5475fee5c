/*
 * Holds a single SchemaTypeSystem that is created once, when the class is initialized, by loading
 * the XMLBeans implementation class through reflection.
 */
package schemaorg_apache_xmlbeans.system.sA09C361952066D8B3CB905B61B5FA108;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * A utility class for holding the reference to the type system.
 */
public class TypeSystemHolder
{
    /**
     * Runs during class initialization, so a RuntimeException thrown by loadTypeSystem surfaces as
     * an ExceptionInInitializerError on first use of the class.
     */
    public final static SchemaTypeSystem typeSystem = loadTypeSystem();

    private TypeSystemHolder()
    {
    }

    /**
     * Loads the type system when the class is initialized, instantiating
     * SchemaTypeSystemImpl reflectively with this holder class.
     */
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Passing true makes the class initialize when it loads, and using this holder's class
            // loader means the implementation is found where the holder itself was loaded.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl",
                                            true, TypeSystemHolder.class.getClassLoader());

            // Looks up the public constructor that takes a single Class argument.
            Constructor c =
                stsiClass.getConstructor(new Class[] {Class.class});

            return (SchemaTypeSystem)c.newInstance(new Object[] { TypeSystemHolder.class });
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load " +
                                           "org.apache.xmlbeans.impl.SchemaTypeSystemImpl: " +
                                           "make sure xbean.jar is on the classpath.",
                                       e);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" +
                                           e.toString() + "): is the version of " +
                                           "xbean.jar correct?",
                                       e);
        }
    }
}
