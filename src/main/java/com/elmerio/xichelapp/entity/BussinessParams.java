/*
 * Wraps one CarTypes value so it can be passed, printed and serialized as a single parameter
 * object; the value stays null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class BussinessParams  implements Serializable {

    //车辆类型配置数据
    private CarTypes car_types;

    @Override
    public String toString() {
        return "BussinessParams{" +
                "car_types=" + car_types +
                '}';
    }

    public CarTypes getCar_types() {
        return car_types;
    }

    public void setCar_types(CarTypes car_types) {
        this.car_types = car_types;
    }
}
