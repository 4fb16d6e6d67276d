/*
 * Hosts the four-tab main screen as a FragmentTabHost whose built-in tab strip is hidden and
 * replaced by a custom bottom bar of icon and label pairs. onCreate sends users who are not logged
 * in to LoginActivity and stops there. Otherwise it injects the views, creates the presenter,
 * registers the tab fragments and starts the city-data, update and token work. Tab taps, the back
 * key and style events all go through setCurrentTab, which switches the fragment and repaints
 * every bar icon and label. EventBus delivery is active only between onResume and onPause.
 */
package sh.diqi.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;

import de.greenrobot.event.EventBus;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.presenter.IMainTabBarPresenter;
import sh.diqi.core.presenter.impl.MainTabBarPresenter;
import sh.diqi.core.ui.view.IMainTabBarView;
import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.fragment.main.MainPersonalFragment;
import sh.diqi.store.fragment.tab.TabCartFragment;
import sh.diqi.store.fragment.tab.TabCategoryFragment;
import sh.diqi.store.fragment.tab.TabMainFragment;
import sh.diqi.store.manager.UpdateManager;

public class MainTabBarActivity extends FragmentActivity implements IMainTabBarView {

    public static String TAG = MainTabBarActivity.class.getSimpleName();

    /**
     * TABS and CLASSES are parallel arrays: entry i gives the tag and fragment class of tab i. The
     * order 0 to 3 must match the indices used by the click handlers, onKeyDown and setCurrentTab.
     */
    private static final String[] TABS = {"MAIN", "MARKET", "CART", "PERSONAL"};
    private static final Class[] CLASSES = {TabMainFragment.class, TabCategoryFragment.class, TabCartFragment.class, MainPersonalFragment.class};

    @InjectView(android.R.id.tabhost)
    FragmentTabHost tabHost;

    @InjectView(R.id.linear_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.frame)
    FrameLayout mBottomContainer;

    @InjectView(R.id.iv_main)
    ImageView ivMain;
    @InjectView(R.id.tv_main)
    TextView tvMain;

    @InjectView(R.id.iv_market)
    ImageView ivMarket;
    @InjectView(R.id.tv_market)
    TextView tvMarket;

    @InjectView(R.id.iv_cart)
    ImageView ivCart;
    @InjectView(R.id.tv_cart)
    TextView tvCart;

    @InjectView(R.id.iv_personal)
    ImageView ivPersonal;
    @InjectView(R.id.tv_personal)
    TextView tvPersonal;

    @InjectView(R.id.cart_container)
    RelativeLayout mCartContainer;
    @InjectView(R.id.cart_quantity)
    TextView mCartQuantity;

    private long mExitTime = 0L;//上次按返回键的时间

    /**
     * Assigned only after the login check in onCreate passes, so it stays null when that check
     * redirects.
     */
    private IMainTabBarPresenter mMainTabBarPresenter;

    /**
     * Each tab click passes ignoreCheck false, so tapping the tab that is already selected does
     * nothing.
     */
    @OnClick(R.id.frame_main)
    public void clickedMain() {
        setCurrentTab(0, false);
    }

    @OnClick(R.id.frame_market)
    public void clickedMarket() {
        setCurrentTab(1, false);
    }

    @OnClick(R.id.frame_cart)
    public void clickedCart() {
        setCurrentTab(2, false);
    }

    @OnClick(R.id.frame_personal)
    public void clickedPersonal() {
        setCurrentTab(3, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no logged-in user, this opens the login page and finishes before setContentView
        // runs. The return keeps the rest of onCreate from touching views and a presenter that
        // were never created.
        if (!UserManager.instance().hasLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
            startActivity(intent);
            finish();
            return;
        }

        // requestWindowFeature must come before setContentView, and ButterKnife.inject needs the
        // inflated layout, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tabbar);
        ButterKnife.inject(this);

        mMainTabBarPresenter = new MainTabBarPresenter(this);

        // setup must precede addTab. The built-in tab widget is hidden because the custom bottom
        // bar drives switching instead.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setVisibility(View.GONE);

        // 设置子fragment
        for (int i = 0; i < TABS.length; i++) {
            // Each tab's fragment is given by class with null arguments. The first tab added,
            // MAIN, becomes the current tab.
            tabHost.addTab(tabHost.newTabSpec(TABS[i]).setIndicator(TABS[i]), CLASSES[i], null);
        }

        // 更新城市数据
        updateCityData();

        // 检查版本更新
        new UpdateManager(this).checkUpdateInfo();

        // 重置api的ongoing标记
        getSharedPreferences("api", MODE_PRIVATE).edit().putBoolean("ongoing", false).apply();

        // bind token with current user
        UserManager.bindTokenWithUser(getApplicationContext());

        MiuiStatusBarUtil.addStatusBgView(this,
                findViewById(R.id.activity_tabbar), getResources().getColor(R.color.nav_bar_bg));
    }

    /**
     * Overridden without calling super, so neither the activity nor its fragments write anything
     * into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bugtags.onResume here and Bugtags.onPause in onPause are paired with the activity
        // lifecycle.
        Bugtags.onResume(this);

        // 更新购物车中的商品数量
        updateCartQuantity();

        // 在界面显示的时候调用EventBus.getDefault().register(this)订阅者注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Bugtags.onPause(this);

        // 退出界面显示的时候调用EventBus.getDefault().unregister(this)取消注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to Bugtags before normal dispatch, and the result of the normal
        // dispatch is returned unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    private void updateCityData() {
        // The presenter is asked for city data only when the user has a city set. On success it
        // calls back onUpdateCityDataSuccess, which posts a home refresh event.
        if (UserManager.instance().getCity() != null) {
            mMainTabBarPresenter.updateCityData();
        }
    }

    @Override
    public void onUpdateCityDataSuccess() {
        EventBus.getDefault().post(new Events.EventRefreshHome());
    }

    /**
     * The presenter's loading calls show nothing on this screen.
     */
    @Override
    public void showLoading(final String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onTokenOverdue() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
        // NEW_TASK with CLEAR_TASK starts the login page in a fresh task and removes the existing
        // activities. UserManager.tokenOverdue receives the intent to launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        UserManager.tokenOverdue(this, intent);
    }

    /**
     * 有商品添加到购物车，播放购物车动画并更新quantity
     */
    public void onEvent(Events.EventGoodsDropInCart event) {
        // All start offsets are 0, and the end Y offset is 0.20 of the cart container's own
        // height. A 50 px container slides 10 px down over 100 ms, then returns to its place
        // because fillAfter is not set.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.20f);
        animation.setDuration(100);
        mCartContainer.startAnimation(animation);

        updateCartQuantity();
    }

    public void onEvent(Events.EventUpdateCartQuantity event) {
        updateCartQuantity();
    }

    public void setCurrentTab(int index, boolean ignoreCheck) {
        // The bar is redrawn only when index differs from the current tab or ignoreCheck is true.
        // For example, the back key on tab 2 calls setCurrentTab(0, false) and switches, while
        // refreshTabBarStyle passes true to repaint the tab that is already current.
        if (ignoreCheck || index != tabHost.getCurrentTab()) {
            tabHost.setCurrentTab(index);

            // Each icon chooses among four drawables: selected ("2") or unselected ("1"), each
            // with or without the newyear variant. For example, index 1 in the default style gives
            // category2 for market and home1, cart1 and personal1 for the others.
            final boolean isNewYear = "2017newyear".equals(CityManager.instance().getCityTabStyle());
            llBottom.setBackgroundColor(getResources().getColor(R.color.tab_bar_bg));

            int selected = getResources().getColor(R.color.font_tab_bar_selected);
            int unselected = getResources().getColor(R.color.font_tab_bar_unselected);

            ivMain.setImageResource(index == 0 ? (isNewYear ? R.drawable.tab_bar_home2_newyear : R.drawable.tab_bar_home2) : (isNewYear ? R.drawable.tab_bar_home1_newyear : R.drawable.tab_bar_home1));
            tvMain.setTextColor(index == 0 ? selected : unselected);

            ivMarket.setImageResource(index == 1 ? (isNewYear ? R.drawable.tab_bar_category2_newyear : R.drawable.tab_bar_category2) : (isNewYear ? R.drawable.tab_bar_category1_newyear : R.drawable.tab_bar_category1));
            tvMarket.setTextColor(index == 1 ? selected : unselected);

            ivCart.setImageResource(index == 2 ? (isNewYear ? R.drawable.tab_bar_cart2_newyear : R.drawable.tab_bar_cart2) : (isNewYear ? R.drawable.tab_bar_cart1_newyear : R.drawable.tab_bar_cart1));
            tvCart.setTextColor(index == 2 ? selected : unselected);

            ivPersonal.setImageResource(index == 3 ? (isNewYear ? R.drawable.tab_bar_personal2_newyear : R.drawable.tab_bar_personal2) : (isNewYear ? R.drawable.tab_bar_personal1_newyear : R.drawable.tab_bar_personal1));
            tvPersonal.setTextColor(index == 3 ? selected : unselected);
        }
    }

    private void updateCartQuantity() {
        // A total of 0 hides the badge with INVISIBLE, which keeps its layout space. Any other
        // total is shown as the badge text.
        int totalQuantity = Cart.instance().getTotalQuantity();
        if (totalQuantity == 0) {
            mCartQuantity.setVisibility(View.INVISIBLE);
        } else {
            mCartQuantity.setVisibility(View.VISIBLE);
            mCartQuantity.setText(String.valueOf(Cart.instance().getTotalQuantity()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab but the first returns to tab 0. On tab 0, a press more than 2000 ms
        // after mExitTime shows a toast and records the time. Because mExitTime starts at 0, the
        // first press always shows the toast. A press at 11,500 after one at 10,000 is only 1,500
        // ms later, so it stops the location manager and ends the process. Returning true consumes
        // the key so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int current = tabHost.getCurrentTab();
            if (current != 0) {
                setCurrentTab(0, false);
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出示例商城", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    LocationManager.instance().onDestroy();
                    System.exit(0);
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Repaints the bar for the tab that is already current, with ignoreCheck true so the unchanged
     * index still redraws.
     */
    public void onEvent(Events.EventRefreshTabBarStyle event) {
        refreshTabBarStyle();
    }

    // 按当前tab重新设置底部栏样式
    private void refreshTabBarStyle() {
        setCurrentTab(tabHost.getCurrentTab(), true);
    }
}
