/*
 * Single-method callback, onHideDetail, taking no arguments and returning nothing.
 */
package sh.diqi.store.fragment.market;

public interface OnHideDetailTabListener {
    void onHideDetail();
}
