/*
 * The base of the app's plain screens. setContentView puts the screen's layout under a title bar
 * that stays hidden until setTitleText gives it a title. The title bar also holds the subtitle
 * view app_common_tv_toolbar_subtitle, which stays hidden until setSubtitleText gives it a text; a
 * tap on it goes to the screen's own onClick when the screen is a View.OnClickListener.
 */
package com.quadario.libuikit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.libuikit_activity_base);
        ViewGroup content = findViewById(R.id.libuikit_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        if (this instanceof View.OnClickListener) {
            findViewById(R.id.app_common_tv_toolbar_subtitle).setOnClickListener((View.OnClickListener) this);
        }
    }

    /**
     * Shows the title bar with this title. Call it after setContentView.
     */
    protected void setTitleText(CharSequence title) {
        TextView titleView = findViewById(R.id.app_common_tv_toolbar_title);
        titleView.setText(title);
        findViewById(R.id.libuikit_title_bar).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the title bar's subtitle with this text. Call it after setContentView.
     */
    protected void setSubtitleText(CharSequence subtitle) {
        TextView subtitleView = findViewById(R.id.app_common_tv_toolbar_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }
}
