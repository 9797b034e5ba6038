/*
 * One seat as the developer panel logs it: whether someone sits there, the seated user's uid, nick
 * and gender, the score received, the seat number, and its mic and lock flags. Gson writes it to
 * the panel's JSON log.
 */
package com.quadario.chatlive.voiceroom.view.layout;

final class SimplifyData {
    final String status;
    final String uid;
    final String nick;
    final String gender;
    final String receive;
    final int sort;
    final int audio;
    final int lock;

    SimplifyData(String status, String uid, String nick, String gender, String receive, int sort, int audio, int lock) {
        this.status = status;
        this.uid = uid;
        this.nick = nick;
        this.gender = gender;
        this.receive = receive;
        this.sort = sort;
        this.audio = audio;
        this.lock = lock;
    }
}
