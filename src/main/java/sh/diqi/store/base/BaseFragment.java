package sh.diqi.store.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.widget.ProgressHUD;

/**
 * A screen: inflates getLayoutId(), injects its views, runs the optional nav bar (title, back
 * button) and moves to other screens in the same container.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected View mNavBar;
    protected TextView mNavTitle;
    protected TextView mNavBackButton;
    protected View mNavDivider;
    protected ProgressHUD mProgress;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        if (mNavBar != null) {
            int color = getTitleColor();
            mNavBar.setBackgroundColor(getResources().getColor(color == 0 ? R.color.nav_bar_bg_light
                    : color == 1 ? R.color.nav_bar_bg : color == 2 ? R.color.nav_bar_bg_login
                    : R.color.nav_bar_bg_order_result));
            // Dark texts on the light bar, white ones on the coloured bars; a screen may colour its
            // own buttons after this.
            int textColor = getResources().getColor(color == 0 ? R.color.color_333 : R.color.color_white);
            for (int id : new int[]{R.id.nav_title, R.id.nav_back_button, R.id.nav_right_text_button,
                    R.id.nav_right_button}) {
                View text = mNavBar.findViewById(id);
                if (text instanceof TextView) {
                    ((TextView) text).setTextColor(textColor);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBgViewBg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        releaseView();
    }

    /**
     * Lets go of what the view held: resets the injected fields. A screen that keeps its view
     * across recreation overrides this to keep them.
     */
    protected void releaseView() {
        ButterKnife.reset(this);
    }

    /**
     * The nav bar's colour: 0 light (the usual one), 1 the orange nav_bar_bg, 2 login, 3 order
     * result.
     */
    protected int getTitleColor() {
        return 0;
    }

    protected void setStatusBgViewBg() {
        if (MiuiStatusBarUtil.isMiUI() && getActivity() != null) {
            MiuiStatusBarUtil.setStatusBgViewBgColor(getActivity(), getResources().getColor(
                    getTitleColor() == 0 ? R.color.nav_bar_bg_light_dark : R.color.nav_bar_bg));
        }
    }

    protected void onNavBackButtonClicked() {
        popFragment();
    }

    /**
     * Shows fragment in this screen's place; back returns here.
     */
    public void pushFragment(Fragment fragment) {
        View view = getView();
        int containerId = view != null && view.getParent() instanceof View ? ((View) view.getParent()).getId() : getId();
        getFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Goes back one screen; the first screen closes its activity.
     */
    public void popFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String message) {
        if (getActivity() != null) {
            hideLoading();
            mProgress = ProgressHUD.show(getActivity(), message);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            mProgress = null;
        }
    }

    @Override
    public void onTokenOverdue() {
        hideLoading();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            UserManager.tokenOverdue(getActivity(), intent);
        }
    }
}
