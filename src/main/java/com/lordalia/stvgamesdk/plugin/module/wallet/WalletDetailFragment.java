/*
 * Shows the current coin balance and a paged list of spending records backed by
 * WalletDeatilViewModel. The adapter reads the view model's list object directly. The LiveData
 * observer ignores its argument and only refreshes, so new rows appear only if the view model
 * changes that same list object. onShow refreshes the balance and requests the first page, and
 * binding the last row requests the next page. A focus-search listener keeps D-pad focus between
 * the list and the top bar. dismiss, used by both the back key and the top bar action, removes
 * this fragment and shows WalletFragment again in one transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel.WalletDeatilViewModel;
import com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel.WalletViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

/**
 * 钱包消费明细列表
 */
public class WalletDetailFragment extends BaseFragment {

    private static final String TAG = "WalletDetailFragment";
    private WalletDeatilViewModel walletDeatilViewModel;

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_second_title;
        private TextView tv_desc;
        private GVItemRootLayout rl_root;
    }

    private TextView tv_my_money;
    private ListView lv_detail;
    /**
     * Taken once from the view model and never reassigned here, so the adapter and the view model
     * share one list.
     */
    private List<WalletDetail> walletDetails;
    private DetailAdapter adapter;
    private ScoreTopBarLayout topBarLayout;
    private CustomRelativeLayout root_focus_view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        adapter = new DetailAdapter();
        walletDeatilViewModel = new ViewModelProvider(this).get(WalletDeatilViewModel.class);
        walletDetails = walletDeatilViewModel.getWalletDetails();
        // The lambda parameter shadows the field and is unused, so the refresh depends on the
        // shared list having been updated.
        walletDeatilViewModel.getWalletDetailLiveData().observe(this, new Observer<List<WalletDetail>>() {
            @Override
            public void onChanged(List<WalletDetail> walletDetails) {
                adapter.notifyDataSetChanged();
                // Refocuses only when the list lacks focus, because requestFocus jumps the
                // selection back to row 0 and would pull a user who is paging down back to the
                // top.
                if (!lv_detail.hasFocus()) {
                    requestFocus();
                }
            }
        });
        root_focus_view = view.findViewById(R.id.root_focus_view);
        lv_detail = view.findViewById(R.id.lv_detail);
        // Divider height is scaled for the screen by DisplayHelper from a base of 40.
        lv_detail.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(40));
        topBarLayout = view.findViewById(R.id.top_back);
        tv_my_money = view.findViewById(R.id.tv_my_money);
        // The empty view is attached before the adapter is set, so an empty first page shows the
        // placeholder at once.
        initEmptyView(lv_detail);
        // Lets each row's GVItemRootLayout take focus itself, which is what drives the row
        // highlight callback.
        lv_detail.setItemsCanFocus(true);
        lv_detail.setAdapter(adapter);
        topBarLayout.setTitleAndAction("消费明细", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Returning the focused view pins focus where it is. Every unmatched case returns
                // null.
                if (focused == lv_detail) {
                    // Left, up and down from the list stay put. Right is not pinned.
                    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                        return focused;
                    }
                } else if (focused == topBarLayout.getFirstFocusView()) {
                    // Up and right from the first top-bar view stay there, while left hands focus
                    // to the view given by the parent's next-focus listener.
                    if (direction == View.FOCUS_UP || direction == View.FOCUS_RIGHT) {
                        return topBarLayout.getFirstFocusView();
                    } else if (direction == View.FOCUS_LEFT) {
                        return getOnNextFocusViewListener().nextFocusView();
                    }
                }
                return null;
            }
        });

    }

    private void dismiss() {
        // Shows WalletFragment and removes this one in a single commit.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(getFragmentLayoutManager().getYTSFragment(WalletFragment.class), true);
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The balance is read again on every show, so it reflects spending made since the last
        // visit.
        String yCoin = WalletViewModel.getYCoin(mContext);
        tv_my_money.setText(yCoin);
        // Every show reloads the first page. Focus is requested again when the data arrives, unless the list already has it.
        walletDeatilViewModel.getFirstPage();
        requestFocus();
    }

    private void requestFocus() {
        // Posting defers the work until after the list's pending layout, so getCount and
        // setSelection act on the current adapter data.
        lv_detail.post(new Runnable() {
            @Override
            public void run() {
                // With no rows, selection is skipped and focus goes to the list itself.
                if (lv_detail.getCount() > 0) {
                    lv_detail.setSelection(0);
                }
                lv_detail.requestFocus();
            }
        });
    }

    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return walletDetails.size();
        }

        @Override
        public WalletDetail getItem(int position) {
            return walletDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable once pages are appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_wallet_detail_item, parent, false);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_second_title = convertView.findViewById(R.id.tv_second_title);
                holder.tv_desc = convertView.findViewById(R.id.tv_desc);
                holder.rl_root = convertView.findViewById(R.id.rl_root);
                // New rows start with the normal background, and the callback below swaps it on
                // focus changes.
                holder.rl_root.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The callback is set again on every bind because the holder is reused. It captures
            // the holder, not the position.
            holder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                @Override
                public void action(boolean hasFocus, boolean isFixed) {
                    if (hasFocus) {
                        holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.rl_root.setBackgroundResource(R.drawable.score_btu_select_bg_shape);
                    } else {
                        holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.rl_root.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                    }
                }
            });

            WalletDetail item = walletDetails.get(position);

            // The title is passed through SubjectManager's filterYCoin before display.
            holder.tv_title.setText(SubjectManager.getInstance().filterYCoin(item.getTitle()));
            holder.tv_second_title.setText(item.getCreateTimeStr());
            String consumeFundNumStr = item.getConsumeFundNumStr();
            holder.tv_desc.setText(consumeFundNumStr);
            // Reaching the last item loads the next page
            if (position == walletDetails.size() - 1) {
                // For example, with 20 rows, binding position 19 calls getMorePage. The call fires
                // again whenever that row is rebound.
                walletDeatilViewModel.getMorePage();
            }
            return convertView;
        }

    }

    /**
     * Adds the placeholder to the list's parent, which is cast to ViewGroup and filled by the
     * placeholder.
     */
    private void initEmptyView(AbsListView absListView) {
        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setData(R.drawable.empty_details_data, "您还没有订单数据");
        emptyView.setLayoutParams(new PercentRelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) absListView.getParent()).addView(emptyView);
        // ListView swaps to this view whenever the adapter count is 0.
        absListView.setEmptyView(emptyView);
    }

    @Override
    public View getFirstFocusView() {
        return lv_detail;
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        // Returning true marks back as handled after the fragment has dismissed itself.
        return true;
    }
}
