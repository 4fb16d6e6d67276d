package sh.diqi.store.fragment.post;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.post.Post;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * Holds the row for one post, which SearchPostFragment lists its results with.
 */
public class PostListFragment {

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
