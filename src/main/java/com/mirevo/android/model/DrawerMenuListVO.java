package com.mirevo.android.model;

/**
 * One entry stands for the drawer's header row.
 */
public class DrawerMenuListVO {
    /**
     * Has no fields, since only how many entries a list holds matters.
     */
    public static class Data {
    }
}
