/*
 * A FrameLayout that inflates the footer layout once, keeps handles to its content row, spinner
 * and label, and redraws them from one State value. setState is the only place these views change.
 * The constructor calls it with Normal, so a new footer starts with its content hidden. getState
 * reports the last value passed in, which callers read to tell whether a load is already under
 * way.
 */
package com.miberen.bbdb.widget.recyclerviewutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miberen.bbdb.R;

/**
 * Last row of a paged list: empty (Normal), "加载中..." with a spinner (Loading), "没有更多了"
 * (TheEnd) or a retry hint (NetWorkError).
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * setState keeps this in step with the views, so getState never has to inspect visibility.
     */
    private State mState = State.Normal;
    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_list_loading_footer, this, true);
        mContentView = findViewById(R.id.footer_content_ll);
        mProgressBar = findViewById(R.id.footer_loading_pb);
        mTextView = findViewById(R.id.footer_loading_tv);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * Loading, TheEnd and NetWorkError each show the row and set the spinner and text explicitly,
     * because an earlier state may have left them otherwise. Normal and any other value hide the
     * whole row, so its children need no reset.
     */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                mContentView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("加载中...");
                break;
            case TheEnd:
                mContentView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mContentView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTextView.setText("网络不给力，点击重试");
                break;
            case Normal:
            default:
                mContentView.setVisibility(GONE);
                break;
        }
    }
}
