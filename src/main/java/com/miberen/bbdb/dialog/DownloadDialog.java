/*
 * Builds a confirm dialog for a file a web page offers. It names the file as guessed from the URL,
 * content disposition and MIME type, and shows its size when one is given. The instance made with
 * the six-argument constructor holds the request data; createDialog() builds a second, themed
 * instance, which is the one shown and dismissed. Confirming dismisses it and enqueues the file
 * with the system download manager, passing on the page's user agent and cookies. Any failure
 * falls back to opening the link in the browser.
 */
package com.miberen.bbdb.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.miberen.bbdb.R;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.LogUtil;

/**
 * Asks before a file a web page offers is downloaded; the system download manager fetches it into
 * Downloads and shows its progress. createDialog() returns the dialog to show.
 */
public class DownloadDialog extends Dialog {

    /**
     * Holds the themed instance that createDialog() returns; the buttons dismiss this one, not the
     * instance holding the data.
     */
    private DownloadDialog dialog;
    private Context context;
    private String url;
    private String userAgent;
    private String contentDisposition;
    private String mimetype;
    private String sizeText;

    public DownloadDialog(Context context, String url, String userAgent, String contentDisposition,
                          String mimetype, String sizeText) {
        super(context);
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.sizeText = sizeText;
    }

    /**
     * This theme constructor is used by createDialog() and leaves context and the request fields
     * null. createDialog() must therefore run on an instance made with the other constructor.
     */
    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DownloadDialog createDialog() {
        // The dialog is five sixths of the screen wide, in integer pixels: 1080 wide gives 1080 *
        // 5 / 6 = 900.
        int width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        TextView nameTv = view.findViewById(R.id.download_name_tv);
        TextView sizeTv = view.findViewById(R.id.download_size_tv);
        TextView cancelTv = view.findViewById(R.id.download_cancel_tv);
        TextView sureTv = view.findViewById(R.id.download_sure_tv);
        nameTv.setText(fileName);
        // With no size text, the size row is hidden rather than left empty.
        if (TextUtils.isEmpty(sizeText)) {
            sizeTv.setVisibility(View.GONE);
        } else {
            sizeTv.setText(String.format("大小：%s", sizeText));
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the file is downloaded. download() runs on
                // the instance holding the URL, because this listener was created by it.
                dialog.dismiss();
                download(fileName);
            }
        });

        dialog = new DownloadDialog(context, R.style.Dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An outside touch does not close the dialog, so it is left through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Hands the file to the download manager; where there is none, the browser gets the link.
     */
    private void download(String fileName) {
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                AppUtil.openBrowser(context, url);
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Each header is added only when present, so the file server sees the same user agent
            // and session cookies as the page that offered the file.
            if (!TextUtils.isEmpty(userAgent)) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                request.addRequestHeader("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(mimetype)) {
                request.setMimeType(mimetype);
            }
            request.setTitle(fileName);
            // The notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved in the public Downloads folder under the guessed name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            long id = manager.enqueue(request);
            LogUtil.e("download " + id + ": " + url);
            Toast.makeText(context, context.getString(R.string.normal_click_down), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.openBrowser(context, url);
        }
    }
}
