/*
 * Wraps one private name that has no getter or setter.
 */
package com.elmerio.xichelapp.entity;

public class ShopStores {

    private String name;

}
