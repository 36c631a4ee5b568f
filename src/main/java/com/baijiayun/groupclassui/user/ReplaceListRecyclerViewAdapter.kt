/*
 * Lists the on-stage user seats so one can be picked as a replacement target, and marks the picked
 * row. Each row shows a name, camera and mic icons and an optional assistant label. The icon state
 * comes from the room's speak queue with the teacher removed. If that queue's size differs from
 * the shown list, it comes from the player's per-user media models, or from the presenter for the
 * current user. Call notifyCurrentActiveUserChange with each new list so the filtered speak queue
 * is rebuilt before the rows are redrawn.
 */
package com.baijiayun.groupclassui.user

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.livecore.models.imodels.IMediaModel

class ReplaceListRecyclerViewAdapter(var activeUserListCur: MutableList<IUserModel>,
                                     val context: Context, val presenter: ReplacePresenter) : RecyclerView.Adapter<ReplaceListRecyclerViewAdapter.ViewHolder>() {
    /**
     * Holds the row index of the chosen user, or -1 while nothing is chosen; only a row click
     * changes it.
     */
    var selectedUserPosition = -1
        private set
    /**
     * Holds the previous selection so its row can be redrawn unselected; stays -1 until the first
     * click.
     */
    private var selectedUserOldPosition = -1
    //        上麦列表（不含老师）
    private var activeUserListWithStatus: MutableList<IMediaModel>? = null

    init {
        // Must run before any bind, since getMediaModelFromSpeakList dereferences the filtered
        // list with !!.
        filterTeacherFromSpeakUserList()
    }

    private fun filterTeacherFromSpeakUserList(){
        // Starts from a fresh list each call; if the speak queue's list is null the result stays
        // empty.
        activeUserListWithStatus = ArrayList<IMediaModel>()
        presenter.router.liveRoom.speakQueueVM.activeUserList?.forEach {
            if (it.user.type != LPConstants.LPUserType.Teacher){
                activeUserListWithStatus!!.add(it)
            }
        }
    }

    private fun getMediaModel(userModel: IUserModel): LPMediaModel? {
        // Looks the user up by userId in the player's media model map; this yields null when the
        // user has no entry.
        return presenter.router.liveRoom.player.chmUserMediaModel.get(userModel.userId) as LPMediaModel?
    }

    private fun getMediaModelFromSpeakList(useId:String):IMediaModel?{
        // Does a linear scan that returns the first entry with a matching userId.
        activeUserListWithStatus!!.forEach {
            if (useId == it.user.userId){
                return it
            }
        }
        return null
    }

    private fun isSelf(userModel: IUserModel): Boolean {
        // Compares ids with TextUtils.equals, so a null id gives false rather than throwing.
        return TextUtils.equals(userModel.userId, presenter.router.liveRoom.currentUser.userId)
    }

    override fun getItemCount(): Int {
        // Caps rows at the seat limit. With maxActiveUsers 6 and 10 users this gives 6, or 7 when
        // the 1v1 teacher-off-stage mode is on. With 3 users it gives 3.
        return  if (presenter.router.liveRoom.onlineUserVM.enable1v1TeacherOffStage()) Math.min(presenter.router.liveRoom.maxActiveUsers + 1, activeUserListCur.size) else Math.min(presenter.router.liveRoom.maxActiveUsers, activeUserListCur.size)
    }

    fun notifyCurrentActiveUserChange(activeUserListCur: MutableList<IUserModel>) {
        // The selection index is kept, so afterwards it points at whoever now sits in that row.
        this.activeUserListCur = activeUserListCur

        filterTeacherFromSpeakUserList()

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
//        设置item的选中图标
        if (position == selectedUserPosition) {
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_selected)
        } else {
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_normal)
        }

        val activeUserListCurTmp = activeUserListCur

        // Captures the bound position. On a click the icon flips at once, then both the new and
        // the old rows are rebound so only one shows selected. For example, choosing row 2 and
        // then row 4 sets old=2 and new=4 and redraws both.
        holder.itemView.setOnClickListener {
            selectedUserOldPosition = selectedUserPosition
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_selected)
            selectedUserPosition = position
            notifyItemChanged(selectedUserPosition)
            notifyItemChanged(selectedUserOldPosition)
        }

        if (activeUserListCurTmp.isEmpty()) {
//            当前用户为空时，设置空缺
            holder.replaceUserNameTv.text = context.resources.getString(R.string.bjy_group_activeuser_dialog_vacancy)
            holder.replaceIconContainer.setVisibility(View.GONE)
            holder.replaceUserLabelTv.setVisibility(View.GONE)

        } else {
//            当前用户不为空，但位置超出用户列表时，设置空缺
            if (position <= activeUserListCurTmp.size - 1) {
                val userModel = activeUserListCurTmp[position]
                holder.replaceUserNameTv.text = userModel.name
                holder.replaceIconContainer.setVisibility(View.VISIBLE)

//                上麦列表与当前用户数量一致时
                if (null != activeUserListWithStatus && activeUserListWithStatus!!.size == activeUserListCurTmp.size ) {
//                    通过id判断设置为非选中时显示有视频
//                    判断当前还在上麦列表中的用户
                    val useId = userModel.userId
                    val mediaModel: IMediaModel? = getMediaModelFromSpeakList(useId)
                    if ( null != mediaModel){
                        // Each icon's selected flag is the inverse of the matching on-state, so
                        // selected means camera or mic off.
                        holder.replaceUserCameraIv.isSelected = !mediaModel.isVideoOn
                        holder.replaceUserMicIv.isSelected = !mediaModel.isAudioOn

                    }else{
                        // 已经不在列表里面

//                        判断自己样式
                        if (isSelf(userModel)){
                            holder.replaceUserCameraIv.isSelected = !presenter.isSelfVideoOn
                            holder.replaceUserMicIv.isSelected = !presenter.isSelfAudioOn
                        }else{
                            holder.replaceUserCameraIv.isSelected = true
                            holder.replaceUserMicIv.isSelected = true
                        }
                    }
                } else {
//                    没有上麦时，根据这个选
                    var isAudioOn = false
                    var isVideoOn = false
//                    判断自己样式
                    if (isSelf(userModel)) {
                        isAudioOn =  presenter.isSelfAudioOn
                        isVideoOn =  presenter.isSelfVideoOn
                    } else {
//                        获取在场用户的流信息
                        val mediaModelUser = getMediaModel(userModel)
                        if (null != mediaModelUser) {
                            isVideoOn = mediaModelUser.videoOn
                            isAudioOn = mediaModelUser.audioOn
                        }
                    }
                    holder.replaceUserCameraIv.isSelected = !isVideoOn
                    holder.replaceUserMicIv.isSelected = !isAudioOn
                }


                // This is an identity check on the enum constant; only assistants get the custom
                // label, with a background colour taken from the theme.
                if (userModel.type === LPConstants.LPUserType.Assistant) {
                    holder.replaceUserLabelTv.text = presenter.assistantCustomLabelText
                    holder.replaceUserLabelTv.background = ThemeDataUtil.getCustomLabelBg(context, ThemeDataUtil.getColorFromThemConfigByColorId(context,
                            R.color.bjy_base_assistant_custom_label_bg_color))
                    holder.replaceUserLabelTv.visibility = View.VISIBLE
                } else {
                    holder.replaceUserLabelTv.visibility = View.GONE
                }
            } else {
                // Rows past the list's end render as a vacancy with no icons or label.
                holder.replaceUserNameTv.text = context.resources.getString(R.string.bjy_group_activeuser_dialog_vacancy)
                holder.replaceIconContainer.setVisibility(View.GONE)
                holder.replaceUserLabelTv.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates against the parent for layout params but does not attach, since RecyclerView
        // attaches the view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.bjy_group_item_replace_user, parent, false)
        return ViewHolder(v)
    }

    /**
     * Looks up the row's child views once per holder so that binding only sets their state.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var replaceIv: ImageView
        var replaceUserNameTv: TextView
        var replaceUserLabelTv: TextView
        var replaceIconContainer: LinearLayout
        var replaceUserCameraIv: ImageView
        var replaceUserMicIv: ImageView

        init {
            replaceIv = view.findViewById(R.id.replace_iv)
            replaceUserNameTv = view.findViewById(R.id.replace_user_name_tv)
            replaceUserLabelTv = view.findViewById(R.id.replace_user_label_tv)
            replaceIconContainer = view.findViewById(R.id.replace_icon_container)
            replaceUserCameraIv = view.findViewById(R.id.replace_user_camera_iv)
            replaceUserMicIv = view.findViewById(R.id.replace_user_mic_iv)
        }
    }

}
