package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Serializable class with no fields or methods.
 */
public class Cycle implements Serializable {


}
