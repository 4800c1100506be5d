/*
 * A category list answer in which each entry has an id, a name and a description.
 * SampleListAdapter shows the name and description. The setters let entries be built or changed in
 * code.
 */
package com.mirevo.android.model;

import java.util.List;

/**
 * Categories of catalog/categories.
 */
public class SampleListVO {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String description;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
