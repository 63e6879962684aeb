/*
 * Declares one method that takes a selected id and a boxed Long time and returns a string.
 */
package com.elmerio.xichelapp.dao;

/**
 * 采购
 */
public interface IShopBuyTime {
    String manageBuyTime(int selectId, Long curtime);
}
