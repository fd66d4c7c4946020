/*
 * Plain holder for one contact: a no-argument constructor and a getter and setter per field, with
 * no validation or logic, so each getter returns what its setter last stored, or null (0 for id)
 * if it was never set. Every field but id is a string, the like count and the three images
 * included, and callers fill only the fields their source provides.
 */
package com.telreza.hellomaharashtra.setget;

/**
 * One contact of a list, offline or online.
 */
public class ContactsSG {

    /**
     * The only numeric field; it starts at 0, so a contact whose id was never set reads the same
     * as one with id 0.
     */
    private int id;
    private String category;
    private String subcategory;
    /**
     * Three place levels, each a separate string; nothing here checks that they agree with one
     * another.
     */
    private String district;
    private String taluka;
    private String subtal;
    private String name;
    private String address;
    /**
     * Phone numbers are text, so leading zeros or a "+" prefix are kept as given.
     */
    private String mobile;
    private String email;
    private String firm;
    private String desc;
    /**
     * Landline and fax are kept apart from mobile, and none of the three is required.
     */
    private String land;
    private String fax;
    private String web;
    private String state;
    /**
     * Three fixed image slots rather than a list; a contact with fewer images leaves the rest
     * null.
     */
    private String img1;
    private String img2;
    private String img3;
    /**
     * Kept as text, so any count arithmetic needs the caller to parse it first, and an unset value
     * is null rather than "0".
     */
    private String likes;

    public ContactsSG() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getSubtal() {
        return subtal;
    }

    public void setSubtal(String subtal) {
        this.subtal = subtal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLand() {
        return land;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
