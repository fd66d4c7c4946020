/*
 * Holds a job offer's name and description as two strings; either reads as null until its setter
 * is called.
 */
package com.telreza.hellomaharashtra.setget;

/**
 * One job offer.
 */
public class JobSG {

    private String name;
    private String desc;

    public JobSG() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
