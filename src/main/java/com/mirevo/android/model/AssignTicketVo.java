package com.mirevo.android.model;

/**
 * Answer of move_ticket: status and errors, and on "ok" a message for the user.
 */
public class AssignTicketVo extends ApplyStatusVo {
    /**
     * Stays null when the answer carries no msg key.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
