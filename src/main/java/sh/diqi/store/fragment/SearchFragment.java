/*
 * Runs a goods search screen that switches between two panels: a history mode listing past
 * keywords from the HistoryEditText, and a result mode showing a paged goods list. search() checks
 * the keyword, records it in history, clears old results and asks SearchPresenter for the first
 * page of 10. The presenter answers through the ISearchView callbacks, which append items and
 * install an endless scroll listener while full pages keep coming. Buying goes from the row's buy
 * button, through an optional shop check by the presenter, to a shared popup over a dimmed window.
 * mMode and mKeywords survive recreation through the saved instance state.
 */
package sh.diqi.store.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.impl.SearchPresenter;
import sh.diqi.core.ui.view.ISearchView;
import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.manager.AnimationManager;
import sh.diqi.store.util.PopupUtil;
import sh.diqi.store.viewholder.GoodsViewHolder;
import sh.diqi.store.widget.EndlessScrollListener;
import sh.diqi.store.widget.FloatCart;
import sh.diqi.store.widget.HistoryEditText;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class SearchFragment extends BaseFragment implements ISearchView, AnimationManager.BuyAnimationManager.OnAnimationListener {

    /**
     * Key for the shop id, which is passed to the presenter with every search request.
     */
    public static final String ARG_SHOP_ID = "arg_shop_id";

    @InjectView(R.id.editText)
    HistoryEditText mEditText;
    @InjectView(R.id.result_container)
    RelativeLayout mResultContainer;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.list_history)
    ListView mHistoryListView;
    @InjectView(R.id.float_cart)
    FloatCart mFloatCart;
    /**
     * Inflated in initView and attached to the history list; both item click handlers compare the
     * clicked view against these to ignore taps on them.
     */
    View mHeader;
    View mFooter;

    /**
     * History mode shows the history list and hides the results, result mode does the reverse;
     * mMode starts at 0, so a new fragment opens in history mode.
     */
    public static final int MODE_HISTORY = 0;
    public static final int MODE_RESULT = 1;

    int mMode;
    /**
     * Keyword of the latest search, reused by every later page load so paging keeps querying the
     * same text even after the edit box changes.
     */
    String mKeywords;

    EasyAdapter<Item> mGoodsAdapter;
    EasyAdapter<String> mHistoryAdapter;

    /**
     * The adapters read these lists directly, so each change here must be followed by
     * notifyDataSetChanged on the matching adapter.
     */
    List<String> mHistoryList = new ArrayList<>();
    List<Item> mGoodsList = new ArrayList<>();
    String mShopId;

    /**
     * Handed to PopupUtil.handlePopupView on every buy; this class never reads or writes it
     * itself.
     */
    Map<String, Integer> mItemQuantityMap = new HashMap<>();
    View mPopupView;
    PopupWindow mPopupWindow;


    private SearchPresenter mSearchPresenter;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * The shop id goes into the arguments bundle so it survives recreation; onCreate reads it back
     * into mShopId.
     */
    public static SearchFragment newInstance(String shopId) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.search)
    void onSearchButtonClicked() {
        search();
    }

    @OnClick(R.id.float_cart)
    void onFloatCartClicked() {
        Intent intent = new Intent(getActivity(), CartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mShopId stays null and is passed to the presenter as null.
        if (getArguments() != null) {
            mShopId = getArguments().getString(ARG_SHOP_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume because the Cart singleton may have changed while
        // another screen was in front.
        mFloatCart.setQuantity(Cart.instance().getTotalQuantity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Given to every GoodsViewHolder through the goods adapter; the plus and minus callbacks do
     * nothing on this screen.
     */
    public GoodsViewHolder.ItemListener mItemListener = new GoodsViewHolder.ItemListener() {

        @Override
        public void onBuyButtonClicked(Item item, ImageView view) {
            // When UserManager reports the user cannot buy, the presenter checks the shop first,
            // and onCheckShopSuccess then calls buy with the same item.
            if (UserManager.instance().canBuy()) {
                buy(item);
            } else {
                mSearchPresenter.checkShop(item);
            }
        }

        @Override
        public void onPlusClicked(Item item, ImageView view) {

        }

        @Override
        public void onMinusClicked(Item item) {

        }

        @Override
        public int onGetCategory() {
            return 2;
        }
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSearchPresenter = new SearchPresenter(this);

        // Copies the edit text's stored history and reverses it, so the last entry returned by
        // getHistory is shown at the top.
        mHistoryList.clear();
        mHistoryList.addAll(mEditText.getHistory());
        Collections.reverse(mHistoryList);

        mGoodsAdapter = new EasyAdapter<>(getActivity(), GoodsViewHolder.class, mGoodsList, mItemListener);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against the history list for its layout parameters but not attached yet;
        // addHeaderView and addFooterView below attach them.
        mHeader = inflater.inflate(R.layout.header_search_history, mHistoryListView, false);
        mFooter = inflater.inflate(R.layout.footer_search_history, mHistoryListView, false);

        mFooter.findViewById(R.id.clear).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the positive button clears anything: it wipes both the stored
                        // history and the in-memory list, hides the list and refreshes the
                        // adapter.
                        new MaterialDialog.Builder(getContext())
                                .content("是否清除搜索历史？")
                                .negativeText("取消")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        mEditText.clearHistory();
                                        mHistoryList.clear();
                                        mHistoryListView.setVisibility(View.INVISIBLE);
                                        mHistoryAdapter.notifyDataSetChanged();
                                    }
                                })
                                .show();

                    }
                });
        // Header and footer are added before setAdapter further down, which older Android versions
        // require for ListView headers.
        mHistoryListView.addHeaderView(mHeader);
        mHistoryListView.addFooterView(mFooter);

        mListView.setAdapter(mGoodsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (view != mHeader && view != mFooter) {
                    Item item = (Item) adapterView.getAdapter().getItem(i);
                    // Opens MarketActivity with the tapped Item and a fixed target value of 3.
                    Intent intent = new Intent(getActivity(), MarketActivity.class);
                    intent.putExtra("arg_target", 3);
                    intent.putExtra("arg_item", item);
                    startActivity(intent);
                }
            }
        });

        mHistoryAdapter = new EasyAdapter<>(getActivity(), HistoryViewHolder.class, mHistoryList);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setFooterDividersEnabled(false);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Because the history list has a header, its adapter here is the wrapping header
                // adapter, so position i counts the header row and getItem maps it back to the
                // right keyword string.
                if (view != mHeader && view != mFooter) {
                    // Fills the box with the tapped keyword, closes the dropdown and runs the same
                    // search as the search button.
                    mEditText.setText((String) adapterView.getAdapter().getItem(i));
                    mEditText.dismissDropDown();
                    onSearchButtonClicked();
                }
            }
        });

        // The mode check below overrides this: in result mode the history list ends INVISIBLE, and
        // in history mode an empty history becomes GONE.
        if (mHistoryList.size() == 0) {
            mHistoryListView.setVisibility(View.INVISIBLE);
        } else {
            mHistoryListView.setVisibility(View.VISIBLE);
        }

        if (mMode == MODE_HISTORY) {
            mResultContainer.setVisibility(View.INVISIBLE);
            if (mHistoryList.size() == 0) {
                mHistoryListView.setVisibility(View.GONE);
            } else {
                mHistoryListView.setVisibility(View.VISIBLE);
            }

        } else if (mMode == MODE_RESULT) {
            mResultContainer.setVisibility(View.VISIBLE);
            mHistoryListView.setVisibility(View.INVISIBLE);
        }

        // Done before the text watcher is added below, so clearing the box here does not fire
        // afterTextChanged.
        mEditText.setText("");
        mEditText.setHint("搜索您要找的商品");
        mEditText.setSingleLine(true);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handle = false;
                // Only the IME search action is consumed; any other editor action returns false
                // and is left to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handle = true;
                }
                return handle;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each time the box becomes empty the screen falls back to history mode and
                // reloads history, which may have gained the last keyword; typing non-empty text
                // leaves the current results alone.
                if (TextUtils.isEmpty(editable)) {
                    mMode = MODE_HISTORY;
                    mResultContainer.setVisibility(View.INVISIBLE);

                    mHistoryList.clear();
                    mHistoryList.addAll(mEditText.getHistory());
                    Collections.reverse(mHistoryList);

                    if (mHistoryList.size() == 0) {
                        mHistoryListView.setVisibility(View.GONE);
                    } else {
                        mHistoryListView.setVisibility(View.VISIBLE);
                    }
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only mode and keyword; the goods list is not part of the saved state.
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt("mode");
            mKeywords = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mMode);
        outState.putString("keyword", mKeywords);
    }

    private void search() {
        // With an empty box only a toast is shown, and the mode and results stay as they were.
        if (TextUtils.isEmpty(mEditText.getText())) {
            Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            mMode = MODE_RESULT;
            mHistoryListView.setVisibility(View.INVISIBLE);
            mResultContainer.setVisibility(View.VISIBLE);
            // Records the current text into history before the keyword is read and sent.
            mEditText.updateHistory();

            mKeywords = mEditText.getText().toString();
            // Clears old results first so the new keyword's first page is not appended after the
            // previous search's items.
            mGoodsList.clear();
            mGoodsAdapter.notifyDataSetChanged();
            // First page: offset 0, limit 10. The 10 must match the full-page check in
            // onLoadDataSuccess for paging to continue.
            loadData(0, 10);
        }
    }

    private void loadData(int offset, int limit) {
        mSearchPresenter.loadData(mKeywords, offset, limit, mShopId);
    }

    @Override
    public void onLoadDataSuccess(List<Item> data, int offset) {
        // Every presenter callback is dropped once the fragment is detached or not visible, so
        // late answers never touch torn-down views.
        if (getActivity() != null && isVisible()) {
            // The "nothing found" toast is shown only when the first page (offset 0) is empty; an
            // empty later page just ends paging.
            if (offset == 0 && data.size() == 0) {
                Toast.makeText(getActivity(), "没有找到符合条件的商品", Toast.LENGTH_SHORT).show();
            }

            if (data.size() > 0) {
                mGoodsList.addAll(data);
                mGoodsAdapter.notifyDataSetChanged();
            }

            // A full page of 10 means more may exist, so a scroll listener loads the next page
            // using the reported total item count as offset, e.g. offset 10 after one page and 20
            // after two. A shorter page removes the listener, so scrolling stops triggering loads.
            if (data.size() == 10) {
                mListView.setOnScrollListener(new EndlessScrollListener() {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        loadData(totalItemsCount, 10);
                    }
                });
            } else {
                mListView.setOnScrollListener(null);
            }
        }
    }

    @Override
    public void onLoadDataFail(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckShopSuccess(Item item) {
        if (getActivity() != null && isVisible()) {
            buy(item);
        }
    }

    @Override
    public void onCheckShopFail(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAnimationEnd(ImageView imageView) {
        if (getActivity() != null && isVisible()) {
            mResultContainer.removeView(imageView);
            TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation
                    .RELATIVE_TO_SELF, 0.2f);
            translate.setDuration(100);
            mFloatCart.startAnimation(translate);
            mFloatCart.setQuantity(Cart.instance().getTotalQuantity());

            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    private void buy(Item item) {
        // When checkLogin returns false nothing is shown here.
        if (UserManager.checkLogin(getActivity())) {
            // The popup is built once and reused for every item; PopupUtil refills its view for
            // each item.
            if (mPopupWindow == null || mPopupView == null) {
                mPopupView = getActivity().getLayoutInflater().inflate(R.layout.custom_buy_pop, null, false);
                mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT, true);

                // Lets the soft keyboard open over the popup, resizing the window instead of
                // covering the popup's input.
                mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the 0.7 dimming set in showPopupWindow and refreshes the badge,
                        // since the popup may have changed the cart.
                        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                        params.alpha = 1f;
                        getActivity().getWindow().setAttributes(params);

                        mFloatCart.setQuantity(Cart.instance().getTotalQuantity());
                    }
                });
                mPopupWindow.setAnimationStyle(R.style.popupAnimation);
                // A non-null background lets a PopupWindow close on outside touches and the back
                // key on older Android versions.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            }

            PopupUtil.handlePopupView(getActivity(), mPopupWindow, mPopupView, item, mItemQuantityMap);
            showPopupWindow();
        }
    }


    private void showPopupWindow() {
        // Dims the whole activity window while the popup is open; the dismiss listener sets alpha
        // back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        // The history list only supplies a window token; with bottom gravity the popup sits along
        // the screen bottom whichever panel is visible.
        mPopupWindow.showAtLocation(mHistoryListView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }

    /**
     * Row holder for one history keyword; EasyAdapter takes the layout from LayoutId and binds
     * mName through ViewId.
     */
    @LayoutId(R.layout.item_list_search_history)
    public static class HistoryViewHolder extends ItemViewHolder<String> {

        @ViewId(R.id.name)
        TextView mName;

        public HistoryViewHolder(View view) {
            super(view);
        }

        public HistoryViewHolder(View view, String value) {
            super(view, value);
        }

        @Override
        public void onSetValues(String value, PositionInfo positionInfo) {
            mName.setText(value);
        }
    }
}
