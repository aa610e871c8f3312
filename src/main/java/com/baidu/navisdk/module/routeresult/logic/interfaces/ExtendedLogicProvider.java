package com.baidu.navisdk.module.routeresult.logic.interfaces;

/**
 * Adds no members, so implementing RouteResultLogicProvider's two methods is enough.
 */
public interface ExtendedLogicProvider extends RouteResultLogicProvider {

}
