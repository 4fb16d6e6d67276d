/*
 * Lists the user's delivery addresses in one of two modes, chosen by the optional Order argument.
 * Without an order it manages addresses: rows offer set-default, edit and confirmed delete, each
 * sent to the presenter, whose success callbacks replace the adapter's items with the returned
 * list. With an order it picks one: rows mark the order's current address, and tapping a row
 * returns that address as the activity result and finishes the activity. Both modes reload through
 * the pull-to-refresh listener, which onStart triggers, and edit or add opens the detail fragment
 * on top.
 */
package sh.diqi.store.fragment.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.presenter.impl.AddressPresenter;
import sh.diqi.core.ui.view.IAddressView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class AddressListFragment extends BaseFragment implements IAddressView {

    /**
     * Key for the optional Order; its presence selects picking mode instead of managing mode.
     */
    public static String ARG_ORDER = "arg_order";
    @InjectView(R.id.list_container)
    PullToRefreshListView mListContainer;
    /**
     * Backing list handed to the adapter when it is built; later loads replace the adapter's items
     * through setItems.
     */
    List<Address> mAddressList = new ArrayList<>();
    ListView mListView;
    EasyAdapter<Address> mAdapter;

    private Order mOrder;
    /**
     * Listener for picking mode. getSelectedAddressId dereferences mOrder, which is non-null here
     * because this listener is given to the adapter only when an order was passed.
     */
    private AddressSelectViewHolder.AddressSelectListener mSelectListener = new AddressSelectViewHolder.AddressSelectListener() {
        @Override
        public void onEditClicked(Address address) {
            pushFragment(AddressDetailFragment.newInstance(address));
        }

        @Override
        public String getSelectedAddressId() {
            // Returns null when the order has no address yet, so no row is marked.
            return mOrder.getAddress() == null? null: mOrder.getAddress().getObjectId();
        }
    };
    private AddressPresenter mAddressPresenter;
    private AddressManagerViewHolder.AddressManagerListener mManagerListener = new AddressManagerViewHolder.AddressManagerListener() {
        @Override
        public void onSelectClicked(Address address) {
            // Tapping the address that is already the default sends no request.
            if (!address.isDefaultAddress()) {
                mAddressPresenter.setDefaultAddress("", address);
            }
        }

        @Override
        public void onEditClicked(Address address) {
            pushFragment(AddressDetailFragment.newInstance(address));
        }

        @Override
        public void onDeleteClicked(final Address address) {
            // Deletion runs only after the user confirms in the dialog; cancelling does nothing.
            new MaterialDialog.Builder(getContext())
                    .content("是否确认删除该地址？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            deleteAddress(address);
                        }
                    })
                    .show();

        }
    };

    public static AddressListFragment newInstance(Order order) {

        AddressListFragment fragment = new AddressListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    @OnClick(R.id.submit)
    void onSubmitClicked() {
        // A null address opens the detail screen in create mode.
        pushFragment(AddressDetailFragment.newInstance(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrder = (Order)getArguments().getSerializable(ARG_ORDER);
        }
        mAddressPresenter = new AddressPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the refresh each time the fragment starts, so the refresh listener reloads the
        // list and changes saved on the detail screen show up on return. This relies on initView
        // having already created mAdapter and the list.
        mAdapter.notifyDataSetChanged();
        mListContainer.setRefreshing(true);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mListView = mListContainer.getRefreshableView();
        // The mode is fixed here: the adapter's row type, the title and the item click behaviour
        // all follow from whether an order was passed.
        if (mOrder == null) {
            mNavTitle.setText("管理地址");
            mAdapter = new EasyAdapter<>(getActivity(), AddressManagerViewHolder.class, mAddressList, mManagerListener);
            mListView.setAdapter(mAdapter);
            // In managing mode a tap on the row itself does nothing; actions come from the row's
            // own buttons.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        } else {
            mNavTitle.setText("选择地址");
            mAdapter = new EasyAdapter<>(getActivity(), AddressSelectViewHolder.class, mAddressList, mSelectListener);
            mListContainer.setBackgroundColor(0xFFFFFFFF);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns the tapped address to the calling activity under the "address" extra
                    // with RESULT_OK, then closes the activity.
                    Address address = (Address)parent.getAdapter().getItem(position);
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });
        }
        // Every pull, and the refresh started in onStart, fetches the list through the presenter.
        // The matching success or failure callback stops the indicator.
        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
    }

    private void getList() {
        mAddressPresenter.getAddress();
    }

    private void deleteAddress(Address address) {
        mAddressPresenter.deleteAddress("", address);
    }

    @Override
    public void getAddressSuccess(List<Address> addressList) {
        // Results arriving after the fragment is hidden are dropped, including the call that would
        // end the refresh; onStop ends it separately.
        if (getActivity() != null && isVisible()) {
            mListContainer.onRefreshComplete();
            mAdapter.setItems(addressList);
        }
    }

    @Override
    public void getAddressFailed(String message) {
        if (getActivity() != null && isVisible()) {
            mListContainer.onRefreshComplete();
            Toast.makeText(getActivity(), message == null? "加载失败": message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delete and set-default responses carry the whole updated list, which replaces the shown rows
     * without a reload.
     */
    @Override
    public void deleteAddressSuccess(List<Address> addressList) {
        if (getActivity() != null && isVisible()) {
            mAdapter.setItems(addressList);
        }
    }

    @Override
    public void deleteAddressFailed(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message == null? "删除失败": message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setDefaultAddressSuccess(List<Address> addressList) {
        if (getActivity() != null && isVisible()) {
            mAdapter.setItems(addressList);
        }
    }

    @Override
    public void setDefaultAddressFailed(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message == null? "修改失败": message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh still in progress so the indicator does not persist while the fragment
        // is stopped.
        mListContainer.onRefreshComplete();
    }

    /**
     * Row for picking mode, with an edit icon and a check mark on the address currently on the
     * order.
     */
    @LayoutId(R.layout.item_list_address_select)
    public static class AddressSelectViewHolder extends ItemViewHolder<Address> {

        @ViewId(R.id.name)
        TextView mName;
        @ViewId(R.id.mobile)
        TextView mMobile;
        @ViewId(R.id.address)
        TextView mAddress;
        @ViewId(R.id.edit)
        ImageView mEdit;
        @ViewId(R.id.selected)
        ImageView mSelected;
        /**
         * Selected id, fetched from the listener on first bind and reused by this holder on later
         * binds. It stays null when no listener is found or the order has no address, and in that
         * case it is fetched again on the next bind.
         */
        String mAddressId;

        public AddressSelectViewHolder(View v) {
            super(v);
        }

        public AddressSelectViewHolder(View v, Address item) {
            super(v, item);
        }

        @Override
        public void onSetValues(Address item, PositionInfo positionInfo) {
            if (mAddressId == null) {
                AddressSelectListener listener = getListener(AddressSelectListener.class);
                if (listener != null) {
                    mAddressId = listener.getSelectedAddressId();
                }
            }
            // A null id never equals an object id, so no row is marked then.
            mSelected.setSelected(item.getObjectId().equals(mAddressId));
            mName.setText(item.getName());
            mMobile.setText(item.getMobile());
            mAddress.setText(item.getResult());
        }

        @Override
        public void onSetListeners() {
            super.onSetListeners();
            mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSelectListener listener = getListener(AddressSelectListener.class);
                    if (listener != null) {
                        listener.onEditClicked(getItem());
                    }
                }
            });
        }

        public interface AddressSelectListener {
            void onEditClicked(Address address);
            String getSelectedAddressId();
        }
    }

    /**
     * Row for managing mode, with a check drawable marking the default address and buttons to set
     * default, edit and delete.
     */
    @LayoutId(R.layout.item_list_address_manager)
    public static class AddressManagerViewHolder extends ItemViewHolder<Address> {

        @ViewId(R.id.name)
        TextView mName;
        @ViewId(R.id.mobile)
        TextView mMobile;
        @ViewId(R.id.address)
        TextView mAddress;
        @ViewId(R.id.edit)
        TextView mEdit;
        @ViewId(R.id.delete)
        TextView mDelete;
        @ViewId(R.id.selected)
        TextView mSelected;
        AddressManagerListener mListener;

        public AddressManagerViewHolder(View v) {
            super(v);
        }

        public AddressManagerViewHolder(View v, Address item) {
            super(v, item);
        }

        @Override
        public void onSetValues(Address item, PositionInfo positionInfo) {
            mName.setText(item.getName());
            mMobile.setText(item.getMobile());
            mAddress.setText(item.getResult());
            Drawable drawable;
            if (item.isDefaultAddress()) {
                drawable = getContext().getResources().getDrawable(R.drawable.btn_check_on);
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.btn_check_off);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds
                // are first set to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            mSelected.setCompoundDrawables(drawable, null, null, null);
        }

        @Override
        public void onSetListeners() {
            super.onSetListeners();
            // The listener is looked up once and cached. When none is registered, the three
            // buttons get no click handlers.
            if (mListener == null) {
                mListener = getListener(AddressManagerListener.class);
            }
            if (mListener != null) {
                mSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onSelectClicked(getItem());
                    }
                });
                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onEditClicked(getItem());                    }
                });
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onDeleteClicked(getItem());
                    }
                });
            }
        }

        public interface AddressManagerListener {
            void onSelectClicked(Address address);
            void onEditClicked(Address address);
            void onDeleteClicked(Address address);
        }
    }
}
