/*
 * Builds a PROFILE_SERVICE data object holding one PROFILE child, passes it as the sole argument
 * to the data service operation getServiceCase, and prints each returned object as XML. Connection
 * setup follows the client type: the webservice type passes the WSDL locator to the factory, and
 * any other type derives a t3 provider URL, a cache key and an ld: path from the locator in
 * splitLocator. The same cache key is used to register an optional classloader, create the service
 * and fetch the HelperContext. That HelperContext supplies both the DataFactory that builds the
 * argument and the XMLHelper that serializes the results.
 */
package client.java_and_ws.dynamic;

import com.bea.dsp.das.DASResult;
import com.bea.dsp.das.DataAccessService;
import com.bea.dsp.das.DataAccessServiceFactory;
import com.bea.dsp.das.HelperContextCache;
import com.bea.dsp.sdo.SDOUtil;
import com.bea.sdo.DataObjectXML;
import com.bea.sdo.PropertyXML;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.jsp.JspWriter;

import weblogic.jndi.Environment;

public class ClientComplexArg {

  enum ClientType     { java, webservice, control };
  enum ClassloaderType { noclassloader, currentthread, other };

  String              locator           = "http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL";
  String              dsLocator         = null;
  String              uri               = null;
  String              username          = "weblogic";
  String              password          = "weblogic";
  Writer              out               = new PrintWriter(System.out);
  /**
   * Text after the last dot of the class name; for a class with no package, lastIndexOf yields -1
   * and the full name remains.
   */
  String              className         = getClass().getName().substring( getClass().getName().lastIndexOf('.')+1);
  /**
   * Same loader as DASResult gives standalone, otherwise webapp; the value only appears in the
   * output prefix.
   */
  String              runningIn         = (getClass().getClassLoader().equals(DASResult.class.getClassLoader()) ? "standalone" : "webapp");
  String              contextCacheKey   = null;
  ClientType          clientType        = ClientType.java;
  ClassloaderType     classloaderType   = ClassloaderType.noclassloader;

  // --------------------------------------------------------------------------

  public ClientComplexArg() {
    this(null,null,null,null,null,null);
  }

  public ClientComplexArg(Writer out) {
    this(null,null,null,null, out,null);
  }

  public ClientComplexArg(String locator) {
    this(null,locator,null,null,null,null);
  }

  public ClientComplexArg(String locator, Writer out, String classloadertypeStr) {
    this(null,locator,null,null, out, classloadertypeStr);
  }

  /**
   * Null arguments leave the defaults in place; a client type or classloader string that is not an
   * exact enum constant name makes valueOf throw IllegalArgumentException here.
   */
  public ClientComplexArg(String cType, String locator, String username, String password, Writer out, String classloadertypeStr) {
    if (cType!=null) clientType=ClientType.valueOf(cType);
    if (locator!=null) this.locator=locator;
    if (username!=null) this.username=username;
    if (password!=null) this.password=password;
    if (out!=null) this.out=out;
    if (classloadertypeStr != null) classloaderType=ClassloaderType.valueOf(classloadertypeStr);
  }

  // --------------------------------------------------------------------------

  public static void main( String args[] ) {
    String locator = (args.length>0?args[0]:null);
    String uri = (args.length>1?args[1]:null);
    String username = (args.length>2?args[2]:null);
    String password = (args.length>3?args[3]:null);
    String classloadertypeStr = (args.length>4?args[4]:null);
    // With no client type given, a run from main uses java and so connects through JNDI.
    ClientComplexArg c = new ClientComplexArg(null,locator,username,password,null,classloadertypeStr);
    c.run();
  }

  public void run() {
    // An http WSDL URL is required in both modes, since the JNDI mode parses it by slash position.
    if (!locator.startsWith("http://")) {
      out("locator must be http://... (wsdl URL)");
      return;
    }
    DASResult dasResult = null;
    try {
      System.err.println("--------------------------------------------------------------");
      out("-----------------------------------------------------------------------------");

      DataAccessService das = null;

      if (ClientType.webservice.equals(clientType)) {
        // a)  the 'key' for the contextCache and client WS ID
        contextCacheKey = locator;

        // b) set the classloader specified by classloadertypeStr
        if (classloaderType == ClassloaderType.currentthread) {
          // Registered under the key that is later passed to HelperContextCache.get, and before
          // the service is created.
          HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
        }

        // get the service type=ws, i.e. consume WS
        das = DataAccessServiceFactory.newDataAccessService(new Hashtable(), locator);
      } else {
        // a)  the 'key' for the contextCache and client WS ID
        splitLocator(locator);

        // b) set the classloader specified by classloadertypeStr
        if (classloaderType == ClassloaderType.currentthread) {
          HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
        }

        // get the service type=ds, i.e. consume DSP via JNDI
        Context ctx = getInitialContext(uri,username,password);
        // Creates the data service from the JNDI context, using the cache key and the ld: path
        // split from the locator.
        das = DataAccessServiceFactory.newDataAccessService(ctx, contextCacheKey, dsLocator);
      }

      HelperContext hc = HelperContextCache.get(contextCacheKey);
      XMLHelper xh = hc.getXMLHelper();
      // Taken from the same HelperContext as the XMLHelper, so the argument is built from the
      // types known under contextCacheKey.
      DataFactory factory = hc.getDataFactory();

      // build the PROFILE_SERVICE argument with one PROFILE child
      DataObject profileService = factory.create("urn:retailer", "PROFILE_SERVICE");
      SDOUtil.setElementName(profileService, "urn:retailer", "PROFILE");
      // createDataObject makes a new child for the PROFILE containment property, and it is
      // attached to profileService, so the values below travel inside the argument.
      DataObject profile = profileService.createDataObject("PROFILE");
      profile.set("CustomerID","CUSTOMER4");
      profile.set("FirstName","dummyFirstName");
      profile.set("LastName","dummyLastName");
      // The date is passed as text in year-month-day form, like the other fields.
      profile.set("CustomerSince","2001-01-01");
      profile.set("EmailAddress","dummyEmailAddress");
      profile.set("TelephoneNumber","8885551212");

      // The argument array holds exactly one element, the PROFILE_SERVICE object built above.
      dasResult = das.invoke("getServiceCase", new Object [] {
        /* DataObject   */ profileService
      });

      // Each result is serialized and printed on its own line; a result that cannot be serialized
      // prints as null.
      while (dasResult.hasNext()) {
        out(" DataObject : "+dataObjectToString(xh, (DataObject)dasResult.next()));
      }
    } catch (Exception e) {
      // Errors from building the argument, the lookup or the call are printed and not rethrown.
      e.printStackTrace();
    }
    finally {
      try {
        if(dasResult!=null) {
          // Runs in finally so the result is disposed on both success and failure, and skipped if
          // invoke never returned.
          dasResult.dispose();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  } // end RUN


  // --------------------------------------------------------------------------

  public void out(String s) {
    try {
      // Ampersand goes first; if it came later, the &lt; and &gt; just inserted would become
      // &amp;lt; and &amp;gt;.
      if(out instanceof JspWriter) {
        // replace '& < >' on jsp pages
        s=s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
      }
      // Every line starts with class name, environment, client type and classloader choice, for
      // example ClientComplexArg/webapp/java/currentthread.
      out.write(className+"/"+runningIn+"/"+clientType+"/"+classloaderType+" "+s+"\n");
      out.flush();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static InitialContext getInitialContext(String url, String username, String password) throws NamingException {
    Environment env = new Environment();
    env.setProviderUrl(url);
    env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
    env.setSecurityPrincipal( username );
    env.setSecurityCredentials( password );
    // The provider URL is the t3 address made by splitLocator; a wrong URL or bad credentials
    // throw NamingException.
    return new InitialContext(env.getInitialContext().getEnvironment());
  }

  static String dataObjectToString(XMLHelper xh, DataObject dObj) {
    String dataObjectAsString = null;
    try {
      // serialize under the element name of the containing property
      PropertyXML element = ((DataObjectXML)dObj).getContainmentPropertyXML();
      // Uses the containing property's XML name and namespace as the root element name.
      String elementName = element.getXMLName();
      String elementURI = element.getXMLNamespaceURI();
      XMLDocument xmlDocument = xh.createDocument(dObj, elementURI, elementName);
      StringWriter outputWriter = new StringWriter();
      xh.save(xmlDocument, outputWriter, null);
      dataObjectAsString = outputWriter.toString();
    } catch( Exception e) {
      // A ClassCastException for objects that are not DataObjectXML, or a save error, is logged
      // here and null is returned.
      e.printStackTrace();
    }
   return dataObjectAsString;
  }

  // --------------------------------------------------------------------------

  boolean isWebServiceClient() {
    if (clientType == ClientType.webservice) return true;
    return false;
  }

  // --------------------------------------------------------------------------

  void splitLocator(String locator) throws Exception {
    // http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL
    uri = null;
    // Cleared before parsing so a malformed locator cannot reuse values left from a previous call.
    contextCacheKey = null;
    dsLocator = null;

    // j counts slashes; last marks where the current segment begins.
    int j=0, last=0;
    for (int i=0; i<locator.length(); i++) {
      if (locator.charAt(i)=='/') {
        // The second slash closes the scheme separator, so the authority begins at last+1.
        if (++j==2) last=i;
        if (j==3) { uri = "t3://" + locator.substring(last+1,i); last=i; }
        // The fourth slash gives key A and dsLocator ld:B/C after removing .ws?WSDL; the loop
        // stops, so later slashes stay in the path.
        if (j==4) { contextCacheKey = locator.substring(last+1,i); dsLocator = "ld:" + locator.substring(i+1).replace(".ws?WSDL",""); break; }
      }
    }
    // Fewer than four slashes leave at least one field null, so the exception stops the JNDI
    // branch before any lookup.
    if (uri==null || contextCacheKey==null || dsLocator==null) throw new Exception("locator not valid : "+locator);
  }

  // --------------------------------------------------------------------------

} // end class
