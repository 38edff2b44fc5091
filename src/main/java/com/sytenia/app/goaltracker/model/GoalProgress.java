/*
 * Tallies a goal's progress in one of two modes fixed at construction. In count mode the target
 * comes from setTargetAmount, completed, skipped and amount are measured against it, and the
 * remaining figures are kept up to date. Otherwise the target follows what has been recorded: the
 * sum of completed and skipped for the count calls, or the completed amount for addAmount. Each
 * add call refreshes both a percent text from DecimalUtil and a fraction made by parsing that text
 * and dividing by 100.
 */
package com.sytenia.app.goaltracker.model;

import android.util.Log;

import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.text.ParseException;

/**
 * 目标进度
 **/
public class GoalProgress {
    /**
     * 完成次数
     */
    private int completed = 0;
    /**
     * 已跳过
     */
    private int skipped = 0;
    /**
     * 完成数
     */
    private float completedAmount = 0;
    /**
     * 剩余数
     */
    private float remainingAmount = 0;
    /**
     * 目标
     */
    private float targetAmount = 0;
    /**
     * 完成度(completed次数百分比)
     */
    private String completedText = "0";
    /**
     * completedText parsed and divided by 100, or 0 if parsing fails. The other float percents are
     * built the same way from their texts.
     */
    private float completedPercent = 0;
    /**
     * 跳过度(skipped次数百分比)
     */
    private String skippedText = "0";
    private float skippedPercent = 0;
    /**
     * 完成度(completedAmount数量百分比)
     */
    private String amountText = "0";
    private float amountPercent = 0;
    /**
     * 剩余度(remainingAmount数量百分比)
     */
    private String remainingText = "0";
    private float remainingPercent = 0;
    /**
     * 计数模式
     */
    private boolean countMode = true;

    /**
     * 构造新的目标进度
     *
     * @param countMode
     */
    public GoalProgress(boolean countMode) {
        // The mode can't be changed later.
        this.countMode = countMode;
    }

    public int getCompleted() {
        return completed;
    }

    /**
     * 增加次数
     *
     * @param completed completed
     */
    public void addCompleted(int completed) {
        this.completed += completed;
        if (countMode) updateRemaining();
        else {
            // Without count mode the target is the total of recorded counts, so the skipped share
            // is redone too. For example, 3 completed and 1 skipped give a target of 4, with
            // shares of 3 of 4 and 1 of 4.
            targetAmount = this.completed + skipped;
            skippedText = countPercent(skipped);
            skippedPercent = parsePercent(skippedText);
        }
        completedText = countPercent(this.completed);
        completedPercent = parsePercent(completedText);
    }

    /**
     * A count's share of the target. Without a target, yes and no counts that add up to 0 have 0
     * percent each, not the 100 that toPercent gives for a zero total.
     */
    private String countPercent(float count) {
        return (!countMode && targetAmount == 0) ? "0" : DecimalUtil.toPercent(count, targetAmount);
    }

    /**
     * 更新剩余值
     */
    private void updateRemaining() {
        // Uses counts only, not completedAmount. A target of 10 with 7 completed and 5 skipped
        // gives -2, which is clamped to 0.
        this.remainingAmount = clampRemaining(targetAmount - completed - skipped);
        remainingText = DecimalUtil.toPercent(remainingAmount, targetAmount);
        remainingPercent = parsePercent(remainingText);
    }

    /**
     * 如果为负数则取0
     */
    private float clampRemaining(float remainingAmount) {
        if (remainingAmount < 0) remainingAmount = 0;
        return remainingAmount;
    }

    private float parsePercent(String text) {
        float percent;
        try {
            // Text that DecimalUtil can't parse is logged and counts as 0.
            percent = DecimalUtil.parseFloat(text) / 100.0F;
        } catch (ParseException e) {
            percent = 0;
            Log.e(GoalProgress.class.getName(), e.getMessage());
        }
        return percent;
    }

    public int getSkipped() {
        return skipped;
    }

    /**
     * 增加跳过次数
     *
     * @param skipped skipped
     */
    public void addSkipped(int skipped) {
        this.skipped += skipped;
        if (countMode) updateRemaining();
        else {
            // Mirrors addCompleted: the completed share is redone because the denominator changed.
            targetAmount = completed + this.skipped;
            completedText = countPercent(completed);
            completedPercent = parsePercent(completedText);
        }
        skippedText = countPercent(this.skipped);
        skippedPercent = parsePercent(skippedText);
    }

    public float getCompletedAmount() {
        return completedAmount;
    }

    /**
     * 增加数量
     *
     * @param amount
     */
    public void addAmount(float amount) {
        this.completedAmount += amount;
        if (countMode) {
            // An amount-based remainder, separate from the count-based one in updateRemaining. A
            // target of 10 with 12 done gives -2, which is set to 0, but with a target of 0 the
            // negative difference is kept.
            this.remainingAmount = (targetAmount - completedAmount);
            if (completedAmount > targetAmount && targetAmount > 0) this.remainingAmount = 0;
            remainingText = DecimalUtil.toPercent(remainingAmount, targetAmount);
            remainingPercent = parsePercent(remainingText);
        } else {
            // Without count mode the target is the amount itself, so the share is completedAmount
            // out of completedAmount.
            targetAmount = completedAmount;
        }
        amountText = DecimalUtil.toPercent(completedAmount, targetAmount);
        amountPercent = parsePercent(amountText);
    }

    public float getRemainingAmount() {
        return remainingAmount;
    }

    public float getTargetAmount() {
        return targetAmount;
    }

    /**
     * 设置目标数量
     *
     * @param targetAmount targetAmount
     */
    public void setTargetAmount(float targetAmount) {
        // In count mode the remaining figures are computed here as the add calls compute them, so
        // with nothing added yet the whole target remains. Set the target before the add calls.
        this.targetAmount = targetAmount;
        if (countMode) updateRemaining();
    }

    public String getCompletedText() {
        return completedText;
    }

    public String getSkippedText() {
        return skippedText;
    }

    public String getAmountText() {
        return amountText;
    }

    public String getRemainingText() {
        return remainingText;
    }

    public float getCompletedPercent() {
        return completedPercent;
    }

    public float getSkippedPercent() {
        return skippedPercent;
    }

    public float getAmountPercent() {
        return amountPercent;
    }

    /**
     * 按输入类型返回完成度文本：数量类用数量百分比，其他用完成与跳过次数百分比之和
     */
    public String formatAmount(String inputKind) {
        String result = "";
        // NUM and MARK use the amount share. Other kinds add the completed and skipped count
        // percentages and show one decimal. If either text can't be parsed, the error is logged
        // and "" is returned.
        if (InputKind.NUM.matchesName(inputKind) || InputKind.MARK.matchesName(inputKind)) {
            result = amountText;
        } else {
            try {
                result = DecimalUtil.formatOneDecimal(DecimalUtil.parseFloat(completedText) + DecimalUtil.parseFloat(skippedText));
            } catch (ParseException e) {
                Log.e(GoalProgress.class.getName(), e.getMessage());
            }
        }
        return result;
    }
}
