/*
 * Runs the dynamic and static RunClients entry points against a stub server on port 7001. It then
 * checks their captured standard output for a run of all six clients with the type and class
 * loader given.
 */
package client.java_and_ws.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.DataServicesServer;

/** The runners use the clients' default locator, so the server listens on localhost:7001. */
public class RunClientsTest {

    static DataServicesServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new DataServicesServer(7001);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Every client must print its header, no locator error may appear, and the SimpleReturn and
     * WithAudit clients must print their results.
     */
    static void assertAllSixRan(String out, String types) {
        for (String name : new String[] { "Client", "ClientComplexArg", "ClientComplexArgList", "ClientComplexArgs_andCRUD", "ClientSimpleReturn", "ClientWithAudit" }) {
            assertTrue(out, out.contains(name + "/standalone/" + types + " -----"));
        }
        assertEquals(out, 0, ClientsTest.count(out, "locator must be"));
        assertTrue(out.contains("ClientSimpleReturn/standalone/" + types + " DataObject : 3"));
        assertTrue(out.contains("ClientWithAudit/standalone/" + types + " Audit Information: "));
    }

    @Test
    public void dynamicRunnerRunsAllSixWithTheTypesGiven() {
        assertAllSixRan(ClientsTest.captured(() -> RunClients.main(new String[] { "webservice", "currentthread" }))[0], "webservice/currentthread");
    }

    @Test
    public void staticRunnerRunsAllSixWithTheTypesGiven() {
        // Given only java, the static runner reports noclassloader as its class loader.
        assertAllSixRan(ClientsTest.captured(() -> client.java_and_ws.static0.RunClients.main(new String[] { "java" }))[0], "java/noclassloader");
    }
}
