/*
 * Keeps the user's followed hashtags and one selected tag in memory and mirrors both to persistent
 * preferences under the app's package name. Saving through saveAll enforces that the selected tag
 * is either empty or one of the followed tags. The getters hand out the live list, so changes made
 * through them skip persistence.
 */
package app.account;

import android.text.TextUtils;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.common.constant.AppInfo;

import java.util.ArrayList;

/**
 * This class designed as a manager for user related operations
 */
public class TagFollowManager {

    private static TagFollowManager instance;

    public static TagFollowManager getInstance() {
        if (instance == null) {
            instance = new TagFollowManager();
        }
        return instance;
    }

    /**
     * This initial list is replaced in the constructor by the stored one. The stored list defaults
     * to empty.
     */
    private ArrayList<String> followedTags = new ArrayList<>();
    private String selectedTag;

    private TagFollowManager() {
        followedTags = PreferenceStore.getInstance().getStringList("USER_FOLLOWED_TAGS", AppInfo.packageName, new ArrayList<>());
        selectedTag = PreferenceStore.getInstance().getString("USER_SELECTED_TAG", AppInfo.packageName, null);
    }


    private void saveFollowedTags() {
        PreferenceStore.getInstance().putStringList("USER_FOLLOWED_TAGS", AppInfo.packageName, followedTags);
    }

    /**
     * The selected tag is cleared, and that clearing is persisted, when it is no longer followed.
     * For example, with "#a" selected, unfollowTags(["#a"]) leaves no selection.
     */
    private void saveAll() {
        if (!TextUtils.isEmpty(selectedTag)) {
            if (!followedTags.contains(selectedTag)) {
                setSelectedTag(null);
            }
        }
        saveFollowedTags();
    }

    public void followTag(String hashtag) {
        if (!followedTags.contains(hashtag)) {
            // New tags go to the front, so the list runs newest first. A tag already followed
            // keeps its position.
            followedTags.add(0, hashtag);
        }
        saveAll();
    }

    public void clearFollowedTags() {
        // Only the in-memory list changes. Nothing is written until a later call that saves, and
        // the selected tag is left as it was.
        followedTags.clear();
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public ArrayList<String> getFollowedTags() {
        // The live list is returned. Edits made through it change state without being persisted.
        return followedTags;
    }

    public ArrayList<String> getMyTags() {
        return followedTags;
    }

    public boolean isFollowed(String hashtag) {
        return followedTags.contains(hashtag);
    }

    public void unfollowTags(ArrayList<String> selectedTagList) {
        followedTags.removeAll(selectedTagList);
        saveAll();
    }

    public void setSelectedTag(String tag) {
        selectedTag = tag;
        // The selected tag is persisted at once. A null tag is stored too, and the constructor's
        // default on the next launch is also null.
        PreferenceStore.getInstance().putString("USER_SELECTED_TAG", AppInfo.packageName, tag);
    }

    public void setFollowedTags(ArrayList<String> stringArrayList) {
        // The stored list is replaced in full, then saveAll clears the selection if it is no
        // longer present.
        followedTags.clear();
        followedTags.addAll(stringArrayList);
        saveAll();
    }
}
