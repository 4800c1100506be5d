/*
 * An answer listing warehouses, with a status text. Each warehouse has an id and a label.
 */
package com.mirevo.android.model;

import java.util.List;

public class WareHouseVo {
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
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
