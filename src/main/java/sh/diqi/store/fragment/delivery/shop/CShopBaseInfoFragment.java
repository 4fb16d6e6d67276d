/*
 * Edits an existing delivery shop or activates a new one from one form. initView asks the host
 * activity, which must implement CShopListener, for the current shop. A null shop starts a new one
 * with type 0, the user's stored shop name and an empty CShopLocation; otherwise every field is
 * filled from the shop. Location selections arrive as EventShopMap events on the EventBus, are
 * written into mLocation, and onResume redraws the location text from it. submit validates the
 * form in order and calls ShopUpdatePresenter.create or update, whose callbacks report back
 * through IShopUpdateView and pop the fragment on success.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.CShopInfo;
import sh.diqi.core.model.entity.delivery.CShopLocation;
import sh.diqi.core.presenter.impl.ShopUpdatePresenter;
import sh.diqi.core.ui.view.IShopUpdateView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.CheckUtil;

public class CShopBaseInfoFragment extends BaseFragment implements
        IShopUpdateView {

    @InjectView(R.id.et_shop_name)
    EditText mEtShopName;

    @InjectView(R.id.tv_shop_type)
    TextView mTvShopType;

    @InjectView(R.id.et_shop_contact)
    EditText mEtShopContact;

    /**
     * Cast in onAttach and cleared in onDetach. initView and onCreateSuccess call it, so both rely
     * on the fragment being attached.
     */
    private CShopListener mCShopListener;
    /**
     * The shop being edited, or null while activating. After a successful create it holds the shop
     * parsed from the response.
     */
    private CShop mCShop;
    private ShopUpdatePresenter shopUpdatePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cshop_baseinfo;
    }

    public static CShopBaseInfoFragment newInstance() {
        return new CShopBaseInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CShopListener.
        mCShopListener = (CShopListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCShopListener = null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Created before any click can reach submit, which calls it.
        shopUpdatePresenter = new ShopUpdatePresenter(this);

        mCShop = mCShopListener.getCShop();

        // A null shop selects activation mode: activation titles, default type 0 and an empty
        // location.
        if (mCShop == null) {
            mNavTitle.setText("激活店铺");
            mSubmitTxt.setText("激活店铺");
            mShopType = 0;

            if (UserManager.instance().getShopName() != null) {
                mEtShopName.setText(UserManager.instance().getShopName());
            }

            // An existing mLocation is kept, so a region already chosen survives if initView runs
            // again on the same instance.
            if (mLocation == null) {
                mLocation = new CShopLocation();
            }
        } else {
            mNavTitle.setText("编辑店铺信息");

            mShopType = mCShop.getType();

            mLocation = mCShop.getLocation();

            // Plain concatenation with no separators or null checks; onResume rewrites this text
            // from mLocation and drops null parts.
            mTvLocation.setText(mLocation.getProvice() + mLocation.getCity()
                    + mLocation.getDistrict());

            mEtShopContact.setText(mCShop.getInfo().getContact());
            mEtShopName.setText(mCShop.getName());
            mLocationDetail.setText(mLocation.getAddress());
            mEtBulletin.setText(mCShop.getInfo().getBulletin());
            mDesc.setText(mCShop.getInfo().getDesc());

            mSubmitTxt.setText("更新店铺信息");
        }

        // Runs after both branches so the type label matches mShopType.
        refreshType();
    }

    /**
     * Maps the type code to its label for -1, 0 and 1. Any other code leaves the label as it was;
     * for example a stored type 2 keeps the layout's text.
     */
    private void refreshType() {
        switch (mShopType) {
            case -1:
                mTvShopType.setText("校呵呵");
                break;
            case 0:
                mTvShopType.setText("默认类型");
                break;
            case 1:
                mTvShopType.setText("发到家");
                break;
        }
    }

    @InjectView(R.id.tv_shop_location)
	TextView mTvLocation;
	@InjectView(R.id.et_location_detail)
	EditText mLocationDetail;

    @InjectView(R.id.tv_bulletin)
    EditText mEtBulletin;

    @InjectView(R.id.et_desc)
    EditText mDesc;


    @InjectView(R.id.submit)
    TextView mSubmitTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered from onCreate to onDestroy rather than only while visible, so events posted
        // while another screen covers this one still arrive, as long as this fragment is not
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * showShopType only produces -1, 0 and 1; in edit mode the value starts as the shop's stored
     * type.
     */
    private int mShopType;
    /**
     * A non-null code is what onResume and submit treat as a chosen region.
     */
    private CShopLocation mLocation;

    /**
     * One handler for the three clickable views, dispatching on view id.
     */
    @OnClick({R.id.submit, R.id.tv_shop_location, R.id.tv_shop_type})
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.tv_shop_location:
                pushFragment(MapFragment.newInstance());
                break;
            case R.id.tv_shop_type:
                showShopType();
                break;
        }
    }

    private void showShopType ()
    {
        new MaterialDialog.Builder(getContext())
                .title("请选择店铺类型")
                .items(R.array.cshop_type)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // Dialog positions map to type codes out of order: 0 gives -1, 1 gives 1,
                        // and 2 gives 0. Any other position leaves the type unchanged. Example:
                        // picking the third item sets 0, and refreshType shows the label for code
                        // 0.
                        switch (which)
                        {
                            case 0:
                                mShopType = -1;
                                break;
                            case 1:
                                mShopType = 1;
                                break;
                            case 2:
                                mShopType = 0;
                                break;
                        }

                        refreshType();
                    }
                })
                .show();
    }

    /**
     * 处理地址选择结果
     *
     * @param event
     */
    public void onEventMainThread(Events.EventShopMap event) {
        // Writes into the mLocation that initView prepared, field by field.
        Map map = event.getMap();

        mLocation.setCode(ParseUtil.parseString(map, "adcode"));
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null, leaving the adcode already written.
        mLocation.setLat(Double.parseDouble(event.getLat()));
        mLocation.setLng(Double.parseDouble(event.getLng()));

        mLocation.setProvice(ParseUtil.parseString(map, "province"));
        mLocation.setCity(ParseUtil.parseString(map, "city"));
        mLocation.setDistrict(ParseUtil.parseString(map, "district"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null parts are replaced by empty strings. Example: province "P", city null and district
        // "D" show "PD".
        if (mLocation.getCode() != null) {
            String provice = mLocation.getProvice();
            String city = mLocation.getCity();
            String district = mLocation.getDistrict();

            mTvLocation.setText((provice == null ? "" : provice)
                    + (city == null ? "" : city)
                    + (district == null ? "" : district));
        } else {
            mTvLocation.setText("请选择地址");
        }

    }

    /**
     * Checks run in order and stop at the first failure: contact mobile (CheckUtil reports its own
     * error), shop name, region code, detailed address, bulletin, then description. The
     * description is checked and stored untrimmed, so one made only of spaces passes; the other
     * text fields are trimmed.
     */
    private void submit() {
        String mobile = mEtShopContact.getText().toString().trim();

        if (!CheckUtil.isValidMobile(getActivity(), mobile)) {
            return;
        }


        String shopName = mEtShopName.getText().toString().trim();

        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(getActivity(), "请填店铺名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mLocation.getCode() == null) {
            Toast.makeText(getActivity(), "请选择地区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String lat = mLocationDetail.getText().toString().trim();

        if (TextUtils.isEmpty(lat)) {
            Toast.makeText(getActivity(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String bulletin = mEtBulletin.getText().toString().trim();

        if (TextUtils.isEmpty(bulletin)) {
            Toast.makeText(getActivity(), "请填写店铺公告", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mDesc.getText().toString())) {
            Toast.makeText(getContext(), "请填写店铺简介", Toast.LENGTH_SHORT).show();
            return;
        }

        // The address is set before the branch so both create and update send it.
        mLocation.setAddress(mLocationDetail.getText().toString().trim());

        // Edit path writes the form into mCShop before the request, so the local shop holds the
        // edited values even if the update fails.
        if (mCShop != null) {
            mCShop.setName(mEtShopName.getText().toString().trim());
            mCShop.setType(mShopType);
            mCShop.getInfo().setDesc(mDesc.getText().toString());

            mCShop.getInfo().setBulletin(mEtBulletin.getText().toString().trim());
            mCShop.getInfo().setContact(mEtShopContact.getText().toString().trim());

            mCShop.setLocation(mLocation);

            this.shopUpdatePresenter.update(mCShop);
        } else {
            // Create path builds the shop and its info from scratch; mCShop stays null until
            // onCreateSuccess.
            CShop cShop = new CShop();
            CShopInfo cShopInfo = new CShopInfo();
            cShop.setInfo(cShopInfo);
            cShop.setType(mShopType);
            cShop.setName(mEtShopName.getText().toString().trim());
            cShopInfo.setDesc(mDesc.getText().toString());
            cShopInfo.setBulletin(mEtBulletin.getText().toString().trim());
            cShopInfo.setContact(mEtShopContact.getText().toString().trim());
            cShop.setLocation(mLocation);


            this.shopUpdatePresenter.create(cShop);
        }

    }

    @Override
    public void onCreateSuccess(Map res) {
        // Results arriving after the fragment is detached or hidden are dropped entirely,
        // including the host notification.
        if (getActivity() == null || !isVisible()) return;

        mCShop = CShop.parse(res);

        // The host is told of the new shop before the fragment is popped.
        mCShopListener.onCreateSuccess(CShop.parse(res));

        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();

        popFragment();

    }

    @Override
    public void onCreateFail(String msg) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateSuccess(Map res) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
        // Merges the response into the shop object returned by getCShop, then leaves the screen.
        mCShop.update(res);
        popFragment();
    }

    @Override
    public void onUpdateFail(String msg) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
