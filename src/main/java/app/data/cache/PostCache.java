package app.data.cache;

import com.fenmevia.android.model.data.stp.PostInterface;

import java.util.HashMap;
import java.util.List;

/**
 * The social posts last read from the server, by uuid, so that a post page can show one before its
 * own request returns.
 */
public class PostCache {

    private static PostCache instance;

    public static PostCache getInstance() {
        if (instance == null) {
            instance = new PostCache();
        }
        return instance;
    }

    private final HashMap<Long, PostInterface> postsByUuid = new HashMap<>();

    public void cachePost(PostInterface post) {
        postsByUuid.put(post.getUuid(), post);
    }

    public void update(PostInterface post) {
        cachePost(post);
    }

    public void cachePosts(List<? extends PostInterface> posts) {
        if (posts != null) {
            for (PostInterface post : posts) {
                cachePost(post);
            }
        }
    }

    public PostInterface getPost(long uuid) {
        return postsByUuid.get(uuid);
    }

    public void removePost(long uuid) {
        postsByUuid.remove(uuid);
    }

    public void clear() {
        postsByUuid.clear();
    }
}
