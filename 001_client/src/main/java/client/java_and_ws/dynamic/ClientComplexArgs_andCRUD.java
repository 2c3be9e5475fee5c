/*
 * Each call to run performs one step of a create, update and delete cycle for CUSTOMER44 and
 * CUSTOMER55 through a data access service. The service is reached either from the WSDL URL alone
 * or through a JNDI context that splitLocator derives from that URL. run looks up CUSTOMER44. If
 * it is absent, both profiles are created. If it is present with its original last name, the name
 * becomes Smith. Otherwise CUSTOMER44 is deleted, followed by CUSTOMER55 if found. Three runs
 * against the same data therefore create, update and delete. Output goes through out, and every
 * result is disposed before it is replaced.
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.jsp.JspWriter;

import weblogic.jndi.Environment;

public class ClientComplexArgs_andCRUD {

    /**
     * Constructor strings are matched by valueOf against these exact lower-case names; control
     * goes through run's non-webservice branch, as java does.
     */
    enum ClientType      {java,webservice,control}; 
    /**
     * Only currentthread changes run, by registering the thread context classloader with
     * HelperContextCache.
     */
    enum ClassloaderType {noclassloader,currentthread,other}; 
    
    String locator = "http://localhost:7001/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL";
    
    /**
     * Set only by splitLocator: the ld: data service path and the t3 provider URL.
     */
    String dsLocator = null;
    String uri       = null;
    
    String username = "weblogic";
    String password = "weblogic";
  
    Writer out = new PrintWriter (System.out);
    
    // just get the class name, of the class, at run time.
    String className     = getClass().getName().substring(getClass().getName().lastIndexOf('.')+1);
    /**
     * Sharing a classloader with DASResult is labelled standalone; any other loader is labelled
     * webapp.
     */
    String runningIn     = (getClass().getClassLoader().equals(DASResult.class.getClassLoader()))? "standalone":"webapp";
    
    /**
     * HelperContextCache key: the full locator for webservice clients, otherwise the dataspace
     * segment taken from the path.
     */
    String contextCacheKey = null;
        
    ClientType clientType = ClientType.java; 
    ClassloaderType classloaderType = ClassloaderType.noclassloader; 
    
    public ClientComplexArgs_andCRUD() {
    	this(null,null,null,null,null,null);
    }
    
    public ClientComplexArgs_andCRUD(Writer out) {
        this(null,null,null,null,out,null);
    }
    
    public ClientComplexArgs_andCRUD(String locator) {
         this(null,locator,null,null,null,null);
    }

    
    public ClientComplexArgs_andCRUD(String locator, Writer out,String classloadertypeStr) {
        this(null,locator,null,null,out,classloadertypeStr);
    }
    
    
    /**
     * Null arguments keep defaults; an unknown cType or classloader name makes valueOf throw
     * IllegalArgumentException.
     */
    public ClientComplexArgs_andCRUD(String cType,String locator,String username, String password, Writer out,String classloadertypeStr) {
        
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
     * Positions 0, 2, 3 and 4 supply locator, username, password and classloader type; the client
     * type stays java, so main always uses JNDI.
     */
    public static void main(String[] args) 
    {
    
      String locator           = args.length>0? args[0]:null;
      String uri               = args.length>1? args[1]:null;
      String username          = args.length>2? args[2]:null;
      String password          = args.length>3? args[3]:null;
      String classloadertypeStr = args.length>4? args[4]:null;
    
      
      
      ClientComplexArgs_andCRUD c = new ClientComplexArgs_andCRUD(null,locator,username,password,null,classloadertypeStr);
      
      c.run();
    }
    
    
    public void run() {
    	  

        // A non-http locator ends run with a message before anything is created or changed.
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
                  
                if (classloaderType==ClassloaderType.currentthread) 
                   HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
                            
                // Web service form needs only the WSDL URL and an empty environment table.
                das = DataAccessServiceFactory.newDataAccessService(new Hashtable(),locator);
                      
                
              } else { 
                      
               // Throws for a malformed locator; the catch prints it and nothing is changed.
               splitLocator(locator);
              
               if (classloaderType==ClassloaderType.currentthread) 
                 HelperContextCache.setClassLoader(contextCacheKey,Thread.currentThread().getContextClassLoader());
                  
               Context ctx = getInitialContext(uri,username,password);
                
               // JNDI form: the dataspace name and ld: path from splitLocator select the service
               // on the t3 server.
               das = DataAccessServiceFactory.newDataAccessService(ctx, contextCacheKey, dsLocator); 
               
              }
              
              
              // The key set by either branch selects the type context for creating and printing
              // objects.
              HelperContext hc = HelperContextCache.get(contextCacheKey);
              XMLHelper xh      = hc.getXMLHelper();
              DataFactory factory = hc.getDataFactory();
              
              
              // creates arg data
              List<DataObject> profileServices = new ArrayList<DataObject>();
              DataObject profileService    = null;
              DataObject profile1    = null;
              DataObject profile2    = null;
              
              // create the data
              
              profileService = factory.create("urn:retailer", "PROFILE_SERVICE");
              // Each PROFILE_SERVICE root holds one PROFILE; the list gathers both roots so
              // createPROFILE receives them together.
              profileServices.add(profileService);
              // The root element is named PROFILE, not after its type PROFILE_SERVICE.
              SDOUtil.setElementName(profileService, "urn:retailer", "PROFILE");
              
              // build the xml arguments passed
              
              profile1 = profileService.createDataObject("PROFILE");
              profile1.set("CustomerID","CUSTOMER44");
              profile1.set("FirstName","dummyFirstName44");
              profile1.set("LastName","dummyLastName44");
              profile1.set("CustomerSince","2001-01-01");
              profile1.set("EmailAddress","dummyEmailAddress");
              profile1.set("TelephoneNumber","8885551212");
              
              
              // another
              profileService = factory.create("urn:retailer", "PROFILE_SERVICE");
              profileServices.add(profileService);
              SDOUtil.setElementName(profileService, "urn:retailer", "PROFILE");
              
              // build the xml arguments passed
              
              profile2 = profileService.createDataObject("PROFILE");
              profile2.set("CustomerID","CUSTOMER55");
              profile2.set("FirstName","dummyFirstName55");
              profile2.set("LastName","dummyLastName55");
              profile2.set("CustomerSince","2001-01-01");
              profile2.set("EmailAddress","dummyEmailAddress");
              profile2.set("TelephoneNumber","8885551212");
              
              
              // The query result decides the branch: empty means create, otherwise the returned
              // last name decides between update and delete.
              dasResult = das.invoke("getCustomerByCustID","CUSTOMER44");
              
              if (!dasResult.hasNext()) {
            	  
            	out ("ADDING: ");
            	  
                // Each result is disposed before the variable is reassigned, since finally can
                // only dispose the one still held.
                dasResult.dispose();
                // Wrapping in Object[] makes the array of both roots a single argument instead of
                // spreading the two roots as separate arguments.
                dasResult = das.invoke("createPROFILE",new Object[]{profileServices.toArray()});
  	        
  	          
                // return the array contents
	            while (dasResult.hasNext()) {
	             	                  	
	             	// print the result
	               	out("DataObject : " + dataObjectToString(xh,(DataObject)dasResult.next()));
	                
	             
                } 
            	  
            	  
              } else {
                
            	  // Only the first returned object is examined; the record sits under its PROFILE
            	  // child, hence the PROFILE/ paths.
            	  DataObject dObj = (DataObject)dasResult.next();
                
            	  // The original last name means the record is as created, so it is updated; any
            	  // other value, such as Smith after an update, leads to deletion.
            	  if ("dummyLastName44".equals(dObj.get("PROFILE/LastName"))) {
            		  
           			out ("UPDATING: ");
           			
           			out("DataObject : " + dataObjectToString(xh,dObj));
           			
           			// Change tracking is enabled before the set so the object sent to
           			// updatePROFILE carries the change.
           			SDOUtil.enableChanges(dObj);
           			
           			dObj.set("PROFILE/LastName","Smith");
           			
           			dasResult.dispose();
           			// The update result is not read; it is kept only so finally disposes it.
           			dasResult = das.invoke("updatePROFILE",dObj);
                    
                } else {
                  
              	    out ("DELETING: ");
               	  
               	    out("DataObject : " + dataObjectToString(xh,dObj));
                      
	                dasResult.dispose();
	                // The queried object itself is the delete argument.
	                dasResult = das.invoke("deletePROFILE",dObj);  
	        
	                dasResult.dispose();
	                // CUSTOMER55 needs its own query because the lookup above returned only
	                // CUSTOMER44; if it is already gone, nothing more happens.
	                dasResult = das.invoke("getCustomerByCustID","CUSTOMER55");
	              
	                if (dasResult.hasNext()) {
	            	  
		            	  dObj = (DataObject)dasResult.next();
		                
	                        out("DataObject : " + dataObjectToString(xh,dObj));
		                                  
		            	  
		            	  dasResult.dispose();
		            	  dasResult = das.invoke("deletePROFILE",dObj);  
	                }    
	        
                }    
              }
                  
       
      
       } catch(Exception e) {
        	// Errors from any step are only printed, so a partial cycle, such as CUSTOMER44
        	// deleted and CUSTOMER55 not, can remain.
        	e.printStackTrace();
             
        } finally {
        	
            // release the result
        	try {
        		// Null only if the first invoke was never reached; otherwise the latest result is
        		// disposed here.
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
    		// JSP output is escaped so the text shows literally in HTML; other writers get it
    		// unchanged.
    		if (out instanceof JspWriter) {
    		   // The ampersand must go first; replacing it later would turn the "&lt;" and "&gt;"
    		   // just produced into "&amp;lt;" and "&amp;gt;".
    		   s = s.replace("&","&amp;");
    		   s = s.replace("<","&lt;");
    		   s = s.replace(">","&gt;");
    		}
            out.write(className + "/" + runningIn + "/" + clientType + "/" + classloaderType + " " + s + "\n");
            // Flushing per line keeps output in step with the operations, even through the
            // buffered default writer.
            out.flush();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * WebLogic JNDI context from a t3 provider URL, with username and password as principal and
     * credentials.
     */
    public static InitialContext getInitialContext (String url,String username, String password)
            throws NamingException
    {
      Environment env = new Environment();
      env.setProviderUrl(url);
      env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
    
      env.setSecurityPrincipal(username);
      env.setSecurityCredentials(password);

      // The property table of the WebLogic Environment creates a standard InitialContext.
      return new InitialContext(env.getInitialContext().getEnvironment());
    }
    
   
   
   
   
   
   /**
    * Writes a DataObject as XML under its containment property's name and namespace; on any
    * failure, including an object that is not a DataObjectXML, it prints the trace and returns
    * null.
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
	 
	 
     // Reset first so a failed parse cannot keep values from an earlier locator.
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
    			// Only the exact suffix .ws?WSDL is removed from the path after the fourth slash.
    			dsLocator = "ld:" + locator.substring(i+1).replace(".ws?WSDL","");
    			break;
    		}
    	 }
     }
    
     // Fewer than four slashes leave a field null, so the locator is rejected.
     if (uri==null || contextCacheKey==null || dsLocator==null)
    	throw new Exception("locator not valid : " + locator);
    
     return;
     

    
  }
  
  
  
  
  
  
}
