// Stand-in for the AMap search SDK (the served SDK can't run here): the answer to a forward-geocode
// query (the app never issues one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
