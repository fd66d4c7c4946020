/*
 * Holds a display name and an icon resource id as a mutable pair, set through the constructor and
 * changed through setters; it extends nothing and has no screen behavior.
 */
package com.telreza.hellomaharashtra.activity;

public class BankSubCategoryActivity {


    private String name;
    private int iconId;

    public BankSubCategoryActivity(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
