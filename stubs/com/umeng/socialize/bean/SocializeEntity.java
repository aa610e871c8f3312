// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the entity a
// share listener is handed; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
