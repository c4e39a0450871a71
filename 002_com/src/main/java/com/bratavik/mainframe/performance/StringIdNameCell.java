package com.bratavik.mainframe.performance;

/**
 * This is the default implementation of ComparableIdNameCell interface. You can use this class if your id is String object.
 */
public class StringIdNameCell implements ComparableIdNameCell {
    private String _id;
    private String _name;

    /**
     * Constructs the StringIdNameCell with the specified id and name.
     * 
     * @param id id
     * @param name name
     */
    public StringIdNameCell(String id, String name) {
        this._id = id;
        this._name = name;
    }

    /**
     * Sets id.
     * 
     * @param id id
     */
    public void setId(String id) {
        this._id = id;
    }

    /**
     * Sets name.
     * 
     * @param name name
     */
    public void setName(String name) {
        this._name = name;
    }

    /**
     * Returns id.
     */
    public String getId() {
        return _id;
    }

    /**
     * Returns name.
     */
    @Override
    public String getName() {
        return _name;
    }

    /**
     * <p>
     * Hash code is derived from the hash code of its id; a null id counts as 0.
     * </p>
     * 
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Objects with equal ids always give the same hash, so this agrees with equals; a null id
        // hashes as 17 * 37.
        return 17 * 37 + (_id != null ? _id.hashCode() : 0);
    }

    /**
     * <p>
     * It returns true if the given object is StringIdNameCell type and their ids are not null and equal, otherwise it
     * returns false.
     * </p>
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringIdNameCell)) {
            return false;
        }

        StringIdNameCell other = (StringIdNameCell) o;

        // A cell with a null id is never equal to anything, not even itself.
        return _id != null && _id.equals(other._id);
    }

    /**
     * <p>
     * It compares the given object with this object. it returns the compare result of the id.
     * </p>
     * 
     * {@inheritDoc}
     */
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for other types and NullPointerException when either id is
        // null.
        StringIdNameCell other = (StringIdNameCell) o;
        return _id.compareTo(other._id);
    }
}
