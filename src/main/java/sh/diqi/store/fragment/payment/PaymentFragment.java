/*
 * Lets the user pick an online payment method for a bill and hands the result to the host
 * activity. onCreate keeps only the alipay, wechat and bestpay entries from the passed payments.
 * initView lists those entries and shows the amount, and a tap sends the entry's key with the
 * billing id to PaymentPresenter.pay. onPaySuccess reads the payload stored under the pay type's
 * key and forwards it to the matching PaymentListener method. Back is blocked until the success
 * banner hides after five seconds, and after that it asks for confirmation.
 */
package sh.diqi.store.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.presenter.impl.PaymentPresenter;
import sh.diqi.core.ui.view.IPaymentView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BackEventFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.viewholder.PaymentViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PaymentFragment extends BackEventFragment implements IPaymentView
{
	/**
	 * These type keys are matched against each payment entry's key value. They also name the entry
	 * of the pay result that holds that type's payload.
	 */
	public static final String ALI_PAY = "alipay";
	public static final String WE_CHAT = "wechat";
	public static final String BEST_PAY = "bestpay";
	public static final String ARG_BILLING_ID = "billing_id";
	public static final String ARG_BILLING_RESULT = "billing_result";
	public static final String ARG_PAYMENTS = "payments";
	@InjectView(R.id.success_hint)
	TextView mSuccess;
	@InjectView(R.id.result)
	TextView mResult;
	@InjectView(R.id.list)
	ListView mListView;
	EasyAdapter<Map> mAdapter;
	private PaymentPresenter mPaymentPresenter;
	private PaymentListener mListener;
	private String mBillingId;
	private double mBillingResult;
	private List<Map> mPaymentList = new ArrayList<>();
	/**
	 * Stays false until the delayed runnable in onActivityCreated sets it, so back does nothing
	 * for the first five seconds.
	 */
	private boolean canPressBack;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_payment;
	}

	public PaymentFragment()
	{
	}

	public static PaymentFragment newInstance(String billingId,
	                                          double billingResult, ArrayList<Map> payments)
	{
		PaymentFragment fragment = new PaymentFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ARG_BILLING_ID, billingId);
		arguments.putDouble(ARG_BILLING_RESULT, billingResult);
		arguments.putSerializable(ARG_PAYMENTS, payments);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( getArguments() != null )
		{
			mBillingId = getArguments().getString(ARG_BILLING_ID);
			mBillingResult = getArguments().getDouble(ARG_BILLING_RESULT);
			mPaymentList.clear();
			ArrayList<Map> paymentList
					= (ArrayList<Map>) getArguments().getSerializable(ARG_PAYMENTS);

			// Example: entries with keys alipay, cash and wechat leave mPaymentList holding the
			// alipay and wechat entries, in that order. Entries with any other key value are
			// dropped.
			for( Map m : paymentList )
			{
				String type = ParseUtil.parseString(m, "key");

				if( ALI_PAY.equals(type) || WE_CHAT.equals(type)
						|| BEST_PAY.equals(type) )
				{
					mPaymentList.add(m);
				}
			}
		}
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState)
	{
		super.initView(view, savedInstanceState);
		mPaymentPresenter = new PaymentPresenter(this);
		mNavTitle.setText("在线支付");
		mResult.setText("￥" + FormatUtil.parseMoney(mBillingResult));
		mAdapter = new EasyAdapter<Map>(getActivity(), PaymentViewHolder.class,
				mPaymentList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item comes from the adapter backed by mPaymentList, so the tapped position
				// indexes the filtered list.
				Map map = (Map) parent.getAdapter().getItem(position);
				String key = ParseUtil.parseString(map, "key");
				requestPay(key);
			}
		});
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host activity must implement PaymentListener. Otherwise attaching fails with a
		// ClassCastException that names the activity.
		try
		{
			mListener = (PaymentListener) activity;
		}
		catch ( Exception e )
		{
			throw new ClassCastException(
					activity.toString()
							+ " must implement PaymentListener"
			);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The banner slides down from one nav bar height above its place while fading in over 700
		// ms. fillAfter keeps it at its end state instead of jumping back.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				1.f,
				0.f,
				-getResources().getDimensionPixelSize(R.dimen.nav_bar_height),
				0.f
				);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.f,1.f);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(700);
		animationSet.setFillAfter(true);
		mSuccess.startAnimation(animationSet);

		// After 5 s the banner slides back up by the nav-bar height and fades out over 500 ms.
		// Back is enabled at the same time. A fragment already detached by then skips it.
		mSuccess.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if( getActivity() == null )
				{
					return;
				}
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						1.f,
						0.f,
						1.f,
						-getResources().getDimensionPixelSize(R.dimen.nav_bar_height)
				);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.f,0.f);

				animationSet.addAnimation(translateAnimation);
				animationSet.addAnimation(alphaAnimation);
				animationSet.setDuration(500);
				animationSet.setFillAfter(true);
				mSuccess.startAnimation(animationSet);
				canPressBack = true;
			}
		}, 5000);

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// The listener is cleared on detach, which is why onPaySuccess checks mListener for null
		// before forwarding.
		mListener = null;
	}

	public PaymentPresenter getPaymentPresenter()
	{
		return mPaymentPresenter;
	}

	private void requestPay(String payType)
	{
		mPaymentPresenter.pay(payType, mBillingId);
	}

	/**
	 * Runs only while visible. The pay type picks both the listener method and the result-map key:
	 * alipay forwards a string, wechat a map and bestpay a string. An unknown type forwards
	 * nothing.
	 */
	@Override
	public void onPaySuccess(Map resultMap, ShareActivity shareActivity,
	                         String payType)
	{
		if( getActivity() != null && isVisible() )
		{
			if( ALI_PAY.equals(payType) )
			{
				if( mListener != null )
				{
					mListener.onAlipay(ParseUtil.parseString(resultMap, "alipay"),
							shareActivity, payType);
				}
			}
			else if( WE_CHAT.equals(payType) )
			{
				if( mListener != null )
				{
					mListener.onWechat(ParseUtil.parseMap(resultMap, "wechat"),
							shareActivity, payType);
				}
			}
			else if( BEST_PAY.equals(payType) )
			{
				if( mListener != null )
				{
					mListener.onBestPay(ParseUtil.parseString(resultMap, "bestpay"),
							shareActivity, payType);
				}
			}
		}
	}

	@Override
	public void onPayFail(String msg)
	{
		if( getActivity() != null && isVisible() )
		{
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onNavBackButtonClicked()
	{
		if (canPressBack)
		{
			showDialog();
		}
	}
	/**
	 * Always returns true, so the back press is consumed. Before canPressBack is set nothing
	 * happens; afterwards the dialog decides.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (canPressBack)
		{
			showDialog();
		}
		return true;
	}

	/**
	 * Only the positive button has a callback, and it pops this fragment. The negative button just
	 * closes the dialog.
	 */
	private void showDialog() {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
					.content("订单尚未支付，是否确认退出？")
					.negativeText("否")
					.positiveText("是");

			builder.onPositive(new MaterialDialog.SingleButtonCallback()
			{
				@Override
				public void onClick(@NonNull final MaterialDialog dialog,
				                    @NonNull final DialogAction which)
				{
					popFragment();
				}
			});

			builder.show();
		}

	/**
	 * The host activity implements this. Each method gets its type's payload, the share activity
	 * from the pay result, and the pay type.
	 */
	public static interface PaymentListener
	{
		void onAlipay(String orderInfo, ShareActivity shareActivity, String payType);
		void onWechat(Map weParam, ShareActivity shareActivity, String payType);
		void onBestPay(String weParam, ShareActivity shareActivity, String payType);
	}
}
