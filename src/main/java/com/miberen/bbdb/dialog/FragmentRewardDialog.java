/*
 * Builds and runs a reward popup that shows fragments gained from a draw, with whole-item
 * progress, a pulsing multiplier badge, a banner ad and an optional rewarded video. createDialog
 * inflates the layout into this instance's fields, then wraps the view in a second themed instance
 * and returns that one. Every click, timer, animation and dismiss callback reads and writes the
 * fields of the instance createDialog ran on. A finished video leads to rewardDouble, which posts
 * the item id and rewrites the shown numbers or reloads the content. On dismiss, the refreshed
 * JSON and the draw state go back through OnRefreshListener.
 */
package com.miberen.bbdb.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.FragRewardBean;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.RoundTextView;
import com.miberen.bbdb.widget.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Two instances cooperate: the one built with an Activity and a bean owns all views and state, and
 * the themed one it creates only hosts the inflated view on screen.
 */
public class FragmentRewardDialog extends BaseDialog {
    /**
     * The themed instance that createDialog returns; it is what gets dismissed once the timer
     * allows closing.
     */
    private FragmentRewardDialog dialog;

    /**
     * Used to build the popup; activity and bean must both be set here, because createDialog and
     * the dismiss handler read them without a null check on activity.
     */
    public FragmentRewardDialog(Activity activity, FragRewardBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * Used by createDialog for the hosting instance, so activity, bean and the view fields stay
     * null on that instance.
     */
    public FragmentRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private Activity activity;

    private LinearLayout mWholeShowLl;
    private LinearLayout mWhole1Ll;
    private LinearLayout mWhole2Ll;
    private LinearLayout mWhole3Ll;

    private TextView mGoldIntroTv;

    private RelativeLayout mSingleRl;
    private RoundedImageView mWhole1Iv;
    private RoundedImageView mWhole2Iv;
    private RoundedImageView mWhole3Iv;
    private ImageView mSingleIv;

    private LinearLayout mFragMoreLl;
    private LinearLayout mTopFrag1Ll;
    private ImageView mTopFrag1Iv;
    private LinearLayout mTopFrag2Ll;
    private ImageView mTopFrag2Iv;
    private LinearLayout mTopFrag3Ll;
    private ImageView mTopFrag3Iv;

    private RoundTextView mWhole1Rtv;
    private RoundTextView mWhole2Rtv;
    private RoundTextView mWhole3Rtv;
    private RoundTextView mMulRtv;

    private TextView mSingleNumTv;
    private TextView mSingleNameTv;
    private TextView mTopFrag1NameTv;
    private TextView mTopFrag2NameTv;
    private TextView mTopFrag3NameTv;
    private TextView mTopFrag1NumTv;
    private TextView mTopFrag2NumTv;
    private TextView mTopFrag3NumTv;
    private TextView mTimerRtv;
    private RoundTextView mOpenAdVideoRtv;
    private TextView mDrawNumTv;

    private ImageView mLightIv;
    private ImageView mLight1Iv;
    private ImageView mLight2Iv;
    private ImageView mLight3Iv;

    /**
     * Makes initData write the remaining-draw text only the first time, so a later reload for type
     * 2 keeps the count from the first bean.
     */
    private boolean isInit;
    /**
     * Stays false until the three-second countdown ends, and the timer button ignores clicks until
     * then.
     */
    private boolean isCanClose;
    /**
     * Stops the sa1/sa2 ping-pong: each animation's end handler checks it before starting the
     * other.
     */
    private boolean isAnimCancle = false;
    private ScaleAnimation sa1;
    private ScaleAnimation sa2;
    private TTNativeExpressAd expressAd;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive;

    /**
     * Rotating light effects behind the fragment icons; initData starts only the ones whose slots
     * are visible, and the dismiss handler cancels all four.
     */
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;
    private ObjectAnimator objectAnimator3;
    private ObjectAnimator objectAnimator;

    /**
     * Callback set on the instance that createDialog was called on, since the dismiss handler
     * reads that instance's listener field when it fires.
     */
    public interface OnRefreshListener {
        /**
         * Receives refreshJson, which is null unless a doubling request succeeded for type 1 or
         * type 2.
         */
        void onRefresh(String json);

        /**
         * Called only when the bean reports zero remaining draws (getNumber() == 0), passing its
         * bottlenum and keling values.
         */
        void onDraw(int bottlenum, int keling);
    }

    /**
     * Call order inside is fixed: initView must fill the view fields before the click handlers,
     * the timer and initData use them. Example of the width: on a 1080-pixel-wide display,
     * attributes.width becomes 1080 * 5 / 6 = 900.
     */
    public FragmentRewardDialog createDialog() {
        WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int dialogWidth = systemService.getDefaultDisplay().getWidth();
        systemService.getDefaultDisplay().getHeight();
        // These are this instance's window attributes, with the width changed, and they are passed
        // as layout params when the view is added to the themed instance.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = dialogWidth * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_fragment_reward, null);
        initView(view);
        mTimerRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the countdown ends do nothing; afterwards they dismiss the hosting
                // instance, which runs the dismiss handler below.
                if (isCanClose){
                    dialog.dismiss();
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCsjVideo();
            }
        });
        // Only 1 and 2 change the video button; any other value leaves the visibility set in the
        // layout.
        int adState = MainApp.instance.getAdState();
        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }
        // The content is shown in a separate themed dialog instance
        dialog = new FragmentRewardDialog(activity, R.style.Dialog);
        // The view fields still belong to this instance, so later updates from timers and network
        // callbacks change what the themed instance shows.
        dialog.addContentView(view, attributes);
        // Outside touches and the back key cannot close the popup, so the timer button is the only
        // close path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The flag is set before clearing the animation so that no end callback restarts
                // the sa1/sa2 loop.
                isAnimCancle = true;
                if (mMulRtv != null) {
                    mMulRtv.clearAnimation();
                }
                objectAnimator.cancel();
                objectAnimator1.cancel();
                objectAnimator2.cancel();
                objectAnimator3.cancel();
                // The listener is told after the animations stop; onDraw follows onRefresh in the
                // same call.
                if (listener != null) {
                    listener.onRefresh(refreshJson);
                    if (bean.getNumber() == 0){
                        listener.onDraw(bean.getBottlenum(),bean.getKeling());
                    }
                }
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }
        });
        // mTTAdNative and expressAd are only created or released here; the banner itself is
        // handled by ShowBannerUtil.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        // Runs last, after the views and animators exist, because it starts the animators and
        // fills the text views.
        initData(bean);
        return dialog;
    }

    /**
     * Read only in the dismiss handler.
     */
    private OnRefreshListener listener;
    /**
     * Set from the server reply by rewardDouble for types 1 and 2; passed as-is, possibly null, to
     * onRefresh.
     */
    private String refreshJson;
    /**
     * The bean the popup was opened with; rewardDouble reads its type, beishu and itemid even
     * after a type 2 reload shows a different bean.
     */
    private FragRewardBean bean;

    /**
     * Besides looking up views, this sets up the multiplier pulse and the four rotation animators
     * and starts the pulse at once.
     */
    private void initView(View view) {
        mSingleRl = view.findViewById(R.id.single_rl);
        mSingleIv = view.findViewById(R.id.single_frag_icon);
        mSingleNumTv = view.findViewById(R.id.single_num_tv);
        mSingleNameTv = view.findViewById(R.id.single_name_tv);

        mWholeShowLl = view.findViewById(R.id.whole_show_ll);
        mWhole1Ll = view.findViewById(R.id.whole1_ll);
        mWhole1Iv = view.findViewById(R.id.whole1_iv);
        mWhole1Rtv = view.findViewById(R.id.whole1_rtv);
        mWhole2Ll = view.findViewById(R.id.whole2_ll);
        mWhole2Iv = view.findViewById(R.id.whole2_iv);
        mWhole2Rtv = view.findViewById(R.id.whole2_rtv);
        mWhole3Ll = view.findViewById(R.id.whole3_ll);
        mWhole3Iv = view.findViewById(R.id.whole3_iv);
        mWhole3Rtv = view.findViewById(R.id.whole3_rtv);

        mMulRtv = view.findViewById(R.id.mul_rtv);

        mTopFrag1Ll = view.findViewById(R.id.top_frag1_ll);
        mTopFrag1Iv = view.findViewById(R.id.top_frag1_icon);
        mTopFrag1NumTv = view.findViewById(R.id.top_frag1_num_tv);
        mTopFrag1NameTv = view.findViewById(R.id.top_frag1_name_tv);
        mTopFrag2Ll = view.findViewById(R.id.top_frag2_ll);
        mTopFrag2Iv = view.findViewById(R.id.top_frag2_icon);
        mTopFrag2NumTv = view.findViewById(R.id.top_frag2_num_tv);
        mTopFrag2NameTv = view.findViewById(R.id.top_frag2_name_tv);
        mTopFrag3Ll = view.findViewById(R.id.top_frag3_ll);
        mTopFrag3Iv = view.findViewById(R.id.top_frag3_icon);
        mTopFrag3NumTv = view.findViewById(R.id.top_frag3_num_tv);
        mTopFrag3NameTv = view.findViewById(R.id.top_frag3_name_tv);

        mFragMoreLl = view.findViewById(R.id.frag_more_ll);
        mFrameLayout = view.findViewById(R.id.banner_container);
        mTimerRtv = view.findViewById(R.id.timer_rtv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mDrawNumTv = view.findViewById(R.id.draw_num_tv);
        mGoldIntroTv = view.findViewById(R.id.gold_intro_tv);

        mLightIv = view.findViewById(R.id.light_iv);
        mLight1Iv = view.findViewById(R.id.light1_iv);
        mLight2Iv = view.findViewById(R.id.light2_iv);
        mLight3Iv = view.findViewById(R.id.light3_iv);
        // Pulses the multiplier badge around its centre: sa1 shrinks it to 70% over one second,
        // then sa2 grows it back, and the two keep calling each other until isAnimCancle is set.
        sa1 = new ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa2 = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 5 seconds at constant speed, repeated without end; it runs only
        // after initData starts it and stops only when the dismiss handler cancels it.
        objectAnimator = ObjectAnimator.ofFloat(mLightIv, "rotation", 0f, 360f);
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);//设置动画循环模式。

        objectAnimator1 = ObjectAnimator.ofFloat(mLight1Iv, "rotation", 0f, 360f);
        objectAnimator1.setDuration(5000);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ValueAnimator.RESTART);//设置动画循环模式。

        objectAnimator2 = ObjectAnimator.ofFloat(mLight2Iv, "rotation", 0f, 360f);
        objectAnimator2.setDuration(5000);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator2.setRepeatMode(ValueAnimator.RESTART);//设置动画循环模式。

        objectAnimator3 = ObjectAnimator.ofFloat(mLight3Iv, "rotation", 0f, 360f);
        objectAnimator3.setDuration(5000);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator3.setRepeatMode(ValueAnimator.RESTART);//设置动画循环模式。
        sa1.setDuration(1000);
        sa2.setDuration(1000);
        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRtv.startAnimation(sa2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sa2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRtv.startAnimation(sa1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMulRtv.startAnimation(sa1);
    }

    /**
     * Fragment slots are filled before the type is checked, so for type 3 the single name set by
     * initFrag is then replaced by the coin text. Lists with sizes other than one, two or three
     * change nothing, and a null bean leaves the layout as inflated.
     */
    private void initData(FragRewardBean bean) {
        if (bean != null) {
            List<FragRewardBean.FraglistBean> fraglist = bean.getFraglist();
            if (fraglist != null) {
                // One fragment uses the large single slot and its own light; two or three use the
                // top slots with lights 1 to 3, and slot 3 is hidden for two.
                if (fraglist.size() == 1) {
                    mFragMoreLl.setVisibility(View.GONE);
                    mSingleRl.setVisibility(View.VISIBLE);
                    mSingleNameTv.setVisibility(View.VISIBLE);
                    objectAnimator.start();
                    FragRewardBean.FraglistBean fl = fraglist.get(0);
                    initFrag(fl, mSingleNumTv, mSingleIv, mSingleNameTv);
                } else if (fraglist.size() == 2) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean fl1 = fraglist.get(0);
                    FragRewardBean.FraglistBean fl2 = fraglist.get(1);
                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.GONE);
                    objectAnimator1.start();
                    objectAnimator2.start();
                    initFrag(fl1, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(fl2, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                } else if (fraglist.size() == 3) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean fl1 = fraglist.get(0);
                    FragRewardBean.FraglistBean fl2 = fraglist.get(1);
                    FragRewardBean.FraglistBean fl3 = fraglist.get(2);
                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.VISIBLE);
                    objectAnimator1.start();
                    objectAnimator2.start();
                    objectAnimator3.start();
                    initFrag(fl1, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(fl2, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                    initFrag(fl3, mTopFrag3NumTv, mTopFrag3Iv, mTopFrag3NameTv);
                }
            }
            // Whole items fill slots 1 to 3 from the front, and the unused slots are hidden.
            List<FragRewardBean.WholelistBean> wholelist = bean.getWholelist();
            if (wholelist != null) {
                if (wholelist.size() == 1) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.GONE);
                    mWhole3Ll.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean wb1 = wholelist.get(0);
                    initWhole(wb1, mWhole1Iv, mWhole1Rtv);
                } else if (wholelist.size() == 2) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean wb1 = wholelist.get(0);
                    FragRewardBean.WholelistBean wb2 = wholelist.get(1);
                    initWhole(wb1, mWhole1Iv, mWhole1Rtv);
                    initWhole(wb2, mWhole2Iv, mWhole2Rtv);
                } else if (wholelist.size() == 3) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.VISIBLE);
                    FragRewardBean.WholelistBean wb1 = wholelist.get(0);
                    FragRewardBean.WholelistBean wb2 = wholelist.get(1);
                    FragRewardBean.WholelistBean wb3 = wholelist.get(2);
                    initWhole(wb1, mWhole1Iv, mWhole1Rtv);
                    initWhole(wb2, mWhole2Iv, mWhole2Rtv);
                    initWhole(wb3, mWhole3Iv, mWhole3Rtv);
                }
            }
            // Types 1 and 2 show fragment counts and whole-item progress; type 2 also relabels the
            // video button to offer another package.
            if (bean.getType() == 1 || bean.getType() == 2) {
                mGoldIntroTv.setVisibility(View.GONE);
                mWholeShowLl.setVisibility(View.VISIBLE);
                mSingleNumTv.setVisibility(View.VISIBLE);
                if (bean.getType() == 2) {
                    mOpenAdVideoRtv.setText("再得一个幸运礼包");
                }
            } else if (bean.getType() == 3) {
                // Kept so rewardDouble can multiply the original coin amount; for example jinbi 50
                // with beishu 2 shows "100金币".
                jinbi = bean.getJinbi();
                mSingleNameTv.setText(String.format("%s金币", bean.getJinbi()));
                mGoldIntroTv.setVisibility(View.VISIBLE);
                mWholeShowLl.setVisibility(View.GONE);
                mSingleNumTv.setVisibility(View.GONE);
            }
            // The badge text comes from beishu; for example beishu 3 shows "x3".
            mMulRtv.setText(String.format("x%s", bean.getBeishu()));
            if (!isInit) {
                // The remaining count is wrapped in a red font tag and turned into styled text by
                // Html.fromHtml.
                mDrawNumTv.setText(Html.fromHtml(String.format("抽奖剩余<font color='#FF0036'>%s</font>次", bean.getNumber())));
                isInit = true;
            }
        }
    }

    /**
     * Coin amount from the bean, kept only for type 3.
     */
    private int jinbi;

    /**
     * Progress is shown as "num/all", for example num 3 and all 10 give "3/10", which rewardDouble
     * later splits back apart on "/".
     */
    private void initWhole(FragRewardBean.WholelistBean frag, RoundedImageView view, RoundTextView view1) {
        GlideLoadUtils.getInstance().glideLoadRound(activity, frag.getIcon(), view, R.drawable.placeholder_white);
        view1.setText(String.format("%s/%s", frag.getNum(), frag.getAll()));
    }

    /**
     * The count is written as "x<num>", the form that rewardDouble parses back for type 1.
     */
    private void initFrag(FragRewardBean.FraglistBean frag, TextView view, ImageView view1, TextView view2) {
        view2.setText(frag.getName());
        GlideLoadUtils.getInstance().glideLoad(activity, frag.getIcon(), view1);
        view.setText(String.format("x%s", frag.getNum()));
    }

    /**
     * Three seconds with one-second ticks; the text shows whole seconds left by integer division,
     * so 2,999 ms shows "2s".
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                mTimerRtv.setText(String.format("%ss", String.valueOf(l / 1000)));
            }

            @Override
            public void onFinish() {
                // From now on the timer button closes the popup, and it is restyled with a new
                // background and white text.
                isCanClose = true;
                mTimerRtv.setText("我知道了");
                mTimerRtv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_fragreward_know_bg));
                mTimerRtv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        }.start();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The request sends only the original bean's itemid; the reply is parsed as a FragRewardBean,
     * and nothing changes unless its status is 1.
     */
    private void rewardDouble() {
        PostRequest<FragRewardBean> orderRequest = (PostRequest<FragRewardBean>) OkNetUtils.getBasePostRequest
                (activity, "https://api.example/index.php/jsp/endouble").params("itemid", bean.getItemid());
        orderRequest.execute(new NormalTypeCallback<FragRewardBean>(FragRewardBean.class) {
            @Override
            public void onSuccess(Response<FragRewardBean> response) {
                // This local bean is the server reply and hides the field; the original is reached
                // through FragmentRewardDialog.this.bean.
                FragRewardBean bean = response.body();
                if (bean != null && bean.getStatus() == 1) {
                    if (FragmentRewardDialog.this.bean.getType() == 1) {
                        int oldNum;
                        // Reads back the text initFrag wrote as "x<num>". Example: "x5" gives 5,
                        // and with beishu 2 the new text is "x10". Empty text (two or three
                        // fragments) is left as it is.
                        String oldNumStr = mSingleNumTv.getText().toString().trim();
                        if (!oldNumStr.isEmpty()) {
                            if (oldNumStr.contains("x")) {
                                oldNum = Integer.valueOf(oldNumStr.replace("x", ""));
                            } else {
                                oldNum = Integer.valueOf(oldNumStr);
                            }
                            // The multiplier comes from the original bean, not from the reply.
                            int newNum = oldNum * FragmentRewardDialog.this.bean.getBeishu();
                            mSingleNumTv.setText(String.format("x%s", newNum));
                            // The first whole item gains the same amount that the fragment count
                            // gained. Example: "3/10" with the count going from 5 to 10 gives
                            // delta 5 and the new text "8/10". Text without exactly one "/" is
                            // left alone.
                            String[] oldWholeNumStrs = mWhole1Rtv.getText().toString().trim().split("/");
                            if (oldWholeNumStrs.length == 2) {
                                int baseNum = Integer.valueOf(oldWholeNumStrs[0]);
                                int allNum = Integer.valueOf(oldWholeNumStrs[1]);
                                int deltaNum = newNum - oldNum;
                                mWhole1Rtv.setText(String.format("%s/%s", baseNum + deltaNum, allNum));
                            }
                        }
                        // Saved even when the count text was empty, so the dismiss handler still
                        // reports the reply.
                        refreshJson = GsonUtils.toJson(bean);
                    }else if (FragmentRewardDialog.this.bean.getType() == 3) {
                        // Only the coin label changes for type 3, and refreshJson stays as it was.
                        int newJinbi = jinbi * FragmentRewardDialog.this.bean.getBeishu();
                        mSingleNameTv.setText(String.format("%s金币", newJinbi));
                    }else if (FragmentRewardDialog.this.bean.getType() == 2){
                        // Type 2 shows the reply as a new package; the remaining-draw text keeps
                        // its first value because isInit is already set.
                        initData(bean);
                        refreshJson = GsonUtils.toJson(bean);
                    }
                }
            }
        });
    }

    private FrameLayout mFrameLayout;

    /**
     * Loads a banner into the banner_container frame from the layout.
     */
    private void loadBannerAd() {
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(activity, mFrameLayout, 280, 210);
        showBannerUtil.loadBannerPar();
    }

    private void showCsjVideo() {
        showVideoAdNew(activity);
    }

    /**
     * Hides the video button and the multiplier badge before the request, so this popup offers the
     * doubling only once. Exceptions thrown here, including while building the request, are caught
     * and printed; the network reply is handled later, outside this try block.
     */
    public void videoCompleteCallBack() {
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            isAnimCancle = true;
            mMulRtv.clearAnimation();
            mMulRtv.setVisibility(View.GONE);
            rewardDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVideoAdNew(Activity activity) {
        // A new ShowVideoUtil is built on every click; of its callbacks only videoComplete changes
        // the popup, while videoReward and videoClose lead to empty methods.
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, 5);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                videoRewardCallback();
            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback();
            }

            @Override
            public void loadFail() {

            }
        });
        showVideoUtil.showVideoAd();
    }

    /**
     * Called when the video reports a reward; it does nothing, so the doubling depends only on
     * videoComplete.
     */
    private void videoRewardCallback() {
    }

    /**
     * Called after the video closes, following a log line; it does nothing here.
     */
    public void videoCloseCallback() {
    }
}
