/*
 * Runs each of the six dynamic clients against a stub data services server on a free port and
 * checks what they write. Most tests build a client with a client type, the WSDL locator, two
 * nulls, a Writer and a class loader option, call run, and count markers in the written text. The
 * main methods print instead, so captured swaps System.out and System.err around the call. The
 * CRUD test relies on the shared server keeping its data between client runs.
 */
package client.java_and_ws.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.DataServicesServer;

public class ClientsTest {

    static DataServicesServer server;
    static String locator;

    @BeforeClass
    public static void start() throws Exception {
        server = new DataServicesServer(0);
        // The locator is the service's WSDL URL on the stub's chosen port.
        locator = "http://localhost:" + server.getPort() + "/RetailDataspace/RetailApplication/CustomerManagement/ProfileService.ws?WSDL";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so there is one piece more than
        // there are matches: count("a;b;", ";") gives a, b and an empty string, 3 - 1 = 2.
        // Pattern.quote makes part literal, so dots or brackets in it are not regex syntax; text
        // with no match gives 1 - 1 = 0.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** What runs prints to System.out and System.err. */
    static String[] captured(Runnable runs) {
        // The original streams are kept so the finally block can put them back.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // Autoflush makes each println land in the byte buffer at once.
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            runs.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // The bytes are decoded with the platform default charset.
        return new String[] { o.toString(), e.toString() };
    }

    @Test
    public void clientPrintsTheProfileOfLoginAlex() {
        StringWriter out = new StringWriter();
        // A null class loader option shows as noclassloader in the header.
        new Client("java", locator, null, null, out, null).run();
        assertTrue(out.toString(), out.toString().contains("Client/standalone/java/noclassloader  DataObject : <?xml"));
        assertTrue(out.toString().contains(">CUSTOMER1<") && out.toString().contains(">Turner<"));
        assertEquals(1, count(out.toString(), "DataObject :"));
    }

    @Test
    public void complexArgPrintsTheCasesOfCustomer4() {
        StringWriter out = new StringWriter();
        new ClientComplexArg("webservice", locator, null, null, out, "currentthread").run();
        // CUSTOMER4 has two cases, so two DataObject lines are written.
        assertEquals(2, count(out.toString(), "DataObject :"));
        assertTrue(out.toString().contains(">CASE1<") && out.toString().contains(">CASE2<"));
    }

    @Test
    public void complexArgListPrintsTheCasesOfBothCustomers() {
        StringWriter out = new StringWriter();
        new ClientComplexArgList(locator, out, "currentthread").run();
        assertEquals(3, count(out.toString(), "DataObject :"));
        assertTrue(out.toString().contains(">CASE4<"));
    }

    @Test
    public void crudAddsUpdatesDeletesAndAddsAgain() {
        // Each run moves the stub's data one step, and each step must follow the previous one in
        // this cycle, wrapping from DELETING back to ADDING.
        List<String> cycle = List.of("ADDING", "UPDATING", "DELETING");
        String previous = null;
        // Four runs pass through every step at least once, whatever step the stored data starts
        // at; runs alternate between the java and webservice types.
        for (int run = 0; run < 4; run++) {
            StringWriter out = new StringWriter();
            new ClientComplexArgs_andCRUD(run % 2 == 0 ? "java" : "webservice", locator, null, null, out, null).run();
            // When no step label is found, step holds the whole output, so the next assertion
            // fails and shows it.
            String step = cycle.stream().filter(s -> out.toString().contains(s + ": ")).findFirst().orElse(out.toString());
            // (index + 1) % 3 gives the expected successor: DELETING at 2 gives 0, ADDING.
            if (previous != null) assertEquals(cycle.get((cycle.indexOf(previous) + 1) % 3), step);
            if (step.equals("ADDING")) assertTrue(out.toString().contains(">CUSTOMER44<") && out.toString().contains(">CUSTOMER55<"));
            if (step.equals("DELETING")) assertTrue("deletes the renamed CUSTOMER44 and CUSTOMER55", out.toString().contains(">Smith<") && out.toString().contains(">CUSTOMER55<"));
            previous = step;
        }
    }

    @Test
    public void simpleReturnPrintsTheOrderCounts() {
        StringWriter out = new StringWriter();
        new ClientSimpleReturn("webservice", locator, null, null, out, null).run();
        // Exactly two written lines must end in DataObject : 3; the trailing newline keeps a value
        // such as 30 from matching.
        assertEquals(2, count(out.toString(), "ClientSimpleReturn/standalone/webservice/noclassloader DataObject : 3\n"));
    }

    @Test
    public void withAuditPrintsTheAuditAndTheProfileOfSteve() {
        StringWriter out = new StringWriter();
        new ClientWithAudit("java", locator, null, null, out, null).run();
        assertTrue(out.toString(), out.toString().contains("Audit Information: common/application/user = weblogic\n"));
        assertTrue(out.toString().contains("Audit Information: query/function = getCustomerByLoginID\n"));
        assertTrue(out.toString().contains(">Steve<"));
    }

    @Test
    public void eachMainAndTheLocatorConstructorRunTheirOwnClientOnTheLocatorGiven() {
        List<String> names = List.of("Client", "ClientComplexArg", "ClientComplexArgList", "ClientComplexArgs_andCRUD", "ClientSimpleReturn", "ClientWithAudit");
        String out = captured(() -> {
            Client.main(new String[] { locator });
            ClientComplexArg.main(new String[] { locator });
            ClientComplexArgList.main(new String[] { locator });
            ClientComplexArgs_andCRUD.main(new String[] { locator, "", "weblogic", "weblogic", "currentthread" });
            ClientSimpleReturn.main(new String[] { locator });
            ClientWithAudit.main(new String[] { locator });
            new ClientComplexArgList(locator).run();
        })[0];
        // A header counts only at the start of a line, so Client is not matched inside
        // ClientComplexArg.
        for (String name : names) assertTrue(out, out.contains("\n" + name + "/standalone/java/") || out.startsWith(name + "/standalone/java/"));
        // The CRUD main takes its class loader option from its fifth argument.
        assertTrue(out.contains("ClientComplexArgs_andCRUD/standalone/java/currentthread"));
        assertTrue(out.contains("ClientSimpleReturn/standalone/java/noclassloader DataObject : 3"));
        // ClientComplexArgList writes three DataObject lines per run, as the test above shows; its
        // main and the locator constructor run it twice, so 2 × 3 = 6.
        assertEquals(6, count(out, "ClientComplexArgList/standalone/java/noclassloader  DataObject :"));
    }

    @Test
    public void errorPathsPrintOrThrowWhatTheCodeSays() {
        StringWriter out = new StringWriter();
        // An https locator is not accepted: the client writes this message to its Writer and
        // returns without throwing.
        new ClientWithAudit("webservice", "https://localhost:7001/RetailDataspace", null, null, out, null).run();
        assertEquals("ClientWithAudit/standalone/webservice/noclassloader locator must be http://... (wsdl URL)\n", out.toString());

        // An http URL that names no WSDL gets its message on System.err instead.
        String err = captured(() -> new ClientSimpleReturn("java", "http://localhost:7001/x", null, null, new StringWriter(), null).run())[1];
        assertTrue(err, err.contains("locator not valid : http://localhost:7001/x"));

        // An unknown client type and the class loader option system are both rejected by the
        // constructor itself.
        for (String[] types : new String[][] { { "rest", null }, { "java", "system" } }) {
            try {
                new ClientComplexArg(types[0], locator, null, null, null, types[1]);
                // Reached only when no exception came; assertFalse with true always fails.
                assertFalse("IllegalArgumentException expected for " + types[0] + "/" + types[1], true);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
