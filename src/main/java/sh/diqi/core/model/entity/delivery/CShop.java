/*
 * Builds a serializable shop from a server map and can later refresh an existing instance from
 * another map, with both paths reading the same keys. Nested info and location maps are handed to
 * CShopInfo and CShopLocation, and the delivery terms come from a nested delivery map. Status
 * defaults to 1, matching OPEN, and type defaults to 0.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class CShop implements Serializable {
    public static final int OPEN = 1;
    public static final int CLOSE = 2;

    public static CShop parse(Map map) {
        if (map == null)
            return null;
        CShop shop = new CShop();
        shop.id = ParseUtil.parseString(map, "id");
        shop.name = ParseUtil.parseString(map, "name");
        shop.type = ParseUtil.parseInt(map, "type", 0);
        shop.status = ParseUtil.parseInt(map, "status", 1);
        shop.info = CShopInfo.parse(ParseUtil.parseMap(map, "info"));
        shop.location = CShopLocation.parse(ParseUtil.parseMap(map, "location"));
        // The require, fees and free amounts are read only when a delivery map is present;
        // otherwise they stay 0 on a new shop.
        Map delivery = ParseUtil.parseMap(map, "delivery");
        if (delivery != null) {
            shop.require = ParseUtil.parseDouble(delivery, "require");
            shop.fees = ParseUtil.parseDouble(delivery, "fees");
            shop.free = ParseUtil.parseDouble(delivery, "free");
        }
        return shop;
    }

    private String id;
    private String name;
    private int type;
    private int status;
    private CShopInfo info;
    private CShopLocation location;
    private double require;
    private double fees;
    private double free;

    /**
     * Reassigns every field the way parse does, including info and location, which become whatever
     * their parse returns for the new map. A null map is ignored.
     */
    public void update(Map map) {
        if (map == null)
            return;
        this.id = ParseUtil.parseString(map, "id");
        this.name = ParseUtil.parseString(map, "name");
        this.type = ParseUtil.parseInt(map, "type", 0);
        this.status = ParseUtil.parseInt(map, "status", 1);
        this.info = CShopInfo.parse(ParseUtil.parseMap(map, "info"));
        this.location = CShopLocation.parse(ParseUtil.parseMap(map, "location"));
        // Unlike the other fields, the delivery amounts keep their previous values when the new
        // map has no delivery entry, so a partial update does not wipe them.
        Map delivery = ParseUtil.parseMap(map, "delivery");
        if (delivery != null) {
            this.require = ParseUtil.parseDouble(delivery, "require");
            this.fees = ParseUtil.parseDouble(delivery, "fees");
            this.free = ParseUtil.parseDouble(delivery, "free");
        }
    }

    public double getRequire() {
        return require;
    }

    public double getFees() {
        return fees;
    }

    public double getFree() {
        return free;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Free is the only delivery amount with a setter; require and fees change only through parse
     * or update.
     */
    public void setFree(double free) {
        this.free = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInfo(CShopInfo info) {
        this.info = info;
    }

    public void setLocation(CShopLocation location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public CShopInfo getInfo() {
        return info;
    }

    public CShopLocation getLocation() {
        return location;
    }
}
