/*
 * Holds drawer entries. Each Data carries an id and the name its drawer row shows.
 */
package com.mirevo.android.model;

public class DrawerItemVO {
    public static class Data {
        private String id;
        private String name;

        public void setId(String id) {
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
