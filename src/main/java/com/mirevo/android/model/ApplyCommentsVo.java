package com.mirevo.android.model;

/**
 * Answer of add_comment: the same status and errors as update_status.
 */
public class ApplyCommentsVo extends ApplyStatusVo {
}
