/*
 * Binds one Photo to a list cell through EasyAdapter: a local file takes precedence over a remote
 * path, and a photo with neither shows only the button view. Both image cases are loaded by
 * Picasso, resized to a square of size_thumbnail pixels and centre-cropped; for a remote path,
 * ImageUtil.getUrl also receives that size. A click anywhere on the cell goes to the PhotoListener
 * given to the adapter, together with the position saved by the latest onSetValues.
 */
package sh.diqi.store.fragment.delivery.items;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import sh.diqi.core.model.entity.delivery.Photo;
import sh.diqi.store.R;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_photo)
public class PhotoViewHolder extends ItemViewHolder<Photo> {

    @ViewId(R.id.photo)
    ImageView photoView;

    @ViewId(R.id.delete)
    ImageView deleteView;

    @ViewId(R.id.button)
    ImageView buttonView;

    /**
     * Set on every bind; the click listener is attached only once in onSetListeners and reads this
     * field, so a reused view reports its current row.
     */
    PositionInfo pi;

    public PhotoViewHolder(View view) {
        super(view);
    }

    public PhotoViewHolder(View view, Photo item) {
        super(view, item);
    }

    @Override
    public void onSetValues(Photo item, PositionInfo pi) {
        this.pi = pi;
        if (item.localPath != null) {
            photoView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps each view's space, so the cell keeps the same
            // layout in every state.
            buttonView.setVisibility(View.INVISIBLE);
            Picasso.with(getContext()).load(new File(item.localPath)).resize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)
            ).centerCrop().into(photoView);
        } else if (item.remotePath != null) {
            photoView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.INVISIBLE);
            Picasso.with(getContext()).load(ImageUtil.getUrl(item.remotePath, getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail))).resize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)
            ).centerCrop().into(photoView);
        } else {
            photoView.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(View.INVISIBLE);
            buttonView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSetListeners() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no PhotoListener was supplied, clicks are ignored.
                PhotoListener photoListener = getListener(PhotoListener.class);
                if (photoListener != null) {
                    photoListener.onPhotoClicked(getItem(), pi);
                }
            }
        });
    }

    /**
     * Receives the clicked photo and its position, including cells with no image that show only
     * the button view.
     */
    public interface PhotoListener {
        public void onPhotoClicked(Photo photo, PositionInfo pi);
    }
}
