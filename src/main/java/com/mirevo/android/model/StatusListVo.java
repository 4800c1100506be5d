/*
 * An answer listing statuses, with a status text. Each status has a numeric id, unlike the text
 * ids in the other lists, and a name.
 */
package com.mirevo.android.model;

import java.util.List;

public class StatusListVo {
    private String status;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
