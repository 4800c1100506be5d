/*
 * One page of tickets with paging counters. Each entry carries the ticket's id, contact name and
 * phone, store, issue, status text with its colour, and date, all as text. When the keys are
 * absent, total_page and current_page are 0 and data is null.
 */
package com.mirevo.android.model;

import java.util.List;

/**
 * One page of a warehouse's tickets.
 */
public class TicketListVO {
    private List<Data> data;
    /**
     * With current_page 1 and total_page 1 there is no further page. Both read 0 when the answer
     * lacks them.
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
        private String name;
        private String id;
        private String phone;
        private String status;
        /**
         * The colour arrives as text alongside the status it belongs to.
         */
        private String color;
        private String store_name;
        private String issue;
        private String date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
