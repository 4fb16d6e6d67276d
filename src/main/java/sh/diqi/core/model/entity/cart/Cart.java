/*
 * Keeps one shopping cart per process, grouping CartItem objects into CartShop objects keyed by
 * supplier id, while supplierIdList keeps the order in which suppliers were first added. Each
 * method that changes the cart passes the change to the matching CartShop, drops any shop that
 * becomes empty, and then calls recalculate. recalculate sums the shop totals and, when a user id
 * is known, writes the totals, the map and the list to Hawk under keys prefixed with that id. Add,
 * remove and delete operations also post EventUpdateCartQuantity on the default EventBus so
 * listeners can refresh.
 */
package sh.diqi.core.model.entity.cart;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;

/**
 * 购物车对象.只允许生成一个实例
 */
public class Cart {
    /**
     * Must hold exactly the keys of shopMap, because recalculate looks up and dereferences a shop
     * for every listed id; every add, delete and remove therefore updates both together.
     */
    private List<String> supplierIdList;// 供应商id列表.有序列表
    private Map<String, CartShop> shopMap;

    /**
     * Apart from initCart and resetMemory, only recalculate writes these three totals, deriving
     * them from the shop totals.
     */
    private int totalQuantity; // 购物车总数量
    private int totalCheckQuantity; // 勾选总数量
    private double totalPrice;// 购物车中勾选商品的总价

    /**
     * addGoods returns these codes; CartShop.addGoods yields RESULT_OK or RESULT_NO_STOCK.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_NO_STOCK = 1;
    public final static int RESULT_LIMIT = 2;

    /**
     * Key suffixes for Hawk storage; each is appended to the user id, so the carts of different
     * users are stored under separate keys.
     */
    public static final String TOTALCHECKQUANTITY = "_totalCheckQuantity";
    public static final String TOTALQUANTITY = "_totalQuantity";
    public static final String TOTALPRICE = "_totalPrice";
    public static final String CARTSHOPMAP = "_cartShopMap";
    public static final String CARTSUPPLIERIDLIST = "_cartSupplierIdList";

    private static Cart sharedCart;

    /**
     * Lazily creates the single instance on the first call; the constructor then loads the cart of
     * the user id UserManager reports at that moment.
     */
    public static Cart instance() {
        if (sharedCart == null) {
            sharedCart = new Cart();
        }
        return sharedCart;
    }

    private Cart() {
        initCart();
    }

    /**
     * Loads the stored cart for the current user id, falling back to zero totals and empty
     * collections when a key is absent. With no user id only the collections are replaced, so the
     * totals keep whatever values they had, which is zero on first construction.
     */
    public void initCart() {
        String userId = UserManager.instance().getUserId();
        if (userId != null) {
            totalCheckQuantity = Hawk.get(userId + TOTALCHECKQUANTITY, 0);
            totalQuantity = Hawk.get(userId + TOTALQUANTITY, 0);
            totalPrice = Hawk.get(userId + TOTALPRICE, 0d);
            shopMap = Hawk.get(userId + CARTSHOPMAP, new HashMap<String, CartShop>());
            supplierIdList = Hawk.get(userId + CARTSUPPLIERIDLIST, new ArrayList<String>());
        } else {
            shopMap = new HashMap<>();
            supplierIdList = new ArrayList<>();
        }
    }

    /**
     * 重置购物车数据
     */
    public void reset() {
        // Clears memory first, posting the update event, and then deletes the user's five stored
        // keys; storage is left alone when no user id is known.
        resetMemory();
        String userId = UserManager.instance().getUserId();
        if (userId != null) {
            Hawk.remove(userId + TOTALCHECKQUANTITY);
            Hawk.remove(userId + TOTALQUANTITY);
            Hawk.remove(userId + TOTALPRICE);
            Hawk.remove(userId + CARTSHOPMAP);
            Hawk.remove(userId + CARTSUPPLIERIDLIST);
        }
    }

    /**
     * 清除内存中的数据，用来防止脏数据
     */
    public void resetMemory() {
        // Only memory is cleared; the Hawk copy stays until reset removes it or the next
        // recalculate overwrites it, so a later initCart would reload it.
        totalCheckQuantity = 0;
        totalQuantity = 0;
        totalPrice = 0;
        shopMap.clear();
        supplierIdList.clear();
        EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
    }

    /**
     * 判断购物车中是否有被勾选的商品
     */
    public boolean isValid() {
        // A shop is valid when at least one of its items is checked, so one such shop makes the
        // whole cart valid; an empty cart returns false.
        for (CartShop shop : shopMap.values()) {
            if (shop.isValid()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加货 往shop中添加一件货
     */
    public int addGoods(Item item, int quantity) {
        // Returns RESULT_OK or the failure code from CartShop.addGoods; totals are recalculated
        // and persisted, and the event is posted, only on success.
        CartItem cartItem;
        int code = RESULT_OK;
        String supplierId = item.getSupplierId();
        CartShop shop = shopMap.get(supplierId);
        // Existing supplier: the item is parsed against the stored shop, so its supplier fields
        // come from that shop.
        if (shop != null) {
            cartItem = CartItem.parseItem(item, shop);
            code = shop.addGoods(cartItem, quantity);
            if (code == RESULT_OK) {
                recalculate();
                EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
            }
        } else {
            // New supplier: a temporary shop is tried first and is registered in shopMap and
            // supplierIdList only when the add succeeds, so a stock failure leaves no empty shop
            // behind.
            CartShop tmp = new CartShop(supplierId, item.getSupplier());
            cartItem = CartItem.parseItem(item, tmp);
            code = tmp.addGoods(cartItem, quantity);
            if (code == RESULT_OK) {
                shopMap.put(supplierId, tmp);
                supplierIdList.add(supplierId);
                recalculate();
                EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
            }
        }
        return code;
    }

    /**
     * 从购物车中删除商品
     *
     * @param cartItem 删除整件货
     */
    public boolean deleteGoods(CartItem cartItem) {
        // Removes the whole line whatever its count; returns false when the supplier or item is
        // not in the cart, and then nothing is recalculated or posted.
        boolean ret = false;

        String supplierId = cartItem.getSupplierId();
        CartShop shop = shopMap.get(supplierId);
        if (shop != null) {
            ret = shop.deleteItem(cartItem);
            if (ret) {
                // An emptied shop leaves both the map and the id list, keeping them in step for
                // recalculate.
                if (shop.isEmpty()) {
                    shopMap.remove(supplierId);
                    supplierIdList.remove(supplierId);
                }
                recalculate();
                EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
            }
        }
        return ret;
    }

    /**
     * 从当前购物车中删除 已经选中 的商品
     */
    public void deleteAllCheck() {
        // Each shop drops its checked items; totals are recalculated and an event posted once per
        // shop visited, not once overall.
        if (shopMap != null) {
            Iterator<CartShop> iterator = shopMap.values().iterator();
            while (iterator.hasNext()) {
                CartShop shop = iterator.next();
                shop.deleteCheckItems();
                if (shop.isEmpty()) {
                    // 通过迭代器删除，避免遍历时修改map
                    iterator.remove();
                    // The id list is a separate collection, so removing from it here does not
                    // disturb the map iterator.
                    supplierIdList.remove(shop.getObjectId());
                }
                recalculate();
                EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
            }
        }
    }

    /**
     * 减货
     *
     * @param item 商品对象
     */
    public boolean removeGoods(Item item, int quantity) {
        // Decreases the line by quantity. CartShop.removeGoods returns false and changes nothing
        // when the item is absent or quantity exceeds its count; an item reaching zero is removed,
        // and a shop left empty is dropped.
        boolean ret = false;
        CartItem cartItem;
        String supplierId = item.getSupplierId();
        CartShop shop = shopMap.get(supplierId);
        if (shop != null) {
            cartItem = CartItem.parseItem(item, shop);
            ret = shop.removeGoods(cartItem, quantity);
            if (ret) {
                if (shop.isEmpty()) {
                    shopMap.remove(supplierId);
                    supplierIdList.remove(supplierId);
                }
                recalculate();
                EventBus.getDefault().post(new Events.EventUpdateCartQuantity());
            }
        }
        return ret;
    }

    /**
     * 勾选商店商品
     *
     * @param shop 店铺
     * @return boolean 操作是否成功
     */
    public boolean checkCartShop(CartShop shop) {
        // Toggles a whole shop: a fully checked shop is unchecked, and any other shop becomes
        // fully checked. setCheck returns false for a shop with no items, and then nothing is
        // recalculated. None of the checking methods posts an update event.
        boolean ret = false;
        if (shop.isCheck()) {
            ret = shop.setCheck(false);
            if (ret) {
                recalculate();
            }
        } else {
            ret = shop.setCheck(true);
            if (ret) {
                recalculate();
            }
        }
        return ret;
    }

    /**
     * 勾选购物车商品
     *
     * @param cartItem 勾选的商品
     */
    public boolean checkCartGoods(CartItem cartItem) {
        boolean ret = false;
        // Looks the item up by its supplier id and object id, so any CartItem carrying matching
        // ids toggles the stored line.
        CartShop shop = shopMap.get(cartItem.getSupplierId());
        if (shop != null) {
            ret = shop.checkCartGoods(cartItem.getObjectId());
            if (ret) {
                recalculate();
            }
        }
        return ret;
    }

    /**
     * 勾选全部商品
     */
    public void checkAllShop() {
        if (shopMap != null) {
            // Computed once before the loop so that flipping shops does not change the decision
            // part way through; an empty cart counts as all checked.
            boolean allCheck = isAllCheck();
            for (CartShop shop : shopMap.values()) {
                // When every shop is checked all are unchecked; otherwise only shops not fully
                // checked are flipped, so every shop ends checked.
                if (allCheck || !shop.isCheck()) {
                    checkCartShop(shop);
                }
            }
        }
    }

    /**
     * 更新在线购物车商品
     *
     * @param cartItemList 商品列表
     */
    public void updateOnlineCartItems(List<CartItem> cartItemList) {
        // A null or empty list changes nothing.
        if (cartItemList == null || cartItemList.isEmpty()) {
            return;
        }

        for (CartItem item : cartItemList) {
            String supplierId = item.getSupplierId();
            CartShop shop = shopMap.get(supplierId);
            // Items of suppliers not in the cart and items whose status is not 1 are skipped;
            // CartShop.updateCartItem ignores items the shop does not hold.
            if (shop == null || item.getStatus() != 1) {
                continue;
            }
            shop.updateCartItem(item);
            // Recalculated and persisted once per updated item; no update event is posted.
            recalculate();
        }
    }

    /**
     * 删除离线商品
     *
     * @param cartItemList 商品列表
     */
    public void deleteOffLineCartItems(List<CartItem> cartItemList) {
        if (cartItemList == null || cartItemList.isEmpty()) {
            return;
        }

        for (CartItem item : cartItemList) {
            // Only items whose status differs from 1 are removed; each removal goes through
            // deleteGoods and so posts its own event.
            if (item == null || item.getStatus() == 1) {
                continue;
            }

            deleteGoods(item);
        }
    }

    /**
     * 获取某一商品
     *
     * @param supplierId 供应商id
     * @param objectId   商品id
     * @return CartItem 商品
     */
    public CartItem getCartItem(String supplierId, String objectId) {
        CartItem cartItem = null;
        // Returns null for a null id, an unknown supplier or an item the shop does not hold.
        if (supplierId != null && objectId != null) {
            CartShop shop = shopMap.get(supplierId);
            if (shop != null) {
                cartItem = shop.getCartItem(objectId);
            }
        }
        return cartItem;
    }

    /**
     * 购物车重计算
     */

    private void recalculate() {
        // Sums the shop totals in supplierIdList order. For example, shops with quantity 3,
        // checked 2, price 20.0 and quantity 1, checked 1, price 5.5 give 4, 3 and 25.5. The price
        // covers checked items only, as each shop's total price does.
        double totalPrice = 0.0;
        int totalQuantity = 0;
        int totalCheckQuantity = 0;
        String supplierId;
        CartShop shop;
        for (int i = 0; i < supplierIdList.size(); i++) {
            supplierId = supplierIdList.get(i);
            shop = shopMap.get(supplierId);
            totalQuantity += shop.getTotalQuantity();
            totalPrice += shop.getTotalPrice();
            totalCheckQuantity += shop.getTotalCheckQuantity();
        }
        setTotalCheckQuantity(totalCheckQuantity);
        setTotalQuantity(totalQuantity);
        setTotalPrice(totalPrice);
        String userId = UserManager.instance().getUserId();
        if (userId != null) {
            // All five keys are written in one chain and committed together; with no user id the
            // new totals live only in memory.
            Hawk.chain()
                    .put(userId + TOTALCHECKQUANTITY, this.totalCheckQuantity)
                    .put(userId + TOTALQUANTITY, this.totalQuantity)
                    .put(userId + TOTALPRICE, this.totalPrice)
                    .put(userId + CARTSHOPMAP, shopMap)
                    .put(userId + CARTSUPPLIERIDLIST, supplierIdList)
                    .commit();
        }
    }

    /**
     * 是否全部勾选
     *
     * @return true 全部商店都已勾选 false 有未勾选的商店
     */
    public boolean isAllCheck() {
        // Returns false only for a null map; an empty map, and shops holding no items, count as
        // checked.
        boolean ret = false;
        if (shopMap != null) {
            ret = true;
            for (CartShop shop : shopMap.values()) {
                if (!shop.isCheck()) {
                    return false;
                }
            }
        }
        return ret;
    }

    /**
     * @return int 购物车商品数量
     */
    public int getTotalQuantity() {
        return totalQuantity;
    }

    private void setTotalQuantity(int quantity) {
        this.totalQuantity = quantity;
    }

    /**
     * @return int 购物车选中商品数量
     */
    public int getTotalCheckQuantity() {
        return totalCheckQuantity;
    }

    private void setTotalCheckQuantity(int quantity) {
        this.totalCheckQuantity = quantity;
    }

    /**
     * @return double 购物车商品总额
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    private void setTotalPrice(double price) {
        this.totalPrice = price;
    }


    /**
     * @return Map 商店ID 与商店的映射
     */
    public Map<String, CartShop> getCartShopMap() {
        // Returns the live map, not a copy; changes made through it bypass recalculate and
        // persistence.
        return shopMap;
    }

    /**
     * @return List 商店ID 列表
     */
    public List<String> getCartSupplierIdList() {
        // Returns the live list, which must stay in step with the map's keys.
        return supplierIdList;
    }

    /**
     * @return List 只含已勾选商品的商店列表
     */
    public List<CartShop> getCheckedCartShopList() {
        // Builds new CartShop objects holding only checked lines, in the map's iteration order;
        // the CartItem objects are shared, not copied. Only totalPrice is copied, and it already
        // covers just the checked lines; the copies' quantity totals stay 0 because their
        // recalculate never runs.
        List<CartShop> derivedShopList = new ArrayList<>();
        for (CartShop shop : shopMap.values()) {
            List<String> checkItemIdList = shop.getCheckCartItemIdList();
            Map<String, CartItem> checkItemMap = shop.getCheckCartItemMap();
            if (!checkItemIdList.isEmpty()) {
                CartShop checkShop = new CartShop(shop.getObjectId(), shop.getName());
                checkShop.setTotalPrice(shop.getTotalPrice());
                checkShop.setCartItemIdList(checkItemIdList);
                checkShop.setCartItemMap(checkItemMap);
                derivedShopList.add(checkShop);
            }
        }
        return derivedShopList;
    }
}
