/*
 * Search-filter option: code and name are fixed at construction, while the checked flag is the
 * only state that can change afterwards, through setChecked.
 */
package com.talnenix.meldetro.model;

/**
 * A country the symbol search can be limited to: its three-letter key, its name and whether it is
 * selected.
 */
public final class Country {
    private final String code;
    private final String name;
    private boolean checked;

    public Country(String code, String name, boolean checked) {
        this.code = code;
        this.name = name;
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
