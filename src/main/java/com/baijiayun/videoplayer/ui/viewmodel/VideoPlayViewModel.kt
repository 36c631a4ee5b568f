/*
 * Bridges an IBJYVideoPlayer to the UI through LiveData. subscribe() must run first: it stores the
 * player, publishes each loaded video item and its sorted tripartite-screen content, and registers
 * status, playing-time and seek listeners. Those listeners pause playback at sign-in points and at
 * the visitor limit. Sign points live in signModelMap keyed by second, and an entry is removed
 * once signed or when the resume point is past it. If albumNo is set before subscribe(), the album
 * list loads and a player token is fetched for one entry; onCleared() disposes all three
 * subscriptions.
 */
package com.baijiayun.videoplayer.ui.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.constant.VideoType
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.bean.AlbumInfoModel
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.ui.bean.SignModel
import com.baijiayun.videoplayer.ui.bean.VisitorModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections

class VideoPlayViewModel : ViewModel() {
    private var subscriptionOfVideoInfo: Disposable? = null
    val tripartiteScreenLiveData: MutableLiveData<TripartiteScreen> = MutableLiveData()
    val playingTimeLiveData: MutableLiveData<Int> = MutableLiveData()
    val showSignDialog: MutableLiveData<SignModel> = MutableLiveData()
    /**
     * Keyed by SignModel.seconds, so two models with the same second keep only the one added last.
     */
    private val signModelMap: MutableMap<Int, SignModel> = HashMap()
    var visitorModel: VisitorModel = VisitorModel()
    val showVisitorDialog: MutableLiveData<VisitorModel> = MutableLiveData()
    private var bjyVideoPlayer: IBJYVideoPlayer? = null
    /**
     * Starts at -1 and only grows, so it holds the furthest playing time reported so far.
     */
    var cacheTime: Int = -1

    val albumError: MutableLiveData<Unit> = MutableLiveData()
    val albumInfoModelList: ArrayList<AlbumInfoModel> = ArrayList()
    private var disposableOfVideoAlbumInfo: Disposable? = null
    val albumReady: MutableLiveData<Unit> = MutableLiveData()
    val albumUpdate: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Wrapped by the album size when used; index 4 with 3 videos selects item 1.
     */
    var defaultAlbumIndex: Int = 0
    var albumNo: String? = null

    val videoItemLiveData: MutableLiveData<VideoItem> = MutableLiveData()


    private var disposableOfVideoToken: Disposable? = null

    /**
     * Stores the fetched token in the first albumInfoModelList entry whose videoUnique equals the
     * token's videoId. If no entry matches, nothing is posted. isInner selects albumReady for the
     * initial load and albumUpdate for later calls; any error posts albumError.
     */
    fun getPlayInfoByAlbum(context: Context, albumNo: String, vid: String, isInner: Boolean = false) {
        disposableOfVideoToken = PlayerDataLoader.getInstance(context)
            .getObservableOfPlayInfoByAlbum(albumNo, vid).subscribe({ token ->
                for (model in albumInfoModelList) {
                    if (model.videoUnique == token.videoId) {
                        model.playerToken = token.playerToken
                        if (isInner) {
                            albumReady.value = Unit
                        } else {
                            albumUpdate.value = Unit
                        }
                        break
                    }
                }
            }, {
                albumError.value = Unit
            })
    }

    override fun onCleared() {
        super.onCleared()
        RxUtils.dispose(subscriptionOfVideoInfo)
        RxUtils.dispose(disposableOfVideoAlbumInfo)
        RxUtils.dispose(disposableOfVideoToken)
    }

    fun onSign(signModel: SignModel) {
        // Removing the key stops the dialog from showing again at that second, for example after
        // seeking back.
        signModelMap.remove(signModel.seconds)
        bjyVideoPlayer?.apply {
            play()
        }
    }

    fun seek(time: Int) {
        bjyVideoPlayer?.apply {
            // vod 才可以 seek
            if (videoType == VideoType.ContentVideo) {
                seek(time)
            }
        }
    }


    fun setSignModelList(signModelList: List<SignModel>) {
        if (signModelList.isNotEmpty()) {
            Collections.sort(signModelList) { a, b ->
                a.seconds - b.seconds
            }
            signModelList.forEach {
                signModelMap[it.seconds] = it
            }
        }
    }

    /**
     * With isVideoPlayTriple false, videoItemLiveData is still updated, but tripartite-screen data
     * is never published.
     */
    fun subscribe(context: Context, bjyVideoPlayer: IBJYVideoPlayer, isVideoPlayTriple: Boolean = true) {
        this.bjyVideoPlayer = bjyVideoPlayer
        subscriptionOfVideoInfo = bjyVideoPlayer.loadVideoInfoObservable.map {
            // Set before the filters, so every loaded item reaches videoItemLiveData even when it
            // has no tripartite screen.
            videoItemLiveData.value = it
            it
        }
            .filter {
                isVideoPlayTriple
            }
            .filter {
                it.tripartiteScreen != null
            }
            .map {
                // Sorts the content list in place by ascending time before it is published.
                it.tripartiteScreen.txt.content.apply {
                    if (isNotEmpty()) {
                        sortWith { a, b ->
                            a.time - b.time
                        }
                    }
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tripartiteScreenLiveData.value = it.tripartiteScreen
            }

        bjyVideoPlayer.addOnPlayerStatusChangeListener { status ->
            if (status == PlayerStatus.STATE_PREPARED) {
                // When the player is prepared, sign points before the resume position are dropped;
                // a memory point of 120 removes keys 30 and 90 but keeps 120.
                bjyVideoPlayer.videoMemoryPoint.also { lastTime ->
                    if (signModelMap.isNotEmpty()) {
                        val iterator = signModelMap.keys.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next < lastTime) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
        bjyVideoPlayer.addOnPlayingTimeChangeListener { playingTime, _ ->
            // 记录最新时间
            if (cacheTime < playingTime) {
                cacheTime = playingTime
            }
            if (signModelMap.isNotEmpty()) {
                // Only an exact-second match triggers the dialog here. The entry stays in the map
                // until onSign removes it.
                if (signModelMap.containsKey(playingTime)) {
                    showSignDialog.value = signModelMap[playingTime]
                    bjyVideoPlayer.pause()
                }
            }
            visitorModel.let {
                if (it.seconds == playingTime) {
                    showVisitorDialog.value = it
                    bjyVideoPlayer.pause()
                    // Setting seconds to Int.MAX_VALUE disarms the visitor check, so it fires
                    // once.
                    it.seconds = Int.MAX_VALUE
                }
            }
            playingTimeLiveData.value = playingTime

        }

        bjyVideoPlayer.addOnSeekCompleteListener { from, to ->
            playingTimeLiveData.value = to
            if (signModelMap.isNotEmpty()) {
                // Sorting makes the earliest skipped point win. The range excludes from and to
                // themselves: from 10 to 100 with keys 10, 50 and 80 selects 50 and seeks back to
                // it.
                val iterator = signModelMap.keys.sorted().iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if ((from + 1 <= next) && (next < to)) {
                        showSignDialog.value = signModelMap[next]
                        // 跳过了签到点时，回到签到点并暂停
                        bjyVideoPlayer.seek(next)
                        bjyVideoPlayer.pause()
                        break
                    }
                }
            }
            visitorModel.let {
                // Any seek that lands at or past the limit is pulled back and paused; with seconds
                // 300, a seek to 400 returns to 300.
                if (it.seconds <= to) {
                    showVisitorDialog.value = it
                    bjyVideoPlayer.seek(it.seconds)
                    bjyVideoPlayer.pause()
                    it.seconds = Int.MAX_VALUE
                }
            }
        }

        // The album is only loaded when albumNo was assigned before subscribe() is called.
        if (!TextUtils.isEmpty(albumNo)) {
            disposableOfVideoAlbumInfo = PlayerDataLoader.getInstance(context)
                .getObservableOfAlbumInfoVideoList(albumNo)
                .subscribe({
                    // An empty list is reported as an error, which also keeps the modulo below
                    // from dividing by zero.
                    if (it.isEmpty()) {
                        albumError.value = Unit
                    } else {
                        albumInfoModelList.clear()
                        albumInfoModelList.addAll(it)
                        getPlayInfoByAlbum(context, albumNo!!, it[defaultAlbumIndex % it.size].videoUnique.toString(), true)
                    }
                }, {
                    albumError.value = Unit
                })
        }

    }
}
