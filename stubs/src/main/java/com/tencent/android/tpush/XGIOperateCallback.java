/* Stand-in for Tencent XG push (not served by any registry here): a registration's outcome. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int flag, String msg);
}
