/*
 * Callback contract that asks an implementer to reload its data.
 */
package com.elmerio.xichelapp.inter;

/**
 * 刷新数据
 */
public interface OnRefreshDataListener {

    void refreshData();
}
