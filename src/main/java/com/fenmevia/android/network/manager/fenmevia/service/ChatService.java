/*
 * Retrofit interface with one POST endpoint that sends a ChatRequestBody as the JSON request body;
 * ChatManager creates its implementation.
 */
package com.fenmevia.android.network.manager.fenmevia.service;

import com.fenmevia.android.model.data.chatroom.ChatRequestBody;
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatService {
    @POST("/media/api/v1/chat")
    Call<FenmeviaApiResponse<Object>> sendMessage(@Body ChatRequestBody body);
}
