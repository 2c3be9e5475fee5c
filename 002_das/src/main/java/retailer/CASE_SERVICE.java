package retailer;

import com.bea.sdo.DataObjectXML;

/**
 * The data object of the urn:retailer type CASE_SERVICE (retailer.xsd).
 */
public interface CASE_SERVICE extends DataObjectXML {
}
