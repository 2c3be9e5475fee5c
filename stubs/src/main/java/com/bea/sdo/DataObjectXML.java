package com.bea.sdo;

import com.bea.dsp.sdo.SDOUtil;

import commonj.sdo.DataObject;

/**
 * Stand-in for the data services platform's XML view of a data object (stubs/, see README.md).
 */
public interface DataObjectXML extends DataObject {

    /**
     * The element this object is written under: the one set by SDOUtil.setElementName or read
     * from its document, else the property of its container that holds it.
     */
    default PropertyXML getContainmentPropertyXML() {
        return SDOUtil.getElementName(this);
    }
}
