package retailer;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * The class that EclipseLink SDO creates for the urn:retailer type ProfileService_KEY.
 */
public class ProfileService_KEYImpl extends SDODataObject implements ProfileService_KEY {
}
