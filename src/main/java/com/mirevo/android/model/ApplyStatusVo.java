/*
 * An answer holding read-only status text and error text.
 */
package com.mirevo.android.model;

public class ApplyStatusVo {
    private String status;
    private String errors;

    public String getStatus() {
        return status;
    }

    public String getErrors() {
        return errors;
    }
}
