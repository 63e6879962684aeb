package com.elmerio.xichelapp.entity;

import java.io.Serializable;

//销售交易在线支付产品的免密设备实体
public class UnPayDevice implements Serializable {
}
