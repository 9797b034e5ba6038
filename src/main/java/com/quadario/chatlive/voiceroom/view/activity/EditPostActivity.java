/*
 * Shows a voice room announcement in a full-width dialog-style window and lets the host open an
 * editor for it. onCreate configures the window, binds the views and click handler, then reads the
 * "post" and "isHost" extras. From those it shows the text, an empty-state layout for hosts, or a
 * grey placeholder for other users. It then observes the "reset_post" event-bus channel, so an
 * edited announcement replaces both the shown text and the post field that the edit button passes
 * on. Companion.intentActivity builds the launching intent with the same two extras.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.stream.R;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.LanguageActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EditPostActivity extends LanguageActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion();
    /**
     * Filled lazily by findViewCached and emptied only by clearFindViewCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private Button btnEditPost;
    private ImageView ivClose;
    /**
     * Starts empty, so the edit button passes an empty string when no extra or update has arrived.
     */
    private String post = "";
    private TextView tvPost;
    private TextView tvTitle;
    private LinearLayout llNoPost;
    private boolean isHost;

    @Override
    protected void onCreate(Bundle  savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        setWindowLocation();
        initView();
        // Runs after initView because it writes into the bound views. Each write is null-guarded
        // in case the layout lacks an id.
        initData();
    }

    private void initView() {

        btnEditPost = (Button) findViewById(R.id.btn_edit_post);
        ivClose =  (ImageView) findViewById(R.id.iv_close);
        tvPost =  (TextView) findViewById(R.id.tv_post);
        tvTitle =  (TextView) findViewById(R.id.tv_Title);
        llNoPost =  (LinearLayout) findViewById(R.id.ll_no_post);
        if (btnEditPost != null) {
            btnEditPost.setOnClickListener((View.OnClickListener) this);
        }
        if (ivClose != null) {
            ivClose.setOnClickListener((View.OnClickListener) this);
        }
        if (tvPost != null) {
            // Lets long announcements scroll inside the TextView.
            tvPost.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, the layout keeps its defaults and the activity never subscribes to
        // reset_post updates.
        if (extras == null) {
            return;
        }
        String p = extras.getString("post");
        // A missing "post" extra keeps the empty default instead of null, so TextUtils.isEmpty and
        // the edit button always get a string.
        if (p != null) {
            post = p;
        }
        isHost = extras.getBoolean("isHost");
        // For an empty announcement, hosts see the llNoPost prompt and other users see the
        // no_notice_tip text in grey.
        if (TextUtils.isEmpty(post)) {
            if (isHost) {
                if (llNoPost != null) {
                    llNoPost.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvPost != null) {
                    tvPost.setText(getResources().getString(R.string.no_notice_tip));
                }
                if (tvPost != null) {
                    tvPost.setTextColor(Color.parseColor("#B1B1B1"));
                }
            }
        } else {
            if (tvPost != null) {
                tvPost.setText(post);
            }
        }
        // Non-hosts get the voice_room_post title and lose the edit button, so only hosts can
        // reach PostAddActivity from here.
        if (!isHost) {
            if (tvTitle != null) {
                tvTitle.setText(getResources().getString(R.string.voice_room_post));
            }
            if (btnEditPost != null) {
                btnEditPost.setVisibility(View.GONE);
            }
        }
        EditPostActivity activity = this;
        //监听语音房公告的变更
        EventBus.getInstance().getEvent("reset_post").observe(this, o -> updatePost(activity, o));
    }

    /**
     * Copies the new announcement into both the visible text and post, so a later edit click
     * starts from the latest text. It also hides the empty-state prompt, since content now exists.
     */
    private static final void updatePost(EditPostActivity activity, Object o) {
        if (activity.tvPost != null) {
            activity.tvPost.setText(o.toString());
        }
        activity.post = o.toString();
        if (activity.llNoPost != null) {
            activity.llNoPost.setVisibility(View.GONE);
        }
    }

    private void setWindowLocation() {
        Window window = getWindow();
        // Clearing the decor padding lets the content reach the edges of the window size set
        // below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.gravity = 80;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations suppresses the default transition when closing.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Boxed so a null view maps to null and reaches the early return. The close button
        // finishes and then tracks; the edit button tracks and then opens PostAddActivity with the
        // current post; any other id is ignored.
        Integer viewId = v != null ? v.getId() : null;
        int id = R.id.iv_close;
        if (viewId == null || viewId != id) {
            id = R.id.btn_edit_post;
            if (viewId == null || viewId != id) {
                return;
            }

            EventTracker.track("clickEditNotic");
            PostAddActivity.Companion.intentActivity((Context) this, post);
        } else {
            this.finish();
            EventTracker.track("clickEditNoticClose");
        }

    }

    /**
     * Looks each id up once via findViewById and serves later calls from viewCache. A view that is
     * not found is not cached, so later calls retry the lookup.
     */
    public View findViewCached(final int id) {
        Map<Integer, View> viewCache = EditPostActivity.this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = EditPostActivity.this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public void clearFindViewCache() {
        viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void intentActivity(Context context, String post, boolean isHost) {
            Intent intent = new Intent(context, EditPostActivity.class);
            intent.putExtra("post", post);
            intent.putExtra("isHost", isHost);
            ((Activity) context).startActivity(intent);
        }

    }
}
