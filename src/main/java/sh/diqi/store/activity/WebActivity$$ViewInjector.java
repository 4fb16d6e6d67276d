/*
 * Binds WebActivity's annotated views. inject looks up each view id in source through the finder,
 * casts it into the matching target field and attaches click listeners that forward to the
 * target's handler methods. reset later clears the three view fields.
 */
package sh.diqi.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import sh.diqi.store.R;

public class WebActivity$$ViewInjector {
  /**
   * The description strings name the field or method being bound, so a missing required view can
   * be reported against it. The back button is bound only for its click handler and gets no field.
   */
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.activity.WebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_right_image_button, "field 'mNavRightButton' and method 'onNavRightButtonClicked'");
    target.mNavRightButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onNavRightButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.web_content, "field 'mWebContainer'");
    target.mWebContainer = (PullToRefreshWebView) view;
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onNavBackButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onNavBackButtonClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.activity.WebActivity target) {
    target.mNavTitle = null;
    target.mNavRightButton = null;
    target.mWebContainer = null;
  }
}
