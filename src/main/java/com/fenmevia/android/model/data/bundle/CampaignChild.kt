package com.fenmevia.android.model.data.bundle

import com.google.gson.annotations.SerializedName

class CampaignChild {
    @SerializedName("buttonAction")
    lateinit var buttonAction: String //"String buttonAction: 按鈕動作"

    @SerializedName("buttonText")
    lateinit var buttonText: String //"String buttonText: 按鈕上的文字"

    @SerializedName("description")
    lateinit var description: String //"String description: 有圖片時呈現的階段文字"

    @SerializedName("imgUrl")
    lateinit var imgUrl: String //"String imgUrl: 圖片來源"

    @SerializedName("link")
    lateinit var link: String //"String link: 訊息上的連結"

    @SerializedName("message")
    lateinit var message: String //"String message: 要顯示的訊息"

    @SerializedName("time")
    var time: Int = 0 //"Int time: 連結上的時間"

    @SerializedName("title")
    lateinit var title: String //"String title: 描述的標題"

    /**
     * Checks only title, message and imgUrl. Reading any other lateinit field before it is set
     * still throws UninitializedPropertyAccessException.
     */
    fun isCampaignChildInitialized(): Boolean {
        return this::title.isInitialized && this::message.isInitialized && this::imgUrl.isInitialized
    }
}
