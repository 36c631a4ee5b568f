/*
 * Shows a list of the room's online users, refreshed each time the online-user view model emits.
 * The fragment's activity must implement RouterListener. Updates are observed on the main thread.
 * Each emission copies the view model's userList into the local list that the adapter reads.
 */
package com.baijiayun.groupclassui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.utils.disposeUntilDestroy
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The users online in the small-class room, each with a role for teachers and assistants; kept
 * up to date while shown.
 */
class AllOnlineUserListFragment : Fragment() {
    /**
     * Snapshot the adapter binds from. It is replaced as a whole on each emission.
     */
    private val users = mutableListOf<IUserModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bjy_group_fragment_online_user_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.online_user_list_rv)
        list.layoutManager = LinearLayoutWrapManager(context)
        list.adapter = adapter
        // Throws ClassCastException if the activity does not implement RouterListener.
        val onlineUserVM = (requireActivity() as RouterListener).router.liveRoom.onlineUserVM
        // The emitted value is ignored. Each emission only triggers a full reload from
        // onlineUserVM.userList, redrawn with notifyDataSetChanged.
        onlineUserVM.observableOfOnlineUser
            .observeOn(AndroidSchedulers.mainThread())
            .disposeUntilDestroy(viewLifecycleOwner)
            .subscribe {
                users.clear()
                users.addAll(onlineUserVM.userList)
                adapter.notifyDataSetChanged()
            }
    }

    /**
     * A property initialiser, so it exists from construction, before onViewCreated assigns it to
     * the list.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_group_item_online_user, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            holder.itemView.findViewById<TextView>(R.id.online_user_name_tv).text = user.name
            // Teachers and assistants get their label. Every other type gets an empty string, so a
            // recycled row does not keep an old label.
            holder.itemView.findViewById<TextView>(R.id.online_user_role_tv).text = when (user.type) {
                LPConstants.LPUserType.Teacher -> getString(R.string.bjy_group_teacher_label)
                LPConstants.LPUserType.Assistant -> getString(R.string.bjy_group_assistant_label)
                else -> ""
            }
        }

        override fun getItemCount() = users.size
    }

    companion object {
        fun newInstance() = AllOnlineUserListFragment()
    }
}
