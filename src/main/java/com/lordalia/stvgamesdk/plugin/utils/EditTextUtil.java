package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CommandRunnable;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;

public class EditTextUtil {

    public static void setText(View view, String text) {
        if (view != null && view instanceof EditText) {
            EditText et = (EditText) view;
            et.setText(text);
            et.setSelection(et.getText().toString().length());
            ThreadUtils.getInstance().execute(new CommandRunnable("input keyevent 20"));
        }
    }

}
