/*
 * Bottom-anchored screen for editing a voice room's text post. It is launched through Companion
 * with the current text as the "post" extra and prefills an EditText with it. It shows a live
 * length counter and turns the send button off for empty input. Sending stores the field's text in
 * post and hands it to VoiceRoomPostViewModel.updateRoomNotice. Each getSendSuc value then drives
 * a toast, and on success the text is published on the "reset_post" EventBus channel and the
 * screen closes.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomPostViewModel;
import com.quadario.libdd.EventTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PostAddActivity extends BaseLiveStreamActivity implements View.OnClickListener {
    private EditText etPost;
    private TextView tvCount;
    private ImageView ivBack;
    private Button btnSendPost;

    /**
     * Never null: starts as "", is replaced from the intent in initData and again in sendPost, and
     * is the exact value broadcast on "reset_post" after a successful send.
     */
    private String post = "";

    /**
     * Assigned in initViewModel during onCreate, so sendPost, which runs only from a click, always
     * reads it after it is set.
     */
    public VoiceRoomPostViewModel voiceRoomViewModel;

    public final void setVoiceRoomViewModel(VoiceRoomPostViewModel voiceRoomPostViewModel) {
        voiceRoomViewModel = voiceRoomPostViewModel;
    }

    public final VoiceRoomPostViewModel getVoiceRoomViewModel() {
        VoiceRoomPostViewModel v = voiceRoomViewModel;
        if (v == null) {
            Intrinsics.throwUninitializedPropertyAccessException("voiceRoomViewModel");
        }
        return v;
    }

    /**
     * Shared instance through which callers reach intentActivity to open this screen.
     */
    public static final PostAddActivity.Companion Companion = new PostAddActivity.Companion(null);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        // Order matters: window attributes follow setContentView, and initView must precede
        // initData and initListener because both skip their work when etPost is still null; the
        // listener goes first so that the prefilled text sets the send button (off when empty).
        setWindowLocation();
        initView();
        initListener();
        initData();
        initViewModel();
    }

    /**
     * With no extras the field stays blank; a missing or null "post" string becomes "", keeping
     * post non-null.
     */
    private final void initData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String savePost = extras.getString("post");
            this.post = savePost == null ? "" : savePost;
            EditText posEt = this.etPost;
            if (posEt != null) {
                posEt.setText(this.post);
            }

        }
    }

    private final void initViewModel() {
        // Scoped to this activity, so the same view model instance comes back across configuration
        // changes.
        VoiceRoomPostViewModel voiceRoomPostViewModel = ViewModelProviders.of(PostAddActivity.this).get(VoiceRoomPostViewModel.class);
        Intrinsics.checkNotNullExpressionValue(voiceRoomPostViewModel, "of(this).get(VoiceRoomPostViewModel::class.java)");
        final VoiceRoomPostViewModel viewModel = voiceRoomPostViewModel;
        setVoiceRoomViewModel(viewModel);

        // Every value from getSendSuc goes to handleSetResult: true closes the screen, false keeps
        // it open with the typed text for another try.
        getVoiceRoomViewModel().getSendSuc().observe((isSuccess) -> {
            handleSetResult(PostAddActivity.this, isSuccess);
        });
    }

    /**
     * Both branches show a short toast from string resources; only the success branch broadcasts
     * post and finishes.
     */
    private static void handleSetResult(PostAddActivity activity, Boolean isSuccess) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(isSuccess, "it");
        if (isSuccess) {
            Context context = (Context) activity;
            String message = activity.getResources().getString(R.string.set_success);
            Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.string.set_success)");
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            Intrinsics.checkNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
            // post was refreshed in sendPost, so listeners on "reset_post" get exactly the text
            // that was sent, before the screen closes.
            EventBus.getInstance().with("reset_post").setValue(activity.post);
            activity.finish();

        } else {
            Context context = (Context) activity;
            String message = activity.getResources().getString(R.string.set_failed);
            Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.string.set_failed)");
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            Intrinsics.checkNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
        }

    }

    /**
     * Both clickable views share this activity as listener; onClick tells them apart by id.
     */
    private final void initView() {
        this.etPost = (EditText) this.findViewById(R.id.et_post);
        this.tvCount = (TextView) this.findViewById(R.id.tv_count);
        this.ivBack = (ImageView) this.findViewById(R.id.iv_back);
        this.btnSendPost = (Button) this.findViewById(R.id.btn_send_post);
        ImageView backView = this.ivBack;
        if (backView != null) {
            backView.setOnClickListener((View.OnClickListener) this);
        }

        Button sendView = this.btnSendPost;
        if (sendView != null) {
            sendView.setOnClickListener((View.OnClickListener) this);
        }

    }

    private final void initListener() {
        EditText postView = this.etPost;
        if (postView != null) {
            postView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                    TextView countView = PostAddActivity.this.tvCount;
                    if (countView != null) {
                        // The counter shows current length over a fixed 400, e.g. typing "hello"
                        // gives "5/400"; the 400 is display text only and nothing here limits
                        // input.
                        StringBuilder countText = (new StringBuilder()).append(s == null ? null : Integer.valueOf(s.length()));
                        countText = countText.append("/400");
                        countView.setText(countText.toString());
                    }

                    // The button is disabled only for an empty, non-null sequence; any length of 1
                    // or more turns it back on.
                    boolean isEmpty = s != null && s.length() == 0;
                    if (isEmpty) {
                        Button sendView = PostAddActivity.this.btnSendPost;
                        if (sendView != null) {
                            sendView.setEnabled(false);
                        }
                    } else {
                        Button sendView = PostAddActivity.this.btnSendPost;
                        if (sendView != null) {
                            sendView.setEnabled(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(@Nullable Editable s) {

                }
            });
        }

    }

    /**
     * Full width, content height, pinned to the bottom with no decor padding, so the activity sits
     * like a bottom sheet over the previous screen.
     */
    private final void setWindowLocation() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation);
    }

    /**
     * Every close path, the back icon and a successful send alike, ends here, and the zero
     * transition suppresses the default close animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view or any id other than iv_back and btn_send_post falls through and does
        // nothing.
        Integer viewId = v == null ? null : v.getId();
        int targetId = R.id.iv_back;
        if (viewId == null || viewId != targetId) {
            targetId = R.id.btn_send_post;
            if (viewId != null && viewId == targetId) {
                this.sendPost();
            }
        } else {
            this.finish();
        }

    }

    private final void sendPost() {
        EventTracker.track("clickEditNoticOK");
        EditText postView = this.etPost;
        // post is overwritten before updateRoomNotice is called, so the later success broadcast
        // matches the request.
        this.post = StringsKt.trim((CharSequence) String.valueOf(postView == null ? null : postView.getText())).toString();


        VoiceRoomPostViewModel viewModel = this.getVoiceRoomViewModel();
        if (viewModel != null) {
            viewModel.updateRoomNotice(this.post);
        }

    }

    /**
     * Filled lazily by getCachedView, keyed by view id.
     */
    public Map<Integer, View> viewCache = (Map) (new LinkedHashMap());


    /**
     * Checks the cache first, then findViewById; found views are stored, while a missing id
     * returns null without caching, so it is searched again next call.
     */
    @Nullable
    public View getCachedView(int viewId) {
        Map viewCache = this.viewCache;
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View found = this.findViewById(viewId);
            view = found;
            if (found == null) {
                return null;
            }

            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Later getCachedView calls repeat the findViewById lookups.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

    public static final class Companion {
        private Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Stores the text under "post", the key initData reads; context must be an Activity
         * because it is cast before startActivity.
         */
        public final void intentActivity(@NotNull Context context, @NotNull String post) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(post, "post");
            Intent intent = new Intent(context, PostAddActivity.class);
            intent.putExtra("post", post);
            ((Activity) context).startActivity(intent);
        }
    }
}
