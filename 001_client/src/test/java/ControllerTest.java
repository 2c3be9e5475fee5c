/*
 * Starts a stub data services server on port 7001 and an embedded Jetty serving the web app in
 * src/main/webapp on a free port, then fetches controller pages over HTTP and checks their text.
 * Both servers live in static fields, set up once for the class and stopped after all tests, Jetty
 * first. The test expects a header for each of the six clients and the returned XML shown escaped
 * rather than as markup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.DataServicesServer;

/** The page's clients use their default locator, so the server listens on localhost:7001. */
public class ControllerTest {

    static DataServicesServer server;
    static Server jetty;

    @BeforeClass
    public static void start() throws Exception {
        server = new DataServicesServer(7001);
        // Port 0 lets Jetty pick a free port; get reads the chosen one back from the first
        // connector.
        jetty = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(), new MetaInfConfiguration(), new AnnotationConfiguration() });
        // Jars on the container classpath are scanned only when they match this pattern, here the
        // apache-jsp jars that bring JSP support.
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
        // Classes are looked up in the test's class loader before the web app's own, so the page
        // and the test share one copy of them.
        webapp.setParentLoaderPriority(true);
        jetty.setHandler(webapp);
        jetty.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
        server.stop();
    }

    static String get(String path) throws Exception {
        URL url = new URL("http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + path);
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // response body as one token; an empty body would throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void beginShowsTheSixClientsWithTheXmlEscaped() throws Exception {
        String page = get("/Controller.jpf?clientType=webservice&classloader=currentthread");
        for (String name : new String[] { "Client", "ClientComplexArg", "ClientComplexArgList", "ClientComplexArgs_andCRUD", "ClientSimpleReturn", "ClientWithAudit" }) {
            assertTrue(page, page.contains(name + "/standalone/webservice/currentthread -----"));
        }
        assertTrue(page.contains("&lt;ns0:CustomerID&gt;CUSTOMER1&lt;/ns0:CustomerID&gt;"));
        // No unescaped ns0 element may be left anywhere in the page.
        assertEquals(-1, page.indexOf("<ns0:"));
        // With no parameters the page uses the java type with no class loader.
        assertTrue(get("/begin.do").contains("Client/standalone/java/noclassloader -----"));
    }
}
