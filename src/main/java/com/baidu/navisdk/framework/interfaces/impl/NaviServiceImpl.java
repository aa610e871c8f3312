/*
 * Empty NaviService implementation with no members of its own.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.framework.interfaces.NaviService;

public class NaviServiceImpl implements NaviService {
}
