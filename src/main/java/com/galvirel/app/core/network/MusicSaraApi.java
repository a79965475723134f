/*
 * Describes the HTTP endpoints of a mobile REST API for Retrofit, which builds the implementation
 * at runtime. Each method is a Kotlin suspend function seen from Java: the trailing Continuation
 * receives the parsed JsonElement, and the Object return is either that result or the coroutine
 * suspension marker. Reads pass filters as query maps, most writes send a flat string map as the
 * request body, and every response stays untyped JSON for callers to interpret.
 */
package com.galvirel.app.core.network;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL; that base must
 * end with a slash, and any path it already has is kept in front of wp-json.
 */
public interface MusicSaraApi {

    @GET("wp-json/mobile/v1/config")
    Object config(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/home_screen")
    Object homeScreen(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/archive")
    Object archive(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/artists/archive")
    Object artistsArchive(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/artists/page")
    Object artistPage(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/content/{id}")
    Object collection(@Path("id") long id, @QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/recommendations")
    Object recommendations(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/explore_screen")
    Object exploreScreen(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/search")
    Object search(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/links/resolve")
    Object resolveLink(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    /**
     * Takes no query map, so only the id reaches the server; publicPlaylists uses the same prefix
     * but ends the path with a slash instead of an id.
     */
    @GET("wp-json/mobile/v1/playlists/public/{id}")
    Object playlist(@Path("id") long id, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/playlists/public/")
    Object publicPlaylists(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/blog/posts")
    Object blogPosts(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/blog/posts/{id}")
    Object blogPost(@Path("id") long id, @QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/blog/categories")
    Object blogCategories(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    /**
     * Sends a bare GET with no parameters of its own.
     */
    @GET("wp-json/mobile/v1/vip_data")
    Object vipData(Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/avatar/options")
    Object avatarOptions(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    /**
     * Although a POST, this call sends its values in the query string rather than as a request
     * body, unlike the map-body POSTs that follow.
     */
    @POST("wp-json/mobile/v1/auth")
    Object auth(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    /**
     * The map goes to the configured converter as the request body, so its wire shape depends on
     * that converter; keys and values are strings only, so numbers and flags travel as text.
     */
    @POST("wp-json/mobile/v1/loginByUsernameEmailPhone")
    Object loginByUsernameEmailPhone(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/users/register")
    Object register(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/users/profile")
    Object userProfile(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/users/profile/update")
    Object updateUserProfile(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/editUser")
    Object editUser(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/artists/followed")
    Object followedArtists(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/artists/follow-toggle")
    Object toggleArtistFollow(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/playlists/my")
    Object myPlaylists(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/playlists/followed")
    Object followedPlaylists(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/create")
    Object createPlaylist(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/update")
    Object updatePlaylist(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/delete")
    Object deletePlaylist(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/follow")
    Object followPlaylist(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/items/add")
    Object addPlaylistItem(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/playlists/items/remove")
    Object removePlaylistItem(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/posts/liked")
    Object likedPosts(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/posts/like-toggle")
    Object togglePostLike(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/get_notifications")
    Object notifications(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/set_notification_status")
    Object setNotificationStatus(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/save_fcm_token")
    Object saveFcmToken(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/remove_fcm_token")
    Object removeFcmToken(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/track/session")
    Object trackSession(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    /**
     * Takes a JsonObject instead of a string map, so error reports can nest objects, arrays and
     * numbers that a flat Map<String, String> cannot hold.
     */
    @POST("wp-json/mobile/v1/track/errors")
    Object trackErrors(@Body JsonObject body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/vip/getTransactions")
    Object subscriptionTransactions(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/verify_coupon")
    Object verifyCoupon(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @POST("wp-json/mobile/v1/create_transaction")
    Object createTransaction(@Body Map<String, String> body, Continuation<? super JsonElement> continuation);

    @GET("wp-json/mobile/v1/userInfo")
    Object userInfo(@QueryMap Map<String, String> params, Continuation<? super JsonElement> continuation);
}
