/*
 * Shows a web page in a pull-to-refresh WebView under a custom navigation bar, taking its URL,
 * title and a type from the launching intent. Pages load through loadUrl, which is reached from
 * the refresh listener or after a login round trip. The WebViewClient intercepts app-scheme links:
 * it either sends the user to login and remembers the target in mNextUrl, or hands the link to
 * SchemeUtil. Page start and finish flip mLoading, which both back paths check, and spin the
 * right-hand button unless the type is 1. Share results arrive through the listener callbacks, and
 * successful shares are reported to a presenter that answers through the IWebView callbacks.
 */
package sh.diqi.store.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.presenter.IWebPresenter;
import sh.diqi.core.presenter.impl.WebPresenter;
import sh.diqi.core.ui.base.DLActivity;
import sh.diqi.core.ui.view.IWebView;
import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.util.SchemeUtil;

public class WebActivity extends DLActivity implements PlatformActionListener, IWebView {
    public static final String TAG = "WebActivity";

    public static final String ARG_TITLE = "web_title";
    public static final String ARG_URL = "web_url";
    public static final String ARG_TYPE = "home_type";
    public static final int REQ_LOGIN = 0;

    private String mTitle;
    private String mUrl;
    /**
     * Read from ARG_TYPE, and -1 when absent. A value of 1 hides the right button and suppresses
     * its spin animation; any other value shows it as a refresh button.
     */
    private int mType;
    /**
     * True between onPageStarted and onPageFinished. While it is set, both back paths show a wait
     * toast instead of going back.
     */
    private boolean mLoading;
    /**
     * Set at the start of every loadUrl call. Until then a pull to refresh calls loadUrl(mUrl);
     * afterwards it reloads the current page.
     */
    private boolean mHasLoaded;

    @InjectView(R.id.nav_title)
    TextView mNavTitle;

    @InjectView(R.id.nav_right_image_button)
    ImageView mNavRightButton;

    @InjectView(R.id.web_content)
    PullToRefreshWebView mWebContainer;

    /**
     * Not injected: it is taken from mWebContainer in onCreate, after injection has filled that
     * field.
     */
    WebView mWebContent;

    private boolean mIsFirstTimeWindowFocus = true;
    private IWebPresenter mWebPresenter;
    /**
     * Decoded target of an intercepted login link. It is loaded and cleared once login returns
     * RESULT_OK.
     */
    private String mNextUrl;

    @OnClick(R.id.nav_right_image_button)
    void onNavRightButtonClicked(){
        // In type 1 the button is hidden, so a click only warns that nothing has loaded yet.
        // Otherwise it starts a refresh, which goes through the same listener as a pull.
        if(mType == 1){
            if(!mHasLoaded){
                Toast.makeText(this,getResources().getString(R.string.web_not_load),Toast.LENGTH_SHORT).show();
            }
        }
        else {
            mWebContainer.setRefreshing();
        }
    }

    @OnClick(R.id.nav_back_button)
    void onNavBackButtonClicked(){
        // Going back through the page history takes priority over closing the activity, but it is
        // refused while a page is loading.
        if(mWebContent.canGoBack()){
            if(mLoading){
                Toast.makeText(this, "请耐心等待页面加载", Toast.LENGTH_SHORT).show();
            }
            else{
                mWebContent.goBack();
            }
        }
        else{
            finish();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if(intent != null){
            mUrl = intent.getStringExtra(ARG_URL);
            mTitle = intent.getStringExtra(ARG_TITLE);
            mType = intent.getIntExtra(ARG_TYPE,-1);
        }

        // Window features have to be requested before the content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        if(TextUtils.isEmpty(mTitle)){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_web);

        ButterKnife.inject(this);

        mWebPresenter = new WebPresenter(this);

        if(!TextUtils.isEmpty(mTitle)){
            mNavTitle.setText(mTitle);
        }

        if(mType == 1){
            mNavRightButton.setVisibility(View.GONE);
            mNavRightButton.setImageResource(R.drawable.user_web_share);
        }
        else{
            mNavRightButton.setVisibility(View.VISIBLE);
            mNavRightButton.setImageResource(R.drawable.ic_action_refresh_light);
        }

        mWebContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                if(!mHasLoaded){
                    loadUrl(mUrl);
                }
                else{
                    // Switches from the LOAD_NO_CACHE mode set below to the default cache mode, so
                    // later reloads may use cached resources.
                    mWebContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    mWebContent.reload();
                }
            }
        });

        mWebContent = mWebContainer.getRefreshableView();
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebContent.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The rest of the link after the fixed login prefix is URL-decoded and kept as the
                // page to open after login. Returning true stops the WebView from loading the
                // app-scheme link itself. If decoding throws, the checks below run on the already
                // stripped string.
                if(url.startsWith("xiaohehe://partner.example/login?next=")){
                    url = url.replace("xiaohehe://partner.example/login?next=","");
                    try {
                        mNextUrl = URLDecoder.decode(url,"UTF-8");

                        Intent intent = new Intent(WebActivity.this,LoginActivity.class);
                        intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
                        startActivityForResult(intent,REQ_LOGIN);

                        return true;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Any other app-scheme link is wrapped in the map SchemeUtil.handleItemClick takes
                // (a one-element schemes list, an empty title, type 0 and public true) and is
                // consumed. All other URLs fall to the default, which lets the WebView load them.
                if(url.startsWith("xiaohehe://")){
                    List<String> schemes = new ArrayList<>();
                    schemes.add(url);
                    Map<String,Object> obj = new HashMap<>();
                    obj.put("schemes",schemes);
                    obj.put("title","");
                    obj.put("type",0);
                    obj.put("public",true);

                    SchemeUtil.handleItemClick(obj, WebActivity.this);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if(mNavRightButton != null){
                    if(mNavRightButton.getAnimation() != null){
                        mNavRightButton.clearAnimation();
                    }

                    // One full turn about the view's centre every 1500 ms, repeated indefinitely.
                    // Any earlier animation is cleared first so spins don't stack. mLoading is set
                    // only when the button exists.
                    Animation anim = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f,
                            RotateAnimation.RELATIVE_TO_SELF,0.5f);
                    anim.setDuration(1500);
                    anim.setRepeatCount(Animation.INFINITE);

                    if(mType != 1){
                        mNavRightButton.startAnimation(anim);
                    }

                    mLoading = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(mWebContent != null){
                    // Sets the activity's title from the page's title, not the nav bar text that
                    // came from ARG_TITLE.
                    WebActivity.this.setTitle(mWebContent.getTitle());
                }

                if(mNavRightButton != null && mNavRightButton.getAnimation() != null){
                    if(mType != 1) {
                        mNavRightButton.getAnimation().cancel();
                        mNavRightButton.clearAnimation();
                    }
                }

                mLoading = false;
            }
        });

        MiuiStatusBarUtil.addStatusBgView(this,findViewById(R.id.web_container),
                getResources().getColor(R.color.nav_bar_bg_light_dark));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain starts a refresh. The flag is cleared first so that later
        // focus changes, such as returning from another activity, don't refresh again.
        if(mIsFirstTimeWindowFocus){
            mIsFirstTimeWindowFocus = false;

            mWebContainer.setPostRefreshing();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops a running spin and ends any refresh indicator, so neither is left active while the
        // activity is paused.
        if(mNavRightButton != null && mNavRightButton.getAnimation() != null){
            if(mType != 1) {
                if (mNavRightButton.getAnimation().hasStarted()) {
                    mNavRightButton.getAnimation().cancel();
                    mNavRightButton.getAnimation().reset();
                }
            }
        }

        if(mWebContainer != null && mWebContainer.isRefreshing()){
            mWebContainer.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Points the WebView at a blank page when the activity is destroyed, replacing whatever
        // page was showing.
        mWebContent.loadUrl("about:blank");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors onNavBackButtonClicked. The key is consumed whenever there is
        // history, even when the wait toast is shown instead; with no history the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebContent.canGoBack()) {
            if(mLoading){
                Toast.makeText(this, "请耐心等待页面加载", Toast.LENGTH_SHORT).show();
            }
            else {
                mWebContent.goBack(); //goBack()表示返回WebView的上一页面
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadUrl(String url){
        // Throws on a null or empty URL, with the flag already set.
        mHasLoaded = true;
        if(TextUtils.isEmpty(url)){
            throw new NullPointerException("web_url cannot be empty");
        }

        Uri uri = Uri.parse(url);
        // Compares the full authority, port and user info included, so only an exact match returns
        // without loading anything.
        String host = uri.getAuthority();
        if("api.backend.example".equals(host)){
            return;
        }

        // Pages on the partner host get an extra request header. The user's token from UserManager
        // is added as well, but only over https and only when a token is present.
        if("partner.example".equals(uri.getHost())){
            Map<String,String> headers = new HashMap<>();
            headers.put("X-YIQIXIAO-SCHOOL","XIAOHEHE");
            if("https".equalsIgnoreCase(uri.getScheme())
                    && !TextUtils.isEmpty(UserManager.instance().getYiqiToken())){
                headers.put("X-YIQIXIAO-TOKEN", UserManager.instance().getYiqiToken());
            }

            mWebContent.loadUrl(url, headers);
        }
        else{
            mWebContent.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login resumes the intercepted link. Otherwise mNextUrl stays set until
        // the next intercepted login link overwrites it.
        if(requestCode == REQ_LOGIN && resultCode == RESULT_OK){
            if(mNextUrl != null){
                loadUrl(mNextUrl);
                mNextUrl = null;
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The toast goes through runOnUiThread so it shows on the main thread whatever thread
        // delivers the callback. The success report itself runs on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }
        });
        notifyShareSuccess(platform.getSortId());
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Reports the platform's sort id to the presenter only when CampusManager has the lottery
     * enabled. The presenter answers through onNotifyShareSuccess.
     */
    private void notifyShareSuccess(int type){
        if(CampusManager.instance().isLotteryEnable()) {
            mWebPresenter.notifyShare(type);
        }
    }

    @Override
    public void onNotifyShareSuccess(String message) {
        // An empty reply message shows nothing.
        if(!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onTokenOverdue() {
        // Builds a login intent that opens as a fresh task with existing activities cleared, and
        // hands it to UserManager.tokenOverdue.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page_enum", LoginActivity.Page.LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UserManager.tokenOverdue(this, intent);
    }
}
