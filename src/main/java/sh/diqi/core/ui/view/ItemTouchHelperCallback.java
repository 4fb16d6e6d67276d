/*
 * Lets a RecyclerView reorder its rows by vertical drag while swipe and long-press drag stay off.
 * Each accepted move between rows of the same view type goes to the listener as adapter positions,
 * and the listener's boolean result is ignored. The dragged row is tinted light gray while active,
 * and its background is set to 0 (transparent) when released.
 */
package sh.diqi.core.ui.view;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public ItemTouchHelperCallback(onMoveAndSwipedListener listener) {
        this.listener = listener;
    }

    public onMoveAndSwipedListener listener;



    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only when startDrag is called on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A swipe flag of zero means rows cannot be swiped, so onSwiped is never called.
        int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(0);
    }

    public interface onMoveAndSwipedListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
