/*
 * The user's recharge records, newest first: one line a recharge with its product, the coins it
 * credited and its date, from the server; a notice when there are none.
 */
package com.quadario.chatlive.libcenter.myaccount.view.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.chatlive.biz2.model.pay.RechargeRecordModel;
import com.quadario.chatlive.biz2.pay.PayApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libuikit.BaseActivity;

public class RechargeRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libcenter_activity_recharge_record);
        setTitleText(getString(R.string.center_recharge_record));
        LinearLayout records = findViewById(R.id.rechargeRecords);
        TextView empty = findViewById(R.id.rechargeRecordEmpty);
        // Each record becomes a plain TextView appended to the rechargeRecords layout, so the list
        // is built once from this single reply and is not refreshed later.
        PayApi.getInstance().requestRecords(this, CallbackHelper.<RechargeRecordModel>createCallback(
                (reqId, model) -> {
                    // The empty notice is shown only when the reply's list has no records;
                    // model.data must be non-null here because isEmpty is called on it directly.
                    empty.setVisibility(model.data.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                    // Lines are added in the order the server sends them; nothing here sorts them.
                    for (RechargeRecordModel.Record record : model.data) {
                        TextView line = new TextView(this);
                        line.setText(getString(R.string.center_recharge_record_line, record.goods_id,
                                record.coins, DateFormat.format("yyyy-MM-dd HH:mm", record.time)));
                        records.addView(line);
                    }
                    return null;
                },
                (reqId, code, msg) -> {
                    // On failure only the server's message is toasted; no lines are added and the
                    // empty notice is left as it was.
                    ToastUtil.show(this, msg);
                    return null;
                }));
    }
}
