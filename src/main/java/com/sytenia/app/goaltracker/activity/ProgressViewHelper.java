/*
 * Styles ProgressView bars and positions marker layouts along a bar. applyProgressStyle picks a
 * red, yellow or green drawable by how far today's percent trails a segment percent, then sets the
 * progress. The margin methods clamp a percent to 0 to 100 and turn it into a left margin.
 * setMarginByPercent uses the shared bar width, and setMarginRatio uses a width passed in.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.ui.ProgressView;

public class ProgressViewHelper {

    /**
     * The progress bar's width in pixels, shared by all instances; setMarginWithBase sets it and
     * setMarginByPercent reads it, so the margin stays 0 until it is set.
     */
    public static int barWidth = 0;

    private Resources resources;

    public ProgressViewHelper(Resources resources) {
        this.resources = resources;
    }

    public void applyProgressStyle(ProgressView progressView, int todayProgressPercent, int segmentPercent) {
        progressView.setProgress(1);
        Drawable drawable = null;
        switch(getProgressLevel(todayProgressPercent, segmentPercent)) {
            case 0:
                drawable = resources.getDrawable(R.drawable.progress_red);
                break;
            case 1:
                drawable = resources.getDrawable(R.drawable.progress_green);
                break;
            case 2:
                drawable = resources.getDrawable(R.drawable.progress_yellow);
                break;
        }
        // The new drawable takes the old one's bounds so it draws in the same area.
        drawable.setBounds(progressView.getProgressDrawable().getBounds());
        progressView.setProgressDrawable(drawable);
        progressView.setProgress(todayProgressPercent);
    }

    private int getProgressLevel(int todayProgressPercent, int segmentPercent) {
        // The level is based on how far the segment target is ahead of today. With segment 60,
        // today 40 gives a diff of 20, which is level 0 (red). Today 50 gives a diff of 10, which
        // is level 2 (yellow). Today 70 gives a diff of -10, which is level 1 (green).
        int diffValue = segmentPercent - todayProgressPercent;
        if (diffValue >= 15) {
            return 0;
        } else if (diffValue < 15 && diffValue > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    public void setMarginByPercent(LinearLayout layout, int todayProgressPercent) {
        todayProgressPercent = clampPercent(todayProgressPercent);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)layout.getLayoutParams();
        // The percent is clamped to 0 to 100 first; for example, 150 with barWidth 300 becomes
        // 100, giving a left margin of 300.
        param.setMargins(todayProgressPercent * barWidth / 100, 0, 0, 0);
        layout.setLayoutParams(param);
    }

    public void setMarginWithBase(LinearLayout layout, int todayProgressPercent, int barWidth) {
        // The width is stored for all instances, so later setMarginByPercent calls reuse it.
        ProgressViewHelper.barWidth = barWidth;
        setMarginByPercent(layout, todayProgressPercent);
    }

    private int clampPercent(int percent) {
        int result = percent;
        if (percent > 100) {
            result = 100;
        } else if(percent < 0) {
            result = 0;
        }
        return result;
    }

    public void setMarginRatio(LinearLayout layout, int baseValue, int withinPercent) {
        withinPercent = clampPercent(withinPercent);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)layout.getLayoutParams();
        // Multiplying before dividing keeps small percents from rounding to zero. For example, 50
        // percent of a base of 200 gives a margin of 100.
        param.setMargins(withinPercent * baseValue / 100, 0, 0, 0);
        layout.setLayoutParams(param);
    }
}
