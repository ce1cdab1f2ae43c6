// Stand-in for ActivityRouter's RouterCallbackProvider (not served): implemented by the
// Application to hand Routers its callback.
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
