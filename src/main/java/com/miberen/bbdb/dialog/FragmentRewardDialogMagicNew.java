/*
 * Builds and runs a reward pop-up that shows the fragments, whole items or gold just won, with
 * rotating light effects, a pulsing multiplier badge, a banner ad and a close button that unlocks
 * after a three-second countdown. createDialog inflates the layout into this instance's fields,
 * wires the click handlers, and then wraps the view in a second, themed instance that becomes the
 * visible window, so the shown dialog's callbacks read and write the state of the instance that
 * built it. Tapping the video button plays a rewarded video ad. If the reward callback fired
 * before the ad closed, rewardDouble posts the item id and applies the multiplier to the shown
 * amounts. On dismiss, the animations stop, the caller's listener receives the refreshed JSON, and
 * the ad view is destroyed.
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
 * Holds every view and animator of the reward layout; fields are filled by initView and read later
 * by the timer, animation, ad and network callbacks.
 */
public class FragmentRewardDialogMagicNew extends BaseDialog {
    /**
     * The themed instance created in createDialog that is actually shown; the close button
     * dismisses it rather than this builder instance.
     */
    private FragmentRewardDialogMagicNew dialog;
    private Activity activity;

    private RelativeLayout mSingleRl;
    private ImageView mSingleIv;
    private TextView mSingleNumTv;
    private TextView mSingleNameTv;

    private LinearLayout mWholeShowLl;
    private LinearLayout mWhole1Ll;
    private RoundedImageView mWhole1Iv;
    private RoundTextView mWhole1Rtv;
    private LinearLayout mWhole2Ll;
    private RoundedImageView mWhole2Iv;
    private RoundTextView mWhole2Rtv;
    private LinearLayout mWhole3Ll;
    private RoundedImageView mWhole3Iv;
    private RoundTextView mWhole3Rtv;
    private RoundTextView mMulRtv;

    private LinearLayout mTopFrag1Ll;
    private ImageView mTopFrag1Iv;
    private TextView mTopFrag1NumTv;
    private TextView mTopFrag1NameTv;

    private LinearLayout mTopFrag2Ll;
    private ImageView mTopFrag2Iv;
    private TextView mTopFrag2NumTv;
    private TextView mTopFrag2NameTv;

    private LinearLayout mTopFrag3Ll;
    private ImageView mTopFrag3Iv;
    private TextView mTopFrag3NumTv;
    private TextView mTopFrag3NameTv;

    private LinearLayout mFragMoreLl;

    private FrameLayout mBannerContainer;

    private TextView mTimerRtv;
    private RoundTextView mOpenAdVideoRtv;
    private TextView mDrawNumTv;
    private TextView mGoldIntroTv;

    private ImageView mLightIv;
    private ImageView mLight1Iv;
    private ImageView mLight2Iv;
    private ImageView mLight3Iv;
    /**
     * Two one-second scale animations that restart each other on end, making the multiplier badge
     * pulse between full size and 70 percent.
     */
    private ScaleAnimation sa1;
    private ScaleAnimation sa2;

    /**
     * One endless rotation per light image; only the ones matching the number of fragments shown
     * are started, and all four are cancelled on dismiss.
     */
    private ObjectAnimator objectAnimator;
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;
    private ObjectAnimator objectAnimator3;

    /**
     * Once true, the end handlers of sa1 and sa2 stop starting each other, so the badge pulse
     * stops after its current half-cycle.
     */
    private boolean isAnimCancle;
    /**
     * Guards the remaining-draws text so it is written only on the first initData call and not
     * when a type 2 reward response refills the layout.
     */
    private boolean isInit;
    /**
     * Base gold amount for type 3 rewards, kept so the doubled value can be computed after the
     * video ad.
     */
    private int jinbi;

    private TTNativeExpressAd expressAd;

    private TTAdNative mTTAdNative;

    private FragRewardBean bean;

    /**
     * Set by the countdown's onFinish; until then taps on the timer button are ignored.
     */
    private boolean isCanClose;

    private OnRefreshListener listener;


    /**
     * JSON of the latest server reward response, passed to onRefresh on dismiss; it stays null if
     * no doubling response for type 1 or 2 succeeded.
     */
    private String refreshJson;


    /**
     * Used by createDialog to build the themed window instance; that instance has no activity or
     * bean of its own.
     */
    public FragmentRewardDialogMagicNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the host activity and the reward data; createDialog must be called next to build the
     * view and the shown dialog.
     */
    public FragmentRewardDialogMagicNew(Activity activity, FragRewardBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    //构建弹窗对象
    public FragmentRewardDialogMagicNew createDialog() {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // Dialog width is five sixths of the screen width, for example 1080 px gives 1080 * 5 / 6
        // = 900 px; the height is left as the window's current value.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置dialog的宽为屏幕的   5/6
        layoutParams.width = width * 5 / 6;

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so its size comes from the layout params passed to
        // addContentView below.
        View view = mInflater.inflate(R.layout.dialog_fragment_reward, null);

        initView(view);

        // The timer text doubles as the close button; it only works after the countdown has
        // finished.
        mTimerRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {
                    dialog.dismiss();
                }
            }
        });

        // Hiding the button first keeps the ad from being started a second time while it is
        // loading or playing.
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOpenAdVideoRtv.setVisibility(View.GONE);
                showCsjVideo();
            }
        });

        // Ad state 1 shows the video button and 2 hides it; any other value leaves the visibility
        // set in the layout.
        int adState = MainApp.instance.getAdState();
        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }

        // The view built from this instance is added to this new themed instance, which is
        // returned and shown; its dismiss handler below still works on this builder's fields.
        dialog = new FragmentRewardDialogMagicNew(activity, R.style.Dialog);
        dialog.addContentView(view, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Stops the badge pulse and all four rotations, reports the refreshed data, and frees the
        // express ad; when the bean's remaining draw count is zero, onDraw is also called with its
        // bottle number and keling values.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isAnimCancle = true;
                if (mMulRtv != null) {
                    mMulRtv.clearAnimation();
                }
                objectAnimator.cancel();
                objectAnimator1.cancel();
                objectAnimator2.cancel();
                objectAnimator3.cancel();
                if (listener != null) {
                    listener.onRefresh(refreshJson);
                    if (bean.getNumber() == 0) {
                        listener.onDraw(bean.getBottlenum(), bean.getKeling());
                    }
                }
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }
        });

        // Created from the shared ad manager for this activity; loadBannerAd fills the banner
        // container independently.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        loadBannerAd();

        // Countdown and data setup run after the view exists, since both write into the views
        // found by initView.
        initTime();

        // Fills the layout from the bean passed to the constructor; this also starts the light
        // rotations needed for that layout.
        initData(bean);

        return dialog;
    }

    /**
     * Looks up every view of the reward layout and prepares the animations; the badge pulse starts
     * here, while the rotations wait for initData.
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

        mBannerContainer = view.findViewById(R.id.banner_container);

        mTimerRtv = view.findViewById(R.id.timer_rtv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mDrawNumTv = view.findViewById(R.id.draw_num_tv);
        mGoldIntroTv = view.findViewById(R.id.gold_intro_tv);

        mLightIv = view.findViewById(R.id.light_iv);
        mLight1Iv = view.findViewById(R.id.light1_iv);
        mLight2Iv = view.findViewById(R.id.light2_iv);
        mLight3Iv = view.findViewById(R.id.light3_iv);

        // Both scale around the view's centre (0.5 of its own width and height); sa1 shrinks 1.0
        // to 0.7 and sa2 grows 0.7 back to 1.0.
        sa1 = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa2 = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Linear interpolation with infinite RESTART repeats gives a steady full turn every 5000
        // ms with no easing at the seam.
        objectAnimator = ObjectAnimator.ofFloat(mLightIv,
                "rotation", 0f, 360f);
        // 设置动画运行的时长
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // 动画播放次数 = infinite时,动画无限重复
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置 重复播放动画模式
        // ObjectAnimator.RESTART(default):正序重放
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator1 = ObjectAnimator.ofFloat(mLight1Iv,
                "rotation", 0f, 360f);
        // 设置动画运行的时长
        objectAnimator1.setDuration(5000);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        // 动画播放次数 = infinite时,动画无限重复
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        // 设置 重复播放动画模式
        // ObjectAnimator.RESTART(default):正序重放
        objectAnimator1.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator2 = ObjectAnimator.ofFloat(mLight2Iv,
                "rotation", 0f, 360f);
        // 设置动画运行的时长
        objectAnimator2.setDuration(5000);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        // 动画播放次数 = infinite时,动画无限重复
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        // 设置 重复播放动画模式
        // ObjectAnimator.RESTART(default):正序重放
        objectAnimator2.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator3 = ObjectAnimator.ofFloat(mLight3Iv,
                "rotation", 0f, 360f);
        // 设置动画运行的时长
        objectAnimator3.setDuration(5000);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        // 动画播放次数 = infinite时,动画无限重复
        objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        // 设置 重复播放动画模式
        // ObjectAnimator.RESTART(default):正序重放
        objectAnimator3.setRepeatMode(ValueAnimator.RESTART);

        sa1.setDuration(1000);
        sa2.setDuration(1000);

        // Each half of the pulse starts the other when it ends, so one start of sa1 loops forever
        // until isAnimCancle is set.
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

        // Starting sa1 once is enough to begin the endless pulse through the two listeners.
        mMulRtv.startAnimation(sa1);
    }

    /**
     * Picks a layout from the list sizes: one fragment uses the large single slot and rotation 0,
     * while two or three use the top row and rotations 1 to 2 or 1 to 3. Lists of any other size,
     * and null lists, leave those views as they were. It is run again with the server's response
     * for type 2 rewards.
     */
    private void initData(FragRewardBean bean) {
        if (bean != null) {
            List<FragRewardBean.FraglistBean> fraglist = bean.getFraglist();
            if (fraglist != null) {
                // Single-fragment case: the row of smaller slots is hidden and only the main light
                // rotates.
                if (fraglist.size() == 1) {
                    mFragMoreLl.setVisibility(View.GONE);
                    mSingleRl.setVisibility(View.VISIBLE);
                    mSingleNameTv.setVisibility(View.VISIBLE);

                    // Rotation is started only for lights whose slot is visible.
                    objectAnimator.start();
                    FragRewardBean.FraglistBean bean1 = fraglist.get(0);
                    initFrag(bean1, mSingleNumTv, mSingleIv, mSingleNameTv);
                } else if (fraglist.size() == 2) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean bean1 = fraglist.get(0);
                    FragRewardBean.FraglistBean bean2 = fraglist.get(1);

                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.GONE);

                    objectAnimator1.start();
                    objectAnimator2.start();

                    initFrag(bean1, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(bean2, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                } else if (fraglist.size() == 3) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean bean1 = fraglist.get(0);
                    FragRewardBean.FraglistBean bean2 = fraglist.get(1);
                    FragRewardBean.FraglistBean bean3 = fraglist.get(2);

                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.VISIBLE);

                    objectAnimator1.start();
                    objectAnimator2.start();
                    objectAnimator3.start();

                    initFrag(bean1, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(bean2, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                    initFrag(bean3, mTopFrag3NumTv, mTopFrag3Iv, mTopFrag3NameTv);
                }
            }

            // Whole-item progress is shown in up to three slots; unused slots are hidden, and a
            // list longer than three leaves the slots unchanged.
            List<FragRewardBean.WholelistBean> wholelist = bean.getWholelist();
            if (wholelist != null) {
                if (wholelist.size() == 1) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.GONE);
                    mWhole3Ll.setVisibility(View.GONE);

                    FragRewardBean.WholelistBean bean1 = wholelist.get(0);
                    initWhole(bean1, mWhole1Iv, mWhole1Rtv);
                } else if (wholelist.size() == 2) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.GONE);

                    FragRewardBean.WholelistBean bean1 = wholelist.get(0);
                    FragRewardBean.WholelistBean bean2 = wholelist.get(1);
                    initWhole(bean1, mWhole1Iv, mWhole1Rtv);
                    initWhole(bean2, mWhole2Iv, mWhole2Rtv);
                } else if (wholelist.size() == 3) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.VISIBLE);

                    FragRewardBean.WholelistBean bean1 = wholelist.get(0);
                    FragRewardBean.WholelistBean bean2 = wholelist.get(1);
                    FragRewardBean.WholelistBean bean3 = wholelist.get(2);
                    initWhole(bean1, mWhole1Iv, mWhole1Rtv);
                    initWhole(bean2, mWhole2Iv, mWhole2Rtv);
                    initWhole(bean3, mWhole3Iv, mWhole3Rtv);
                }
            }

            // Types 1 and 2 show fragment counts and whole-item progress; type 3 hides both and
            // shows a gold amount in the name field instead.
            if (bean.getType() == 1 || bean.getType() == 2) {
                mGoldIntroTv.setVisibility(View.GONE);
                mWholeShowLl.setVisibility(View.VISIBLE);
                mSingleNumTv.setVisibility(View.VISIBLE);

                if (bean.getType() == 2) {
                    mOpenAdVideoRtv.setText("再得一个幸运礼包");
                }
            } else if (bean.getType() == 3) {
                // Saved so rewardDouble can multiply it; for example jinbi 50 with beishu 2
                // becomes 100.
                jinbi = bean.getJinbi();

                mSingleNameTv.setText(String.format("%s金币", bean.getJinbi()));
                mGoldIntroTv.setVisibility(View.VISIBLE);
                mWholeShowLl.setVisibility(View.GONE);
                mSingleNumTv.setVisibility(View.GONE);
            }

            // The multiplier badge shows the bean's multiple, for example 2 becomes "x2".
            mMulRtv.setText(String.format("x%s", bean.getBeishu()));

            // Only the first call sets the remaining-draw text, so a refill from a doubling
            // response keeps the count shown at open time.
            if (!isInit) {
                mDrawNumTv.setText(Html.fromHtml(String.format("抽奖剩余<font color='#FF0036'>%s</font>次", bean.getNumber())));
                isInit = true;
            }
        }
    }

    /**
     * Loads the item icon with a white placeholder and shows progress as "owned/total", for
     * example num 4 and all 10 give "4/10"; rewardDouble parses this text back.
     */
    private void initWhole(FragRewardBean.WholelistBean bean, RoundedImageView iv, RoundTextView rtv) {
        GlideLoadUtils.getInstance().glideLoadRound(activity, bean.getIcon(), iv, R.drawable.placeholder_white);
        rtv.setText(String.format("%s/%s", bean.getNum(), bean.getAll()));
    }

    /**
     * Shows the fragment's name, icon and count as "x" followed by the number, for example "x3";
     * rewardDouble strips the "x" to read the count.
     */
    private void initFrag(FragRewardBean.FraglistBean bean, TextView numTv, ImageView iconIv, TextView nameTv) {
        nameTv.setText(bean.getName());
        GlideLoadUtils.getInstance().glideLoad(activity, bean.getIcon(), iconIv);
        numTv.setText(String.format("x%s", bean.getNum()));
    }

    /**
     * Three-second countdown ticking every second; when it ends, the timer button turns into an
     * enabled "got it" button.
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms remaining shows "2s".
                mTimerRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Enabling close before restyling means a tap right at the end already dismisses.
                isCanClose = true;
                mTimerRtv.setText("我知道了");
                mTimerRtv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_fragreward_know_bg));
                mTimerRtv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        }.start();
    }

    /**
     * The dismiss handler reads this field on the instance that ran createDialog, so it must be
     * set there for onRefresh and onDraw to be called.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * onRefresh receives refreshJson, which may be null; onDraw receives the bottle number and
     * keling values when no draws remain.
     */
    public interface OnRefreshListener {
        void onRefresh(String data);

        void onDraw(int botm, int um);
    }

    /**
     * Asks the server to apply the multiplier to this reward's item id, then updates the shown
     * numbers according to the original bean's type; a response whose status is not 1 changes
     * nothing.
     */
    private void rewardDouble() {
        PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(activity, "http://rewards.example/index.php/jspxy/endouble")
                .params("itemid", bean.getItemid(), new boolean[0]);

        // The response bean is a new object; the original reward is reached through
        // FragmentRewardDialogMagicNew.this.bean.
        request.execute(new NormalTypeCallback<FragRewardBean>(FragRewardBean.class) {
            @Override
            public void onSuccess(Response<FragRewardBean> response) {
                FragRewardBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        // Type 1 multiplies the shown single count and adds the extra amount to
                        // the first whole-item progress.
                        if (FragmentRewardDialogMagicNew.this.bean.getType() == 1) {
                            // Reads the count back from the view text, for example "x3" becomes
                            // "3"; if nothing is left after the "x" is removed, no numbers change.
                            String trim = mSingleNumTv.getText().toString().trim();
                            if (trim.contains("x")) {
                                trim = trim.replace("x", "");
                            }

                            if (!trim.isEmpty()) {
                                int i = Integer.valueOf(trim);
                                // For example i = 3 and beishu 2 give num = 6, so the single slot
                                // shows "x6".
                                int num = FragmentRewardDialogMagicNew.this.bean.getBeishu() * i;
                                mSingleNumTv.setText(String.format("x%s", num));
                                String trim1 = mWhole1Rtv.getText().toString().trim();
                                String[] split = trim1.split("/");
                                if (split.length == 2 && !split[0].trim().isEmpty() && !split[1].trim().isEmpty()) {
                                    int snum = Integer.valueOf(split[0].trim());
                                    int sall = Integer.valueOf(split[1].trim());
                                    // Only the gain is added: with "4/10", 4 + (6 - 3) = 7 gives
                                    // "7/10"; progress text that is not two non-empty parts split
                                    // on "/" is left alone.
                                    mWhole1Rtv.setText(String.format("%s/%s", snum + (num - i), sall));
                                }
                            }
                            // Saved for the dismiss handler, which forwards it to onRefresh.
                            refreshJson = GsonUtils.toJson(bean);
                        } else if (FragmentRewardDialogMagicNew.this.bean.getType() == 3) {
                            // Type 3 only updates the displayed gold and does not set refreshJson.
                            int mJinbi = jinbi * FragmentRewardDialogMagicNew.this.bean.getBeishu();
                            mSingleNameTv.setText(String.format("%s金币", mJinbi));
                        } else if (FragmentRewardDialogMagicNew.this.bean.getType() == 2) {
                            // Type 2 redraws the whole layout from the server's new reward; isInit
                            // keeps the draw count unchanged.
                            initData(bean);
                            refreshJson = GsonUtils.toJson(bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * The banner is requested at 280 by 210 into the container from the layout.
     */
    private void loadBannerAd() {
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(activity, mBannerContainer, 280, 210);
        showBannerUtil.loadBannerPar();
    }

    private void showCsjVideo() {
        showVideoAdNew(activity);
    }

    /**
     * Runs when the video finishes playing: stops the badge pulse and hides both it and the video
     * button, because the multiplier is about to be applied. Exceptions are only printed.
     */
    public void videoCompleteCallBack() {
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            isAnimCancle = true;
            mMulRtv.clearAnimation();
            mMulRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles the reward only if the reward callback fired during this ad session, so closing
     * early gives nothing.
     */
    public void videoCloseCallback() {
        try {
            if (reward) {
                rewardDouble();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset at the start of each video session and set by videoReward; read when the ad closes.
     */
    private boolean reward = false;

    /**
     * 视频广告，穿山甲广告
     */
    private void showVideoAdNew(final Activity activity) {
        // Clearing the flag first means a reward from an earlier session cannot carry over to this
        // one.
        reward = false;

        ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, 5);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {

            @Override
            public void loadSuccess() {
                //加载成功
            }

            @Override
            public void loadFail() {
                //加载失败
            }

            @Override
            public void onAdShow() {
                //广告展示
            }

            @Override
            public void onAdClick() {
                //点击广告

            }

            // Reward is granted here, but the doubling request waits until videoClose.
            @Override
            public void videoReward() {
                //视频广告播放完成，奖励回调
                reward = true;
                videoRewardCallback();
            }

            // Playback end only changes the visuals; it does not depend on reward.
            @Override
            public void videoComplete() {
            //视频广告播放完成
            videoCompleteCallBack();
            }

            // Close is where rewardDouble may run, after the ad has left the screen.
            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
            videoCloseCallback();
            }
        });
        showVideoUtil.showVideoAd();
    }

    private void videoRewardCallback() {
    }
}
