/*
 * Embeds a YouTube player for one video in the article list. fillData copies the id, play state,
 * position and a sync flag from the item into fields, then registers two cached listeners. The
 * player listener keeps isPlaying and playAt current and stores the player once it is ready, at
 * which point the video is loaded or cued. Entering full screen hands the current id, state and
 * position to a landscape activity. A later bind with the sync flag set leaves full screen and
 * restarts from the values that bind carries.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.YoutubeLandscapeActivity;
import com.fenmevia.android.model.type.NewsDetailItemType;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.news.detail.YoutubeItem;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

public class NewsDetailVideoVH extends NewsDetailBaseViewHolder<YoutubeItem> {

    private YouTubePlayerView youTubePlayerView;
    /**
     * Stays null until onReady fires, so any play call before that has no effect.
     */
    private YouTubePlayer player;
    private String videoId;
    /**
     * isPlaying and playAt start from the bound item and are then overwritten by player callbacks.
     * Full screen therefore receives the latest reported state rather than the bound values.
     */
    private boolean isPlaying;
    private float playAt;
    /**
     * Copied from the item on each bind. When true, play(false) is allowed to act and fillData
     * leaves full screen.
     */
    private boolean isSyncStatusOnly;
    private AbstractYouTubePlayerListener youtubeListener = null;
    private YouTubePlayerFullScreenListener fullscreenListener = null;

    public NewsDetailVideoVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);

    }

    /**
     * Created once per holder and reused, so repeated binds pass the same instance. Entering full screen launches
     * the landscape activity with the current id, play state and position.
     */
    private YouTubePlayerFullScreenListener getFullscreenListener() {
        if (fullscreenListener == null) {
            fullscreenListener = new YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    // The cast needs an Activity context. The fields are read at tap time, so they
                    // hold whatever the player callbacks last reported.
                    YoutubeLandscapeActivity.startForResult((Activity) itemView.getContext(), videoId, isPlaying, playAt);
                }

                @Override
                public void onYouTubePlayerExitFullScreen() {

                }
            };
        }

        return fullscreenListener;
    }

    /**
     * Created lazily, once. onStateChange keeps isPlaying in step with whether the state equals
     * PLAYING, onCurrentSecond keeps playAt current, and onReady stores the player and forces play.
     */
    private AbstractYouTubePlayerListener getYoutubeListener() {
        if (youtubeListener == null) {
            youtubeListener = new AbstractYouTubePlayerListener() {
                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    // Any state other than PLAYING counts as not playing, including paused and
                    // buffering. In those states full screen receives false and play() cues
                    // instead of loading.
                    isPlaying = state == PlayerState.PLAYING;
                }

                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    player = youTubePlayer;
                    // Forced, so the player's first ready event loads or cues the video even when
                    // the current bind was not a sync-status one.
                    play(true);
                }

                @Override
                public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                    super.onCurrentSecond(youTubePlayer, second);
                    playAt = second;
                }
            };
        }

        return youtubeListener;
    }

    /**
     * Does nothing until a player has been stored. Without force, it acts only on a sync-status
     * bind. It loads when isPlaying and cues otherwise, both at playAt.
     */
    private void play(boolean force){
        if (player != null && (isSyncStatusOnly || force)) {
            if (isPlaying)
                player.loadVideo(videoId, playAt);
            else
                player.cueVideo(videoId, playAt);
        }
    }

    @Override
    protected void findViews(View itemView) {
        youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
    }

    @Override
    public void fillData(YoutubeItem data, int position) {
        // An item without a video id leaves the holder untouched, keeping the previous video's
        // fields and listeners.
        if (!TextUtils.isEmpty(data.getVideoId())) {
            videoId = data.getVideoId();
            isPlaying = data.isPlaying();
            playAt = data.getPlayAt();
            isSyncStatusOnly = data.isSyncStatusOnly();
            // The flag is cleared on the item, so a later rebind of the same item acts as a normal
            // bind. The local copy still lets play(false) act during this bind.
            if (isSyncStatusOnly) {
                data.setSyncStatusOnly(false);
                youTubePlayerView.exitFullScreen();
            }
            // On a normal bind this does nothing. Before the player is ready it also does nothing,
            // and onReady plays the stored values later.
            play(false);

            // The player view observes the host lifecycle only when the context is an
            // AppCompatActivity. For any other context, no observer is added.
            if (itemView.getContext() instanceof AppCompatActivity) {
                ((AppCompatActivity) itemView.getContext()).getLifecycle().addObserver(youTubePlayerView);
            }
            // The getters cache their listeners, so the same two instances are passed on every
            // bind.
            youTubePlayerView.addYouTubePlayerListener(getYoutubeListener());
            youTubePlayerView.addFullScreenListener(getFullscreenListener());
        }
    }
}
