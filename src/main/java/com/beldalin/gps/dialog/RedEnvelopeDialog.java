/*
 * Shows a centered custom dialog with a close image, a clickable slogan text and a tips text set
 * by the caller. The content, the cancelable flag and the rule listener are plain fields that
 * initViews() reads when the dialog is first created. setContent() and setCancelableFlag()
 * therefore take effect only if they are called before the first show(). The close image dismisses
 * the dialog, and a tap on the slogan reaches the listener when one is set.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.gps.util.DisplayUtils;
import com.ycyhe6gps.gps.R;

public class RedEnvelopeDialog extends Dialog {
    private RuleClickListener listener;
    private Context context;
    private ImageView closeView;
    private TextView slogan;
    private TextView tipsView;
    private String content;

    /**
     * False unless setCancelableFlag(true) runs before creation; it governs both back-key and
     * outside-touch cancelling.
     */
    private boolean cancelable;

    public RedEnvelopeDialog(@NonNull Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    /**
     * Runs once per dialog instance, when it is first shown, and that is when the views and texts
     * get built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redenvelope, null);
        setContentView(view);

        closeView = view.findViewById(R.id.image_close);
        slogan = view.findViewById(R.id.tv_xuanyao);
        tipsView = view.findViewById(R.id.tv_tips);

        //此处可以设置dialog显示的位置
        Window window = getWindow();
        // The width is set to four fifths of the screen width from DisplayUtils by changing the
        // window's layout attributes, giving 864 pixels on a 1080-pixel screen.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        //同时也可以设置dialog的宽度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        //设置dialog的宽度为屏幕宽度的4/5
        layoutParams.width = DisplayUtils.getScreenWidth(context) * 4 / 5;
        //设置点击外围是否可取消 为true的时候，点击外围，dialog会消失；为false的时候，点击外围，dialog不会消失
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        // Shows whatever setContent() stored; this is null if setContent() was never called.
        tipsView.setText(content);

       //关闭按钮关闭dialog
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        slogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRuleClicked();
                }
            }
        });



    }

    public void setCancelableFlag(boolean cancelable){
        this.cancelable = cancelable;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setRuleClickListener(RuleClickListener listener){
        this.listener = listener;
    }


    public interface RuleClickListener{
        void onRuleClicked();
    }

}
