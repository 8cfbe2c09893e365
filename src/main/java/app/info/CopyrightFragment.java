package app.info;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;

import app.base.TitleBarFragment;
import app.resources.ids.ViewManager;

public class CopyrightFragment extends TitleBarFragment {

    protected AppCompatTextView copyrightText;

    /**
     * Ignores the clicked view and returns to the previous screen through the current view
     * manager.
     */
    private static void onNavigationClick(View v) {
        ViewManager.getCurrentViewManager().goBack();
    }

    @Override
    protected void onTitleBarCreated() {
        super.onTitleBarCreated();

        this.titleLeftImage.setImageResource(R.drawable.icon_back);
        this.titleLeftImage.setOnClickListener(CopyrightFragment::onNavigationClick);
        this.titleLeftImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMainViewCreated(View view) {
        // Only the reference is kept; nothing writes to this view in this class.
        copyrightText = view.findViewById(R.id.copyright_content);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.menu_title_copyright;
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_copyright;
    }

    @Override
    protected void initMainView(View view, final Bundle savedInstanceState) {
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
