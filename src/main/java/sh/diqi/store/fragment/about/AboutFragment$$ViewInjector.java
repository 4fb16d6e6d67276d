/*
 * Binds the about screen's version label and its check-version click handler, and releases the
 * label on reset. inject runs the base fragment's binding first, then casts the required version
 * view into its field and attaches a listener that calls onCheckVersionClicked on the target.
 * reset clears the base references and then nulls the label field.
 */
package sh.diqi.store.fragment.about;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

// Generated code from Butter Knife. Do not modify!
public class AboutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.about.AboutFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    target.mVersion = (TextView) finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    View view;
    // This view is needed only to attach the listener, so it is not stored on the target.
    view = finder.findRequiredView(source, R.id.check_version, "method 'onCheckVersionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.onCheckVersionClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.about.AboutFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mVersion = null;
  }
}
