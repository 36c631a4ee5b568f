/*
 * Runs one playback screen from its intent extras. onCreate reads the room id, token, config and
 * optional local path, builds a SimpleVideoPlayer, binds it into BJYVideoView with its components,
 * then sets up the video and starts it. With a token it also fetches the outline, key frames and
 * quizzes through PlayerDataLoader, and keeps every subscription in disposables. The player's
 * playing-time callback, onPlayingTime, drives all timed behaviour: it moves the key-frame
 * highlight, sends the outline page reached and pauses to show a due quiz. quizListener closes
 * that loop by saving answers and resuming play, and an album pick restarts the activity with
 * another video.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.SimpleVideoPlayer
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.component.SimpleControllerComponent
import com.baijiayun.videoplayer.ui.component.roomoutline.RoomOutlineComponent
import com.baijiayun.videoplayer.ui.playback.ppt.PPTTripleFragment
import com.baijiayun.videoplayer.ui.utils.PiPHelper
import com.baijiayun.videoplayer.ui.videoplayer.CommentFragment
import com.baijiayun.videoplayer.ui.videoplayer.CommentPresenter
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.CustomerGiftView
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import com.baijiayun.videoplayer.ui.widget.adapter.KeyFrameAdapter
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable

/**
 * The playback screen: a room's playback (online with the room's token, or a downloaded file) with
 * the controller and the room outline over the video, the key frames, the courseware outline and
 * the comments below it, the video quizzes at their times (a right answer earns an award) and a
 * floating small window on request. Without a token only the video plays.
 */
class PBRoomActivity : AppCompatActivity(), PBRoomRouterListener {
    private lateinit var player: IBJYVideoPlayer
    private lateinit var videoView: BJYVideoView
    private lateinit var pipHelper: PiPHelper
    private lateinit var config: VideoPlayerConfig
    /**
     * Taken from this activity's own store on first access, so the same VideoPlayViewModel is
     * returned across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VideoPlayViewModel::class.java] }
    /**
     * Holds every data subscription; onDestroy clears it so no late reply reaches the released
     * player or view.
     */
    private val disposables = CompositeDisposable()
    private var roomId = ""
    private var token: String? = null
    /**
     * Filled by loadRoomData and empty until it answers, so onPlayingTime finds no page before
     * then.
     */
    private var outline: List<RoomOutlineBean> = emptyList()
    /**
     * The last page sent to the video view. It is compared by identity, so each page is sent once
     * and not on every tick.
     */
    private var shownPage: RoomOutlineBean? = null
    /**
     * Set only when the server returns key frames; while it is null, onPlayingTime skips the
     * highlight.
     */
    private var keyFrameAdapter: KeyFrameAdapter? = null
    /**
     * Set only when the server returns quizzes; while it is null, onPlayingTime never pauses for
     * one.
     */
    private var quizDialog: VideoQuizDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bjy_pb_activity_room)
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        token = intent.getStringExtra(EXTRA_TOKEN)
        // A missing config, or one of the wrong type, falls back to an empty user name and id,
        // with looping and resume both off.
        config = intent.getSerializableExtra(EXTRA_CONFIG) as? VideoPlayerConfig ?: VideoPlayerConfig("", "")
        // The user is set on the shared loader before any of the requests below use it.
        PlayerDataLoader.getInstance(this).setUser(config.userName, config.userId)

        player = SimpleVideoPlayer(this)
        player.supportLooping(config.supportLooping)
        player.supportBreakPointPlay(config.supportBreakPointPlay)
        player.addOnPlayerStatusChangeListener {
            if (it == PlayerStatus.STATE_ERROR) Toast.makeText(this, R.string.bjy_pb_load_failed, Toast.LENGTH_SHORT).show()
        }
        // Every tick goes to onPlayingTime; the second value is not used.
        player.addOnPlayingTimeChangeListener { time, _ -> onPlayingTime(time) }
        videoView = findViewById(R.id.pb_video_view)
        videoView.initPlayer(player)
        videoView.addComponent(SimpleControllerComponent(this))
        videoView.addComponent(RoomOutlineComponent(this))
        // The components are added first, so each of them can receive the config sent here under
        // "videoConfig".
        videoView.sendCustomEvent(-80049, BundlePool.obtain().apply { putSerializable("videoConfig", config) })
        findViewById<View>(R.id.pb_outline_tv).setOnClickListener {
            // The outline button sends a component event that carries the req_toggle_menu code;
            // the components added above receive it.
            videoView.sendComponentEvent(-80023, BundlePool.obtain().apply { putInt("req_toggle_menu", -80030) })
        }
        pipHelper = PiPHelper(this, player)
        // Registering pipHelper as an observer lets it follow this screen's lifecycle;
        // onActivityResult also forwards results to it.
        lifecycle.addObserver(pipHelper)
        findViewById<View>(R.id.pb_pip_tv).setOnClickListener { pipHelper.show(videoView) }

        initPages()
        initAlbum()
        viewModel.subscribe(this, player)
        val localPath = intent.getStringExtra(EXTRA_LOCAL_PATH)
        // A local path takes precedence; the room id and token then serve only the data requests
        // and the comments.
        if (localPath != null) player.setupLocalVideo(localPath) else player.setupOnlineVideo(roomId, token)
        player.play()
        // The three requests run independently, and each one fills its own part whenever it
        // answers.
        token?.let { loadRoomData(it) }
    }

    private fun initPages() {
        val tab = findViewById<TabLayout>(R.id.pb_tab)
        val pager = findViewById<ViewPager>(R.id.pb_pager)
        // Without a token the tabs and pager are hidden, because the comment presenter needs the
        // token.
        if (token == null) {
            tab.visibility = View.GONE
            pager.visibility = View.GONE
            return
        }
        val comments = CommentFragment.newInstance()
        // token is non-null here because of the early return above.
        comments.setPresenter(CommentPresenter(comments, roomId, token!!))
        // pages and titles are matched by index, so both lists must keep the same order:
        // courseware first, then comments.
        val pages = listOf<Fragment>(PPTTripleFragment.newInstance(), comments)
        val titles = listOf(getString(R.string.bjy_pb_courseware), getString(R.string.bjy_pb_comment))
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed and holds the
        // other at STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        tab.setupWithViewPager(pager)
    }

    private fun initAlbum() {
        // Only an album number turns this feature on, and the button stays hidden until the view
        // model reports the album ready.
        val albumNo = intent.getStringExtra(EXTRA_ALBUM_NO) ?: return
        val albumTv = findViewById<View>(R.id.pb_album_tv)
        // The video picked in the dialog. It stays null until a pick, so an album update that
        // comes before a pick matches nothing.
        var chosen: String? = null
        viewModel.albumNo = albumNo
        viewModel.albumReady.observe(this) { albumTv.visibility = View.VISIBLE }
        viewModel.albumUpdate.observe(this) {
            // The chosen video's token has come: the screen starts again with that video.
            viewModel.albumInfoModelList.firstOrNull { it.videoUnique == chosen }?.let {
                // The new screen gets the same config and album number so it can offer the album
                // again; finish() then drops this one.
                start(this, it.videoUnique, it.playerToken, null, config, albumNo)
                finish()
            }
        }
        albumTv.setOnClickListener {
            val list = viewModel.albumInfoModelList
            val dialog = VideoAlbumDialogFragment(list, false)
            dialog.setOnAlbumItemClickListener(object : VideoAlbumDialogFragment.OnAlbumItemClickListener {
                override fun onAlbumItemClick(position: Int) {
                    chosen = list[position].videoUnique
                    // This fetches the token for the picked video; the result comes back through
                    // albumUpdate above.
                    viewModel.getPlayInfoByAlbum(this@PBRoomActivity, albumNo, list[position].videoUnique)
                    dialog.dismissAllowingStateLoss()
                }
            })
            dialog.show(supportFragmentManager, "album")
            // This runs the show transaction at once, so the dialog is already added when
            // updateList is called.
            supportFragmentManager.executePendingTransactions()
            // This marks the video now playing; indexOfFirst gives -1 when roomId is not in the
            // list.
            dialog.updateList(list.indexOfFirst { it.videoUnique == roomId })
        }
    }

    private fun loadRoomData(token: String) {
        val loader = PlayerDataLoader.getInstance(this)
        // A missing list or missing marks go out as an empty ArrayList, so the bundle never holds
        // null. An error is dropped and leaves outline empty.
        disposables.add(loader.getRoomOutline(roomId, token).subscribe({
            outline = it.list ?: ArrayList()
            videoView.sendCustomEvent(-80029, BundlePool.obtain().apply {
                putSerializable("room_outline_data", it.list ?: ArrayList<RoomOutlineBean>())
                putSerializable("mark_data", it.marks ?: ArrayList<LPKeyFrameModel>())
            })
        }, {}))
        disposables.add(loader.getKeyFrameModel(roomId, token).subscribe({
            // With no frames the list stays hidden and keyFrameAdapter stays null.
            if (it.list.isNullOrEmpty()) return@subscribe
            val recycler = findViewById<RecyclerView>(R.id.pb_key_frames)
            // The adapter starts at the current position, and a tapped frame seeks to its offset
            // as passed through formatDuration.
            val adapter = KeyFrameAdapter(this, player.currentPosition) { frame -> player.seek(VideoPlayerUtils.formatDuration(frame.timeOffset)) }
            recycler.layoutManager = LinearLayoutManager(this)
            recycler.adapter = adapter
            adapter.bindRecycler(recycler)
            adapter.setData(it.list)
            recycler.visibility = View.VISIBLE
            keyFrameAdapter = adapter
        }, {}))
        disposables.add(loader.getVideoQuizList(roomId, token).subscribe({
            if (it.list.isNullOrEmpty()) return@subscribe
            // The dialog is built once with every question, and onPlayingTime asks it on each tick
            // whether one is due.
            quizDialog = VideoQuizDialogFragment(quizListener).apply { initQuizMap(ArrayList(it.list)) }
        }, {}))
    }

    private fun onPlayingTime(time: Int) {
        keyFrameAdapter?.update(time)
        // The outline page shown at this time, as the courseware would turn it.
        val page = outline.lastOrNull { it.type != 0 && it.offsetTimeStampMs <= time * 1000L }
        // time is in seconds and offsets are in ms. At time 75 the limit is 75000, so of pages at
        // 60000 and 80000 only the one at 60000 matches. Entries of type 0 never count, and the
        // last match in list order wins.
        if (page != null && page !== shownPage) {
            shownPage = page
            videoView.sendCustomEvent(-80031, BundlePool.obtain().apply {
                putString("doc_id", page.docId)
                putInt("offset_timestamp_ms", page.offsetTimeStampMs.toInt())
            })
        }
        val quiz = quizDialog ?: return
        // isAdded keeps a quiz that is already open from being shown again on the next tick, and
        // the player stays paused while it is open.
        if (!quiz.isAdded && quiz.isShowTime(time) != -1) {
            player.pause()
            quiz.show(supportFragmentManager, "quiz")
        }
    }

    /**
     * Handles the dialog's results. skip closes the dialog and resumes at once; commit only saves
     * and may show the award; finish closes the dialog and seeks back first unless it gets -1.
     */
    private val quizListener = object : VideoQuizDialogFragment.SubmitClickListener {
        override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
            saveAnswer(videoQuizAnswerModel)
            quizDialog?.dismissAllowingStateLoss()
            player.play()
        }

        override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) {
            saveAnswer(videoQuizAnswerModel)
            if (videoQuizAnswerModel.isRight == 1) {
                // A right answer shows the award on the gift view with the viewer's name, or with
                // an empty name when the config has none.
                findViewById<CustomerGiftView>(R.id.pb_gift_view).apply {
                    visibility = View.VISIBLE
                    setUserName(config.userName ?: "")
                    setImageResource(R.drawable.bjy_pb_ic_award)
                    startAnim()
                }
            }
        }

        override fun finish(backoffTimeIfWrong: Int) {
            quizDialog?.dismissAllowingStateLoss()
            // -1 means no seek back; any other value is passed to seek as is.
            if (backoffTimeIfWrong != -1) player.seek(backoffTimeIfWrong)
            player.play()
        }
    }

    private fun saveAnswer(answer: VideoQuizAnswerModel) {
        // Success and failure are both ignored, and token is null when the screen was opened
        // without one.
        disposables.add(PlayerDataLoader.getInstance(this).saveVideoQuizAnswer(answer, token).subscribe({}, {}))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pipHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen pauses playback unless the player is set to play audio in the
        // background.
        if (!player.supportBackgroundAudio) player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are disposed before the view and the player are released, so no reply can
        // reach them afterwards.
        disposables.clear()
        videoView.destroy()
        player.release()
    }

    companion object {
        /**
         * These are the intent extra keys: start writes them and onCreate reads them, so both
         * sides must use the same keys.
         */
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_TOKEN = "token"
        private const val EXTRA_LOCAL_PATH = "local_path"
        private const val EXTRA_CONFIG = "videoConfig"
        private const val EXTRA_ALBUM_NO = "album_no"

        /**
         * Opens the playback of room [roomId]: with [localPath] that file plays, else the player asks
         * the playback server for the room's video; with the room's [token] the outline, key frames,
         * quizzes and comments are loaded too. [albumNo] offers the album's other videos.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, roomId: String, token: String?, localPath: String?, config: VideoPlayerConfig?, albumNo: String? = null) {
            val intent = Intent(context, PBRoomActivity::class.java)
                    .putExtra(EXTRA_ROOM_ID, roomId)
                    .putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_LOCAL_PATH, localPath)
                    .putExtra(EXTRA_CONFIG, config)
                    .putExtra(EXTRA_ALBUM_NO, albumNo)
            // A context that is not an activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
