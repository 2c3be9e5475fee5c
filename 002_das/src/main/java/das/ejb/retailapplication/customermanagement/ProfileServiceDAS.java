/*
 * Gives typed Java access to the operations of the data service named by das_id, and each
 * operation is forwarded to invokeOperation by its operation name with its arguments wrapped in an
 * Object array. Every operation has two overloads, one passing a null RequestConfig and one
 * passing the caller's config through unchanged. Operations that yield a stream return the
 * DASResult tagged with setGenericClass, so the caller iterates it and must dispose it.
 * Single-value operations read the first item and dispose the result before returning. Update and
 * delete dispose the result at once.
 */
package das.ejb.retailapplication.customermanagement;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.DASResult;

import java.math.BigInteger;

import retailer.CASE_SERVICE;
import retailer.CUSTOMER_SERVICE;
import retailer.PROFILE_SERVICE;
import retailer.PROFILE_SERVICES;
import retailer.ProfileService_KEY;

public class ProfileServiceDAS extends com.bea.dsp.das.DataAccessServiceImpl
{
    /**
     * Passed to the superclass constructor as the identifier of the data service, so every
     * operation name below is resolved against this service.
     */
    private static String das_id = "ld:RetailApplication/CustomerManagement/ProfileService";

    /**
     * Private so that instances are created only through getInstance.
     */
    private ProfileServiceDAS(javax.naming.Context jndiContext,String dataspaceName) throws com.bea.dsp.das.exception.DASException
    {
        super(jndiContext,dataspaceName,das_id,false);
    }

    /**
     * Builds a new instance on every call with no caching, so callers that want reuse must keep
     * the returned object.
     */
    public static ProfileServiceDAS getInstance(javax.naming.Context jndiContext, String dataspaceName) throws com.bea.dsp.das.exception.DASException
    {
        return new ProfileServiceDAS(jndiContext, dataspaceName);
    }


    /**
     * Both the argument array and the config are null here because the operation takes no
     * parameters.
     */
    public DASResult<PROFILE_SERVICE> getProfile()
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getProfile",null,null).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getProfile(RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getProfile",null,__conf).setGenericClass(PROFILE_SERVICE.class);
    }

    public CUSTOMER_SERVICE getCustomerService(PROFILE_SERVICE profile)
        throws com.bea.dsp.das.exception.DASException
    {
        // Only the first item is read with next(), and any later items are dropped when the result
        // is disposed.
        DASResult dasResult = this.invokeOperation("getCustomerService",new Object[] {profile},null);
        Object retval = dasResult.next();
        // Disposed before returning because the caller never sees this DASResult and could not
        // release it.
        dasResult.dispose();
        // The cast throws ClassCastException if the service returns something other than a
        // CUSTOMER_SERVICE.
        return (CUSTOMER_SERVICE)retval;
    }

    public CUSTOMER_SERVICE getCustomerService(PROFILE_SERVICE profile,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        DASResult dasResult = this.invokeOperation("getCustomerService",new Object[] {profile},__conf);
        Object retval = dasResult.next();
        dasResult.dispose();
        return (CUSTOMER_SERVICE)retval;
    }

    public DASResult<CASE_SERVICE> getServiceCase(PROFILE_SERVICE profile)
        throws com.bea.dsp.das.exception.DASException
    {
        // Returns every case linked to one profile, whereas getServiceCases takes the
        // PROFILE_SERVICES wrapper instead.
        return this.invokeOperation("getServiceCase",new Object[] {profile},null).setGenericClass(CASE_SERVICE.class);
    }

    public DASResult<CASE_SERVICE> getServiceCase(PROFILE_SERVICE profile,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getServiceCase",new Object[] {profile},__conf).setGenericClass(CASE_SERVICE.class);
    }

    /**
     * The whole array goes as one argument, and the returned stream holds ProfileService_KEY
     * values that the caller reads and disposes.
     */
    public DASResult<ProfileService_KEY> createPROFILE(PROFILE_SERVICE[] profile)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("createPROFILE",new Object[] {profile},null).setGenericClass(ProfileService_KEY.class);
    }

    public DASResult<ProfileService_KEY> createPROFILE(PROFILE_SERVICE[] profile,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("createPROFILE",new Object[] {profile},__conf).setGenericClass(ProfileService_KEY.class);
    }

    public void updatePROFILE(PROFILE_SERVICE[] profile)
        throws com.bea.dsp.das.exception.DASException
    {
        // Nothing is read from the result, but it is still disposed so it is released right after
        // the call.
        DASResult dasResult = this.invokeOperation("updatePROFILE",new Object[] {profile},null);
        dasResult.dispose();
    }

    public void updatePROFILE(PROFILE_SERVICE[] profile,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        DASResult dasResult = this.invokeOperation("updatePROFILE",new Object[] {profile},__conf);
        dasResult.dispose();
    }

    public void deletePROFILE(PROFILE_SERVICE[] profile)
        throws com.bea.dsp.das.exception.DASException
    {
        // Same call pattern as updatePROFILE: the array is sent as a single argument and the
        // result is only disposed.
        DASResult dasResult = this.invokeOperation("deletePROFILE",new Object[] {profile},null);
        dasResult.dispose();
    }

    public void deletePROFILE(PROFILE_SERVICE[] profile,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        DASResult dasResult = this.invokeOperation("deletePROFILE",new Object[] {profile},__conf);
        dasResult.dispose();
    }

    public DASResult<PROFILE_SERVICE> getCustomerByCustID(String custID)
        throws com.bea.dsp.das.exception.DASException
    {
        // Returns a stream rather than a single object, so the caller handles zero or many matches
        // and disposes the result.
        return this.invokeOperation("getCustomerByCustID",new Object[] {custID},null).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getCustomerByCustID(String custID,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getCustomerByCustID",new Object[] {custID},__conf).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getCustomerByLoginID(String loginID)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getCustomerByLoginID",new Object[] {loginID},null).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getCustomerByLoginID(String loginID,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getCustomerByLoginID",new Object[] {loginID},__conf).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getCustomerByZipID(String zipID)
        throws com.bea.dsp.das.exception.DASException
    {
        // Same call pattern as getCustomerByCustID, with the zip value as the only argument.
        return this.invokeOperation("getCustomerByZipID",new Object[] {zipID},null).setGenericClass(PROFILE_SERVICE.class);
    }

    public DASResult<PROFILE_SERVICE> getCustomerByZipID(String zipID,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getCustomerByZipID",new Object[] {zipID},__conf).setGenericClass(PROFILE_SERVICE.class);
    }

    public BigInteger getOrderCount(String arg)
        throws com.bea.dsp.das.exception.DASException
    {
        DASResult dasResult = this.invokeOperation("getOrderCount",new Object[] {arg},null);
        // Reads a single BigInteger, unlike getOrderCounts, which returns the whole stream of
        // BigInteger values.
        Object retval = dasResult.next();
        dasResult.dispose();
        return (BigInteger)retval;
    }

    public BigInteger getOrderCount(String arg,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        DASResult dasResult = this.invokeOperation("getOrderCount",new Object[] {arg},__conf);
        Object retval = dasResult.next();
        dasResult.dispose();
        return (BigInteger)retval;
    }

    public DASResult<CASE_SERVICE> getServiceCases(PROFILE_SERVICES profiles)
        throws com.bea.dsp.das.exception.DASException
    {
        // The PROFILE_SERVICES object goes as one argument, not as separate profiles.
        return this.invokeOperation("getServiceCases",new Object[] {profiles},null).setGenericClass(CASE_SERVICE.class);
    }

    public DASResult<CASE_SERVICE> getServiceCases(PROFILE_SERVICES profiles,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getServiceCases",new Object[] {profiles},__conf).setGenericClass(CASE_SERVICE.class);
    }

    public DASResult<BigInteger> getOrderCounts(String arg)
        throws com.bea.dsp.das.exception.DASException
    {
        // Tagged with BigInteger.class so the caller can iterate the counts as typed values and
        // must dispose the result.
        return this.invokeOperation("getOrderCounts",new Object[] {arg},null).setGenericClass(BigInteger.class);
    }

    public DASResult<BigInteger> getOrderCounts(String arg,RequestConfig __conf)
        throws com.bea.dsp.das.exception.DASException
    {
        return this.invokeOperation("getOrderCounts",new Object[] {arg},__conf).setGenericClass(BigInteger.class);
    }


}
