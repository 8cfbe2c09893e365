/*
 * Sends post-related requests (create, fetch, delete, and paged lists of comments, news, product,
 * hashtag, latest and popular posts) through PostService and reports each result by posting an
 * event object on the event bus instead of returning it. Each request reads the current session
 * from UserSession.haoSessionId. Callback-based methods run through ApiCallback, getPostComments
 * runs in its own IO coroutine, and the suspend methods must be called from a coroutine.
 * Successful fetches store the posts in PostCache before the event goes out. List events carry
 * isReset = (cursor == null), so a first-page load can be told apart from a load-more.
 */
package com.fenmevia.android.network.manager.stp.manager

import app.account.UserSession
import app.data.cache.PostCache
import app.callback.ApiCallback
import app.dialog.DialogActivity
import app.util.SymbolUtils
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.stp.Meta
import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.model.data.stp.PostRequestBody
import com.fenmevia.android.model.data.stp.PostUuid
import com.fenmevia.android.model.data.stp.PostWithNews
import com.fenmevia.android.model.data.stp.ProductPostRequestBody
import com.fenmevia.android.network.manager.stp.service.PostService
import com.fenmevia.android.network.manager.stp.util.StpApiResponse
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uses getRetrofit() and eventBus without declaring them, so both come from BaseStpRequestManager;
 * the nested Event classes are the only results callers receive.
 */
class PostManager : BaseStpRequestManager() {

    /**
     * Page size sent with latest, popular and hashtag requests, and the default for product posts;
     * news posts send a null limit unless one is given.
     */
    private val LIMIT = 10
    /**
     * Created once per manager from the base Retrofit instance and shared by every request below.
     */
    private val postService = getRetrofit().create(PostService::class.java)

    /**
     * originalUuid echoes the uuid argument given to createPost; uuid is the server-assigned id on
     * success and -1 on any failure.
     */
    class EventCreatePost(outcome: EventBusHolder.Outcome, @JvmField var originalUuid: Long?, @JvmField var uuid: Long) : EventResult(outcome)
    /**
     * Posted on this manager's bus and on the application request manager's bus by deletePost,
     * with the same instance on both.
     */
    class EventDeletePost(var mode: EventBusHolder.Outcome, @JvmField var uuid: Long) : EventResult(mode)
    class EventGetLatestPosts(outcome: EventBusHolder.Outcome, @JvmField var postList: StpApiResponse<ArrayList<PostWithNews>>?,
                              @JvmField var isReset: Boolean) : EventResult(outcome)
    class EventGetPopularPosts(outcome: EventBusHolder.Outcome, @JvmField var postList: StpApiResponse<ArrayList<PostWithNews>>?,
                               @JvmField var isReset: Boolean) : EventResult(outcome)
    /**
     * Result of getPost, with parentUuid and uuid echoed from the call so subscribers can tell
     * which request it answers.
     */
    class EventGetPost : EventResult {
        @JvmField
        var parentUuid: Long? = null
        @JvmField
        var uuid: Long = 0
        @JvmField
        var result: StpApiResponse<PostInterface>? = null

        constructor(outcome: EventBusHolder.Outcome, result: StpApiResponse<PostInterface>?, parentUuid: Long?,
                    uuid: Long) : super(outcome) {
            this.result = result
            this.parentUuid = parentUuid
            this.uuid = uuid
        }

        // Failure form: outcome is fixed to Failed, the status code is handed to EventResult, and
        // result stays null.
        constructor(statusCode: Int, parentUuid: Long?, uuid: Long) : super(EventBusHolder.Outcome.Failed, statusCode) {
            this.parentUuid = parentUuid
            this.uuid = uuid
        }
    }

    /**
     * Besides the response, it carries every getPostComments argument unchanged, plus isReset
     * derived from the cursor.
     */
    class EventGetPostComments(
            outcome: EventBusHolder.Outcome,
            @JvmField var comments: StpApiResponse<ArrayList<PostInterface>>?,
            @JvmField var uuid: Long, @JvmField var isReset: Boolean,
            @JvmField var isReply: Boolean,
            @JvmField var isGetLevel3MorePosts: Boolean,
            @JvmField var level2uuid: Long?,
            @JvmField var lastLevel3uuid: Long?
    ) : EventResult(outcome)

    class EventCreateNewsPost(outcome: EventBusHolder.Outcome, var uuid: Long) : EventResult(outcome)
    class EventGetNewsPosts(outcome: EventBusHolder.Outcome, @JvmField var result: StpApiResponse<ArrayList<PostWithNews>>?,
                            @JvmField var newsId: Int, @JvmField var isReset: Boolean
    ) : EventResult(outcome)

    class EventCreateProductPost(outcome: EventBusHolder.Outcome, var uuid: Long) : EventResult(outcome)
    class EventGetProductPosts(outcome: EventBusHolder.Outcome, @JvmField var result: StpApiResponse<ArrayList<PostInterface>>?,
                               @JvmField var symbolId: String, @JvmField var isReset: Boolean) : EventResult(outcome)

    class EventGetHashTagPosts(outcome: EventBusHolder.Outcome, @JvmField var postList: StpApiResponse<ArrayList<PostInterface>>?,
                               @JvmField var hashTag: String, @JvmField var isReset: Boolean) : EventResult(outcome)

    class EventGetPopularHashTagPosts(outcome: EventBusHolder.Outcome, @JvmField var postList: StpApiResponse<ArrayList<PostInterface>>?,
                               @JvmField var hashTag: String, @JvmField var isReset: Boolean) : EventResult(outcome)

    /**
     * Built with a fixed Success outcome and not posted anywhere in this class.
     */
    class EventClickComment(@JvmField var post: PostInterface, @JvmField var isReplyOnComment: Boolean) : EventResult(EventBusHolder.Outcome.Success)

    class EventClickLoadMoreComment : EventResult(EventBusHolder.Outcome.Success)

    /**
     * The interpolated string is passed as the second ApiCallback argument; it also serves as the
     * receiver of apply, so inside the callback this@PostManager is needed to reach the manager.
     */
    fun createPost(uuid: Long?, statusCode: Int, content: String) {
        "createPost-$uuid  content-$content".apply {
            postService.createPost(
                PostRequestBody(uuid, statusCode, content),
                UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<PostUuid>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    eventBus.post(EventCreatePost(EventBusHolder.Outcome.Failed, uuid, -1))
                }

                override fun onSuccess(response: StpApiResponse<PostUuid>) {
                    // Unlike the news and product variants, success here also requires statusCode
                    // 200; a 200 with null items still reports Failed with uuid -1.
                    if (response.statusCode == 200 && response.items != null) {
                        eventBus.post(EventCreatePost(EventBusHolder.Outcome.Success, uuid, response.items!!.uuid))
                    } else {
                        eventBus.post(EventCreatePost(EventBusHolder.Outcome.Failed, uuid, -1))
                    }
                }
            })
        }
    }

    /**
     * Only non-null items decides success; the statusCode field of the response is not checked.
     */
    fun createNewsPost(newsId: Int, content: String) {
        "createNewsPost-$newsId  content-$content".apply {
            postService.createNewsPost(
                newsId,
                ProductPostRequestBody(content),
                UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<PostUuid>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    eventBus.post(EventCreateNewsPost(EventBusHolder.Outcome.Failed, -1))
                }

                override fun onSuccess(response: StpApiResponse<PostUuid>) {
                    if (response.items != null) {
                        eventBus.post(
                            EventCreateNewsPost(
                                EventBusHolder.Outcome.Success,
                                response.items!!.uuid
                            )
                        )
                    } else {
                        eventBus.post(EventCreateNewsPost(EventBusHolder.Outcome.Failed, -1))
                    }
                }
            })
        }
    }

    /**
     * The symbol id goes through SymbolUtils.toLegacySymbolId before the request, but the event is
     * not given the symbol at all.
     */
    fun createProductPost(symbolId: String, content: String) {
        "createProductPost-$symbolId  content-$content".apply {
            postService.createProductPost(
                SymbolUtils.toLegacySymbolId(symbolId),
                ProductPostRequestBody(content),
                UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<PostUuid>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    eventBus.post(EventCreateProductPost(EventBusHolder.Outcome.Failed, -1))
                }

                // The response parameter is nullable here, so a null response falls into the
                // Failed branch through the safe call.
                override fun onSuccess(response: StpApiResponse<PostUuid>?) {
                    if (response?.items != null) {
                        eventBus.post(
                            EventCreateProductPost(
                                EventBusHolder.Outcome.Success,
                                response.items!!.uuid
                            )
                        )
                    } else {
                        eventBus.post(EventCreateProductPost(EventBusHolder.Outcome.Failed, -1))
                    }
                }
            })
        }
    }

    /**
     * parentUuid is not sent to the server; it is only copied into the resulting event.
     */
    fun getPost(uuid: Long, parentUuid: Long?) {
        "getPost-$uuid".apply {
            postService.getPost(
                uuid,
                UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<PostInterface>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    // Error path uses the status-code constructor, so the event carries the code
                    // with a null result.
                    eventBus.post(EventGetPost(statusCode, parentUuid, uuid))
                }

                override fun onSuccess(response: StpApiResponse<PostInterface>) {
                    if (response.items != null) {
                        // The post is cached before the event is posted, so subscribers that read
                        // PostCache on receipt see it.
                        PostCache.getInstance()?.cachePost(response.items!!)
                        eventBus.post(EventGetPost(EventBusHolder.Outcome.Success, response, parentUuid, uuid))
                    } else {
                        // A reply without items is reported as a failure carrying the reply's own
                        // statusCode.
                        eventBus.post(EventGetPost(response.statusCode, parentUuid, uuid))
                    }
                }
            })
        }
    }

    /**
     * act is kept by the callback and receives the success or failure toast, so the activity stays
     * referenced until the request completes.
     */
    fun deletePost(act: DialogActivity, uuid: Long) {
        "deletePost-$uuid".apply {
            postService.deletePost(
                uuid,
                UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<Any>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    act.showToast(R.string.delete_post_fail)
                    val post = EventDeletePost(EventBusHolder.Outcome.Failed, uuid)
                    eventBus.post(post)
                    MainApplication.getInstance().getRequestManager().eventBus.post(post)
                }

                override fun onSuccess(response: StpApiResponse<Any>) {
                    act.showToast(R.string.delete_post_successfully)
                    // The post is dropped from the cache only on success; a failed delete leaves
                    // the cached copy.
                    PostCache.getInstance()?.removePost(uuid)

                    val post = EventDeletePost(EventBusHolder.Outcome.Success, uuid)
                    eventBus.post(post)
                    MainApplication.getInstance().getRequestManager().eventBus.post(post)
                }
            })
        }
    }

    /**
     * Top-level comment fetch: not a reply, not a level-3 load, and no level-2 or last level-3
     * ids.
     */
    fun getPostComments(uuid: Long, cursor: String?) {
        getPostComments(uuid, cursor, false, false, null, null)
    }

    fun getPostComments(uuid: Long, cursor: String?, isReply: Boolean, isGetLevel3MorePosts: Boolean,
                        level2uuid: Long?, lastLevel3uuid: Long?) {
        // Debug message is built but not used
        "#3 uuid = $uuid  cursor = $cursor  isReply = $isReply"

        // Runs on a new IO scope with no handle kept, so the request cannot be cancelled from here
        // and the event is posted from an IO thread.
        CoroutineScope(Dispatchers.IO).launch {

        // A call that fails to connect, like a reply without a body, ends in a Failed event.
        val response = try {
            // The fixed "comment" argument selects comments; for replies "desc" is sent as the
            // fourth parameter, otherwise null.
            postService.getPostComments(uuid, "comment", cursor,
                    if (isReply) "desc" else null, UserSession.haoSessionId)
        } catch (e: Exception) {
            null
        }

        response?.body().toString()
        // Outcome follows the HTTP status only, so a non-2xx reply whose body still parses is
        // posted with Failed but with a populated response.
        val outcome = if (response?.isSuccessful == true) EventBusHolder.Outcome.Success else EventBusHolder.Outcome.Failed

        // A null body covers both a caught exception (response is null) and a reply without a
        // body; either way the event has a null response and the coroutine stops.
        val body = response?.body() ?: run {
            eventBus.post(EventGetPostComments(EventBusHolder.Outcome.Failed, null, uuid, cursor == null, isReply,
                    isGetLevel3MorePosts, level2uuid, lastLevel3uuid))
            return@launch
        }
        val metaJson = body.getAsJsonObject("meta")
        val itemsJson = body.getAsJsonArray("items")

        // The body is read as a JSON object with statusCode, message, meta and items keys, which
        // are unpacked by hand instead of deserializing into StpApiResponse directly.
        val statusCode = body.get("statusCode").asInt
        val message = body.get("message").asString
        val meta: Meta = Gson().fromJson(metaJson, object : TypeToken<Meta>() {}.type)
        // Items are parsed as PostWithNews because an interface type such as PostInterface cannot
        // be instantiated by Gson.
        val tmpPosts: ArrayList<PostWithNews> = Gson().fromJson(itemsJson, object : TypeToken<ArrayList<PostWithNews>>() {}.type)

        // Copies the parsed list element by element into a list typed as PostInterface, matching
        // the event's field type.
        val posts = arrayListOf<PostInterface>().apply {
            tmpPosts.forEach {
                add(it)
            }
        }

        PostCache.getInstance().cachePosts(posts)
        // Link each nested comment to the post it belongs to
        posts.forEach {
            it?.comment?.items?.forEach { postWithNews ->
                postWithNews.parentUuid = it.uuid
            }
        }
        // Reassembles the four unpacked parts into the same response shape the callback-based
        // methods receive.
        val stpResponse: StpApiResponse<ArrayList<PostInterface>> = StpApiResponse<ArrayList<PostInterface>>(statusCode, message, meta, posts)
        // Example: cursor null gives isReset true; cursor "x" gives isReset false.
        eventBus.post(EventGetPostComments(outcome, stpResponse, uuid, cursor == null, isReply,
                isGetLevel3MorePosts, level2uuid, lastLevel3uuid))

        }
    }

    /**
     * Fetches without a limit by passing null, so the service decides the page size.
     */
    suspend fun getNewsPosts(newsId: Int, cursor: String?) {
        getNewsPosts(newsId, cursor, null)
    }

    /**
     * Suspends on the service call; an exception thrown by it is not caught here and reaches the
     * caller's coroutine.
     */
    suspend fun getNewsPosts(newsId: Int, cursor: String?, limit: Int?) {
        val response = postService.getNewsPosts(newsId, cursor, limit, UserSession.haoSessionId)
        if (response.isSuccessful) {
            // Deserializes the whole body in one step, unlike getPostComments, which unpacks meta
            // and items separately.
            val type = object : TypeToken<StpApiResponse<ArrayList<PostWithNews>>>() {}.type
            // A successful status is taken to imply a non-null body; a null body would throw at
            // the !! here.
            val resultElement = response.body()!!
            val dataJson = resultElement.asJsonObject
            val gson = Gson()
            val tmpResult: StpApiResponse<ArrayList<PostWithNews>> = gson.fromJson(dataJson, type)

            // Caching happens before the event, as in getPost.
            PostCache.getInstance().cachePosts(tmpResult.items)
            eventBus.post(EventGetNewsPosts(EventBusHolder.Outcome.Success, tmpResult, newsId, cursor == null))
        } else {
            eventBus.post(EventGetNewsPosts(EventBusHolder.Outcome.Failed, null, newsId, true))
        }
    }

    /**
     * Same flow as getNewsPosts but always requests LIMIT items; for example the first call with
     * cursor null posts isReset true, and later pages pass the server's cursor and post false.
     */
    suspend fun getLatestPosts(cursor: String?) {
        val response = postService.getLatestPosts(cursor, LIMIT, UserSession.haoSessionId)

        if (response.isSuccessful) {
            val type = object : TypeToken<StpApiResponse<ArrayList<PostWithNews>>>() {}.type
            val resultElement = response.body()!!
            val dataJson = resultElement.asJsonObject
            val gson = Gson()
            val tmpResult: StpApiResponse<ArrayList<PostWithNews>> = gson.fromJson(dataJson, type)

            PostCache.getInstance().cachePosts(tmpResult.items)
            eventBus.post(EventGetLatestPosts(EventBusHolder.Outcome.Success, tmpResult, cursor == null))
        } else {
            // On failure isReset still mirrors the cursor, so a failed first page and a failed
            // load-more stay distinguishable.
            eventBus.post(EventGetLatestPosts(EventBusHolder.Outcome.Failed, null, cursor == null))
        }

    }

    /**
     * Identical to getLatestPosts apart from the service endpoint and the event type posted.
     */
    suspend fun getPopularPosts(cursor: String?) {
        val response = postService.getPopularPosts(cursor, LIMIT, UserSession.haoSessionId)

        if (response.isSuccessful) {
            val type = object : TypeToken<StpApiResponse<ArrayList<PostWithNews>>>() {}.type
            val resultElement = response.body()!!
            val dataJson = resultElement.asJsonObject
            val gson = Gson()
            val tmpResult: StpApiResponse<ArrayList<PostWithNews>> = gson.fromJson(dataJson, type)

            PostCache.getInstance().cachePosts(tmpResult.items)
            eventBus.post(EventGetPopularPosts(EventBusHolder.Outcome.Success, tmpResult, cursor == null))
        } else {
            eventBus.post(EventGetPopularPosts(EventBusHolder.Outcome.Failed, null, cursor == null))
        }
    }

    /**
     * Uses LIMIT (10) as the page size.
     */
    fun getProductPosts(symbolId: String, cursor: String?) {
        getProductPosts(symbolId, cursor, LIMIT)
    }

    /**
     * A null limit is passed on to the service as is.
     */
    fun getProductPosts(symbolId: String, cursor: String?, limit: Int?) {
        "getProductPosts-$symbolId".apply {
            // The server receives the legacy form of the symbol, while events keep the symbolId
            // exactly as the caller passed it.
            postService.getProductPosts(
                symbolId = SymbolUtils.toLegacySymbolId(symbolId),
                cursor = cursor,
                limit = limit,
                session = UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<ArrayList<PostInterface>>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    // Each outcome is posted to this manager's bus and then to the application
                    // request manager's bus as the same event instance.
                    EventGetProductPosts(EventBusHolder.Outcome.Failed, null, symbolId, cursor == null).apply {
                        eventBus.post(this)
                        MainApplication.getInstance().getRequestManager().eventBus.post(this)
                    }
                }

                override fun onSuccess(response: StpApiResponse<ArrayList<PostInterface>>) {
                    if (response.items != null) {
                        // The non-null check is made on items before caching, and null items are
                        // reported as Failed with a null result.
                        PostCache.getInstance()?.cachePosts(response.items)
                        EventGetProductPosts(EventBusHolder.Outcome.Success, response,
                                symbolId, cursor == null).apply {
                            eventBus.post(this)
                            MainApplication.getInstance().getRequestManager().eventBus.post(this)
                        }
                    } else {
                        EventGetProductPosts(EventBusHolder.Outcome.Failed, null, symbolId, cursor == null).apply {
                            eventBus.post(this)
                            MainApplication.getInstance().getRequestManager().eventBus.post(this)
                        }
                    }
                }
            })
        }
    }

    /**
     * Pages through posts for one hashtag LIMIT at a time, posting only on this manager's bus.
     */
    fun getHashTagPosts(hashTag: String, cursor: String?) {
        "getHashTagPosts-$hashTag -- $cursor".apply {
            postService.getHashTagPosts(
                hashTag = hashTag,
                cursor = cursor,
                limit = LIMIT,
                session = UserSession.haoSessionId
            ).enqueue(object : ApiCallback<StpApiResponse<ArrayList<PostInterface>>>(this@PostManager, this) {
                override fun onError(statusCode: Int, t: Throwable) {
                    eventBus.post(EventGetHashTagPosts(EventBusHolder.Outcome.Failed, null, hashTag, cursor == null))
                }

                override fun onSuccess(response: StpApiResponse<ArrayList<PostInterface>>) {
                    // Success requires items to be present; otherwise subscribers get Failed with
                    // a null list but the same hashTag and isReset values.
                    if (response.items != null) {
                        PostCache.getInstance()?.cachePosts(response.items)
                        eventBus.post(EventGetHashTagPosts(EventBusHolder.Outcome.Success, response,
                                hashTag, cursor == null))
                    } else {
                        eventBus.post(EventGetHashTagPosts(EventBusHolder.Outcome.Failed, null,
                                hashTag, cursor == null))
                    }
                }
            })
        }
    }

}
