/*
 * The rating categories of a call with a host, as the server lists them: data[0] laugh and data[1]
 * angry, each with its id, its name in each language and its tags (options), which carry an id and
 * names of their own.
 */
package com.quadario.chatlive.biz2.model.videocall;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class HostEvaluationModel extends ApiResponse {

    public List<DataItemBean> data = new ArrayList<>();

    /** A category or a tag: its id, its names and, for a category, its tags. */
    public static class DataItemBean {
        public Integer id;
        public LangBean lang = new LangBean();
        public List<DataItemBean> options = new ArrayList<>();
    }

    public static class LangBean {
        public NameBean name = new NameBean();
    }

    /** One name per language code ("id" is Indonesian). */
    public static class NameBean {
        public String zh;
        public String zhtw;
        public String en;
        public String ko;
        public String ja;
        public String ms;
        public String th;
        public String vi;
        public String ru;
        public String fr;
        public String es;
        public String pt;
        public String ar;
        public String de;
        public String id;
    }
}
