/*
 * A parsed login answer in which status decides which part applies, so data may be null when the
 * login fails. On success, data's id, warehouse id, auth key, name and phone match the session
 * keys that BaseActivity reads back from Pref.
 */
package com.mirevo.android.model;

/**
 * Answer of employee_login: on "ok" the employee and the session key, else the errors text.
 */
public class LoginVO {
    private String status;
    private String errors;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getErrors() {
        return errors;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String warehouse_id;
        private String auth_key;
        private String name;
        private String phone;

        public String getId() {
            return id;
        }

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public String getAuth_key() {
            return auth_key;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
