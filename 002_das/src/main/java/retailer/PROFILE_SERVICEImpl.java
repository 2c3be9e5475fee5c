package retailer;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * The class that EclipseLink SDO creates for the urn:retailer type PROFILE_SERVICE.
 */
public class PROFILE_SERVICEImpl extends SDODataObject implements PROFILE_SERVICE {
}
