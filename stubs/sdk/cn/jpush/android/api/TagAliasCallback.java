// Stand-in for the JPush client SDK (cn.jpush.android.api.TagAliasCallback): no JPush client is served.
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名/标签的结果回调，code 0 表示成功。 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
