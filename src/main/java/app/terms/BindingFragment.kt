/*
 * Collects a nickname, an optional cropped avatar and consent checkboxes to bind a driver account
 * to a fund vendor, then runs the binding as a chain of asynchronous requests whose results come
 * back as onEvent calls. A bind click either checks the nickname first (status STATUS_NOT_DRIVER)
 * or goes straight on. If a cropped avatar file exists, it requests a pre-signed URL, uploads the
 * file, and then binds with the returned URL. A successful bind triggers a nickname update, and a
 * successful update opens the finish screen. The handlers only receive events while the fragment
 * is registered between onResume and onPause. Fields set in onCreate, the crop flow and
 * bindDriverAccount2 carry state between these steps.
 */
package app.terms

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.fund.option.DisplayOption
import app.util.Logger2
import app.widget.ColumnLayoutParams
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.FragmentRoute
import com.fenmevia.android.common.constant.FundVendor
import com.fenmevia.android.common.widget.AvatarImageView
import com.fenmevia.android.common.widget.bottomsheetdialog.BottomSheetOptionAdapter
import com.fenmevia.android.model.data.binding.BindDriverAccountRequestBody
import com.fenmevia.android.model.data.binding.BindingInfo
import com.fenmevia.android.model.data.binding.DriverAvatarPreSignedUrl
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.fenmevia.android.network.manager.driver.manager.MemberManager
import com.fenmevia.android.network.manager.others.ThirdPartyManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.model.AspectRatio
import photopicker.PhotoPicker
import photopicker.PhotoPickerCallback
import java.io.File
import java.io.IOException

class BindingFragment : TitleBarFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Resolved lazily on first use from the arguments; falls back to the default vendor when the
     * argument is missing or is not a FundVendor.
     */
    private val agency: FundVendor by lazy {
        arguments?.let {
            it.getSerializable("extra.key.agency") as? FundVendor
        } ?: FundVendor.AnueFund
    }

    /**
     * Empty BindingInfo when no profile argument is given; it is read only in the
     * non-STATUS_NOT_DRIVER branch of initMainView to prefill the nickname and avatar.
     */
    private val bindingInfo: BindingInfo by lazy {
        arguments?.let {
            it.get("extra.key.driver.profile") as? BindingInfo
        } ?: BindingInfo()
    }

    /**
     * Created once and reused; showAvatarPicker replaces its content view on every call.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    private lateinit var scrollView: ScrollView

    /**
     * Guards the layout listener so the scroll to the description runs only on the first layout
     * pass.
     */
    private var scrolledToDescription = false

    private lateinit var headerText: AppCompatTextView

    private lateinit var descriptionText: AppCompatTextView

    private lateinit var agencyText: AppCompatTextView

    private lateinit var avatarContainer: RelativeLayout

    private lateinit var avatarView: AvatarImageView

    private lateinit var avatarPlaceholder: AppCompatImageView

    private lateinit var avatarUploadButton: AppCompatImageView

    private lateinit var nicknameTitle: AppCompatTextView

    private lateinit var nicknameEditText: AppCompatEditText

    private lateinit var nicknameLimitText: AppCompatTextView

    private lateinit var agreeBindAccountCheckBox: AppCompatCheckBox

    private lateinit var agreeSharePortfolioCheckBox: AppCompatCheckBox

    private lateinit var knowMoreText: AppCompatTextView

    private lateinit var termContainer: LinearLayout

    /**
     * Docked and inner bind buttons share the same enabled state and click handling;
     * setButtonsVisible shows exactly one of them.
     */
    private lateinit var bindButton: AppCompatButton

    private lateinit var innerBindButton: AppCompatButton

    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also gives 0 for a missing key; 0
     * matches neither constant, so it takes the generic path: plain header and a bind without a
     * nickname check.
     */
    private var status = 0

    /**
     * Driver id and token from the arguments are passed unchanged to every request in the binding
     * chain.
     */
    private var driverId: String? = null

    private var token: String? = null

    /**
     * Temp file holding the cropped image; when non-null, the upload steps run before binding.
     */
    private var avatarFile: File? = null

    /**
     * URL sent in the bind request, kept so the follow-up nickname update sends the same value.
     */
    private var avatarUrl: String? = null

    /**
     * Captured when the bind request is built so putBindUpdateNickname later sends exactly what
     * was bound.
     */
    private var nickname: String = ""

    companion object {
        private const val STATUS_NOT_DRIVER = 100
        private const val STATUS_BINDING = 101
        /**
         * Compared with scrollView height divided by screen height: with a 2000 px screen, a 1500
         * px view gives 0.75 and shows the docked button, while 1200 px gives 0.6 and shows the
         * inner one.
         */
        private const val INNER_BUTTON_VISIBLE_THRESHOLD = 0.67
        /**
         * Option ids used in the photo bottom sheet; they are only compared in its click listener.
         */
        private const val OPTION_TAKE_PICTURE = 7575
        private const val OPTION_PICK_PICTURE = 7576
    }

    /**
     * 檢查暱稱
     */
    private fun checkNickname() {
        // Sends an empty string when the field has no text; the answer arrives as
        // EventNicknameValid.
        val nickname = nicknameEditText.text?.toString() ?: ""
        MainApplication.cYApp.driverCenter.driverManager.checkNicknameValid(driverId, nickname)
    }

    /**
     * 關閉當前 Activity
     */
    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * 向後端 request 大頭照的 uploadPreSignedUrl
     */
    private fun requestAvatarUrl() {
        goBack()
        // The pre-signed URL arrives later as EventAvatarPreSignedUrl.
        MainApplication.cYApp.driverCenter.driverManager.getDriverAvatarUrl(driverId, agency.vendorId, token)
    }

    /**
     * 顯示 Error Message
     */
    private fun showError(message: String) {
        // The acknowledge button's handler is empty, so the user stays on the form after reading
        // the error.
        showTitleBarActionWithSubtitle(-1, MainApplication.getString(R.string.error_title), message, R.string.i_see, {}, -1, null, null)
    }

    /**
     * 設定按鈕參數
     * visible_state true => inner button gone
     *                false => binding button gone
     */
    private fun setButtonsVisible(visible: Boolean) {
        // The two buttons always get opposite visibility, so exactly one bind button is on screen.
        bindButton.visibility = if (visible) View.VISIBLE else View.GONE
        innerBindButton.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * 設置大頭相機
     */
    private fun showAvatarPicker() {
        // Returns without showing anything when the fragment is not attached.
        val context = activity ?: return
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(context)
        }
        // A fresh content view is inflated on each call, so listeners and adapter are rebuilt
        // every time the sheet opens.
        val content = LayoutInflater.from(context).inflate(R.layout.widget_bottom_sheet_dialog_select_photo, null)
        content.findViewById<LinearLayout>(R.id.widget_bottom_sheet_dialog_select_photo_close).setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        val recyclerView = content.findViewById<RecyclerView>(R.id.widget_bottom_sheet_dialog_select_photo_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val options = ArrayList<DisplayOption>()
        options.add(ColumnLayoutParams(OPTION_TAKE_PICTURE, R.string.binding_upload_take_picture))
        options.add(ColumnLayoutParams(OPTION_PICK_PICTURE, R.string.binding_upload_pick_picture))
        val adapter = BottomSheetOptionAdapter(options)
        adapter.setSelectedOption(true, -1)
        // The sheet is dismissed before the camera or chooser starts; both use request code 0, and
        // the image comes back through onActivityResult.
        adapter.setOnOptionClickListener { option ->
            bottomSheetDialog?.dismiss()
            when (option.id) {
                OPTION_TAKE_PICTURE -> {
                    PhotoPicker.openCamera(this@BindingFragment, 0)
                }
                OPTION_PICK_PICTURE -> {
                    PhotoPicker.openChooser(this@BindingFragment, getString(R.string.binding_upload_selector_title), 0)
                }
            }
        }
        recyclerView.adapter = adapter
        bottomSheetDialog?.setContentView(content)
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        bottomSheetDialog?.show()
    }

    /**
     * 提示上傳大頭照
     */
    private fun showAvatarPrompt() {
        showTitleBarAction(R.drawable.img_notification,
                getString(R.string.binding_upload_avatar_title),
                getString(R.string.binding_upload_avatar_message),
                R.string.binding_upload_avatar_upload,
                { showAvatarPicker() },
                R.string.binding_upload_avatar_later,
                {})
    }

    /**
     * 向後端 request 要帶 avatarUrl進行對接註冊
     */
    private fun bindDriverAccount2(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
        goBack()
        nickname = nicknameEditText.text?.toString() ?: ""
        // avatarUrl is null when no avatar was uploaded; the share checkbox maps to "ENABLE" or
        // "DISABLE". TAG is passed so onEvent(EventBindDriverAccount) can ignore bind results
        // started elsewhere.
        val body = BindDriverAccountRequestBody(
                agency.vendorId,
                driverId,
                token, nickname,
                this.avatarUrl,
                if (agreeSharePortfolioCheckBox.isChecked) "ENABLE" else "DISABLE")
        MainApplication.cYApp.driverCenter.memberManager.bindDriverAccount(body, TAG)
    }

    /**
     * 上傳大頭照
     */
    private fun uploadAvatar2(preSignedUrl: DriverAvatarPreSignedUrl) {
        goBack()
        // Uploads avatarFile to the pre-signed URL; the result arrives as EventUploadAvatar.
        MainApplication.cYApp.thirdPartyCenter.thirdPartyManager.uploadAvatar(driverId, preSignedUrl, avatarFile)
    }

    /**
     * 更新按鍵狀態
     * disalbled => 使用者尚未輸入暱稱
     *              或
     *              使用者尚未同意用戶協定
     */
    private fun updateButtonState() {
        // With STATUS_NOT_DRIVER both the bind-account consent and a non-empty nickname are
        // required (for example, "abc" typed with the box unchecked keeps both buttons disabled);
        // other statuses need only the nickname, and the share checkbox never gates the buttons.
        val textLength = nicknameEditText.text?.length ?: 0
        val enabled = if (status == STATUS_NOT_DRIVER) {
            agreeBindAccountCheckBox.isChecked && textLength > 0
        } else {
            textLength > 0
        }
        bindButton.isEnabled = enabled
        innerBindButton.isEnabled = enabled
    }

    /**
     * 返回時關閉當前 Activity
     */
    override fun canGoBack(): Boolean {
        // Every back request finishes the hosting activity, and the method then returns false.
        finishActivity()
        return false
    }

    /**
     * 左上角返回按鈕關閉當前 Activity
     */
    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        // The title bar's left image acts as a close button for the whole activity.
        titleLeftImage.setOnClickListener { finishActivity() }
    }

    /**
     * 監聽 ScrollView 並且控制 Button 跟隨或固定，防止 Button 被蓋住
     */
    override fun onMainViewCreated(view: View) {
        scrollView = view.findViewById(R.id.binding_scroll_view)
        // This listener runs on every layout pass, not once, so the button choice is reapplied
        // whenever the scroll view is laid out again, while the scroll to the description happens
        // only on the first pass. It only fires after this method returns, so descriptionText,
        // assigned below, is set by then.
        scrolledToDescription = false
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            setButtonsVisible(scrollView.height.toFloat() / MainApplication.getScreenHeight() > INNER_BUTTON_VISIBLE_THRESHOLD)
            if (!scrolledToDescription) {
                scrolledToDescription = true
                // Posting the scroll defers it until layout has settled, so descriptionText.top
                // holds its laid-out position.
                scrollView.post { scrollView.smoothScrollTo(0, descriptionText.top) }
            }
        }
        headerText = view.findViewById(R.id.binding_header)
        descriptionText = view.findViewById(R.id.binding_description)
        agencyText = view.findViewById(R.id.binding_pi_agency)

        avatarContainer = view.findViewById(R.id.binding_pi_avatar_container)
        avatarContainer.setOnClickListener(this)
        avatarPlaceholder = view.findViewById(R.id.binding_pi_avatar_placeholder)
        avatarPlaceholder.setOnClickListener(this)
        avatarUploadButton = view.findViewById(R.id.binding_pi_avatar_upload)
        avatarUploadButton.setOnClickListener(this)
        avatarView = view.findViewById(R.id.binding_pi_avatar)
        avatarView.setOnClickListener(this)

        nicknameTitle = view.findViewById(R.id.binding_pi_nickname_title)
        nicknameEditText = view.findViewById(R.id.binding_pi_nickname_edit_text)
        // An empty field hides the title with INVISIBLE, which keeps its space; every edit
        // re-evaluates the button state.
        nicknameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    nicknameTitle.visibility = View.INVISIBLE
                } else {
                    nicknameTitle.visibility = View.VISIBLE
                }
                updateButtonState()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        nicknameLimitText = view.findViewById(R.id.binding_pi_nickname_limit)
        agreeBindAccountCheckBox = view.findViewById(R.id.binding_agree_bind_account_check_box)
        agreeBindAccountCheckBox.setOnCheckedChangeListener(this)
        agreeSharePortfolioCheckBox = view.findViewById(R.id.binding_agree_share_portfolio_check_box)
        agreeSharePortfolioCheckBox.setOnCheckedChangeListener(this)
        knowMoreText = view.findViewById(R.id.binding_know_more)
        knowMoreText.setOnClickListener(this)
        termContainer = view.findViewById(R.id.binding_term_container)
        bindButton = view.findViewById(R.id.binding_binding_button)
        bindButton.setOnClickListener(this)
        innerBindButton = view.findViewById(R.id.binding_binding_button_inner)
        innerBindButton.setOnClickListener(this)
        // The docked button is shown until the first layout pass recomputes the choice.
        setButtonsVisible(true)
    }

    /**
     * STATUS_NOT_DRIVER   => 填寫個人訊息 (對接)
     * STATUS_BINDING      => 已是 driver 的填寫個人訊息，並提示上傳大頭照
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Three branches: STATUS_NOT_DRIVER shows the terms and an empty avatar placeholder;
        // STATUS_BINDING additionally prompts for an avatar; any other status only sets the plain
        // texts. Non-STATUS_NOT_DRIVER branches prefill from bindingInfo.
        agencyText.text = agency.displayName
        if (status == STATUS_NOT_DRIVER) {
            headerText.setText(R.string.binding_fill_personal_information_header_not_driver)
            descriptionText.setText(R.string.binding_fill_personal_information_description_not_driver)

            // Posted so focus and keyboard are requested after the view is attached.
            nicknameEditText.post {
                nicknameEditText.requestFocus()
                MainApplication.cYApp.showKeyboard(nicknameEditText)
            }
            nicknameLimitText.visibility = View.VISIBLE
            termContainer.visibility = View.VISIBLE
            avatarPlaceholder.visibility = View.VISIBLE
            bindButton.setText(R.string.button_confirm_and_binding)
            innerBindButton.setText(R.string.button_confirm_and_binding)
        } else {
            if (status == STATUS_BINDING) {
                headerText.setText(R.string.binding_fill_personal_information_header)
                descriptionText.setText(R.string.binding_fill_personal_information_description_already_driver)
                showAvatarPrompt()
            } else {
                headerText.setText(R.string.binding_header)
                descriptionText.setText(R.string.binding_description)
            }
            // A known nickname is filled in and locked, and the limit hint is hidden; otherwise
            // the field stays editable.
            if (!TextUtils.isEmpty(bindingInfo.nickname)) {
                nicknameEditText.setText(bindingInfo.nickname)
                nicknameEditText.setEnabled(false)
                nicknameLimitText.visibility = View.INVISIBLE
            } else {
                nicknameEditText.setEnabled(true)
                nicknameLimitText.visibility = View.VISIBLE
            }
            avatarPlaceholder.visibility = View.GONE
            avatarView.bindAvatarDefaultType(bindingInfo.driverId, bindingInfo.nickname, bindingInfo.avatarPicture)
            // A driver who already has a picture cannot open the upload from the container, and
            // the upload icon is hidden.
            if (!TextUtils.isEmpty(bindingInfo.avatarPicture)) {
                avatarUploadButton.visibility = View.GONE
                avatarContainer.isEnabled = false
            } else {
                avatarUploadButton.visibility = View.VISIBLE
                avatarContainer.isEnabled = true
            }
            termContainer.visibility = View.GONE
            bindButton.setText(R.string.button_binding)
            innerBindButton.setText(R.string.button_binding)
        }
        // Run at the end so the enabled state reflects the prefilled nickname and the current
        // status.
        updateButtonState()
    }

    /**
     * STATUS_NOT_DRIVER => 填寫個人資料標題
     * else              => 綁定標題
     */
    override fun getTitleResId(): Int? {
        // Personal-information title for STATUS_NOT_DRIVER, the binding title for every other
        // status.
        return if (status == STATUS_NOT_DRIVER) {
            R.string.binding_fill_personal_information_title
        } else {
            R.string.binding_title
        }
    }

    override fun getMainViewLayout() = R.layout.container_binding

    /**
     * 取得大頭圖
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop result updates the avatar view, from the file that UCrop wrote
        // into avatarFile.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP && context != null) {
                // The placeholder is hidden once a cropped image exists, so the avatar view shows
                // through.
                if (avatarPlaceholder.visibility == View.VISIBLE) {
                    avatarPlaceholder.visibility = View.GONE
                }
                avatarView.setByFile(avatarFile)
            }
        }
        // Every result is also passed to PhotoPicker, which calls back onImagePicked for camera or
        // gallery results and starts the crop step.
        PhotoPicker.handleActivityResult(requestCode, resultCode, data, activity, object : PhotoPickerCallback() {
            override fun onCanceled(source: PhotoPicker.ImageSource, requestCode: Int) {
                if (source == PhotoPicker.ImageSource.CAMERA) {
                    // A canceled camera capture deletes the photo file the camera left behind.
                    PhotoPicker.lastlyTakenButCanceledPhoto(MainApplication.cYApp).delete()
                }
            }

            override fun onImagePicked(imageFile: File, source: PhotoPicker.ImageSource, requestCode: Int) {
                // Crop screen uses app colors, a circular dimmed overlay and no grid or frame.
                val options = UCrop.Options()
                options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ALL, UCropActivity.SCALE)
                options.setToolbarColor(AppUtils.getColor(R.color.colorPrimary))
                options.setToolbarWidgetColor(AppUtils.getColor(R.color.white))
                options.setStatusBarColor(AppUtils.getColor(R.color.colorPrimaryDark))
                // A single 1:1 ratio at index 0 makes every crop square.
                options.setAspectRatioOptions(0, AspectRatio("1:1", 1f, 1f))
                options.setCircleDimmedLayer(true)
                options.setShowCropGrid(false)
                options.setShowCropFrame(false)
                try {
                    val outputDir = MainApplication.cYApp.cacheDir
                    // Each pick creates a new temp file in the cache dir and replaces the
                    // avatarFile reference; the crop writes its output there.
                    avatarFile = File.createTempFile("prefix", ".jpg", outputDir)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Started with this fragment so the crop result returns here as
                // UCrop.REQUEST_CROP.
                UCrop.of(Uri.fromFile(imageFile), Uri.fromFile(avatarFile))
                        .withOptions(options)
                        .start(MainApplication.cYApp, this@BindingFragment)
            }

            override fun onImagePickerError(e: Exception, source: PhotoPicker.ImageSource, requestCode: Int) {}
        })
    }

    /**
     * 更新按鍵狀態
     * disalbled => 使用者尚未輸入暱稱
     *              或
     *              使用者尚未同意用戶協定
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Either checkbox re-evaluates the buttons, although only the bind-account box affects the
        // outcome.
        when (buttonView.id) {
            R.id.binding_agree_bind_account_check_box,
            R.id.binding_agree_share_portfolio_check_box -> updateButtonState()
        }
    }

    /**
     * 點擊按鍵
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.binding_binding_button,
            R.id.binding_binding_button_inner -> when (status) {
                STATUS_NOT_DRIVER -> checkNickname()
                STATUS_BINDING -> {
                    if (avatarFile != null) {
                        requestAvatarUrl()
                    } else {
                        bindDriverAccount2(null)
                    }
                }
                else -> bindDriverAccount2(null)
            }
            // Opens the information web page in WebActivity.
            R.id.binding_know_more -> WebActivity.start(activity, "https://invest.example/campaigns/drivers/landing")
            // All four avatar views open the same photo source picker.
            R.id.binding_pi_avatar, R.id.binding_pi_avatar_container, R.id.binding_pi_avatar_placeholder, R.id.binding_pi_avatar_upload -> showAvatarPicker()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, driverId and token stay null and status stays 0.
        val args = arguments
        if (args != null) {
            driverId = args.getString("extra.key.driver.id")
            token = args.getString("extra.key.token")
            status = args.getInt("extra.key.status")
            Logger2.logVerbose(TAG, "status : ", status)
        }
    }

    /**
     * 拿到 nickname state
     */
    fun onEvent(event: DriverManager.EventNicknameValid) {
        // Both a failed check and a taken nickname show the same duplicate message; an available
        // nickname follows the same avatar branch as STATUS_BINDING in onClick.
        if (event.isSuccess) {
            if (event.isAvailable) {
                if (avatarFile != null) {
                    requestAvatarUrl()
                } else {
                    bindDriverAccount2(null)
                }
            } else {
                showError(getString(R.string.binding_upload_nickname_duplicate))
            }
        } else {
            showError(getString(R.string.binding_upload_nickname_duplicate))
        }
    }

    /**
     * 取消訂閱 event bus
     */
    override fun onPause() {
        // Registration spans onResume to onPause, so only events posted while the fragment is
        // resumed reach the onEvent handlers.
        val app: MainApplication = MainApplication.cYApp
        app.driverCenter.driverManager.eventBus.unregister(this)
        app.driverCenter.memberManager.eventBus.unregister(this)
        app.thirdPartyCenter.thirdPartyManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val app: MainApplication = MainApplication.cYApp
        app.driverCenter.driverManager.eventBus.register(this)
        app.driverCenter.memberManager.eventBus.register(this)
        app.thirdPartyCenter.thirdPartyManager.eventBus.register(this)
    }

    /**
     * 收到   DriverAvatarPreSignedUrl cb 以後做 request uploadAvatar 行為
     */
    fun onEvent(event: DriverManager.EventAvatarPreSignedUrl) {
        // Continues to the upload only on success with a non-null URL object; other outcomes end
        // the chain here.
        refreshActivity()
        if (event.isSuccess) {
            val preSignedUrl = event.data
            if (preSignedUrl != null) {
                uploadAvatar2(preSignedUrl)
            }
        }
    }

    /**
     * 收到 uploadAvatar cb 以後 再做 request bindDriverAccount2 行為
     */
    fun onEvent(event: ThirdPartyManager.EventUploadAvatar) {
        // A successful upload with a non-empty URL binds with that URL; any other outcome shows
        // the upload failure message.
        refreshActivity()
        if (event.isSuccess) {
            val url = event.url
            if (!TextUtils.isEmpty(url)) {
                bindDriverAccount2(url)
                return
            }
        }
        showError(getString(R.string.binding_upload_upload_avatar_fail))
    }

    /**
     * 收到 bindDriverAccount2 cb 以後 再做 request nickname 行為
     */
    fun onEvent(event: MemberManager.EventBindDriverAccount) {
        // Results tagged by other senders are ignored; on success the stored driverId, nickname
        // and avatarUrl are sent as the nickname update, whose result arrives as
        // EventNicknameSuccess.
        if (event.from == TAG) {
            if (event.isSuccess) {
                val app: MainApplication = MainApplication.cYApp
                app.driverCenter.memberManager.putBindUpdateNickname(driverId, nickname, avatarUrl)
            } else {
                showError(getString(R.string.binding_upload_binding_fail))
            }
        }
    }

    /**
     * 收到 nickname cb 以後 前往綁定完成頁面
     */
    fun onEvent(event: MemberManager.EventNicknameSuccess) {
        // Success opens the finish fragment with the same agency; failure shows the binding
        // failure message.
        refreshActivity()
        if (event.isSuccess) {
            val bundle = Bundle()
            bundle.putSerializable("extra.key.agency", agency)
            MainApplication.openFragment(FragmentRoute.BINDING_FINISH_FRAGMENT, bundle)
        } else {
            showError(getString(R.string.binding_upload_binding_fail))
        }
    }
}
