/*
 * Lists the staff and lets each row start a password change, an edit, an enable or disable, or a
 * transfer. The staff come from StaffListPresenter.getStaffs as one whole list, requested only for
 * page 0, and the scroll listener is removed after each answer. Row actions go through mListener,
 * which either opens StaffDetailFragment in the matching mode or calls the presenter. The enable
 * and transfer answers replace the adapter's items with the list the presenter returns.
 */
package sh.diqi.store.fragment.delivery.staff;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.presenter.impl.StaffListPresenter;
import sh.diqi.core.ui.view.IStaffListView;
import sh.diqi.store.R;
import sh.diqi.store.fragment.BaseListFragment;
import sh.diqi.store.viewholder.delivery.StaffItemViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class StaffListFragment extends BaseListFragment<Staff> implements IStaffListView {

    private StaffListPresenter mStaffListPresenter;
    private List<Staff> mStaffs = new ArrayList<>();

    @OnClick(R.id.staff_add)
    void onStaffAddClicked() {
        pushFragment(StaffDetailFragment.newInstance(null, false));
    }

    /**
     * Reaches every row view holder through the adapter; both edit actions open
     * StaffDetailFragment with the row's staff, and the boolean chooses the password form or the
     * info form.
     */
    private StaffItemViewHolder.StaffItemListener mListener =
            new StaffItemViewHolder.StaffItemListener() {
                @Override
                public void onUpdatePsw(Staff staff) {
                    pushFragment(StaffDetailFragment.newInstance(staff, true));
                }

                @Override
                public void onUpdateInfo(Staff staff) {
                    pushFragment(StaffDetailFragment.newInstance(staff, false));
                }

                // A disabled member is offered enabling and an enabled one disabling, each behind
                // a confirm dialog; any other status shows an error toast and redraws the rows
                // from the unchanged data.
                @Override
                public void onEnable(Staff staff) {
                    if (staff.getStatus() == Staff.STATUS_DISABLE) {
                        showWarning(true, staff.getId());
                    } else if (staff.getStatus() == Staff.STATUS_ENABLE) {
                        showWarning(false, staff.getId());
                    } else {
                        Toast.makeText(getContext(), "员工状态出错了~", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                }

                // Only the positive button sends enableStaffs with the staff id; cancelling
                // redraws the list instead, so the row shows the stored status again.
                private void showWarning(final boolean isEnable, final int staffId) {
                    new MaterialDialog.Builder(getContext()).title("注意：").content
                            (isEnable ? "启用后，此店员可登录后台，店长可以指派订单。" : "禁用后，此员工无法登录后台，店长无法指派订单。")
                            .negativeText("取消").positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull
                                                    DialogAction which) {
                                    mStaffListPresenter.enableStaffs(isEnable, staffId);
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                which) {
                            notifyDataSetChanged();
                        }
                    }).show();
                }

                // Type 1 sends transfer with true and type 2 with false; any other type sends
                // nothing.
                @Override
                public void onTransfer(Staff staff) {
                    if (staff.getType() == 1) {
                        mStaffListPresenter.transfer(true, staff.getId());
                    } else if (staff.getType() == 2) {
                        mStaffListPresenter.transfer(false, staff.getId());
                    }
                }
            };

    public static StaffListFragment newInstance() {
        return new StaffListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_staff_list;
    }

    /**
     * The adapter is built over mStaffs rather than the items argument, and mListener is passed on
     * so that each row view holder can reach the callbacks above.
     */
    @Override
    protected EasyAdapter<Staff> getAdapter(List<Staff> items) {
        return new EasyAdapter<>(getActivity(), StaffItemViewHolder.class,
                mStaffs, mListener);
    }

    /**
     * Tapping a row does nothing; every action comes through mListener.
     */
    @Override
    protected void onItemClicked(Staff staff) {

    }

    @Override
    protected void getListData(int pageNum, int numPer) {
        // The staff come in one list: a later page (the scroll listener asks for one as soon as
        // the whole list is in view) would only append them again.
        if (pageNum == 0) {
            mStaffListPresenter.getStaffs();
        }
    }

    /**
     * The presenter is created before the refresh indicator is turned on. Turning it on is posted
     * to the container's queue rather than done at once, and it is skipped when a refresh is
     * already running.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mStaffListPresenter = new StaffListPresenter(this);

        mNavTitle.setText("员工列表");

        if (!isRefreshing()) {
            mListContainer.post(new Runnable() {
                @Override
                public void run() {
                    mListContainer.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Picks the empty view and the footer from the adapter count after dataFetched: 0 shows the
     * empty message, 1 to 10 hide the footer, and more show it in its success state. So 8 staff
     * give no footer and 15 show one.
     */
    @Override
    public void onGetStaffsSuccess(List<Staff> staffs) {
        if (getActivity() == null || !isVisible()) {
            return;
        }

        mEmptyView.setVisibility(View.INVISIBLE);

        dataFetched(staffs);

        if (getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
            if (getAdapter().getCount() <= 10) {
                mFooter.setVisibility(View.GONE);
            } else {
                mFooter.setVisibility(View.VISIBLE);
                mFooter.setLoadSuccessUIStatus();
            }
        }

        mListContent.setOnScrollListener(null);
    }

    /**
     * The error view appears only when nothing is listed and the empty message is not already
     * showing; otherwise the footer takes its failed state and the current rows stay.
     */
    @Override
    public void onGetStaffsFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }

        if (getAdapter().getCount() == 0 && (mListEmpty.getVisibility() == View.INVISIBLE
                || mListEmpty.getVisibility() == View.GONE)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadFailUIStatus();
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        finishLoading();

        mListContent.setOnScrollListener(null);
    }

    /**
     * The presenter answers with the whole staff list, which replaces the adapter's items so the
     * row's new status is drawn.
     */
    @Override
    public void onEnableStaffsSuccess(List<Staff> staffs) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
        getAdapter().setItems(staffs);
        notifyDataSetChanged();
    }

    /**
     * The rows are redrawn from the unchanged items.
     */
    @Override
    public void onEnableStaffsFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    @Override
    public void onTransferSuccess(List<Staff> staffs) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
        getAdapter().setItems(staffs);
        notifyDataSetChanged();
    }

    @Override
    public void onTransferFail(String msg) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
