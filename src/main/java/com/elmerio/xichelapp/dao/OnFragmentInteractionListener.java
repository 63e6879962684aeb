/*
 * Receives an integer action code through a single callback.
 */
package com.elmerio.xichelapp.dao;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(int action);
}
