/*
 * Implements a post search screen that switches between a list of past search terms and a result
 * list fed by GET posts/search. initView wires the widgets, and search() starts a fresh query
 * while the scroll listener calls loadMore() for later pages; both build parameters and hand them
 * to request(). The response callback appends posts and stores the sid cursor that enables further
 * paging. mSearchId tags each new search so late responses from an older one are dropped, and
 * mMode, mKeywords and mSid survive state saving. The optional api/value pair from newInstance
 * becomes an extra query parameter and shapes the input hint.
 */
package sh.diqi.store.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.post.Post;
import sh.diqi.core.network.Api;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.PostActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.fragment.post.PostListFragment;
import sh.diqi.store.widget.EndlessScrollListener;
import sh.diqi.store.widget.HistoryEditText;
import sh.diqi.store.widget.ProgressHUD;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class SearchPostFragment extends BaseFragment {

    /**
     * mMode takes one of these values: MODE_HISTORY shows the history list and hides the result
     * container, and MODE_RESULT does the reverse.
     */
    public static final int MODE_HISTORY = 0;
    public static final int MODE_RESULT = 1;

    /**
     * The value stored under ARG_API is later used as a query parameter name, and the value under
     * ARG_VALUE is sent as that parameter's value.
     */
    public static final String ARG_API = "search_api";
    public static final String ARG_VALUE = "search_value";

    @InjectView(R.id.editText) HistoryEditText mEditText;
    @InjectView(R.id.result_container) RelativeLayout mResultContainer;
    @InjectView(R.id.list) ListView mListView;

    @InjectView(R.id.list_history) ListView mHistoryListView;

    /**
     * Inflated in initView and attached as the history list's header and footer; the footer holds
     * the clear-history button.
     */
    View mHeader;
    View mFooter;

    /**
     * mHistoryList backs mHistoryAdapter and is refilled from the edit text's history, while
     * mPostList backs mPostAdapter and grows by one page per response until a new search clears
     * it.
     */
    List<String> mHistoryList = new ArrayList<>();
    List<Post> mPostList = new ArrayList<>();
    EasyAdapter<String> mHistoryAdapter;
    EasyAdapter<Post> mPostAdapter;

    /**
     * Defaults to 0, so a fresh fragment starts in MODE_HISTORY.
     */
    int mMode;
    String mKeywords;
    String mAPI;
    String mValue;
    /**
     * Paging cursor from the last response; null before the first answer arrives, and loadMore is
     * only triggered while it is set.
     */
    String mSid;
    /**
     * Incremented by every search(); request() captures the current value so it can detect
     * outdated responses.
     */
    int mSearchId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Either argument may be null; with a null value, no extra filter parameter is sent, and the
     * hint falls back to the generic text.
     */
    public static SearchPostFragment newInstance(String api, String value) {
        SearchPostFragment fragment = new SearchPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_API, api);
        args.putString(ARG_VALUE, value);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.search)
    void onSearchButtonClicked() {
        search();
    }

    @OnClick(R.id.float_cart)
    void onFloatCartClicked() {
        startActivity(new Intent(getActivity(), CartActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAPI = getArguments().getString(ARG_API);
            mValue = getArguments().getString(ARG_VALUE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        view.findViewById(R.id.float_cart).setVisibility(View.INVISIBLE);

        // 载入搜索历史，最新的在前
        mHistoryList.clear();
        mHistoryList.addAll(mEditText.getHistory());
        Collections.reverse(mHistoryList);

        // 结果列表适配器
        mPostAdapter = new EasyAdapter<>(
                getActivity(),
                PostListFragment.PostViewHolder.class,
                mPostList);

        // 准备历史记录标题和底部
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with the list as parent but not attached, so list layout params apply; the
        // views are added as header and footer below.
        mHeader = inflater.inflate(R.layout.header_search_history, mHistoryListView, false);
        mFooter = inflater.inflate(R.layout.footer_search_history, mHistoryListView, false);
        mFooter.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("是否清除搜索历史？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming clears both the persisted history and the in-memory
                                // copy, then hides the list and notifies the adapter so it sees
                                // the empty list.
                                mEditText.clearHistory();
                                mHistoryList.clear();
                                mHistoryListView.setVisibility(View.INVISIBLE);
                                mHistoryAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }
        });

        // Header and footer are added before setAdapter is called on this list, which older
        // platform versions require.
        mHistoryListView.addHeaderView(mHeader);
        mHistoryListView.addFooterView(mFooter);

        mListView.setAdapter(mPostAdapter);
        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A null sid means no page is pending, either before the first response or after
                // the server reported no further page, so scrolling does nothing then.
                if (mSid != null) {
                    loadMore();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == mHeader || view == mFooter) {
                    return;
                }
                // The item comes from the adapter the list reports, so the position maps straight
                // to a Post in mPostList.
                Post post = (Post) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), PostActivity.class);
                intent.putExtra("post_category", 0);
                intent.putExtra("post_fragment", 4);
                intent.putExtra("post_current", post);
                startActivity(intent);
            }
        });

        mHistoryAdapter = new EasyAdapter<>(
                getActivity(),
                HistoryViewHolder.class,
                mHistoryList);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a history row only fills the input; the search still needs the button
                // or the IME search action. Reading the item through the parent's adapter keeps
                // the position correct despite the header row.
                mEditText.setText((String) parent.getAdapter().getItem(position));
            }
        });
        if (mHistoryList.size() == 0) {
            mHistoryListView.setVisibility(View.INVISIBLE);
        } else {
            mHistoryListView.setVisibility(View.VISIBLE);
        }

        // Mode selects the visible panel; in history mode an empty history is set to GONE rather
        // than INVISIBLE.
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

        // The text watcher is registered further down, so this reset does not run its
        // history-reload logic.
        mEditText.setText("");
        if ("type".equals(mAPI)) {
            // For example, newInstance("type", "X") gives the hint "搜索X信息"; any other api uses the
            // generic hint.
            mEditText.setHint(mValue != null ? "搜索" + mValue + "信息" : "搜索信息");
        } else {
            mEditText.setHint("搜索信息");
        }
        mEditText.setSingleLine(true);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input returns to history mode and reloads the history, newest
                // first; non-empty edits leave the current results on screen.
                if (TextUtils.isEmpty(s)) {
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
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState.
            mMode = savedInstanceState.getInt("mode");
            mKeywords = savedInstanceState.getString("keyword");
            mSid = savedInstanceState.getString("sid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mMode);
        outState.putString("keyword", mKeywords);
        outState.putString("sid", mSid);
    }

    /**
     * Renders one past search term per row of the history list.
     */
    @LayoutId(R.layout.item_list_search_history)
    public static class HistoryViewHolder extends ItemViewHolder<String> {

        @ViewId(R.id.name) TextView mName;

        public HistoryViewHolder(View view) {
            super(view);
        }

        public HistoryViewHolder(View view, String item) {
            super(view, item);
        }

        @Override
        public void onSetValues(String item, PositionInfo positionInfo) {
            mName.setText(item);
        }
    }

    private void search() {
        // Empty input shows a toast and changes no state.
        if (TextUtils.isEmpty(mEditText.getText())) {
            Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        mMode = MODE_RESULT;
        mHistoryListView.setVisibility(View.INVISIBLE);
        mResultContainer.setVisibility(View.VISIBLE);
        // Resetting the cursor makes this request ask for the first page, so the sid check below
        // adds nothing here.
        mSid = null;
        // For example, if search "a" runs with id 1 and search "b" bumps it to 2 before "a"
        // answers, the response for "a" is ignored.
        mSearchId++;
        // Records the current text in the persisted history before the keyword is copied out.
        mEditText.updateHistory();
        mKeywords = mEditText.getText().toString();
        mPostList.clear();
        mPostAdapter.notifyDataSetChanged();
        // Only a new search shows the progress HUD; loadMore fetches silently.
        mProgress = ProgressHUD.show(getActivity(), "");

        Map<String, Object> params = new HashMap<>();
        params.put("keyword", mKeywords);
        // Each page asks for 10 posts.
        params.put("limit", 10);
        if (mValue != null) {
            // The extra filter is keyed by the api name, so newInstance("type", v) adds type=v
            // next to the keyword.
            params.put(mAPI, mValue);
        }
        if (mSid != null) {
            params.put("sid", mSid);
        }
        request(params);
    }

    private void loadMore() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", mKeywords);
        params.put("limit", 10);
        if (mValue != null) {
            params.put(mAPI, mValue);
        }
        if (mSid != null) {
            // Passing the stored sid asks the server for the page following the last one received.
            params.put("sid", mSid);
        }
        request(params);
    }

    /**
     * GET posts/search answers a page of posts and the sid that asks for the next page (none when
     * nothing follows); the page goes below the posts already listed.
     */
    private void request(Map<String, Object> params) {
        // Captured at send time; compared with the field when the response arrives.
        final int searchId = mSearchId;
        Api.call("GET", "posts/search", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // The HUD is dismissed before the checks below, so it closes even when the
                // response is discarded.
                hideLoading();
                // A detached or hidden fragment skips the update, since the adapter and list may
                // no longer be on screen.
                if (getActivity() == null || !isVisible()) return;
                if (searchId != mSearchId) return;
                // The stored sid decides whether the scroll listener may call loadMore again.
                mSid = ParseUtil.parseString((Map) data, "sid");
                mPostList.addAll(Post.parse(ParseUtil.parseMapList((Map) data, "posts")));
                mPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String message) {
                // A failure leaves mSid and the list unchanged and shows the server message only
                // while attached.
                hideLoading();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTokenOverdue() {
                // Delegates to the base fragment's handling of an expired token.
                SearchPostFragment.this.onTokenOverdue();
            }
        });
    }
}
