/*
 * Forwards every DraneRaFile operation to a control object obtained through ensureControl, which
 * is called reflectively via Extensible.invoke with a Method handle and a positional argument
 * array. A static initializer resolves one handle per interface method, including separate handles
 * for the overloads of getCustomerByLoginID and executeQuery. It also records each method's
 * parameter names in a shared map that getParameterNames serves. Each operation runs preInvoke,
 * then the dispatch, then postInvoke in a finally block with either the result or the throwable.
 * Checked throwables are wrapped in UndeclaredThrowableException, and a static property-map cache
 * and the control-implementation property complete the bean.
 */
package controls;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.control.core.DSPControlBean;
import com.bea.ld.ExternalVariables;

import commonj.sdo.DataObject;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.apache.beehive.controls.api.bean.Extensible;
import org.apache.beehive.controls.api.context.ControlBeanContext;
import org.apache.beehive.controls.api.properties.BaseProperties;
import org.apache.beehive.controls.api.properties.PropertyKey;
import org.apache.beehive.controls.api.properties.PropertyMap;

import retailer.CASE_SERVICE;
import retailer.CUSTOMER_SERVICE;
import retailer.PROFILE_SERVICE;
import retailer.PROFILE_SERVICES;
import retailer.ProfileService_KEY;

/**
 * Bean for DraneRaFile. Each operation packs its arguments into an array and forwards them,
 * together with the matching Method handle, to the control through Extensible.invoke. Each call is
 * bracketed by preInvoke and postInvoke.
 */
public class DraneRaFileBean
extends DSPControlBean
implements DraneRaFile {

    /**
     * Each handle is looked up once from DraneRaFile in the static initializer. The same handle
     * is passed to preInvoke, Extensible.invoke and postInvoke, and it is the key into
     * methodParamMap.
     */
    static final Method getServiceCasesMethod; 
    static final Method createPROFILEMethod; 
    static final Method getCustomerByCustIDMethod; 
    static final Method getOrderCountsMethod; 
    /**
     * The 0 and 1 suffixes separate the two getCustomerByLoginID overloads: 0 is the one-argument
     * String form and 1 adds a RequestConfig. Both share a method name, so only the handle tells
     * them apart at dispatch.
     */
    static final Method getCustomerByLoginID0Method; 
    static final Method updatePROFILEMethod; 
    static final Method getCustomerServiceMethod; 
    /**
     * Handle for the interface's own invoke(String, Object[]) operation, not for
     * Extensible.invoke.
     */
    static final Method invokeMethod; 
    static final Method executeProcedureMethod; 
    static final Method deletePROFILEMethod; 
    static final Method getCustomerByLoginID1Method; 
    static final Method getCustomerByZipIDMethod; 
    /**
     * The digit counts the parameters after xquery: executeQuery0 takes only xquery, executeQuery1
     * adds ExternalVariables, and executeQuery2 adds a RequestConfig as well.
     */
    static final Method executeQuery2Method; 
    static final Method getOrderCountMethod; 
    static final Method executeQuery1Method; 
    static final Method getProfileMethod; 
    static final Method executeQuery0Method; 
    static final Method getServiceCaseMethod; 
    
    /**
     * Keyed by Method, whose equals compares declaring class, name, return type and parameter
     * types, so an equal handle looked up elsewhere finds the same entry. The map is written only
     * in the static initializer below and is read afterwards.
     */
    static HashMap<Method,String[]> methodParamMap = new HashMap<Method,String[]>();
    /**
     * A fixed value keeps the serialized form independent of the default ID the runtime would
     * otherwise compute from the class shape.
     */
    private static final long serialVersionUID = 1L;
    
    static {
        // If any lookup fails because a DraneRaFile signature no longer matches, class
        // initialization fails with ExceptionInInitializerError. Every later use of this class
        // then fails with NoClassDefFoundError.
        try {
            getServiceCasesMethod = DraneRaFile.class.getMethod("getServiceCases", PROFILE_SERVICES.class); 
            // Each names array must match the length and order of the args array the matching
            // operation builds; getServiceCases packs one argument, so there is one name.
            methodParamMap.put(getServiceCasesMethod, new String[] { "profiles" } );
            // The lookup must use the exact array type PROFILE_SERVICE[] that DraneRaFile
            // declares. The same holds for updatePROFILE and deletePROFILE.
            createPROFILEMethod = DraneRaFile.class.getMethod("createPROFILE", PROFILE_SERVICE[].class); 
            methodParamMap.put(createPROFILEMethod, new String[] { "profile" } );
            getCustomerByCustIDMethod = DraneRaFile.class.getMethod("getCustomerByCustID", String.class); 
            methodParamMap.put(getCustomerByCustIDMethod, new String[] { "custID" } );
            getOrderCountsMethod = DraneRaFile.class.getMethod("getOrderCounts", String.class); 
            // getOrderCounts and getOrderCount both use the name arg under distinct handles, so
            // the same name can appear in several entries.
            methodParamMap.put(getOrderCountsMethod, new String[] { "arg" } );
            getCustomerByLoginID0Method = DraneRaFile.class.getMethod("getCustomerByLoginID", String.class); 
            methodParamMap.put(getCustomerByLoginID0Method, new String[] { "loginID" } );
            updatePROFILEMethod = DraneRaFile.class.getMethod("updatePROFILE", PROFILE_SERVICE[].class); 
            methodParamMap.put(updatePROFILEMethod, new String[] { "profile" } );
            getCustomerServiceMethod = DraneRaFile.class.getMethod("getCustomerService", PROFILE_SERVICE.class); 
            methodParamMap.put(getCustomerServiceMethod, new String[] { "profile" } );
            // Object[].class matches the declared parameter type, so the params array later
            // travels as one element of args rather than being spread out.
            invokeMethod = DraneRaFile.class.getMethod("invoke", String.class, Object[].class); 
            methodParamMap.put(invokeMethod, new String[] { "functionName", "params" } );
            executeProcedureMethod = DraneRaFile.class.getMethod("executeProcedure", String.class, ExternalVariables.class); 
            methodParamMap.put(executeProcedureMethod, new String[] { "xquery", "params" } );
            deletePROFILEMethod = DraneRaFile.class.getMethod("deletePROFILE", PROFILE_SERVICE[].class); 
            methodParamMap.put(deletePROFILEMethod, new String[] { "profile" } );
            // Looked up with both parameter types. getMethod with only String.class, above,
            // returns the one-argument overload, so the two handles differ.
            getCustomerByLoginID1Method = DraneRaFile.class.getMethod("getCustomerByLoginID", String.class, RequestConfig.class); 
            methodParamMap.put(getCustomerByLoginID1Method, new String[] { "loginID", "config" } );
            getCustomerByZipIDMethod = DraneRaFile.class.getMethod("getCustomerByZipID", String.class); 
            methodParamMap.put(getCustomerByZipIDMethod, new String[] { "zipID" } );
            executeQuery2Method = DraneRaFile.class.getMethod("executeQuery", String.class, ExternalVariables.class, RequestConfig.class); 
            methodParamMap.put(executeQuery2Method, new String[] { "xquery", "params", "config" } );
            getOrderCountMethod = DraneRaFile.class.getMethod("getOrderCount", String.class); 
            methodParamMap.put(getOrderCountMethod, new String[] { "arg" } );
            executeQuery1Method = DraneRaFile.class.getMethod("executeQuery", String.class, ExternalVariables.class); 
            methodParamMap.put(executeQuery1Method, new String[] { "xquery", "params" } );
            // getProfile takes no parameters, so getMethod gets no types and the names array is
            // empty. The key is still present, so getParameterNames returns the empty array
            // instead of asking the superclass.
            getProfileMethod = DraneRaFile.class.getMethod("getProfile"); 
            methodParamMap.put(getProfileMethod, new String[] {  } );
            executeQuery0Method = DraneRaFile.class.getMethod("executeQuery", String.class); 
            methodParamMap.put(executeQuery0Method, new String[] { "xquery" } );
            getServiceCaseMethod = DraneRaFile.class.getMethod("getServiceCase", PROFILE_SERVICE.class); 
            methodParamMap.put(getServiceCaseMethod, new String[] { "profile" } );
            
        }
        catch (NoSuchMethodException nsme) {
            // NoSuchMethodException is checked and cannot leave a static initializer, so it is
            // wrapped here. An unchecked exception from getMethod would be wrapped in the same
            // error type by the JVM.
            throw new ExceptionInInitializerError(nsme);
        }
    }
    
    public DraneRaFileBean(ControlBeanContext beanContext, String beanId, PropertyMap properties) {
        // Fixes the control interface to DraneRaFile.class.
        this(beanContext, beanId, properties, DraneRaFile.class);
    }
    
    public DraneRaFileBean() {
        // Passes null for context, bean id and property map, then reaches the protected
        // constructor through the three-argument one.
        this(null, null, null);
    }
    
    /**
     * Subclasses pass their own interface here. The public constructors always pass
     * DraneRaFile.class.
     */
    protected DraneRaFileBean(ControlBeanContext beanContext, String beanId, PropertyMap properties, Class controlInterface) {
        super(beanContext, beanId, properties, controlInterface);
    }
    
    @Override
    protected String[] getParameterNames(Method m) {
        // Answers from methodParamMap for every handle resolved above and defers to the superclass
        // for any other Method. For example, the getCustomerByLoginID(String) handle yields
        // {"loginID"}, and the RequestConfig overload yields {"loginID", "config"}.
        if (methodParamMap.containsKey(m)) {
            return methodParamMap.get(m);
        }
        else {
            return super.getParameterNames(m);
        }
    }
    

    public  CASE_SERVICE[] getServiceCases ( PROFILE_SERVICES profiles) {
        // Arguments are packed in declaration order, so their positions line up with the names
        // stored for this handle in methodParamMap.
        Object[] args = new Object[] { profiles };            
        Throwable thrw = null;
        // ensureControl runs before the try. If it throws, or its result is not Extensible
        // (ClassCastException), neither preInvoke nor postInvoke runs for this call.
        Extensible target = (Extensible) ensureControl();
        CASE_SERVICE[] retval = null;

        try {
            // preInvoke sits inside the try: if it throws, the dispatch is skipped, but the
            // finally block still calls postInvoke with that throwable.
            preInvoke(getServiceCasesMethod,args);
            // The cast is also inside the try. A result of the wrong type raises
            // ClassCastException, a RuntimeException, which is recorded in thrw and rethrown.
            retval = ( CASE_SERVICE[]) target.invoke(getServiceCasesMethod, args);
        }
        catch (Throwable t) {
            // thrw keeps the original throwable, not the UndeclaredThrowableException wrapper, so
            // postInvoke sees what was actually thrown.
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                // The method declares no checked exceptions, so anything else is wrapped, with the
                // original kept as the cause.
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            // retval is still null after a failure, as after a null result; thrw distinguishes
            // them.
            postInvoke(getServiceCasesMethod, args,retval,thrw);
        }
        
        // Reached only when nothing was thrown; a null result from the control is returned
        // unchanged.
        return retval;
    }


    public  ProfileService_KEY[] createPROFILE ( PROFILE_SERVICE[] profile) {
        // Same forwarding pattern as getServiceCases. The whole array is one element of args, so a
        // zero-length or null profile array still gives args of length one.
        Object[] args = new Object[] { profile };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        ProfileService_KEY[] retval = null;

        try {
            preInvoke(createPROFILEMethod,args);
            // Returns the key array the control produced; the bean neither inspects nor changes
            // it.
            retval = ( ProfileService_KEY[]) target.invoke(createPROFILEMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(createPROFILEMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  PROFILE_SERVICE[] getCustomerByCustID ( String custID) {
        // A null custID is not rejected here; it reaches preInvoke and the control as a null
        // element of args.
        Object[] args = new Object[] { custID };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        PROFILE_SERVICE[] retval = null;

        try {
            preInvoke(getCustomerByCustIDMethod,args);
            retval = ( PROFILE_SERVICE[]) target.invoke(getCustomerByCustIDMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getCustomerByCustIDMethod, args,retval,thrw);
        }
        
        return retval;
    }


    /**
     * getOrderCounts returns an array and getOrderCount a single BigInteger; both take one String
     * and are dispatched under separate handles.
     */
    public  BigInteger[] getOrderCounts ( String arg) {
        Object[] args = new Object[] { arg };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        BigInteger[] retval = null;

        try {
            preInvoke(getOrderCountsMethod,args);
            retval = (BigInteger[]) target.invoke(getOrderCountsMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getOrderCountsMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  PROFILE_SERVICE[] getCustomerByLoginID ( String loginID) {
        Object[] args = new Object[] { loginID };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        PROFILE_SERVICE[] retval = null;

        try {
            // Dispatched with getCustomerByLoginID0Method so the one-argument call is not confused
            // with the RequestConfig overload.
            preInvoke(getCustomerByLoginID0Method,args);
            retval = ( PROFILE_SERVICE[]) target.invoke(getCustomerByLoginID0Method, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getCustomerByLoginID0Method, args,retval,thrw);
        }
        
        return retval;
    }


    public  void updatePROFILE ( PROFILE_SERVICE[] profile) {
        Object[] args = new Object[] { profile };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();

        try {
            preInvoke(updatePROFILEMethod,args);
            // The value returned by target.invoke is discarded because the operation is void.
            target.invoke(updatePROFILEMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            // null is passed as the result because the operation is void; only thrw shows whether
            // the update failed.
            postInvoke(updatePROFILEMethod, args,null,thrw);
        }
    }


    /**
     * Takes a single PROFILE_SERVICE, not an array, matching the PROFILE_SERVICE.class lookup for
     * this handle.
     */
    public  CUSTOMER_SERVICE getCustomerService ( PROFILE_SERVICE profile) {
        Object[] args = new Object[] { profile };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        CUSTOMER_SERVICE retval = null;

        try {
            preInvoke(getCustomerServiceMethod,args);
            retval = ( CUSTOMER_SERVICE) target.invoke(getCustomerServiceMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getCustomerServiceMethod, args,retval,thrw);
        }
        
        return retval;
    }


    /**
     * This public invoke(String, Object[]) is a DraneRaFile operation forwarded like the
     * others. target.invoke(Method, Object[]) below is the Extensible dispatch, a different
     * method.
     */
    public  DataObject[] invoke ( String functionName,  Object[] params) {
        // params stays one nested element: invoke("f", new Object[]{a, b}) gives args of length 2,
        // {"f", {a, b}}, matching the two names functionName and params.
        Object[] args = new Object[] { functionName, params };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        DataObject[] retval = null;

        try {
            preInvoke(invokeMethod,args);
            retval = (DataObject[]) target.invoke(invokeMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(invokeMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  Object[] executeProcedure ( String xquery,  ExternalVariables params) {
        // Forwards the xquery string with its ExternalVariables and returns whatever Object[] the
        // control yields.
        Object[] args = new Object[] { xquery, params };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        Object[] retval = null;

        try {
            preInvoke(executeProcedureMethod,args);
            retval = (Object[]) target.invoke(executeProcedureMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(executeProcedureMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  void deletePROFILE ( PROFILE_SERVICE[] profile) {
        // Same shape as updatePROFILE: void, with null passed to postInvoke as the result.
        Object[] args = new Object[] { profile };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();

        try {
            preInvoke(deletePROFILEMethod,args);
            target.invoke(deletePROFILEMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(deletePROFILEMethod, args,null,thrw);
        }
    }


    public  PROFILE_SERVICE[] getCustomerByLoginID ( String loginID,  RequestConfig config) {
        // args holds loginID then config, in the same order as the names loginID and config.
        Object[] args = new Object[] { loginID, config };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        PROFILE_SERVICE[] retval = null;

        try {
            preInvoke(getCustomerByLoginID1Method,args);
            retval = ( PROFILE_SERVICE[]) target.invoke(getCustomerByLoginID1Method, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getCustomerByLoginID1Method, args,retval,thrw);
        }
        
        return retval;
    }


    public  PROFILE_SERVICE[] getCustomerByZipID ( String zipID) {
        // zipID is forwarded as given, under the single name zipID.
        Object[] args = new Object[] { zipID };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        PROFILE_SERVICE[] retval = null;

        try {
            preInvoke(getCustomerByZipIDMethod,args);
            retval = ( PROFILE_SERVICE[]) target.invoke(getCustomerByZipIDMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getCustomerByZipIDMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  Object[] executeQuery ( String xquery,  ExternalVariables params,  RequestConfig config) {
        // Three-argument overload, dispatched through executeQuery2Method.
        Object[] args = new Object[] { xquery, params, config };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        Object[] retval = null;

        try {
            preInvoke(executeQuery2Method,args);
            retval = (Object[]) target.invoke(executeQuery2Method, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(executeQuery2Method, args,retval,thrw);
        }
        
        return retval;
    }


    public  BigInteger getOrderCount ( String arg) {
        // The result is cast to a single BigInteger. An array result, as getOrderCounts uses,
        // would fail this cast inside the try and be rethrown as ClassCastException.
        Object[] args = new Object[] { arg };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        BigInteger retval = null;

        try {
            preInvoke(getOrderCountMethod,args);
            retval = (BigInteger) target.invoke(getOrderCountMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getOrderCountMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  Object[] executeQuery ( String xquery,  ExternalVariables params) {
        // Two-argument overload, dispatched through executeQuery1Method.
        Object[] args = new Object[] { xquery, params };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        Object[] retval = null;

        try {
            preInvoke(executeQuery1Method,args);
            retval = (Object[]) target.invoke(executeQuery1Method, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(executeQuery1Method, args,retval,thrw);
        }
        
        return retval;
    }


    public  PROFILE_SERVICE[] getProfile () {
        // args is a zero-length array, not null, so preInvoke, the dispatch and postInvoke all
        // receive an array matching the empty names entry.
        Object[] args = new Object[] {  };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        PROFILE_SERVICE[] retval = null;

        try {
            preInvoke(getProfileMethod,args);
            retval = ( PROFILE_SERVICE[]) target.invoke(getProfileMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getProfileMethod, args,retval,thrw);
        }
        
        return retval;
    }


    public  Object[] executeQuery ( String xquery) {
        // Single-argument overload, dispatched through executeQuery0Method.
        Object[] args = new Object[] { xquery };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        Object[] retval = null;

        try {
            preInvoke(executeQuery0Method,args);
            retval = (Object[]) target.invoke(executeQuery0Method, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(executeQuery0Method, args,retval,thrw);
        }
        
        return retval;
    }


    public  CASE_SERVICE[] getServiceCase ( PROFILE_SERVICE profile) {
        // Takes one PROFILE_SERVICE, while getServiceCases takes a PROFILE_SERVICES. Both return
        // CASE_SERVICE arrays under separate handles.
        Object[] args = new Object[] { profile };            
        Throwable thrw = null;
        Extensible target = (Extensible) ensureControl();
        CASE_SERVICE[] retval = null;

        try {
            preInvoke(getServiceCaseMethod,args);
            retval = ( CASE_SERVICE[]) target.invoke(getServiceCaseMethod, args);
        }
        catch (Throwable t) {
            thrw = t;
            if (t instanceof Error) {
                throw (Error)t;
            }
            else if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            else {
                throw new UndeclaredThrowableException(t);
            }
        }
        finally {
            postInvoke(getServiceCaseMethod, args,retval,thrw);
        }
        
        return retval;
    }


    
    // Control key implementation
    public synchronized void setControlImplementation(String id) {
        // Stores the id under ControlImplementationKey in this bean's control properties.
        setControlProperty(ControlImplementationKey,id);
    }
    
    /**
     * Returns the control implementation.
     *
     * @return the control implementation as a String.
     */
    public String getControlImplementation() {
        // The stored value is cast to String; if the property yields null, the cast passes and
        // null is returned.
        return (String) getControlProperty(ControlImplementationKey);
    }
    
    /**
     * PropertyKey for use with setControlProperty
     * and getControlProperty.
     */
    public static final PropertyKey ControlImplementationKey = new PropertyKey(BaseProperties.class,"controlImplementation");
    
    /**
     * Static, so one map is shared by every instance of this class and of any subclass that does
     * not override getPropertyMapCache.
     */
    private static HashMap annotCache = new HashMap();
    
    protected Map getPropertyMapCache() {
        // Returns the shared static annotCache instead of a map per instance.
        return annotCache;
    }   
    
}
