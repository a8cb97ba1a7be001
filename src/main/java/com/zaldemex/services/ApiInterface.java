/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each annotated method becomes a
 * request whose relative path resolves against the base URL of the Retrofit instance that creates
 * it; the presenters build theirs with ApiClient.getClient(context).create(ApiInterface.class).
 * Most endpoints send a Gson-serialized DTO as a JSON body. A few put identifiers in the path, and
 * three send multipart form data with a file. Every method returns Call<Object>, so the body
 * arrives untyped, and callers such as the sign-up presenters re-serialize it with Gson into a
 * JSONObject before reading fields.
 */
package com.zaldemex.services;

import com.zaldemex.change_password.ChangePasswordDto;
import com.zaldemex.chat.TaskStatusDto;
import com.zaldemex.choose_category.ChooseCategoryData;
import com.zaldemex.choose_job.ChooseJob;
import com.zaldemex.choose_job.ChooseSizeDto;
import com.zaldemex.choose_job.CreateOrder;
import com.zaldemex.choose_job.SizeDto;
import com.zaldemex.forgot_password.ForgotPasswordDto;
import com.zaldemex.home.HomeInfo;
import com.zaldemex.payment_history.InvoiceData;
import com.zaldemex.payment_history.InvoiceUpdateDto;
import com.zaldemex.payment_history.PaymentHistory;
import com.zaldemex.profile.ProfileInfo;
import com.zaldemex.profile.ProfileInfoDto;
import com.zaldemex.reports.ReportDto;
import com.zaldemex.sign_up.ClientInfo;
import com.zaldemex.sign_up.OtpInfo;
import com.zaldemex.sign_up.UserInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * The tracker id fills the path segment. Retrofit percent-encodes path values by default, so a
     * slash inside it becomes %2F rather than starting a new segment.
     */
    @POST("api/Logout/{trackerId}")
    Call<Object> userLogOut(@Path("trackerId") String trackerId);

    @POST("api/CreateClient")
    Call<Object> userSignUp(@Body UserInfo userInfo);

    /**
     * Posts the CLIENTID, PAYMENTID, AMOUNT, PLANID, DESCRIPTION and PAYMENTDATE keys of
     * ClientInfo, which MessagePresenter fills with a payment id and date.
     */
    @POST("api/PlanPaymentDetails")
    Call<Object> clientReg(@Body ClientInfo clientInfo);

    @POST("api/SendOTP")
    Call<Object> sendOtp(@Body OtpInfo otpInfo);

    @POST("api/EditProfile/{clientId}")
    Call<Object> updateProfile(@Path("clientId") String clientId, @Body ProfileInfo profileInfo);

    @POST("api/ChangePassword")
    Call<Object> changePassword(@Body ChangePasswordDto changePasswordDto);

    @GET("api/Plans")
    Call<Object> plansApi();

    /**
     * The credentials travel as two path segments of a GET rather than in a body, and each is
     * encoded like any other path value.
     */
    @GET("api/UserDetails/{email}/{password}")
    Call<Object> userLogin(@Path("email") String email, @Path("password") String password);

    /**
     * Uses ClientInfo, the same body type as clientReg.
     */
    @POST("api/ClientStatus")
    Call<Object> checkStatus(@Body ClientInfo clientInfo);

    @POST("api/MainHome")
    Call<Object> getHomeData(@Body HomeInfo homeInfo);

    @POST("api/PaymentHistory")
    Call<Object> getPaymentHistory(@Body PaymentHistory paymentHistory);

    @POST("api/ProductCategories")
    Call<Object> getCategoryJobData(@Body ChooseCategoryData categoryData);

    @POST("api/Services")
    Call<Object> getChooseJobData(@Body ChooseJob chooseJob);

    @POST("api/SubServiceCategory")
    Call<Object> getSpinnerSizeData(@Body SizeDto sizeDto);

    @POST("api/SubServices")
    Call<Object> getSpinnerTypeData(@Body ChooseSizeDto chooseSizeDto);

    @POST("api/UserProfile")
    Call<Object> getProfileInfo(@Body ProfileInfoDto profileInfoDto);

    /**
     * Shares its path with createOrderWithImage. This variant sends the order as a JSON body, the
     * other as multipart form fields plus a file.
     */
    @POST("api/CreateanOrder/PostFormData")
    Call<Object> createOrderWithoutImage(@Body CreateOrder createOrder);

    @POST("api/PaymentInvoiceDetails")
    Call<Object> getInvoice(@Body InvoiceData invoiceData);

    @POST("api/PayAmount")
    Call<Object> updateInvoice(@Body InvoiceUpdateDto invoiceUpdateDto);

    @POST("api/StatusUpdate")
    Call<Object> updateTaskStatus(@Body TaskStatusDto taskStatusDto);

    /**
     * The file is a prebuilt MultipartBody.Part that carries its own name and filename headers, so
     * the annotation gives no name.
     */
    @Multipart
    @POST("api/ImageUpload/Uploadclientdata")
    Call<Object> getImageUrl(@Part MultipartBody.Part file);

    /**
     * Each RequestBody becomes a form field named by its annotation, so callers must wrap every
     * string value in a RequestBody before calling.
     */
    @Multipart
    @POST("api/CreateanOrder/PostFormData")
    Call<Object> createOrderWithImage(@Part MultipartBody.Part file,
                                      @Part("CLIENTID") RequestBody clientId,
                                      @Part("SERVICEID") RequestBody serviceId,
                                      @Part("SERVICESUBID") RequestBody serviceSubId,
                                      @Part("TITLEOFTHECREATIVE") RequestBody titleOfTheCreative,
                                      @Part("NOTE") RequestBody note,
                                      @Part("SIZE") RequestBody size,
                                      @Part("DURATION") RequestBody duration,
                                      @Part("BUDGET") RequestBody budget);

    @Multipart
    @POST("api/UploadClientImage/Uploadclientdata")
    Call<Object> updateProfileImage(@Part MultipartBody.Part file,
                                    @Part("CLIENTID") RequestBody clientId
    );

    @POST("api/ForgotPasswordSendSms")
    Call<Object> userForgotPassword(@Body ForgotPasswordDto forgotPasswordDto);

    @POST("api/OrdersReport")
    Call<Object> getReports(@Body ReportDto reportDto);
}
