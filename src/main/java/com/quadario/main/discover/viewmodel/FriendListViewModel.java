/*
 * The friend lists of the discover tab. Shared by the make-friends page, loadFriendList loads the
 * first page of the "all" tab and posts it, with the banner, on friendUserListData. As one tab's
 * list (setType), it pages that tab type's friends on the list LiveData.
 */
package com.quadario.main.discover.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.discover.FriendUserListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class FriendListViewModel extends BaseListFragmentViewModel<FriendUserListModel> {

    private final MutableLiveData<FriendUserListModel> friendUserListData = new MutableLiveData<>();
    private String type = ClientConfModel.FriendTabBean.ItemsBean.TYPE_ALL;

    public FriendListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<FriendUserListModel> getFriendUserListData() {
        return friendUserListData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void loadFriendList() {
        load(ClientConfModel.FriendTabBean.ItemsBean.TYPE_ALL, 1, LoadEvent.EVENT_LOAD_INIT_OR_RETRY, friendUserListData);
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        load(type, page, event, getListLiveData());
    }

    private void load(String type, int page, LoadEvent event, MutableLiveData<FriendUserListModel> into) {
        DiscoverApi.getInstance().requestFriends(null, type, page, pageCallback(event, into, FriendUserListModel::new));
    }
}
