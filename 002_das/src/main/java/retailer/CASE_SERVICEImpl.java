package retailer;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * The class that EclipseLink SDO creates for the urn:retailer type CASE_SERVICE.
 */
public class CASE_SERVICEImpl extends SDODataObject implements CASE_SERVICE {
}
