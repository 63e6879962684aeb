package com.elmerio.xiche.base.callBack;

import android.app.Application;

/**
 * A module's start hook; the app creates each class named in ModuleConfig.moduleInits and calls init.
 */
public interface IBaseApplication {
    void init(Application application);
}
