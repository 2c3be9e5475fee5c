package retailer;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * The class that EclipseLink SDO creates for the urn:retailer type PROFILE_SERVICES.
 */
public class PROFILE_SERVICESImpl extends SDODataObject implements PROFILE_SERVICES {
}
