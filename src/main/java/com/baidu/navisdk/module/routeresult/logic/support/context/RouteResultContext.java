/*
 * Abstract base for route result contexts, declaring no members at all.
 */
package com.baidu.navisdk.module.routeresult.logic.support.context;

public abstract class RouteResultContext {

}
