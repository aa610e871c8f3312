// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: the newer
// version an update check found.
package com.umeng.update;

public class UpdateResponse {

    final String versionName;

    UpdateResponse(String versionName) {
        this.versionName = versionName;
    }
}
