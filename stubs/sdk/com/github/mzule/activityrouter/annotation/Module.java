// Stand-in for ActivityRouter's @Module annotation (not served); kept at run time, read by nothing:
// the app's RouterMapping_app holds the routes.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Module {
    String value();
}
