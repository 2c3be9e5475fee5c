/*
 * Checks that TypeSystemHolder's XMLBeans type system is named after its own package, finds the
 * urn:retailer type PROFILE_SERVICE, and declares the global element CASE with the type
 * CASE_SERVICE.
 */
package schemaorg_apache_xmlbeans.system.sA09C361952066D8B3CB905B61B5FA108;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.xml.namespace.QName;

import org.junit.Test;

public class TypeSystemHolderTest {

    @Test
    public void typeSystemHoldsTheRetailerTypes() {
        assertEquals("schemaorg_apache_xmlbeans.system.sA09C361952066D8B3CB905B61B5FA108", TypeSystemHolder.typeSystem.getName());
        assertNotNull(TypeSystemHolder.typeSystem.findType(new QName("urn:retailer", "PROFILE_SERVICE")));
        // findElement looks the element up by QName, and getType gives its schema type, whose
        // QName is compared.
        assertEquals(new QName("urn:retailer", "CASE_SERVICE"), TypeSystemHolder.typeSystem.findElement(new QName("urn:retailer", "CASE")).getType().getName());
    }
}
