package com.github.mzule.activityrouter.router;

/**
 * The part the router's annotation processor generates for the app: it loads the routes of the
 * app's one module, "app" (AppModule, Global's @Modules).
 */
public final class RouterInit {
    public static final void init() {
        RouterMapping_app.map();
    }
}
