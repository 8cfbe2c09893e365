/*
 * A text button that takes its background and text colors from one of three named styles read from
 * XML, and shows follow status through its text and its selected state. The constructor reads the
 * style attribute first. initAppearance then sets a fixed text size, padding and gravity and
 * applies the style. setIsFollow sets both the label and the selected flag, and the selector
 * resources pick their colors from that flag.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;


public class FollowButton extends AppCompatTextView {

    private final String headerStyle = "header";
    private final String profileDarkStyle = "profileDark";
    private final String profileLightStyle = "profileLight";
    /**
     * Holds the XML value; readAttributes replaces a missing or empty value with the header style,
     * so the switch in applyStyle never sees null.
     */
    private String style = "";

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initAppearance, which switches on style.
        readAttributes(attrs, 0, 0);
        initAppearance(context);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.FollowButton);
        // Index 0 of R.styleable.FollowButton holds the style. A missing or empty value falls back
        // to the header style.
        style = attributes.getString(0);
        if(TextUtils.isEmpty(style)) {
            style = headerStyle;
        }
        attributes.recycle();
    }

    private void applyStyle() {
        // Any other value matches no case and leaves the button's default background and colors.
        switch (style) {
            case profileLightStyle:
                setBackgroundResource(R.drawable.selector_follow_button_light);
                setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_social_text_color_light));
                break;
            case profileDarkStyle:
                setBackgroundResource(R.drawable.selector_follow_button_dark);
                setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_social_text_color_dark));
                break;
            case headerStyle:
                setBackgroundResource(R.drawable.selector_follow_button);
                setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_social_text_color));
                break;
            default:
                break;
        }
    }

    public void initAppearance(Context context) {
        // Gives 14sp text and 14dp side padding, with no vertical padding.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) AppUtils.dpToPx(14f);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        applyStyle();
    }

    public boolean isNotFollowing() {
        // Selected means not following, as setIsFollow sets it.
        return isSelected();
    }

    public void setIsFollow(boolean follow) {
        // Following clears selected and shows the un-follow label; not following sets selected and
        // shows the follow label.
        setSelected(!follow);
        setText(follow ? R.string.post_un_follow : R.string.post_follow);
    }

}
