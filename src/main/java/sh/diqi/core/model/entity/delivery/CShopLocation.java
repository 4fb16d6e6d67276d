/*
 * Holds a shop's address parts and coordinates, parsed from the nested location map by CShop and
 * adjustable field by field through setters. Nothing here derives one field from another, and lat
 * and lng are stored as given.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class CShopLocation implements Serializable {
    /**
     * Returns null for a null map. Unlike CShopInfo, the string fields are read without an
     * explicit default.
     */
    public static CShopLocation parse(Map map) {
        if (map == null)
            return null;
        CShopLocation location = new CShopLocation();
        location.code = ParseUtil.parseString(map, "code");
        location.lat = ParseUtil.parseDouble(map, "lat");
        location.lng = ParseUtil.parseDouble(map, "lng");
        location.province = ParseUtil.parseString(map, "province");
        location.city = ParseUtil.parseString(map, "city");
        location.district = ParseUtil.parseString(map, "district");
        location.address = ParseUtil.parseString(map, "address");
        return location;
    }

    private String code;
    private String province;
    private String city;
    private String district;
    /**
     * Latitude and longitude as doubles, read from the lat and lng keys.
     */
    private double lat;
    private double lng;
    private String address;


    public void setCode(String code) {
        this.code = code;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * setProvice and getProvice are the accessors for the province field.
     */
    public void setProvice(String provice) {
        this.province = provice;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public String getProvice() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
