/*
 * Sits between the address screen and AddressModel. Each request goes to the model with this
 * presenter as listener, and each answer turns raw maps into Address objects for the view. Delete
 * and set-default show a loading message before calling the model, and both their success and
 * failure callbacks hide it before reporting. Fetching the list neither shows nor hides it.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.model.impl.AddressModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IAddressView;

/**
 * Address list presenter. Each answer is parsed into the full address list for the view.
 */
public class AddressPresenter extends BasePresenter implements AddressModel.onGetAddressListener,
        AddressModel.onDeleteAddressListener, AddressModel.onSetDefaultAddressListener {

    /**
     * Kept as IAddressView beside the base class's copy, for the address-specific callbacks.
     */
    private IAddressView view;
    private AddressModel model;

    public AddressPresenter(IAddressView view) {
        super(view);
        this.view = view;
        model = new AddressModel();
    }

    /**
     * 获取地址列表
     * No loading indicator: the list shows its own pull-to-refresh spinner.
     */
    public void getAddress() {
        model.getAddress(this);
    }

    /**
     * 删除地址
     *
     * @param msg     加载提示
     * @param address 地址
     */
    public void deleteAddress(String msg, Address address) {
        // Showing the message before the model call means a callback that arrives at once still
        // finds it up to hide.
        view.showLoading(msg);
        model.deleteAddress(address, this);
    }

    /**
     * 设为默认地址
     *
     * @param msg     加载提示
     * @param address 地址
     */
    public void setDefaultAddress(String msg, Address address) {
        view.showLoading(msg);
        model.setDefaultAddress(address, this);
    }

    @Override
    public void getAddressSuccess(List<Map> addresses) {
        view.getAddressSuccess(Address.parse(addresses));
    }

    @Override
    public void getAddressFailed(String message) {
        view.getAddressFailed(message);
    }

    @Override
    public void deleteAddressSuccess(List<Map> addresses) {
        view.hideLoading();
        view.deleteAddressSuccess(Address.parse(addresses));
    }

    @Override
    public void deleteAddressFailed(String message) {
        view.hideLoading();
        view.deleteAddressFailed(message);
    }

    @Override
    public void setDefaultAddressSuccess(List<Map> addresses) {
        view.hideLoading();
        view.setDefaultAddressSuccess(Address.parse(addresses));
    }

    @Override
    public void setDefaultAddressFailed(String message) {
        view.hideLoading();
        view.setDefaultAddressFailed(message);
    }
}
