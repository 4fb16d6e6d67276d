/*
 * Drives the address-detail screen by loading dormitory buildings and submitting an address
 * through AddressDetailModel. Each request shows a loading indicator first, and the matching
 * success or failure callback hides it before forwarding to IAddressDetailView. Building data is
 * cached in two parallel lists, so once they are filled a repeated getBuilding call answers from
 * memory.
 */
package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.model.impl.AddressDetailModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IAddressDetailView;
import sh.diqi.core.util.ParseUtil;

/**
 * AddressDetail Presenter
 */
public class AddressDetailPresenter extends BasePresenter implements AddressDetailModel.onGetBuildingListener,
        AddressDetailModel.onSubmitAddressListener {

    private IAddressDetailView view;
    private AddressDetailModel model;

    /**
     * Kept parallel to dormNames: entry i holds the building names of dorm i, and the last entry
     * is the one-item "其他" list added after parsing.
     */
    ArrayList<ArrayList<String>> dormBuildings = new ArrayList<>();
    ArrayList<String> dormNames = new ArrayList<>();

    public AddressDetailPresenter(IAddressDetailView view) {
        super(view);
        this.view = view;
        model = new AddressDetailModel();
    }

    /**
     * 获取宿舍楼列表
     *
     * @param msg
     */
    public void getBuilding(String msg) {

        // An empty cache triggers a network load; after getBuildingSuccess has run, the list holds
        // at least the "其他" entry, so later calls skip the request.
        if (dormBuildings.size() == 0) {
            view.showLoading(msg);
            model.getBuilding(this);
        } else {
            view.getBuildingSuccess(dormNames, dormBuildings);
        }
    }

    /**
     * 提交地址信息
     *
     * @param msg
     * @param address
     * @param contact
     * @param phone
     * @param campus
     * @param building
     * @param room
     */
    public void submitAddress(String msg, Address address, String contact, String phone, String campus, String building, String room) {

        view.showLoading(msg);
        model.submitAddress(address, contact, phone, campus, building, room, this);
    }

    @Override
    public void getBuildingSuccess(List<Map> attach) {
        view.hideLoading();

        ArrayList<String> buildings = new ArrayList<>();

        // A new list is opened only the first time a dorm name appears, and each building goes
        // into the list opened most recently; for example, rows A/1, A/2, B/1 give dormNames [A,
        // B] and building lists [[1, 2], [1]].
        for (Map map : attach) {
            String dormName = ParseUtil.parseString(map, "dorm");
            if (!dormNames.contains(dormName)) {
                buildings = new ArrayList<>();
                dormNames.add(dormName);
                dormBuildings.add(buildings);
            }

            buildings.add(ParseUtil.parseString(map, "building"));
        }

        // A fixed "其他" option is added with its own one-item building list so both lists keep the
        // same length.
        dormNames.add("其他");
        buildings = new ArrayList<>();
        buildings.add("其他");
        dormBuildings.add(buildings);

        view.getBuildingSuccess(dormNames, dormBuildings);
    }

    @Override
    public void getBuildingFailed(String msg) {
        view.hideLoading();
        view.getBuildingFailed(msg);
    }

    @Override
    public void submitAddressSuccess() {
        view.hideLoading();
        view.submitAddressSuccess();
    }

    @Override
    public void submitAddressFailed(String msg) {
        view.hideLoading();
        view.submitAddressFailed(msg);
    }
}
