/*
 * Holds a dorm name and a checked flag behind read-only getters.
 */
package sh.diqi.core.model.entity.location;

public class Dorm {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
