package com.fenmevia.android.model.data.bundle

import com.google.gson.annotations.SerializedName

class EventPage {
    /**
     * Every field here is nullable, unlike the lateinit fields of CampaignChild.
     */
    @SerializedName("buttonAction")
    var buttonAction: String? = null //"String buttonAction: 按鈕動作"

    @SerializedName("buttonText")
    var buttonText: String? = null //"String buttonText: 按鈕上的文字"

    @SerializedName("description")
    var description: String? = null //"String description: 底層說明"

    @SerializedName("imgUrl")
    var imgUrl: String? = null //"String imgUrl: 圖片來源"

    @SerializedName("link")
    var link: String? = null //"String link: 訊息上的連結"

    @SerializedName("message")
    var message: String? = null //"String message: 事件主體底層第二說明"

    @SerializedName("title")
    var title: String? = null //"String title: 視窗上方標題"

    @JvmField
    @SerializedName("style")
    var style: Int = 0
}
