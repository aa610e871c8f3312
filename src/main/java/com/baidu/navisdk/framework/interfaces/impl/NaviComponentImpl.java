/*
 * Empty NaviComponent implementation with no members of its own.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.framework.interfaces.NaviComponent;

public class NaviComponentImpl implements NaviComponent {
}
