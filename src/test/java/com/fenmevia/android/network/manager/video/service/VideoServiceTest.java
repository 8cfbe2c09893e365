/*
 * Checks paging of the video list service against the replacement server. Two consecutive page
 * requests are made: the first page carries three results and a non-empty next-page link, and the
 * second carries two results and a null link. The Retrofit service comes from BaseRequestManager
 * for a fixed base URL, while setup publishes each test's server address under api.origin.
 */
package com.fenmevia.android.network.manager.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmevia.android.model.data.news.VideoNews;
import com.fenmevia.android.network.manager.video.util.VideoApiInnerResponse;
import com.ixvito.library.network.New.BaseRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;

import server.ReplacementServer;

/** The video list comes in pages of VideoNews, each with the YouTube id a row opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {

    @Before
    public void startServer() throws IOException {
        // ReplacementServer.start returns the address stored as api.origin, and teardown stops the
        // server and clears the property so no later test inherits it.
        System.setProperty("api.origin", ReplacementServer.start());
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    public void videosArePagedUntilTheLastPage() throws IOException {
        VideoService service = BaseRequestManager.getRetrofit("https://video.api.example").create(VideoService.class);
        // Both calls pass Integer.MAX_VALUE as the second argument and 3 as the last, so the two
        // requests differ only in the third argument, 1 versus 2.
        int now = Integer.MAX_VALUE;

        VideoApiInnerResponse<ArrayList<VideoNews>> first = service.getVideoNews(1, now, 1, 3).execute().body().getItems();
        VideoApiInnerResponse<ArrayList<VideoNews>> last = service.getVideoNews(1, now, 2, 3).execute().body().getItems();

        assertEquals(3, first.getResult().size());
        assertTrue(first.getNext_page_url().length() > 0);
        assertEquals("aBcDeFgHiJk", first.getResult().get(0).getVendorVideoId());
        assertEquals(2, last.getResult().size());
        assertNull(last.getNext_page_url());
    }
}
