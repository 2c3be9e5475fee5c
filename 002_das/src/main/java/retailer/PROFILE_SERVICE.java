package retailer;

import com.bea.sdo.DataObjectXML;

/**
 * The data object of the urn:retailer type PROFILE_SERVICE (retailer.xsd).
 */
public interface PROFILE_SERVICE extends DataObjectXML {
}
