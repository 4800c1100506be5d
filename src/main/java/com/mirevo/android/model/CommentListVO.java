/*
 * Holds the parsed answer for one ticket: its header details, one page of comments and the paging
 * counters. The Gson converter that the app's Retrofit client uses fills the fields by their
 * names. Renaming a field therefore loses its value.
 */
package com.mirevo.android.model;

import java.util.List;

/**
 * A ticket's details with one page of its comments.
 */
public class CommentListVO {
    private Ticket_detail ticket_detail;
    /**
     * Holds only the current page's comments. If the key is missing from the answer, this stays
     * null rather than empty.
     */
    private List<Comment_list> comment_list;
    /**
     * With current_page 2 and total_page 3, one more page remains. Missing keys leave both
     * counters at 0.
     */
    private int total_page;
    private int current_page;

    public Ticket_detail getTicket_detail() {
        return ticket_detail;
    }

    public List<Comment_list> getComment_list() {
        return comment_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Ticket header fields, all kept as the text sent, including the creation time and the status
     * colour.
     */
    public static class Ticket_detail {
        private String ticket_hash_id;
        private String store_name;
        private String ticket_name;
        private String ticket_phone;
        private String issue_name;
        private String ticket_msg;
        private String ticket_created;
        private String status_name;
        private String status_color;
        private String ticket_email;

        public String getTicket_hash_id() {
            return ticket_hash_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTicket_name() {
            return ticket_name;
        }

        public String getTicket_phone() {
            return ticket_phone;
        }

        public String getIssue_name() {
            return issue_name;
        }

        public String getTicket_msg() {
            return ticket_msg;
        }

        public String getTicket_created() {
            return ticket_created;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getStatus_color() {
            return status_color;
        }

        public String getTicket_email() {
            return ticket_email;
        }
    }

    /**
     * One comment with a combined full_date and separate date, year and time parts. Its setters
     * let code build entries without parsing.
     */
    public static class Comment_list {
        private String employee_code;
        private String employee_name;
        private String comment;
        /**
         * CommentListAdapter displays only full_date. The date, year and time parts are carried
         * alongside it.
         */
        private String full_date;
        private String date;
        private String year;
        private String time;

        public String getEmployee_code() {
            return employee_code;
        }

        public void setEmployee_code(String employee_code) {
            this.employee_code = employee_code;
        }

        public String getEmployee_name() {
            return employee_name;
        }

        public void setEmployee_name(String employee_name) {
            this.employee_name = employee_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
