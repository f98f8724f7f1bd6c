/*
 * Builds a non-cancelable consent dialog whose body is HTML text with two links, plus an accept
 * control and a refuse control. createDialog must be called on an instance made with the Activity
 * constructor. It inflates the layout, swaps each parsed link for a span that opens the address
 * through Utils.gotoNoHeaderWebActivity, and returns a second, themed PrivacyDialog holding that
 * layout. The click handlers read the listener and dialog fields of the creating instance, so
 * setOnSureListener must be called on that instance, not on the returned one. Accept reports sure
 * and dismisses; refuse only reports refuse.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.RoundTextView;

public class PrivacyDialog extends Dialog {
    /**
     * Themed dialog that createDialog returns; the accept handler dismisses through it, so it
     * stays null until createDialog has run.
     */
    private PrivacyDialog dialog;
    private OnSureListener listener;
    private Activity activity;

    /**
     * Only this constructor sets activity, which createDialog and every link click depend on.
     */
    public PrivacyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Used by createDialog to build the returned dialog; activity stays null here, so createDialog
     * must not be called on an instance built this way.
     */
    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog createDialog() {
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int widthPixels = windowManager.getDefaultDisplay().getWidth();
        int heightPixels = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Integer math multiplies before dividing: a 1080-pixel-wide display gives 1080 * 5 / 6 =
        // 900. These attributes later become the content layout params in addContentView.
        attributes.width = widthPixels * 5 / 6;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_privacy, null);
        TextView text_tv = (TextView) layout.findViewById(R.id.text_tv);
        RoundTextView refuse_rtv = (RoundTextView) layout.findViewById(R.id.refuse_rtv);
        text_tv.setText(Html.fromHtml(initText()));
        // LinkMovementMethod routes taps on the text to ClickableSpan.onClick; without it the
        // replacement spans would not react.
        text_tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = text_tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text_tv.getText();
            //获取到所有的超链接的位置
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            //复制所有的文本内容到ssb当中
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            //将所有的链接都清空掉
            ssb.clearSpans();
            //重新设置到ssb当中。
            for (URLSpan url : urls) {
                //在回调方法当中处理点击事件
                MyClickSpan myClickSpan = new MyClickSpan(url.getURL());
                // Each new span takes the exact start and end of the link it replaces, read from
                // the original spannable because clearSpans emptied ssb, including the font color
                // spans.
                ssb.setSpan(myClickSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only this builder, carrying the replacement spans, is displayed; if the text was not
            // Spannable, the parsed links stay as they were.
            text_tv.setText(ssb);
        }
        TextView exit_tv = (TextView) layout.findViewById(R.id.exit_tv);
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts only when Utils.isTimeEnabled() returns true; otherwise it is
                // ignored and the dialog stays open.
                if (Utils.isTimeEnabled()) {
                    if (listener != null) {
                        listener.sure();
                    }
                    // Dismisses the themed dialog, not this instance; this is the only dismissal
                    // in the class.
                    dialog.dismiss();
                }
            }
        });

        refuse_rtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isTimeEnabled()) {
                    if (listener != null) {
                        // Refuse leaves the dialog open; closing it, if wanted, is left to the
                        // listener.
                        listener.refuse();
                    }
                }
            }
        });
        dialog = new PrivacyDialog(activity, R.style.Dialog);

        dialog.addContentView(layout, attributes);
        dialog.setCanceledOnTouchOutside(false);
        // With outside taps and the back key both disabled, the dialog closes only through the
        // accept path.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {

        void sure();

        void refuse();
    }

    /**
     * 内部类，用于截获点击富文本后的事件
     *
     */
    private class MyClickSpan extends ClickableSpan {
        /**
         * Link address taken from the parsed anchor's href.
         */
        private String url;

        public MyClickSpan(String url) {
            this.url = url;
        }

        //继承父类方法
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            // Opens the address through the creating instance's activity, which is why this span
            // is an inner class reading the outer field.
            Utils.gotoNoHeaderWebActivity(activity, url, false);
        }
    }

    /**
     * HTML parsed by Html.fromHtml in createDialog: br tags become line breaks and each anchor's
     * href becomes a URLSpan that createDialog replaces.
     */
    private String initText() {
        return "亲，感谢您对天天秒提一直以来的信任！<br/>我们依据最新的监管要求更新了<font color='#ff3300'><a href='http://app.example/h5/fwxy.html' style='text-decoration:none; color:#0000FF'>《服务协议》</a></font>" +
                "与<font color='#ff3300'><a href='http://app.example/h5/ystk.html' style='text-decoration:none; color:#0000FF'>《隐私政策》</a></font>，特向你说明如下：<br/>" +
                "1.为向您提供交易相关基本功能，我们会收集、使用必要的信息；<br/>" +
                "2.基于您的授权，我们可能会获取您的位置等信息，您有权拒绝或取消授权；<br/>" +
                "3.我们会采取业界先进的安全措施保护您的信息安全；<br/>" +
                "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；<br/>" +
                "5.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。";
    }
}
