package retailer;

import com.bea.sdo.DataObjectXML;

/**
 * The data object of the urn:retailer type ProfileService_KEY (retailer.xsd).
 */
public interface ProfileService_KEY extends DataObjectXML {
}
