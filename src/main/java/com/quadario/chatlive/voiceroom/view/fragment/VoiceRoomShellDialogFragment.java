/*
 * The sheet at the bottom of the voice room that hosts one of its panels (members, invitations,
 * background, blacklist...): an optional title bar over one content fragment. Builder sets the
 * title and the content; build() makes the sheet, which the caller shows on a FragmentManager. A
 * content fragment that is a ChildFragmentDismissTrigger gets this sheet as its
 * DialogDismissAction, so it can close the sheet itself.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadario.chatlive.stream.R;

public class VoiceRoomShellDialogFragment extends DialogFragment implements DialogDismissAction {

    /** titleType of a sheet that shows its title bar; any other value hides it. */
    public static final int TITLE_SHOWN = 1;
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE_TYPE = "titleType";
    /** The sheet's height, as a part of the screen's. */
    private static final float HEIGHT = 0.6f;

    /** Set by the Builder; once added, the content lives on in the child fragment manager. */
    private Fragment contentFragment;

    public static class Builder {
        private String title;
        private int titleType;
        private Fragment contentFragment;

        /** The sheet's title; titleType TITLE_SHOWN shows it in a title bar, any other hides the bar. */
        public Builder setTitle(String title, int titleType) {
            this.title = title;
            this.titleType = titleType;
            return this;
        }

        public Builder setContentFragment(Fragment fragment) {
            this.contentFragment = fragment;
            return this;
        }

        public VoiceRoomShellDialogFragment build() {
            VoiceRoomShellDialogFragment sheet = new VoiceRoomShellDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putInt(ARG_TITLE_TYPE, titleType);
            sheet.setArguments(args);
            sheet.contentFragment = contentFragment;
            return sheet;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registered before the children are restored, so a restored content gets the action too
        getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, child) -> {
            if (child instanceof ChildFragmentDismissTrigger) {
                ((ChildFragmentDismissTrigger) child).setChildFragmentTriggerDialogDismiss(this);
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_voiceroom_shell_dialog, container, false);
        TextView title = root.findViewById(R.id.tv_shell_title);
        title.setText(requireArguments().getString(ARG_TITLE));
        title.setVisibility(requireArguments().getInt(ARG_TITLE_TYPE) == TITLE_SHOWN ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentFragment != null && getChildFragmentManager().findFragmentById(R.id.fl_shell_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_shell_content, contentFragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(metrics.heightPixels * HEIGHT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void dismissParent() {
        dismissAllowingStateLoss();
    }
}
