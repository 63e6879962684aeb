package com.elmerio.xichelapp.activity3

/**
 * Callers use the name; the stored key is the upper-case string.
 */
const val SHOPMARKETINGSEND_RECORD = "SHOP_MARKETING_SEND_RECORD"
