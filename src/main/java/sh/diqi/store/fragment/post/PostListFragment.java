package sh.diqi.store.fragment.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.post.Post;
import sh.diqi.core.model.impl.MessageListModel;
import sh.diqi.store.R;
import sh.diqi.store.activity.PostActivity;
import sh.diqi.store.fragment.BaseListFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * Posts list, a page at a time from GET posts (the request MessageListModel sends). Tapping a post
 * opens it in PostActivity.
 */
public class PostListFragment extends BaseListFragment<Post>
        implements MessageListModel.OnGetListDataListener {

    private MessageListModel mModel = new MessageListModel();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mNavTitle.setText("信息");
        // The footer shows load-more progress and load errors below the last post.
        mListContent.addFooterView(mFooter.getView());
    }

    @Override
    protected EasyAdapter<Post> getAdapter(List<Post> data) {
        return new EasyAdapter<>(getActivity(), PostViewHolder.class, data);
    }

    @Override
    protected void onItemClicked(Post post) {
        // Header and footer rows give no post.
        if (post == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PostActivity.class);
        intent.putExtra(PostActivity.ARG_CURRENT, post);
        startActivity(intent);
    }

    @Override
    protected void getListData(int offset, int size) {
        // The first page hides the footer, and only later pages show the loading footer.
        if (offset == 0) {
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadingUIStatus();
        }
        mModel.getListData(new HashMap(), offset, size, this);
    }

    @Override
    public void onGetListDataSuccess(List<Map> data, int offset) {
        if (getActivity() == null || !isVisible()) return;

        mEmptyView.setVisibility(View.INVISIBLE);
        dataFetched(Post.parse(data));
        // An empty result means "no posts" only on the first page with nothing in the adapter.
        if (offset == 0 && getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
            mFooter.setLoadSuccessUIStatus();
        }
    }

    @Override
    public void onGetListDataFail(String reason) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
        // The full-page error view replaces the list only while nothing is listed; otherwise the
        // footer reports the failure and retries when tapped.
        if (getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadFailUIStatus();
        }
        finishLoading();
    }

    /**
     * Row for one post: its first image, its title and its price. The two constructors are the ones
     * EasyAdapter calls.
     */
    @LayoutId(R.layout.item_list_message)
    public static class PostViewHolder extends ItemViewHolder<Post> {

        @ViewId(R.id.message_image)
        ImageView mImage;
        @ViewId(R.id.message_name)
        TextView mName;
        @ViewId(R.id.price)
        TextView mPrice;

        public PostViewHolder(View view) {
            super(view);
        }

        public PostViewHolder(View view, Post item) {
            super(view, item);
        }

        @Override
        public void onSetValues(Post post, PositionInfo positionInfo) {
            // Only the first image is loaded, cropped to the thumbnail size; a post without images
            // shows the "none" drawable.
            if (post.getImageList().size() > 0) {
                String url = ImageUtil.getUrl(post.getImageList().get(0), 160);
                int size = getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail);
                Picasso.with(getContext()).load(url).resize(size, size).centerCrop()
                        .placeholder(R.drawable.thumbnail_loading)
                        .error(R.drawable.thumbnail_failed).into(mImage);
            } else {
                Picasso.with(getContext()).load(R.drawable.thunbnail_none).into(mImage);
            }

            mName.setText(TextUtils.isEmpty(post.getTitle()) ? "" : post.getTitle());

            // A price of 0 leaves the price text empty instead of showing "￥0".
            if (post.getPrice() == 0) {
                mPrice.setText("");
            } else {
                mPrice.setText("￥" + FormatUtil.parseDouble(post.getPrice()));
            }
        }
    }
}
