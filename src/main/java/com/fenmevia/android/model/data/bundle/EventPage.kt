package com.fenmevia.android.model.data.bundle

import nd.c_2

class EventPage {
    /**
     * Every field here is nullable, unlike the lateinit fields of CampaignChild.
     */
    @c_2("buttonAction")
    var buttonAction: String? = null //"String buttonAction: 按鈕動作"

    @c_2("buttonText")
    var buttonText: String? = null //"String buttonText: 按鈕上的文字"

    @c_2("description")
    var description: String? = null //"String description: 底層說明"

    @c_2("imgUrl")
    var imgUrl: String? = null //"String imgUrl: 圖片來源"

    @c_2("link")
    var link: String? = null //"String link: 訊息上的連結"

    @c_2("message")
    var message: String? = null //"String message: 事件主體底層第二說明"

    @c_2("title")
    var title: String? = null //"String title: 視窗上方標題"

    @JvmField
    @c_2("style")
    var style: Int = 0
}
