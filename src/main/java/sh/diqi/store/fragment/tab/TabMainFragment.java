/*
 * Builds a store home screen from a cached list of maps. parseHome empties the scroll layout and
 * appends, for each entry, a divider, an auto-scrolling banner pager, a tile of images or a
 * marquee bulletin, with parseLayout and parseItem recursing through nested tile children. The
 * screen is rebuilt from CityManager's cache on start, after a pull-to-refresh succeeds through
 * TabMainPresenter, and on an EventBus refresh event, each time followed by parsePopup, which
 * decides whether to open PromptActivity. Tapping a tile that carries an item buys it through the
 * presenter, and success flies the image to the cart view before posting a cart event.
 */
package sh.diqi.store.fragment.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.impl.TabMainPresenter;
import sh.diqi.core.ui.view.IHomeItemsView;
import sh.diqi.core.ui.view.ITabMainView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.activity.BulletinActivity;
import sh.diqi.store.activity.PromptActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.manager.AnimationManager;
import sh.diqi.store.util.SchemeUtil;
import sh.diqi.store.widget.AutoScrollViewPager;
import sh.diqi.store.widget.MarqueeTextView;
import sh.diqi.store.widget.RecyclingPagerAdapter;

/**
 * Serves as the view for TabMainPresenter's refresh and buy callbacks and as the listener told
 * when the buy animation ends.
 */
public class TabMainFragment extends TabFragment implements ITabMainView, IHomeItemsView,
        AnimationManager.BuyAnimationManager.OnAnimationListener {

    public static final String TAG = "TabMainFragment";

    @InjectView(R.id.main_container)
    PullToRefreshScrollView mMainContainer;

    @InjectView(R.id.main_layout)
    LinearLayout mainLayout;

    /**
     * List holding auto scrollable view pagers.
     */
    List<AutoScrollViewPager> scrollViewPagerList = new ArrayList<>();

    /**
     * Presenter for this tab.
     */
    private TabMainPresenter mTabMainPresenter;

    /**
     * Popup display frequency.
     */
    public static final String FREQUENCY_LAUNCH = "launch", FREQUENCY_EVERYDAY = "everyday", FREQUENCY_ONCE = "once";

    /**
     * Whether cityPopup has been shown on launch.
     */
    private static boolean POPUP_SHOWED = false;

    /**
     * Types of home items.
     */
    public static final int HOME_TYPE_DIVIDER = 0, HOME_TYPE_BANNER = 1, HOME_TYPE_TILE = 2, HOME_TYPE_TEXT = 3;

    /**
     * Version of home.
     */
    public static final int HOME_VERSION = 0;

    /**
     * Passed to setInterval on every banner pager built in parseHome.
     */
    private static final int INTERVAL = 3000;

    /**
     * Formats only the day, so parsePopup can compare and store these strings to show an everyday
     * popup at most once per calendar day.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Goto search act on clicked.
     */
    @OnClick(R.id.tv_search)
    void onSearchClicked() {
        // Search opens only for a logged-in user; checkLogin decides, and nothing happens
        // otherwise.
        if(UserManager.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("search_target", "target_item");
            // The user's shop goes along as the search value, so the search is scoped to it.
            intent.putExtra("search_value", UserManager.instance().getShop());
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_main;
    }

    @Override
    protected int getTitleColor() {
        return 1;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The presenter gets this fragment as its view and must exist before any pull can reach
        // refreshList.
        mTabMainPresenter = new TabMainPresenter(this);


        // Hides the navigation bar.

        mNavBar.setVisibility(View.GONE);

        // Refresh is triggered only by pulling down from the top of the scroll view.
        mMainContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mMainContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> view) {
                refreshList();
            }
        });
    }

    @Override
    public void onStop() {
        // Ends any refresh animation still running so the indicator is not left open while the
        // fragment is stopped.
        mMainContainer.onRefreshComplete();

        super.onStop();

        // Stops auto scroll on exit fragment.
        for (AutoScrollViewPager viewPager: scrollViewPagerList) {
            // Every pager in the list uses InfiniteLoopBannerAdapter, whose count is
            // Integer.MAX_VALUE, so this check passes for each of them.
            if(viewPager.getAdapter().getCount() > 1)
                viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent is delivered only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilding on every start replaces the pagers stopped in onStop with new ones, which
        // start scrolling again when they hold more than one banner.
        parseHome(CityManager.instance().getCityHome());
        parsePopup(CityManager.instance().getCityPopup());
    }


    private void refreshList() {
        // With no city there is nothing to refresh, and since the presenter is not called no
        // result callback will arrive, so the indicator is closed here.
        if (UserManager.instance().getCity() == null) {
            mMainContainer.onRefreshComplete();
            return;
        }
        mTabMainPresenter.refreshList();
    }

    /**
     * Parses home items saved in local cache. This method must be called on UI thread.
     */
    private void parseHome(List<Map> home) {
        if (home == null) return;

        Map map;

        // Old pagers are stopped before their views are removed and the list is cleared, so none
        // keeps scrolling once it drops out of the list.
        for (AutoScrollViewPager viewPager : scrollViewPagerList) {
            viewPager.stopAutoScroll();
        }

        // Every child is removed, and each entry is then appended at the current child count, so
        // the screen follows the order of the home list.
        mainLayout.removeViews(0, mainLayout.getChildCount());

        scrollViewPagerList.clear();

        for (Iterator<Map> iterator = home.iterator(); iterator.hasNext(); ) {
            map = iterator.next();

            // Ignores version not matched items.
            if (ParseUtil.parseInt(map, "version") > HOME_VERSION) continue;

            // A type outside the four known values adds no view.
            int type = ParseUtil.parseInt(map, "type");
            if (type == HOME_TYPE_DIVIDER) {
                // Adds divider view.
                int height = ParseUtil.parseInt(map, "height");
                // The height comes in dp; for example, 8 dp on a screen with density 2 becomes 16
                // px.
                int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        height, getResources().getDisplayMetrics());

                View divider = new View(getActivity());
                divider.setBackgroundColor(Color.argb(0xff, 0xee, 0xee, 0xee));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightInPx);

                mainLayout.addView(divider, mainLayout.getChildCount(), layoutParams);
            } else if (type == HOME_TYPE_BANNER) {
                // Adds banners.
                double heightRatio = ParseUtil.parseDouble(map, "height");
                // Banner height is a fraction of the screen width, so 0.5 on a screen 1080 px wide
                // gives 540 px.
                int heightInPx = (int) (heightRatio * getResources().getDisplayMetrics().widthPixels);

                List<Map> banners = ParseUtil.parseMapList(map, "children");

                AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(getActivity());
                autoScrollViewPager.setAdapter(new InfiniteLoopBannerAdapter(getActivity(), banners));
                autoScrollViewPager.setInterval(INTERVAL);
                // With zero or one banner, swiping and auto-scroll are turned off so a lone banner
                // stays put.
                if(banners.size() <= 1) {
                    autoScrollViewPager.stopAutoScroll();
                    autoScrollViewPager.setPagingEnabled(false);
                } else {
                    autoScrollViewPager.setPagingEnabled(true);
                    autoScrollViewPager.startAutoScroll();
                }

                // Kept so that onStop and the next parseHome can stop this pager.
                scrollViewPagerList.add(autoScrollViewPager);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightInPx);

                mainLayout.addView(autoScrollViewPager, mainLayout.getChildCount(), layoutParams);
            } else if (type == HOME_TYPE_TILE) {
                // Adds tile collections.
                double heightRatio = ParseUtil.parseDouble(map, "height");
                int heightInPx = (int) (heightRatio * getResources().getDisplayMetrics().widthPixels);

                int orientation = ParseUtil.parseInt(map, "orientation");

                LinearLayout tilesView = new LinearLayout(getActivity());
                // An orientation of 0 lays the tiles out horizontally, and any other value lays
                // them out vertically.
                tilesView.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightInPx);

                mainLayout.addView(tilesView, mainLayout.getChildCount(), layoutParams);

                // A tile with children is split recursively; without children its own content
                // becomes a single image that fills the tile with weight 1.
                if (map.containsKey("children")) {
                    parseLayout(tilesView, map, orientation);
                } else {
                    parseItem(tilesView, map, orientation, 1);
                }

            } else if (type == HOME_TYPE_TEXT) {
                // Adds text view.
                Map content = ParseUtil.parseMap(map, "content");
                // Copied to a final local so the click listener below can read it.
                final String text = ParseUtil.parseString(content, "title");

                LinearLayout iconLayout = new LinearLayout(getActivity());
                iconLayout.setBackgroundResource(R.color.board_bg);
                // The bulletin row is at least 28 dp tall even when the text is shorter.
                iconLayout.setMinimumHeight((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 28.0f, getResources().getDisplayMetrics()));
                iconLayout.setOrientation(LinearLayout.HORIZONTAL);

                mainLayout.addView(iconLayout, mainLayout.getChildCount(),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Sets pre-text icon.
                ImageView ivIcon = new ImageView(getActivity());
                ivIcon.setImageResource(R.drawable.home_notification);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP;
                iconLayout.addView(ivIcon, layoutParams);

                MarqueeTextView textView = new MarqueeTextView(getActivity());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bulletin with empty text ignores clicks instead of opening an empty
                        // BulletinActivity.
                        if(!TextUtils.isEmpty(text)) {
                            Intent intent = new Intent(getActivity(), BulletinActivity.class);
                            intent.putExtra("content", text);
                            startActivity(intent);
                        }
                    }
                });
                // A limit of -1 makes the marquee repeat without end.
                textView.setMarqueeRepeatLimit(-1);
                textView.setText(text);
                textView.setTextColor(getResources().getColor(R.color.board_text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                textView.setGravity(Gravity.START | Gravity.TOP);
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                        getResources().getDisplayMetrics());
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
                int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics());
                textView.setPadding(paddingLeft, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics()), paddingTop, paddingBottom);

                // A width of 0 with weight 1 gives the text all the width the icon leaves free.
                iconLayout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
        }

        // Asks for one layout and redraw after all the views have been added.
        mainLayout.requestLayout();
        mainLayout.invalidate();
    }

    /**
     * Parses layout item types.
     */
    private void parseLayout(final LinearLayout container, Map layoutHome, int parentOrientation) {
        // The gap between siblings is given in dp and converted to px once for every divider at
        // this level.
        int divider = ParseUtil.parseInt(layoutHome, "divider");
        int dividerInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                divider, getResources().getDisplayMetrics());

        List<Map> children = ParseUtil.parseMapList(layoutHome, "children");

        // No divider precedes the first child; after it, one goes between each pair only when
        // divider is above 0, so three children with a 2 dp gap give child, divider, child,
        // divider, child.
        boolean shouldAddDivider = false;

        for (Map map : children) {
            if (shouldAddDivider) {
                // Adds divider view.
                View dividerView = new View(getActivity());
                dividerView.setBackgroundColor(Color.argb(0xff, 0xee, 0xee, 0xee));

                // In a horizontal parent the divider is a vertical strip dividerInPx wide, and in
                // a vertical parent it is a horizontal strip that tall.
                if (parentOrientation == 0)
                    container.addView(dividerView, new LinearLayout.LayoutParams(dividerInPx, LinearLayout.LayoutParams.MATCH_PARENT));
                else
                    container.addView(dividerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerInPx));
            } else
                shouldAddDivider = divider > 0;

            // Weight shares out the parent's length among siblings; with weights 1 and 2, the
            // second child gets two thirds.
            int weight = ParseUtil.parseInt(map, "weight");
            int childOrientation = ParseUtil.parseInt(map, "orientation");

            if (map.containsKey("children")) {
                LinearLayout child = new LinearLayout(getActivity());
                child.setOrientation(childOrientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

                // The weighted dimension is set to 0 along the parent's orientation, so the
                // weights alone decide the split.
                if (parentOrientation == 0)
                    container.addView(child, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
                else
                    container.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));

                // The nested layout lays out its own children along its own orientation, not along
                // the parent's.
                parseLayout(child, map, childOrientation);
            } else {
                // A leaf becomes an image sized along the parent's orientation with this child's
                // weight.
                parseItem(container, map, parentOrientation, weight);
            }
        }
    }

    /**
     * Parses layout item.
     *
     * @param weight            Weight of this item taking up the container.
     */
    private void parseItem(final LinearLayout container, final Map layoutHome, int parentOrientation, int weight) {

        // Held final because both the click listener and the image load below read it.
        final Map item = ParseUtil.parseMap(layoutHome, "content");

        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A tile that carries an item buys it; any other tile follows its link.
        final Map goods = ParseUtil.parseMap(item, "item");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods == null) {
                    SchemeUtil.handleItemClick(item, getActivity());
                } else if (UserManager.checkLogin(getActivity())) {
                    // The tapped ImageView is handed to the presenter, which returns it in
                    // onBuySuccess so the animation starts from this tile.
                    mTabMainPresenter.buy(Item.parse(goods), (ImageView) v);
                }
            }
        });

        String imageUrl = ParseUtil.parseString(item, "image");

        // Picasso loads the image URL from the tile's content into the view.
        Picasso.with(getActivity()).load(imageUrl).into(imageView);

        // The same weighting rule as in parseLayout, applied to this image.
        if (parentOrientation == 0)
            container.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        else
            container.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
    }

    /**
     * Parses popup content and pop up content out.
     */
    private void parsePopup(Map cityPopup) {
        // A missing popup leaves the screen as it is.
        if (cityPopup == null) return;

        // A popup not marked public is shown only to a logged-in user.
        if(!ParseUtil.parseBoolean(cityPopup, "public") && !UserManager.hasLoggedIn()) return;

        final int version = ParseUtil.parseInt(cityPopup, "version");
        // For a version already seen, frequency decides; any frequency other than launch or
        // everyday shows nothing here, so such a popup appears only when its version first rises.
        if (version == CityManager.instance().getCityPopupVersion()) {
            String frequency = ParseUtil.parseString(cityPopup, "frequency");
            if (frequency.equals(FREQUENCY_LAUNCH)) {
                // The flag is static, so a launch popup opens once per process no matter how many
                // times the fragment is rebuilt.
                if (!POPUP_SHOWED) {
                    POPUP_SHOWED = true;
                    startActivity(new Intent(getActivity(), PromptActivity.class));
                }
            } else if (frequency.equals(FREQUENCY_EVERYDAY)) {
                String today = sDateFormat.format(new Date());
                String cityDate = CityManager.instance().getCityDate();
                // Opens at most once per day: the stored date is updated to today before the
                // prompt opens.
                if(!today.equals(cityDate)) {
                    CityManager.instance().setCityPopupDate(today);
                    startActivity(new Intent(getActivity(), PromptActivity.class));
                }
            }
        } else if (version > CityManager.instance().getCityPopupVersion()) {
            String today = sDateFormat.format(new Date());
            CityManager.instance().setCityPopupDate(today);
            CityManager.instance().setCityPopupVersion(version);
            startActivity(new Intent(getActivity(), PromptActivity.class));
        }
    }

    /**
     * Rebuilds home views and popup from the local cache when home data is refreshed.
     */
    public void onEvent(Events.EventRefreshHome refreshHome) {
        // Parses home items saved in local cache.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs through runOnUiThread because parseHome builds views and must run on the UI
                // thread.
                parseHome(CityManager.instance().getCityHome());
                parsePopup(CityManager.instance().getCityPopup());
            }
        });
    }

    @Override
    public void onRefreshListSuccess(Map row) {
        // Results that arrive after the fragment has left or been hidden are dropped.
        if (getActivity() == null || !isVisible()) return;

        mMainContainer.onRefreshComplete();

        if (row != null) {
            // The screen is rebuilt from CityManager's cache; row is only checked for null, and a
            // null row just closes the indicator.
            parseHome(CityManager.instance().getCityHome());

            parsePopup(CityManager.instance().getCityPopup());
        }
    }

    @Override
    public void onRefreshListFail(String error) {
        // Same guard as on success, so the error toast appears only while the fragment is visible.
        if (getActivity() == null || !isVisible()) return;

        mMainContainer.onRefreshComplete();
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBuySuccess(ImageView imageView) {
        // The animation is skipped when the fragment has left or is hidden.
        if (getActivity() == null || !isVisible()) return;
        // The item's image flies to the bottom bar's cart, which then plays its own drop.
        AnimationManager.BuyAnimationManager.startAnimation(getActivity(), this,
                (ViewGroup) getActivity().getWindow().getDecorView(), imageView, null, imageView,
                getActivity().findViewById(R.id.iv_cart));
    }

    @Override
    public void onBuyFail(String message) {
        // Only a missing activity suppresses this toast, so it still shows while the fragment is
        // hidden.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAnimationEnd(ImageView imageView) {
        ((ViewGroup) imageView.getParent()).removeView(imageView);
        // Posted after the flown image has been removed from its parent, so subscribers learn that
        // the goods reached the cart.
        EventBus.getDefault().post(new Events.EventGoodsDropInCart());
    }

    /**
     * Makes a banner pager seem to loop without end by reporting a huge count and mapping each
     * position back onto the real list.
     */
    class InfiniteLoopBannerAdapter extends RecyclingPagerAdapter {

        private final LayoutInflater inflater;
        private final List<Map> bannerList;

        InfiniteLoopBannerAdapter(Context context, List<Map> bannerList) {
            this.inflater = LayoutInflater.from(context);
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            // The huge count lets the pager keep moving forward; every pager in parseHome uses
            // this adapter.
            return Integer.MAX_VALUE;
        }

        private int getRealPosition(int position) {
            // Position wraps by modulo, so with 3 banners position 7 shows banner 1.
            return position % bannerList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup container) {
            ViewHolder holder;
            // A new row is inflated and its ViewHolder is stored in the tag; a recycled row reuses
            // the holder from its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.banner_list_item, container, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Returns the row unfilled for a null or empty list, which also keeps getRealPosition
            // from dividing by zero.
            if (bannerList == null || bannerList.isEmpty()) {
                return view;
            }

            final Map banner = ParseUtil.parseMap(bannerList.get(getRealPosition(position)), "content");
            if (banner != null) {
                // Marks the content map as a banner before the click handler passes it to
                // SchemeUtil.
                banner.put("type", HOME_TYPE_BANNER);

                holder.mBannerPlaceholder.setText(ParseUtil.parseString(banner, "title"));

                Picasso.with(getActivity()).load(ParseUtil.parseString(banner, "image"))
                        .into(holder.mBannerImage);

                // Each bind sets a new listener, so a recycled row opens the banner it currently
                // shows.
                holder.mBannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeUtil.handleItemClick(banner, getActivity());
                    }
                });
            }


            return view;
        }

        /**
         * Holds the two views of a banner row so a recycled row needs no new lookup.
         */
        class ViewHolder {

            @InjectView(R.id.banner_placeholder)
            TextView mBannerPlaceholder;
            @InjectView(R.id.banner_image)
            ImageView mBannerImage;

            ViewHolder(View view) {
                // ButterKnife.inject fills both fields from the row's views.
                ButterKnife.inject(this, view);
            }
        }
    }
}
