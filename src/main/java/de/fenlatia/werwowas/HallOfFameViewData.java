/*
 * Holds one hall-of-fame entry (name, points, date and an optional database id) and supplies its
 * own ordering for sorting. equals and hashCode use name, points and date but not the id, so two
 * entries with the same values count as equal. compare and compareTo sort by points descending,
 * then by name, then by date.
 */
package de.fenlatia.werwowas;

import java.io.Serializable;
import java.util.Comparator;

public class HallOfFameViewData implements Serializable, Comparable<Object>, Comparator<Object> {
    public static final String NAME = "NAME";
    public static final String POINTS = "POINTS";
    private static final long serialVersionUID = 8641417959209388114L;
    protected String name = null;
    protected Integer points = null;
    protected String date = null;
    protected Long _id = null;

    public HallOfFameViewData(String name, Integer points, String date) {
        this.name = name;
        this.points = points;
        this.date = date;
        _id = null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((points == null) ? 0 : points.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        HallOfFameViewData other = (HallOfFameViewData) obj;
        if (date == null) {
            if (other.date != null) return false;
        } else if (!date.equals(other.date))
            return false;

        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name))
            return false;

        if (points == null) {
            if (other.points != null) return false;
        } else if (!points.equals(other.points))
            return false;

        return true;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Equal entries return 0 straight away. Otherwise points, name and date must be non-null,
        // because they are unboxed or dereferenced. For example, 40 against 30 points gives -1 and
        // puts 40 first, while equal points fall back to name order.
        if (lhs.equals(rhs)) return 0;
        HallOfFameViewData left = (HallOfFameViewData) lhs;
        HallOfFameViewData right = (HallOfFameViewData) rhs;
        return (left.points < right.points) ? 1 : (left.points > right.points) ? -1 :
                ((left.name.compareTo(right.name) != 0) ? left.name.compareTo(right.name) : left.date.compareTo(right.date));
    }

    @Override
    public int compareTo(Object another) {
        // An object of another class is ordered by its class name instead of being cast.
        if (getClass() != another.getClass())
            return getClass().getCanonicalName().compareTo(another.getClass().getCanonicalName());
        return compare(this, another);
    }

}
