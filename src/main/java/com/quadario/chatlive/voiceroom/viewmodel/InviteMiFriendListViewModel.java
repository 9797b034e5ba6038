/*
 * Fetches pages of the close-friend list for invitation and pushes each page, or an error
 * placeholder on failure, into the base class's list LiveData tagged with the LoadEvent that
 * triggered it. Only the page number is sent with the request; no page size is passed.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.closefriend.CloseFriendListRequest;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.personalcenter.qmd.CloseFriendListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class InviteMiFriendListViewModel extends BaseListFragmentViewModel<CloseFriendListModel> {
    public InviteMiFriendListViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int pager, LoadEvent event) {
        CloseFriendListRequest.getInstance().requestCloseFriendList(null
                , pager
                , new ResponseCallback<CloseFriendListModel>() {
                    @Override
                    public void onSuccess(String cbKey, CloseFriendListModel body) {
                        // Tagging the response with event lets observers tell which load request
                        // this page answers.
                        body.event = event;
                        getListLiveData().setValue(body);
                    }

                    @Override
                    public void onFailure(String cbKey, String retCode, String retMsg) {
                        CloseFriendListModel closeFriendListModel = new CloseFriendListModel();
                        closeFriendListModel.event = event;
                        try {
                            // Integer.valueOf throws NumberFormatException for a null or
                            // non-numeric code, and that is the only exception caught here; for
                            // example, "E12" gives -1.
                            closeFriendListModel.errCode = Integer.valueOf(retCode);
                        } catch (NumberFormatException e) {
                            closeFriendListModel.errCode = -1;
                        }
                        getListLiveData().setValue(closeFriendListModel);
                        // The error model is posted before onLoadError, so LiveData observers see
                        // the failure marker first.
                        onLoadError();
                    }
                });
    }
}
