// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.base;

import java.util.Map;

/**
 * Base of the app's ParamManager. The requests carry no signature, so signMap hands the map on as it is.
 */
public class BaseParamManager {

    protected static Map<String, String> signMap(Map<String, String> param) {
        return param;
    }
}
