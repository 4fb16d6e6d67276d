/*
 * Builds an immutable shop-level order summary from a decoded response map and derives
 * coupon-adjusted figures from it. parse(Map) copies the scalar fields and hands each nested list
 * to the matching parse method of Tag, OrderItem, OrderPayment or OrderCoupon. parse(List) applies
 * it to every entry. The constructor is private and there are no setters, so parse is the only way
 * to create an instance and fields do not change afterwards. The coupon helpers all read
 * couponList and treat a null list as having no coupons.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.core.util.ParseUtil;

public class OrderShop implements Serializable
{

    private String objectId;// : 商家ID
    private String name;// : 商家名称
    private int count;// : 商家商品数量
    private double origin;// : 商品总价
    private double fees;// : 配送费
    private double discount;// : 折扣总价
    private double result;// : 商家总价
    private int status;// : 单据状态
    private List<Tag> promotionList; // : 营销标签
    private List<OrderItem> itemList; // : 商品列表
    private List<OrderCoupon> couponList; // : 卡券列表
    private List<OrderPayment> paymentList; // : 支付方式列表

    /**
     * Returns null for a null map, otherwise a fully populated instance. How a missing or mistyped
     * key is handled is left entirely to ParseUtil.
     */
    public static OrderShop parse(Map data)
    {
        OrderShop orderShop = null;

        if (data != null)
        {
            orderShop = new OrderShop();
            orderShop.objectId = ParseUtil.parseString(data, "objectId");
            orderShop.name = ParseUtil.parseString(data, "name");
            orderShop.count = ParseUtil.parseInt(data, "count");
            orderShop.origin = ParseUtil.parseDouble(data, "origin");
            orderShop.fees = ParseUtil.parseDouble(data, "fees");
            orderShop.discount = ParseUtil.parseDouble(data, "discount");
            orderShop.result = ParseUtil.parseDouble(data, "result");
            orderShop.status = ParseUtil.parseInt(data, "status");
            // Each nested list is parsed by its own entity type, so couponList holds OrderCoupon
            // objects whose isChecked and isEnabled flags drive the helpers below.
            orderShop.promotionList = Tag.parse(ParseUtil.parseMapList(data, "promotions"));
            orderShop.itemList = OrderItem.parse(ParseUtil.parseMapList(data, "items"));
            orderShop.paymentList = OrderPayment.parse(ParseUtil.parseMapList(data, "payments"));
            orderShop.couponList = OrderCoupon.parse(ParseUtil.parseMapList(data, "coupons"));
        }

        return orderShop;
    }

    /**
     * dataList itself must not be null, because the enhanced for loop throws NullPointerException
     * on it. Null entries are dropped because parse(Map) returns null for them, so the result can
     * be shorter than the input. An empty input gives an empty list.
     */
    public static List<OrderShop> parse(List<Map> dataList)
    {
        List<OrderShop> orderShopList = new ArrayList<OrderShop>();

        for (Map data : dataList)
        {
            OrderShop orderShop = parse(data);

            if (orderShop != null)
                orderShopList.add(orderShop);
        }

        return orderShopList;
    }

    /**
     * Private so that instances only come from parse.
     */
    private OrderShop()
    {
        super();
    }

    public String getObjectId()
    {
        return objectId;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    public double getOrigin()
    {
        return origin;
    }

    public double getFees()
    {
        return fees;
    }

    public double getDiscount()
    {
        return discount;
    }

    public double getResult()
    {
        return result;
    }

    /**
     * 商家总价减去第一张选中卡券的面值
     */
    public double getOrderResult()
    {
        // Subtracts only the first checked coupon's value, and the break stops the loop there. For
        // example, result 30.0 with coupons [unchecked 5, checked 10, checked 3] gives 30.0 - 10 =
        // 20.0. With no checked coupon or a null list, the stored result is returned unchanged.
        double result = this.result;

        if (couponList != null)
        {
            for (OrderCoupon coupon : couponList)
            {
                if (coupon.isChecked())
                {
                    result -= coupon.getValue();
                    break;
                }
            }
        }

        return result;
    }

    public int getStatus()
    {
        return status;
    }

    public List<Tag> getPromotionList()
    {
        return promotionList;
    }

    public List<OrderItem> getItemList()
    {
        return itemList;
    }

    public List<OrderPayment> getPaymentList()
    {
        return paymentList;
    }

    public List<OrderCoupon> getCouponList()
    {
        return couponList;
    }

    /**
     * Returns a new list on each call, holding the coupons that are both enabled and checked, in
     * couponList order. It is empty when couponList is null.
     */
    public List<OrderCoupon> getSelectedCouponList()
    {
        List<OrderCoupon> coupons = new ArrayList<OrderCoupon>();

        if (this.couponList != null)
        {
            for (OrderCoupon coupon : couponList)
            {
                if (coupon.isEnabled() && coupon.isChecked())
                    coupons.add(coupon);
            }
        }

        return coupons;
    }

    /**
     * 该商家下可用优惠卷数量
     */
    public int getEnabledCouponCount()
    {
        // Counts only enabled coupons, whatever their checked state. For example, [enabled,
        // disabled, enabled] gives 2, and a null list gives 0.
        int count = 0;

        if (this.couponList != null)
        {
            for (OrderCoupon couponItem : this.couponList)
            {
                count = couponItem.isEnabled() ? (count + 1) : count;
            }
        }

        return count;
    }
}
