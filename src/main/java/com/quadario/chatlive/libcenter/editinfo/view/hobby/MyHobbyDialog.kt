/*
 * Shows a centred, non-cancelable dialog where the user picks up to three hobbies from a
 * gender-specific list in the hobby config, with the tags already in the cached user info
 * preselected. Copies of the config entries fill datas, which the list shows. A click lambda
 * toggles the tapped entry, keeps a running count, rebuilds selectedTags and enables the confirm
 * button only when the picks differ from originTags. Confirm joins selectedTags with commas,
 * passes them to HobbyViewModel.updateHobby and disables the button until updateResult reports
 * back. On errCode 0 the observer rewrites the cached tags, tracks the event and dismisses.
 */
package com.quadario.chatlive.libcenter.editinfo.view.hobby

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel.HobbyModel
import com.quadario.chatlive.libcenter.R
import com.quadario.chatlive.libcenter.editinfo.adapter.MyHobbyAdapter
import com.quadario.chatlive.libcenter.editinfo.viewmodel.HobbyViewModel
import com.quadario.chatlive.util.DensityUtil
import com.quadario.chatlive.util.ToastUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.layout.decoration.VerticalItemDecoration

class MyHobbyDialog : Dialog, View.OnClickListener {

    /**
     * Used for inflation, dp conversion and toasts, and cast to FragmentActivity in
     * createViewModel, so the dialog must be built from a FragmentActivity or that cast throws.
     */
    var mContext: Context
    val datas = mutableListOf<HobbyModel>()
    private val MAX_NUM = 3;
    /**
     * Snapshot of the user's tags when the dialog opens, compared against selectedTags to decide
     * whether confirm is enabled.
     */
    private val originTags = arrayListOf<Int>()

    private lateinit var mIvClose: ImageView
    private lateinit var mLLCertain: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<HobbyModel, BaseViewHolder>
    private lateinit var hobbyViewModel: HobbyViewModel

    constructor(context: Context) : super(context, R.style.commenDialogStyle) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.pl_libcenter_dialog_myhobby, null)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        setWindowLocation()
        initView(view)
        // Runs after initView because the observer's handler touches mLLCertain, which is
        // lateinit.
        createViewModel()
    }

    private fun initView(view: View) {
        mIvClose = view.findViewById(R.id.iv_close)
        mLLCertain = view.findViewById(R.id.ll_certain)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        mIvClose.setOnClickListener(this)
        mLLCertain.setOnClickListener(this)
        initData()

        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(VerticalItemDecoration(DensityUtil.dp2px(mContext, 13f)))
        mAdapter = MyHobbyAdapter()
        mRecyclerView.adapter = mAdapter
        mAdapter.a(datas)
        // Starts disabled because nothing has changed yet.
        setCertainStatus(false)

        // Seeded from the preselected entries so the cap counts existing hobbies; for example, two
        // saved tags leave room for one more pick.
        var count: Int = 0
        for (i in datas) {
            if (i.selected) count++
        }
        mAdapter.a { _, _, position ->
            if (datas[position].selected) {
                datas[position].selected = false
                count--
            } else {
                // Only adding is capped: a fourth pick is refused with a toast and the item is
                // left unchanged, while deselecting is never blocked.
                if (count >= MAX_NUM) {
                    ToastUtil.show(mContext, context.getString(R.string.hobby_max_limit_desc))
                    return@a
                } else {
                    datas[position].selected = !datas[position].selected
                    count++
                }
            }

            mAdapter.notifyItemChanged(position)

            // With no picks the confirm button stays disabled, so an empty hobby list cannot be
            // submitted.
            if (count == 0)
                setCertainStatus(false)
            else {
                selectedTags.clear()
                for (i in datas) {
                    if (i.selected) selectedTags.add(i.`val`)
                }
                // ArrayList equality compares elements in order, and selectedTags follows datas
                // order. So originTags [5,2] against selectedTags [2,5] counts as a change and
                // enables confirm.
                if (originTags == selectedTags)
                    setCertainStatus(false)
                else
                    setCertainStatus(true)
            }
        }
    }

    private fun setCertainStatus(status: Boolean) {
        mLLCertain.setBackgroundResource(
            if (status) R.drawable.bg_shape_dialog_bottom_hobby_selected else R.drawable.bg_shape_dialog_bottom_hobby_normal
        )
        mLLCertain.isEnabled = status
    }

    private fun initData() {
        val tags = UserManager.getInstance().getUserInfo().value?.tags
        tags?.let { originTags.addAll(it) }
        val gender = UserManager.getInstance().getUserInfo().value?.gender
        val config: HobbyConfigModel = UserManager.getInstance().getConfigManager().getHobbyConfig()
        // A gender value of 1 picks maleHobby; null or any other value picks femaleHobby.
        val hobby: MutableList<HobbyModel> = if(gender != null && gender.toInt() == 1) config.maleHobby
        else config.femaleHobby
        // Copies each entry so toggling selected never alters the objects held by the config.
        hobby.forEach { hobbyModel ->
            val dataModel = HobbyModel()
            dataModel.name = hobbyModel.name
            dataModel.`val` = hobbyModel.`val`
            dataModel.selected = hobbyModel.selected
            datas.add(dataModel)
        }

        // Mark the hobbies the user has already chosen
        tags?.let {
            if (it.isNotEmpty()) {
                for (i in datas) {
                    for (`val` in it) {
                        if (i.`val` == `val`) {
                            i.selected = true
                        }
                    }
                }
            }
        }
    }

    private fun setWindowLocation() {
        val dialogWindow = window!!
        val params = dialogWindow.attributes

        // 35dp of side padding on the decor view, together with MATCH_PARENT width, leaves a
        // margin on each side of the dialog.
        dialogWindow.decorView.setPadding(DensityUtil.dp2px(mContext, 35f), 0, DensityUtil.dp2px(mContext, 35f), 0)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER

        dialogWindow.attributes = params
    }

    /**
     * Forwards each update result; a null value throws at the `!!`.
     */
    var observer = Observer<SimpleResponseModel> {
        handleSetResult(context, it!!)
    }

    /**
     * Rebuilt on each tap that leaves at least one pick. It is what confirm submits and what a
     * successful result writes into the cached user info.
     */
    var selectedTags = arrayListOf<Int>()

    private fun handleSetResult(context: Context, model: SimpleResponseModel) {
        // Only errCode 0 counts as success; on any other code the dialog stays open.
        if (model.errCode == 0) {
            UserManager.getInstance().getUserInfo().value?.tags?.clear()
            UserManager.getInstance().getUserInfo().value?.tags?.addAll(selectedTags)
            ToastUtil.show(mContext, context.getString(R.string.hobby_set_successfully_desc))
            EventTracker.track("InterestPopupSucceed", Pair("Interestnumber", selectedTags.size.toString()))
            dismiss()
        }
        // Re-enables confirm after either outcome, so a failed update can be retried.
        mLLCertain.isEnabled = true
    }

    private fun createViewModel(): HobbyViewModel {
        // Scoped to the activity, so the view model outlives this dialog and is shared within that
        // activity. updateResult hands a new observer no earlier result, and onStop removes this
        // dialog's observer, so a reopened dialog reacts to its own save only.
        hobbyViewModel = ViewModelProviders.of(mContext as FragmentActivity).get(HobbyViewModel::class.java)
        hobbyViewModel.updateResult.observe((mContext as FragmentActivity), observer)
        return hobbyViewModel
    }

    override fun onStop() {
        super.onStop()
        hobbyViewModel.updateResult.removeObserver(observer)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close -> {
                EventTracker.track("CloseInterestPup")
                dismiss()
            }
            R.id.ll_certain -> {
                val builder = StringBuilder()
                // Joins without a trailing comma, for example [4,7,9] becomes "4,7,9".
                for (i in 0 until selectedTags.size) {
                    if (i == 0) {
                        builder.append(selectedTags[i])
                    } else {
                        builder.append("," + selectedTags[i])
                    }
                }
                hobbyViewModel.updateHobby(builder.toString())
                // Disabled to block duplicate submits until handleSetResult enables it again.
                mLLCertain.isEnabled = false
            }
        }
    }
}
