/*
 * Fills a product popup view with the item's image, name, quotes, stock and order unit, and sets
 * up a quantity editor whose value is kept in the caller's map under the item's object id. Typing
 * and the minus and plus buttons each keep that map entry in step with the text, checked against
 * stock and the order unit. The add button parses the text and hands the quantity to the shared
 * cart. If the cart accepts it, the button drops the map entry, hides the keyboard and dismisses
 * the popup.
 */
package sh.diqi.store.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Map;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.store.R;
import sh.diqi.store.widget.ExtendedEditText;

public class PopupUtil {
    public static void handlePopupView(final Activity activity, final PopupWindow popupWindow, View view, final Item item, final Map<String, Integer> confirmedMap) {
        handlePopupView(activity, popupWindow, view, item, confirmedMap, "加入进货单");
    }

    public static void handlePopupView(final Activity activity, final PopupWindow popupWindow, View view, final Item item, final Map<String, Integer> confirmedMap, String btnText) {
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_image);
        // Loads the first image through ImageUtil with size argument 160, with loading and failure
        // placeholders; an item with no images shows a fixed placeholder instead.
        if (item.getImageList().size() > 0)
            Picasso.with(activity).load(ImageUtil.getUrl(item.getImageList().get(0), 160)).placeholder(R.drawable.thumbnail_loading).error(R.drawable.thumbnail_failed).into(itemImage);
        else Picasso.with(activity).load(R.drawable.thunbnail_none).into(itemImage);

        ((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.item_quotes)).setText(item.getQuotes() + "");
        ((TextView) view.findViewById(R.id.item_stock)).setText("库存: " + item.getStock());
        ((TextView) view.findViewById(R.id.item_op)).setText("订货单位: " + item.getOp());

        final ExtendedEditText confirmedEditText = (ExtendedEditText) view.findViewById(R.id.confirmed);
        confirmedEditText.clearTextChangedListeners();
        confirmedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unparsable text, such as an empty field, leaves the map untouched, so the last
                // valid quantity stays stored. A value above stock is rejected and the text is
                // reset to the stored value: with stock 10 and 6 stored, typing 12 shows the toast
                // and puts 6 back, which runs through this watcher again and is accepted.
                Integer conf = null;
                try {
                    conf = Integer.parseInt(confirmedEditText.getText() + "");
                } catch (NumberFormatException e) {
                    return;
                }
                if (conf > item.getStock()) {
                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                    confirmedEditText.setText(confirmedMap.get(item.getObjectId()) + "");
                } else {
                    confirmedMap.put(item.getObjectId(), conf);
                }
            }
        });

        // A quantity kept from an earlier opening is shown as is; otherwise the default is one
        // order unit, or 0 when stock cannot cover one unit.
        if (confirmedMap.get(item.getObjectId()) != null) {
            confirmedEditText.setText(confirmedMap.get(item.getObjectId()) + "");
        } else {
            if (item.getStock() < item.getOp()) {
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                confirmedMap.put(item.getObjectId(), 0);
                confirmedEditText.setText("0");
            } else {
                confirmedMap.put(item.getObjectId(), item.getOp());
                confirmedEditText.setText(item.getOp() + "");
            }
        }

        TextView minus = (TextView) view.findViewById(R.id.minus);
        TextView plus = (TextView) view.findViewById(R.id.plus);

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value may not drop to zero or below. With order unit 6, 12 becomes 6 but 6
                // is refused with a toast, so one unit is the smallest reachable value; a missing
                // entry is refused the same way.
                Integer conf = confirmedMap.get(item.getObjectId());
                if (conf != null) {
                    if (conf - item.getOp() <= 0) {
                        Toast.makeText(activity, "不可小于订货规格数量", Toast.LENGTH_SHORT).show();
                    } else {
                        int newValue = conf - item.getOp();
                        confirmedMap.put(item.getObjectId(), newValue);
                        confirmedEditText.setText(String.valueOf(newValue));
                    }
                } else {
                    Toast.makeText(activity, "不可小于订货规格数量", Toast.LENGTH_SHORT).show();
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing entry counts as one unit already chosen, so the first press asks for
                // two units; with unit 6 and stock 10, 6 plus 6 exceeds stock and only the toast
                // appears.
                Integer conf = confirmedMap.get(item.getObjectId());
                if (conf == null) {
                    conf = item.getOp();
                }
                if (conf + item.getOp() > item.getStock()) {
                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                } else {
                    int newValue = conf + item.getOp();
                    confirmedMap.put(item.getObjectId(), newValue);
                    confirmedEditText.setText(String.valueOf(newValue));
                }
            }
        });

        TextView addToCartBtn = (TextView) view.findViewById(R.id.btn_addtocart);
        addToCartBtn.setText(btnText);
        addToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text, not the map, and checks it here again: it must be positive and a
                // whole multiple of the order unit, so 18 passes with unit 6 while 15 is refused.
                Integer conf = null;
                try {
                    conf = Integer.parseInt(confirmedEditText.getText() + "");
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "请输入合法数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (conf > 0 && conf % item.getOp() == 0) {
                    // A result of 1 from addGoods is treated as the stock failure; any other
                    // result counts as added.
                    boolean success = 1 != Cart.instance().addGoods(item, conf);
                    if (success) {
                        // Removing the entry makes the next opening for this item start again from
                        // the default quantity.
                        confirmedMap.remove(item.getObjectId());
                        UiUtil.hideIme(confirmedEditText, activity);
                        popupWindow.dismiss();
                    } else
                        Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "请输入起定量的整数倍", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView close = (ImageView) view.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    UiUtil.hideIme(confirmedEditText, activity);
                    popupWindow.dismiss();
                }
            }
        });
    }
}
