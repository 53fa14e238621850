// Stand-in for the AMap search SDK (not served by any registry): the answer to a forward-geocode
// query (the app never issues one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
