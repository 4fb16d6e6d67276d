/*
 * Binds a category to a list row: its name, an optional superscript image loaded from a URL, and a
 * selected or unselected look. The look is chosen by comparing the category's object id with the
 * value returned by a CategoryListener.
 */
package sh.diqi.store.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.store.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_category)
public class CategoryViewHolder extends ItemViewHolder<Category> {
    @ViewId(R.id.name)
    TextView nameText;
    @ViewId(R.id.indicator)
    View indicatorView;
    @ViewId(R.id.ivSuperscript)
    ImageView superscriptImage;
    @ViewId(R.id.category_divider)
    View dividerView;
    @ViewId(R.id.category_bottom_divider)
    View bottomDividerView;

    public CategoryViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Category category, PositionInfo positionInfo) {
        nameText.setText(category.getName());

        // A non-empty superscript is used as an image URL. Both the placeholder and the error
        // image are transparent, so a failed load leaves the badge empty.
        if (!TextUtils.isEmpty(category.getSuperscript())) {
            superscriptImage.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(category.getSuperscript())
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .into(superscriptImage);
        } else {
            superscriptImage.setVisibility(View.GONE);
        }

        // Without a listener, neither look is applied and the row keeps whatever colours and
        // indicators it had before.
        CategoryListener catigoryListener = getListener(CategoryListener.class);
        if (catigoryListener != null) {
            String currentCategoryName = catigoryListener.getCurrentCategoryName();
            // getObjectId is compared with the listener's value, so that value must be an object
            // id for the row to match.
            if (category.getObjectId().equals(currentCategoryName)) {
                // Selected look: accent-coloured text on white, the indicator shown, the side
                // divider hidden and the bottom divider shown. The unselected branch reverses each
                // of these.
                nameText.setTextColor(0xFFF54735);
                nameText.setBackgroundColor(Color.WHITE);
                indicatorView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.INVISIBLE);
                bottomDividerView.setVisibility(View.VISIBLE);
            } else {
                nameText.setTextColor(0xFF999999);
                nameText.setBackgroundColor(Color.TRANSPARENT);
                indicatorView.setVisibility(View.INVISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                bottomDividerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface CategoryListener {
        String getCurrentCategoryName();
    }
}
