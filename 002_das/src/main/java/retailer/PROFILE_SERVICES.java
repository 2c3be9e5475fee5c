package retailer;

import com.bea.sdo.DataObjectXML;

/**
 * The data object of the urn:retailer type PROFILE_SERVICES (retailer.xsd).
 */
public interface PROFILE_SERVICES extends DataObjectXML {
}
