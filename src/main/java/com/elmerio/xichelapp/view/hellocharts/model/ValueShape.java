package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * Shape of the points of a line.
 */
public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND
}
