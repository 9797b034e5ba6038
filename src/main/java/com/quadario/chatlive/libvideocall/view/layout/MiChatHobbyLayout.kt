/*
 * Shows a friend's interest tags as a compact entry panel that, when tapped, slides away and is
 * replaced by a detail list; a back icon reverses the swap. The constructor inflates the layout,
 * wires both click targets and observes hobbyTags on a SomeOneHobbyViewModel shared with the
 * hosting activity. Callers must call setData before loadSomeOneHobbyData, because the load reads
 * friendId and bindHobbyTags reads friendGender when the result arrives. bindHobbyTags keeps only
 * the configured hobbies whose value appears in the response and hands them to the RecyclerView
 * adapter. Both transitions chain an exit animation into an enter animation, all using
 * animationDuration.
 */
package com.quadario.chatlive.libvideocall.view.layout

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadario.chatlive.biz2.model.login.HobbyTags
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.libvideocall.R
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity
import com.quadario.chatlive.libvideocall.view.adapter.SomeOneHobbyAdapter
import com.quadario.chatlive.libvideocall.viewmodel.SomeOneHobbyViewModel
import com.quadario.chatlive.util.ClickUtil
import com.quadario.chatlive.util.DensityUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.layout.decoration.VerticalItemDecoration
import java.util.ArrayList

class MiChatHobbyLayout : RelativeLayout, View.OnClickListener {
    private var friendId = ""
    /**
     * Must hold an integer string, because bindHobbyTags calls toInt() on it; "1" selects the
     * his_desc text and any other value selects her_desc.
     */
    private var friendGender: String = "0"

    private var otherHobbyLayout: LinearLayout
    private var detailBackIcon: ImageView
    private var hobbyDetailLayout: LinearLayout
    private var hobbyRecyclerView: RecyclerView
    private var hobbyTitle: TextView
    private var hobbyDetailTitle: TextView

    private lateinit var viewModel: SomeOneHobbyViewModel

    /**
     * Milliseconds for every slide animation; the same value is passed to ClickUtil.isClickAllowed
     * before each transition starts.
     */
    private val animationDuration: Long = 500

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.layout_hobby, this)
        otherHobbyLayout = findViewById(R.id.ll_other_hobby)
        detailBackIcon = findViewById<ImageView>(R.id.iv_back)
        hobbyDetailLayout = findViewById(R.id.ll_ohter_hobby_detail)
        hobbyRecyclerView = findViewById(R.id.recyclerView)
        hobbyTitle = findViewById(R.id.tv_hobby_title)
        hobbyDetailTitle = findViewById(R.id.tv_hobby_detail_title)
        otherHobbyLayout.setOnClickListener(this)
        detailBackIcon.setOnClickListener(this)

        viewModel = createSomeOneHobbyViewModel()
        // The host context is cast to LifecycleOwner here and to AppCompatActivity in
        // createSomeOneHobbyViewModel, so this view must sit inside an AppCompatActivity; the
        // observer then follows the activity's lifecycle, not the view's.
        getContext()?.run {
            viewModel.hobbyTags.observe(this as LifecycleOwner, Observer({ bindHobbyTags(it) }))
        }

    }

    private fun bindHobbyTags(it: HobbyTags) {

        // A non-zero error code or an empty tag list returns early, leaving the entry panel at the
        // visibility given in the layout XML.
        if (it.errCode != 0 || it.data.tags.size <= 0) {
            return
        }
        otherHobbyLayout.visibility = View.VISIBLE
        val friendGenderDesc = if (("1" == friendGender)) (resources.getString(R.string.his_desc)) else resources.getString(R.string.her_desc)
        // trimIndent drops the blank first and last lines and the shared 20-space indent, so with
        // friendGender "1" the title becomes the his_desc text, a newline, then the interest_desc
        // text.
        hobbyTitle.text = ("\n" +
                "                    " + friendGenderDesc + "\n" +
                "                    " +
                resources.getString(R.string.interest_desc) + "\n" +
                "                    ").trimIndent()
        hobbyDetailTitle.text = (friendGenderDesc + resources.getString(R.string.interest_desc))
        //展示他的爱好
        val hobbyTagsList = ArrayList<HobbyConfigModel.HobbyModel>()
        val hobbyConfig = UserManager.getInstance().getConfigManager().getHobbyConfig()
        val hobbyConfigModels = if (friendGender.toInt() == 1) hobbyConfig.maleHobby else hobbyConfig.femaleHobby
        hobbyConfigModels.forEach { config ->
            it.data.tags.forEach {
                it?.let {
                    if (config.`val` == it) {
                        hobbyTagsList.add(config)
                    }
                }
            }
        }
        // The adapter receives the gender as an Int, the same value used to choose the config list
        // above.
        val someOneHobbyAdapter = SomeOneHobbyAdapter(friendGender.toInt())
        hobbyRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Converts 11dp to pixels for the spacing between rows; on a 3x density screen this is
        // 33px. Only the first bind adds it, so a later one does not widen the gaps.
        val dp2px = DensityUtil.dp2px(context, 11f)
        if (hobbyRecyclerView.itemDecorationCount == 0) hobbyRecyclerView.addItemDecoration(VerticalItemDecoration(dp2px))
        hobbyRecyclerView.adapter = someOneHobbyAdapter
        someOneHobbyAdapter.setHobbyList(hobbyTagsList)

    }

    fun setData(friendId: String, friendGender: String) {
        this.friendId = friendId
        this.friendGender = friendGender


    }

    private fun createSomeOneHobbyViewModel(): SomeOneHobbyViewModel {
        // ViewModelProviders.of with the activity returns the activity-scoped instance, so every
        // view created in the same activity shares one ViewModel and one hobbyTags stream.
        return ViewModelProviders.of(context as AppCompatActivity)
            .get(SomeOneHobbyViewModel::class.java)
    }

    /**
     * Starts the request only; the result reaches bindHobbyTags through the observer registered in
     * the constructor.
     */
    public fun loadSomeOneHobbyData() {
        viewModel.loadHobbyTags(friendId)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_other_hobby -> {
                // "1" when hosted by BaseVideoCallActivity, otherwise "2"; the event is sent
                // before the click throttle, so taps rejected by the throttle are still tracked.
                val fromSource = if (context is BaseVideoCallActivity) "1" else "2"
                EventTracker.track(
                    "ClickInterestPup",
                    Pair("fromSource", fromSource)
                )

                if (!ClickUtil.isClickAllowed(animationDuration)) {
                    return
                }
                val slideIn: Animation

                // An app language starting with "ar" loads the ltr enter animation and the rtl
                // exit animation, mirroring the pairing used for other languages.
                slideIn =
                    if ((UserManager.getInstance().getSettings().getLanguage().value as String).startsWith("ar")) {
                        AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.layout_ltr_in_hobby_detail
                        )
                    } else {
                        AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.layout_rtl_in_hobby_detail
                        )
                    }
                slideIn.duration = animationDuration
                // The detail panel becomes visible only when its enter animation starts, which
                // happens after the entry panel's exit animation has finished.
                slideIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                        hobbyDetailLayout.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {

                    }

                })

                val slideOut: Animation
                slideOut =
                    if ((UserManager.getInstance().getSettings().getLanguage().value as String).startsWith("ar")) {
                        AnimationUtils.loadAnimation(getContext(), R.anim.layout_rtl_out_hobby)

                    } else {
                        AnimationUtils.loadAnimation(getContext(), R.anim.layout_ltr_out_hobby)
                    }
                slideOut.duration = animationDuration
                slideOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // The entry panel is set GONE before the detail slides in, so the two
                        // panels never show at the same time; the whole swap takes about 2 × 500
                        // ms.
                        otherHobbyLayout.visibility = View.GONE
                        hobbyDetailLayout.startAnimation(slideIn)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                })
                // Only the exit animation starts here; the enter animation is started from its
                // onAnimationEnd.
                otherHobbyLayout.startAnimation(slideOut)

            }
            // Mirrors the forward transition with the roles swapped: the detail panel slides out
            // and is set GONE, then the entry panel is made visible and slides in; no tracking
            // event is sent.
            R.id.iv_back -> {
                if (!ClickUtil.isClickAllowed(animationDuration)) {
                    return
                }
                val slideIn: Animation

                // Uses the same language test and animation resources as the forward path, so the
                // entry panel comes back from the side the detail panel used.
                slideIn =
                    if ((UserManager.getInstance().getSettings().getLanguage().value as String).startsWith("ar")) {
                        AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.layout_ltr_in_hobby_detail
                        )
                    } else {
                        AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.layout_rtl_in_hobby_detail
                        )
                    }
                slideIn.duration = animationDuration
                slideIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                        // The entry panel reappears at the start of its enter animation, which
                        // runs only after the detail panel's exit animation has ended.
                        otherHobbyLayout.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {

                    }

                })

                val slideOut: Animation
                slideOut = if ((UserManager.getInstance().getSettings().getLanguage().value as String).startsWith("ar")) {
                    AnimationUtils.loadAnimation(getContext(), R.anim.layout_rtl_out_hobby)
                } else {
                    AnimationUtils.loadAnimation(getContext(), R.anim.layout_ltr_out_hobby)
                }
                slideOut.duration = animationDuration
                slideOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        hobbyDetailLayout.visibility = View.GONE
                        otherHobbyLayout.startAnimation(slideIn)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                })
                // Starting the detail panel's exit here begins the chain that ends when the entry
                // panel finishes sliding back in.
                hobbyDetailLayout.startAnimation(slideOut)
            }
        }
    }

}
