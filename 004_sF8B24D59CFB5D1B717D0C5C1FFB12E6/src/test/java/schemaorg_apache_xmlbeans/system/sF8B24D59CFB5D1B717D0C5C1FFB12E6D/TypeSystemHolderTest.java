/*
 * Checks that TypeSystemHolder's type system is named after this package and resolves
 * urn:retailer: PROFILE_SERVICE as a type, and the CASE element's type as CASE_SERVICE.
 */
package schemaorg_apache_xmlbeans.system.sF8B24D59CFB5D1B717D0C5C1FFB12E6D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.xml.namespace.QName;

import org.junit.Test;

public class TypeSystemHolderTest {

    @Test
    public void typeSystemHoldsTheRetailerTypes() {
        assertEquals("schemaorg_apache_xmlbeans.system.sF8B24D59CFB5D1B717D0C5C1FFB12E6D", TypeSystemHolder.typeSystem.getName());
        assertNotNull(TypeSystemHolder.typeSystem.findType(new QName("urn:retailer", "PROFILE_SERVICE")));
        // If CASE is not found, this fails with a NullPointerException, not an assertion error.
        assertEquals(new QName("urn:retailer", "CASE_SERVICE"), TypeSystemHolder.typeSystem.findElement(new QName("urn:retailer", "CASE")).getType().getName());
    }
}
