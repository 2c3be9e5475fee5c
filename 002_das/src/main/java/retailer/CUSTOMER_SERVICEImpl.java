package retailer;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * The class that EclipseLink SDO creates for the urn:retailer type CUSTOMER_SERVICE.
 */
public class CUSTOMER_SERVICEImpl extends SDODataObject implements CUSTOMER_SERVICE {
}
