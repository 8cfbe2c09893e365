/*
 * Shows a user's round avatar inside an inflated layout, with a type icon, a badge and a red dot
 * layered over it. bindAvatar is the main entry: it stores the user id for the click handler,
 * refreshes the type icon and loads the image URL. Before loading, it sets a round drawable
 * showing the name's first character as the failure image. The two setUserData overloads map model
 * objects onto bindAvatar with type -1. A click opens the profile screen only while a user id is
 * set, and clearAvatar drops that id and shows the default drawable.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.UserProfileActivity;
import com.fenmevia.android.model.data.UserData;
import com.fenmevia.android.model.data.stp.User;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class AvatarImageView extends RelativeLayout {

    protected AppCompatImageView avatarTypeIcon;
    protected SimpleDraweeView avatarImage;
    protected SimpleDraweeView kolBadge;
    protected AppCompatImageView redDot;
    /**
     * Stays -1 until setTextSize is called, and is passed unchanged as the letter drawable's font
     * size.
     */
    protected int textSize = -1;

    private int avatarType;
    private String userId;

    public AvatarImageView(Context context) {
        super(context);
        initViews();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_avatar_image_view, this, true);
        avatarImage = (SimpleDraweeView) view.findViewById(R.id.avatar_image);
        avatarTypeIcon = (AppCompatImageView) view.findViewById(R.id.avatar_type);
        kolBadge = (SimpleDraweeView) view.findViewById(R.id.avatar_end_bottom_badge);
        redDot = (AppCompatImageView) view.findViewById(R.id.avatar_end_top_notify);
        // Zero fade shows each new image at once rather than fading it in.
        avatarImage.getHierarchy().setFadeDuration(0);
        // avatarType starts at 0, which resolves to no icon, so the type icon begins as the
        // transparent placeholder.
        updateTypeIcon();
        setOnClickListener(this::onAvatarClick);
    }

    private void onAvatarClick(View view) {
        // A null or empty id, as after clearAvatar, makes the click do nothing.
        if (!TextUtils.isEmpty(userId))
            UserProfileActivity.startFromContext(getContext(), userId);
    }

    private void setImageUri(Uri uri) {
        avatarImage.setImageURI(uri);
    }

    private void loadAvatarImage(String uri, String userName) {
        // Builds a round drawable with the name's first character in bold white on a blue fill;
        // for "Anna" the letter is "A", and a null or empty name gives a blank circle.
        TextDrawable builder = TextDrawable.builder()
                .beginConfig().fontSize(textSize).bold().textColor(AppUtils.getColor(R.color.white))
                .endConfig().buildRound(!TextUtils.isEmpty(userName) ? userName.substring(0,1) : "", AppUtils.getColor(R.color.sys_anue_blue));
        // Set before the URI so that a failed load already has the letter drawable to show.
        avatarImage.getHierarchy().setFailureImage(builder);
        setImageUri(Uri.parse(uri));
    }

    // No avatar type has its own icon.
    private int resolveTypeResource(int avatarType) {
        return -1;
    }

    private void updateTypeIcon() {
        // -1 means no icon; the view then gets a transparent drawable so that an earlier icon does
        // not stay visible.
        int typeResource = resolveTypeResource(avatarType);
        Drawable drawable;
        if (typeResource != -1) {
            drawable = ContextCompat.getDrawable(getContext(), typeResource);
        } else {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        avatarTypeIcon.setImageDrawable(drawable);
    }

    public void clearAvatar() {
        userId = null;
        // Only the id and image change; the type icon, badge and red dot keep their state.
        avatarImage.setActualImageResource(R.drawable.avatar_default);
    }

    public void setAvatarBorder(float widthDp, int colorRes) {
        // Circle rounding overrides the 5f corner radius, so the result is a round avatar with a
        // border of the given width.
        RoundingParams borderParams = RoundingParams.fromCornersRadius(5f);
        borderParams.setBorder(colorRes, widthDp);
        borderParams.setRoundAsCircle(true);
        avatarImage.getHierarchy().setRoundingParams(borderParams);
    }

    public SimpleDraweeView getAvatarImage() {
        return avatarImage;
    }

    public int getCurrentAvatarType() {
        return avatarType;
    }

    public void bindAvatar(String userId, int avatarType, String userName, String avatarUrl) {
        this.userId = userId;
        // A null URL becomes "" so that Uri.parse always gets a string.
        String imgUrl = avatarUrl == null ? "" : avatarUrl;
        // The type is applied before the image load, so the icon updates even if the load fails.
        setAvatarType(avatarType);
        loadAvatarImage(imgUrl, userName);
    }

    public void bindAvatarDefaultType(String userId, String userName, String avatarUrl) {
        bindAvatar(userId, -1, userName, avatarUrl);
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
        updateTypeIcon();
    }

    public void setByFile(File file) {
        setImageUri(Uri.fromFile(file));
    }

    public void setKolBadge(boolean kol) {
        kolBadge.setVisibility(kol ? VISIBLE : GONE);
    }

    public void setRedDot(boolean redDot) {
        this.redDot.setVisibility(redDot ? VISIBLE : GONE);
    }

    public void setTextSize(int textSize) {
        // Takes dp and stores pixels; only letter drawables built by later bind calls use the new
        // size.
        this.textSize = (int) AppUtils.dpToPx(textSize);
    }

    public void setUserData(UserData user) {
        // A null user leaves the current avatar and id unchanged.
        if (user != null) {
            bindAvatar(user.getIdentityId(), -1, user.getNickname(), user.getAvatar());
        }
    }

    public void setUserData(User user) {
        if (user != null) {
            // Uses getM() of the avatar object; a user with no avatar object gives "", which
            // bindAvatar loads as an empty URI.
            String mSizeImagePath = user.getAvatar() != null ? user.getAvatar().getM() : "";
            bindAvatar(user.getCognitoId(), -1, user.getName(), mSizeImagePath);
        }
    }
}
