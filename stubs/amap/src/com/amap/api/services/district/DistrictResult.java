// Stand-in for the AMap search SDK (the served SDK can't run here): the answer to a district query
// (its query and result code; the app reads neither).
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

public class DistrictResult {
    private final DistrictSearchQuery query;
    private final AMapException exception;

    DistrictResult(DistrictSearchQuery query, AMapException exception) {
        this.query = query;
        this.exception = exception;
    }

    /** Its getErrorCode() is the result code (1000 = success). */
    public AMapException getAMapException() {
        return exception;
    }
}
