/*
 * Personal-center tab showing either a login prompt or the signed-in user's phone number,
 * order-count badges and shop-management entries. initView creates the presenter. onResume redraws
 * from UserManager state and asks the presenter for fresh counts. The presenter answers through
 * the IMainPersonalView callbacks, each of which does nothing once the fragment has no activity or
 * is not visible. An EventBus registration held from onCreate to onDestroy turns token-overdue
 * events into a logout. Sharing runs presenter, ShareUtil, then this fragment's
 * PlatformActionListener methods, which report the outcome back through the presenter.
 */
package sh.diqi.store.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.model.entity.share.ShareInfo;
import sh.diqi.core.presenter.impl.MainPersonalPresenter;
import sh.diqi.core.ui.view.IMainPersonalView;
import sh.diqi.store.R;
import sh.diqi.store.activity.COrdersActivity;
import sh.diqi.store.activity.CShopActivity;
import sh.diqi.store.activity.CShopCategoryActivity;
import sh.diqi.store.activity.CShopItemsActivity;
import sh.diqi.store.activity.CashFlowActivity;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.activity.StaffManageActivity;
import sh.diqi.store.fragment.tab.TabFragment;
import sh.diqi.store.util.ShareUtil;
import sh.diqi.store.util.TimeUtil;

public class MainPersonalFragment extends TabFragment implements PlatformActionListener, IMainPersonalView {
	@InjectView(R.id.login_container)
	View     mLoginContainer;
	@InjectView(R.id.info_container)
	View     mInfoContainer;
	@InjectView(R.id.personal_name)
	TextView mName;
	@InjectView(R.id.c_badge1)
	TextView mCBadge1;
	@InjectView(R.id.c_badge2)
	TextView mCBadge2;
	@InjectView(R.id.badge1)
	TextView mBadge1;
	@InjectView(R.id.badge2)
	TextView mBadge2;
	@InjectView(R.id.badge3)
	TextView mBadge3;
	@InjectView(R.id.about_detail)
	TextView mAboutDetail;
	@InjectView(R.id.logout)
	View mLogout;

	/**
	 * Created in initView; onResume and every click handler that calls it assume initView has
	 * already run.
	 */
	private MainPersonalPresenter mPersonalPresenter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_personal;
	}

	@OnClick(R.id.login)
	void onPersonalHeaderClicked(View view) {
		login();
	}

	@OnClick({
			R.id.orders_container, R.id.order_status1, R.id.order_status2, R.id.order_status3, R.id.order_status4, R.id.order_status5})
	void onOrderClicked(View view) {
		// When checkLogin returns false no order screen is opened.
		if (!UserManager.checkLogin(getActivity())) {
			return;
		}

		// ARG_STATUS is -1 for the container and a HistoryOrder status constant for each status
		// id. For example, tapping order_status3 starts OrdersActivity with ARG_STATUS =
		// HistoryOrder.STATUS_SEND.
		Intent intent = new Intent(getActivity(), OrdersActivity.class);
		switch (view.getId()) {
			case R.id.orders_container:
				intent.putExtra("ARG_STATUS", -1);
				break;
			case R.id.order_status1:
				intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_ORDERED);
				break;
			case R.id.order_status2:
				intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_SEND_PREPARE);
				break;
			case R.id.order_status3:
				intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_SEND);
				break;
			case R.id.order_status4:
				intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_CONFIRM);
				break;
			case R.id.order_status5:
				intent.putExtra("ARG_STATUS", HistoryOrder.STATUS_COMPLETED);
				break;

		}
		startActivity(intent);
	}

	@OnClick({R.id.c_orders_container, R.id.c_order_status1, R.id.c_order_status2, R.id.c_order_status3, R.id.c_order_status4})
	void onCOrderClicked(View view) {
		if (!UserManager.checkLogin(getActivity())) {
			return;
		}
		// Same scheme as onOrderClicked but with COrdersActivity and CHistoryOrder statuses; only
		// four status ids exist here.
		Intent intent = new Intent(getActivity(), COrdersActivity.class);
		switch (view.getId()) {
			case R.id.c_orders_container:
				intent.putExtra("ARG_STATUS", -1);
				break;
			case R.id.c_order_status1:
				intent.putExtra("ARG_STATUS", CHistoryOrder.STATUS_READY);
				break;
			case R.id.c_order_status2:
				intent.putExtra("ARG_STATUS", CHistoryOrder.STATUS_SHIPPING);
				break;
			case R.id.c_order_status3:
				intent.putExtra("ARG_STATUS", CHistoryOrder.STATUS_COMPLETED);
				break;
			case R.id.c_order_status4:
				intent.putExtra("ARG_STATUS", CHistoryOrder.STATUS_CANCELED);
				break;


		}
		startActivity(intent);
	}


	@OnClick({R.id.shop_manage_container, R.id.category_manage_container, R.id.goods_manage_container, R.id.staff_manage_container, R.id.cashflow_manage_container})
	void onItemClicked(View view) {
		switch (view.getId()) {
			case R.id.shop_manage_container:
				if (UserManager.instance().isBindShop()) {
					mPersonalPresenter.getCshop();
				} else {
					// With no bound shop, the shop entry still opens CShopActivity, only without
					// an arg_cshop extra; the other entries show a toast instead.
					Intent intent = new Intent(getActivity(), CShopActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.category_manage_container:
				if (UserManager.instance().isBindShop()) {
					//获取shopcategorys
					mPersonalPresenter.getCategories();
				} else {
					Toast.makeText(getActivity(), "请先至商铺管理开启店铺", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.goods_manage_container:
				if (UserManager.instance().isBindShop()) {
					Intent intent = new Intent(getActivity(), CShopItemsActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请先至商铺管理开启店铺", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.staff_manage_container:
				if (UserManager.instance().isBindShop()) {
					Intent intent = new Intent(getActivity(), StaffManageActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请先至商铺管理开启店铺", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cashflow_manage_container:
				if (UserManager.instance().isBindShop()) {
					// The stats range runs from TimeUtil's start of today up to this moment; the
					// result arrives in onGetShopsStatsSuccess.
					long currentTime = System.currentTimeMillis();
					mPersonalPresenter.getShopsStats(TimeUtil.getTodayBeginTime(), currentTime);
				} else {
					Toast.makeText(getActivity(), "请先至商铺管理开启店铺", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@OnClick(R.id.share_container)
	void onShareClicked() {
		// The presenter fetches share data; onShareSuccess or OnShareFail receives the result.
		mPersonalPresenter.share("正在分享");
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);

		mPersonalPresenter = new MainPersonalPresenter(this);
		mNavTitle.setText("个人中心");
		// INVISIBLE hides the back button on this tab while keeping its space in the nav bar.
		mNavBackButton.setVisibility(View.INVISIBLE);

		if (!TextUtils.isEmpty("2.2.2")) {
			mAboutDetail.setVisibility(View.VISIBLE);
			mAboutDetail.setText("当前版本：2.2.2");
		} else {
			mAboutDetail.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so onEvent is only delivered between create and
		// destroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// toggleView draws the counts already cached in UserManager at once; the two requests then
		// refresh them, and their success callbacks redraw the badges.
		toggleView();
		mPersonalPresenter.getUserOrdersCount();
		mPersonalPresenter.getOrdersCount();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick(R.id.logout)
	void logout() {
		//退出登录
		new MaterialDialog.Builder(getContext())
				.content("确定要退出登录吗？")
				.negativeText("不了")
				.positiveText("退出登录")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						confirmLogout();

						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
						startActivity(intent);
						// Finishing the host activity after starting LoginActivity removes this
						// screen from the back stack.
						getActivity().finish();
					}
				})
				.show();

	}

	/**
	 * Shared by the dialog and by the token-overdue event. The session is cleared before the token
	 * is rebound with the application context and before the view is redrawn, so toggleView sees
	 * the logged-out state.
	 */
	private void confirmLogout() {
		UserManager.logout(getActivity());
		UserManager.bindTokenWithUser(getActivity().getApplicationContext());
		toggleView();
	}


	void login() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
		startActivity(intent);
	}

	/**
	 * The login and info containers use INVISIBLE, keeping the layout size, while the logout
	 * button uses GONE. Badges are redrawn whether or not the user is logged in.
	 */
	private void toggleView() {
		boolean isLoggedIn = UserManager.instance().hasLoggedIn();
		mLoginContainer.setVisibility(isLoggedIn ? View.INVISIBLE : View.VISIBLE);
		mInfoContainer.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
		if (isLoggedIn) {
			mName.setText(UserManager.instance().getMobilePhoneNumber());
		}

		refreshUserOrders();
		refreshOrders();

		mLogout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Badge rule: a count of zero or less hides the badge, 1 to 99 shows the number, and above 99
	 * shows "...". For example, 5 shows "5" and 120 shows "...".
	 */
	private void refreshUserOrders() {
		if (UserManager.instance().getUserOrder1() > 0) {
			mCBadge1.setVisibility(View.VISIBLE);
			if (UserManager.instance().getUserOrder1() > 99) {
				mCBadge1.setText("...");
			} else {
				mCBadge1.setText(UserManager.instance().getUserOrder1() + "");
			}
		} else {
			mCBadge1.setVisibility(View.INVISIBLE);
		}

		if (UserManager.instance().getUserOrder2() > 0) {
			mCBadge2.setVisibility(View.VISIBLE);
			if (UserManager.instance().getUserOrder2() > 99) {
				mCBadge2.setText("...");
			} else {
				mCBadge2.setText(UserManager.instance().getUserOrder2() + "");
			}
		} else {
			mCBadge2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applies the same zero/99 rule as refreshUserOrders to the three order badges.
	 */
	private void refreshOrders() {
		if (UserManager.instance().getOrder1() > 0) {
			mBadge1.setVisibility(View.VISIBLE);
			if (UserManager.instance().getOrder1() > 99) {
				mBadge1.setText("...");
			} else {
				mBadge1.setText(UserManager.instance().getOrder1() + "");
			}
		} else {
			mBadge1.setVisibility(View.INVISIBLE);
		}

		if (UserManager.instance().getOrder2() > 0) {
			mBadge2.setVisibility(View.VISIBLE);
			if (UserManager.instance().getOrder2() > 99) {
				mBadge2.setText("...");
			} else {
				mBadge2.setText(UserManager.instance().getOrder2() + "");
			}
		} else {
			mBadge2.setVisibility(View.INVISIBLE);
		}

		if (UserManager.instance().getOrder3() > 0) {
			mBadge3.setVisibility(View.VISIBLE);
			if (UserManager.instance().getOrder3() > 99) {
				mBadge3.setText("...");
			} else {
				mBadge3.setText(UserManager.instance().getOrder3() + "");
			}
		} else {
			mBadge3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * EventBus delivers this by the onEvent name and parameter type. It only clears the session
	 * and redraws, without opening the login screen.
	 */
	public void onEvent(Events.EventTokenOverdue event) {
		confirmLogout();
	}

	@Override
	public void onGetCategoriesSuccess(List<Category> categories) {
		// This guard, repeated in each presenter callback, drops results that arrive after the
		// fragment is detached or hidden, so no intent or toast uses a missing activity.
		if (getActivity() == null || !isVisible()) {
			return;
		}
		if (categories != null) {
			Intent intent = new Intent(getContext(), CShopCategoryActivity.class);
			Bundle bundle = new Bundle();
			// The list is cast to Serializable and passed under the key "ShopCategoryFragment".
			bundle.putSerializable("ShopCategoryFragment", (Serializable) categories);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onGetCategoriesFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpdatedSuccess() {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		toggleView();
	}

	@Override
	public void onShareSuccess(ShareInfo data) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		if (data != null) {
			// This fragment is passed as the PlatformActionListener, so onComplete, onError or
			// onCancel receives the share outcome.
			ShareUtil.share(getContext(), getString(R.string.app_name), data, this);
		} else {
			Toast.makeText(getContext(), "获取分享数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnUpdatedFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnShareFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNotifyShareSuccess(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		// The message is shown only when it is non-empty; an empty or null message is silently
		// ignored.
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNotifyShareFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetCshopSuccess(CShop data) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Intent intent = new Intent(getActivity(), CShopActivity.class);
		// The fetched shop goes to CShopActivity as "arg_cshop", unlike the unbound path in
		// onItemClicked, which sends no shop.
		intent.putExtra("arg_cshop", data);
		startActivity(intent);
	}

	@Override
	public void onGetCshopFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetUserOrdersCountSuccess() {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		// Redraws from the counts UserManager now holds rather than from callback arguments.
		refreshUserOrders();
	}

	@Override
	public void onGetUserOrdersCountFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetShopsStatsSuccess(CShopStats stats) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		// The stats for today's range are handed to CashFlowActivity under ARG_STATS.
		Intent intent = new Intent(getContext(), CashFlowActivity.class);
		intent.putExtra(CashFlowActivity.ARG_STATS, stats);
		startActivity(intent);
	}

	@Override
	public void onGetShopsStatusFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetOrdersCountSuccess() {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		refreshOrders();
	}

	@Override
	public void onGetOrdersCountFail(String error) {
		if (getActivity() == null || !isVisible()) {
			return;
		}
		Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Unlike the presenter callbacks, these share callbacks check only for an activity, not
		// visibility. The toast is posted with runOnUiThread so it runs on the UI thread whichever
		// thread calls back.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
				}
			});
			// Reports the platform's sort id to the presenter; onNotifyShareSuccess or
			// onNotifyShareFail receives the reply.
			mPersonalPresenter.notifyShare(platform.getSortId());
		}
	}

	@Override
	public void onError(Platform platform, int i, final Throwable throwable) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows the throwable's own message as the toast text.
					Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onCancel(Platform platform, int i) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "分享已取消", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
