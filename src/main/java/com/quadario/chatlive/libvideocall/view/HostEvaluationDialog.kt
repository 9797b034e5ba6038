/*
 * Shows a bottom sheet for rating a call on one channel. The user taps one of two categories, may
 * tick up to three option tags and, in the second category only, type a comment, then submits.
 * onCreate sets up the window and views, attaches listeners, and then starts initData, which loads
 * the categories through a CallDetailViewModel shared with the hosting activity. Three fields hold
 * the state: type (the chosen category id), tagLists (the ticked option ids) and isCanDismiss.
 * The submit result is observed there too: success closes the sheet, failure shows a toast.
 */
package com.quadario.chatlive.libvideocall.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationModel
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationResultModel
import com.quadario.chatlive.libvideocall.R
import com.quadario.chatlive.libvideocall.viewmodel.CallDetailViewModel
import com.quadario.chatlive.util.ToastUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.widget.FlowLayout

/**
 * The context must be a FragmentActivity, because initData and the checkbox tip cast it to one.
 * channelId is sent unchanged with every submission.
 */
class HostEvaluationDialog constructor(context: Context,channelId :String) : Dialog(context, R.style.GuardActivityDialogStyle), View.OnClickListener {

    private var cancelTxt: TextView? = null
    private var okTxt: TextView? = null
    private var angryLayout: LinearLayout? = null
    private var angryTxt: TextView? = null
    private var laughLayout: LinearLayout? = null
    private var laughTxt: TextView? = null
    private var mLaughFlowLayout: FlowLayout? = null
    private var mAngryFlowLayout: FlowLayout? = null
    private var editLayout: RelativeLayout? = null
    private var editTxt: EditText? = null
    private var editNumTxt: TextView? = null
    private var mContext: Context = context
    private var callDetailViewModel: CallDetailViewModel? = null
    private var hostEvaluationModel :HostEvaluationModel? = null
    private var modelObserver: Observer<HostEvaluationModel?>? = null
    private var resultObserver: Observer<HostEvaluationResultModel>? = null
    /**
     * Holds the id of data[0] or data[1]. It stays 0 until a category is tapped after the model
     * has loaded, and the OK button does nothing while it is 0.
     */
    private var type :Int = 0
    private var channelId :String = channelId
    /**
     * Option ids in the order they were ticked. The checkbox listener caps it at three, every
     * category switch clears it, and postHostEvaluation joins it with commas.
     */
    private val tagLists = java.util.ArrayList<Int>()
    /**
     * Becomes false at the same moment outside-touch cancelling is turned off, so outside taps are
     * no longer logged as dismissals once a category is chosen.
     */
    private var isCanDismiss = true
    /**
     * setContentView must run before the window is styled and before views are looked up, and
     * initView must run before initListener, because the listeners attach to the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.host_evalution_dialog)
        setWindowLocation()
        // This holds only until a category is tapped; both category branches turn it off.
        setCanceledOnTouchOutside(true)
        initView()
        initListener()
        initData()
    }

    /**
     * Makes the dialog a full-width, content-height sheet pinned to the bottom, with a rounded-top
     * background and its own window animation.
     */
    fun setWindowLocation() {
        val window = window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.decorView.setBackgroundResource(R.drawable.corner_circle_top)
        window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation)
    }

    fun initView() {
        cancelTxt = findViewById(R.id.hostEvaluationCancelTxt)
        okTxt = findViewById(R.id.hostEvaluationOKTxt)
        // Cancel and OK stay hidden until a category has been chosen.
        cancelTxt?.visibility = View.GONE
        okTxt?.visibility = View.GONE
        angryLayout = findViewById(R.id.hostEvaluationAngryLayout)
        angryTxt = findViewById(R.id.hostEvaluationAngryTxt)
        laughLayout = findViewById(R.id.hostEvaluationLaughLayout)
        laughTxt = findViewById(R.id.hostEvaluationLaughTxt)
        mLaughFlowLayout = findViewById(R.id.hostEvaluationLaughFlowLayout)
        mAngryFlowLayout = findViewById(R.id.hostEvaluationAngryFlowLayout)
        editLayout = findViewById(R.id.hostEvaluationEditLayout)
        editTxt = findViewById(R.id.hostEvaluationEditTxt)
        editNumTxt = findViewById(R.id.hostEvaluationEditNumTxt)
    }

    fun initListener() {
        cancelTxt?.setOnClickListener(this)
        okTxt?.setOnClickListener(this)
        angryLayout?.setOnClickListener(this)
        laughLayout?.setOnClickListener(this)
        editTxt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                editNumTxt?.let {
                    // The counter reads the field's current length and shows it against 200, for
                    // example "37/200".
                    var length = editTxt?.getText()?.length
                    it.setText("$length/" + 200)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun initData() {
        // The ViewModel is scoped to the activity, so its LiveData observers follow the activity's
        // lifecycle; onStop removes them when this dialog closes.
        callDetailViewModel = ViewModelProviders.of(mContext as FragmentActivity).get(CallDetailViewModel::class.java)
        callDetailViewModel?.hostEvaluationData?.observe(mContext as FragmentActivity, Observer<HostEvaluationModel?> {
            hostEvaluationModel = it
        }.also { modelObserver = it })
        // The request is made after the observer is registered, so the reply lands in
        // hostEvaluationModel. Category taps made before it arrives leave type at 0.
        callDetailViewModel?.getHostEvaluation()
        callDetailViewModel?.evaluationResultData?.observe(mContext as FragmentActivity, Observer<HostEvaluationResultModel> {
            // A true flag means the server accepted the rating and the sheet closes. Otherwise its
            // errMsg is shown and the sheet stays open for another try.
            if (it.data!!){
                dismiss()
            }else{
                ToastUtil.show(mContext,it.errMsg)
            }

        }.also { resultObserver = it })
    }

    override fun onStop() {
        super.onStop()
        modelObserver?.let { callDetailViewModel?.hostEvaluationData?.removeObserver(it) }
        resultObserver?.let { callDetailViewModel?.evaluationResultData?.removeObserver(it) }
    }

    /**
     * Inflates one toggle for an option. Its listener keeps tagLists and the toggle's pressed or
     * normal style in step.
     */
    fun createCheckBox( dataItemBean: HostEvaluationModel.DataItemBean): View{
        var view = View.inflate(mContext,R.layout.host_evaluation_small_btn,null)
        var checkBox = view.findViewById<CheckBox>(R.id.hostEvaluationSmallBtn)
        checkBox.text = getName(dataItemBean.lang)
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (tagLists.size >= 3) {
                // At the limit, only unticking an already selected id is honoured; any other tap
                // shows the limit tip. With [4,7,9], tapping 7 leaves [4,9], while tapping 12 only
                // shows the tip.
                if (tagLists.size == 3 && tagLists.contains(dataItemBean.id)) {
                    tagLists.remove(dataItemBean.id)
                    buttonView.setBackgroundResource(R.drawable.host_evaluation_small_btn_normal)
                    buttonView.setTextColor(mContext.resources.getColor(R.color.c_8c8c8c))
                } else if (isChecked) {
                    // The refused tick is undone, so the box shows only what is sent.
                    buttonView.isChecked = false
                    ToastUtil.show(mContext,(mContext as FragmentActivity).resources.getString(R.string.host_evaluation_tip))
                }
            } else {
                // Below the limit, ticking adds the id with the pressed style and unticking
                // removes it with the normal style.
                if (isChecked) {
                    tagLists.add(dataItemBean.id)
                    buttonView.setBackgroundResource(R.drawable.host_evaluation_small_btn_pressed)
                    buttonView.setTextColor(mContext.resources.getColor(R.color.white))
                } else {
                    tagLists.remove(dataItemBean.id)
                    buttonView.setBackgroundResource(R.drawable.host_evaluation_small_btn_normal)
                    buttonView.setTextColor(mContext.resources.getColor(R.color.c_8c8c8c))
                }
            }
        }
        return view
    }

     /**
      * Chooses the option label for the app's language code; the code "in" reads the id field.
      * Unknown codes use English, and an empty localized name also falls back to English.
      */
     fun getName(langBean: HostEvaluationModel.LangBean): String {
        var langCode = UserManager.getInstance().getSettings().getLanguage().value
        var languageName = when(langCode){
            "zh" -> langBean.name.zh
            "zhtw" -> langBean.name.zhtw
            "en" -> langBean.name.en
            "ko" -> langBean.name.ko
            "ja" -> langBean.name.ja
            "ms" -> langBean.name.ms
            "th" -> langBean.name.th
            "vi" -> langBean.name.vi
            "ru" -> langBean.name.ru
            "fr" -> langBean.name.fr
            "es" -> langBean.name.es
            "pt" -> langBean.name.pt
            "ar" -> langBean.name.ar
            "de" -> langBean.name.de
            "in" -> langBean.name.id
            else -> langBean.name.en
        }

        if (TextUtils.isEmpty(languageName)) {
            languageName = langBean.name.en
        }
        return languageName
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.hostEvaluationCancelTxt -> {
                // fromSource "2" marks a close through the Cancel button; onTouchEvent logs "1"
                // for outside taps.
                EventTracker.track("outevaluatePopup",android.util.Pair("fromSource", "2"))
                dismiss()
            }
            R.id.hostEvaluationOKTxt -> {
               // Submission happens only after a category id has been set.
               if (type != 0){
                    postHostEvaluation()
               }

            }
            R.id.hostEvaluationAngryLayout -> {
                // The angry category is data[1], so the model needs at least two entries.
                if (hostEvaluationModel!= null){
                    if (hostEvaluationModel!!.data!!.size > 1){
                        type = hostEvaluationModel?.data!![1].id!!
                    }
                }
                cancelTxt?.visibility = View.VISIBLE
                okTxt?.visibility = View.VISIBLE
                // From here on, outside taps no longer close the sheet.
                setCanceledOnTouchOutside(false)
                isCanDismiss = false
                // Switching category drops earlier ticks and rebuilds the tag list, because the
                // tags belong to one category.
                tagLists.clear()
                mLaughFlowLayout?.visibility = View.GONE
                mLaughFlowLayout?.removeAllViews()
                mAngryFlowLayout?.visibility = View.VISIBLE
                mAngryFlowLayout?.removeAllViews()
                // The free-text box is shown only for this category.
                editLayout?.visibility = View.VISIBLE
                laughLayout?.setBackgroundResource(R.drawable.host_evaluation_big_btn_normal)
                laughTxt?.setTextColor(mContext.resources.getColor(R.color.c_8c8c8c))
                angryLayout?.setBackgroundResource(R.drawable.host_evaluation_big_btn_pressed)
                angryTxt?.setTextColor(mContext.resources.getColor(R.color.white))
                switchBtn(1)
            }
            R.id.hostEvaluationLaughLayout -> {
                // The laugh category is data[0].
                if (hostEvaluationModel!= null){
                    if (hostEvaluationModel!!.data!!.size > 0){
                        type = hostEvaluationModel?.data!![0].id!!
                    }
                }
                cancelTxt?.visibility = View.VISIBLE
                okTxt?.visibility = View.VISIBLE
                setCanceledOnTouchOutside(false)
                isCanDismiss = false
                tagLists.clear()
                mLaughFlowLayout?.visibility = View.VISIBLE
                mLaughFlowLayout?.removeAllViews()
                mAngryFlowLayout?.visibility = View.GONE
                mAngryFlowLayout?.removeAllViews()
                // Hiding the box does not clear it: postHostEvaluation still sends whatever text
                // it holds.
                editLayout?.visibility = View.GONE
                laughLayout?.setBackgroundResource(R.drawable.host_evaluation_big_btn_pressed)
                laughTxt?.setTextColor(mContext.resources.getColor(R.color.white))
                angryLayout?.setBackgroundResource(R.drawable.host_evaluation_big_btn_normal)
                angryTxt?.setTextColor(mContext.resources.getColor(R.color.c_8c8c8c))
                switchBtn(0)
            }
            else ->{

            }
        }
    }

    /**
     * 提交
     */
    fun  postHostEvaluation(){
        var stringBuilder = StringBuilder()
        // Joins the ids in the order they were ticked: [4,9,12] gives "4,9,12", and an empty list
        // gives "".
        for (i in 0..tagLists.size - 1){
            if (i ==  0){
                stringBuilder.append("" + tagLists[i])
            } else {
                stringBuilder.append("," + tagLists[i])
            }
        }
        EventTracker.track("EvaluatePopupSucceed",android.util.Pair("Evaluatenumber", tagLists.size.toString()))
        // Sends the channel id, category id, tag string and trimmed comment. The outcome comes
        // back through the evaluationResultData observer in initData.
        callDetailViewModel?.postHostEvaluation(channelId,type,stringBuilder.toString(),editTxt?.text.toString().trim())
    }

    /**
     * Index 0 fills the laugh flow layout and index 1 the angry one. Tags are added only when the
     * model has at least two categories, and null options are skipped.
     */
    fun switchBtn(index : Int){
        hostEvaluationModel?.data?.let {
            if (it.size > 1){
                var options = it.get(index).options
                if (options.size > 0){
                    for (option: HostEvaluationModel.DataItemBean? in options) {
                        if (option == null) continue
                        if (index == 0){
                            mLaughFlowLayout?.addView(createCheckBox(option))
                        } else {
                            mAngryFlowLayout?.addView(createCheckBox(option))
                        }
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // This only logs the outside tap; the superclass decides whether it cancels, according to
        // setCanceledOnTouchOutside.
        if (isOutOfBounds(context, event) && isCanDismiss) {
            EventTracker.track("outevaluatePopup",android.util.Pair("fromSource", "1"))
        }
        return super.onTouchEvent(event)
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        // Coordinates are relative to the dialog window. A touch counts as outside only when it
        // falls beyond the decor view by more than the touch slop: with slop 16 and width 1080,
        // x=1100 is outside but x=1090 is not.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }
}
