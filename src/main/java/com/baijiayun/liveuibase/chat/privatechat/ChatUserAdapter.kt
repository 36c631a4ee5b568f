/*
 * Shows the presenter's current users as rows and reports clicks. It keeps no list of its own and
 * reads getCount and getUser from the presenter on every layout and bind.
 */
package com.baijiayun.liveuibase.chat.privatechat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.R

/**
 * The presenter's users, by name; a click picks one.
 */
class ChatUserAdapter(private val context: Context?, private val presenter: ChatUsersPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until set; clicks do nothing before then.
     */
    private var itemClickListener: ((View, IUserModel, Int) -> Unit)? = null

    fun setItemClickListener(listener: (View, IUserModel, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * The row layout's root is a TextView, which onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context ?: parent.context).inflate(R.layout.bjy_base_item_chat_user, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = presenter.getUser(position)
        (holder.itemView as TextView).text = user.name
        // The user is captured at bind time, but the position is read at click time from
        // bindingAdapterPosition, which is NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(it, user, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = presenter.getCount()
}
