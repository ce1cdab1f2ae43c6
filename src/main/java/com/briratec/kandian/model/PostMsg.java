/*
 * Pairs an int code what with a payload msg, left null by the one-argument constructor.
 */
package com.briratec.kandian.model;

public class PostMsg {

    public PostMsg(int what) {
        this.what = what;
    }

    public int what;
    public Object msg;

    public PostMsg(int what, Object msg) {
        this.what = what;
        this.msg = msg;
    }
}
