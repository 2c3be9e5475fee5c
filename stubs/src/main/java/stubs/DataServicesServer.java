/*
 * Turns each posted call into XQuery text and runs it with Saxon: a service call becomes one
 * module function call, its arguments bound as external variables and its filters appended as
 * predicates, while ad hoc text follows the same module import. The in-memory data document is
 * bound to every query, and the create, update and delete procedures, registered as extension
 * functions in the constructor, edit that same document. Results and any requested audit record
 * return as one result element. Since handle is synchronized, calls run one at a time over the
 * shared document and compiler.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.s9api.ExtensionFunction;
import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.OccurrenceIndicator;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.SequenceType;
import net.sf.saxon.s9api.XQueryCompiler;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XmlProcessingError;
import net.sf.saxon.value.IntegerValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the data services server (stubs/, see README.md). One process serves the data
 * service ld:RetailApplication/CustomerManagement/ProfileService of the dataspace RetailDataspace
 * over HTTP, for web service and java mode alike: a call is one XML document posted to "/", its
 * answer one XML document (status 500 and an error element for a refused call). The data comes
 * from retail-data.xml and is held in memory while the server runs; the read functions are the
 * XQuery module ProfileService.xq, run by Saxon-HE like ad hoc queries.
 *
 * Start: java stubs.DataServicesServer [port], port 7001 unless given (or -Dport).
 */
public class DataServicesServer {

    static final String DATASPACE = "RetailDataspace";
    static final String SERVICE = "ld:RetailApplication/CustomerManagement/ProfileService";
    static final String RETAILER = "urn:retailer";

    private final Processor processor = new Processor(false);
    private final XQueryCompiler compiler = processor.newXQueryCompiler();
    private final Document data;
    private final HttpServer http;

    public static void main(String[] args) throws Exception {
        DataServicesServer server = new DataServicesServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 7001));
        System.out.println("Data services server for " + DATASPACE + " listening on http://localhost:" + server.getPort());
    }

    public DataServicesServer(int port) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("retail-data.xml")) {
            data = parse(new InputSource(in));
        }
        procedure("createPROFILE", this::createPROFILE);
        procedure("updatePROFILE", this::updatePROFILE);
        procedure("deletePROFILE", this::deletePROFILE);
        compiler.setModuleURIResolver((uri, base, locations) -> SERVICE.equals(uri)
            ? new StreamSource[] { new StreamSource(getClass().getResource("ProfileService.xq").toString()) } : null);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String response;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            response = call(parse(new InputSource(in)).getDocumentElement());
        } catch (Exception e) {
            status = 500;
            response = "<error>" + escape(String.valueOf(e.getMessage())) + "</error>";
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs one call: a function of the data service with its arguments, or ad hoc query text. */
    private String call(Element call) throws Exception {
        long start = System.currentTimeMillis();
        String function = call.getAttribute("function");
        String query = null;
        List<XdmValue> args = new ArrayList<>();
        Map<QName, XdmValue> variables = new LinkedHashMap<>();
        StringBuilder filters = new StringBuilder();
        List<String> audit = new ArrayList<>();
        for (Element e : elements(call)) {
            switch (e.getNodeName()) {
                case "arg": args.add(arg(e)); break;
                case "query": query = e.getTextContent(); break;
                case "variable": variables.put(new QName(e.getAttribute("uri"), e.getAttribute("name")), new XdmAtomicValue(e.getTextContent())); break;
                case "filter": filters.append("[self::").append(e.getAttribute("path")).append(' ').append(e.getAttribute("operator")).append(' ').append(e.getAttribute("value")).append(']'); break;
                case "audit": audit.add(e.getTextContent()); break;
            }
        }
        if (!DATASPACE.equals(call.getAttribute("dataspace"))) throw new Exception("unknown dataspace: " + call.getAttribute("dataspace"));
        if (query == null && !SERVICE.equals(call.getAttribute("service"))) throw new Exception("unknown data service: " + call.getAttribute("service"));

        StringBuilder text = new StringBuilder("import module namespace ps-module = '" + SERVICE + "';\n");
        if (query == null) {
            text.append("declare default element namespace '" + RETAILER + "';\n");
            for (QName name : variables.keySet()) text.append("declare variable $").append(name.getLocalName()).append(" external;\n");
            StringBuilder params = new StringBuilder();
            for (int i = 1; i <= args.size(); i++) {
                text.append("declare variable $arg").append(i).append(" external;\n");
                params.append(i > 1 ? ", " : "").append("$arg").append(i);
                variables.put(new QName("arg" + i), args.get(i - 1));
            }
            text.append("(ps-module:").append(function).append('(').append(params).append("))").append(filters);
        } else {
            text.append(query);
        }
        List<XmlProcessingError> errors = new ArrayList<>();
        compiler.setErrorList(errors);
        XQueryEvaluator evaluator;
        try {
            evaluator = compiler.compile(text.toString()).load();
        } catch (SaxonApiException e) {
            throw errors.isEmpty() ? e : new Exception(errors.get(0).getErrorCode().getLocalName() + ": " + errors.get(0).getMessage());
        }
        evaluator.setExternalVariable(new QName(SERVICE, "data"), processor.newDocumentBuilder().build(new DOMSource(data)));
        for (Map.Entry<QName, XdmValue> v : variables.entrySet()) evaluator.setExternalVariable(v.getKey(), v.getValue());
        XdmValue result = evaluator.evaluate();

        StringBuilder response = new StringBuilder("<result>");
        for (XdmItem item : result) {
            if (item.isAtomicValue()) {
                boolean integer = item.getUnderlyingValue() instanceof IntegerValue;
                response.append(integer ? "<item type=\"integer\">" : "<item>").append(escape(item.getStringValue())).append("</item>");
            } else {
                response.append("<item>").append(item.toString()).append("</item>");
            }
        }
        if (!audit.isEmpty()) {
            Map<String, String> properties = new LinkedHashMap<>();
            if (audit.contains("common")) {
                properties.put("common/application/user", call.hasAttribute("user") ? call.getAttribute("user") : "<anonymous>");
                properties.put("common/application/dataspace", DATASPACE);
                properties.put("common/time/timestamp", Instant.ofEpochMilli(start).toString());
            }
            if (audit.contains("query")) {
                properties.put("query/service", query == null ? SERVICE : "ad hoc");
                properties.put("query/function", query == null ? function : query);
                properties.put("query/parameters", args.toString());
                properties.put("query/results", String.valueOf(result.size()));
                properties.put("query/time/duration", (System.currentTimeMillis() - start) + " ms");
            }
            response.append("<record>");
            properties.forEach((name, value) -> response.append("<property name=\"").append(escape(name)).append("\">").append(escape(value)).append("</property>"));
            response.append("</record>");
        }
        return response.append("</result>").toString();
    }

    /** An argument's items: the element an item holds, else its text. */
    private XdmValue arg(Element arg) throws Exception {
        List<XdmItem> items = new ArrayList<>();
        for (Element item : elements(arg)) {
            List<Element> content = elements(item);
            items.add(content.isEmpty() ? new XdmAtomicValue(item.getTextContent()) : node(content.get(0)));
        }
        return new XdmValue(items);
    }

    /** Stores each profile as a new customer; refused whole where an id exists. */
    private XdmValue createPROFILE(List<Element> profiles) throws Exception {
        for (Element profile : profiles) {
            String id = text(row(profile), "CustomerID");
            if (customer(id) != null) throw new Exception("createPROFILE: " + id + " exists");
        }
        List<XdmNode> keys = new ArrayList<>();
        for (Element profile : profiles) {
            Element customer = data.createElementNS(RETAILER, "CUSTOMER");
            for (Element column : elements(row(profile))) customer.appendChild(data.importNode(column, true));
            data.getDocumentElement().appendChild(customer);
            Element key = data.createElementNS(RETAILER, "ProfileService_KEY");
            key.appendChild(data.importNode(child(customer, "CustomerID"), true));
            keys.add(node(key));
        }
        return new XdmValue(keys);
    }

    /** Applies each changed profile (new, original) where the stored row still matches the original. */
    private XdmValue updatePROFILE(List<Element> changes) throws Exception {
        for (Element change : changes) {
            if (!change.getLocalName().equals("changed")) continue;
            Element original = row(elements(change).get(1));
            Element stored = customer(text(original, "CustomerID"));
            for (Element column : elements(original)) {
                if (stored == null || !column.getTextContent().equals(text(stored, column.getLocalName()))) {
                    throw new Exception("updatePROFILE: " + text(original, "CustomerID") + " was changed or removed since it was read");
                }
            }
        }
        for (Element change : changes) {
            if (!change.getLocalName().equals("changed")) continue;
            Element original = row(elements(change).get(1));
            Element stored = customer(text(original, "CustomerID"));
            for (Element column : elements(row(change))) {
                if (column.getTextContent().equals(text(original, column.getLocalName()))) continue;
                Element old = child(stored, column.getLocalName());
                if (old != null) stored.replaceChild(data.importNode(column, true), old);
                else stored.appendChild(data.importNode(column, true));
            }
        }
        return XdmEmptySequence.getInstance();
    }

    /** Removes the customer of each profile. */
    private XdmValue deletePROFILE(List<Element> profiles) {
        for (Element profile : profiles) {
            Element stored = customer(text(row(profile), "CustomerID"));
            if (stored != null) data.getDocumentElement().removeChild(stored);
        }
        return XdmEmptySequence.getInstance();
    }

    private interface Procedure {
        XdmValue apply(List<Element> items) throws Exception;
    }

    /** Makes a procedure of the data service callable from XQuery, as ps:name(items). */
    private void procedure(String name, Procedure body) {
        SequenceType any = SequenceType.makeSequenceType(ItemType.ANY_ITEM, OccurrenceIndicator.ZERO_OR_MORE);
        processor.registerExtensionFunction(new ExtensionFunction() {
            public QName getName() { return new QName(SERVICE, name); }
            public SequenceType getResultType() { return any; }
            public SequenceType[] getArgumentTypes() { return new SequenceType[] { any }; }
            public XdmValue call(XdmValue[] arguments) throws SaxonApiException {
                List<Element> items = new ArrayList<>();
                for (XdmItem item : arguments[0]) {
                    Node node = NodeOverNodeInfo.wrap(((XdmNode) item).getUnderlyingNode());
                    items.add(node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node);
                }
                try {
                    return body.apply(items);
                } catch (Exception e) {
                    throw new SaxonApiException(e.getMessage());
                }
            }
        });
    }

    private Element customer(String id) {
        for (Element e : elements(data.getDocumentElement())) {
            if (e.getLocalName().equals("CUSTOMER") && text(e, "CustomerID").equals(id)) return e;
        }
        return null;
    }

    /** The row a profile holds; of a changed profile, its row as it is now. */
    private static Element row(Element profile) {
        Element first = elements(profile).get(0);
        return profile.getLocalName().equals("changed") ? row(first) : first;
    }

    private static Element child(Element parent, String name) {
        for (Element e : elements(parent)) if (e.getLocalName().equals(name)) return e;
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    private static List<Element> elements(Node parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    /** A copy of the element, as a node that XQuery reads. */
    private XdmNode node(Element element) throws Exception {
        Document document = parse(null);
        document.appendChild(document.importNode(element, true));
        return processor.newDocumentBuilder().build(new DOMSource(document)).children().iterator().next();
    }

    /** The document in, or a new one. */
    private static Document parse(InputSource in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return in == null ? factory.newDocumentBuilder().newDocument() : factory.newDocumentBuilder().parse(in);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
