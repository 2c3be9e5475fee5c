package com.bea.dsp.das;

import com.bea.dsp.das.exception.DASException;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * Stand-in for the data services platform's client factory (stubs/, see README.md).
 */
public class DataAccessServiceFactory {

    /** Web service mode: the locator is the WSDL URL of the data service. */
    public static DataAccessService newDataAccessService(Hashtable env, String locator) throws DASException {
        return new DataAccessServiceImpl(locator);
    }

    /** Java mode: the context carries the server's URL and the user. */
    public static DataAccessService newDataAccessService(Context context, String dataspace, String dataServiceURI) throws DASException {
        return new DataAccessServiceImpl(context, dataspace, dataServiceURI, false);
    }
}
