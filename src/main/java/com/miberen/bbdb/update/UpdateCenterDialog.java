/*
 * Builds the update prompt opened by UpdateAppUtils. It inflates the layout into a second
 * UpdateCenterDialog created with R.style.Dialog and sizes it from the screen width. When force is
 * 1 it hides the close icon and blocks the back key. Pressing the update button swaps the button
 * row for a progress bar and calls the OnUpdateListener. Progress then arrives as an Observer
 * update or an EventBus EventProgressInfo until 100 restores the button row. createDialog must run
 * before any progress arrives, since only it sets the view fields held on this outer instance.
 */
package com.miberen.bbdb.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.room.basemodel.baseutils.LogUtils;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventProgressInfo;
import com.miberen.bbdb.widget.SaleProgressView;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateCenterDialog extends Dialog implements Observer {

	private OnUpdateListener listener;

	private Context context;
	/**
	 * The instance actually shown; the views and the EventBus registration stay on this outer
	 * object, which builds it and receives progress.
	 */
	private UpdateCenterDialog dialog;
	private String title;
	private String content;
	/**
	 * A value of 1 hides the close icon, swallows back and disables cancelling; any other value
	 * lets the user close the prompt.
	 */
	private int force;

	private TextView update;
	private ImageView cancel;
	private TextView contentTv;

	private TextView updatet, positivet, version_tv;
	private LinearLayout bottomL;
	private RelativeLayout bottomP;
	private SaleProgressView saleProgressView;
	private ImageView bg;

	public UpdateCenterDialog(Context context, String title, String content, int force) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		this.force = force;
	}

	/**
	 * Creates the themed inner dialog in createDialog; it leaves context, title, content and force
	 * unset.
	 */
	public UpdateCenterDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 *
	 * @description 创建dialog
	 */
	public UpdateCenterDialog createDialog() {
		// Registered here before show. onShow registers again only if needed, and the inner
		// dialog's dismiss listener unregisters this outer object.
		EventBus.getDefault().register(this);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Window window = getWindow();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example with a 1080-pixel-wide screen: width is 1080*5/6 = 900 and height is
		// 1080*600/524 = 1236 after integer division, so height follows the width, not the screen
		// height.
		lp.width = screenWidth * 5 / 6;
		lp.height = screenWidth * 600 / 524;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View updateCenterView = inflater.inflate(R.layout.dialog_update, null);

		contentTv = (TextView) updateCenterView.findViewById(R.id.content);

		update = (TextView) updateCenterView.findViewById(R.id.positive);
		positivet = updateCenterView.findViewById(R.id.positivet);
		version_tv = updateCenterView.findViewById(R.id.version_tv);
		positivet.setText(String.format("发现新版本%s", title));
		version_tv.setText(String.format("V%s", title));
		bg = updateCenterView.findViewById(R.id.bg);
		saleProgressView = (SaleProgressView) updateCenterView.findViewById(R.id.update_progress);
		bottomL = (LinearLayout) updateCenterView.findViewById(R.id.bottom_layout);
		bottomP = (RelativeLayout) updateCenterView.findViewById(R.id.bottom_pro_layout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(update.getLayoutParams());
		params.setMargins(0, lp.height * 7 / 80, 0, 0);
		cancel = (ImageView) updateCenterView.findViewById(R.id.cancel);
		if (force == 1) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setVisibility(View.VISIBLE);
		}
		// 设置内容
		contentTv.setText(content);
		contentTv.setMovementMethod(new ScrollingMovementMethod());

		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomL.setVisibility(View.GONE);
				bottomP.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.update();
				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the inner dialog, which fires the dismiss listener that unregisters
				// from EventBus.
				dialog.dismiss();
			}
		});

		dialog = new UpdateCenterDialog(context, R.style.Dialog);
		// Forced prompts swallow the back key and cannot be cancelled, optional ones can be
		// cancelled with back, and touches outside never close either kind.
		if (force == 1) {
			dialog.setOnKeyListener(keylistener);
			dialog.setCancelable(false);
		} else {
			dialog.setCancelable(true);
		}
		dialog.addContentView(updateCenterView, lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				if (!EventBus.getDefault().isRegistered(UpdateCenterDialog.this)) {
					EventBus.getDefault().register(UpdateCenterDialog.this);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (EventBus.getDefault().isRegistered(UpdateCenterDialog.this)) {
					EventBus.getDefault().unregister(UpdateCenterDialog.this);
				}
			}
		});
		return dialog;
	}

	public void setListener(OnUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * 屏蔽返回键
	 */
	private OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		// Consumes back events whose repeat count is 0; other keys and repeated back events fall
		// through to default handling.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				return true;
			}
			return false;
		}
	};

	@Override
	public void update(Observable observable, Object o) {
		// Expects an Integer. A value of 100 or more restores the button row and relabels the
		// button to install now, while lower values set the bar to that value out of 100.
		int progress = (int) o;
		// 更新进度
		LogUtils.e("------------progress2=" + progress);
		if (progress >= 100) {
			bottomL.setVisibility(View.VISIBLE);
			bottomP.setVisibility(View.GONE);
			update.setText("立即安装");
		} else {
			saleProgressView.setTotalAndCurrentCount(100, progress);
		}
	}

	/**
	 * Same handling as update(), delivered by EventBus on the main thread so the views can be
	 * changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventProgressInfo msg) {
		int progress = msg.getProgress();
		// 更新进度
		if (progress >= 100) {
			bottomL.setVisibility(View.VISIBLE);
			bottomP.setVisibility(View.GONE);
			update.setText("立即安装");
		} else {
			saleProgressView.setTotalAndCurrentCount(100, progress);
		}

	}
}
