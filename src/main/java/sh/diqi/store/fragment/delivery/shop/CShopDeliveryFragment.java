/*
 * Edits a shop's delivery settings: fee, minimum order, and an optional free-delivery threshold
 * toggled by a switch. initView reads the shop from the host CShopListener and fills the form,
 * turning the threshold on only when it is positive. Back navigation, from the key or the nav
 * button, goes through onBack, which compares the form with the stored shop and asks before
 * discarding changes. onSubmitClicked validates the form and passes three numbers to
 * CShopDeliveryPresenter. On success the response is merged into the shop and the fragment pops.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Map;

import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.presenter.impl.CShopDeliveryPresenter;
import sh.diqi.core.ui.view.ICShopDeliveryView;
import sh.diqi.store.R;
import sh.diqi.store.base.BackEventFragment;
import sh.diqi.store.util.FormatUtil;

public class CShopDeliveryFragment extends BackEventFragment implements
        ICShopDeliveryView {

    private CShopListener mCShopListener;
    private CShopDeliveryPresenter mCShopDeliveryPresenter;
    private CShop mCShop;

    @InjectView(R.id.edit_fees)
    EditText mFees;
    @InjectView(R.id.edit_require)
    EditText mRequire;
    @InjectView(R.id.edit_free)
    EditText mFree;
    @InjectView(R.id.free_switch)
    SwitchCompat mFreeSwitch;
    @InjectView(R.id.free_hint)
    TextView mFreeHint;

    public static CShopDeliveryFragment newInstance() {
        return new CShopDeliveryFragment();
    }

    /**
     * Shows the threshold input when on and the hint when off. Turning it on refills the input
     * from the stored threshold, replacing typed text; a stored 0 gives an empty field. It reads
     * mCShop, so initView must assign mCShop before touching the switch.
     */
    @OnCheckedChanged(R.id.free_switch)
    void onFreeCheckChanged(boolean isChecked) {
        mFree.setEnabled(isChecked);

        if (isChecked) {
            mFree.setVisibility(View.VISIBLE);
            mFreeHint.setVisibility(View.GONE);

            double free = mCShop.getFree();

            mFree.setText(free == 0 ? "" : FormatUtil.parseMoney(free));
        } else {
            mFree.setVisibility(View.GONE);
            mFreeHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true after routing to onBack, which pops the fragment itself.
     */
    @Override
    public boolean onBackPressed() {
        onBack();
        return true;
    }

    @OnClick(R.id.nav_back_button)
    void onNavBackClicked() {
        onBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mCShopListener = (CShopListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCShopListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cshop_delivery;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mCShopDeliveryPresenter = new CShopDeliveryPresenter(this);

        mNavTitle.setText("配送信息管理");

        mCShop = mCShopListener.getCShop();

        mFees.setText(FormatUtil.parseMoney(mCShop.getFees()));

        mRequire.setText(FormatUtil.parseMoney(mCShop.getRequire()));

        double free = mCShop.getFree();

        // A zero or negative stored threshold means none: the switch stays off and the threshold
        // field stays empty.
        if (free <= 0) {
            mFreeSwitch.setChecked(false);
        } else {
            // Fires onFreeCheckChanged, which reads mCShop; that is why mCShop is assigned above.
            // The next line then writes the same formatted value again.
            mFreeSwitch.setChecked(true);
            mFree.setText(FormatUtil.parseMoney(free));
        }
    }

    /**
     * Returns true when the form differs from the stored shop. Blank or unparsable fees, minimum
     * and threshold count as 0. Example: with a stored threshold of 0,
     * turning the switch on gives true even if the field is blank, while "12.50" matches a stored
     * 12.5.
     */
    private boolean checkDeliveryInfo() {
        double fees = 0;
        double require = 0;
        double free = 0;

        String feesString = mFees.getText().toString();

        if (isNumber(feesString))
            fees = Double.parseDouble(feesString);

        String requireString = mRequire.getText().toString();

        if (isNumber(requireString))
            require = Double.parseDouble(requireString);

        String freeString = mFree.getText().toString();

        // Parsed with a catch rather than isNumber, with the same result. The threshold text is
        // compared even while the switch is off and the field hidden.
        try {
            free = Double.parseDouble(freeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example: stored fees 3 and form "3.0" compare equal. Switch off with a stored threshold
        // of 8 returns true through the second clause.
        if ((mFreeSwitch.isChecked() && mCShop.getFree() == 0)
                || (!mFreeSwitch.isChecked() && mCShop.getFree() != 0)
                || free != mCShop.getFree() || fees != mCShop.getFees()
                || require != mCShop.getRequire())
            return true;

        return false;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "1e2", and rejects blank text.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Pops directly when nothing changed. Otherwise only the positive button pops; the negative
     * one closes the dialog and leaves the form open.
     */
    private void onBack() {
        if (checkDeliveryInfo()) {
            new MaterialDialog.Builder(getContext()).title("配送信息已修改")
                    .content("尚未提交修改信息，确定退出？").negativeText("我在想想")
                    .positiveText("确定退出")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            popFragment();
                        }
                    }).show();
        } else {
            popFragment();
        }
    }

    /**
     * Fee and minimum must parse as numbers. The threshold is checked only while the switch is on,
     * and then must be above 0; otherwise 0 is sent. Example: switch off with 20 left in the
     * hidden field submits free = 0.
     */
    @OnClick(R.id.submit)
    void onSubmitClicked() {
        String feesString = mFees.getText().toString().trim();

        if (!isNumber(feesString)) {
            Toast.makeText(getContext(), "请输入运费", Toast.LENGTH_SHORT).show();
            return;
        }

        double fees = Double.parseDouble(feesString);

        String requireString = mRequire.getText().toString().trim();

        if (!isNumber(requireString)) {
            Toast.makeText(getContext(), "请输入起送价", Toast.LENGTH_SHORT).show();
            return;
        }

        double require = Double.parseDouble(requireString);

        double free = 0;
        String freeString = mFree.getText().toString().trim();
        if (mFreeSwitch.isChecked()) {
            if (!isNumber(freeString)) {
                Toast.makeText(getContext(), "请输入免配送费价", Toast.LENGTH_SHORT).show();
                return;
            }

            free = Double.parseDouble(freeString);

            if (free <= 0) {
                Toast.makeText(getContext(), "减免价格必须大于零",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        mCShopDeliveryPresenter.submitDelivery(fees, require, free);
    }

    @Override
    public void onSubmitSuccess(Map map) {
        // Results arriving after the fragment left the screen are ignored.
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();

        // Updates the same shop object this fragment got from getCShop.
        mCShop.update(map);

        popFragment();
    }

    @Override
    public void onSubmitFail(String msg) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
