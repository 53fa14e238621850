// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served by any registry).
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 (ErrorCode.SUCCESS) means the engine is ready. */
    void onInit(int code);
}
