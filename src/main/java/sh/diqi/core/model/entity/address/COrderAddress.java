/*
 * Holds the name, mobile number and address from a confirmed delivery-address map, and is built
 * only through parse.
 */
package sh.diqi.core.model.entity.address;

import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * 解析出返回的确认后的收货地址
 */
public class COrderAddress {
    private String name;
    private String mobile;
    private String address;

    /**
     * 解析信息
     * @param data          收货地址
     * @return 解析成功后的收货地址
     */
    public static COrderAddress parse(Map data) {
        // A null map yields null; otherwise the three fields are read directly, and the mobile
        // number is kept unmasked.
        if (data == null) {
            return null;
        }
        COrderAddress address = new COrderAddress();
        address.name = ParseUtil.parseString(data, "name");
        address.mobile = ParseUtil.parseString(data, "mobile");
        address.address = ParseUtil.parseString(data, "address");
        return address;
    }

    /* 默认构造函数 */
    private COrderAddress() {
    }

    /**
     * 获取　名字信息
     * @return 返回联系人
     */
    public String getName() {
        return name;
    }

    /**
     * 获取原始的联系手机
     * @return 联系手机
     */
    public String getOriginMobile() {
        return mobile;
    }

    /**
     * 获取收货地址
     * @return 收货地址
     */
    public String getAddress() {
        return address;
    }
}
