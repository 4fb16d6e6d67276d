/*
 * Binds one message row: a thumbnail from the message's first image, its title and a price. Image
 * handling matches the goods holders: ImageUtil.getUrl with 160, resize and center-crop to
 * size_thumbnail, and thunbnail_none when there are no images.
 */
package sh.diqi.store.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_message)
public class MessagesViewHolder extends ItemViewHolder<Message> {

    @ViewId(R.id.message_image)
    ImageView image;

    @ViewId(R.id.message_name)
    TextView name;

    @ViewId(R.id.price)
    TextView price;

    public MessagesViewHolder(View view) {
        super(view);
    }

    public MessagesViewHolder(View view, Message message) {
        super(view, message);
    }

    @Override
    public void onSetValues(Message message, PositionInfo positionInfo) {
        if (message.getImageList().size() > 0) {
            String url = ImageUtil.getUrl(message.getImageList().get(0), 160);
            Picasso.with(getContext()).load(url).resize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)).centerCrop().placeholder(R.drawable.thumbnail_loading)
                    .error(R.drawable.thumbnail_failed).into(image);
        } else {
            Picasso.with(getContext()).load(R.drawable.thunbnail_none).into(image);
        }

        String nametext = message.getTitle();
        // A null or empty title clears the text, so a recycled row does not keep an older title.
        if (!TextUtils.isEmpty(nametext)) {
            name.setText(nametext);
        } else {
            name.setText("");
        }

        // A price of exactly 0 leaves the field blank; any other value, including a negative one,
        // is shown after ￥ through FormatUtil.parseDouble.
        if (message.getPrice() == 0) {
            price.setText("");
        } else {
            price.setText("￥" + FormatUtil.parseDouble(message.getPrice()));
        }
    }
}
