/*
 * A tablet PPT view that joins the switchable layout system, so the slides can sit in the main
 * video slot, the max screen or the speak list. Each switch detaches the view from its parent and
 * posts it to a RouterViewModel LiveData; the hosting layout reacts to that value. When an
 * external camera has closed the PPT, status queries and switch requests go to the camera item
 * stored in extCameraData instead. Two overlay FrameLayouts are created in init and stacked on top
 * whenever the PPT view attaches: one for the laser pointer and one for the text editor. start()
 * must be called to install the page-click, tap and double-tap handlers, and outside code feeds
 * laser and text touches in through onLaserTouchEvent and onTextTouchEvent.
 */
package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMotionEvent
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.livecore.ppt.listener.SimplePPTStatusListener
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.isEnableDrawing
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout

/**
 * 平板的ppt视图
 */
class PadPPTView(context: Context) : PPTView(context), Switchable {
    private val TAG = "LPSpeakQueueViewModel"
    /**
     * Only switchToFullScreen changes this. It decides which tap handlers in start() act and which
     * options showOptionDialog offers.
     */
    private var isInFullScreen = false
    /**
     * The PPT's own slot. getSwitchableStatus may report the external camera's slot instead while
     * closeByExtCamera is set.
     */
    var pptStatus = SwitchableStatus.MaxScreen
    /**
     * Scoped to the hosting activity, so it is shared with the other views of that activity; the
     * cast requires the context to be a FragmentActivity.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(context as FragmentActivity,
                BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }
    private lateinit var laserViewGroup: ViewGroup
    lateinit var textEditViewGroup: ViewGroup
    /**
     * Created on first access, from addLifecycle, enableDrawLaser or onLaserTouchEvent, and added
     * to fill laserViewGroup. Its change listener fills the given position info with the
     * full-screen flag and the current page geometry.
     */
    private val laserShapeLayer: LaserShapeLayer by lazy {
        LaserShapeLayer(context).apply {
            bringToFront()
            laserViewGroup.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnChangeLaserShapeListener {
                it.isFull = routerViewModel.isFullScreen
                getPPTPagePositionInfo(it)
            }
            setLiveRoom(routerViewModel.liveRoom)
        }
    }

    /**
     * The editor reports through a map. Unless "end" is "true", the before and after text are sent
     * as a confirmed text draw; when "end" is "true", the page is redrawn and the editor is
     * removed from its overlay.
     */
    private val textEditFrameLayout: TextEditFrameLayout by lazy {
        TextEditFrameLayout(context) { map ->
            if (map["end"] != "true") {
                sendDrawTextConfirmed(map["beforeText"] as String, map["afterText"] as String)
            } else {
                invalidateCurrentPage()
                textEditViewGroup.removeAllViews()
            }
        }
    }
    /**
     * ppt是否因外接摄像头而关闭
     */
    var closeByExtCamera = false
    /**
     * 是否正在因外接摄像头关闭
     */
    var isClosingByExtCamera = false
    /**
     * The view is detached first. Setting the flag afterwards sends later switch calls to the
     * camera item and stops PPT errors from being forwarded.
     */
    fun closePPTbyExtCamera() {
        this.removeSwitchableFromParent()
        closeByExtCamera = true
    }

    private fun canSwitchPPTAndMainVideo(): Boolean {
        return !routerViewModel.isLiveWall
    }

    /**
     * The lifecycle is also passed to the laser layer, which creates that layer if it does not
     * exist yet.
     */
    override fun addLifecycle(lifecycle: Lifecycle?) {
        super.addLifecycle(lifecycle)
        laserShapeLayer.addObserver(lifecycle)
    }
    fun enableDrawLaser(enable: Boolean) {
        laserShapeLayer.enableDrawLaser(enable)
    }

    fun isEnableDrawLaser(): Boolean {
        return laserShapeLayer.isEnableDrawLaser()
    }

    /**
     * Both overlays are built here because the lazy laser layer adds itself to laserViewGroup when
     * first used.
     */
    init {
        laserViewGroup = FrameLayout(context)
        textEditViewGroup = FrameLayout(context)
        setPPTStatusListener(object : SimplePPTStatusListener() {
            override fun onAnimPPTLoadFinish() {
                routerViewModel.action2AnimPPTLoadFinish.value = Unit
            }

            override fun onPPTError(lpError: LPError?) {
                super.onPPTError(lpError)
                // Errors are dropped while an external camera has closed the PPT.
                if (!closeByExtCamera) {
                    routerViewModel.action2PPTError.value = lpError
                }
            }

            // Each overlay is removed from any earlier parent before it is added. Android throws
            // IllegalStateException when addView gets a child that already has a parent, and
            // re-adding puts the laser and text layers above the slide content.
            override fun onPPTViewAttached() {
                setPPTTurnPagesAuth(true)
                laserViewGroup.removeViewFromParent()
                addView(laserViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                textEditViewGroup.removeViewFromParent()
                addView(textEditViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        })
    }

    override fun getItemType(): SpeakItemType {
        return SpeakItemType.PPT
    }

    /**
     * This swaps slots with another item. If the item is this view, the view only reapplies its
     * current status, which may be the camera's. Otherwise the PPT takes the other item's slot and
     * the other item takes the PPT's old slot. Example: PPT in MainVideo and the other in
     * SpeakList gives PPT switchToSpeakList, then other switchToMainScreen.
     */
    override fun replaceVideoSync(switchable: Switchable?) {
        if (switchable == null) {
            return
        }
        if (switchable == this) {
            (switchable as PadPPTView).getSwitchableStatus().let {
                when (it) {
                    SwitchableStatus.MainVideo -> switchToMainScreen()
                    SwitchableStatus.MaxScreen -> switchToMaxScreen()
                    SwitchableStatus.SpeakList -> switchToSpeakList()
                    else -> {
                    }
                }
            }
            return
        }
        // Captured before the PPT switches, because the switch methods overwrite pptStatus.
        val switchableStatus = pptStatus
        switchable.switchableStatus.let {
            when (it) {
                SwitchableStatus.MainVideo -> switchToMainScreen()
                SwitchableStatus.MaxScreen -> switchToMaxScreen()
                SwitchableStatus.SpeakList -> switchToSpeakList()
                else -> {
                }
            }
        }
        switchableStatus.let {
            when (it) {
                SwitchableStatus.MainVideo -> switchable.switchToMainScreen()
                SwitchableStatus.MaxScreen -> switchable.switchToMaxScreen()
                SwitchableStatus.SpeakList -> switchable.switchToSpeakList()
                else -> {
                }
            }
        }
    }

    /**
     * 被外接摄像头关闭时，取外接摄像头的状态
     */
    override fun getSwitchableStatus(): SwitchableStatus {
        // If extCameraData is not a Pair holding a Switchable, this falls back to pptStatus.
        return if (closeByExtCamera) {
            (routerViewModel.extCameraData.value as? Pair<String, Switchable>)?.second?.switchableStatus ?: pptStatus
        } else {
            pptStatus
        }
    }

    override fun setSwitchableStatus(status: SwitchableStatus) {
        pptStatus = status
    }

    override fun getSwitchableType() = SwitchableType.PPT

    override fun isInFullScreen(): Boolean {
        return isInFullScreen
    }

    /**
     * Only the full-screen flag changes here. pptStatus stays the same, so the slot can be
     * restored after leaving full screen.
     */
    override fun switchToFullScreen(isFullScreen: Boolean) {
        isInFullScreen = isFullScreen
        this.removeSwitchableFromParent()
        routerViewModel.switch2FullScreen.value = isFullScreen to this
    }

    override fun switchToMainScreen() {
        LPLogger.d(TAG, "ppt switch to main")
        // While closed by the camera, the request moves the camera item and leaves pptStatus
        // unchanged.
        if (closeByExtCamera) {
            switchExtCameraToMainScreen()
            return
        }
        this.removeSwitchableFromParent()
        // Drawing mode is closed before the PPT leaves the max screen.
        routerViewModel.closeDrawingMode.value = Unit
        routerViewModel.switch2MainVideo.value = this
        this.pptStatus = SwitchableStatus.MainVideo
    }

    override fun switchToMaxScreen() {
        if (closeByExtCamera) {
            switchExtCameraToMaxScreen()
        } else {
            this.removeSwitchableFromParent()
            routerViewModel.switch2MaxScreen.value = this

            this.pptStatus = SwitchableStatus.MaxScreen
        }
    }

    /**
     * The camera item is posted to the max-screen slot directly instead of being asked to switch
     * itself.
     */
    private fun switchExtCameraToMaxScreen() {
        (routerViewModel.extCameraData.value as? Pair<String, Switchable>)?.second?.let {
            it.removeSwitchableFromParent()
            routerViewModel.switch2MaxScreen.value = it
        }
    }

    private fun switchExtCameraToMainScreen() {
        (routerViewModel.extCameraData.value as? Pair<String, Switchable>)?.second?.let {
            it.switchToMainScreen()
        }
    }

    override fun switchToSpeakList() {
        if (closeByExtCamera) {
            switchExtCameraToSpeakList()
            return
        }
        this.removeSwitchableFromParent()
        routerViewModel.closeDrawingMode.value = Unit
        routerViewModel.switch2SpeakList.value = this
        this.pptStatus = SwitchableStatus.SpeakList
        LPLogger.e("ppt switchToSpeakList")
    }

    /**
     * The PPT takes over the slot of the item being closed. Any status other than MainVideo or
     * MaxScreen maps to the speak list, and full screen is entered only after the slot change.
     */
    override fun syncPPTExtCamera(closeItem: Switchable) {
        if (closeItem.isInFullScreen) {
            when (closeItem.switchableStatus) {
                SwitchableStatus.MainVideo -> switchToMainScreen()
                SwitchableStatus.MaxScreen -> switchToMaxScreen()
                else -> switchToSpeakList()
            }
            switchToFullScreen(true)
        } else {
            when (closeItem.switchableStatus) {
                SwitchableStatus.MainVideo -> switchToMainScreen()
                SwitchableStatus.MaxScreen -> switchToMaxScreen()
                else -> switchToSpeakList()
            }
        }
    }

    private fun switchExtCameraToSpeakList() {
        (routerViewModel.extCameraData.value as? Pair<String, Switchable>)?.second?.let {
            it.switchToSpeakList()
        }
    }

    /**
     * A dialog asking sync or local appears only when video sync is on, class has started, the
     * user is an admin and the PPT is in the main slot. In every other case the swap is local.
     */
    override fun switchPPTVideoSync() {
        with(routerViewModel) {
            //同步开启、已上课、是管理员身份、ppt在主屏
            if (liveRoom.isSyncPPTVideo && liveRoom.isClassStarted && liveRoom.isAdmin() && pptStatus == SwitchableStatus.MainVideo) {
                showSwitchDialog()
            } else {
                switch2MaxScreenLocal()
            }
        }
    }

    /**
     * switch2MaxScreen.value holds the item that currently occupies the max screen. That item
     * leaves full screen and returns to its home slot by type, and a speak item also triggers a
     * reset of the main video item. The PPT then leaves full screen and takes the max screen.
     */
    override fun switchPPTVideoWithoutSync() {
        (routerViewModel.switch2MaxScreen.value as? Switchable)?.let {
            when (it.switchableType) {
                SwitchableType.MainItem -> {
                    if (it.isInFullScreen) {
                        it.switchToFullScreen(false)
                    }
                    it.switchToMainScreen()
                }
                SwitchableType.SpeakItem -> {
                    if (it.isInFullScreen) {
                        it.switchToFullScreen(false)
                    }
                    it.switchToSpeakList()
                    routerViewModel.resetMainVideoItem.value = Unit
                }
                else -> {}
            }
        }
        if (isInFullScreen) {
            switchToFullScreen(false)
        }
        switchToMaxScreen()
    }

    /**
     * This is the same hand-back as the method above, but without leaving full screen first.
     */
    fun switch2MaxScreenLocal() {
        (routerViewModel.switch2MaxScreen.value as? Switchable)?.let {
            when (it.switchableType) {
                SwitchableType.MainItem -> it.switchToMainScreen()
                SwitchableType.SpeakItem -> it.switchToSpeakList()
                else -> {}
            }
        }
        switchToMaxScreen()
    }

    private fun switch2MaxScreenSync() {
        // The remote switch request is sent before the local swap.
        routerViewModel.requestPPTVideoSwitch(false)
        switch2MaxScreenLocal()
    }

    /**
     * The options depend on full-screen state. The H5 auth entry appears only when H5 PPT can be
     * operated, and its text shows whether auth is already held.
     */
    private fun showOptionDialog() {
        if (context == null) {
            return
        }
        val items = mutableListOf<String>()
        if (!isInFullScreen) {
            if (routerViewModel.canOperateH5PPT()) {
                if (routerViewModel.liveRoom.hasH5PPTAuth()) {
                    items.add(context.getString(R.string.live_h5_ppt_auth_cancel))
                } else {
                    items.add(context.getString(R.string.live_h5_ppt_auth))
                }
            }
            items.add(context.getString(R.string.bjy_base_full_screen))
            if (canSwitchPPTAndMainVideo()) {
                items.add(context.getString(R.string.live_max_screen))
            }
        } else {
            items.add(context.getString(R.string.live_full_screen_exit))
        }
        ThemeMaterialDialogBuilder(context)
                .items(items)
                .itemsCallback { dialog, _, _, text ->
                    if (context == null) return@itemsCallback
                    // The choice is matched by its displayed text, so every option string must be
                    // unique.
                    when (text.toString()) {
                        context.getString(R.string.live_max_screen) -> switchPPTVideoSync()
                        context.getString(R.string.bjy_base_full_screen) -> switchToFullScreen(true)
                        context.getString(R.string.live_full_screen_exit) -> switchToFullScreen(false)
                        context.getString(R.string.live_h5_ppt_auth) -> routerViewModel.liveRoom.requestH5PPTAuth(true)
                        context.getString(R.string.live_h5_ppt_auth_cancel) -> showH5PPTAuthDialog(false)
                    }
                    dialog.dismiss()
                }
                .show()
    }

    private fun showSwitchDialog() {
        // The dialog is skipped unless the context is a live activity that is neither finishing
        // nor destroyed.
        if (context == null || context !is LiveRoomBaseActivity) {
            return
        }
        if ((context as LiveRoomBaseActivity).isFinishing) {
            return
        }
        if ((context as LiveRoomBaseActivity).isDestroyed) {
            return
        }
        ThemeMaterialDialogBuilder(context)
                .title(context.getString(R.string.live_exit_hint_title))
                .content(context.getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                .onPositive { _, _ -> switch2MaxScreenSync() }
                .onNegative { _, _ -> switch2MaxScreenLocal() }
                .show()
    }

    /**
     * onDown returns false on every path. It only acts when drawing is enabled and the text shape
     * tool is selected, and then it shows an empty text editor.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // 文字模式下点击在ppt页面范围内时显示文字编辑框
        override fun onDown(e: MotionEvent): Boolean {
            if (!routerViewModel.isEnableDrawing()) {
                return false
            }
            textEditFrameLayout.setEditText("")
            routerViewModel.actionNavigateToPPTDrawing.value?.let { shapeChangeData->
                if (shapeChangeData.pptEditMode == LPConstants.PPTEditMode.ShapeMode && shapeChangeData.shapeType == LPConstants.ShapeType.Text) {
                    val pptPagePositionInfo = LaserShapeLayer.PositionInfo()
                    this@PadPPTView.getPPTPagePositionInfo(pptPagePositionInfo)
                    // Offsets are the margins between the view edges and the page. Example: top 0,
                    // bottom 1000, offsetHeight 100 means y must lie within 100..900 for the
                    // editor to open.
                    if (e.y < top + pptPagePositionInfo.offsetHeight ||
                            e.y > bottom - pptPagePositionInfo.offsetHeight ||
                            e.x < left + pptPagePositionInfo.offsetWidth ||
                            e.x > right - pptPagePositionInfo.offsetWidth) {
                        return false
                    }
                    textEditViewGroup.removeAllViews()
                    textEditViewGroup.addView(textEditFrameLayout.getView())
                } else {
                    return false
                }
            }
            return false
        }
    })

    public fun onTextTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    override fun getView(): PadPPTView {
        return this
    }

    override fun isPlaceholderItem(): Boolean {
        return false
    }

    /**
     * An EE room uses the room background colour. A configured background image URL gives a
     * transparent view so the image shows through. Otherwise the blackboard colour is used.
     */
    override fun getPPTBgDrawable(): Drawable {
        if (routerViewModel.isLiveEE) return ColorDrawable(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_room_bg_color))
        if (!TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.largeClassLiveBackgroundUrl)) {
            return ColorDrawable(Color.TRANSPARENT) //存在背景图片
        }
        return ColorDrawable(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_blackboard_color))
    }

    override fun getIdentity(): String {
        return "PPT"
    }

    override fun getPositionInParent(): Int {
        // Returns -1 when the view is not attached to any parent.
        view.parent ?: return -1
        return (view.parent as ViewGroup).indexOfChild(view)
    }

    fun onLaserTouchEvent(event: LPMotionEvent) {
        laserShapeLayer.onTouchEvent(event)
    }

    fun start() {
        // Page clicks act only in the max screen or full screen. If editing is on, drawing mode is
        // closed first, and then the current and max page indexes are posted.
        setPPTPageViewClickListener {
            if (getSwitchableStatus() != SwitchableStatus.MaxScreen && !isInFullScreen) {
                return@setPPTPageViewClickListener
            }
            if (isEditable()) {
                routerViewModel.closeDrawingMode.value = Unit
            }
            routerViewModel.actionShowQuickSwitchPPT.value = Bundle().apply {
                putInt("currentIndex", currentPageIndex)
                putInt("maxIndex", maxPage)
            }
            return@setPPTPageViewClickListener
        }

        // A tap in any slot other than the max screen, outside full screen, opens the option menu.
        super.setOnViewTapListener { _, _, _ ->
            if (getSwitchableStatus() != SwitchableStatus.MaxScreen && !isInFullScreen) {
                showOptionDialog()
            }
        }

        super.setOnDoubleTapListener(object : OnDoubleTapListener2() {
            override fun onDoubleTapConfirmed() {
                // Double-tap zoom is on only in the max screen or full screen.
                if (getSwitchableStatus() != SwitchableStatus.MaxScreen && !isInFullScreen) {
                    setDoubleTapScaleEnable(false)
                } else {
                    setDoubleTapScaleEnable(true)
                }
            }

            override fun onDoubleTapOnShape(shape: Shape?) {
                routerViewModel.editTextShape.value = (shape as TextShape).text
            }
        })

    }

    /**
     * Any existing overlay content is replaced by the editor before the text is prefilled.
     */
    fun setEditText(text: String) {
        textEditViewGroup.removeAllViews()
        textEditViewGroup.addView(textEditFrameLayout.getView())
        textEditFrameLayout.setEditText(text)
    }

    /**
     * The positive button sends the given auth value. The option menu calls this with false to
     * give up H5 PPT auth.
     */
    public fun showH5PPTAuthDialog(auth: Boolean) {
        ThemeMaterialDialogBuilder(context).apply {
            title(context.getString(R.string.live_h5_ppt_auth_cancel_title))
            content(context.getString(R.string.live_h5_ppt_auth_cancel_content))
            positiveText(context.getString(R.string.live_ppt_auth_cancel))
            positiveColorRes(R.color.base_warning_color)
            onPositive { dialog, _ ->
                routerViewModel.liveRoom.requestH5PPTAuth(auth)
                dialog.dismiss()
            }
            negativeText(context.getString(R.string.live_ppt_auth_confirm))
            onNegative { dialog, _ -> dialog.dismiss() }
            show()
        }
    }
}
