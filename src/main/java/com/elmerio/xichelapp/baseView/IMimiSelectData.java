/*
 * View contract with one callback that gets the chosen sort value as a string.
 */
package com.elmerio.xichelapp.baseView;

public interface IMimiSelectData {

  void sortType(String selectValue);

}
