/*
 * Hosts the post editor fragment, with the launch extras as its arguments. Each starter targets
 * the same activity and differs only in an editor type code and its payload: 1001 carries a
 * NewsDetail, 1002 a symbol id and name, and 1003 a hashtag. launchWithLauncher hands the intent
 * to an ActivityResultLauncher. The other three call the fragment's startActivityForResult with
 * the caller's request code, so the result returns to that fragment.
 */
package com.fenmevia.android.activity

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.resources.ids.BaseFragment
import app.dialog.DialogActivity
import app.social.PostEditorFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.news.detail.NewsDetail

class PostEditorActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment = PostEditorFragment().apply { arguments = intent.extras }

    companion object {

        fun launchWithLauncher(
            newsDetail: NewsDetail?,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(MainApplication.getApp(), PostEditorActivity::class.java)
            // All four starters write the type code under this same key string, so the editor
            // reads one key whatever the payload.
            intent.putExtra("extra.ley.post.editor.type", 1001)
            intent.putExtra("extra.key.post.editor.news", newsDetail)
            launcher.launch(intent)
        }

        @JvmStatic
        fun startForNews(fragment: Fragment?, newsDetail: NewsDetail?, requestCode: Int) {
            // A null fragment makes the call a no-op; nothing is launched and no result will
            // arrive.
            if (fragment != null) {
                val intent = Intent(MainApplication.getApp(), PostEditorActivity::class.java)
                intent.putExtra("extra.ley.post.editor.type", 1001)
                intent.putExtra("extra.key.post.editor.news", newsDetail)
                fragment.startActivityForResult(intent, requestCode)
            }
        }

        @JvmStatic
        fun startForTag(fragment: Fragment?, tag: String?, requestCode: Int) {
            if (fragment != null) {
                val intent: Intent =
                    Intent(MainApplication.getApp(), PostEditorActivity::class.java)
                // 1003 marks a hashtag post. The tag may be null and is passed as is.
                intent.putExtra("extra.ley.post.editor.type", 1003)
                intent.putExtra("extra.key.post.editor.hast.tag", tag)
                fragment.startActivityForResult(intent, requestCode)
            }
        }

        fun startForSymbol(
            fragment: Fragment?,
            symbolId: String?,
            symbolName: String?,
            requestCode: Int,
        ) {
            if (fragment != null) {
                val intent =
                    Intent(MainApplication.getApp(), PostEditorActivity::class.java)
                // 1002 marks a symbol post. The id and the name are both forwarded unchecked and
                // may be null.
                intent.putExtra("extra.ley.post.editor.type", 1002)
                intent.putExtra("extra.key.post.editor.symbol.id", symbolId)
                intent.putExtra("extra.key.post.editor.symbol.name", symbolName)
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
