package com.telreza.hellomaharashtra.activity;

/**
 * Plain holder pairing a display name with an int; despite the name it does not extend any Android
 * activity.
 */
public class BankSubCategoryActivity {


    private String name;
    private int img10;

    public BankSubCategoryActivity(String name, int img10) {
        this.name = name;
        this.img10 = img10;
    }

    public int getImg10() {
        return img10;
    }

    public void setImg10(int img10) {
        this.img10 = img10;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
