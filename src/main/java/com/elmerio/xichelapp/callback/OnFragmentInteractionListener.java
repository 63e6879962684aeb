/*
 * Callback that passes an integer index from a fragment interaction.
 */
package com.elmerio.xichelapp.callback;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(int index);
}
