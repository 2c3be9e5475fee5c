package com.bea.dsp.das;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.exception.DASException;
import com.bea.dsp.sdo.SDOUtil;
import com.bea.ld.DSPAuditRecord;
import com.bea.ld.DataServiceAudit;
import com.bea.ld.ExternalVariables;
import com.bea.ld.filter.FilterXQuery;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the data services platform's client of one data service (stubs/, see README.md).
 * A call is one XML document posted to the stand-in server (stubs.DataServicesServer); data
 * objects travel as XML and come back as data objects of the HelperContextCache entry for this
 * service (the locator in web service mode, the dataspace in java mode).
 */
public class DataAccessServiceImpl implements DataAccessService {

    private final String url;
    private final String dataspace;
    private final String dataService;
    private final String user;
    private final String contextCacheKey;

    /** Web service mode: http://host:port/dataspace/path/service.ws?WSDL */
    DataAccessServiceImpl(String locator) {
        String[] parts = locator.replace(".ws?WSDL", "").split("/", 5);
        url = parts[0] + "//" + parts[2];
        dataspace = parts[3];
        dataService = "ld:" + parts[4];
        user = null;
        contextCacheKey = locator;
    }

    /** Java mode: the context carries t3://host:port and the user. */
    public DataAccessServiceImpl(Context context, String dataspace, String dataService, boolean unused) throws DASException {
        try {
            Hashtable<?, ?> env = context.getEnvironment();
            url = ((String) env.get(Context.PROVIDER_URL)).replace("t3://", "http://");
            user = (String) env.get(Context.SECURITY_PRINCIPAL);
        } catch (NamingException e) {
            throw new DASException(e);
        }
        this.dataspace = dataspace;
        this.dataService = dataService;
        contextCacheKey = dataspace;
    }

    @Override
    public DASResult<Object> invoke(String operation, Object... args) throws DASException {
        return invokeOperation(operation, args, null);
    }

    @Override
    public DASResult<Object> invoke(String operation, Object[] args, RequestConfig config) throws DASException {
        return invokeOperation(operation, args, config);
    }

    protected DASResult<Object> invokeOperation(String operation, Object[] args, RequestConfig config) throws DASException {
        return call(operation, args, null, null, config);
    }

    /** Runs XQuery text on the server, the variables bound as its external variables. */
    public DASResult<Object> executeQuery(String query, ExternalVariables variables, RequestConfig config) throws DASException {
        return call(null, null, query, variables, config);
    }

    private DASResult<Object> call(String function, Object[] args, String query, ExternalVariables variables, RequestConfig config) throws DASException {
        StringBuilder body = new StringBuilder("<call");
        attribute(body, "dataspace", dataspace);
        attribute(body, "service", dataService);
        attribute(body, "function", function);
        attribute(body, "user", user);
        body.append('>');
        for (Object arg : args == null ? new Object[0] : args) {
            body.append("<arg>");
            for (Object item : arg instanceof Object[] ? Arrays.asList((Object[]) arg) : arg instanceof Collection ? (Collection<?>) arg : List.of(arg)) {
                body.append("<item>").append(item instanceof DataObject ? toXML((DataObject) item) : escape(String.valueOf(item))).append("</item>");
            }
            body.append("</arg>");
        }
        if (query != null) body.append("<query>").append(escape(query)).append("</query>");
        FilterXQuery filter = config == null ? null : config.getFilter();
        if (filter != null) {
            for (String[] f : filter.getFilters()) {
                body.append("<filter");
                attribute(body, "appliesTo", f[0]);
                attribute(body, "path", f[1]);
                attribute(body, "operator", f[2]);
                attribute(body, "value", f[3]);
                body.append("/>");
            }
            if (variables == null) variables = filter.getExternalVariables();
        }
        if (variables != null) {
            for (Map.Entry<QName, String> v : variables.getStrings().entrySet()) {
                body.append("<variable");
                attribute(body, "uri", v.getKey().getNamespaceURI());
                attribute(body, "name", v.getKey().getLocalPart());
                body.append('>').append(escape(v.getValue())).append("</variable>");
            }
        }
        if (config != null && config.isFeatureEnabled("return_data_service_audit")) {
            String[] groups = config.getStringArrayAttribute("return_audit_properties");
            for (String group : groups == null ? new String[0] : groups) body.append("<audit>").append(escape(group)).append("</audit>");
        }
        Element result = post(body.append("</call>").toString());

        List<Object> items = new ArrayList<>();
        List<DSPAuditRecord> records = new ArrayList<>();
        for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("item".equals(n.getNodeName())) items.add(item((Element) n));
            if ("record".equals(n.getNodeName())) {
                Map<String, String> properties = new LinkedHashMap<>();
                for (Node p = n.getFirstChild(); p != null; p = p.getNextSibling()) {
                    properties.put(((Element) p).getAttribute("name"), p.getTextContent());
                }
                records.add(new DSPAuditRecord(properties));
            }
        }
        if (config != null && !records.isEmpty()) config.setDataServiceAudit(new DataServiceAudit(records));
        return new DASResult<>(items);
    }

    /** A data object, changed since SDOUtil.enableChanges, travels with its original. */
    private static String toXML(DataObject dataObject) {
        String original = SDOUtil.getOriginal(dataObject);
        String xml = SDOUtil.toXML(dataObject);
        return original == null ? xml : "<changed>" + xml + original + "</changed>";
    }

    private Object item(Element item) throws DASException {
        for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                XMLDocument document;
                try {
                    document = HelperContextCache.get(contextCacheKey).getXMLHelper().load(new DOMSource(n), null, null);
                } catch (IOException e) {
                    throw new DASException(e);
                }
                SDOUtil.setElementName(document.getRootObject(), document.getRootElementURI(), document.getRootElementName());
                return document.getRootObject();
            }
        }
        return "integer".equals(item.getAttribute("type")) ? new BigInteger(item.getTextContent()) : item.getTextContent();
    }

    private Element post(String body) throws DASException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element response = factory.newDocumentBuilder().parse(in).getDocumentElement();
                if (!ok) throw new DASException(response.getTextContent());
                return response;
            }
        } catch (DASException e) {
            throw e;
        } catch (Exception e) {
            throw new DASException(e);
        }
    }

    private static void attribute(StringBuilder body, String name, String value) {
        if (value != null) body.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
