package sh.diqi.core.model.entity.location;

/**
 * One row of the city list. mType 0 hot cities, 1 a title (firstLetter), 2 the location row,
 * 3 a city (city); pos is the row's index in the list.
 */
public class CityItem {
    public int mType;
    public int pos;
    public City city;
    public String firstLetter;

    public CityItem(int type, int pos) {
        this.mType = type;
        this.pos = pos;
    }
}
