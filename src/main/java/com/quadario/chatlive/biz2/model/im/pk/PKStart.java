/*
 * Holds a PK start event: both anchors' info, the server time, and the start, crit and punish
 * windows. getPkState reduces these to one phase code by placing the server's nowtime inside those
 * windows.
 */
package com.quadario.chatlive.biz2.model.im.pk;

public class PKStart extends PKBase {

    public int status = 0;

    public long nowtime = 0l;//服务器当前的时间戳

    public FinfoBean finfo = new FinfoBean();

    public TinfoBean tinfo = new TinfoBean();

    public int ctype = 0;

    public int is_from = 0;//0：我方主播 1：对方主播

    public String channelid = "";

    public long starttime = 0l;

    public long endtime = 0l;

    public long critstart = 0l;//暴击开始时间

    public long critend = 0l;//暴击结束时间

    public double critratio = 0;//暴击倍率

    public long punishstart = 0l;//点赞惩罚开始时间

    public long punishend = 0l;//点赞惩罚的结束时间

    // 103: punish phase, 102: crit phase, 101: pk running, 99: no pk
    public int getPkState() {

        // Every phase needs status 1 and a nonzero nowtime, starttime and endtime; if any check
        // fails, the result is 99.
        if(status == 1 && nowtime != 0 && starttime != 0 && endtime != 0) {

            // Bounds are exclusive and punish is checked before crit, so overlapping windows
            // report 103. For example, nowtime 50 with punish 40 to 60 and crit 30 to 70 gives
            // 103.
            if(nowtime > punishstart && nowtime < punishend) {

                return 103;

            } else if(nowtime > critstart && nowtime < critend) {
                return 102;
            } else if(nowtime > starttime && nowtime < endtime){

                return 101;
            }
        }

        return 99;
    }

    public static class FinfoBean {
        public String uid = "";

        public String nick = "";

        public String avatar = "";

        public int level = 0;

    }

    public static class TinfoBean {
        public String uid = "";

        public String nick = "";

        public String avatar = "";

        public int level = 0;

    }
}
