/*
 * Connects to a data services server through WebLogic JNDI and gets the ProfileService access
 * object for RetailDataspace. It prints typed reads, a related customer record and an order count.
 * It then builds a new profile, creates it, deletes it with the same object, and prints whether a
 * read by its ID still finds it. Reads come back as DASResult iterators walked with hasNext and
 * next.
 */
package das.ejb.retailapplication.customermanagement;

import com.bea.dsp.das.DASResult;
import com.bea.dsp.das.HelperContextCache;
import com.bea.dsp.sdo.SDOUtil;

import commonj.sdo.DataObject;

import retailer.PROFILE_SERVICE;

import weblogic.jndi.Environment;

/**
 * Example of ProfileServiceDAS as a library: a few typed reads, an order count, and a create and
 * delete, against the data services server at args[0] (t3://localhost:7001 unless given).
 */
public class ProfileServiceDASExample {

    public static void main(String[] args) throws Exception {
        Environment env = new Environment();
        // The first argument, if any, is the provider URL.
        env.setProviderUrl(args.length > 0 ? args[0] : "t3://localhost:7001");
        env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        env.setSecurityPrincipal("weblogic");
        env.setSecurityCredentials("weblogic");
        // This dataspace name is the one given to HelperContextCache below, so the created object
        // has the types of the dataspace the service uses.
        ProfileServiceDAS das = ProfileServiceDAS.getInstance(env.getInitialContext(), "RetailDataspace");

        DASResult<PROFILE_SERVICE> profiles = das.getCustomerByLoginID("Alex");
        while (profiles.hasNext()) {
            PROFILE_SERVICE profile = profiles.next();
            System.out.println("getCustomerByLoginID(Alex): " + profile.get("PROFILE/CustomerID") + " " + profile.get("PROFILE/LastName"));
        }
        // next is called without hasNext, so this relies on CUSTOMER4 existing.
        PROFILE_SERVICE customer4 = das.getCustomerByCustID("CUSTOMER4").next();
        System.out.println("getCustomerService(CUSTOMER4): login " + das.getCustomerService(customer4).get("CUSTOMER/LoginID"));
        System.out.println("getOrderCount(CUSTOMER4): " + das.getOrderCount("CUSTOMER4"));

        PROFILE_SERVICE created = (PROFILE_SERVICE) HelperContextCache.get("RetailDataspace").getDataFactory().create("urn:retailer", "PROFILE_SERVICE");
        // Named PROFILE so the object serializes as that element.
        SDOUtil.setElementName(created, "urn:retailer", "PROFILE");
        DataObject row = created.createDataObject("PROFILE");
        row.set("CustomerID", "CUSTOMER77");
        row.set("FirstName", "Example");
        row.set("LastName", "Customer");
        row.set("CustomerSince", "2020-02-02");
        row.set("EmailAddress", "example@example.com");
        row.set("TelephoneNumber", "8885550077");
        // createPROFILE yields the keys of the created rows; only the first is printed.
        System.out.println("createPROFILE: key " + das.createPROFILE(new PROFILE_SERVICE[] { created }).next().get("CustomerID"));
        das.deletePROFILE(new PROFILE_SERVICE[] { created });
        // hasNext on a fresh read tells whether the delete took effect.
        System.out.println("deletePROFILE: CUSTOMER77 " + (das.getCustomerByCustID("CUSTOMER77").hasNext() ? "still there" : "gone"));
    }
}
