/*
 * Shows the result screen after an order and drives an optional share-then-lottery flow. The
 * integer mStatus is the state that both refresh and onShareClicked branch on: refresh renders the
 * texts for it, and the action button performs the matching next step. Tapping the action fetches
 * share info through OrderResultPresenter, and its success callback starts a share with this
 * fragment as listener. onComplete moves to the shared state and, when the lottery is enabled,
 * reports the share; that report's success moves to the lottery state.
 */
package sh.diqi.store.fragment.orderresult;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.andexert.library.RippleView;

import java.util.HashMap;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.model.entity.share.ShareInfo;
import sh.diqi.core.presenter.impl.OrderResultPresenter;
import sh.diqi.core.ui.view.IOrderResultView;
import sh.diqi.store.R;
import sh.diqi.store.activity.OrderResultActivity;
import sh.diqi.store.activity.WebActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.ShareUtil;

public class OrderResultFragment extends BaseFragment implements PlatformActionListener, IOrderResultView
{
	/**
	 * STATUS_ORDERED is 0, the int default, so it applies unless onCreate picks STATUS_ACTIVITY.
	 * STATUS_SHARED is set only by onComplete, and STATUS_GOT_LOTTERY only by
	 * onNotifyShareSuccess.
	 */
	private static final int STATUS_ORDERED = 0;
	private static final int STATUS_SHARED = 1;
	private static final int STATUS_GOT_LOTTERY = 2;
	private static final int STATUS_ACTIVITY = 3;

	@InjectView(R.id.image)
	ImageView mImage;
	@InjectView(R.id.result)
	TextView mResult;
	@InjectView(R.id.detail)
	TextView mDetail;
	@InjectView(R.id.confirm_button)
	RippleView mConfirmButton;
	@InjectView(R.id.confirm)
	TextView mConfirm;
	@InjectView(R.id.action_button)
	RippleView mActionButton;
	@InjectView(R.id.action)
	TextView mAction;

	private ShareActivity mShareActivity;
	private OrderResultPresenter mOrderResultPresenter;
	private int mStatus;
	int mSortId;
	String mLotteryResult;

	/**
	 * Each status maps to one action. Ordered starts a share, and activity opens the share
	 * activity's page in WebActivity. Shared reports the share or shares again, depending on the
	 * lottery flag. Got-lottery opens the lottery URL.
	 */
	@OnClick(R.id.action_button)
	public void onShareClicked()
	{
		if( mStatus == STATUS_ORDERED )
		{
			getShareInfo();
		}
		else if( mStatus == STATUS_ACTIVITY )
		{
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("web_url", mShareActivity.getActivityUrl());
			intent.putExtra("web_title", mShareActivity.getActivityWebTitle());
			startActivity(intent);
		}
		else if( mStatus == STATUS_SHARED )
		{
			// Reaching this branch with the lottery enabled means the earlier report failed or its
			// result arrived while the fragment was not visible. The stored mSortId is therefore
			// reported again.
			if(CampusManager.instance().isLotteryEnable())
			{
				//去抽奖
				notifyShareSuccess();
			}
			else
			{
				getShareInfo();
			}

		}
		else if( mStatus == STATUS_GOT_LOTTERY )
		{
			//拆红包，跳转页面
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("web_url", CampusManager.instance().getLotteryUrl());
			startActivity(intent);
		}
	}

	@OnClick(R.id.confirm_button)
	public void onConfirmClicked()
	{
		getActivity().finish();
	}

	public OrderResultFragment()
	{
	}

	public static OrderResultFragment newInstance(ShareActivity shareActivity)
	{
		OrderResultFragment fragment = new OrderResultFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(OrderResultActivity.ARG_SHAREACTIVITY, shareActivity);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( getArguments() != null )
		{
			mShareActivity = (ShareActivity) getArguments().getSerializable(OrderResultActivity.ARG_SHAREACTIVITY);
			// Only a non-null activity URL selects STATUS_ACTIVITY. Both that state and
			// STATUS_ORDERED read their texts from mShareActivity in refresh.
			if( mShareActivity.getActivityUrl() != null )
				mStatus = STATUS_ACTIVITY;
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_order_result;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState)
	{
		super.initView(view, savedInstanceState);
		mOrderResultPresenter = new OrderResultPresenter(this);
		mNavBackButton.setVisibility(View.INVISIBLE);
		mNavTitle.setVisibility(View.INVISIBLE);
		
		refresh();
	}

	@Override
	protected int getTitleColor()
	{
		return 3;
	}
	
	/**
	 * Status and sort id are updated even when the fragment is hidden, so a later refresh or saved
	 * state shows the shared state. The toast and refresh are posted to the UI thread because they
	 * touch views. The share is reported whether or not the fragment is visible.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap )
	{
		mStatus = STATUS_SHARED;
		mSortId = platform.getSortId();
		if( getActivity() != null && isVisible())
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
					refresh();
				}
			});
		}
		notifyShareSuccess();
	}

	@Override
	public void onError(Platform platform, int i, final Throwable throwable )
	{
		if( getActivity() != null && isVisible())
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onCancel(Platform platform, int i )
	{
	}

	private void getShareInfo()
	{
		mOrderResultPresenter.getShareInfo();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// State is read back only on recreation, and refresh runs again so the views show the
		// restored status rather than the one chosen in onCreate.
		if( savedInstanceState != null )
		{
			mStatus = savedInstanceState.getInt("status");
			mSortId = savedInstanceState.getInt("sortId");
			mLotteryResult = savedInstanceState.getString("lotteryResult");
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("status", mStatus);
		outState.putInt("sortId", mSortId);
		outState.putString("lotteryResult", mLotteryResult);
	}

	/**
	 * Each branch sets the image visibility, headline text and colour, detail text and action
	 * label. A status outside the four constants leaves the views unchanged.
	 */
	private void refresh()
	{
		if( mStatus == STATUS_ORDERED )
		{
			mImage.setVisibility(View.GONE);
			mResult.setText("进货单已提交");
			mResult.setTextColor(0xFF999999);
			mDetail.setVisibility(View.VISIBLE);
			mDetail.setText(mShareActivity.getActivityContent());
			mAction.setText(mShareActivity.getActivityTitle());
		}
		else if( mStatus == STATUS_SHARED )
		{
			mImage.setVisibility(View.GONE);
			mResult.setText("分享成功！");
			mResult.setTextColor(0xFF999999);
			mDetail.setVisibility(View.INVISIBLE);
			if(CampusManager.instance().isLotteryEnable())
			{
				mAction.setText("领取红包");
			}
			else
			{
				mAction.setText(mShareActivity.getActivityTitle());
			}
		}
		else if( mStatus == STATUS_GOT_LOTTERY )
		{
			mImage.setVisibility(View.VISIBLE);
			mResult.setText("恭喜你！");
			mResult.setTextColor(0xFFCD0000);
			mDetail.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(mLotteryResult))
			{
				mDetail.setText("");
			}
			else
			{
				mDetail.setText(mLotteryResult);
			}
			mAction.setText("去拆红包");
		}
		else if( mStatus == STATUS_ACTIVITY )
		{
			mImage.setVisibility(View.GONE);
			mResult.setText("下单成功");
			mResult.setTextColor(0xFF999999);
			mDetail.setVisibility(View.VISIBLE);
			mDetail.setText(mShareActivity.getActivityContent());
			mAction.setText(mShareActivity.getActivityTitle());
		}
	}

	/**
	 * Reports the share with mSortId only when the lottery is enabled. Otherwise nothing is sent
	 * and the screen stays in the shared state.
	 */
	private void notifyShareSuccess()
	{
		if(CampusManager.instance().isLotteryEnable())
		{
			mOrderResultPresenter.notifyShareSuccess(mSortId);
		}
	}

	/**
	 * The share info is packed under url, title and content keys for ShareInfo.parse. This
	 * fragment is passed as listener, so onComplete, onError or onCancel receive the outcome. If
	 * the fragment is not visible, no share starts.
	 */
	@Override
	public void onGetShareInfoSuccess(String shareUrl, String title, String content)
	{
		if( getActivity() != null && isVisible() )
		{
			HashMap<String, Object> data = new HashMap<>();
			data.put("url", shareUrl);
			data.put("title", title);
			data.put("content", content);
			ShareUtil.share(getActivity(), getString(R.string.app_name), ShareInfo.parse(data), this);
		}
	}

	@Override
	public void onGetShareInfoFail(String msg)
	{
		if( getActivity() != null && isVisible() )
		{
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The move to the lottery state happens only while visible. Otherwise the status stays shared,
	 * and the action button can report the share again.
	 */
	@Override
	public void onNotifyShareSuccess(String result)
	{
		if( getActivity() != null && isVisible() )
		{
			mStatus = STATUS_GOT_LOTTERY;
			mLotteryResult = result;
			refresh();
		}
	}

	@Override
	public void onNotifyShareFail(String msg)
	{
		if( getActivity() != null && isVisible() )
		{
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
