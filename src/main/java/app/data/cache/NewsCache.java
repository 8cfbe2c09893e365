/*
 * Holds one shared list of news items, reached through getInstance. replaceNews swaps the list's
 * contents, and getNewsList hands out that same list object, so callers see later replacements.
 */
package app.data.cache;

import com.fenmevia.android.model.data.news.News;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsCache {

    private static NewsCache instance;

    public static NewsCache getInstance() {
        if (instance == null) {
            instance = new NewsCache();
        }
        return instance;
    }

    private HashMap<Integer, News> newsById;
    private ArrayList<News> newsList;

    private NewsCache() {
        newsById = new HashMap<>();
        newsList = new ArrayList<>();
    }

    public ArrayList<News> getNewsList() {
        // Returns the live list rather than a copy, so any change a caller makes alters the cache
        // too.
        return newsList;
    }

    public void replaceNews(ArrayList<News> newsArray) {
        // Clearing first makes the call a full replacement rather than an append; an empty
        // argument leaves the list empty.
        newsList.clear();
        newsList.addAll(newsArray);
    }

}
