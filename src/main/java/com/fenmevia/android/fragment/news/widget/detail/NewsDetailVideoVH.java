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

import items.VideoItem;

import pe.d_2;
import pe.e_2;

import qe.a_2;
import qe.c_2;

/**
 * Embeds a YouTube player. It keeps the video id, play state and position so they can be replayed
 * or passed to the landscape activity.
 */
public class NewsDetailVideoVH extends NewsDetailBaseViewHolder<VideoItem> {

    private YouTubePlayerView youTubePlayerView;
    private e_2 player;
    private String videoId;
    private boolean isPlaying;
    private float playAt;
    private boolean isSyncStatusOnly;
    private a_2 youtubeListener = null;
    private c_2 fullscreenListener = null;

    public NewsDetailVideoVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);

    }

    /**
     * Created once per holder and reused, so repeated binds pass the same instance. j launches the
     * landscape activity with the current id, play state and position.
     */
    private c_2 getFullscreenListener() {
        if (fullscreenListener == null) {
            fullscreenListener = new c_2() {
                @Override
                public void j() {
                    YoutubeLandscapeActivity.launch((Activity) itemView.getContext(), videoId, isPlaying, playAt);
                }

                @Override
                public void g() {

                }
            };
        }

        return fullscreenListener;
    }

    /**
     * Created lazily, once. l keeps isPlaying in step with whether the state equals PLAYING, q
     * keeps playAt current, and o stores the player and forces play.
     */
    private a_2 getYoutubeListener() {
        if (youtubeListener == null) {
            youtubeListener = new a_2() {
                @Override
                public void l(e_2 youTubePlayer, d_2 state) {
                    super.l(youTubePlayer, state);
                    isPlaying = state == d_2.PLAYING;
                }

                @Override
                public void o(e_2 youTubePlayer) {
                    player = youTubePlayer;
                    play(true);
                }

                @Override
                public void q(e_2 youTubePlayer, float second) {
                    super.q(youTubePlayer, second);
                    playAt = second;
                }
            };
        }

        return youtubeListener;
    }

    /**
     * Does nothing until a player has been stored. Without force, it acts only on a sync-status
     * bind. It calls e when isPlaying and c otherwise, both at playAt.
     */
    private void play(boolean force){
        if (player != null && (isSyncStatusOnly || force)) {
            if (isPlaying)
                player.e(videoId, playAt);
            else
                player.c(videoId, playAt);
        }
    }

    @Override
    protected void findViews(View itemView) {
        youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
    }

    @Override
    public void fillData(VideoItem data, int position) {
        // An empty video id leaves the holder untouched, including the previous id and state.
        if (!TextUtils.isEmpty(data.getVideoId())) {
            videoId = data.getVideoId();
            isPlaying = data.isPlaying();
            playAt = data.getPlayAt();
            isSyncStatusOnly = data.isSyncStatusOnly();
            // The sync flag is consumed here, so a later bind of the same item does not sync
            // again.
            if (isSyncStatusOnly) {
                data.setSyncStatusOnly(false);
                youTubePlayerView.h();
            }
            play(false);

            if (itemView.getContext() instanceof AppCompatActivity) {
                ((AppCompatActivity) itemView.getContext()).getLifecycle().a(youTubePlayerView);
            }
            youTubePlayerView.g(getYoutubeListener());
            youTubePlayerView.f(getFullscreenListener());
        }
    }
}
