/*
 * Registers seven activity routes for the "ui" group by filling a map the caller supplies, keyed
 * by path, so looking up a path such as "/ui/login" yields metadata naming LoginActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixlevio.live_answer.ui.activity.AnswerActivity;
import com.ixlevio.live_answer.ui.activity.LoginActivity;
import com.ixlevio.live_answer.ui.activity.MainActivity;
import com.ixlevio.live_answer.ui.activity.PlayRuleActivity;
import com.ixlevio.live_answer.ui.activity.RankListActivity;
import com.ixlevio.live_answer.ui.activity.RegisterJavaActivity;
import com.ixlevio.live_answer.ui.activity.WebViewActivity;

import java.util.Map;

/**
 * The routing library calls loadInto with its own map; the class keeps no state, so calling it
 * again only overwrites the same seven keys.
 */
public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry repeats its key as the route path and passes "ui" as the group, keeping key, path
    // and group in step. Every route passes the same null, -1 and Integer.MIN_VALUE as the last
    // three arguments.
    atlas.put("/ui/answer", RouteMeta.build(RouteType.ACTIVITY, AnswerActivity.class, "/ui/answer", "ui", null, -1, -2147483648));
    atlas.put("/ui/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/ui/login", "ui", null, -1, -2147483648));
    atlas.put("/ui/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ui/main", "ui", null, -1, -2147483648));
    atlas.put("/ui/ranklist", RouteMeta.build(RouteType.ACTIVITY, RankListActivity.class, "/ui/ranklist", "ui", null, -1, -2147483648));
    // Paths need not match class names: "/ui/register" maps to RegisterJavaActivity, and
    // "/ui/rule" maps to PlayRuleActivity.
    atlas.put("/ui/register", RouteMeta.build(RouteType.ACTIVITY, RegisterJavaActivity.class, "/ui/register", "ui", null, -1, -2147483648));
    atlas.put("/ui/rule", RouteMeta.build(RouteType.ACTIVITY, PlayRuleActivity.class, "/ui/rule", "ui", null, -1, -2147483648));
    // Each key must be unique, because a second put with the same path would replace the earlier
    // entry.
    atlas.put("/ui/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/ui/webview", "ui", null, -1, -2147483648));
  }
}
