package com.mirevo.android.model;

public class AssignTicketVo {
    private String status;
    private String errors;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getErrors() {
        return errors;
    }

    public String getMsg() {
        return msg;
    }
}
