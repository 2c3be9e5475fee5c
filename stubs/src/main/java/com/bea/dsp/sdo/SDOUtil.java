package com.bea.dsp.sdo;

import com.bea.sdo.PropertyXML;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.persistence.sdo.SDOType;

/**
 * Stand-in for the data services platform's SDO utilities (stubs/, see README.md): the element
 * name of a root data object, and the original that enableChanges keeps for updatePROFILE.
 */
public class SDOUtil {

    private static final Map<DataObject, PropertyXML> elementNames = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<DataObject, String> originals = Collections.synchronizedMap(new WeakHashMap<>());

    public static void setElementName(DataObject dataObject, String uri, String name) {
        elementNames.put(dataObject, new PropertyXML(uri, name));
    }

    /** The element set or read for the object, else the property of its container that holds it. */
    public static PropertyXML getElementName(DataObject dataObject) {
        PropertyXML element = elementNames.get(dataObject);
        if (element != null || dataObject.getContainer() == null) return element;
        return new PropertyXML(dataObject.getContainer().getType().getURI(), dataObject.getContainmentProperty().getName());
    }

    /** Records the object as it is now; the changes made after this travel with it. */
    public static void enableChanges(DataObject dataObject) {
        originals.put(dataObject, toXML(dataObject));
    }

    /** The object as it was when enableChanges was called, as XML, or null. */
    public static String getOriginal(DataObject dataObject) {
        return originals.get(dataObject);
    }

    /** Writes the object, without XML declaration, under its element name. */
    public static String toXML(DataObject dataObject) {
        PropertyXML element = getElementName(dataObject);
        XMLHelper xh = ((SDOType) dataObject.getType()).getHelperContext().getXMLHelper();
        XMLDocument document = xh.createDocument(dataObject, element.getXMLNamespaceURI(), element.getXMLName());
        document.setXMLDeclaration(false);
        StringWriter out = new StringWriter();
        try {
            xh.save(document, out, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
