/*
 * Shows one market item's stock, spec, shelf, price, brand and supplier, plus a rich-text
 * description that the presenter fetches using the item's out-trade value. The item arrives
 * through newInstance arguments, is read in onCreate, and is rendered in initView, which also
 * starts the fetch. Two tab buttons switch between the web description and the text fields by
 * setting mSelectedTab and redrawing both tabs. When the description is empty or fails to load,
 * the host activity is told to hide the detail tab, so that activity must implement
 * OnHideDetailTabListener.
 */
package sh.diqi.store.fragment.market;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.impl.ItemDetailPresenter;
import sh.diqi.core.ui.view.ItemDetailView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.FormatUtil;

public class ItemDetailFragment extends BaseFragment implements ItemDetailView {
  public static final String ARG_ITEM = "arg_item";

  @InjectView(R.id.image_detail_container) WebView mImageDetailContainer;
  @InjectView(R.id.text_detail_container) LinearLayout mTextDetailContainer;
  @InjectView(R.id.image_detail) TextView mImageDetailBtn;
  @InjectView(R.id.text_detail) TextView mTextDetailBtn;
  @InjectView(R.id.stock) TextView mStock;
  @InjectView(R.id.spec) TextView mSpec;
  @InjectView(R.id.op) TextView mOp;
  @InjectView(R.id.shelf) TextView mShelf;
  @InjectView(R.id.unit) TextView mUnit;
  @InjectView(R.id.brand) TextView mBrand;
  @InjectView(R.id.supplier) TextView mSupplier;

  private Item mItem;
  private OnHideDetailTabListener mListener;


  /**
   * Tab 0 is the web description and tab 1 the text fields. Both handlers set the index, then
   * redraw.
   */
  @OnClick(R.id.image_detail) void onImageDetailClicked() {
    mSelectedTab = 0;
    refreshTab();
  }

  @OnClick(R.id.text_detail) void onTextDetailClicked() {
    mSelectedTab = 1;
    refreshTab();
  }

  /**
   * Starts at 0. The tab styling only changes once a tab is clicked, because refreshTab is called
   * only from the two handlers.
   */
  private int mSelectedTab;

  /**
   * Each branch sets both buttons and both containers, so a switch never leaves two tabs styled as
   * selected or two panels visible. Values other than 0 or 1 change nothing.
   */
  private void refreshTab() {
    if (mSelectedTab == 0) {
      mImageDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_lefttab_selected));
      mImageDetailBtn.setTextColor(getResources().getColor(R.color.color_white));

      mTextDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_righttab_unselected));
      mTextDetailBtn.setTextColor(getResources().getColor(R.color.color_gray));

      mTextDetailContainer.setVisibility(View.GONE);
      mImageDetailContainer.setVisibility(View.VISIBLE);
    } else if (mSelectedTab == 1) {
      mImageDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_lefttab_unselected));
      mImageDetailBtn.setTextColor(getResources().getColor(R.color.color_gray));

      mTextDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_righttab_selected));
      mTextDetailBtn.setTextColor(getResources().getColor(R.color.color_white));

      mTextDetailContainer.setVisibility(View.VISIBLE);
      mImageDetailContainer.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_item_detail;
  }

  public static ItemDetailFragment newInstance(Item item) {
    ItemDetailFragment fragment = new ItemDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_ITEM, item);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException if the host activity does not implement the listener, so
    // that mismatch shows at attach time.
    mListener = (OnHideDetailTabListener)activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are read without a null check, so this fragment must be created through
    // newInstance.
    mItem = (Item)getArguments().getSerializable(ARG_ITEM);
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    mNavBar.setVisibility(View.GONE);

    ItemDetailPresenter itemDetailPresenter = new ItemDetailPresenter(this);

    // With no item, nothing is fetched and the fields keep whatever text the layout gives them.
    if (mItem != null) {
      itemDetailPresenter.getItemsDetail(mItem.getOutTrade());

      // Concatenating with an empty string turns a numeric value into text. Passing an int
      // straight to setText would be taken as a string resource id.
      mStock.setText(mItem.getStock() + "");
      mSpec.setText(mItem.getSpec());
      mOp.setText(mItem.getOp() + "");
      mShelf.setText(mItem.getShelf());
      mUnit.setText("\uffe5" + FormatUtil.parseDouble(mItem.getUnit()));

      mBrand.setText(mItem.getBrand());
      mSupplier.setText(mItem.getSupplier());
    }
  }

  @Override
  public void onGetItemsDetailSuccess(String content) {
    if (getActivity() == null || !isVisible()) {
      return;
    }

    // Non-empty content is wrapped in a minimal UTF-8 page with a device-width viewport and an img
    // max-width of 100%, so wide images scale down to the WebView instead of overflowing it.
    if (!TextUtils.isEmpty(content)) {
      String html = "<html lang=zh-cmn-Hans>\n"
              + "<head>\n"
              + "  <meta charset=\"utf-8\">\n"
              + "  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n"
              + "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
              + "  <style type=\"text/css\">\n"
              + "    img {\n"
              + "      max-width: 100%;\n"
              + "    }\n"
              + "  </style>\n"
              + "</head>\n"
              + "<body>\n" + content + "\n</body>\n</html>";
      // With a null base URL, relative links in the content are not resolved against any server.
      // The text/html and utf-8 arguments match the page's meta charset.
      mImageDetailContainer.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    } else {
      // Empty content asks the host to hide the detail tab rather than show a blank page.
      mListener.onHideDetail();
    }
  }

  @Override
  public void onGetItemsDetailFail(String message) {
    if (getActivity() == null || !isVisible()) {
      return;
    }

    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    // A failed fetch shows the message, then hides the tab the same way empty content does.
    mListener.onHideDetail();
  }
}
