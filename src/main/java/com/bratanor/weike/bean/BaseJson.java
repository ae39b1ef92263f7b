package com.bratanor.weike.bean;

/**
 * Plain reply {"code":1,"msg":"...","data":...}; data is whatever the call returns
 * (a String for the uploads).
 */
public class BaseJson {
    private int code;
    private String msg;
    private Object data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Object getData() { return data; }
}
