/*
 * Wraps a layout chosen by the subclass in a common frame. onCreateView inflates the frame, puts
 * the title bar in its header slot and the main view in its content slot, and calls the subclass
 * hooks in between. While the fragment is resumed, a global layout listener compares the main
 * view's height with its first measured height to report the keyboard being shown or hidden. Each
 * resume also checks the permissions the subclass lists and requests all of them when any one is
 * missing.
 */
package app.resources.ids;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base.StringResources;

import com.ixvito.library.common.AppUtils;
import com.ixvito.library.control.ImageView.AutoBgImageView;

public abstract class BaseFragment extends Fragment {

    /**
     * Minimum height loss, in pixels, that counts as a shown keyboard; it stays -1 until the first
     * onCreateView converts 100dp, and from then on all fragments share it.
     */
    private static int keyboardThreshold = -1;
    protected RelativeLayout titleBar = null;
    protected TextView titleText = null;
    protected TextView titleRightText = null;
    protected TextView titleLeftText = null;
    protected boolean showTitleBar = true;
    protected boolean fullScreen = false;
    protected AutoBgImageView titleLeftImage;
    protected AutoBgImageView titleRightImage;
    private View mainView;
    protected LinearLayout titleLeftContainer;
    /**
     * Height of the main view at the first layout with a positive height; it is taken as the
     * height without a keyboard and is kept across pause and resume.
     */
    private int baseHeight = -1;
    private int lastHeight = -1;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // A first layout at height 0 leaves baseHeight at 0, so the next layout tries again to
            // record it.
            if (baseHeight <= 0) {
                baseHeight = mainView.getHeight();  // base height when keyboard not shown
                lastHeight = baseHeight;
            } else {

                int currentHeight = mainView.getHeight();  // current view height

                // Only a change in height triggers a callback, so repeated layouts at the same
                // height fire nothing.
                if (lastHeight == currentHeight) { // same value as last change

                } else {

                    // Example: base 1800, current 1000 and threshold 300 give a loss of 800, so
                    // the keyboard counts as shown; at 1750 the loss is 50, so it counts as
                    // hidden.
                    if ((baseHeight - currentHeight) >= keyboardThreshold) { // keyboard shown, view shrank by at least the threshold

                        onKeyboardShown(); // call keyboard shown callback

                    } else {

                        // keyboard hidden
                        onKeyboardHidden();
                    }
                    lastHeight = currentHeight;
                }
            }
        }
    };

    /**
     * Builds the title bar from its layout and stores its parts in the protected fields. A
     * subclass can override this and return null to have no title bar, because onCreateView skips
     * a null result.
     */
    protected View createTitleBar(LayoutInflater inflater) {

        View v = inflater.inflate(LayoutRes.awt_title_bar, null);

        titleBar = v.findViewById(ResourceIds.title_bar);
        titleText = v.findViewById(ResourceIds.title_bar_tv_title);
        titleRightText = v.findViewById(ResourceIds.title_bar_tv_right);
        titleLeftText = v.findViewById(ResourceIds.title_bar_tv_left);

        titleLeftContainer = v.findViewById(ResourceIds.title_bar_img_left_container);
        titleLeftImage = v.findViewById(ResourceIds.title_bar_img_left);
        titleLeftImage.setVisibility(View.VISIBLE);

        // The left image flips the drawer of the main activity's ViewManager between open and
        // closed.
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen = AppApplication.getInstance().getMainActivity().getViewManager().isDrawerOpen();
                AppApplication.getInstance().getMainActivity().getViewManager().setDrawerOpen(!isOpen);
            }
        });

        titleRightImage = v.findViewById(ResourceIds.title_bar_img_right);
        // The hook runs after every title field is set, so overrides can change any of them.
        onTitleBarCreated();

        return v;
    }

    protected void onTitleBarCreated() {
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutRes.awt_fragment_base, container, false);

        if (shouldForceOrientation()) {

            if (isPortrait()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        if (keyboardThreshold == -1) {
            keyboardThreshold = AppUtils.getPixelOffset(DimenRes.dp_100);
        }

        View title = createTitleBar(inflater);
        // Inflated with no parent, so its size comes from the MATCH_PARENT params given when it is
        // added below.
        mainView = inflater.inflate(getMainViewLayout(), null);

        if (title != null) {
            LinearLayout headerContainer = v.findViewById(ResourceIds.base_fragment_title_content);
            headerContainer.addView(title);
        }

        if (mainView == null) {
            throw new RuntimeException("getMainView() can't return null");
        }

        // Both hooks run before the main view is attached to the frame.
        onMainViewCreated(mainView);
        initMainView(mainView, savedInstanceState);
        LinearLayout baseContentWrapper = v.findViewById(ResourceIds.base_fragment_main_content);

        baseContentWrapper.addView(mainView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return v;
    }

    protected abstract void onMainViewCreated(View mainView);

    protected abstract int getMainViewLayout();

    protected abstract void initMainView(View mainView, Bundle savedInstanceState);

    protected boolean shouldForceOrientation() {
        return false;
    }

    protected boolean isPortrait() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the add in onResume, so keyboard callbacks arrive only while the fragment is
        // resumed.
        mainView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        mainView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        String[] neededPerms = getPermissions();

        if (neededPerms != null && neededPerms.length > 0) {

            boolean missingPerms = false;

            // Stops at the first permission that is not granted; one missing permission is enough
            // to request the whole list.
            for (String neededPerm : neededPerms) {

                missingPerms = ContextCompat.checkSelfPermission(requireActivity(), neededPerm) != PackageManager.PERMISSION_GRANTED;

                if (missingPerms) {
                    break;
                }
            }

            if (missingPerms) {
                // The request goes through the activity held by StringResources rather than this
                // fragment, so the result is delivered to that activity.
                ActivityCompat.requestPermissions(StringResources.getInstance().getActivity(), neededPerms, 123);
            }
        }
    }

    protected void onKeyboardHidden() {
    }

    protected void onKeyboardShown() {
    }

    // when false, the back key is ignored while this fragment is shown
    public boolean canGoBack() {
        return true;
    }

    /**
     * Subclasses return the permissions to check on each resume; null or an empty array skips the
     * check.
     */
    public String[] getPermissions() {
        return null;
    }


}
