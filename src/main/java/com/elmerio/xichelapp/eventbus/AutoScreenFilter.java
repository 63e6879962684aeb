/*
 * Event wrapping a single MimiAutoFilterParams object, set once in the constructor and returned by
 * its getter as the same reference, not a copy.
 */
package com.elmerio.xichelapp.eventbus;

import com.elmerio.xichelapp.entity.MimiAutoFilterParams;

public class AutoScreenFilter {

    private MimiAutoFilterParams mimiAutoFilterParams;

    public AutoScreenFilter(MimiAutoFilterParams mimiAutoFilterParams) {
        this.mimiAutoFilterParams = mimiAutoFilterParams;
    }

    public MimiAutoFilterParams getMimiAutoFilterParams() {
        return mimiAutoFilterParams;
    }
}
