package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GarageEntity implements Serializable {


}
