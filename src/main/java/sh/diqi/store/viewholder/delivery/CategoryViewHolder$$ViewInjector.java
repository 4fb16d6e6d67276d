/*
 * Connects the four view fields of CategoryViewHolder to their views. inject looks each one up by
 * id in the source and casts it, and reset clears them all to null.
 */
package sh.diqi.store.viewholder.delivery;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class CategoryViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent and names the field in its message, so the row
   * layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, CategoryViewHolder target, Object source) {
    target.mName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mUpdateTxt = (TextView) finder.findRequiredView(source, R.id.category_update, "field 'mUpdateTxt'");
    target.mDeleteTxt = (TextView) finder.findRequiredView(source, R.id.category_delete, "field 'mDeleteTxt'");
    target.mSortImg = (ImageView) finder.findRequiredView(source, R.id.category_sort, "field 'mSortImg'");
  }

  public static void reset(CategoryViewHolder target) {
    target.mName = null;
    target.mUpdateTxt = null;
    target.mDeleteTxt = null;
    target.mSortImg = null;
  }
}
