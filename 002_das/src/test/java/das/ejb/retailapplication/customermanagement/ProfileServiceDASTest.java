/*
 * Tests ProfileServiceDAS against a stub server on a free port, reached through WebLogic JNDI,
 * with one access object shared by all tests. all drains reads into lists and ids reduces them to
 * field values, so each test compares plain lists; profile builds new rows for the create test.
 * Beyond typed reads, the tests cover a filter with an external variable and an audit limited to
 * one property group. They also cover refusals for an unknown function or dataspace, and create,
 * update and delete, including an all-or-nothing refused create and an update from a stale copy.
 */
package das.ejb.retailapplication.customermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.DASResult;
import com.bea.dsp.das.HelperContextCache;
import com.bea.dsp.das.exception.DASException;
import com.bea.dsp.sdo.SDOUtil;
import com.bea.ld.DSPAuditRecord;
import com.bea.ld.ExternalVariables;
import com.bea.ld.filter.FilterXQuery;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retailer.CASE_SERVICE;
import retailer.PROFILE_SERVICE;
import retailer.PROFILE_SERVICES;
import retailer.ProfileService_KEY;

import stubs.DataServicesServer;

import weblogic.jndi.Environment;

public class ProfileServiceDASTest {

    static DataServicesServer server;
    static ProfileServiceDAS das;

    @BeforeClass
    public static void start() throws Exception {
        server = new DataServicesServer(0);
        Environment env = new Environment();
        env.setProviderUrl("t3://localhost:" + server.getPort());
        env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        env.setSecurityPrincipal("weblogic");
        das = ProfileServiceDAS.getInstance(env.getInitialContext(), "RetailDataspace");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Every item is read before dispose, so the result is released only once used up; an empty
     * result gives an empty list.
     */
    static <T> List<T> all(DASResult<T> result) {
        List<T> items = new ArrayList<>();
        while (result.hasNext()) items.add(result.next());
        result.dispose();
        return items;
    }

    /**
     * path is an SDO path such as PROFILE/CustomerID, read from each object in order.
     */
    static List<Object> ids(List<? extends commonj.sdo.DataObject> objects, String path) {
        List<Object> ids = new ArrayList<>();
        for (commonj.sdo.DataObject o : objects) ids.add(o.get(path));
        return ids;
    }

    static PROFILE_SERVICE profile(String id, String lastName) {
        PROFILE_SERVICE profile = (PROFILE_SERVICE) HelperContextCache.get("RetailDataspace").getDataFactory().create("urn:retailer", "PROFILE_SERVICE");
        SDOUtil.setElementName(profile, "urn:retailer", "PROFILE");
        commonj.sdo.DataObject row = profile.createDataObject("PROFILE");
        row.set("CustomerID", id);
        row.set("FirstName", "First");
        row.set("LastName", lastName);
        row.set("CustomerSince", "2010-10-10");
        row.set("EmailAddress", "x@example.com");
        row.set("TelephoneNumber", "1");
        return profile;
    }

    @Test
    public void typedReadsReturnWhatTheDataHolds() throws Exception {
        List<PROFILE_SERVICE> all = all(das.getProfile());
        // The stub data has no CUSTOMER2, and the profiles come back in ID order.
        assertEquals(List.of("CUSTOMER1", "CUSTOMER3", "CUSTOMER4", "CUSTOMER5", "CUSTOMER6"), ids(all, "PROFILE/CustomerID"));
        assertEquals(List.of("CUSTOMER1"), ids(all(das.getCustomerByLoginID("Alex")), "PROFILE/CustomerID"));
        // Two customers share zip 10001.
        assertEquals(List.of("CUSTOMER5", "CUSTOMER6"), ids(all(das.getCustomerByZipID("10001", new RequestConfig())), "PROFILE/CustomerID"));
        PROFILE_SERVICE customer4 = all(das.getCustomerByCustID("CUSTOMER4")).get(0);
        assertEquals("Maria", das.getCustomerService(customer4).get("CUSTOMER/LoginID"));
        assertEquals(List.of("CASE1", "CASE2"), ids(all(das.getServiceCase(customer4)), "CASE/CaseID"));
        assertEquals(BigInteger.valueOf(3), das.getOrderCount("CUSTOMER4", new RequestConfig()));
        // Ids may be split by a space or a comma; each id gets one count in the order given, and
        // CUSTOMER1, with no orders, gets zero rather than being left out.
        assertEquals(List.of(BigInteger.valueOf(3), BigInteger.valueOf(2), BigInteger.ZERO), all(das.getOrderCounts("CUSTOMER4 CUSTOMER6,CUSTOMER1")));

        PROFILE_SERVICES both = (PROFILE_SERVICES) HelperContextCache.get("RetailDataspace").getDataFactory().create("urn:retailer", "PROFILE_SERVICES");
        SDOUtil.setElementName(both, "urn:retailer", "PROFILES");
        both.createDataObject("PROFILE").set("CustomerID", "CUSTOMER5");
        both.createDataObject("PROFILE").set("CustomerID", "CUSTOMER6");
        List<CASE_SERVICE> cases = all(das.getServiceCases(both));
        // The cases of both listed customers come back in one result.
        assertEquals(List.of("CASE3", "CASE4"), ids(cases, "CASE/CaseID"));
    }

    @Test
    public void filterKeepsMatchingItemsAndAuditHasOnlyTheGroupsAsked() throws Exception {
        RequestConfig config = new RequestConfig();
        FilterXQuery filter = new FilterXQuery();
        // The filter applies to the PROFILE output and keeps items whose customer ID equals the
        // external $customerID bound below.
        filter.addFilter("PROFILE", "PROFILE/PROFILE/CustomerID", "=", "$customerID");
        ExternalVariables variables = new ExternalVariables();
        variables.setString(new QName("customerID"), "CUSTOMER5");
        filter.setExternalVariables(variables);
        config.setFilter(filter);
        config.enableFeature("return_data_service_audit");
        // Only the common group of audit properties is asked for.
        config.setStringArrayAttribute("return_audit_properties", new String[] { "common" });
        assertEquals(List.of("CUSTOMER5"), ids(all(das.getProfile(config)), "PROFILE/CustomerID"));

        DSPAuditRecord record = (DSPAuditRecord) config.retrieveDataServiceAudit().getAllRecords().get(0);
        assertEquals("weblogic", record.getAuditProperties().get("common/application/user"));
        // Every key in the record must lie under common/, which shows the other groups were left
        // out.
        assertTrue(record.getAuditProperties().keySet().stream().allMatch(key -> key.startsWith("common/")));
    }

    @Test
    public void unknownDataspaceOrFunctionIsRefused() throws Exception {
        Environment env = new Environment();
        env.setProviderUrl("t3://localhost:" + server.getPort());
        env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        // Both calls must throw DASException: invoke with a function name the service lacks, and a
        // read through an instance for a dataspace the server does not know. fail throws
        // AssertionError, which the catch does not swallow.
        for (Callable<?> call : List.<Callable<?>>of(() -> das.invoke("getProfiles"),
                                                     () -> ProfileServiceDAS.getInstance(env.getInitialContext(), "OtherDataspace").getProfile())) {
            try {
                call.call();
                fail("refused");
            } catch (DASException expected) {
            }
        }
    }

    @Test
    public void createUpdateDeleteAndTheirRefusals() throws Exception {
        PROFILE_SERVICE created = profile("CUSTOMER90", "Before");
        List<ProfileService_KEY> keys = all(das.createPROFILE(new PROFILE_SERVICE[] { created }));
        assertEquals(List.of("CUSTOMER90"), ids(keys, "CustomerID"));
        try {
            // The batch pairs a new id with the existing CUSTOMER90, so the whole create is
            // refused.
            das.createPROFILE(new PROFILE_SERVICE[] { profile("CUSTOMER91", "New"), profile("CUSTOMER90", "Again") });
            fail("an id that exists is refused");
        } catch (DASException expected) {
        }
        // CUSTOMER91, valid on its own, must not have been stored either.
        assertFalse("a refused create stores nothing", das.getCustomerByCustID("CUSTOMER91").hasNext());

        PROFILE_SERVICE read = all(das.getCustomerByCustID("CUSTOMER90")).get(0);
        // A second copy of the same row; it goes stale once the update below changes that row.
        PROFILE_SERVICE stale = all(das.getCustomerByCustID("CUSTOMER90")).get(0);
        SDOUtil.enableChanges(read);
        read.set("PROFILE/LastName", "After");
        das.updatePROFILE(new PROFILE_SERVICE[] { read });
        assertEquals("After", all(das.getCustomerByCustID("CUSTOMER90")).get(0).get("PROFILE/LastName"));

        SDOUtil.enableChanges(stale);
        stale.set("PROFILE/FirstName", "Other");
        try {
            // The stale copy still carries LastName Before, and the server refuses its change even
            // though only FirstName was edited.
            das.updatePROFILE(new PROFILE_SERVICE[] { stale }, new RequestConfig());
            fail("an update of a row changed since it was read is refused");
        } catch (DASException expected) {
        }
        // The refused update left FirstName at the value profile set.
        assertEquals("First", all(das.getCustomerByCustID("CUSTOMER90")).get(0).get("PROFILE/FirstName"));

        // Deleting with the updated copy removes the row.
        das.deletePROFILE(new PROFILE_SERVICE[] { read });
        assertFalse(das.getCustomerByCustID("CUSTOMER90").hasNext());
    }
}
