/*
 * Fills VoiceRoomActivity's hostId, startVoiceRoomData and fromSource fields from its launch
 * intent. The activity's onCreate calls ARouter inject before reading them, so a non-null
 * startVoiceRoomData set here is what marks the room as started through start-live.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;

public class VoiceRoomActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VoiceRoomActivity substitute = (VoiceRoomActivity)target;
        substitute.mHostId = substitute.getIntent().getStringExtra("hostId");
        // A missing extra yields null, which onCreate reads as isFromStartLive being false.
        substitute.startVoiceRoomData = (StartVoiceRoomModel.DataBean)substitute.getIntent().getParcelableExtra("startVoiceRoomData");
        substitute.fromSource = substitute.getIntent().getStringExtra("fromSource");
    }
}
