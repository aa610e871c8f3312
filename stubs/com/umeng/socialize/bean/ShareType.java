// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share type
// the app sets.
package com.umeng.socialize.bean;

public enum ShareType {
    NORMAL
}
