/*
 * Holds one stock exchange: a code, a country, an exchange name, a suffix and a mutable selected
 * flag that starts false. Equality and hashing use only the four string fields, so an exchange
 * still matches inside a set or list after it is ticked or unticked. Any of the four fields may be
 * null, and two nulls in the same field count as equal.
 */
package com.talnenix.meldetro.model;

// This is a class that will hold stock exchanges that can be selected

public class Exchange {
    private final String _code;
    private final String _country;
    /**
     * The only mutable field, and it is kept out of equals and hashCode so that toggling it never
     * moves the object in a hash-based collection.
     */
    private boolean _selected;

    private final String _exch;
    private final String _suffix;

    /**
     * Every exchange starts unselected.
     */
    public Exchange(String returnCode, String country, String exch, String suffix) {
        this._selected = false;
        // The returnCode argument is what getCode returns and what equals compares first.
        this._code = returnCode;
        this._country = country;
        this._exch = exch;
        this._suffix = suffix;
    }

    public String getCode() {
        return _code;
    }

    public String getCountry() {
        return _country;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        this._selected = selected;
    }

    public String getExch() {
        return this._exch;
    }

    public String getSuffix() {
        return this._suffix;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares code, country, exch and suffix in that order and returns false at the first
        // mismatch; a null field equals only a null field.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass check, rather than instanceof, means a subclass instance never equals a
        // plain Exchange.
        if (getClass() != obj.getClass())
            return false;
        Exchange other = (Exchange) obj;
        if (_code == null) {
            if (other._code != null)
                return false;
        } else if (!_code.equals(other._code))
            return false;
        if (_country == null) {
            if (other._country != null)
                return false;
        } else if (!_country.equals(other._country))
            return false;
        if (_exch == null) {
            if (other._exch != null)
                return false;
        } else if (!_exch.equals(other._exch))
            return false;
        if (_suffix == null) {
            if (other._suffix != null)
                return false;
        } else if (!_suffix.equals(other._suffix))
            return false;
        return true;
    }

    /**
     * The hash covers the fields that equals compares; _selected is left out.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies the running result by 31 and adds one field's hash, with a null
        // field adding 0; with all four fields null this gives 1, then 31, 961, 29791 and finally
        // 923521.
        result = prime * result + ((_code == null) ? 0 : _code.hashCode());
        result = prime * result + ((_country == null) ? 0 : _country.hashCode());
        result = prime * result + ((_exch == null) ? 0 : _exch.hashCode());
        result = prime * result + ((_suffix == null) ? 0 : _suffix.hashCode());
        return result;
    }
}
