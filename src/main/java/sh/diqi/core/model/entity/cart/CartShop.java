/*
 * Groups the cart lines of one supplier: cartItemMap holds each CartItem by id, and cartItemIdList
 * keeps the order in which they were added. Each mutation updates both collections and then calls
 * recalculate, which refreshes the shop's quantity, checked quantity and checked price. Cart sums
 * these into its own totals. Cart also builds trimmed copies through the public setters to hold
 * only the checked lines.
 */
package sh.diqi.core.model.entity.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车商店对象
 */

public class CartShop implements Serializable {

    private String objectId;
    private String name;   // 店铺名
    private String tips;
    private double fees;    //总配送费
    private double total;   //未优惠总价
    private boolean disabled;    // 全部都不可选

    /**
     * Written by recalculate; totalPrice can also be set directly on the trimmed copies Cart
     * builds.
     */
    private int totalQuantity;// 本商店总数量
    private int totalCheckQuantity;// 本商店勾选总数量
    private double totalPrice;// 本商店勾选商品的总价

    // Data struture for cart item storage

    private Map<String,CartItem> cartItemMap = new HashMap<>();
    /**
     * Every id here must be a key of cartItemMap, because recalculate and getCheckCartItemIdList
     * dereference the lookup without a null check.
     */
    private List<String> cartItemIdList = new ArrayList<>();// 按加入购物车的顺序保存商品id

    private CartShop() {

    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getTips() {
        return tips;
    }

    public double getTotal() {
        return total;
    }

    public double getFees() {
        return fees;
    }

    /**
     * 设置本商店所有商品为勾选状态，勾选/反勾选
     *
     * @param check
     * @return 布尔操作是否成功
     */
    public boolean setCheck(boolean check) {
        // Returns false for an empty shop, which lets Cart skip its recalculate; otherwise every
        // line gets the same flag.
        if (cartItemMap.isEmpty()) {
            return false;
        }

        for (CartItem item : cartItemMap.values()) {
            item.setCheck(check);
        }

        recalculate();
        return true;
    }

    /**
     * 判断本商店的商品是否全部选中状态
     *
     * @return true 没有没被勾选的商品 false 有没被勾选的商品
     */
    public boolean isCheck() {
        // An empty shop counts as fully checked.
        boolean ret = true;
        for (CartItem item : cartItemMap.values()) {
            if (!item.isCheck()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * 判断本商店是否整个店都被禁用
     *
     * @return boolean
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * 判断本商店中是否有被勾选的商品
     *
     * @return boolean
     */
    public boolean isValid() {
        // Returns false for an empty shop.
        boolean ret = false;
        for (CartItem item : cartItemMap.values()) {
            if (item.isCheck()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 构造函数
     *
     * @param name 店铺名
     */
    public CartShop(String objectId, String name) {
        this.objectId = objectId;
        this.name = name;
    }

    public int addGoods(CartItem cartItem, int quantity) {

        // Checks stock twice for an existing line: first the quantity alone, then the quantity
        // plus what is already held. With stock 10 and 3 held, adding 8 passes the first test (10
        // - 8 = 2) but fails the second (10 - 3 - 8 = -1), so RESULT_NO_STOCK is returned and
        // nothing changes.
        int ret = Cart.RESULT_OK;
        String objectId = cartItem.getObjectId();
        CartItem prevItem = cartItemMap.get(objectId);
        if ((cartItem.getStock() - quantity) < 0) { //如果商品库存不够,推出
            ret = Cart.RESULT_NO_STOCK;
        } else {
            if (prevItem != null) { // 非新商品
                if ((cartItem.getStock() - prevItem.getCount() - quantity) < 0) { // 已经在购物车中存在的数量不允许超过库存
                    ret = Cart.RESULT_NO_STOCK;
                } else {
                    // Existing line: the count grows and its fields, including stock, are
                    // refreshed from the incoming copy.
                    prevItem.updateCartItem(cartItem, quantity);
                }
            } else {
                // 新item
                cartItem.setStock(cartItem.getStock() - quantity);
                // The incoming object itself is stored, with stock reduced by the quantity it now
                // holds; stock 10 and quantity 4 leave stock 6 and count 4.
                cartItem.setCount(quantity);
                cartItemMap.put(objectId, cartItem);
                // The id is appended, so lines keep their first-added order.
                cartItemIdList.add(objectId);
            }
        }

        if (ret == Cart.RESULT_OK) {
            recalculate();
        }
        return ret;
    }

    /**
     * 删除传入的商品
     *
     * @param cartItem 删除的商品
     * @return 删除结果
     */
    public boolean deleteItem(CartItem cartItem) {
        // Matches by objectId only, so any CartItem with the same id removes the stored line;
        // returns false when the shop does not hold it.
        boolean ret = false;
        String objectId = cartItem.getObjectId();
        CartItem result = cartItemMap.get(objectId);
        if (result != null) {
            cartItemMap.remove(cartItem.getObjectId());
            cartItemIdList.remove(cartItem.getObjectId());
            recalculate();
            ret = true;
        }
        return ret;
    }

    /**
     * 从当前购物车店铺删除 已经选中 的商品
     */
    public void deleteCheckItems() {
        // Iterates by index over the id list while deleteItem shrinks it, recalculating after each
        // removal.
        for (int i = 0; i < cartItemIdList.size(); i++) {
            String key = cartItemIdList.get(i);
            CartItem cartItem = cartItemMap.get(key);
            if (cartItem.isCheck()) {
                if (deleteItem(cartItem)) {
                    // After a removal the next id has shifted into index i, so the index steps
                    // back to avoid skipping it.
                    i--;
                }
            }
        }

    }

    /**
     * 减货，数量为0时删除该货
     *
     * @param cartItem 商品
     * @param quantity 移除数量
     * @return 移除结果
     */
    public boolean removeGoods(CartItem cartItem, int quantity) {
        boolean ret = false;
        String objectId = cartItem.getObjectId();
        CartItem prevItem = cartItemMap.get(objectId);
        if (prevItem != null) {
            // Asking to remove more than is held returns false and leaves the line unchanged.
            if ((prevItem.getCount() - quantity) < 0) {
                ret = false;
            } else {
                // Returns the quantity to stock: with count 2 and stock 8, removing 2 gives stock
                // 10 and count 0, and the line is then deleted.
                prevItem.setStock(prevItem.getStock() + quantity);
                prevItem.setCount(prevItem.getCount() - quantity);
                if (prevItem.getCount() <= 0) {
                    cartItemMap.remove(cartItem.getObjectId());
                    cartItemIdList.remove(cartItem.getObjectId());
                }
                recalculate();
                ret = true;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 勾选本商店购物车商品
     *
     * @param objectId 插入购物车商品的id
     * @return 勾选结果
     */
    public boolean checkCartGoods(String objectId) {
        boolean ret = false;
        CartItem prevItem = cartItemMap.get(objectId);
        if (prevItem != null) {
            // Flips the check flag of the stored line, whatever the state of the caller's copy.
            prevItem.setCheck(prevItem.isCheck() ? false : true);
            recalculate();
            ret = true;
        }
        return ret;
    }

    /**
     * Refreshes only a line the shop already holds; unknown ids are ignored.
     */
    public void updateCartItem(CartItem cartItem) {
        if (cartItem != null) {
            String cartItemId = cartItem.getObjectId();
            CartItem prevItem = cartItemMap.get(cartItemId);
            if (prevItem != null) {
                prevItem.updateCartItem(cartItem);
                recalculate();
            }
        }
    }

    /**
     * 返回cartItemMap中的cartItem
     *
     * @param cartItemId 商品id
     * @return cartItem 商品
     */
    public CartItem getCartItem(String cartItemId) {
        return cartItemId == null ? null : cartItemMap.get(cartItemId);
    }

    /**
     * 购物车重计算，刷新本商店的数量与总价
     */

    private void recalculate() {
        // Every line counts toward quantity, but only checked lines count toward checked quantity
        // and price. A checked line of 2 at 3.5 and an unchecked line of 1 at 10 give quantity 3,
        // checked quantity 2 and price 7.0.
        String itemId;
        CartItem cartItem;
        double totalPrice = 0.0;
        int totalQuantity = 0;
        int totalCheckQuantity = 0;

        for (int j = 0; j < cartItemIdList.size(); j++) {
            itemId = cartItemIdList.get(j);
            cartItem = cartItemMap.get(itemId);
            totalQuantity += cartItem.getCount();
            if (cartItem.isCheck()) {
                totalCheckQuantity += cartItem.getCount();
                totalPrice += cartItem.getPrice() * cartItem.getCount();
            }
        }

        setTotalCheckQuantity(totalCheckQuantity);
        setTotalQuantity(totalQuantity);
        setTotalPrice(totalPrice);
    }

    /**
     * 获取购物车中的商品信息
     *
     * @return Map 商品列表
     */
    public Map<String, CartItem> getCartItemMap() {
        return cartItemMap;
    }

    /**
     * 获取购物车中的商品id
     *
     * @return List 商品id列表
     */
    public List<String> getCartItemIdList() {
        return cartItemIdList;
    }

    /**
     * 获取购物车中已勾选的商品信息
     *
     * @return Map 商品列表
     */
    public Map<String,CartItem> getCheckCartItemMap() {
        // Returns a new map, but its values are the same CartItem objects this shop holds.
        Map<String,CartItem> cartItemMap = new HashMap<>();
        for (CartItem item : this.cartItemMap.values()) {
            if (item.isCheck()) {
                cartItemMap.put(item.getObjectId(),item);
            }
        }
        return cartItemMap;
    }

    /**
     * 获取购物车中已勾选的商品Id
     *
     * @return List 商品Id列表
     */
    public List<String> getCheckCartItemIdList() {
        // Follows cartItemIdList, so checked ids keep their added order.
        List<String> cartItemIdList = new ArrayList<>();
        String itemId;
        CartItem item;
        for (int j = 0; j < this.cartItemIdList.size(); j++) {
            itemId = this.cartItemIdList.get(j);
            item = cartItemMap.get(itemId);
            if (item.isCheck()) {
                cartItemIdList.add(item.getObjectId());
            }
        }
        return cartItemIdList;
    }

    /**
     * 检查店铺下是否无商品
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return cartItemMap.isEmpty();
    }
    /**
     * Replaces the collections outright without recalculating; Cart uses these setters to fill its
     * trimmed copies.
     */
    public void setCartItemMap(Map<String, CartItem> cartItemMap) {
        this.cartItemMap = cartItemMap;
    }
    public void setCartItemIdList(List<String> cartItemIdList) {
        this.cartItemIdList = cartItemIdList;
    }


    /**
     * @return int 该商店商品数量
     */
    public int getTotalQuantity() {
        return totalQuantity;
    }

    private void setTotalQuantity(int quantity) {
        this.totalQuantity = quantity;
    }

    /**
     * @return int 该商店勾选的商品数量
     */
    public int getTotalCheckQuantity() {
        return totalCheckQuantity;
    }

    private void setTotalCheckQuantity(int quantity) {
        this.totalCheckQuantity = quantity;
    }

    /**
     * @return double 该商店商品总额
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Public so Cart can copy the checked price onto a trimmed copy; the next recalculate on a
     * shop overwrites it.
     */
    public void setTotalPrice(double price) {
        this.totalPrice = price;
    }


}
