/*
 * Lets the user write and publish a post of one of four kinds: plain (1000), news (1001), symbol
 * (1002) or hashtag (1003). onCreate reads postType and the matching news, symbol or hashtag from
 * the arguments, and initMainView then uses them to show the news card and prefill the text box.
 * Typing '$' or tapping the tag area opens symbol search for a result, and onActivityResult
 * inserts the picked symbol at the cursor. onPostClick sends the matching create call to the post
 * manager. The reply arrives as an event while the fragment is registered on the manager's event
 * bus, and a success closes the activity.
 */
package app.social

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.model.data.news.detail.NewsDetail
import com.fenmevia.android.network.manager.stp.manager.PostManager
import com.facebook.drawee.view.SimpleDraweeView
import app.account.UserSession
import app.base.TitleBarFragment
import app.util.Logger2
import app.util.RichTextUtil
import app.util.SymbolUtils

class PostEditorFragment : TitleBarFragment(), View.OnClickListener {

    companion object {
        private val TAG = PostEditorFragment::class.java.simpleName
    }

    private var postNewsContainer : View? = null
    private var newsCover : SimpleDraweeView? = null
    private var newsTitle : AppCompatTextView? = null
    private var tagSymbolContainer : View? = null
    private var inputField : AppCompatEditText? = null
    private var loadingView : LottieAnimationView? = null

    /**
     * True when symbol search was opened by a typed '$', so insertText must delete that character
     * first. It is reset once used, or when the search returns without a result.
     */
    private var symbolTrigger : Boolean = false

    // 1000: plain post, 1001: news post, 1002: symbol post, 1003: hashtag post
    private var postType : Int = 0

    private var news : NewsDetail? = null

    private var symbolId : String? = null
    private var symbolName : String? = null

    private var hashTag : String? = null

    /**
     * Request code that onActivityResult matches to recognise the symbol search result.
     */
    private val symbolRequestCode = 11200

    override fun getTitleResId(): Int? {
        // Only a plain post (1000) gets the create-post title; every other postType value gets the
        // comment title.
        return if(postType == 1000) R.string.post_editor_create_post_title else R.string.post_editor_create_comment_title
    }


    override fun getMainViewLayout(): Int {
        return R.layout.container_post_editor
    }

    override fun onMainViewCreated(root: View) {
        postNewsContainer = root.findViewById(R.id.post_editor_news_container)
        newsCover = postNewsContainer?.findViewById(R.id.feed_news_cover)
        newsTitle = postNewsContainer?.findViewById(R.id.feed_news_title)

        tagSymbolContainer = root.findViewById(R.id.post_editor_tag_symbol_container)
        tagSymbolContainer?.setOnClickListener { onTagClick(it) }

        inputField = root.findViewById(R.id.post_editor_input_field)
        // The post button is enabled only while the text box holds at least one character.
        inputField?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s : Editable?) {
                //s should not be null
                titleRightText.isEnabled = s!!.isNotEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For a single typed character at offset 4, start = 4 and count = 1, so lastInput
                // = 4, the character just entered.
                val lastInput: Int = start + count - 1
                // Only a '$' just entered opens symbol search. A deletion (count = 0) enters
                // nothing, so the character before it is not checked.
                if (count > 0 && lastInput < s?.length!! && lastInput >= 0) {
                    s?.let {
                        val c: Char = it[lastInput]
                        if ('$' == c) {
                            // Setting the flag before opening search lets insertText later replace
                            // this '$' with the chosen symbol.
                            symbolTrigger = true
                            openSymbolSearch()
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

        })

        loadingView = root.findViewById(R.id.bg_loading)

    }

    override fun initMainView(root: View, savedInstanceState: Bundle?) {
        // The news card is shown only for a news post that came with its NewsDetail; otherwise it
        // is hidden.
        val isValidNews : Boolean = postType == 1001 && this.news != null
        if (isValidNews) {
            postNewsContainer!!.visibility = View.VISIBLE
            // A true hasCover guarantees that coverSrc, its lCover and src are all present, which
            // the non-null assertions below rely on.
            val hasCover = !TextUtils.isEmpty(this.news?.coverSrc?.lCover?.src)
            if (hasCover) {
                //新聞有圖
                newsCover!!.setImageURI(Uri.parse(this.news?.coverSrc!!.lCover.src))
            } else if (!hasCover) {
                //新聞無圖帶預設圖
                newsCover!!.setImageResource(R.drawable.icon_dummy_news)
            }
            newsTitle!!.text = this.news!!.title
        } else if (!isValidNews) {
            postNewsContainer!!.visibility = View.GONE
        }

        // A symbol post is prefilled only when both id and name arrived. A hashtag post inserts
        // its hashtag as given, through the same insertText path as a picked symbol.
        if (postType == 1002 && !TextUtils.isEmpty(symbolId)
                        && !TextUtils.isEmpty(symbolName)) {
            insertText(SymbolUtils.formatSymbolTitle(symbolName!!, symbolId!!))
        } else if (postType == 1003) {
            insertText(hashTag)
        }
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener { onBackClick(it) }
        titleLeftImage.visibility = View.VISIBLE

            titleRightText.setText(R.string.post_editor_create_post)
            titleRightText.setTextColor(AppUtils.getColor(R.color.common_black_231f20))
            titleRightText.setOnClickListener { onPostClick(it) }
            titleRightText.visibility = View.VISIBLE

            // The post button starts disabled; the text watcher enables it once text exists.
            titleRightText.isEnabled = false

    }

    /**
     * Finishes the host activity without setting a result, unlike onPostSuccess, which sets
     * RESULT_OK.
     */
    private fun onBackClick(v: View?) {
        val activity = activity
        if (activity != null) {
            activity.finish()
        }
    }

    private fun onPostClick(v: View?) {
        // Without a token, the login screen opens instead of posting, and the typed text stays in
        // the editor.
        val logined = UserSession.hasToken()
        if(logined) {
            loadingView!!.visibility = View.VISIBLE
            showToastRes(R.string.post_editor_create_post_ing)

            // The editor content, spans included, is turned into one string by
            // RichTextUtil.spannableToText and sent with every post type.
            val universalSpan = RichTextUtil.spannableToText(inputField!!.text, true)
            // The loading view is hidden by the result event or, for an unknown type, right away.
            when(postType) {
                1001 -> {
                    if(news != null) {
                        MainApplication.getInstance().stpCenter.postManager.createNewsPost(news!!.newsId, universalSpan)
                    }
                }

                // a plain or hashtag post stands on its own: no parent post
                1000, 1003 -> {
                    MainApplication.getInstance().stpCenter.postManager.createPost(null, 1, universalSpan)
                }

                // symbolId here is the one read from the arguments in onCreate.
                1002 -> {
                    if(!TextUtils.isEmpty(symbolId)) {
                        MainApplication.getInstance().stpCenter.postManager.createProductPost(symbolId!!, universalSpan)
                    }
                }

                else -> {
                    loadingView!!.visibility = View.GONE
                }
            }

        } else if(!logined) {
            // The clicked view's context is cast to Activity to start the login screen.
            LoginActivity.start(v!!.context as Activity)
        }
    }

    private fun onTagClick(v: View?) {
        this.openSymbolSearch()
    }
    /**
     * Routes clicks on the tag area to onTagClick; other views are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.post_editor_tag_symbol_container) {
            onTagClick(v)
        }
    }


    //發文API回
    fun onEvent(event: PostManager.EventCreatePost) {
        if (event.isSuccess) {
            onPostSuccess()
        } else if (!event.isSuccess) {
            showPostFailure()
        }
    }

    /**
     * Symbol and news posts reply with their own event types but end in the same success and
     * failure handling.
     */
    fun onEvent(event: PostManager.EventCreateProductPost) {
        if(event.isSuccess) {
            onPostSuccess()
        } else if(!event.isSuccess) {
            showPostFailure()
        }
    }

    fun onEvent(event: PostManager.EventCreateNewsPost) {
        if(event.isSuccess) {
            onPostSuccess()
        } else if(!event.isSuccess) {
            showPostFailure()
        }
    }

    /**
     * Hides the loading view and leaves the editor open with its text, so the user can try again.
     */
    private fun showPostFailure() {
        loadingView!!.visibility = View.GONE
        showToastRes(R.string.post_editor_create_post_fail)
    }

    /**
     * Sets RESULT_OK before finishing, so the screen that started the activity for a result sees
     * that a post was made.
     */
    private fun onPostSuccess() {
        loadingView!!.visibility = View.GONE
        val activity = activity
        if(activity != null) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Registering only while resumed means a reply that arrives while paused is not delivered to
     * this fragment.
     */
    override fun onResume() {
        super.onResume()
        MainApplication.getInstance().stpCenter.postManager.eventBus.register(this)
    }

    override fun onPause() {
        MainApplication.getInstance().stpCenter.postManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Inserts at the cursor. For example, with text "ab$", the cursor at 3 and symbolTrigger set,
     * the '$' at index 2 is deleted and the cursor is reread as 2. The built span is then inserted
     * at 2.
     */
    private fun insertText(text: String?) {
        val et_Editable = inputField!!.getText()
        var cursor_point: Int = inputField!!.getSelectionStart()
        if (symbolTrigger == true) {
            et_Editable!!.delete(cursor_point - 1, cursor_point)
            cursor_point = inputField!!.getSelectionStart()
            symbolTrigger = false
        }
        et_Editable!!.insert(cursor_point, RichTextUtil.buildSpannable(inputField!!.context, text))
    }

    private fun openSymbolSearch() {
        // Opened for a result, so the pick returns to onActivityResult under symbolRequestCode.
        SearchActivity.startForResult(this, symbolRequestCode, 1004, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // postType defaults to 1000, so a fragment without arguments acts as a plain post. With
        // arguments but no type key, getInt yields 0.
        postType = 1000
        val elements: Bundle = this.arguments ?: return
        postType = elements.getInt("extra.ley.post.editor.type")

        when(postType) {
            1001 -> {
                // Only the extras for the chosen type are read; the other fields stay null.
                news = elements.getSerializable("extra.key.post.editor.news") as NewsDetail?
            }

            1002 -> {
                symbolId = elements.getString("extra.key.post.editor.symbol.id")
                symbolName = elements.getString("extra.key.post.editor.symbol.name")
            }

            1003 -> {
                hashTag = elements.getString("extra.key.post.editor.hast.tag")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == symbolRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // These locals shadow the fields, so a picked symbol goes into the text only and
                // does not change the symbolId that createProductPost uses.
                val symbolId: String? = data!!.getStringExtra("extra.key.result.symbol.id")
                val symbolName: String? = data.getStringExtra("extra.key.result.symbol.name")
                insertText(SymbolUtils.formatSymbolTitle(symbolName!!, symbolId!!))
                Logger2.logDebug(TAG, "select symbolId: ", symbolId, " ==  symbolName: ", symbolName)
            } else {
                // A cancelled search clears symbolTrigger, so the typed '$' stays as plain text
                // and a later insert does not remove it.
                symbolTrigger = false
            }
        } else {
            // Results for any other request code go to the superclass.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
