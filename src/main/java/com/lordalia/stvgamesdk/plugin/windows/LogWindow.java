package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.ui.holder.LogHolder;

import java.util.List;

/**
 * The log window: one row per entry that LogRuntime keeps (the recent requests, oldest first),
 * each shown by LogHolder as its url. Picking a row shows the text kept with it below the list.
 */
public class LogWindow extends BaseDialog {

    private ListView lv_log;
    private TextView tv_log_content;
    private BaseAbsListViewAdapter<LogBean> adapter;
    /**
     * The entries to list; null lists what LogRuntime keeps when the window is shown.
     */
    private List<LogBean> logs;

    public LogWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Opens a log window on the given entries, or on LogRuntime's when logs is null.
     */
    public static LogWindow show(Context context, List<LogBean> logs) {
        LogWindow window = new LogWindow(context);
        window.logs = logs;
        window.show();
        return window;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_log_window;
    }

    @Override
    public void initView(View view) {
        lv_log = (ListView) view.findViewById(R.id.lv_log);
        tv_log_content = (TextView) view.findViewById(R.id.tv_log_content);
        adapter = new BaseAbsListViewAdapter<LogBean>(mContext) {
            @Override
            public BaseAbsListViewHolder<LogBean> onCreateHolder(Context context, int viewType) {
                return new LogHolder(context);
            }
        };
        lv_log.setAdapter(adapter);
        lv_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request entries keep only their url; the app info panel keeps its text.
                LogBean bean = adapter.get(position);
                tv_log_content.setText(bean.getContent() != null ? bean.getContent() : bean.getUrl());
            }
        });
    }

    @Override
    public void show() {
        // The list is read on every show, so a window shown again lists the requests made since.
        adapter.replace(logs != null ? logs : LogRuntime.getInstance().getLogs());
        adapter.notifyDataSetChanged();
        super.show();
    }
}
