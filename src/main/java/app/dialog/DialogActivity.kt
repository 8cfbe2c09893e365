/*
 * Base activity offering toasts, a blocking loading indicator and a custom alert dialog that can
 * be suppressed for good. Each public entry point moves to the main thread before touching views,
 * so it may be called from background threads. onCreate must run before showLoading or
 * hideLoading, since both dereference the loading dialog it creates. The alert path reads a
 * persisted flag first, then builds the dialog from the layout, and the buttons write that flag
 * back when clicked.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.resources.ids.ContainerActivity
import loading.LoadingDialog
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

abstract class DialogActivity : ContainerActivity() {

    private var loadingDialog: LoadingDialog? = null
    private val className = this.javaClass.simpleName
    /**
     * One Toast is kept and reused, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private var toast: Toast? = null

    private fun runOnMainThread(runnable: Runnable) {
        // Runs inline on the main thread; from any other thread the work is posted and runs later,
        // so the caller does not wait for it.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            runnable.run()
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.post(runnable)
        }
    }

    private fun saveNoShowPreference(noShowPreferenceKey: String?, isChecked: Boolean) {
        if (!TextUtils.isEmpty(noShowPreferenceKey)) {
            PreferenceStore.getInstance()
                    .putBoolean(noShowPreferenceKey, "persistentFile", !isChecked)
        }
    }

    private fun createAlertDialog(
            iconResId: Int,
            title: String?,
            message: String?,
            positiveResId: Int,
            positiveClickListener: View.OnClickListener?,
            negativeResId: Int,
            negativeClickListener: View.OnClickListener?,
            noShowPreferenceKey: String?,
            cancelable: Boolean
    ): Dialog? {
        if (!TextUtils.isEmpty(noShowPreferenceKey)) {
            // Missing entries default to true, so a dialog with a fresh key is shown; only an
            // explicit false stored by a button click suppresses it and returns null.
            val noShowThisTime = PreferenceStore.getInstance()
                    .getBoolean(noShowPreferenceKey, "persistentFile", true)

            if (!noShowThisTime) {
                return null
            }
        }

        val dialog = Dialog(this, R.style.CYDialogStyle)
        dialog.setContentView(R.layout.widget_cy_dialog)

        // icon
        val iconImageView = dialog.findViewById<AppCompatImageView>(R.id.dialog_img)
        // -1 is the sentinel for no icon.
        if (iconResId == -1) {
            iconImageView.visibility = View.GONE
        } else {
            iconImageView.setImageResource(iconResId)
            iconImageView.visibility = View.VISIBLE
        }

        // title
        val titleTextView = dialog.findViewById<AppCompatTextView>(R.id.dialog_title)
        if (!TextUtils.isEmpty(title)) {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        } else {
            titleTextView.text = ""
            titleTextView.visibility = View.GONE
        }

        // message
        val messageTextView = dialog.findViewById<AppCompatTextView>(R.id.dialog_message)
        if (!TextUtils.isEmpty(message)) {
            messageTextView.text = message
            messageTextView.visibility = View.VISIBLE
        } else {
            messageTextView.text = ""
            messageTextView.visibility = View.GONE
        }

        // noShowThisTime check box
        val noShowCheckBoxContainer =
                dialog.findViewById<View>(R.id.dialog_not_display_next_time_container)
        val noShowCheckBox =
                dialog.findViewById<AppCompatCheckBox>(R.id.dialog_not_display_next_time_checkbox)

        // The check box only appears when a key exists to save its state under.
        if (!TextUtils.isEmpty(noShowPreferenceKey)) {
            noShowCheckBoxContainer.visibility = View.VISIBLE
        } else {
            noShowCheckBoxContainer.visibility = View.GONE
        }

        // positive button
        val positiveButton = dialog.findViewById<AppCompatButton>(R.id.dialog_positive)
        positiveButton.setText(positiveResId)
        positiveButton.setOnClickListener { v ->
            if (positiveClickListener != null) {
                positiveClickListener.onClick(v)
            }
            // The caller's listener runs before the preference is saved and the dialog closed.
            saveNoShowPreference(noShowPreferenceKey, noShowCheckBox.isChecked)
            dialog.dismiss()
        }

        // negative button
        val negativeButton = dialog.findViewById<AppCompatTextView>(R.id.dialog_negative)
        // -1 hides the negative button entirely and leaves it without a listener.
        if (negativeResId == -1) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.visibility = View.VISIBLE
            negativeButton.setText(negativeResId)
            negativeButton.setOnClickListener { v ->
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(v)
                }
                saveNoShowPreference(noShowPreferenceKey, noShowCheckBox.isChecked)
                dialog.dismiss()
            }
        }

        // Outside touches never dismiss; cancelable only governs the back key, and cancelling that
        // way saves no preference because only the button handlers call saveNoShowPreference.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)

        // Showing on a finishing activity is skipped, but the unshown dialog is still returned.
        if(!isFinishing) {
            dialog.show()
        }

        return dialog
    }

    @SuppressLint("ShowToast")
    fun showToast(messageResId: Int) {
        val message = MainApplication.getResString(messageResId)
        showToastMessage(message)
    }

    @SuppressLint("ShowToast")
    fun showToastMessage(message: String?) {
        runOnMainThread {
            if (toast == null) {
                toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            } else {
                toast!!.setText(message)
            }
            toast!!.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.setCancelable(false)
    }

    fun showLoading() {
        runOnMainThread {
            // The isShowing check keeps repeated calls from showing it twice.
            if (!loadingDialog!!.isShowing() && !isFinishing) {
                loadingDialog!!.show()
            }
        }
    }

    fun hideLoading() {
        runOnMainThread {
            loadingDialog!!.close()
        }
    }

    /**
     * JvmOverloads gives Java callers overloads without the trailing key and cancelable arguments;
     * the dialog returned by createAlertDialog is dropped here.
     */
    @JvmOverloads
    fun showAlertDialog(
        iconResId: Int,
        title: String?,
        message: String?,
        positiveResId: Int,
        positiveClickListener: View.OnClickListener?,
        negativeResId: Int,
        negativeClickListener: View.OnClickListener?,
        noShowPreferenceKey: String? = null,
        cancelable: Boolean = true
    ) {
        runOnUiThread {
            createAlertDialog(
                iconResId,
                title,
                message,
                positiveResId,
                positiveClickListener,
                negativeResId,
                negativeClickListener,
                noShowPreferenceKey,
                cancelable
            )
        }
    }
}
