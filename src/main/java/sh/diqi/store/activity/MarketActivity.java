/*
 * Routes one starting intent to one market fragment. onCreate reads the target number and the
 * shared extras, builds the matching fragment and hands it to setFragment. Several targets share
 * ARG_PARAMS and ARG_TITLE, while the shop, item and detail screens use the object id or item
 * extras instead. An unknown or missing target finishes the activity before any fragment is set.
 */
package sh.diqi.store.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.about.AboutFragment;
import sh.diqi.store.fragment.feedback.ServiceFeedbackFragment;
import sh.diqi.store.fragment.market.ItemCollectionFragment;
import sh.diqi.store.fragment.market.ItemDetailFragment;
import sh.diqi.store.fragment.market.ItemFragment;
import sh.diqi.store.fragment.market.ItemListFragment;
import sh.diqi.store.fragment.market.MessageListFragment;
import sh.diqi.store.fragment.market.OnHideDetailTabListener;
import sh.diqi.store.fragment.market.ShopFragment;
import sh.diqi.store.fragment.market.ShopListFragment;
import sh.diqi.store.fragment.tab.TabMarketFragment;

/**
 * Market screens, picked by "arg_target": 0 shop list, 1 one shop, 2 goods list, 3 one item, 4
 * message list, 5 the categories of the city and their items, 6 goods with quick buy, 7 an item's
 * detail, 8 about the app, 9 service and feedback. An unknown target closes the screen.
 */
public class MarketActivity extends BaseActivity implements OnHideDetailTabListener {

    public static final String ARG_TARGET = "arg_target";
    /**
     * A HashMap<String, Object> sent as a Serializable. It is read for every target but used only
     * by the shop list, goods list, message list and quick buy.
     */
    public static final String ARG_PARAMS = "arg_params";
    public static final String ARG_TITLE = "arg_title";
    /**
     * The id of a shop for TARGET_SHOP, or of an item for TARGET_ITEM.
     */
    public static final String ARG_OBJECT_ID = "arg_object_id";
    /**
     * A Serializable Item for TARGET_ITEM and TARGET_ITEM_DETAIL.
     */
    public static final String ARG_ITEM = "arg_item";
    /**
     * A style map, read only by TARGET_ITEM_LIST.
     */
    public static final String ARG_ITEM_LIST_STYLE = "arg_item_list_style";

    public static final int TARGET_SHOP_LIST = 0;
    public static final int TARGET_SHOP = 1;
    public static final int TARGET_ITEM_LIST = 2;
    public static final int TARGET_ITEM = 3;
    public static final int TARGET_MESSAGE_LIST = 4;
    public static final int TARGET_CATEGORY_ITEMS = 5;
    public static final int TARGET_ITEM_COLLECTION = 6;
    public static final int TARGET_ITEM_DETAIL = 7;
    public static final int TARGET_ABOUT = 8;
    public static final int TARGET_SERVICE_FEEDBACK = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment;
        // This cast is unchecked: a value under ARG_PARAMS that is not a HashMap fails here,
        // before any target is looked at.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra(ARG_PARAMS);
        String title = getIntent().getStringExtra(ARG_TITLE);
        // A missing target reads as -1 and falls to default, so the screen closes with no
        // fragment.
        switch (getIntent().getIntExtra(ARG_TARGET, -1)) {
            case TARGET_SHOP_LIST:
                fragment = ShopListFragment.newInstance(params, title);
                break;
            case TARGET_SHOP:
                fragment = ShopFragment.newInstance(getIntent().getStringExtra(ARG_OBJECT_ID));
                break;
            case TARGET_ITEM_LIST:
                HashMap<String, Object> style = (HashMap<String, Object>) getIntent().getSerializableExtra(ARG_ITEM_LIST_STYLE);
                fragment = ItemListFragment.newInstance(style, params, title);
                break;
            case TARGET_ITEM:
                // The item and its id are both passed on, and each is null when its extra is
                // absent.
                fragment = ItemFragment.newInstance((Item) getIntent().getSerializableExtra(ARG_ITEM),
                        getIntent().getStringExtra(ARG_OBJECT_ID));
                break;
            case TARGET_MESSAGE_LIST:
                fragment = MessageListFragment.newInstance(params, title);
                break;
            case TARGET_CATEGORY_ITEMS:
                // Category items take no extras, so a TabMarketFragment is made directly.
                fragment = new TabMarketFragment();
                break;
            case TARGET_ITEM_COLLECTION:
                fragment = ItemCollectionFragment.newInstance(params, title, 0);
                break;
            case TARGET_ITEM_DETAIL:
                fragment = ItemDetailFragment.newInstance((Item) getIntent().getSerializableExtra(ARG_ITEM));
                break;
            case TARGET_ABOUT:
                fragment = AboutFragment.newInstance();
                break;
            case TARGET_SERVICE_FEEDBACK:
                fragment = new ServiceFeedbackFragment();
                break;
            default:
                // Returning here skips setFragment, since fragment has no value on this path.
                finish();
                return;
        }
        setFragment(savedInstanceState, fragment);
    }

    /**
     * The item screen hides its own detail section; this screen has no tab of its own to hide.
     */
    @Override
    public void onHideDetail() {
    }
}
