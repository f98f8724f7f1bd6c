/*
 * A custom View base that keeps an integer progress value clamped by a maximum, tells an optional
 * listener about each change and asks for a redraw. The maximum is read from the protected
 * mProgressMax, so subclasses can set it.
 */
package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miberen.bbdb.listener.OnProgressListener;

public class BaseProgress  extends View{

    protected int mProgressMax;
    protected int progress;

    protected OnProgressListener mListener;
    public BaseProgress(Context context) {
        super(context);
    }

    public BaseProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Negative input becomes 0, input above mProgressMax becomes the max, and the float is
     * truncated. With a max of 100, an input of 42.7 stores 42 and 150 stores 100. The listener
     * receives the clamped value before invalidate() schedules a redraw.
     */
    public void setProgress(float progress){
        if( progress < 0){
            progress = 0;
        }
        this.progress = (int) ( progress > mProgressMax ? mProgressMax : progress);
        //通知新进度
        if( mListener != null){
            mListener.onProgress(this,this.progress);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return mProgressMax;
    }

    public void setProgressListener(OnProgressListener listener){
        this.mListener = listener;
    }
}
