/*
 * Dialog offering four category entries; tapping one passes that entry's code to the listener and
 * closes the dialog. The codes are record 1, homework 2, affair 3, and 4 for the default entry or
 * any other view.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:MyListDialog</p>
 * <p> description:自定义分类查询对话框</p>
 */
public class MyListDialog extends Dialog {


    /**
     * Set only by the three-argument constructor. Every click calls it without a null check, so
     * that constructor must be used whenever taps are expected.
     */
    private OnCustomDialogListener customDialogListener;

    public interface OnCustomDialogListener {
        void back(int type);
    }
    public MyListDialog(Context context) {
        super(context);
    }

    public MyListDialog(Context context, int theme, OnCustomDialogListener customDialogListener) {
        super(context, theme);
        this.customDialogListener = customDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_list_dialog);
        // The listener is attached to these four views only, so clicks reach onClick only from
        // them.
        findViewById(R.id.textView_default).setOnClickListener(clickListener);
        findViewById(R.id.textView_homework).setOnClickListener(clickListener);
        findViewById(R.id.textView_record).setOnClickListener(clickListener);
        findViewById(R.id.textView_affair).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case (R.id.textView_record):
                    customDialogListener.back(1);
                    break;
                case (R.id.textView_homework):
                    customDialogListener.back(2);
                    break;
                case (R.id.textView_affair):
                    customDialogListener.back(3);
                    break;
                case R.id.textView_default:
                    customDialogListener.back(4);
                    break;
                // Any unmatched id falls back to the default category code 4.
                default:
                    customDialogListener.back(4);
            }
            dismiss();
        }
    };
}
