// Stand-in for ActivityRouter's MethodInvoker (not served): a route that runs code instead of
// starting an activity; it receives the query parameters as String extras.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
