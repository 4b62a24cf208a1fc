/*
 * Side panel dialog that lists user-center entries, each backed by a CenterItemModel that supplies
 * its content, click action, focus hook and red-point flag. setMoreCenterItemList builds one
 * UserCenterItemView per model into list_container, and MyAdapter feeds the same list into the
 * ListView. On non-phone devices, the items and the back row are made focusable for key
 * navigation. The dialog closes on the back key, on the back row, or on a touch right of 43% of
 * the screen width. It passes its dismissal on to the listener set with setOnMoreDissListener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

import java.util.List;

public class UserMoreListDialog extends BaseDialog {
    private static final String TAG = "UserMoreGameDialog";
    private ListView gv_more_game;
    private List<CenterItemModel> moreCenterItemList;
    private PercentLinearLayout ll_back;
    /**
     * Outside listener called from the dialog's own dismiss listener. It exists because initView
     * takes the dialog's single dismiss listener slot.
     */
    private DialogInterface.OnDismissListener onMoreDissListener;
    private PercentLinearLayout list_container;
    private TextView tv_version;
    private TextView tv_user_name;
    private TextView tv_back;
    private ImageView iv_back_icon;
    /**
     * Real screen width in pixels, set in the constructor; the touch-to-close threshold is derived
     * from it.
     */
    private int screenWidth = 0;

    public List<CenterItemModel> getMoreCenterItemList() {
        return moreCenterItemList;
    }

    /**
     * Appends one view per model to list_container without clearing it. list_container must
     * already exist, a second call adds a second set, and a null list throws at the loop.
     */
    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        this.moreCenterItemList = moreCenterItemList;

        for (CenterItemModel centerItemModel : moreCenterItemList) {
            UserCenterItemView item = new UserCenterItemView(mContext);
            // Items are made focusable only on non-phone devices, where key navigation is
            // expected.
            if (!DensityUtil.isPhone(mContext)) {
                item.setFocusable(true);
            }
            item.setCenterItemModel(centerItemModel);
            item.setOnClickListener(centerItemModel.getOnClickListener());
            // Only models tagged h5_cloud are told about focus changes. Calling equals after the
            // null check keeps a null tag out.
            if (centerItemModel.getTag() != null && centerItemModel.getTag().equals("h5_cloud")) {
                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        centerItemModel.onFocusChange(hasFocus);
                    }
                });
            }

            if (centerItemModel.isShowRedPoint()) {
                item.showRedPoint();
            } else {
                item.hideRedPoint();
            }
            list_container.addView(item);
        }
    }

    public UserMoreListDialog(@NonNull Context context) {
        super(context);
        // Index 0 of the real screen size is used as the width in onTouchEvent.
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
        // Logs every focus move inside the dialog window and has no other effect.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("moreList", "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog;
    }

    @Override
    public void initView(final View root) {
        ll_back = (PercentLinearLayout) root.findViewById(R.id.ll_back);
        list_container = (PercentLinearLayout) root.findViewById(R.id.list_container);
        tv_version = (TextView) root.findViewById(R.id.tv_version);
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
        tv_user_name.setText(SubjectManager.getInstance().getSubjectName());
        tv_back = (TextView) root.findViewById(R.id.tv_back);
        iv_back_icon = (ImageView) root.findViewById(R.id.iv_back_icon);

        // The version line is the SDK version name with a v prefix.
        tv_version.setText("v" + PluginConstants.SDK_VERSION_NAME);
        gv_more_game = (ListView) root.findViewById(R.id.gv_more_game);

        MyAdapter adapter = new MyAdapter();
        gv_more_game.setAdapter(adapter);
        ll_back = (PercentLinearLayout) root.findViewById(R.id.ll_back);

        // On non-phone devices the back row can take focus, including in touch mode.
        if (!DensityUtil.isPhone(mContext)) {
            ll_back.setFocusable(true);
            ll_back.setFocusableInTouchMode(true);
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Copies focus into the selected state of the label and the icon, so both highlight
        // together.
        ll_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_back.setSelected(hasFocus);
                iv_back_icon.setSelected(hasFocus);
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // A dialog holds one dismiss listener, and this one forwards to onMoreDissListener. That
        // field is read at dismiss time, so the setter may be called before or after initView.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onMoreDissListener != null) {
                    onMoreDissListener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down, back dismisses the dialog before handing the event to the base class. Other
        // keys go straight to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击屏幕宽度43%以右的区域时关闭
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw X is relative to the screen, so it compares directly with the width. On a 1920
            // px wide screen the threshold is (int) 825.6 = 825, so a press at x = 900 closes the
            // dialog. Dialog.onTouchEvent only sees touches that no view in the dialog consumed.
            if (event.getRawX() > (int) (screenWidth * 0.43)) {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return moreCenterItemList == null ? 0 : moreCenterItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreCenterItemList == null ? null : moreCenterItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflates a row only when there is none to recycle; otherwise it reuses the
            // ViewHolder kept in the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_list_item, parent, false);
                vh.uc_item = (UserCenterItemView) convertView.findViewById(R.id.uc_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final CenterItemModel centerItemModel = moreCenterItemList.get(position);

            if (!DensityUtil.isPhone(mContext)) {
                vh.uc_item.setFocusable(true);
            }
            vh.uc_item.setCenterItemModel(centerItemModel);
            vh.uc_item.setOnClickListener(centerItemModel.getOnClickListener());
            // A recycled row may still hold a focus listener for an earlier model, so the else
            // branch clears it. The red point is likewise set in both branches for the same
            // reason.
            if (centerItemModel.getTag() != null && centerItemModel.getTag().equals("h5_cloud")) {
                vh.uc_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        centerItemModel.onFocusChange(hasFocus);
                    }
                });
            } else {
                vh.uc_item.setOnFocusChangeListener(null);
            }

            if (centerItemModel.isShowRedPoint()) {
                vh.uc_item.showRedPoint();
            } else {
                vh.uc_item.hideRedPoint();
            }

            return convertView;

        }
    }

    private static class ViewHolder {
        private UserCenterItemView uc_item;
    }

    /**
     * Stored for the dismiss listener installed in initView; if it is null, the dismissal is not
     * forwarded.
     */
    public void setOnMoreDissListener(DialogInterface.OnDismissListener onMoreDissListener) {
        this.onMoreDissListener = onMoreDissListener;
    }

}
