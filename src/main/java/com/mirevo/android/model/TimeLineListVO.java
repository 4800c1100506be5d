/*
 * One page of a ticket's timeline events plus paging counters. TimeLineListAdapter shows each
 * entry's author name and code, message and full date. The icon, date and time are carried but not
 * read by it.
 */
package com.mirevo.android.model;

import java.util.List;

/**
 * One page of a ticket's timeline.
 */
public class TimeLineListVO {
    private List<Data> data;
    /**
     * Both counters read 0 when the answer lacks them, and data reads null.
     */
    private int total_page;
    private int current_page;

    public List<Data> getData() {
        return data;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public static class Data {
        private String emp_name;
        private String emp_code;
        private String msg;
        private String full_date;
        private String date;
        /**
         * The icon is kept as the text sent.
         */
        private String icon;
        private String time;

        public String getEmp_name() {
            return emp_name;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public String getEmp_code() {
            return emp_code;
        }

        public void setEmp_code(String emp_code) {
            this.emp_code = emp_code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getFull_date() {
            return full_date;
        }

        public void setFull_date(String full_date) {
            this.full_date = full_date;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
