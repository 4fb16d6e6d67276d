/*
 * Shows the items of one order, and when the order is in the sent status it lets the user check
 * each item's received quantity against its shipped quantity before submitting. Arguments supply
 * the items, status and order id, and initView picks either an editable adapter with search and
 * submit or a read-only one. Quantity edits from the row listener update the item, the
 * id-to-quantity map and local storage together, and restore reloads that map per order. On submit
 * the map size must equal the item count, differing items are previewed in a dialog, and the
 * presenter reports back through onSubmitSuccess or onSubmitFail.
 */
package sh.diqi.store.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.presenter.IOrderItemListPresenter;
import sh.diqi.core.presenter.impl.OrderItemListPresenter;
import sh.diqi.core.ui.view.IOrderItemListView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;
import sh.diqi.store.util.UiUtil;
import sh.diqi.store.widget.SearchBar;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class OrderItemListFragment extends BaseFragment implements IOrderItemListView, SearchBar.SearchBarListener {
  public static final String ARG_ITEMS = "arg_items";
  public static final String ARG_STATUS = "arg_status";
  public static final int STATUS_NORMAL = 0;
  public static final String ARG_ORDERID = "arg_orderId";
  /**
   * The order id is appended to this prefix so each order keeps its own saved map; order "A1" is
   * stored under "confirm_A1".
   */
  private static final String PREFIX_CONFIRM = "confirm_";

  @InjectView(R.id.submit) TextView mSubmit;
  @InjectView(R.id.search_bar) SearchBar mSearchBar;
  @InjectView(R.id.search_list) ListView mSearchListView;
  @InjectView(R.id.list) ListView mListView;
  EasyAdapter<OrderItem> mAdapter;
  EasyAdapter<OrderItem> mSearchAdapter;
  /**
   * Backing list of mSearchAdapter; filter clears and refills this same instance, so the adapter
   * only needs a notify afterwards.
   */
  ArrayList<OrderItem> mSearchOrderItemList = new ArrayList<>();
  ArrayList<OrderItem> mOrderItemList = new ArrayList<>();
  /**
   * Maps object id to confirmed quantity and is kept in step with each item's confirm value; its
   * size is compared with the item count to decide whether submitting is allowed.
   */
  HashMap<String, Integer> mConfirmMap = new HashMap<>();
  /**
   * Stays 0 when no arguments are set.
   */
  int mStatus;
  String mOrderId;

  private IOrderItemListPresenter mOrderItemListPresenter;

  /**
   * initView reads all three values back under the same keys.
   */
  public static OrderItemListFragment newInstance(ArrayList<OrderItem> items, int initialStatus, String orderId) {
    OrderItemListFragment fragment = new OrderItemListFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_ITEMS, items);
    args.putInt(ARG_STATUS, initialStatus);
    args.putString(ARG_ORDERID, orderId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_order_item_list;
  }

  /**
   * Submission needs a map entry for every item; with 3 items and 2 entries, the toast is shown
   * instead. Items whose confirmed and shipped counts differ are previewed first, otherwise the
   * quantities go straight to the presenter.
   */
  @OnClick(R.id.submit) public void onSubmitClick() {
    if (mConfirmMap.size() == mOrderItemList.size()) {
      ArrayList<OrderItem> interestedOrderItems = new ArrayList<>();
      for (OrderItem item : mOrderItemList) {
        if (item.getConfirm() != item.getSend()) {
          interestedOrderItems.add(item);
        }
      }
      if (interestedOrderItems.isEmpty()) {
        submit();
      } else {
        showWarningDialog(interestedOrderItems);
      }
    } else {
      Toast.makeText(getActivity(), "请确认所有订单项后再提交！", Toast.LENGTH_SHORT).show();
    }
  }

  private void showWarningDialog(ArrayList<OrderItem> interestedOrderItems) {
    // A null first row makes ConfirmDialogViewHolder draw the column headings above the differing
    // items; this changes the caller's list.
    interestedOrderItems.add(0, null);
    EasyAdapter<OrderItem> adapter = new EasyAdapter<>(getActivity(), ConfirmDialogViewHolder.class, interestedOrderItems);
    new MaterialDialog.Builder(getActivity()).title("差异预览表").titleColor(Color.RED).titleGravity(GravityEnum.CENTER).adapter(adapter
        , null)
        .negativeText("取消").positiveText("提交").onPositive(new MaterialDialog.SingleButtonCallback() {
      // Only the positive button submits; the negative button closes the dialog and leaves the
      // confirmations as they are.
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        submit();
      }
    }).show();
  }

  /**
   * Sends every item's current confirm value keyed by object id, so the payload covers the whole
   * order and not only the edited items; items sharing an object id collapse to one entry.
   */
  private void submit() {
    Map<String, Integer> quantities = new HashMap<>();
    for (OrderItem item : mOrderItemList) {
      quantities.put(item.getObjectId(), item.getConfirm());
    }
    mOrderItemListPresenter.submit(mOrderId, quantities);
  }

  /**
   * Row of the difference preview dialog; a null item is the header row inserted by
   * showWarningDialog.
   */
  @LayoutId(R.layout.item_confirm_order_dialog) public static class ConfirmDialogViewHolder extends ItemViewHolder<OrderItem> {

    @ViewId(R.id.name) TextView name;
    @ViewId(R.id.rt) TextView rt;
    @ViewId(R.id.confirmed) TextView confirmed;
    @ViewId(R.id.checked) TextView checked;

    public ConfirmDialogViewHolder(View view) {
      super(view);
    }

    @Override public void onSetValues(OrderItem item, PositionInfo positionInfo) {
      if (item == null) {
        name.setText("名称");
        name.setTextColor(Color.BLACK);
        rt.setText("货号");
        rt.setTextColor(Color.BLACK);
        confirmed.setText("核对数量");
        confirmed.setTextColor(Color.BLACK);
        checked.setText("出货数量");
        checked.setTextColor(Color.BLACK);
      } else {
        name.setText(item.getName());
        rt.setText(item.getOutTrade());
        confirmed.setText(item.getConfirm() + "");
        checked.setText(item.getSend() + "");
      }
    }
  }

  /**
   * Writes the whole map after each change, so restore can pick the confirmations up again for the
   * same order id.
   */
  void save() {
    Hawk.put(PREFIX_CONFIRM + mOrderId, mConfirmMap);
  }

  void restore() {
    // A saved map replaces the current one and overrides the confirm values of matching items.
    // Items absent from it keep their value and get no map entry, so the submit size check fails
    // until those items are edited.
    if (Hawk.contains(PREFIX_CONFIRM + mOrderId)) {
      mConfirmMap = Hawk.get(PREFIX_CONFIRM + mOrderId);
      for (OrderItem item : mOrderItemList) {
        if (mConfirmMap.containsKey(item.getObjectId())) {
          item.setConfirm(mConfirmMap.get(item.getObjectId()));
        }
      }
    } else {
      // With nothing saved, a confirm of -1 counts as unset and defaults to the shipped count
      // (send 5 gives confirm 5). Every item is entered into the map, which allows submission at
      // once.
      for (OrderItem item : mOrderItemList) {
        if (item.getConfirm() == -1) {
          item.setConfirm(item.getSend());
        }
        mConfirmMap.put(item.getObjectId(), item.getConfirm());
      }
    }
  }

  @Override protected void initView(View view, Bundle bundle) {
    super.initView(view, bundle);
    mOrderItemListPresenter = new OrderItemListPresenter(this); // presenter
    mNavTitle.setText("商品清单"); // Nav and SearchBar
    // The in animator shrinks the nav bar from its normal height to 0 and the out animator grows
    // it back; both are handed to the search bar, which decides when they run.
    final ValueAnimator inAnimator = ValueAnimator.ofInt(getResources().getDimensionPixelSize(R.dimen.nav_bar_height), 0);
    inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
        layoutParams.height = (int) animator.getAnimatedValue();
        mNavBar.setLayoutParams(layoutParams);
      }
    });
    final ValueAnimator outAnimator = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.nav_bar_height));
    outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
        layoutParams.height = (int) animator.getAnimatedValue();
        mNavBar.setLayoutParams(layoutParams);
      }
    });
    mNavDivider.setVisibility(View.GONE);
    mSearchBar.setHint("请搜索货号或品名");
    mSearchBar.setCShopItemsStyle();
    mSearchBar.addInAnimator(inAnimator);
    mSearchBar.addOutAnimator(outAnimator);
    mSearchBar.setListener(this);
    // Without arguments the list stays empty and mOrderId stays null.
    if (getArguments() != null) { // Data
      mOrderItemList = (ArrayList<OrderItem>) getArguments().getSerializable(ARG_ITEMS);
      mStatus = getArguments().getInt(ARG_STATUS);
      mOrderId = getArguments().getString(ARG_ORDERID);
    }
    // Only orders in the sent status get editable rows, the search result list, the submit button
    // and the saved confirmations. Every other status gets a plain read-only list with search and
    // submit hidden.
    if (mStatus == HistoryOrder.STATUS_SEND) {
      mAdapter = new EasyAdapter<>(getActivity(), ManifestConfirmViewHolder.class, mOrderItemList, mManifestConfirmListener);
      mSearchAdapter = new EasyAdapter<>(getActivity(), ManifestConfirmViewHolder.class, mSearchOrderItemList, mManifestConfirmListener);
      mSearchListView.setAdapter(mSearchAdapter);
      mSubmit.setVisibility(View.VISIBLE); // Submit
      // restore runs after the adapters are built on the same list, so the confirm values it sets
      // are what the list shows once the adapter is attached below.
      restore();
    } else {
      mSubmit.setVisibility(View.GONE);
      mSearchBar.setVisibility(View.GONE);
      mListView.setBackgroundColor(Color.WHITE);
      mAdapter = new EasyAdapter<>(getActivity(), OrderItemViewHolder.class, mOrderItemList);
    }
    mListView.setAdapter(mAdapter);
  }

  /**
   * Both adapters share this listener, so a row in the main list and the same item in the search
   * results edit the same OrderItem and map entry. Each change is saved and both lists are
   * refreshed, the search list only while it is shown.
   */
  private ManifestConfirmViewHolder.ManifestConfirmListener mManifestConfirmListener = new ManifestConfirmViewHolder
      .ManifestConfirmListener() {
    @Override public void onMinusClicked(OrderItem item) {
      // Values never drop below 0: at confirm 0 the click computes -1 and is ignored.
      int newValue = item.getConfirm() - 1;
      if (newValue >= 0) {
        item.setConfirm(newValue);
        mConfirmMap.put(item.getObjectId(), newValue);
        save();
        mAdapter.notifyDataSetChanged();
        if (mSearchListView.isShown()) {
          mSearchAdapter.notifyDataSetChanged();
        }
      }
    }

    @Override public void onPlusClicked(OrderItem item) {
      // The upper bound is the shipped count: with send 5 and confirm 5, a click computes 6 and
      // only shows the toast.
      int newValue = item.getConfirm() + 1;
      if (newValue > item.getSend()) {
        Toast.makeText(getActivity(), "验货数量不可大于出货数量", Toast.LENGTH_SHORT).show();
      } else {
        item.setConfirm(newValue);
        mConfirmMap.put(item.getObjectId(), newValue);
        save();
        mAdapter.notifyDataSetChanged();
        if (mSearchListView.isShown()) {
          mSearchAdapter.notifyDataSetChanged();
        }
      }
    }

    @Override public void onConfirmedClicked(final OrderItem item) {
      new MaterialDialog.Builder(getContext()).title(item.getName()).content("实际到货数量:").inputType(InputType.TYPE_CLASS_NUMBER).input
          ("请输入实际到货数量", String.valueOf(item.getConfirm()), new MaterialDialog.InputCallback() {
        // Left empty because the entered text is read from the input field when the positive
        // button is pressed.
        @Override public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
        }
      }).negativeText("取消").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          int newValue;
          // Text that is not an integer, including empty input, makes parseInt throw; the toast is
          // shown and the value stays unchanged. A null text counts as 0.
          if (dialog.getInputEditText().getText() != null) {
            try {
              newValue = Integer.parseInt(dialog.getInputEditText().getText().toString().trim());
            } catch (Exception e) {
              Toast.makeText(getActivity(), "请输入合法数字", Toast.LENGTH_SHORT).show();
              return;
            }

          } else {
            newValue = 0;
          }
          // Entered values above the shipped count are rejected by the same rule as the plus
          // button.
          if (newValue > item.getSend()) {
            Toast.makeText(getActivity(), "验货数量不可大于出货数量", Toast.LENGTH_SHORT).show();
          } else {
            item.setConfirm(newValue);
            mConfirmMap.put(item.getObjectId(), newValue);
            save();
            mAdapter.notifyDataSetChanged();
            if (mSearchListView.isShown()) {
              mSearchAdapter.notifyDataSetChanged();
            }
          }
        }
      }).show();
    }
  };

  @Override public void onSubmitSuccess(String msg) {
    // Returns without touching the UI when the fragment has no activity or is not visible;
    // otherwise a non-null message is shown and the fragment is popped.
    if (getActivity() == null || !isVisible()) {
      return;
    }
    if (msg != null) {
      Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    popFragment();
  }

  @Override public void onSubmitFail(String msg) {
    if (getActivity() == null || !isVisible()) {
      return;
    }
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  @Override public void onSearchBarBeginEdit() {
    mSearchListView.setVisibility(View.VISIBLE);
  }

  /**
   * Clears the results and hides both the result list and the keyboard, so the next edit starts
   * from an empty result list.
   */
  @Override public void onSearchBarEndEdit() {
    mSearchOrderItemList.clear();
    mSearchAdapter.setItems(mSearchOrderItemList);
    mSearchListView.setVisibility(View.GONE);
    UiUtil.hideIme(mSearchBar, getActivity());
  }

  /**
   * Every change re-runs filter over the full item list rather than narrowing the previous
   * results.
   */
  @Override public void onSearchBarTextChanged(String query) {
    mSearchListView.setVisibility(View.VISIBLE);
    filter(query);
  }

  @Override public void onInAnimationEnd() {
  }

  /**
   * Digits-only queries match item trade numbers by prefix. Any other query matches names that
   * contain its non-blank characters in order, with anything allowed between them.
   */
  private void filter(String query) {
    if (TextUtils.isEmpty(query)) {
      mSearchOrderItemList.clear();
    } else {
      // Is query numeric?
      String trade = query.trim();
      if (trade.length() > 0 && TextUtils.isDigitsOnly(trade)) {
        mSearchOrderItemList.clear();
        for (OrderItem item : mOrderItemList) {
          // The prefix is compared against the trimmed query, so a query of "12" matches trade
          // numbers "12", "120" and "1234".
          if (item.getOutTrade().startsWith(trade)) {
            mSearchOrderItemList.add(item);
          }
        }
      } else {
        // Construct REGEX pattern
        StringBuilder sb = new StringBuilder(".*");
        for (int i = 0; i < query.length(); i++) {
          String seg = query.substring(i, i + 1);
          if (TextUtils.getTrimmedLength(seg) > 0) {
            sb.append(Pattern.quote(seg)).append(".*");
          }
        }
        Pattern pattern = Pattern.compile(sb.toString());
        mSearchOrderItemList.clear();
        for (OrderItem item : mOrderItemList) {
          if (pattern.matcher(item.getName()).matches()) {
            mSearchOrderItemList.add(item);
          }
        }
      }
    }
    // Runs for every branch, including the empty query that only clears the results.
    mSearchAdapter.notifyDataSetChanged();
  }

  /**
   * Editable row whose minus, plus and confirmed-count views forward to the listener given to the
   * adapter.
   */
  @LayoutId(R.layout.item_list_manifest_confirm) public static class ManifestConfirmViewHolder extends ItemViewHolder<OrderItem> {
    @ViewId(R.id.rt) TextView mRt;
    @ViewId(R.id.category) TextView mCategory;
    @ViewId(R.id.name) TextView mName;
    @ViewId(R.id.image) ImageView mImage;
    @ViewId(R.id.quotes) TextView mQuotes;
    @ViewId(R.id.ordered) TextView mOrdered;
    @ViewId(R.id.checked) TextView mChecked;
    @ViewId(R.id.minus) TextView mMinus;
    @ViewId(R.id.confirmed) TextView mConfirmed;
    @ViewId(R.id.plus) TextView mPlus;

    public ManifestConfirmViewHolder(View view) {
      super(view);
    }

    public ManifestConfirmViewHolder(View view, OrderItem order) {
      super(view, order);
    }

    @Override public void onSetValues(OrderItem item, PositionInfo positionInfo) {
      mRt.setText("货号: " + item.getOutTrade());
      mCategory.setText("分类: " + item.getCategory());
      mName.setText(item.getName());
      // Loads the first image at size 120 through ImageUtil, or a bundled no-thumbnail drawable
      // when the list is empty.
      if (item.getImageList().size() > 0) {
        Picasso.with(getContext()).load(ImageUtil.getUrl(item.getImageList().get(0), 120)).placeholder(R.drawable.thumbnail_loading)
            .error(R.drawable.thumbnail_failed).into(mImage);
      } else {
        Picasso.with(getContext()).load(R.drawable.thunbnail_none).placeholder(R.drawable.thumbnail_loading).error(R.drawable
            .thumbnail_failed).into(mImage);
      }
      mQuotes.setText("进货价: " + FormatUtil.parseMoney(item.getPrice()) + "元");
      mOrdered.setText("订货数: " + (item.getCount()) + "个");
      mChecked.setText("出货数: " + (item.getSend()) + "个");
      // The confirmed count turns red whenever it differs from the shipped count, marking the rows
      // that will appear in the difference preview.
      if (item.getSend() == item.getConfirm()) {
        mConfirmed.setText(String.valueOf(item.getConfirm()));
        mConfirmed.setTextColor(getContext().getResources().getColor(R.color.color_333));
      } else {
        mConfirmed.setText(String.valueOf(item.getConfirm()));
        mConfirmed.setTextColor(getContext().getResources().getColor(R.color.color_red));
      }
    }

    @Override public void onSetListeners() {
      mMinus.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The listener is the one passed to the adapter's constructor; rows built without one
          // ignore the click.
          ManifestConfirmListener listener = getListener(ManifestConfirmListener.class);
          if (listener != null) {
            listener.onMinusClicked(getItem());
          }
        }
      });
      mPlus.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ManifestConfirmListener listener = getListener(ManifestConfirmListener.class);
          if (listener != null) {
            listener.onPlusClicked(getItem());
          }
        }
      });
      mConfirmed.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ManifestConfirmListener listener = getListener(ManifestConfirmListener.class);
          if (listener != null) {
            listener.onConfirmedClicked(getItem());
          }
        }
      });
    }

    public interface ManifestConfirmListener {

      void onMinusClicked(OrderItem item);

      void onPlusClicked(OrderItem item);

      void onConfirmedClicked(OrderItem item);
    }
  }

  /**
   * Read-only row used for orders that are not in the sent status.
   */
  @LayoutId(R.layout.item_list_order_item) public static class OrderItemViewHolder extends ItemViewHolder<OrderItem> {
    @ViewId(R.id.image) ImageView mImage;
    @ViewId(R.id.name) TextView mName;
    @ViewId(R.id.price) TextView mPrice;
    @ViewId(R.id.count) TextView mCount;

    public OrderItemViewHolder(View view) {
      super(view);
    }

    @Override public void onSetValues(OrderItem item, PositionInfo positionInfo) {
      if (item.getImageList().size() == 0) {
        Picasso.with(getContext()).load(R.drawable.thunbnail_none).placeholder(R.drawable.image_loading).error(R.drawable
            .image_failed).into(mImage);
      } else {
        String imageUrl = item.getImageList().get(0);
        String targetUrl;
        // Image paths starting with http go through getHttpsUrl and all others through getUrl,
        // both at size 80.
        if (imageUrl.startsWith("https") || imageUrl.startsWith("http")) {
          targetUrl = ImageUtil.getHttpsUrl(imageUrl, 80);
        } else {
          targetUrl = ImageUtil.getUrl(imageUrl, 80);
        }
        Picasso.with(getContext()).load(targetUrl).placeholder(R.drawable.image_loading).error(R.drawable.image_failed).into(mImage);
      }

      mName.setText(item.getName());
      mPrice.setText("￥" + FormatUtil.parseMoney(item.getPrice()));
      // At status 70 or above the row shows the confirmed count; below that it shows the ordered
      // count.
      if (item.getStatus() >= 70) {
        mCount.setText("× " + item.getConfirm()); // Should display number confirmed
      } else {
        mCount.setText("× " + item.getCount());
      }
    }
  }
}
