/*
 * Holds the name label, the edit and delete texts and the drag-handle image of one category row,
 * as read by CategoryAdapter.
 */
package sh.diqi.store.viewholder.delivery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import sh.diqi.store.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder{

    @InjectView(R.id.tv_name)
    TextView mName;

    @InjectView(R.id.category_update)
    TextView mUpdateTxt;

    @InjectView(R.id.category_delete)
    TextView mDeleteTxt;

    @InjectView(R.id.category_sort)
    ImageView mSortImg;

    public CategoryViewHolder(View view) {
        super(view);

        // Fills the annotated fields through the injector, so they are set before the adapter
        // binds the row.
        ButterKnife.inject(this,view);
    }
}
