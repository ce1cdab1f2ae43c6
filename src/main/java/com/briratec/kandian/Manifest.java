/*
 * Holds one custom permission's fully qualified name as a string constant.
 */
package com.briratec.kandian;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.briratec.kandian.permission.JPUSH_MESSAGE";
    }
}
