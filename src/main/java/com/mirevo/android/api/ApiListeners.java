/*
 * Declares the backend calls as a Retrofit service interface; CommentFragment builds the
 * implementation with Retrofit.create against Constant.WS_BASE_URL and a Gson converter, so each
 * response body is parsed into the named VO class. Most calls are form-encoded POSTs whose
 * "action" field tells a shared script which operation to run: ticket listing, comments,
 * assignment, timeline and status changes all post to WS_TICKET, while warehouse, employee and
 * status lists post to WS_WAREHOUSE. Each method returns an unstarted Call that the caller runs,
 * as CommentFragment does with enqueue.
 */
package com.mirevo.android.api;

import com.mirevo.android.core.Constant;
import com.mirevo.android.model.ApplyCommentsVo;
import com.mirevo.android.model.ApplyStatusVo;
import com.mirevo.android.model.AssignTicketVo;
import com.mirevo.android.model.CommentListVO;
import com.mirevo.android.model.EmployeeListVo;
import com.mirevo.android.model.FCMTokenVO;
import com.mirevo.android.model.LoginVO;
import com.mirevo.android.model.SampleListVO;
import com.mirevo.android.model.StatusListVo;
import com.mirevo.android.model.TicketListVO;
import com.mirevo.android.model.TimeLineListVO;
import com.mirevo.android.model.WareHouseVo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiListeners {

    /**
     * Posts the phone, password, chosen warehouse and fcm_token to WS_LOGIN as form fields.
     */
    @FormUrlEncoded
    @POST(Constant.WS_LOGIN)
    Call<LoginVO> Login(@Field("action") String action,
                        @Field("phone") String phone,
                        @Field("password") String password,
                        @Field("warehouse") String warehouse,
                        @Field("fcm_token") String fcm_token);

    /**
     * Lists tickets one page at a time; page is an int that Retrofit writes into the form as
     * decimal text, so page 3 is sent as "3".
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<TicketListVO> TicketList(@Field("action") String action,
                                  @Field("search") String search,
                                  @Field("status_id") String status_id,
                                  @Field("warehouse_id") String warehouse_id,
                                  @Field("employee_id") String employee_id,
                                  @Field("auth_key") String auth_key,
                                  @Field("page") int page);

    @FormUrlEncoded
    @POST(Constant.WS_WAREHOUSE)
    Call<WareHouseVo> WarehouseList(@Field("action") String action);

    /**
     * Posts a comment on the ticket named by hash_id, with the same warehouse_id, employee_id and
     * auth_key fields that CommentFragment fills from the values stored under WH_ID, EMP_ID and
     * AUTH_KEY.
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<ApplyCommentsVo> addComments(@Field("action") String action,
                                  @Field("warehouse_id") String warehouse_id,
                                  @Field("employee_id") String employee_id,
                                  @Field("auth_key") String auth_key,
                                  @Field("hash_id") String hash_id,
                                  @Field("comment") String comment);

    /**
     * Sends two employee ids: employee_id, as in the other ticket calls, and a separate
     * assign_employee_id.
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<AssignTicketVo> assignTicket(@Field("action") String action,
                                      @Field("warehouse_id") String warehouse_id,
                                      @Field("employee_id") String employee_id,
                                      @Field("auth_key") String auth_key,
                                      @Field("hash_id") String hash_id,
                                      @Field("assign_employee_id") String assign_employee_id);

    @FormUrlEncoded
    @POST(Constant.WS_WAREHOUSE)
    Call<EmployeeListVo> employeeList(@Field("action") String action,
                                  @Field("warehouse_id") String warehouse_id,
                                  @Field("employee_id") String employee_id);

    /**
     * CommentFragment calls this with action "ticket_detail" and the stored ticket id as hash_id;
     * the reply carries current_page and total_page, which drive its paging.
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<CommentListVO> getComment(@Field("action") String action,
                                   @Field("warehouse_id") String warehouse_id,
                                   @Field("employee_id") String employee_id,
                                   @Field("auth_key") String auth_key,
                                   @Field("hash_id") String hash_id,
                                   @Field("page") int page);

    /**
     * Takes the same fields as getComment and posts to the same script, so only the action value
     * sent by the caller and the response type set the two apart.
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<TimeLineListVO> getTimeLine(@Field("action") String action,
                                   @Field("warehouse_id") String warehouse_id,
                                   @Field("employee_id") String employee_id,
                                   @Field("auth_key") String auth_key,
                                   @Field("hash_id") String hash_id,
                                   @Field("page") int page);


    /**
     * The only GET call: its arguments go into the URL query string instead of a form body, and
     * only_featured is written as "true" or "false".
     */
    @GET(Constant.WS_MAIN_CATEGORY)
    Call<SampleListVO> getCategory(@Query("app_id") String app_id,
                                   @Query("api_key") String api_key,
                                   @Query("only_featured") boolean only_featured);

    /**
     * Posts to a path outside the action-based scripts, identified by app_id and api_key instead
     * of an action field.
     */
    @FormUrlEncoded
    @POST(Constant.WS_SEND_FCM_TOKEN)
    Call<FCMTokenVO> sendFCMToken(@Field("app_id") String app_id,
                                  @Field("api_key") String api_key,
                                  @Field("user_token") String user_token);

    @FormUrlEncoded
    @POST(Constant.WS_WAREHOUSE)
    Call<StatusListVo> StatusList(@Field("action") String action);

    /**
     * Posts the chosen status_id for the ticket named by hash_id, with the usual caller fields.
     */
    @FormUrlEncoded
    @POST(Constant.WS_TICKET)
    Call<ApplyStatusVo> applyStatus(@Field("action") String action,
                                   @Field("warehouse_id") String warehouse_id,
                                   @Field("employee_id") String employee_id,
                                   @Field("auth_key") String auth_key,
                                   @Field("hash_id") String hash_id,
                                   @Field("status_id") String status_id);

}
