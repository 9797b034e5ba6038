/*
 * Builds the agreement text for the login page by joining four string resources in order, and
 * turns the second and fourth pieces into clickable links. The first link opens the user agreement
 * page and the second opens the privacy policy page. Each goes through AppRouter with the current
 * language and a timestamp appended as query parameters. The link ranges are found by searching
 * the joined text. LinkMovementMethod is installed so that taps reach the spans' onClick.
 */
package com.quadario.liblogin.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.AppUtils;
import com.quadario.liblogin.R;

/**
 *  class : ProtocolTextView
 *  登录页底部协议文字，两段可点击链接
 */
public class ProtocolTextView extends AppCompatTextView {

    public ProtocolTextView(Context context) {
        this(context, null);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupProtocolText();
    }

    private void setupProtocolText(){
        String bottomText1 = getResources().getString(R.string.login_bottom_1);
        String bottomText2 = getResources().getString(R.string.login_bottom_2);
        String bottomText3 = getResources().getString(R.string.login_bottom_3);
        String bottomText4 = getResources().getString(R.string.login_bottom_4);
        String bottomText = bottomText1 + bottomText2 + bottomText3 + bottomText4;

        // indexOf returns the first match, so a piece that also occurs earlier in the joined text,
        // for example inside bottomText1, would be linked at that earlier spot instead.
        int firstStartIndex = bottomText.indexOf(bottomText2);
        int firstEndIndex = firstStartIndex + bottomText2.length();
        int secondStartIndex = bottomText.indexOf(bottomText4);
        int secondEndIndex = secondStartIndex + bottomText4.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(bottomText);

        ClickableSpan firstClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The language is read at tap time, not at construction. The t parameter is the
                // current time in milliseconds, so each tap builds a different URL.
                AppRouter.navigate(AppUtils.UrlConfig.userAgreementUrl()+"?lang="+ UserManager.getInstance().getSettings().getLanguage().getValue()+"&type=app&t="+System.currentTimeMillis(),false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the first link in white, without the default underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        };
        spannableString.setSpan(firstClickableSpan, firstStartIndex, firstEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan secondClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppRouter.navigate(AppUtils.UrlConfig.privacyPolicyUrl()+"?lang="+ UserManager.getInstance().getSettings().getLanguage().getValue()+"&type=app&t="+System.currentTimeMillis(),false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The second link is drawn in opaque 0xff9700fe rather than white, so the two
                // links differ in colour.
                ds.setColor(0xff9700fe);
            }
        };
        spannableString.setSpan(secondClickableSpan, secondStartIndex, secondEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // Without this movement method the ClickableSpans would still be drawn but would never
        // receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
