/*
 * Paged list of messages fetched by MessageListPresenter with the query map from newInstance;
 * tapping a row pushes a MessageFragment holding that message, which draws it without loading.
 * onResume re-notifies the adapter, and the presenter's callbacks toggle the empty placeholder,
 * error view and footer much as the item list does, except that the footer always shows its
 * success state and failures are ignored while hidden.
 */
package sh.diqi.store.fragment.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.presenter.impl.MessageListPresenter;
import sh.diqi.core.ui.view.IMessageListView;
import sh.diqi.store.R;
import sh.diqi.store.fragment.BaseMarketListFragment;
import sh.diqi.store.viewholder.MessagesViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class MessageListFragment extends BaseMarketListFragment<Message> implements IMessageListView {
    private static final String ARG_PARAMS = "message_params";
    private static final String ARG_TITLE = "message_title";


    private HashMap<String, Object> mParams;
    private String mTitle;

    public MessageListFragment() {
        // Required empty public constructor
    }


    public static MessageListFragment newInstance(HashMap<String, Object> params, String title) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParams = (HashMap<String, Object>) getArguments().getSerializable(ARG_PARAMS);
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The presenter must exist before getListData runs; it reports back to this fragment.
        mMessageListPresenter = new MessageListPresenter(this);
        // List padding is cleared and the floating cart hidden for this list.
        mListContent.setPadding(0, 0, 0, 0);
        mNavTitle.setText(mTitle);
        mFloatCart.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListing();
    }

    @Override
    protected EasyAdapter<Message> getAdapter(List<Message> els) {
        // Rows use MessagesViewHolder with no listener, so taps are handled only through
        // onItemClicked.
        return new EasyAdapter(getActivity(), MessagesViewHolder.class, els);
    }

    @Override
    protected void onItemClicked(Message el) {
        // A null id means MessageFragment uses the given message and never loads by id.
        pushFragment(MessageFragment.newInstance(el, null));
    }

    @Override
    protected void getListData(int limit, int page) {
        // The base class runs first, then the presenter loads the same page; the result returns
        // through the two callbacks below.
        super.getListData(limit, page);
        mMessageListPresenter.getListData(mParams, limit, page);
    }

    private MessageListPresenter mMessageListPresenter;

    private void updateListing() {
        notifyDataSetChanged();
    }

    @Override
    public void onGetListDataSuccess(List<Message> data, int page) {
        if (getActivity() != null && isVisible()) {
            mEmptyView.setVisibility(View.INVISIBLE);
            dataFetched(data);
            // The empty placeholder appears only when the first page has no rows.
            if (mListEmpty != null && page == 0 && getAdapter().getCount() == 0) {
                mListEmpty.setVisibility(View.VISIBLE);
                mFooter.setVisibility(View.GONE);
            } else {
                mListEmpty.setVisibility(View.INVISIBLE);
                mFooter.setLoadSuccessUIStatus();
            }
        }
    }

    @Override
    public void onGetListDataFail(String errorMessage) {
        if (getActivity() != null && isVisible()) {
            // With no rows and the empty placeholder not showing, the error view takes the list's
            // place; otherwise the footer shows its failure state.
            if (mEmptyView != null && getAdapter().getCount() == 0) {
                if (mListEmpty.getVisibility() == View.INVISIBLE || mListEmpty.getVisibility() == View.GONE) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mFooter.setVisibility(View.GONE);
                } else {
                    mFooter.setLoadFailUIStatus();
                }
            } else {
                mFooter.setLoadFailUIStatus();
            }
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            finishLoading();
        }
    }
}
