/*
 * Declares a data-service control in which each method is bound, by its annotation, to one
 * function or procedure of a single data service. Each method annotation records that service's
 * URI, the function name, a locator, and the schema and root element used to type the result.
 * Functions return profile, customer, case or integer results, and procedures take arrays of
 * profiles to create, update or delete them. The last four methods are ad hoc entries with an
 * empty annotation body. The query or procedure text reaches them only through their String
 * argument, optionally with external variables and a request config.
 */
package controls;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.control.core.DSPControl;
import com.bea.dsp.control.core.annotation.ALDSPControlMethodAnnotation;
import com.bea.dsp.control.core.annotation.DSPControlAdhocQueryAnnotation;
import com.bea.dsp.control.core.annotation.DSPControlInterfaceAnnotation;
import com.bea.ld.ExternalVariables;

import commonj.sdo.DataObject;

import java.math.BigInteger;

import org.apache.beehive.controls.api.bean.ControlExtension;

import retailer.CASE_SERVICE;
import retailer.CUSTOMER_SERVICE;
import retailer.PROFILE_SERVICE;
import retailer.PROFILE_SERVICES;
import retailer.ProfileService_KEY;

/**
 * Marks the interface as a Beehive control extension. The URL key is the application name followed
 * by this interface's package and simple name.
 */
@ControlExtension
@DSPControlInterfaceAnnotation(version = "3.0", application = "RetailDataspace", urlKey = "RetailDataspace.controls.DraneRaFile")
public interface DraneRaFile extends DSPControl
{
    /**
     * This is the only method whose locator starts with 0; it is also the only method declared
     * with no parameters.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "0{ld:RetailApplication/CustomerManagement/ProfileService}getProfile", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getProfile")
    public PROFILE_SERVICE[] getProfile ();

    /**
     * Reads the same service with one profile argument but returns a single CUSTOMER, not an
     * array.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "CUSTOMER", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerService", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getCustomerService")
    public CUSTOMER_SERVICE getCustomerService (PROFILE_SERVICE arg0);

    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "CASE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getServiceCase", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getServiceCase")
    public CASE_SERVICE[] getServiceCase (PROFILE_SERVICE arg0);

    /**
     * This and the next two methods are the only procedures. Create returns an array of key
     * objects typed by the ProfileService_KEY root.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "ProfileService_KEY", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}createPROFILE", functionKind="procedure", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "createPROFILE")
    public ProfileService_KEY[] createPROFILE (PROFILE_SERVICE[] arg0);

    /**
     * Update and delete return void, so their schema URI and root element are left empty.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "", schemaRootElement = "", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}updatePROFILE", functionKind="procedure", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "updatePROFILE")
    public void updatePROFILE (PROFILE_SERVICE[] arg0);

    @ALDSPControlMethodAnnotation(schemaURI = "", schemaRootElement = "", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}deletePROFILE", functionKind="procedure", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "deletePROFILE")
    public void deletePROFILE (PROFILE_SERVICE[] arg0);

    /**
     * Lookup by customer ID; like the login and zip lookups, it takes one String and returns
     * PROFILE results.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerByCustID", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getCustomerByCustID")
    public PROFILE_SERVICE[] getCustomerByCustID (String arg0);

    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerByLoginID", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getCustomerByLoginID")
    public PROFILE_SERVICE[] getCustomerByLoginID (String arg0);

    /**
     * Overload sharing the previous method's function name and locator, which still begins with 1
     * although it adds a RequestConfig.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerByLoginID", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getCustomerByLoginID")
    public PROFILE_SERVICE[] getCustomerByLoginID (String arg0, RequestConfig config);

    /**
     * Reuses the getCustomerByLoginID locator but names the function invoke. It takes a method
     * name and an argument array and returns untyped DataObjects instead of PROFILE_SERVICE
     * objects.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerByLoginID", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "invoke")
    public DataObject[] invoke (String methodName, Object[] args);



    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "PROFILE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getCustomerByZipID", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getCustomerByZipID")
    public PROFILE_SERVICE[] getCustomerByZipID (String arg0);


       /**
        * The result is typed by the XML Schema integer element, so it is declared as BigInteger
        * rather than a data-service object.
        */
       @ALDSPControlMethodAnnotation(schemaURI = "http://www.w3.org/2001/XMLSchema", schemaRootElement = "integer", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getOrderCount", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName="getOrderCount")
    public BigInteger getOrderCount(String s);



    /**
     * Takes one PROFILE_SERVICES value instead of the single PROFILE_SERVICE that getServiceCase
     * takes.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "urn:retailer", schemaRootElement = "CASE", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getServiceCases", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName = "getServiceCases")
    public CASE_SERVICE[] getServiceCases (PROFILE_SERVICES list);



    /**
     * Takes one String yet returns an array typed by the same XML Schema integer root.
     */
    @ALDSPControlMethodAnnotation(schemaURI = "http://www.w3.org/2001/XMLSchema", schemaRootElement = "integer", locator = "1{ld:RetailApplication/CustomerManagement/ProfileService}getOrderCounts", functionKind="function", functionURI = "ld:RetailApplication/CustomerManagement/ProfileService", functionName="getOrderCounts")
    public BigInteger[] getOrderCounts (String ids);





    /**
     * Query overloads grow in order: text only, then ExternalVariables, then ExternalVariables
     * plus RequestConfig.
     */
    @DSPControlAdhocQueryAnnotation(body = "")
    public Object[] executeQuery(String s);

      @DSPControlAdhocQueryAnnotation(body = "")
    public Object[] executeQuery(String s, ExternalVariables vars);

      @DSPControlAdhocQueryAnnotation(body = "")
    public Object[] executeQuery(String s, ExternalVariables vars, RequestConfig reqConfig);

      /**
       * Same empty annotation body as the queries, but the String here is handed to
       * executeProcedure together with ExternalVariables.
       */
      @DSPControlAdhocQueryAnnotation(body = "")
    public Object[] executeProcedure(String adhocString, ExternalVariables vars);

}
