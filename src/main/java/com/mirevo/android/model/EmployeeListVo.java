/*
 * An answer listing employees as id and name pairs, with a status text. data is null when the
 * answer has no list.
 */
package com.mirevo.android.model;

import java.util.List;

public class EmployeeListVo {
    private String status;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
