/*
 * The hobby lists of the client config: one for men and one for women. Each hobby has its value
 * (the tag id saved in a profile), its name in several languages, and whether it is picked.
 */
package com.quadario.chatlive.biz2.model.myinfo;

import com.quadario.chatlive.biz2.model.MultiLanguageModel;

import java.util.ArrayList;
import java.util.List;

public class HobbyConfigModel {

    public List<HobbyModel> maleHobby = new ArrayList<>();

    public List<HobbyModel> femaleHobby = new ArrayList<>();

    public static class HobbyModel {
        public MultiLanguageModel name = new MultiLanguageModel();
        public int val;
        public boolean selected;
    }
}
