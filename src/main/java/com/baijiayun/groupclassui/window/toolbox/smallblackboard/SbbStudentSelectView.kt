/*
 * Builds a picker for choosing students, with one list of all online students and a second list of
 * the chosen ones, each backed by its own SbbStudentAdapter. createView inflates the layout into
 * contentContainer and wires the two adapters to each other, so a change in one list updates the
 * other, refreshes the selected-count label and reports the whole selection through
 * selectListener. An Rx subscription to online-user updates replaces the full list and toggles the
 * empty-state views, and scrolling to the end of the full list asks for more users. createView
 * must run before getSelectUsers or setSelectList, which read the lateinit adapters, and destroy
 * ends the subscription.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SbbStudentSelectView(val iRouter: IRouter, val contentContainer: FrameLayout) {
    private var disposableOfOnlineUser: Disposable? = null
    var selectListener: SelectListener? = null
    private lateinit var studentAdapter: SbbStudentAdapter
    private lateinit var studentSelectAdapter: SbbStudentAdapter
    private var lastVisibleItem = 0
    /**
     * Stops repeated loadMoreUser calls: set when a load is requested at the end of the list,
     * cleared when the next online-user emission arrives.
     */
    private var isLoading = false

    @SuppressLint("ClickableViewAccessibility")
    fun createView() {
        // Removing old children first keeps repeated createView calls from stacking layouts in the
        // container.
        contentContainer.removeAllViews()
        contentContainer.let {
            val layoutInflater = LayoutInflater.from(it.context)
            val layoutPadAdmin = layoutInflater.inflate(R.layout.bjy_group_layout_sbb_student_select, contentContainer)
            val tvSelectCount: TextView = layoutPadAdmin.findViewById(R.id.sbb_student_select_count_tv)
            val tvCount: TextView = layoutPadAdmin.findViewById(R.id.sbb_student_count_tv)
            val rvStudent: RecyclerView = layoutPadAdmin.findViewById(R.id.sbb_student_recycler_view)
            val rvSelect: RecyclerView = layoutPadAdmin.findViewById(R.id.sbb_student_select_recycler_view)
            val ivNoStudent: ImageView = layoutPadAdmin.findViewById(R.id.sbb_no_student_iv)
            val tvNoStudent: TextView = layoutPadAdmin.findViewById(R.id.sbb_no_student_tv)
            // The list is read once here for the initial count and data, and later emissions
            // re-read it from the view model.
            val studentList = iRouter.liveRoom.onlineUserVM.studentList
            tvSelectCount.text = it.context.getString(R.string.bjy_group_sbb_student_select_count, 0)
            tvCount.text = it.context.getString(R.string.bjy_group_sbb_student_count, studentList.size)
            rvStudent.layoutManager = LinearLayoutWrapManager(it.context)
            rvSelect.layoutManager = LinearLayoutWrapManager(it.context)
            // The full list gets its own mutable copy, so adapter edits do not touch the view
            // model's list, while the selected list starts empty.
            studentAdapter = SbbStudentAdapter(studentList.toMutableList(), false)
            studentSelectAdapter = SbbStudentAdapter(ArrayList(), true)
            rvStudent.adapter = studentAdapter
            rvSelect.adapter = studentSelectAdapter
            // Toggling a row in the full list adds or removes that user in the selected list, then
            // recounts from the selected adapter and reports its list.
            studentAdapter.onSelectListener = object: SbbStudentAdapter.OnSelectListener {
                override fun select(userModel: IUserModel, selected: Boolean) {
                    if (selected) {
                        studentSelectAdapter.notifyItemInserted(userModel)
                    } else {
                        studentSelectAdapter.notifyItemRemoved(userModel)
                    }
                    tvSelectCount.text = it.context.getString(R.string.bjy_group_sbb_student_select_count, studentSelectAdapter.itemCount)
                    selectListener?.select(studentSelectAdapter.studentList)
                }

                // Passes a batch of users on to be removed from the selected list.
                override fun unSelect(users: List<IUserModel>) {
                    studentSelectAdapter.notifyItemRemoved(users)
                }
            }
            // Changes made in the selected list redraw the matching row in the full list so its
            // mark stays in step, and its batch callback does nothing.
            studentSelectAdapter.onSelectListener = object: SbbStudentAdapter.OnSelectListener {
                override fun select(userModel: IUserModel, selected: Boolean) {
                    studentAdapter.notifyItemChanged(userModel)
                    tvSelectCount.text = it.context.getString(R.string.bjy_group_sbb_student_select_count, studentSelectAdapter.itemCount)
                    selectListener?.select(studentSelectAdapter.studentList)
                }

                override fun unSelect(users: List<IUserModel>) {

                }
            }
            layoutPadAdmin.findViewById<View>(R.id.sbb_student_clear_iv).setOnClickListener {
                // Both adapters are cleared before selectListener runs, so it receives the emptied
                // selected list. The count label is reset from the emptied selected list.
                studentSelectAdapter.clear()
                studentAdapter.clear()
                tvSelectCount.text = tvSelectCount.context.getString(R.string.bjy_group_sbb_student_select_count, studentSelectAdapter.itemCount)
                selectListener?.select(studentSelectAdapter.studentList)
            }
            rvStudent.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 向下滚动
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutWrapManager
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        // A load fires only when none is pending and the last visible position is
                        // the final index, e.g. 20 items and position 19 visible.
                        if (!isLoading && lastVisibleItem == studentAdapter.itemCount - 1) {
                            isLoading = true
                            iRouter.liveRoom.onlineUserVM.loadMoreUser()
                            studentAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
            //在线用户信息更新
            disposableOfOnlineUser = iRouter.liveRoom.onlineUserVM.observableOfOnlineUser
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Clearing the flag here lets the next scroll to the end request another page.
                    isLoading = false
                    val list = iRouter.liveRoom.onlineUserVM.studentList
                    // The adapter gets a fresh copy of the whole current list, and the empty-state
                    // views follow that adapter list's size.
                    studentAdapter.setData(list.toMutableList())
                    if (studentAdapter.studentList.size == 0) {
                        ivNoStudent.visibility = View.VISIBLE
                        tvNoStudent.visibility = View.VISIBLE
                    } else {
                        ivNoStudent.visibility = View.GONE
                        tvNoStudent.visibility = View.GONE
                    }
                })
            // Sets the empty state from the initial snapshot, before any update arrives.
            if (studentList.isEmpty()) {
                ivNoStudent.visibility = View.VISIBLE
                tvNoStudent.visibility = View.VISIBLE
            } else {
                ivNoStudent.visibility = View.GONE
                tvNoStudent.visibility = View.GONE
            }
        }
    }

    fun destroy() {
        // Disposing stops updates from touching views that are about to be removed.
        RxUtils.dispose(disposableOfOnlineUser)
        contentContainer.removeAllViews()
    }

    fun getSelectUsers(): List<IUserModel> {
        // Returns the adapter's own list rather than a copy, and throws if createView has not run
        // yet.
        return studentSelectAdapter.studentList
    }

    /**
     * The same selection goes to both adapters so the selected list and the marks in the full list
     * agree, though the count label is not refreshed here.
     */
    fun setSelectList(selectList: List<IUserModel>) {
        studentSelectAdapter.setSelectList(selectList)
        studentAdapter.setSelectList(selectList)
    }

    interface SelectListener {
        /**
         * Receives the whole current selection each time, not just the change.
         */
        fun select(users: List<IUserModel>)
    }

}
