/*
 * Concrete default subclass of the route result context, adding no members.
 */
package com.baidu.navisdk.module.routeresult.logic.support.context;

public class DefaultRouteResultContext extends RouteResultContext {

}
