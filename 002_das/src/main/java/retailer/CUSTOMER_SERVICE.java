package retailer;

import com.bea.sdo.DataObjectXML;

/**
 * The data object of the urn:retailer type CUSTOMER_SERVICE (retailer.xsd).
 */
public interface CUSTOMER_SERVICE extends DataObjectXML {
}
