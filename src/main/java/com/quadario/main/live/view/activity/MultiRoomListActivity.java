/*
 * The multi-room list: the live rooms where several users are on the seats, as the server returns
 * them; a tap opens the room.
 */
package com.quadario.main.live.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.main.R;

import java.util.ArrayList;
import java.util.List;

public class MultiRoomListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_room_list);
        ListView list = findViewById(R.id.multi_room_list);
        // The empty view shows while the adapter has no rows: before the reply, and after an empty
        // or failed one.
        list.setEmptyView(findViewById(R.id.multi_room_empty));
        // rooms and rows are filled in the same order, so a click's position picks the room shown
        // on that row.
        List<VoiceRoomListModel.DataBean.ItemsBean> rooms = new ArrayList<>();
        ArrayAdapter<String> rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> AppRouter.toVoiceRoom(rooms.get(position).uid, "2"));
        // One request for page 1 with 50 rooms, owned by this activity. Rooms beyond that first
        // page are not listed.
        VoiceRoomApi.INSTANCE.requestMultiRoomList(this, 1, 50, CallbackHelper.<VoiceRoomListModel>createCallback(
                (reqId, model) -> {
                    rooms.addAll(model.getListData());
                    for (VoiceRoomListModel.DataBean.ItemsBean room : rooms) {
                        // Each row formats the nick, the number of seat avatars and personnum into
                        // multi_room_row.
                        rows.add(getString(R.string.multi_room_row, room.nick, room.avatar_list.size(), room.personnum));
                    }
                    return null;
                },
                (reqId, code, msg) -> {
                    // On failure the server's message is toasted and the list stays empty, so the
                    // empty view remains.
                    ToastUtil.show(this, msg);
                    return null;
                }));
    }
}
