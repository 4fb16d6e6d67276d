/*
 * Binds the detail fragment's views from its layout and wires its two tab buttons to the
 * fragment's click handlers. inject runs the base fragment's binding first, then looks up each
 * required view by id, casts it to the field's type and stores it on the target. reset follows the
 * same order, base first, then nulls every field so the fragment holds no views after teardown.
 * Both methods must stay in step with the annotated fields in ItemDetailFragment.
 */
package sh.diqi.store.fragment.market;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class ItemDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.market.ItemDetailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails if the id is absent from the inflated layout, and the quoted
    // description names the field in that error. A view of a different type fails at the cast on
    // the next line.
    view = finder.findRequiredView(source, R.id.image_detail_container, "field \'mImageDetailContainer\'");
    target.mImageDetailContainer = (WebView) view;
    view = finder.findRequiredView(source, R.id.text_detail_container, "field \'mTextDetailContainer\'");
    target.mTextDetailContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image_detail, "field 'mImageDetailBtn' and method 'onImageDetailClicked'");
    target.mImageDetailBtn = (TextView) view;
    // The listener calls the fragment's package-private handler directly. target is declared final
    // so that the anonymous listener can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View v
        ) {
          target.onImageDetailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_detail, "field 'mTextDetailBtn' and method 'onTextDetailClicked'");
    target.mTextDetailBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View v
        ) {
          target.onTextDetailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.stock, "field \'mStock\'");
    target.mStock = (TextView) view;
    view = finder.findRequiredView(source, R.id.spec, "field \'mSpec\'");
    target.mSpec = (TextView) view;
    view = finder.findRequiredView(source, R.id.op, "field \'mOp\'");
    target.mOp = (TextView) view;
    view = finder.findRequiredView(source, R.id.shelf, "field \'mShelf\'");
    target.mShelf = (TextView) view;
    view = finder.findRequiredView(source, R.id.unit, "field \'mUnit\'");
    target.mUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand, "field \'mBrand\'");
    target.mBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.supplier, "field \'mSupplier\'");
    target.mSupplier = (TextView) view;
  }

  public static void reset(sh.diqi.store.fragment.market.ItemDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    // After reset, any code that touches these fields sees null rather than a view from a
    // destroyed hierarchy.
    target.mImageDetailContainer = null;
    target.mTextDetailContainer = null;
    target.mImageDetailBtn = null;
    target.mTextDetailBtn = null;
    target.mStock = null;
    target.mSpec = null;
    target.mOp = null;
    target.mShelf = null;
    target.mUnit = null;
    target.mBrand = null;
    target.mSupplier = null;
  }
}
