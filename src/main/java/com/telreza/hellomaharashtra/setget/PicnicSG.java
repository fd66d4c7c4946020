/*
 * Holds one picnic spot as strings filled through setters after the no-argument constructor, with
 * no validation, so a field never set reads as null.
 */
package com.telreza.hellomaharashtra.setget;

/**
 * One picnic spot, or one line of a spot's contact details (Details only).
 */
public class PicnicSG {

    /**
     * The id is text, so ids compare with equals and sort as text, which puts "10" before "9".
     */
    private String id;
    private String name;
    private String info;
    /**
     * Three fixed image slots; a spot with fewer images leaves the rest null.
     */
    private String img1;
    private String img2;
    private String img3;
    private String details;

    public PicnicSG() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
