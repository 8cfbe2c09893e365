/*
 * Pairs n hashes with n-1 posts, where each post is a list of strings. The constructor checks only
 * these counts.
 */
package net.rallafen;

import java.util.Collections;
import java.util.List;

public class CompoundHash {

    private final List<String> hashes;
    private final List<List<String>> posts;

    public CompoundHash(List<List<String>> posts, List<String> hashes) {
        // Example: 3 hashes need exactly 2 posts. An empty hashes list always throws, because no
        // list can have size -1. Null lists fail with NullPointerException on size().
        if (posts.size() != hashes.size() - 1) {
            throw new IllegalArgumentException("Number of posts need to be n-1 for n hashes in CompoundHash");
        }

        this.posts = posts;
        this.hashes = hashes;
    }

    /**
     * @return An unmodifiable view of the hashes
     */
    public List<String> getHashes() {
        // A view, not a copy: changes the caller makes to the list passed in still show through.
        // In getPosts, the inner lists can still be modified.
        return Collections.unmodifiableList(this.hashes);
    }

    /**
     * @return An unmodifiable view of the posts
     */
    public List<List<String>> getPosts() {
        return Collections.unmodifiableList(this.posts);
    }

}
