/*
 * ListView adapter that shows each QuestionBean's question text in a row. Row clicks are reported,
 * with the bean and its position, to an optional ItemClickListener. Rows are recycled through a
 * ViewHolder kept in the view tag, and each bind gives the row a newly built selector background.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.List;

public class SecretQuestionAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionBean> data;

    public SecretQuestionAdapter(Context context, List<QuestionBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null list is ignored and the current rows stay. Any other list replaces the reference and
     * redraws the rows.
     */
    public void setData(List<QuestionBean> data) {
        if (data == null) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(QuestionBean data, int pos);
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * A null list, or a position at or past the end, returns null instead of throwing. getCount
     * likewise gives 0 for a null list.
     */
    public Object getItem(int position) {
        if (data == null || data.size() <= position) {
            return null;
        } else {
            return data.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }


    private class ViewHolder {
        private TextView tvName;
        private PercentLinearLayout layout;
    }

    /**
     * Press, normal and focus use the same background color, so the row background does not change
     * with state, while a separate text color is passed as well. A new drawable is built on every
     * call.
     */
    public StateListDrawable getItemSelector() {
        String pressDrawable = "#505259";
        String normalDrawable = "#505259";
        String focusDrawable = "#505259";
        String textSelectorColor = "#FFE500";
        return SelectorUtil.getBgSelector(context, 12, pressDrawable, normalDrawable, focusDrawable,textSelectorColor,3);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its views looked up. A recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_secret_question, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.layout =convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionBean questionBean = data.get(position);
        // A null bean or an empty question shows a single space instead.
        String name = " ";
        if (questionBean != null && !TextUtils.isEmpty(questionBean.getQuestion())){
            name = questionBean.getQuestion();
        }
        convertView.setBackground(getItemSelector());
        holder.tvName.setText(name);
        // The click listener sits on the inner layout, not on the row itself. A fresh listener is
        // set on every bind, so a recycled row reports its current bean and position. The listener
        // field is read at click time, so one set later still applies.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(questionBean, position);
                }
            }
        });
        return convertView;
    }



}
