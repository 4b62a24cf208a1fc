package com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel;

import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumption details, page by page (Api.getWalletDetail, PAGE_SIZE a page). They go into
 * one list that the details page's adapter reads, and the live data tells it that the list
 * changed. A page shorter than PAGE_SIZE is the last one. A new first page drops the answers of
 * the pages asked for before it.
 */
public class WalletDeatilViewModel extends BaseViewModel {
    private static final int PAGE_SIZE = 10;

    private final List<WalletDetail> walletDetails = new ArrayList<>();
    private MutableLiveData<List<WalletDetail>> walletDetailLiveData;
    /** The last page received. */
    private int page;
    private boolean hasMore;
    private boolean loading;
    /** Counts the requests, so that only the answer of the latest is taken. */
    private int round;

    public List<WalletDetail> getWalletDetails() {
        return walletDetails;
    }

    public MutableLiveData<List<WalletDetail>> getWalletDetailLiveData() {
        if (walletDetailLiveData == null) {
            walletDetailLiveData = new MutableLiveData<>();
        }
        return walletDetailLiveData;
    }

    public void getFirstPage() {
        request(1);
    }

    /**
     * Asks for the next page unless one is on its way or the last page came.
     */
    public void getMorePage() {
        if (!loading && hasMore) {
            request(page + 1);
        }
    }

    private void request(final int pageNum) {
        loading = true;
        final int current = ++round;
        Api.getWalletDetail(mContext, pageNum, PAGE_SIZE, new JsonCallback<List<WalletDetail>>() {
            @Override
            public void onResponse(List<WalletDetail> response) {
                if (current != round) {
                    return;
                }
                loading = false;
                // The list is changed on the main thread together with the notice, so the adapter
                // never sees it changed unannounced.
                if (pageNum == 1) {
                    walletDetails.clear();
                }
                if (response != null) {
                    walletDetails.addAll(response);
                }
                page = pageNum;
                hasMore = response != null && response.size() == PAGE_SIZE;
                getWalletDetailLiveData().setValue(walletDetails);
            }

            @Override
            public void onError(Exception e) {
                if (current != round) {
                    return;
                }
                loading = false;
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
