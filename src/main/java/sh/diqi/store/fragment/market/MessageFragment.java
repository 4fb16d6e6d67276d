/*
 * Detail screen for one message: title, optional price, description, a swipeable square image
 * gallery and a button that opens the phone dialer. It starts either from a Message given to
 * newInstance, drawn at once, or from an id only, loaded through MessagePresenter whose callbacks
 * set mMessage and call refresh. A failed or missing load shows the empty view, whose reload
 * button retries. While the content scrolls, onScrollChanged fades the navigation bar in and swaps
 * and fades the back icon over the gallery's height.
 */
package sh.diqi.store.fragment.market;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.presenter.impl.MessagePresenter;
import sh.diqi.core.ui.view.IMessageView;
import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.fragment.ImageFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.widget.ObservableScrollView;

public class MessageFragment extends BaseFragment implements IMessageView, ObservableScrollView.ObservableScrollViewListener {
    public static final String TAG = "MessageFragment";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_ID = "message_id";

    /**
     * Null until passed in or loaded; refresh and the call button both read it.
     */
    private Message mMessage;
    /**
     * Used only for loading by id; may be null when a message was passed in.
     */
    private String mMessageId;
    private MessagePresenter mMessagePresenter;


    @InjectView(R.id.content)
    ObservableScrollView mContent;
    @InjectView(R.id.empty)
    View mEmpty;
    @InjectView(R.id.btn_back)
    ImageView mBackImage;
    @InjectView(R.id.image_container)
    RelativeLayout mImageContainer;
    @InjectView(R.id.image_viewpager)
    ViewPager mImageViewpager;
    @InjectView(R.id.image_count)
    TextView mImageCount;
    @InjectView(R.id.message_name)
    TextView mMessageName;
    @InjectView(R.id.price_container)
    RelativeLayout mPriceContainer;
    @InjectView(R.id.price)
    TextView mPrice;
    @InjectView(R.id.message_desc)
    TextView mMessageDesc;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @OnClick(R.id.reload)
    void onReloadClicked() {
        loadMessage();
    }

    @OnClick(R.id.btn_back)
    protected void onBackButtonClicked() {
        popFragment();
    }

    /**
     * Builds a tel: URI from the message's contact and opens the dialer with it filled in; any
     * exception, including one from an unset message, is caught and shown in a long toast.
     */
    @OnClick(R.id.call_btn)
    public void onCallBtnClicked() {
        try {
            String phone = "tel:" + mMessage.getContact();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public MessageFragment() {
        // Required empty public constructor
    }


    public static MessageFragment newInstance(Message message, String messageId) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MESSAGE, message);
        args.putString(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessage = (Message) getArguments().getSerializable(ARG_MESSAGE);
            mMessageId = getArguments().getString(ARG_MESSAGE_ID);
        }
    }

    @Override
    protected void setStatusBgViewBg() {
        // Colours the status bar background white only when the activity is a BaseActivity and
        // MiuiStatusBarUtil.isMiUI() is true; otherwise nothing is done.
        if (getActivity() instanceof BaseActivity) {
            if (MiuiStatusBarUtil.isMiUI()) {
                MiuiStatusBarUtil.setStatusBgViewBgColor((BaseActivity) getActivity(), Color.WHITE);
            }
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mMessagePresenter = new MessagePresenter(this);
        // The gallery container is forced square at the screen width, e.g. 1080 by 1080 pixels;
        // onScrollChanged uses this height as its fade distance.
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        mImageContainer.setLayoutParams(params);
        // With no message passed in, fetch it by id; otherwise draw it straight away.
        if (mMessage == null) {
            loadMessage();
        } else {
            refresh();
        }
        mContent.addListener(this);
        // The back icon starts fully opaque, matching scroll position 0.
        mBackImage.getDrawable().setAlpha(255);
    }

    private void loadMessage() {
        // Hides the error view while the request runs; the presenter answers through
        // onLoadMessageSuccess or onLoadMessageFail.
        mEmpty.setVisibility(View.INVISIBLE);

        mMessagePresenter.loadMessage(mMessageId);
    }

    private void refresh() {
        // No message: only the empty view, with its reload button, is shown.
        if (mMessage == null) {
            mEmpty.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.INVISIBLE);
        } else {
            mEmpty.setVisibility(View.INVISIBLE);
            mContent.setVisibility(View.VISIBLE);

            if (mMessage.getImageList().size() > 0) {
                ImageAdapter adapter = new ImageAdapter(getChildFragmentManager(), mMessage.getImageList());
                mImageViewpager.setAdapter(adapter);
                mImageViewpager.setCurrentItem(0);
                mImageCount.setVisibility(View.VISIBLE);
                // Counter starts at "1/n"; onPageSelected then shows position + 1, e.g. the third
                // of five images reads "3/5".
                mImageCount.setText("1/" + mMessage.getImageList().size());
                mImageViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        mImageCount.setText((position + 1) + "/" + mMessage.getImageList().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // An empty adapter replaces any earlier pages so old images do not stay in the
                // pager.
                ImageAdapter adapter = new ImageAdapter(getChildFragmentManager(), new ArrayList<String>(0));
                mImageViewpager.setAdapter(adapter);
                mImageViewpager.setCurrentItem(0);
                mImageCount.setVisibility(View.GONE);

            }
            mMessageName.setText(mMessage.getTitle());
            // An exact zero price hides the price row; any other value is formatted and prefixed
            // with the full-width yen sign.
            if (mMessage.getPrice() == 0.00) {
                mPriceContainer.setVisibility(View.GONE);
            } else {
                mPrice.setText("\uffe5" + FormatUtil.parseDouble(mMessage.getPrice()));
            }
            String messageDesc = mMessage.getDetail();
            if (TextUtils.isEmpty(messageDesc)) {
                // Placeholder text used when the detail is null or empty.
                mMessageDesc.setText("无");
            } else {
                mMessageDesc.setText(messageDesc);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t) {
        int color;
        // Negative scroll (overscroll): fully transparent bar and no divider.
        if (mContent.getScrollY() < 0) {
            color = Color.argb(0, 249, 249, 249);
            mNavDivider.setVisibility(View.GONE);
        } else if (mContent.getScrollY() <= mImageContainer.getMeasuredHeight()) {
            // Bar alpha rises linearly with scroll over the gallery height, e.g. scrollY 270 on a
            // 1080-pixel gallery gives 270*255/1080 = 63.
            color = Color.argb(mContent.getScrollY() * 255 / mImageContainer.getMeasuredHeight(), 249, 249, 249);
            mNavDivider.setVisibility(View.GONE);
            // In the first half of the gallery the dark back icon fades out; in the second half
            // the light icon fades in, so the icon is nearly invisible around the midpoint.
            if (mContent.getScrollY() < mImageContainer.getMeasuredHeight() / 2) {
                // image alpha 从255 to 0
                mBackImage.setImageResource(R.drawable.ic_detail_back);
                // e.g. scrollY 270 of 1080: 255 - 270*510/1080 = 255 - 127 = 128.
                int alpha =  255 - mContent.getScrollY() * 255 * 2 / mImageContainer.getMeasuredHeight();
                mBackImage.getDrawable().setAlpha(alpha);
            } else {
                // image alpha 从0 to 255
                mBackImage.setImageResource(R.drawable.nav_back_light);
                // e.g. scrollY 810 of 1080: 810*510/1080 - 255 = 382 - 255 = 127.
                int alpha = mContent.getScrollY() * 255 * 2 / mImageContainer.getMeasuredHeight() - 255;
                mBackImage.getDrawable().setAlpha(alpha);
            }
        } else {
            // Scrolled past the gallery: opaque bar with its divider shown.
            color = Color.argb(255, 249, 249, 249);
            mNavDivider.setVisibility(View.VISIBLE);
        }
        mNavBar.setBackgroundColor(color);
    }

    @Override
    public void onRequestChildFocus(View child, View focused) {

    }

    @Override
    public void onLoadMessageSuccess(Message message) {
        // Results are ignored once the fragment is detached or hidden.
        if (getActivity() != null && isVisible()) {
            mMessage = message;
            refresh();
        }
    }

    @Override
    public void onLoadMessageFail(String errorMessage) {
        if (getActivity() != null && isVisible()) {
            // Redraws with whatever mMessage already holds; if nothing was loaded before, this
            // shows the empty view.
            refresh();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * State pager adapter that creates one ImageFragment per image string; its count equals the
     * list size.
     */
    class ImageAdapter extends FragmentStatePagerAdapter {
        private final List<String> images;
        ImageAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(images.get(position));
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
