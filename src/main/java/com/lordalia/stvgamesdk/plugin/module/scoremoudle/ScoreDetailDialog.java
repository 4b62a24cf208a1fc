/*
 * Shows a paged list of score history entries together with the user's current score. The paging
 * state lives in static fields shared by every instance. requestData sends the two counters
 * through Api.getScoreDetail, and the callback appends results to an adapter created on the first
 * non-empty response. The adapter's getView starts the next request when the last row is drawn.
 * isLoading and hasScoreDetailItems gate those requests, and dismiss resets the static counters
 * and score so the next dialog starts again from the first request.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

public class ScoreDetailDialog extends BaseDialog {

    private static final String TAG = "ScoreDetailDialog";
    private TextView tvMyScore;
    private ListView lvScoreDetail;
    /**
     * Stays true only while each response returns exactly currentPage items; a shorter or empty
     * response ends paging.
     */
    private boolean hasScoreDetailItems = true;
    private boolean isLoading = false;
    /**
     * Static, so it is shared across instances. Its value 5 is both the third request argument and
     * the item count a full response must match.
     */
    private static int currentPage = 5;
    /**
     * Starts at 1 and grows by one per further request. It is sent as the second request argument.
     */
    private static int pageSize = 1;
    private ScoreDetailAdapter adapter;
    /**
     * Static, set by the constructor and read in show().
     */
    private static String myScore = "0";

    public ScoreDetailDialog(@NonNull Context context, String score) {
        super(context);
        LOG.i(TAG, "ScoreDetailDialog = " + score);
        myScore = score;
    }

    @Override
    public int getLayout() {
        // The layout is chosen from the orientation at the moment it is needed, giving a portrait
        // variant or the default.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_score_detail_dialog_portrait;
        }
        return R.layout.layout_score_detail_dialog;
    }


    @Override
    public void initView(View view) {
        ScoreTopBarLayout top_score_detail_layout = (ScoreTopBarLayout) findViewById(R.id.top_score_detail_layout);
        PercentLinearLayout score_detail_center_layout = (PercentLinearLayout) findViewById(R.id.score_detail_center_layout);
        lvScoreDetail = (ListView) findViewById(R.id.lv_score_detail);
        tvMyScore = (TextView) findViewById(R.id.tv_score_detail_my_score);
        top_score_detail_layout.setTitleAndAction(mContext.getString(R.string.score_detail),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The first request goes out as soon as the views exist.
        requestData(pageSize);
    }

    private class ScoreDetailAdapter extends BaseAbsListViewAdapter<ScoreDetailBean> {

        private ScoreDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // For example, after a first response of 5 rows, drawing position 4 (count - 1) bumps
            // pageSize to 2 and requests again. isLoading stops redraws of that row from firing
            // duplicate requests while one is in flight.
            if (position == getCount() - 1 && hasScoreDetailItems && !isLoading) {
                LOG.i(TAG, "request next page");
                pageSize++;
                requestData(pageSize);
            }
            return super.getView(position, convertView, parent);
        }

        @Override
        public BaseAbsListViewHolder<ScoreDetailBean> onCreateHolder(Context context,
                                                                     int layoutId) {
            return new ScoreDetailHolder(context);
        }
    }

    private void requestData(int pageSize) {
        LOG.i(TAG, "start request score detail :" + pageSize + " = " + currentPage);
        // Set before the call and cleared in both callbacks, so a failed request does not block
        // later paging.
        isLoading = true;
        Api.getScoreDetail(InitInfo.getUserTk(getContext()), pageSize, currentPage,
                new JsonCallback<List<ScoreDetailBean>>() {
                    @Override
                    public void onError(Exception e) {
                        isLoading = false;
                        ToastUtil.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(List<ScoreDetailBean> scoreDetailItems) {
                        isLoading = false;
                        if (scoreDetailItems != null && !scoreDetailItems.isEmpty()) {
                            LOG.i("JsonCallback", "print scoreDetailItems size :" + scoreDetailItems.size());
                            // For example, 5 items keep paging on, while 3 items switch it off.
                            hasScoreDetailItems = scoreDetailItems.size() == currentPage;
                            // The adapter is created lazily, so the list has no adapter until the
                            // first non-empty response arrives.
                            if (adapter == null) {
                                adapter = new ScoreDetailAdapter(mContext);
                                adapter.addAll(scoreDetailItems);
                                lvScoreDetail.setAdapter(adapter);
                            } else {
                                adapter.addAll(scoreDetailItems);
                            }
                        } else {
                            hasScoreDetailItems = false;
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG, "ScoreDetailDialog show");
        // The score text is written only once that view has been found.
        if (tvMyScore != null) {
            tvMyScore.setText(mContext.getString(R.string.my_score, "" + myScore));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG, "ScoreDetailDialog dismiss");
        lvScoreDetail.setOnScrollListener(null);
        //reset detail state
        hasScoreDetailItems = true;
        // Restores the static counters to their starting values so the next dialog's first request
        // matches this one's.
        currentPage = 5;
        pageSize = 1;
        myScore = "0";
    }
}
