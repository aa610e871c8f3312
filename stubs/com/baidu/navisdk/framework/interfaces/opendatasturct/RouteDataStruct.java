// Stand-in for the navigation SDK's route data handed to the host (served by no registry).
package com.baidu.navisdk.framework.interfaces.opendatasturct;

public class RouteDataStruct {
}
