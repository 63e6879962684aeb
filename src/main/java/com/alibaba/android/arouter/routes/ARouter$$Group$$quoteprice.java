/*
 * Registers the only quoteprice route, mapping /quoteprice/main to QuoteActivity with one extra,
 * url, under code 8, in group quoteprice, which is the key ARouter$$Root$$quoteprice uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elmerio.xiche.quoteprice.QuoteActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$quoteprice implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quoteprice/main", RouteMeta.build(RouteType.ACTIVITY, QuoteActivity.class, "/quoteprice/main", "quoteprice", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
