/*
 * Represents a delivery staff member or manager parsed from server maps, singly or as a list. The
 * type constants tell staff from managers, and the status constants tell enabled from disabled.
 * STATUS_ALL is 0, a value parse never uses as a default. psw is never filled by parse; it is set
 * only through setPsw.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class Staff implements Serializable {
    public static final int TYPE_STAFF = 1;
    public static final int TYPE_MANAGER = 2;

    public static final int STATUS_ALL = 0;
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_DISABLE = 2;

    public static Staff parse(Map map) {
        if (map == null)
            return null;
        Staff staff = new Staff();
        staff.id = ParseUtil.parseInt(map, "id");
        staff.name = ParseUtil.parseString(map, "name");
        staff.mobile = ParseUtil.parseString(map, "mobile");
        // A missing status defaults to 1 (STATUS_ENABLE) and a missing type defaults to 1
        // (TYPE_STAFF).
        staff.status = ParseUtil.parseInt(map, "status", 1);
        staff.type = ParseUtil.parseInt(map, "type", 1);
        return staff;
    }

    /**
     * Returns an empty list for a null input. It drops entries that parse turns into null and
     * keeps the rest in order.
     */
    public static List<Staff> parse(List<Map> list) {
        List<Staff> result = new ArrayList<>();
        if (list == null){
            return result;
        }
        for (Map map : list) {
            Staff staff = parse(map);
            if (staff != null)
                result.add(staff);
        }
        return result;
    }

    private int id;
    private String name;
    private String mobile;
    private String psw;
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPsw() {
        return psw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the name alone, so a Staff shown through toString displays just its name, or null if
     * none was parsed.
     */
    @Override
    public String toString() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
