/*
 * Builds a horizontal row of selectable text buttons, one per value from getValues, each labelled
 * with the string resource at the same index in getDisplayStringRes. Subclasses supply the values,
 * the labels, the default choice and the padding used inside each button. The constructor builds
 * the buttons and then applies the default; clicks go through setSelected, which marks the button
 * whose tag is the chosen value and notifies the listener. The abstract getters run during the
 * superclass constructor, so they must not rely on instance fields of the subclass.
 */
package filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import java.util.ArrayList;

import app.listener.OnItemSelectedListener;

public abstract class FilterButtonGroup<T> extends LinearLayout {
    private ArrayList<AppCompatTextView> buttons = new ArrayList<AppCompatTextView>();
    private T selected;
    private OnItemSelectedListener<T> listener;

    public FilterButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildButtons();
    }

    private void buildButtons() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        T[] values = getValues();

        // for display
        int[] displayResId = getDisplayStringRes();

        // default
        setOrientation(HORIZONTAL);

        for (int i = 0; i < values.length; i++) {
            T element = values[i];

            AppCompatTextView button = (AppCompatTextView) inflater.inflate(R.layout.widget_filter_button, null);
            button.setText(displayResId[i]);
            button.setTag(element);
            button.setOnClickListener(this::onButtonClick);

            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) AppUtils.dpToPx(30));
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.weight = 1;
            // Every button except the last gets a 12dp right gap. With weight 1 on each, the
            // buttons share the leftover width equally.
            if (i != values.length - 1) {
                lp.rightMargin = (int) AppUtils.dpToPx(12.0f);
            }
            int pad = (int) AppUtils.dpToPx(2.0f);
            // Uses the group's own start and end padding as each button's horizontal padding,
            // falling back to 2dp when either is zero.
            button.setPadding(
                    getPaddingStart() == 0 ? pad : getPaddingStart(),
                    pad,
                    getPaddingEnd() == 0 ? pad : getPaddingEnd(),
                    pad);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setGravity(Gravity.CENTER);
            addView(button, lp);
            buttons.add(button);
        }
        // Runs inside the constructor, before any listener can be set, so the default selection is
        // never reported to a listener.
        setSelected(getDefaultSelected());
    }

    private void onButtonClick(View v) {
        T value = (T) v.getTag();
        setSelected(value);
    }

    public abstract T[] getValues();
    public abstract int[] getDisplayStringRes();
    public abstract T getDefaultSelected();

    @Override
    public abstract int getPaddingStart();
    @Override
    public abstract int getPaddingEnd();

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setSelected(T value) {
        // Compares by reference, so choosing the same object again gives dirty false, but the
        // listener is still called.
        boolean dirty = this.selected != value;
        this.selected = value;
        for (AppCompatTextView button: this.buttons) {
            // Matching uses reference equality against the tag set in buildButtons, so value must
            // be the same object that getValues returned (enum constants behave this way).
            button.setSelected(button.getTag() == value);
        }

        if (this.listener != null) {
            listener.onItemSelected(dirty, this.selected, this);
        }
    }
}
