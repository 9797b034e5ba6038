/*
 * Shows the countries from the user's config as a vertical list and returns the tapped country
 * code as the activity result. onCreate reads the stored selection from per-user preferences and
 * passes it to SelectVideoAreaAdapter, which draws that row in a different color. A tap goes to
 * onAreaSelected, which reads the code from the same list the adapter shows, logs an event and
 * closes the screen.
 */
package com.quadario.main.shortvideo.view.activity;

import com.quadario.chatlive.util.CountryUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseActivity;
import com.quadario.main.R;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;
import com.hbb20.b_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.anko.at;

public final class SelectVideoAreaActivity extends BaseActivity {
    /**
     * Filled lazily by findCachedView and keyed by view id; only views that were found are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libmain_activity_select_video_area);
        setTitleText(getString(R.string.select_area_title));
        // uid stays null when no user info is loaded, and the preference lookup below is then made
        // with that null uid.
        String uid = null;
        UserInfo value = UserManager.getInstance().getUserInfo().getValue();
        if (value != null) {
            uid = value.uid;
        }
        String currentCtCode = PreferenceStore.getInstance(this, uid).getString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY);
        List<String> allCountry = UserManager.getInstance().getConfigManager().getClientConf().data.getCountryList().items;
        SelectVideoAreaAdapter adapter = new SelectVideoAreaAdapter(currentCtCode);
        ((RecyclerView) findCachedView(R.id.recyclerView)).setAdapter(adapter);
        ((RecyclerView) findCachedView(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.a(allCountry);
        adapter.a((BaseQuickAdapter.d_2) (quickAdapter, view, position) -> onAreaSelected(allCountry, this, quickAdapter, view, position));
    }

    /**
     * position must be a valid index into allCountry, which holds because the adapter shows this
     * same list. The result is set before finish, so the caller receives the code with RESULT_OK.
     * An empty or null code skips only the tracking event; the result is still returned and
     * the screen still closes.
     */
    private static final void onAreaSelected(List<String> allCountry, SelectVideoAreaActivity activity, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("ctcode", allCountry.get(position));
        activity.setResult(RESULT_OK, intent);

        String ctCode = allCountry.get(position);
        if (!TextUtils.isEmpty(ctCode)) {
            // The event carries the code in lower case, e.g. "AB" is sent as "ab", whatever the
            // device's locale.
            EventTracker.track("enterfeedcountryPage", new Pair<>("fromSource", ctCode.toLowerCase(Locale.ROOT)));
        }
        activity.finish();
    }

    public static final class SelectVideoAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String ctCode;

        public SelectVideoAreaAdapter(String currentCtCode) {
            super(R.layout.zj_libmain_item_select_video_area);
            this.ctCode = currentCtCode;
        }

        public final String getCtCode() {
            return this.ctCode;
        }

        /**
         * Only stores the value; rows already drawn keep their old color until they are bound
         * again.
         */
        public final void setCtCode(String str) {
            this.ctCode = str;
        }

        @Override
        protected void a(BaseViewHolder helper, String item) {
            View tv = helper.b(R.id.tv_area);
            ImageView iv = (ImageView) helper.b(R.id.iv_area);

            iv.setImageResource(b_2.b(item));
            ((TextView) tv).setText((CharSequence) CountryUtil.getCountryName(p_3, item));
            // Highlight the currently selected area
            if (TextUtils.equals(item, this.ctCode)) {
                // Rows are recycled, so both branches must set a color, or a reused row that was
                // highlighted would keep the accent color. The return stops the second color from
                // overriding it. TextUtils.equals is null-safe, so a null stored code highlights
                // no row with a non-null code.
                at.a((TextView) tv, p_3.getResources().getColor(R.color.c_F4521E));
                return;
            }
            at.a((TextView) tv, p_3.getResources().getColor(R.color.c_969696));
        }
    }

    // Looks up a view by id, caching the result
    public View findCachedView(int i) {
        View view = this.viewCache.get(Integer.valueOf(i));
        // On a map miss the lookup falls through to findViewById; a null result is not cached, so
        // a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                this.viewCache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    /**
     * After clearing, the next findCachedView call for each id does a fresh findViewById.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

}
