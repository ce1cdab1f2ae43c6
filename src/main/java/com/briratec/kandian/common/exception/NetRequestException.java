/*
 * Unchecked exception carrying a status code and a message; the message also goes to
 * RuntimeException, so getMessage returns the same text as getDes.
 */
package com.briratec.kandian.common.exception;

/**
 * 网络请求异常：status 为接口返回的状态码或本地错误码（"-2" 返回为空，"-3" 返回不是JSON，
 * "-98" 其他错误，"-99" 解析失败），des 为提示文字。
 */
public class NetRequestException extends RuntimeException {
    private String status;
    private String des;

    public NetRequestException(String status, String des) {
        super(des);
        this.status = status;
        this.des = des;
    }

    public String getStatus() {
        return status;
    }

    public String getDes() {
        return des;
    }
}
