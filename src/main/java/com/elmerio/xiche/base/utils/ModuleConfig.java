package com.elmerio.xiche.base.utils;

/**
 * The module start hooks (IBaseApplication classes) that the app runs when it starts.
 */
public class ModuleConfig {
    public static final String BASE_INIT = "com.elmerio.xiche.base.BaseApplication";

    public static String[] moduleInits = {BASE_INIT};
}
