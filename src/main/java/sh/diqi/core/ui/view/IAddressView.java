package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Address list callbacks. Every success hands over the whole list as the server now holds it.
 */
public interface IAddressView extends IBaseView {
    void getAddressSuccess(List<Address> addressList);

    void getAddressFailed(String message);

    void deleteAddressSuccess(List<Address> addressList);

    void deleteAddressFailed(String message);

    void setDefaultAddressSuccess(List<Address> addressList);

    void setDefaultAddressFailed(String message);
}
