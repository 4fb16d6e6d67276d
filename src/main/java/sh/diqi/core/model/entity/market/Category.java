/*
 * Builds category records from maps keyed by "id", "name", "desc" and "superscript". The plain
 * list parse leaves type at its default of 0. parseThirdCat runs the same single-map parse and
 * then marks each result THIRD_CAT. The type therefore shows which list path produced a category,
 * unless setType changes it later.
 */
package sh.diqi.core.model.entity.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class Category implements Serializable{

    public static final int SECOND_CAT = 1;
    public static final int THIRD_CAT = 2;

    private String objectId;
    private String name;
    private String desc;
    private String superscript;

    /**
     * Holds SECOND_CAT, THIRD_CAT or 0. It is never read from the map; it is set only through
     * setType.
     */
    private int type;

    public static Category parse(Map map) {
        Category category;
        if(map == null) {
            category = null;
        }else{
            category = new Category();
            category.objectId = ParseUtil.parseString(map, "id");
            category.name = ParseUtil.parseString(map, "name");
            category.desc = ParseUtil.parseString(map, "desc");
            category.superscript = ParseUtil.parseString(map, "superscript");
        }
        return category;
    }

    public static List<Category> parse(List<Map> data) {
        List<Category> categoryList = new ArrayList<>();
        // A null list yields an empty list instead of an exception, so callers can pass a missing
        // nested list straight through.
        if(data != null) {
            for (Map map : data) {
                Category category = parse(map);
                if (category != null) {
                    categoryList.add(category);
                }
            }
        }
        return categoryList;
    }
    /**
     * Same null handling and skipping as parse(List), plus the THIRD_CAT mark on every category
     * kept.
     */
    public static List<Category> parseThirdCat(List<Map> data) {
        List<Category> categoryList = new ArrayList<>();
        if(data != null) {
            for (Map map : data) {
                Category category = parse(map);
                if (category != null) {
                    category.setType(THIRD_CAT);
                    categoryList.add(category);
                }
            }
        }
        return categoryList;
    }

    private Category() {

    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getSuperscript() {
        return superscript;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns only the name, so anything that renders a category through toString shows its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
