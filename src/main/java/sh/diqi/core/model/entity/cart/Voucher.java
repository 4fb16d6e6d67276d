/*
 * Builds coupon objects from the server's key-value maps through ParseUtil. The single-map parse
 * reads each field by its key. The list parse runs it on every entry and drops those that come
 * back null.
 */
package sh.diqi.core.model.entity.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * A coupon. Status: 0 used, 1 usable, 2 expired, 3 invalid. Times are epoch milliseconds.
 */
public class Voucher implements Serializable {
    private double value;
    private int status;
    private String extra;
    private String desc;
    private String serial;
    private long startTime;
    private long endTime;

    /**
     * A null map gives null rather than an empty voucher, and the list parse relies on that to
     * skip entries.
     */
    public static Voucher parse(Map map) {
        if (map == null) {
            return null;
        }
        Voucher voucher = new Voucher();
        voucher.value = ParseUtil.parseDouble(map, "value");
        voucher.status = ParseUtil.parseInt(map, "status");
        voucher.extra = ParseUtil.parseString(map, "extra");
        voucher.desc = ParseUtil.parseString(map, "desc");
        voucher.serial = ParseUtil.parseString(map, "serial");
        voucher.startTime = ParseUtil.parseLong(map, "startTime");
        voucher.endTime = ParseUtil.parseLong(map, "endTime");
        return voucher;
    }

    /**
     * Null entries are left out, so the result can be shorter than data. A null data list throws
     * NullPointerException in the for-each.
     */
    public static List<Voucher> parse(List<Map> data) {
        List<Voucher> vouchers = new ArrayList<>();
        for (Map map : data) {
            Voucher voucher = parse(map);
            if (voucher != null) {
                vouchers.add(voucher);
            }
        }
        return vouchers;
    }

    public double getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public String getDesc() {
        return desc;
    }

    public String getSerial() {
        return serial;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
