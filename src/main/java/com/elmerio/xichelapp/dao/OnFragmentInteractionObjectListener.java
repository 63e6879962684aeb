/*
 * Receives an arbitrary object through a single interaction callback.
 */
package com.elmerio.xichelapp.dao;

public interface OnFragmentInteractionObjectListener {
    void onFragmentInteraction(Object obj);
}
