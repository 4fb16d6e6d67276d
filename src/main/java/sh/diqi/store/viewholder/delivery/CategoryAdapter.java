/*
 * Feeds the category-management RecyclerView from the static list
 * CShopCategoryFragment.mCategories, which it reads and reorders but does not own. Each row shows
 * a name plus edit and delete actions; after startSort(true) it shows a drag handle instead.
 * Touching the handle asks the onCategoryListener to start a drag. The drag callback onItemMove
 * then swaps entries in the shared list, so the new order is visible to anything else that reads
 * it.
 */
package sh.diqi.store.viewholder.delivery;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.ui.view.ItemTouchHelperCallback;
import sh.diqi.store.R;
import sh.diqi.store.fragment.delivery.category.CShopCategoryFragment;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperCallback.onMoveAndSwipedListener {
    private onCategoryListener listener;
    private Context context;

    private LayoutInflater inflater;
    /**
     * Decides which controls onBindViewHolder shows; it changes only through startSort.
     */
    private boolean sorting = false;

    public CategoryAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Must be called before any row is tapped, because the click and touch handlers call listener
     * without a null check.
     */
    public void setListener(onCategoryListener listener){
        this.listener = listener;
    }

    public interface onCategoryListener{
        void updateCategory(Category mCategory);
        void deleteCategory(Category mCategory);
        void startDrag(RecyclerView.ViewHolder holder);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_category_manage,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.mName.setText(CShopCategoryFragment.mCategories.get(position).getName());
        // In sort mode the edit and delete actions are hidden and only the drag handle shows;
        // otherwise it is the reverse.
        if(sorting) {
            viewHolder.mUpdateTxt.setVisibility(View.GONE);
            viewHolder.mDeleteTxt.setVisibility(View.GONE);
            viewHolder.mSortImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mUpdateTxt.setVisibility(View.VISIBLE);
            viewHolder.mDeleteTxt.setVisibility(View.VISIBLE);
            viewHolder.mSortImg.setVisibility(View.GONE);
        }
        viewHolder.mUpdateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound, and the category is looked
                // up in the shared list at tap time.
                listener.updateCategory(CShopCategoryFragment.mCategories.get(position));
            }
        });
        viewHolder.mDeleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteCategory(CShopCategoryFragment.mCategories.get(position));
            }
        });
        viewHolder.mSortImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starting the drag on ACTION_DOWN lets the handle drag at once instead of waiting
                // for a long press. Returning false leaves the event to other handlers.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    listener.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return CShopCategoryFragment.mCategories.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The two entries are swapped in the shared list first, so the data matches before the
        // RecyclerView animates the move; for example, moving row 2 to 3 exchanges those two
        // categories. Returning true accepts the move.
        Collections.swap(CShopCategoryFragment.mCategories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void startSort(boolean sort){
        this.sorting = sort;
        // A full refresh makes every visible row rebind with the new visibility settings.
        notifyDataSetChanged();
    }
}
