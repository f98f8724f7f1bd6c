/*
 * A floating bubble that shows a coin amount or a red packet and can count down seconds before it
 * becomes clickable again. setmBubbleType picks which label the countdown writes to. Each tick
 * rewrites that label, and onFinish re-enables clicks, hides the coin label or shows the
 * red-packet text, then notifies an optional listener. Detaching pauses a pending countdown and
 * the float animation. Attaching resumes the countdown from an elapsedRealtime deadline.
 */
package com.peldevo.walkmodule.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldevo.walkmodule.R;
import com.peldevo.walkmodule.util.TimeUtil;

public class CoinBubbleViewOld extends FrameLayout {

    public static final String TYPE_COIN_BUBBLE = "coin_bubble";
    public static final String TYPE_RED_PACKET ="red_packet";
    public static final String RED_PACKET ="找到一个红包";
    /**
     * False while a countdown is pending, true once onFinish runs. onDetachedFromWindow reads it
     * to decide whether there is a countdown to pause.
     */
    private boolean isCanDraw = true;
    private Context mContext;
    private TextView mTvCoinBubble, mTvCountDown,mTvRedPackedTip;
    private FrameLayout mFlCoinBubble,mFlRedPacket;
    private View mRootView;
    private CountDownTimer mCountDownTimer;
    private long mStartCountDownTime;
    /**
     * Deadline on the elapsedRealtime clock, used to work out how much time is left when resuming
     * after a detach.
     */
    private long mCountDownEndTime;
    /**
     * Set on detach when a countdown was still pending. Cleared by onAttachedToWindow and by every
     * startCountDown call.
     */
    private boolean mCountDownPaused;
    private String mBubbleType= TYPE_COIN_BUBBLE;//金币气泡 还是 红包
    private OnCoinBubbleClickListener mCoinClickListener;
    private OnCountDownFinishedListener mFinishedListener;

    public CoinBubbleViewOld(Context context) {
        this(context ,null);
    }
    public CoinBubbleViewOld(Context context, AttributeSet attrs) {
        this(context,attrs,0);

    }

    /**
     * Both shorter constructors delegate here, so every instance inflates its layout, adds it as a
     * child and starts floating at once.
     */
    public CoinBubbleViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        addView(mRootView);
        doAnim();
    }

    public void setmFinishedListener(OnCountDownFinishedListener mFinishedListener) {
        this.mFinishedListener = mFinishedListener;
    }

    private void initView(Context context) {


        mContext = context;
        mRootView = View.inflate(context, R.layout.view_coin_bubble,null);
        mTvCountDown = (TextView) mRootView.findViewById(R.id.tv_count_down);
        mTvCoinBubble = (TextView) mRootView.findViewById(R.id.tv_bubble);
        mTvRedPackedTip = (TextView) mRootView.findViewById(R.id.tv_red_packed_tip);
        mFlCoinBubble = (FrameLayout) mRootView.findViewById(R.id.fl_bubble);
        mFlRedPacket = (FrameLayout) mRootView.findViewById(R.id.fl_red_packet);
    }

    /**
     * Call this before starting a countdown, because the type decides which label gets the time.
     * Any value other than TYPE_COIN_BUBBLE shows the red-packet frame.
     */
    public void setmBubbleType(String mBubbleType) {
        this.mBubbleType = mBubbleType;
        if(TYPE_COIN_BUBBLE.equals(this.mBubbleType)){
            mFlCoinBubble.setVisibility(VISIBLE);
            mFlRedPacket.setVisibility(GONE);
        }else{
            mFlCoinBubble.setVisibility(GONE);
            mFlRedPacket.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置距离再次领取的秒数
     * @param time
     */
    public void setCountDownTime(long time){
        isCanDraw =false;
        mStartCountDownTime = time;
        // A positive time fills the label at once (90 gives 01:30), blocks clicks and starts the
        // timer. Zero or less only makes the view clickable.
        if(time > 0){
            if(TYPE_COIN_BUBBLE.equals(mBubbleType)){
                mTvCountDown.setVisibility(VISIBLE);
                mTvCountDown.setText(caculateTime(time));
            }else{
                mTvRedPackedTip.setVisibility(VISIBLE);
                mTvRedPackedTip.setText(caculateTime(time));
            }

            setClickable(false);
            startCountDown(time);
        }else{
            setClickable(true);
        }
    }
    public void setCoinNum(int coinNum){
        // Zero or negative amounts show a question mark.
        if(coinNum > 0){
            mTvCoinBubble.setText(coinNum +"");
        }else{
            mTvCoinBubble.setText("?");
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long time){

        // Cancelling the previous timer keeps two timers from writing the same label.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        isCanDraw = false;
        // Clearing the flag here means any direct start discards a pending resume.
        mCountDownPaused = false;
        mCountDownEndTime = SystemClock.elapsedRealtime() + time * 1000;
        // The extra 300 ms makes 5 seconds a 5300 ms timer. It ticks with roughly 5300, 4300,
        // 3300, 2300 and 1300 ms left, then finishes after the remaining 300 ms.
        mCountDownTimer = new CountDownTimer(time*1000 + 300,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(TYPE_COIN_BUBBLE.equals(mBubbleType)){
                    mTvCountDown.setText(TimeUtil.timeStamp2DateNew(millisUntilFinished)+"");
                }else{
                    mTvRedPackedTip.setText(TimeUtil.timeStamp2DateNew(millisUntilFinished)+"");
                }
            }

            @Override
            public void onFinish() {

                // The timer reference is kept after finishing. isCanDraw turning true is what
                // stops a later detach from pausing it.
                setClickable(true);
                isCanDraw = true;
                if(TYPE_COIN_BUBBLE.equals(mBubbleType)){
                    // A finished coin countdown hides its label entirely.
                    mTvCountDown.setVisibility(GONE);
                }else{
                    mTvRedPackedTip.setText(RED_PACKET);
                    mTvRedPackedTip.setVisibility(VISIBLE);
                }
                if(mFinishedListener != null){
                    mFinishedListener.onFinish();
                }

            }
        };
        mCountDownTimer.start();
    }
    public void setCoinClickListener(OnCoinBubbleClickListener listener) {
        this.mCoinClickListener = listener;
    }


    public interface OnCoinBubbleClickListener {
        public void onClick(View v);
    }

    public interface OnCountDownFinishedListener {
        public void onFinish();
    }

    /**
     * 方法描述：把秒转换成  0:00
     *
     * @param time
     * @return : java.lang.String
     */
    private String caculateTime(long time) {
        StringBuilder builder = new StringBuilder();
        if (time <= 0) {
            return "00:00";
        } else {
            // Minutes are not folded into hours: 125 gives 02:05 and 3700 gives 61:40.
            long minu = time / 60;
            long sec = time % 60;
            return builder.append(String.format("%02d", minu))
                    .append(":")
                    .append(String.format("%02d", sec)).toString();
        }
    }

    ObjectAnimator objectAnimator;

    /**
     * 上下浮动动画
     */
    public void doAnim() {
        try {
            // Moves the view 30 px down and back over 2890 ms, restarting forever without
            // affecting layout.
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, 30, 0);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(2890);
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is cancelled on detach, so it is restarted here when the view returns.
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
        if (mCountDownPaused) {
            mCountDownPaused = false;
            // Remaining seconds are truncated and floored at 0. If 4.8 s are left, it resumes with
            // 4. An expired deadline gives 0, which runs a 300 ms timer straight to onFinish.
            startCountDown(Math.max(0, (mCountDownEndTime - SystemClock.elapsedRealtime()) / 1000));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isCanDraw stays false until onFinish, so this catches a countdown that is still running
        // even though the timer reference survives after finishing.
        if (mCountDownTimer != null && !isCanDraw) {
            mCountDownTimer.cancel();
            mCountDownPaused = true;
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
