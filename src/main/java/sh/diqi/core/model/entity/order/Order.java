/*
 * Holds a checkout order in progress: its shops, payment summary and delivery address, with totals
 * that depend on which coupons and payments are checked. parse creates an instance and hands the
 * map to update, which can be called again later to refresh the same order. The derived getters
 * walk shopList on every call and read each OrderShop's coupons and payments. Toggling a checked
 * flag on OrderCoupon or OrderPayment therefore changes their results without reparsing. The
 * address is never read from the map; it must be set with setAddress.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.util.ParseUtil;

public class Order implements Serializable {
    private String objectId;
    private List<OrderShop> shopList = new ArrayList<>(0);
    private int count;
    private double origin;
    private double discount;
    private double fees;
    private double result;
    private Address address;

    public static Order parse(Map map) {
        Order order = null;
        if (map != null) {
            order = new Order();
            // Parsing goes through update so the first fill and later refreshes share one code
            // path.
            order.update(map);
        }
        return order;
    }

    private Order() {
    }

    /**
     * Ignores a map whose objectId differs from the one already held, so a response for another
     * order cannot overwrite this one; once an id is set, a null incoming id is refused too. A map
     * without "summary" keeps the previous totals while the shops are still replaced.
     */
    public void update(Map map) {
        if (map != null) {
            String objectId = ParseUtil.parseString(map, "objectId");
            if (null != this.objectId && !this.objectId.equals(objectId)) {
                return;
            }

            this.objectId = objectId;
            // Replaces the whole shop list, which drops any checked flags set on the old coupon
            // and payment objects.
            shopList = OrderShop.parse(ParseUtil.parseMapList(map, "shops"));
            Map paymentMap = ParseUtil.parseMap(map, "summary");

            if (paymentMap != null) {
                count = ParseUtil.parseInt(paymentMap, "count");
                origin = ParseUtil.parseDouble(paymentMap, "origin");
                discount = ParseUtil.parseDouble(paymentMap, "discount");
                fees = ParseUtil.parseDouble(paymentMap, "fees");
                result = ParseUtil.parseDouble(paymentMap, "result");
            }
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public List<OrderShop> getShopList() {
        return shopList;
    }

    public int getCount() {
        return count;
    }

    public double getOrigin() {
        return origin;
    }

    public double getDiscount() {
        return discount;
    }

    public double getFees() {
        return fees;
    }

    public double getResult() {
        return result;
    }

    // 扣除优惠券后的总金额
    public double getOrderResult() {
        // Only the first checked coupon of each shop is subtracted, because the inner loop breaks
        // on it. Example: result 100, shop A has coupons of 10 and 5 both checked, and shop B has
        // 3 checked; the method returns 100 - 10 - 3 = 87.
        double result = this.result;
        double couponSum = 0;
        for (OrderShop s : this.shopList) {
            if (s.getCouponList() != null) {
                List<OrderCoupon> couponList = s.getCouponList();
                for (OrderCoupon coupon : couponList) {
                    if (coupon.isChecked()) {
                        double couponValue = coupon.getValue();
                        couponSum += couponValue;
                        break;
                    }
                }
            }
        }
        result -= couponSum;
        return result;
    }

    /**
     * Collects the distinct names of payments that are both enabled and checked across all shops.
     * Two shops both on "Cash" give "Cash"; "Cash" and "Card" are joined by "+" in HashSet
     * iteration order, which is not fixed. No selection gives "".
     */
    public String getPayment() {
        String str = "";
        List<OrderShop> shopList = this.shopList;
        if (null != shopList && !shopList.isEmpty()) {
            Set<String> payments = new HashSet<>();
            for (OrderShop shop : shopList) {
                List<OrderPayment> paymentList = shop.getPaymentList();
                if (paymentList != null && !paymentList.isEmpty()) {
                    for (OrderPayment payment : paymentList) {
                        if (payment != null && payment.isEnabled() && payment.isChecked()) {
                            payments.add(payment.getName());
                        }
                    }
                }
            }
            if (!payments.isEmpty()) {
                if (payments.size() > 1) {
                    for (String payment : payments) {
                        str += (str.isEmpty() ? "" : "+") + payment;
                    }
                } else {
                    for (String payment : payments) {
                        str += payment;
                    }
                }
            }
        }
        return str;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Concatenates each shop's selected coupons in shop order, skipping null shops and shops that
     * report a null list.
     */
    public List<OrderCoupon> getSelectedCouponList() {
        List<OrderCoupon> couponIdList = new ArrayList<>();
        for (OrderShop shop : shopList) {
            if(shop == null|| shop.getSelectedCouponList() == null){
                continue;
            }
            couponIdList.addAll(shop.getSelectedCouponList());
        }
        return couponIdList;
    }

    // 全部可用优惠券数量
    public int getEnabledCouponCount() {
        // Sums the per-shop counts from OrderShop.getEnabledCouponCount, skipping null shops.
        int count = 0;
        for (OrderShop shop : shopList) {
            if (shop != null) {
                count += shop.getEnabledCouponCount();
            }
        }
        return count;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
