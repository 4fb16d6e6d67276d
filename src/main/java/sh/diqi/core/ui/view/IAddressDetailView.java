/*
 * Pairs of success and failure callbacks for loading buildings and for submitting an address; each
 * failure carries only a message.
 */
package sh.diqi.core.ui.view;

import java.util.ArrayList;

import sh.diqi.core.ui.base.IBaseView;

public interface IAddressDetailView extends IBaseView {
    void getBuildingSuccess(ArrayList<String> locations, ArrayList<ArrayList<String>> houseNos);

    void getBuildingFailed(String message);

    void submitAddressSuccess();

    void submitAddressFailed(String message);
}
