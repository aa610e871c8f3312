// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: hears the outcome
// of setting an alias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int resultCode, String alias, Set<String> tags);
}
