/*
 * Empty abstract base type for panels, declaring no members.
 */
package com.baidu.navisdk.module.routeresult.view.panel;

public abstract class PanelBase {
}
