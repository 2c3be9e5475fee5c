/*
 * Runs a few calls on the DraneRaFile control through DraneRaFileBean and prints each result. It
 * looks up a login's profile and that profile's customer zip code. It gets the order counts of two
 * customers named in one space-separated string. It also runs an ad hoc XQuery that finds last
 * names for a zip code bound as an external variable.
 */
package controls;

import com.bea.ld.ExternalVariables;

import java.util.Arrays;

import javax.xml.namespace.QName;

import retailer.PROFILE_SERVICE;

/**
 * Example of the control DraneRaFile as a library, through DraneRaFileBean. The server is the one
 * the setting RetailDataspace.controls.DraneRaFile names (t3://localhost:7001 unless set).
 */
public class DraneRaFileExample {

    public static void main(String[] args) {
        DraneRaFile control = new DraneRaFileBean();

        // Takes the first profile found; if the login had no profile, the empty array would throw
        // ArrayIndexOutOfBoundsException here.
        PROFILE_SERVICE alex = control.getCustomerByLoginID("Alex")[0];
        System.out.println("getCustomerByLoginID(Alex): " + alex.get("PROFILE/CustomerID"));
        System.out.println("getCustomerService: zip " + control.getCustomerService(alex).get("CUSTOMER/ZipCode"));
        System.out.println("getOrderCounts(CUSTOMER4 CUSTOMER6): " + Arrays.toString(control.getOrderCounts("CUSTOMER4 CUSTOMER6")));

        ExternalVariables variables = new ExternalVariables();
        // The unqualified QName zip binds this value to the query's declare variable $zip
        // external.
        variables.setString(new QName("zip"), "10001");
        Object[] names = control.executeQuery("declare namespace ps = 'ld:RetailApplication/CustomerManagement/ProfileService';\n"
            + "declare namespace r = 'urn:retailer';\n"
            + "declare variable $zip external;\n"
            + "ps:getCustomerByZipID($zip)/r:PROFILE/r:LastName/string()", variables);
        System.out.println("executeQuery (last names in zip 10001): " + Arrays.toString(names));
    }
}
