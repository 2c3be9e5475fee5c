/*
 * Runs a sample client that reaches a data service either as a web service from its WSDL locator
 * or through a WebLogic JNDI context built from parts of that locator, then makes two calls shaped
 * by a RequestConfig. The first call requests a data service audit limited to the property groups
 * in attributes, prints every property of every audit record, then prints each returned DataObject
 * as XML using the XMLHelper cached under contextCacheKey. The second call passes an XQuery filter
 * whose customerID variable is bound to CUSTOMER5. Constructors only replace defaults with
 * non-null arguments, and on the JNDI path splitLocator must run before the JNDI context and the
 * factory use its fields.
 */
package client.java_and_ws.dynamic;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.DASResult;
import com.bea.dsp.das.DataAccessService;
import com.bea.dsp.das.DataAccessServiceFactory;
import com.bea.dsp.das.HelperContextCache;
import com.bea.ld.DSPAuditRecord;
import com.bea.ld.DataServiceAudit;
import com.bea.ld.ExternalVariables;
import com.bea.ld.filter.FilterXQuery;
import com.bea.sdo.DataObjectXML;
import com.bea.sdo.PropertyXML;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.jsp.JspWriter;
import javax.xml.namespace.QName;

import weblogic.jndi.Environment;

public class ClientWithAudit
{
    
    /**
     * Only webservice changes what run does; java and control both take the JNDI path, because
     * isWebServiceClient tests for webservice alone.
     */
    enum ClientType {
        java,
        webservice,
        control
    };
    
    /**
     * Only currentthread has an effect, registering the thread context class loader with
     * HelperContextCache under contextCacheKey; the other two leave default loading in place.
     */
    enum ClassloaderType {
        noclassloader,
        currentthread,
        other
    };
    
    
    String locator  = "http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL";
    /**
     * These start null; splitLocator sets all three, while the web service path sets only
     * contextCacheKey, to the full locator.
     */
    String dsLocator= null;
    String uri      = null;
    String username = "weblogic";
    String password = "weblogic";
    
    Writer out = new PrintWriter(System.out);
    
    String className = getClass().getName().substring(getClass().getName().lastIndexOf('.')+1);
    /**
     * Computed by field initializers before any constructor body runs; standalone means this class
     * shares DASResult's class loader, webapp means it does not.
     */
    String runningIn = ((getClass().getClassLoader().equals( DASResult.class.getClassLoader() )) ? "standalone" :"webapp");
    
    String contextCacheKey    = null;
    ClientType clientType     = ClientType.java;
    ClassloaderType classloaderType = ClassloaderType.noclassloader;
    
    public ClientWithAudit() {
        this(null,null,null,null,null,null);
    }
    public ClientWithAudit(Writer out) {
        this(null,null,null,null,out, null);
    }
    public ClientWithAudit(String locator) {
        this(null,locator,null,null,null, null);
    }
    public ClientWithAudit(String locator, Writer out,String classloadertypeStr) {
        this(null,locator,null,null,out,classloadertypeStr);
    }
    /**
     * A null argument keeps the default; a non-null cType or classloadertypeStr must match an enum
     * constant name exactly, or valueOf throws IllegalArgumentException.
     */
    public ClientWithAudit(String cType,String locator, String username, String password, Writer out,String classloadertypeStr) {
        if(cType             !=null) this.clientType      = ClientType.valueOf(cType);
        if(locator   !=null) this.locator   = locator;
        if(username  !=null) this.username  = username;
        if(password  !=null) this.password  = password;
        if(out       !=null) this.out       = out;
        if(classloadertypeStr!=null) this.classloaderType = ClassloaderType.valueOf(classloadertypeStr);
    }
    
    
    /**
     * Arguments are positional as locator, uri, username, password, classloader type; missing ones
     * become null so defaults apply, and the client type stays java.
     */
    public static void main (String[] args) {
        String locator  = (args.length>0 ? args[0] : null);
        String uri      = (args.length>1 ? args[1] : null);
        String username = (args.length>2 ? args[2] : null);
        String password = (args.length>3 ? args[3] : null);
        String classloadertypeStr = (args.length>4 ? args[4] : null);
        ClientWithAudit c = new ClientWithAudit(null,locator, username, password,null,classloadertypeStr);
        c.run();
    }
    
    public void run() {
        if(!locator.startsWith("http://")) {
            out("locator must be http://... (wsdl URL)");
            return;
        }
        DASResult dasResult = null;
        try {
            System.err.println("--------------------------------------------------------------");
            out(   "-----------------------------------------------------------------------------");
            
            DataAccessService das = null;
            if(isWebServiceClient()) {
                // contextCacheKey used to cache the TypeInfos
                contextCacheKey = locator;
                // HelperContextCache used by the client to cache the TypeInfos
                // dont need to be set if not set, the client classloading will work by default (at least when running standalone)
                if(classloaderType==ClassloaderType.currentthread)
                    HelperContextCache.setClassLoader(contextCacheKey, Thread.currentThread().getContextClassLoader());
                das = DataAccessServiceFactory.newDataAccessService(new Hashtable(), locator);
            } else {
                // Throws for a locator with fewer than four slashes; that exception is caught by
                // the outer catch and nothing is invoked.
                splitLocator(locator);
                if(classloaderType==ClassloaderType.currentthread)
                    HelperContextCache.setClassLoader(contextCacheKey, Thread.currentThread().getContextClassLoader());
                Context ctx = getInitialContext(uri, username, password);
                das = DataAccessServiceFactory.newDataAccessService(ctx, contextCacheKey, dsLocator);
            }
            
            // Both branches above have set contextCacheKey by now, so the lookup uses the key
            // under which the factory cached the type information, the locator on the web service
            // path or the key taken from it on the JNDI path.
            HelperContext hc = HelperContextCache.get(contextCacheKey);
            XMLHelper     xh = hc.getXMLHelper();
            RequestConfig reqConfig = new RequestConfig();
            // The audit is only gathered because this feature is enabled on the same RequestConfig
            // that is passed to invoke; the attributes array then limits which audit property
            // groups are returned.
            reqConfig.enableFeature("return_data_service_audit");
            reqConfig.setStringArrayAttribute("return_audit_properties", attributes);
            dasResult = das.invoke("getCustomerByLoginID", new Object[] { "Steve" }, reqConfig);
            
            // The audit is read from the RequestConfig after invoke returns, and the null check
            // covers a call that produced no audit.
            DataServiceAudit dsAudit = reqConfig.retrieveDataServiceAudit();
            if( dsAudit != null ) {
                // Each record's property map is printed key by key, one line per property, before
                // any data objects.
                List l = dsAudit.getAllRecords();
                Iterator it = l.iterator();
                while( it.hasNext() ) {
                    DSPAuditRecord auditRec = (DSPAuditRecord)it.next();
                    Map propMap = auditRec.getAuditProperties();
                    Iterator pit = propMap.keySet().iterator();
                    while( pit.hasNext() ) {
                        String key = (String)pit.next();
                        out("Audit Information: "+key+" = "+propMap.get( key ) );
                    }
                }
            }
            
            while(dasResult.hasNext()) {
                DataObject dObj = (DataObject) dasResult.next();
                // dataObjectToString returns null when serialization fails, and that null is
                // printed as text rather than stopping the loop.
                out("DataObject : "+dataObjectToString(xh, dObj));
                
            }
            
            reqConfig = new RequestConfig();
            FilterXQuery filter = new FilterXQuery();
            // The filter compares CustomerID under PROFILE with the external variable $customerID,
            // whose value is bound just below rather than written into the expression.
            filter.addFilter("PROFILE", "PROFILE/PROFILE/CustomerID", "=", "$customerID");
            ExternalVariables externalVariables = new ExternalVariables();
            // The QName here must match the variable name used in the filter expression, without
            // the dollar sign, for the binding to apply.
            externalVariables.setString(new QName("customerID"), "CUSTOMER5");
            filter.setExternalVariables(externalVariables);
            reqConfig.setFilter(filter);
            
            // The audited result is released first, so finally has only this call's result to
            // dispose. Separate catch so the XP0002a hint can be printed.
            dasResult.dispose();
            dasResult = null;
            try {
                dasResult = das.invoke("getProfile", new Object[] {}, reqConfig);
            } catch(Exception e) {
                // getMessage can be null, so it is checked before contains; the hint is printed
                // only when the message mentions XP0002a, and the exception is then printed and
                // not rethrown.
                if(e.getMessage()!=null && e.getMessage().contains("XP0002a"))
                    System.err.println(">>>>>> ERROR: Did you remember to put quotes around string literals? (i.e. \"'CUSTOMER4'\"");
                e.printStackTrace();
            }
            
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(dasResult!=null) dasResult.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Write or flush failures are printed and swallowed, so output problems never stop run.
     */
    public void out(String s) {
        try {
            // & is replaced first so the &lt; and &gt; produced next are not escaped a second
            // time.
            if(out instanceof JspWriter)
                s = s.replace("&", "&amp;").replace("<","&lt;").replace(">","&gt;");
            
            out.write(className+"/"+runningIn+"/"+clientType+"/"+classloaderType+" "+s+"\n");
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    /**
     * Builds a WebLogic environment from the provider URL and credentials, then creates a plain
     * InitialContext from that environment's properties.
     */
    public static InitialContext getInitialContext(String url, String username, String password)
    throws NamingException {
        Environment env = new Environment();
        env.setProviderUrl(url);
        env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        env.setSecurityPrincipal(username);
        env.setSecurityCredentials(password);
        return new InitialContext(env.getInitialContext().getEnvironment());
    }
    
    
    /**
     * Serializes the object as an XML document whose root element takes the name and namespace of
     * the property that contains the object; the cast requires the DataObject to also be a
     * DataObjectXML, and any failure is printed and yields null.
     */
    static String dataObjectToString(XMLHelper xh, DataObject dObj) {
        try {
            PropertyXML element = ((DataObjectXML) dObj).getContainmentPropertyXML();
            String elementName  = element.getXMLName();
            String elementURI   = element.getXMLNamespaceURI();
            XMLDocument xmlDocument = xh.createDocument(dObj, elementURI, elementName);
            StringWriter outputWriter = new StringWriter();
            xh.save(xmlDocument, outputWriter, null);
            return outputWriter.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    boolean isWebServiceClient() {
        if(clientType==ClientType.webservice)
            return true;
        else
            return false;
    }
    
    
    /**
     * Counts slashes: the second marks where host:port begins, the third ends it and gives uri,
     * the fourth ends the cache key, and what follows, with .ws?WSDL removed and ld: prefixed, is
     * dsLocator. For host part h:7001 and path D/A/S.ws?WSDL this gives uri as the t3 scheme plus
     * h:7001, key D and dsLocator ld:A/S. Fields are cleared first so a short locator throws
     * rather than keeping earlier values.
     */
    void splitLocator(String locator) throws Exception {
        uri = null;
        contextCacheKey = null;
        dsLocator = null;
        int j=0;
        int last=0;
        for(int i=0; i<locator.length(); i++) {
            if(locator.charAt(i)=='/') {
                j++;
                if(j==2)
                    last = i;
                if(j==3) {
                    uri = "t3://"+locator.substring(last+1, i);
                    last = i;
                }
                if(j==4) {
                    contextCacheKey = locator.substring(last+1, i);
                    dsLocator       = "ld:"+locator.substring(i+1).replace(".ws?WSDL", "");
                    break;
                }
            }
        }
        if(uri==null || contextCacheKey==null || dsLocator==null)
            throw new Exception("locator not valid : "+locator);
    }
    
    
    
    /**
     * Passed as return_audit_properties so the audit carries only these two property groups.
     */
    protected static String attributes[] =
    {
        "common",
        "query"
    };
    
}
