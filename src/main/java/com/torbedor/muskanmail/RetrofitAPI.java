/*
 * Keeps one shared Retrofit client and declares the HTTP endpoints the app calls. getApiInterface
 * builds the proxy on its first call, resolving each relative path against Constants.DomainName
 * and parsing JSON replies with Gson; later calls return the same static instance. The login and
 * both registration calls send form-encoded POST bodies. The feed, menu and detail calls are GET
 * requests, and two of them take a full URL at call time.
 */
package com.torbedor.muskanmail;

import com.torbedor.muskanmail.model.FeedDetails;
import com.torbedor.muskanmail.model.MainFeedData;
import com.torbedor.muskanmail.model.MainMenus;
import com.torbedor.muskanmail.model.UserData;
import com.torbedor.muskanmail.model.ValidationMessageLogin;
import com.torbedor.muskanmail.utils.Constants;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class RetrofitAPI {

    /**
     * Null until the first getApiInterface call. Being public and static, it can also be read or
     * replaced directly.
     */
    public static APIInterface apiInterface;

    /**
     * Retrofit instance
     **/
    public static APIInterface getApiInterface() {
        if (apiInterface == null) {
            // Retrofit rejects a base URL whose path doesn't end in "/", so Constants.DomainName
            // must end with one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.DomainName)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiInterface = retrofit.create(APIInterface.class);
        }

        return apiInterface;
    }

    /**
     * API Interface
     **/
    public interface APIInterface {

        // The credentials go in the form body, not the URL, so that no log records them
        @FormUrlEncoded
        @Headers({"cache-control: no-cache", "Accept: application/json",})
        @POST("login")
        Call<UserData> getlogin(@Field("email") String email, @Field("password") String password);

        /**
         * Sends name, email, mobile_no and password as form fields. The reply is parsed as
         * ValidationMessageLogin, not UserData.
         */
        @FormUrlEncoded
        @Headers({"cache-control: no-cache", "Accept: application/json",})
        @POST("backend-member/register")
        Call<ValidationMessageLogin> getMemberRegister(@Field("name") String name, @Field("email") String email, @Field("mobile_no") String mobile_no, @Field("password") String password);

        /**
         * Takes the same four form fields as the member call, but posts them to "register" and
         * parses the reply as UserData.
         */
        @FormUrlEncoded
        @Headers({"cache-control: no-cache", "Accept: application/json",})
        @POST("register")
        Call<UserData> getregister(@Field("name") String name, @Field("email") String email, @Field("mobile_no") String mobile_no, @Field("password") String password);

        @Headers({"Content-Type: application/json", "cache-control: no-cache", "Accept: application/json",})
        @GET("stories")
        Call<FeedDetails> getNewFeed();

        @Headers({"Content-Type: application/json", "cache-control: no-cache", "Accept: application/json",})
        @GET("menu")
        Call<MainMenus> getMenus();

        @GET("search?term=")
        Call<FeedDetails> getSearchFeeds(@Query("term") String term);

        @Headers({"Content-Type: application/json", "cache-control: no-cache", "Accept: application/json",})
        @GET
        Call<MainFeedData> getNewDetails(@Url String url);

        /**
         * Works like getNewDetails, but the reply is parsed as a FeedDetails list instead of
         * MainFeedData.
         */
        @Headers({"Content-Type: application/json", "cache-control: no-cache", "Accept: application/json",})
        @GET
        Call<FeedDetails> getMenuFeed(@Url String url);
    }

}
