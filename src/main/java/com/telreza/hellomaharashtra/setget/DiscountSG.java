/*
 * Holds one discount offer as six strings set one by one after the no-argument constructor; there
 * is no validation, so a field never set stays null.
 */
package com.telreza.hellomaharashtra.setget;

/**
 * One discount offer.
 */
public class DiscountSG {

    private String taluka;
    private String terms;
    private String image;
    /**
     * The contact number is text, so leading zeros or a country prefix survive unchanged.
     */
    private String mob;
    private String usemsg;
    private String frmmsg;

    public DiscountSG() {
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getUsemsg() {
        return usemsg;
    }

    public void setUsemsg(String usemsg) {
        this.usemsg = usemsg;
    }

    public void setFrmmsg(String frmmsg) {
        this.frmmsg = frmmsg;
    }
}
