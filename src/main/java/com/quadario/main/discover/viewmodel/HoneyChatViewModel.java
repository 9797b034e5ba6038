/*
 * The regions of the discover tab. Shared by the region page, fetchFilterData loads the region
 * codes and posts them on filterLiveData. As one region's list (setCtCode), it pages the user
 * cards of that country, or of every country for HoneyChatFilterView.ALL_CODE.
 */
package com.quadario.main.discover.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.discover.HoneyChatFilterModel;
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.quadario.main.discover.view.layout.HoneyChatFilterView;

public class HoneyChatViewModel extends BaseListFragmentViewModel<HoneyChatModel> {

    private final MutableLiveData<HoneyChatFilterModel> filterLiveData = new MutableLiveData<>();
    private String ctCode = HoneyChatFilterView.ALL_CODE;

    public HoneyChatViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<HoneyChatFilterModel> getFilterLiveData() {
        return filterLiveData;
    }

    public void setCtCode(String ctCode) {
        this.ctCode = ctCode;
    }

    public void fetchFilterData() {
        DiscoverApi.getInstance().requestRegions(null, CallbackHelper.<HoneyChatFilterModel>createCallback(
                (reqId, model) -> {
                    filterLiveData.setValue(model);
                    return null;
                }, null));
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        String code = HoneyChatFilterView.ALL_CODE.equals(ctCode) ? "" : ctCode;
        DiscoverApi.getInstance().requestRegionUsers(null, code, page, pageCallback(event, getListLiveData(), HoneyChatModel::new));
    }
}
