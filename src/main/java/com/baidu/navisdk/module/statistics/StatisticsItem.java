/*
 * Empty marker interface for the key types that statistics recording methods accept.
 */
package com.baidu.navisdk.module.statistics;

public interface StatisticsItem {
}
