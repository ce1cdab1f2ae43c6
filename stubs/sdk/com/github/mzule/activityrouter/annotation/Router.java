// Stand-in for ActivityRouter's @Router annotation (not served); kept at run time, read by nothing:
// the app's RouterMapping_app holds the routes.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Router {
    String[] value();
}
