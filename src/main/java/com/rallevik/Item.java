/*
 * Holds one comparison row in plain mutable fields with no checks: a numeric id that can be set
 * but has no getter, and the item text and both prices, all kept as strings.
 */
package com.rallevik;

/**
 * One comparison row: an item and its price in each of the two cities.
 */
public class Item {
    private int id;
    private String text,priceFirstCity,priceSecondCity;

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPriceFirstCity() {
        return priceFirstCity;
    }

    public void setPriceFirstCity(String priceFirstCity) {
        this.priceFirstCity = priceFirstCity;
    }

    public String getPriceSecondCity() {
        return priceSecondCity;
    }

    public void setPriceSecondCity(String priceSecondCity) {
        this.priceSecondCity = priceSecondCity;
    }
}
