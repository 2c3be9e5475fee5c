/*
 * Tests DraneRaFileBean against a stub data services server on a free port, which start names
 * through the RetailDataspace.controls.DraneRaFile system property. One static control serves all
 * tests. They cover typed reads, an audited read and ad hoc queries whose external variables come
 * from id. They also cover creates, updates and deletes through typed calls and an XQuery
 * procedure, and how a refused create reaches the caller. The create test deletes both profiles it
 * adds.
 */
package controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.HelperContextCache;
import com.bea.dsp.das.exception.DASException;
import com.bea.dsp.sdo.SDOUtil;
import com.bea.ld.ExternalVariables;

import commonj.sdo.DataObject;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retailer.CASE_SERVICE;
import retailer.PROFILE_SERVICE;
import retailer.PROFILE_SERVICES;
import retailer.ProfileService_KEY;

import stubs.DataServicesServer;

public class DraneRaFileBeanTest {

    static DataServicesServer server;
    static final DraneRaFile control = new DraneRaFileBean();
    /**
     * Declares the ps and r prefixes and the external $id that id binds.
     */
    static final String PROLOG = "declare namespace ps = 'ld:RetailApplication/CustomerManagement/ProfileService';\n"
        + "declare namespace r = 'urn:retailer';\ndeclare variable $id external;\n";

    @BeforeClass
    public static void start() throws Exception {
        server = new DataServicesServer(0);
        System.setProperty("RetailDataspace.controls.DraneRaFile", "t3://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static PROFILE_SERVICE profile(String id) {
        // The object comes from the RetailDataspace helper context, so it has that dataspace's
        // urn:retailer types; its element name makes it serialize as a PROFILE element.
        PROFILE_SERVICE profile = (PROFILE_SERVICE) HelperContextCache.get("RetailDataspace").getDataFactory().create("urn:retailer", "PROFILE_SERVICE");
        SDOUtil.setElementName(profile, "urn:retailer", "PROFILE");
        DataObject row = profile.createDataObject("PROFILE");
        row.set("CustomerID", id);
        row.set("FirstName", "New");
        row.set("LastName", "Customer");
        row.set("CustomerSince", "2011-11-11");
        row.set("EmailAddress", "new@example.com");
        row.set("TelephoneNumber", "2");
        return profile;
    }

    static ExternalVariables id(String id) {
        ExternalVariables variables = new ExternalVariables();
        variables.setString(new QName("id"), id);
        return variables;
    }

    @Test
    public void typedReadsComeBackAsTheMethodsTypes() {
        // The stub's data holds five profiles.
        assertEquals(5, control.getProfile().length);
        PROFILE_SERVICE steve = control.getCustomerByLoginID("Steve")[0];
        assertEquals("CUSTOMER3", steve.get("PROFILE/CustomerID"));
        assertEquals("Steve", control.getCustomerService(steve).get("CUSTOMER/LoginID"));
        assertEquals(2, control.getCustomerByZipID("94105").length);

        RequestConfig config = new RequestConfig();
        // The audit asks only for the query properties; the call fills config, which is read back
        // afterwards.
        config.enableFeature("return_data_service_audit");
        config.setStringArrayAttribute("return_audit_properties", new String[] { "query" });
        assertEquals(1, control.getCustomerByLoginID("Alex", config).length);
        assertNotNull(config.retrieveDataServiceAudit());

        PROFILE_SERVICE customer4 = control.getCustomerByCustID("CUSTOMER4")[0];
        CASE_SERVICE[] cases = control.getServiceCase(customer4);
        assertEquals("CASE2", cases[1].get("CASE/CaseID"));
        PROFILE_SERVICES list = (PROFILE_SERVICES) HelperContextCache.get("RetailDataspace").getDataFactory().create("urn:retailer", "PROFILE_SERVICES");
        SDOUtil.setElementName(list, "urn:retailer", "PROFILES");
        list.createDataObject("PROFILE").set("CustomerID", "CUSTOMER4");
        list.createDataObject("PROFILE").set("CustomerID", "CUSTOMER5");
        // CUSTOMER4 has two cases, with CASE2 second, so CUSTOMER5 adds one: 2 + 1 = 3.
        assertEquals(3, control.getServiceCases(list).length);
        assertEquals(BigInteger.valueOf(3), control.getOrderCount("CUSTOMER4"));
        // Both ids go in one space-separated string, and one count comes back per id, in order.
        assertArrayEquals(new BigInteger[] { BigInteger.valueOf(1), BigInteger.valueOf(2) }, control.getOrderCounts("CUSTOMER5 CUSTOMER6"));
        DataObject[] byInvoke = control.invoke("getCustomerByCustID", new Object[] { "CUSTOMER6" });
        // invoke is typed only as DataObject, but its elements are the function's typed objects.
        assertTrue(byInvoke[0] instanceof PROFILE_SERVICE);
    }

    @Test
    public void adhocQueriesBindTheirVariables() {
        Object[] found = control.executeQuery(PROLOG + "ps:getCustomerByCustID($id)", id("CUSTOMER5"));
        assertEquals("Smith", ((PROFILE_SERVICE) found[0]).get("PROFILE/LastName"));
        // Q{uri}name names the function without a prolog, and the count comes back as a
        // BigInteger.
        assertArrayEquals(new Object[] { BigInteger.valueOf(5) }, control.executeQuery("count(Q{ld:RetailApplication/CustomerManagement/ProfileService}getProfile())"));
        assertArrayEquals(new Object[] { "John" }, control.executeQuery(PROLOG + "ps:getCustomerByCustID($id)//r:FirstName/string()", id("CUSTOMER5"), new RequestConfig()));
    }

    @Test
    public void createUpdateDeleteAndProcedures() {
        ProfileService_KEY[] keys = control.createPROFILE(new PROFILE_SERVICE[] { profile("CUSTOMER80"), profile("CUSTOMER81") });
        // The second key belongs to the second profile given.
        assertEquals("CUSTOMER81", keys[1].get("CustomerID"));

        PROFILE_SERVICE read = control.getCustomerByCustID("CUSTOMER80")[0];
        // Change tracking is turned on before the edit, so the set below is recorded as a change.
        SDOUtil.enableChanges(read);
        read.set("PROFILE/EmailAddress", "changed@example.com");
        control.updatePROFILE(new PROFILE_SERVICE[] { read });
        assertEquals("changed@example.com", control.getCustomerByCustID("CUSTOMER80")[0].get("PROFILE/EmailAddress"));

        // The profile that was just updated is the one passed to delete.
        control.deletePROFILE(new PROFILE_SERVICE[] { read });
        assertEquals(0, control.getCustomerByCustID("CUSTOMER80").length);
        // The procedure deletes whatever profile the inner read finds for the bound id.
        control.executeProcedure(PROLOG + "ps:deletePROFILE(ps:getCustomerByCustID($id))", id("CUSTOMER81"));
        assertEquals(0, control.getCustomerByCustID("CUSTOMER81").length);
    }

    @Test
    public void aRefusedCallReachesTheCallerAsUndeclaredThrowable() {
        try {
            // CUSTOMER4 is already in the stub's data, so the server refuses this create.
            control.createPROFILE(new PROFILE_SERVICE[] { profile("CUSTOMER4") });
            fail("CUSTOMER4 exists");
        } catch (UndeclaredThrowableException e) {
            // The server's DASException is not thrown as such: it arrives as the cause of an
            // UndeclaredThrowableException, with a message naming the duplicate id.
            assertTrue(e.getCause() instanceof DASException);
            assertTrue(e.getCause().getMessage().contains("CUSTOMER4"));
        }
    }
}
