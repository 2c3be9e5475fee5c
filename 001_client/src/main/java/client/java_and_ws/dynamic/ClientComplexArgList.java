/*
 * Builds a data access service client for a profile data service, either from the WSDL URL alone
 * or through a JNDI context derived from that URL. It then sends one complex argument holding two
 * PROFILE records to getServiceCases and prints each returned DataObject as XML. The constructors
 * and main only fill fields. run reads those fields and, for non-webservice clients, calls
 * splitLocator to fill uri, contextCacheKey and dsLocator, then uses contextCacheKey to fetch the
 * HelperContext that supplies the DataFactory and XMLHelper. All output goes through out, which
 * prefixes each line with class, runtime, client type and classloader mode.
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

public class ClientComplexArgList {

    /**
     * valueOf matches constructor strings against these names exactly, in lower case; control is
     * handled by run's non-webservice branch, the same as java.
     */
    enum ClientType      {java,webservice,control}; 
    /**
     * Only currentthread changes run's behaviour, by registering the thread context classloader
     * with HelperContextCache; noclassloader and other add nothing.
     */
    enum ClassloaderType {noclassloader,currentthread,other}; 
    
    String locator = "http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL";
    
    /**
     * Filled only by splitLocator: dsLocator holds the ld: data service path and uri the t3
     * provider URL.
     */
    String dsLocator = null;
    String uri       = null;
    
    String username = "weblogic";
    String password = "weblogic";
  
    /**
     * Default sink is standard output; passing a JspWriter to a constructor makes out escape
     * markup.
     */
    Writer out = new PrintWriter (System.out);
    
    // just get the class name, of the class, at run time.
    String className     = getClass().getName().substring(getClass().getName().lastIndexOf('.')+1);
    /**
     * If this class and DASResult share a classloader, the run is labelled standalone; a different
     * loader, as inside a web application, gives webapp.
     */
    String runningIn     = (getClass().getClassLoader().equals(DASResult.class.getClassLoader()))? "standalone":"webapp";
    
    /**
     * Key for HelperContextCache: the whole locator for webservice clients, otherwise the first
     * path segment after host and port; run reads it after either branch.
     */
    String contextCacheKey = null;
        
    ClientType clientType = ClientType.java; 
    ClassloaderType classloaderType = ClassloaderType.noclassloader; 
    
    public ClientComplexArgList() {
    	this(null,null,null,null,null,null);
    }
    
    public ClientComplexArgList(Writer out) {
        this(null,null,null,null,out,null);
    }
    
    public ClientComplexArgList(String locator) {
         this(null,locator,null,null,null,null);
    }

    
    public ClientComplexArgList(String locator, Writer out,String classloadertypeStr) {
        this(null,locator,null,null,out,classloadertypeStr);
    }
    
    
    /**
     * A null argument keeps the field default. A non-null cType or classloadertypeStr that names
     * no constant makes valueOf throw IllegalArgumentException, so construction fails.
     */
    public ClientComplexArgList(String cType,String locator,String username, String password, Writer out,String classloadertypeStr) {
        
       if (cType != null) 
          clientType = ClientType.valueOf(cType);
        
       if (locator != null) 
          this.locator = locator;
       
       if (username != null) 
          this.username = username;
       
       if (password != null) 
          this.password = password;  
       
       if (out != null) 
          this.out = out;
       
       if (classloadertypeStr != null) 
    	   this.classloaderType = ClassloaderType.valueOf(classloadertypeStr);
       
     }

    
    
    
    
    /**
     * Positions 0, 2, 3 and 4 are passed on as locator, username, password and classloader type,
     * and a missing one stays null so the default holds; client type is left at java, so main
     * always takes the JNDI path.
     */
    public static void main(String[] args) 
    {
    
      String locator           = args.length>0? args[0]:null;
      String uri               = args.length>1? args[1]:null;
      String username          = args.length>2? args[2]:null;
      String password          = args.length>3? args[3]:null;
      String classloadertypeStr = args.length>4? args[4]:null;
    
      
      
      ClientComplexArgList c = new ClientComplexArgList(null,locator,username,password,null,classloadertypeStr);
      
      c.run();
    }
    
    
    public void run() {
    	  

        // Only plain http URLs pass; anything else prints a message and returns before any service
        // is created.
        if (!locator.startsWith("http://")) {
        	out ("locator must be http://... (wsdl URL)");
        	return;
        }
    	
        DASResult dasResult = null;
        	
        try {     
              System.err.println("--------------------------------------------------------------");
              out("-----------------------------------------------------------------------------");
       
              
              DataAccessService das              = null;

              
              // WEBSERVICE
              if (clientType == ClientType.webservice) {
     	      
                // will also use this as a cache key
                contextCacheKey = locator;
                  
                // With currentthread, the loader is registered under the same key that
                // HelperContextCache.get reads below.
                if (classloaderType==ClassloaderType.currentthread) 
                   HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
                            
                // Web service form: the client gets only the WSDL URL and an empty environment
                // table.
                das = DataAccessServiceFactory.newDataAccessService(new Hashtable(),locator);
                      
                
              } else { 
                      
               // Throws on a malformed locator; the catch below prints the error and run ends.
               splitLocator(locator);
              
               if (classloaderType==ClassloaderType.currentthread) 
                 HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
                  
               Context ctx = getInitialContext(uri,username,password);
                
               // JNDI form: the context points at the t3 address, and the dataspace name and ld:
               // path select the service.
               das = DataAccessServiceFactory.newDataAccessService(ctx, contextCacheKey, dsLocator); 
               
              }
              
              
              // Both branches must have set contextCacheKey before this lookup, because the
              // factory and XML helper come from the context cached under it.
              HelperContext hc = HelperContextCache.get(contextCacheKey);
              XMLHelper xh      = hc.getXMLHelper();
              DataFactory factory = hc.getDataFactory();
              
              
              DataObject profileServices    = null;
              DataObject profile    = null;
              
              // create the data
              
              profileServices = factory.create("urn:retailer", "PROFILE_SERVICES");
              
              // The root element becomes PROFILES while the type stays PROFILE_SERVICES.
              SDOUtil.setElementName(profileServices, "urn:retailer", "PROFILES");
              
              // build the xml arguments passed
              
              profile = profileServices.createDataObject("PROFILE");
              profile.set("CustomerID","CUSTOMER4");
              profile.set("FirstName","dummyFirstName4");
              profile.set("LastName","dummyLastName4");
              profile.set("CustomerSince","2001-01-01");
              profile.set("EmailAddress","dummyEmailAddress");
              profile.set("TelephoneNumber","8885551212");
                            
              // A second createDataObject call appends another PROFILE child; reassigning profile
              // does not remove the first one, so the argument carries two records.
              profile = profileServices.createDataObject("PROFILE");
              profile.set("CustomerID","CUSTOMER6");
              profile.set("FirstName","dummyFirstName6");
              profile.set("LastName","dummyLastName6");
              profile.set("CustomerSince","2001-01-01");
              profile.set("EmailAddress","dummyEmailAddress");
              profile.set("TelephoneNumber","8885551212");
              
              // The whole root goes as one argument; the result is iterated below for the returned
              // DataObjects.
              dasResult = das.invoke("getServiceCases",profileServices);
                
	        
              
              // return the array contents
	          while (dasResult.hasNext()) {
             	                  	
             	// print  results
             	out(" DataObject : " + dataObjectToString(xh,(DataObject)dasResult.next()));
             
              } 
      
       } catch(Exception e) {
        	// Failures in setup, lookup or invoke are only printed; run returns normally.
        	e.printStackTrace();
             
        } finally {
        	
            // release the result
        	try {
        		// dasResult is still null when invoke was never reached, so dispose runs only for
        		// a result that exists.
        		if (dasResult != null)
                  dasResult.dispose();
        	} catch(Exception e) {
            	e.printStackTrace();
            }
        }
        	
     }
    
    
    
    
    
    // helper method
    public void out (String s) {
    	try {
    		// Escaping happens only for JSP output so the text shows literally in HTML; other
    		// writers get the raw text.
    		if (out instanceof JspWriter) {
    		   // The ampersand must go first; replacing it later would turn the "&lt;" and "&gt;"
    		   // just produced into "&amp;lt;" and "&amp;gt;".
    		   s = s.replace("&","&amp;");
    		   s = s.replace("<","&lt;");
    		   s = s.replace(">","&gt;");
    		}
            out.write(className + "/" + runningIn + "/" + clientType + "/" + classloaderType + " " + s + "\n");
            // Flushing each line makes output appear at once, even through the buffered default
            // PrintWriter.
            out.flush();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Builds a WebLogic JNDI context; run passes the t3 URL from splitLocator, and username and
     * password become the security principal and credentials.
     */
    public static InitialContext getInitialContext (String url,String username, String password)
            throws NamingException
    {
      Environment env = new Environment();
      env.setProviderUrl(url);
      env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
    
      env.setSecurityPrincipal(username);
      env.setSecurityCredentials(password);

      return new InitialContext(env.getInitialContext().getEnvironment());
    }
    
   
   
   /**
    * Serialises a DataObject as XML rooted at its containment property's XML name and namespace.
    * Any failure, including an object that is not a DataObjectXML, prints the trace and returns
    * null, which callers print as the text null.
    */
   static String dataObjectToString(XMLHelper xh,DataObject dObj)  {
	   
	   try {
		   PropertyXML element = ((DataObjectXML)dObj).getContainmentPropertyXML();
		   String elementName = element.getXMLName();
		   String elementURI = element.getXMLNamespaceURI();
		 
		   // Create XMLDocument from data object
		   XMLDocument xmlDocument = xh.createDocument(dObj,elementURI,elementName);
		   
		   // Write data object to writer
		   StringWriter outputWriter = new StringWriter();
		   xh.save(xmlDocument, outputWriter, null);
		   return outputWriter.toString();
	   } catch(Exception e) {
		   e.printStackTrace();
		   return null;
	   }
   }
   
   boolean isWebServiceClient() {
	   if (clientType==ClientType.webservice) 
		  return true;
	   
	   return false;
   }
   
   // get some values from the locator, e.g.
   // http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL
   void splitLocator(String locator) throws Exception {
	 
	 
     // Clearing first means a failed parse leaves nulls for the check below instead of values from
     // an earlier locator.
     uri   = null;
     contextCacheKey = null;
     dsLocator = null; 
     int last=0;
     int j=0;
     
     for (int i = 0; i < locator.length(); i++) {
    	 if (locator.charAt(i) == '/') {
    		 
    		j++;
    		
    		if (j==2) {
    		   // after this on we need the value of i for the next time
    		   last=i;
    		}
    		if (j==3) {
    	    	// host and port
    			uri = "t3://" + locator.substring(last+1,i);
    			last=i; // need value of i here
    			
    		}
    		if (j==4) {
    		   // dataspace and data service path
    			contextCacheKey = locator.substring(last+1,i);
    			// Everything after the fourth slash is the service path; only the exact suffix
    			// .ws?WSDL is removed, and any other suffix stays.
    			dsLocator = "ld:" + locator.substring(i+1).replace(".ws?WSDL","");
    			break;
    		}
    	 }
     }
    
     // A locator with fewer than four slashes leaves at least one field null and is rejected.
     if (uri==null || contextCacheKey==null || dsLocator==null)
    	throw new Exception("locator not valid : " + locator);
    
     return;
     

    
  }
  
  
  
  
  
  
}
