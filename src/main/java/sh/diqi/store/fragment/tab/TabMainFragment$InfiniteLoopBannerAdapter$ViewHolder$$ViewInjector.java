/*
 * Fills a banner ViewHolder's placeholder text and image fields from a banner row's views by id,
 * and clears both in reset; the ViewHolder constructor reaches this through ButterKnife.inject.
 */
package sh.diqi.store.fragment.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class TabMainFragment$InfiniteLoopBannerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TabMainFragment.InfiniteLoopBannerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_placeholder, "field 'mBannerPlaceholder'");
    target.mBannerPlaceholder = (TextView) view;
    view = finder.findRequiredView(source, R.id.banner_image, "field 'mBannerImage'");
    target.mBannerImage = (ImageView) view;
  }

  public static void reset(TabMainFragment.InfiniteLoopBannerAdapter.ViewHolder target) {
    target.mBannerPlaceholder = null;
    target.mBannerImage = null;
  }
}
