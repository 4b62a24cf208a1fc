package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Tells the player that a gift code was copied and shows it. When it closes after a code copied
 * from the my-gifts list (GameGiftPackageDialog.dialogType 1), the gift window that registered
 * itself (setOnCloseListener, the one made last) is told to close too, so the player can use the
 * code in the game.
 */
public class CopyBoardDialog extends BaseDialog {

    private static CloseListener closeListener;

    private TextView tv_copy_code;

    public interface CloseListener {
        void close();
    }

    public static void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public CopyBoardDialog(@NonNull Context context, String code) {
        super(context);
        tv_copy_code.setText(code);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_copy_board_dialog;
    }

    @Override
    public void initView(View view) {
        tv_copy_code = (TextView) view.findViewById(R.id.tv_copy_code);
        Button btn_copy_ok = (Button) view.findViewById(R.id.btn_copy_ok);
        btn_copy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (GameGiftPackageDialog.dialogType == 1 && closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }
}
