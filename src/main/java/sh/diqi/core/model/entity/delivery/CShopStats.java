/*
 * Carries a shop's sales figures parsed from a server map: an overall total amount with its count,
 * and an online-only total with its count, plus a flag. Totals are doubles and counts are ints.
 * showOnline has no setter, so it changes only through parse, while the four figures can be
 * adjusted afterwards.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class CShopStats implements Serializable {

    /**
     * Returns null for a null map. The keys are read without explicit defaults.
     */
    public static CShopStats parse(Map map) {
        if (map == null)
            return null;
        CShopStats stats = new CShopStats();
        stats.total = ParseUtil.parseDouble(map, "total");
        stats.tally = ParseUtil.parseInt(map, "tally");
        stats.onlineTotal = ParseUtil.parseDouble(map, "onlineTotal");
        stats.onlineTally = ParseUtil.parseInt(map,"onlineTally");
        stats.showOnline = ParseUtil.parseBoolean(map, "showOnline");
        return stats;
    }

    private double total;
    private int tally;
    private double onlineTotal;
    private int onlineTally;
    private boolean showOnline;


    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getTally() {
        return tally;
    }

    public void setTally(int tally) {
        this.tally = tally;
    }

    public double getOnlineTotal() {
        return onlineTotal;
    }

    public void setOnlineTotal(double onlineTotal) {
        this.onlineTotal = onlineTotal;
    }

    public int getOnlineTally() {
        return onlineTally;
    }

    public void setOnlineTally(int onlineTally) {
        this.onlineTally = onlineTally;
    }

    public boolean isShowOnline() {
        return showOnline;
    }
}
