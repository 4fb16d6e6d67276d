/*
 * Turns server maps into delivery-address objects, one map at a time or a whole list, and can
 * refresh an existing object from a new map. campus is taken from the "name" entry of a nested
 * "campus" map, and "using" marks the default address. getMobile returns a masked form of the
 * number, while getOriginMobile returns it as received.
 */
package sh.diqi.core.model.entity.address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.FormatUtil;
import sh.diqi.core.util.ParseUtil;

/**
 * 收货地址
 */
public class Address implements Serializable {
    private String objectId;            /* 收货地址Id */
    private String name;                /* 收货人 */
    private String mobile;              /* 联系电话 */
    private String campus;              /* 经销商 */
    private String dorm;                /* 配送路线 */
    private String building;            /* 街道 */
    private String address;                 /* 地址 */
    private String result;                  /* 结算反馈信息 */
    private boolean defaultAddress;

    /**
     * 解析出地址列表
     *
     * @param dataList                  地址信息列表
     * @return 返回地址列表
     */
    public static List<Address> parse(List<Map> dataList) {
        List<Address> addressList = new ArrayList<>();
        // Entries for which parse returns null, that is null maps, are left out, so the result can
        // be shorter than the input.
        for (Map data : dataList) {
            Address address = Address.parse(data);
            if (address != null) {
                addressList.add(address);
            }
        }
        return addressList;
    }
    /**
     * 解析出单个地址
     *
     * @param data      字典
     * @return 返回地址，data为null时返回null
     */
    public static Address parse(Map data) {
        // Only a null map yields null; a map that lacks keys still produces an Address, with those
        // fields set to whatever ParseUtil returns for absent keys.
        if (data == null) {
            return null;
        }
        Address address = new Address();
        address.objectId = ParseUtil.parseString(data, "objectId");
        address.name = ParseUtil.parseString(data, "name");
        address.mobile = ParseUtil.parseString(data, "mobile");
        address.dorm = ParseUtil.parseString(data, "dorm");
        address.building = ParseUtil.parseString(data, "building");
        address.address = ParseUtil.parseString(data, "address");
        // Reads the nested "campus" map and keeps only its name; other entries of that map are not
        // stored.
        address.campus = ParseUtil.parseString(ParseUtil.parseMap(data, "campus"), "name");
        address.defaultAddress = ParseUtil.parseBoolean(data, "using");
        address.result = ParseUtil.parseString(data, "result");
        return address;
    }

    /* 默认构造函数 */
    private Address() {
    }

    /**
     * 获取该收货地址的Id
     *
     * @return 收货地址Id
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * 获取收货人
     *
     * @return 收货人
     */
    public String getName() {
        return name;
    }

    /**
     * 获取联系手机
     *
     * @return 联系手机
     */
    public String getMobile() {
        // Masks on each call from the stored raw number by passing 3 and 4 to
        // FormatUtil.getMaskStr; the stored value itself is not changed.
        return FormatUtil.getMaskStr(mobile, 3, 4);
    }

    /**
     * 获取原始的联系方式
     */
    public String getOriginMobile() {
        return mobile;
    }

    /**
     * 获取经销商
     *
     * @return 经销商
     */
    public String getCampus() {
        return campus;
    }

    /**
     * 获取配送路线
     *
     * @return 配送路线
     */
    public String getDorm() {
        return dorm;
    }

    /**
     * 获取街道
     *
     * @return 街道
     */
    public String getBuilding() {
        return building;
    }

    /**
     * 获取地址
     *
     * @return 地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取结算反馈信息
     *
     * @return 结算反馈信息
     */
    public String getResult() {
        return result;
    }

    /**
     * 是否是默认地址
     *
     * @return true:="是默认地址"
     */
    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    /**
     * 更新地址信息
     * @param data      更新数据
     *                objectId:=地址Id
     *                name:=收货人
     *                mobile:=联系手机
     *                campus:=经销商
     *                dorm:=配送路线
     *                building:=街道
     *                address:=商家地址
     *                using:=是否设为默认地址
     *                result:=校验反馈信息
     */
    public void update(Map data) {
        // Unlike parse, there is no null check on data, and each field is reassigned with no
        // fallback to its old value, so a key missing from data does not keep the previous value.
        objectId = ParseUtil.parseString(data, "objectId");
        name = ParseUtil.parseString(data, "name");
        mobile = ParseUtil.parseString(data, "mobile");
        dorm = ParseUtil.parseString(data, "dorm");
        building = ParseUtil.parseString(data, "building");
        address = ParseUtil.parseString(data, "address");
        campus = ParseUtil.parseString(ParseUtil.parseMap(data, "campus"), "name");
        defaultAddress = ParseUtil.parseBoolean(data, "using");
        result = ParseUtil.parseString(data, "result");
    }
}
