/*
 * Plain holder of public product fields, with float prices and int counters.
 */
package com.eldero.mengniu.bean;

public class ProductInfo {
    public String productImage, productName, standard;
    public float originalPrice,
            price;
    public int period, number, productId;
}
