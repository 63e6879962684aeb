/*
 * Maps group name mimixiche to ARouter$$Group$$mimixiche; the key equals the group string that
 * each of that class's routes declares.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mimixiche", ARouter$$Group$$mimixiche.class);
  }
}
