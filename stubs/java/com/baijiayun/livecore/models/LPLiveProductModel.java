/*
 * Stand-in for the live core's product of a selling show (com.baijiayun.livecore, not served):
 * its name, picture, prices, where to buy it, its place on the shelf and whether it is on sale.
 */
package com.baijiayun.livecore.models;

public class LPLiveProductModel {
    private String id = "";
    private String name = "";
    private String imgUrl = "";
    private String buyUrl = "";
    private double price;
    private double discountPrice;
    private int serialNumber;
    private boolean onShelf;
    private boolean discountPriceHide;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    /** The product's place on the shelf, from 1. */
    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }

    /** The price before the discount is not shown. */
    public boolean isDiscountPriceHide() {
        return discountPriceHide;
    }
}
