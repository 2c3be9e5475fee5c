(: The read functions of ld:RetailApplication/CustomerManagement/ProfileService, computed from
   the data of the stand-in server (stubs.DataServicesServer); it adds createPROFILE,
   updatePROFILE and deletePROFILE. :)
module namespace ps = "ld:RetailApplication/CustomerManagement/ProfileService";

declare namespace r = "urn:retailer";

declare variable $ps:data external;

declare function ps:profile($customer) {
  <r:PROFILE><r:PROFILE>{ $customer/(r:CustomerID, r:FirstName, r:LastName, r:CustomerSince, r:EmailAddress, r:TelephoneNumber) }</r:PROFILE></r:PROFILE>
};

declare function ps:getProfile() {
  $ps:data/r:data/r:CUSTOMER ! ps:profile(.)
};

declare function ps:getCustomerByCustID($custID) {
  $ps:data/r:data/r:CUSTOMER[r:CustomerID = $custID] ! ps:profile(.)
};

declare function ps:getCustomerByLoginID($loginID) {
  $ps:data/r:data/r:CUSTOMER[r:LoginID = $loginID] ! ps:profile(.)
};

declare function ps:getCustomerByZipID($zipID) {
  $ps:data/r:data/r:CUSTOMER[r:ZipCode = $zipID] ! ps:profile(.)
};

declare function ps:getCustomerService($profile) {
  $ps:data/r:data/r:CUSTOMER[r:CustomerID = $profile//r:CustomerID] ! <r:CUSTOMER>{ . }</r:CUSTOMER>
};

declare function ps:getServiceCase($profile) {
  $ps:data/r:data/r:CASE[r:CustomerID = $profile//r:CustomerID] ! <r:CASE>{ . }</r:CASE>
};

declare function ps:getServiceCases($profiles) {
  ps:getServiceCase($profiles)
};

declare function ps:getOrderCount($custID) as xs:integer {
  count($ps:data/r:data/r:ORDER[r:CustomerID = $custID])
};

(: one count for each id in the string :)
declare function ps:getOrderCounts($custIDs) as xs:integer* {
  tokenize($custIDs, '[\s,]+')[.] ! ps:getOrderCount(.)
};
