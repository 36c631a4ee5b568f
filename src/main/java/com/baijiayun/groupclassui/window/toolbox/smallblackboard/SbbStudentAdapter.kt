/*
 * RecyclerView adapter for a student list that runs in one of two modes, chosen by isSelectPage.
 * As the pick page (false), it shows the roster with a toggle per student and tracks choices in
 * selectMap. As the selected page (true), studentList itself is the selection, and tapping a row's
 * icon removes that student. Both modes report changes through OnSelectListener, and the adapter's
 * methods pair each change to studentList or selectMap with a notify call.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.models.imodels.IUserModel

class SbbStudentAdapter(
        val studentList: MutableList<IUserModel>,
        val isSelectPage: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1
    }
    /**
     * When true, getItemViewType returns the loading type for the last position; getItemCount does
     * not depend on this flag.
     */
    var isLoading = false

    var onSelectListener: OnSelectListener? = null

    /**
     * Selection state for each student on the pick page; a missing key counts as unselected.
     */
    private var selectMap = hashMapOf<IUserModel, Boolean>()

    /**
     * On the selected page the list is the selection, so the list is emptied. On the pick page
     * only the selections are cleared and the roster stays.
     */
    fun clear() {
        if (isSelectPage) {
            studentList.clear()
        } else {
            selectMap.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoading && position == itemCount - 1) VIEW_TYPE_LOADING else VIEW_TYPE_USER
    }

    override fun getItemCount(): Int {
        return studentList.size
    }

    /**
     * Deselects the first entry equal to userModel and rebinds that row. Nothing happens if the
     * student is not listed.
     */
    fun notifyItemChanged(userModel: IUserModel) {
        studentList.forEachIndexed { index, model ->
            if (model == userModel) {
                selectMap[model] = false
                notifyItemChanged(index)
                return
            }
        }
    }

    fun notifyItemInserted(userModel: IUserModel) {
        studentList.add(userModel)
        notifyItemInserted(itemCount - 1)
    }

    fun notifyItemRemoved(userModel: IUserModel) {
        // The index is taken before removal because the notify call needs the row's old position.
        val index = studentList.indexOf(userModel)
        if (index != -1) {
            studentList.remove(userModel)
            selectMap.remove(userModel)
            notifyItemRemoved(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SbbStudentViewHolder) {
            val user = studentList[position]
            holder.nameTv.text = user.name
            holder.selectIv.setImageResource(
                    if (isSelectPage) R.drawable.bjy_group_ic_sbb_close
                    else R.drawable.bjy_group_sel_sbb_student_select)
            holder.selectIv.isSelected = selectMap[user] ?: false
            // The click handler reads the holder's current adapter position for the notify call,
            // since earlier removals may have shifted this row.
            holder.selectIv.setOnClickListener {
                val currentPosition = holder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Flips the stored state. An absent key reads as false, so the first tap stores
                // true and the listener receives true, on either page.
                selectMap[user] = !(selectMap[user] ?: false)
                if (isSelectPage) {
                    // On the selected page a tap removes the student from the list instead of only
                    // redrawing the icon.
                    studentList.remove(user)
                    notifyItemRemoved(currentPosition)
                } else {
                    notifyItemChanged(currentPosition)
                }
                onSelectListener?.select(user, selectMap[user] ?: false)
            }
        } else {
            holder as SbbLoadingViewHolder
            holder.progressBar.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_USER) {
            SbbStudentViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_group_item_sbb_student, parent, false))
        } else {
            SbbLoadingViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_group_item_online_user_loadmore, parent, false))
        }
    }

    /**
     * Replaces the roster. Selections for students no longer listed are set to false but kept as
     * keys.
     */
    fun setData(userModels: List<IUserModel>) {
        studentList.clear()
        studentList.addAll(userModels)
        // 取消选中不在当前名单中的学生
        val unselectedStudents = mutableListOf<IUserModel>()
        // Only values change during iteration and no keys are added or removed, so the map is not
        // structurally modified. Keys that were already false are also collected, and unSelect is
        // called even when the collected list is empty.
        selectMap.forEach {
            if (!studentList.contains(it.key)) {
                unselectedStudents.add(it.key)
                selectMap[it.key] = false
            }
        }
        onSelectListener?.unSelect(unselectedStudents)
        notifyDataSetChanged()
    }

    /**
     * On the pick page this adds to the existing selections without clearing earlier ones.
     */
    fun setSelectList(selectList: List<IUserModel>) {
        if (isSelectPage) {
            studentList.clear()
            studentList.addAll(selectList)
        } else {
            selectList.forEach {
                selectMap[it] = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the students from both the list and the selections, then does a full refresh instead
     * of per-row notifications.
     */
    fun notifyItemRemoved(userModels: List<IUserModel>) {
        userModels.forEach {
            selectMap.remove(it)
        }
        studentList.removeAll(userModels)
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        // 选择名单
        fun select(userModel: IUserModel, selected: Boolean)

        // 清除名单
        fun unSelect(users: List<IUserModel>)
    }

    class SbbStudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameTv: TextView = itemView.findViewById(R.id.sbb_name_tv)
        val selectIv: ImageView = itemView.findViewById(R.id.sbb_select_iv)
    }

    class SbbLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var progressBar: ProgressBar = itemView.findViewById(R.id.item_online_user_progress)
    }
}
