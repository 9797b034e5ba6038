/*
 * One-method contract for anything that can display a voice room walkthrough.
 */
package com.quadario.chatlive.voiceroom.view.activity;

/**
 * 语音房间新手引导
 */
public interface IVoiceRoomGuide {

    void showGuide();

}
