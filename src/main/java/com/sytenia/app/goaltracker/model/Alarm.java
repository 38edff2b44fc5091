/*
 * Holds one reminder of a goal, with its weekday choice kept in an 8-slot days array. Slots 1 to 7
 * follow Calendar.DAY_OF_WEEK, with 1 being Sunday and 7 Saturday: isTodayEnabled indexes by it,
 * and toDisplayString labels slot 1 as Sunday. Slot 0 is skipped by nextEnabledDay, isEveryDay and
 * the labels. A slot holding 1 is selected and 0 is not, and daysToString and parseDays turn the
 * array into comma text and back.
 */
package com.sytenia.app.goaltracker.model;

import android.content.res.Resources;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 提醒
 **/
public class Alarm implements Serializable {
    /**
     * id
     */
    private long id;
    /**
     * 目标id
     */
    private long goalId;
    /**
     * 是否启用
     */
    private boolean enabled = false;
    /**
     * 提醒时间
     */
    private String trigger = "";
    /**
     * 第几天
     */
    private int[] days = new int[8];
    /**
     * 铃音地址
     */
    private String soundUrl;
    /**
     * 铃音名称
     */
    private String soundName;
    /**
     * 震动
     */
    private boolean vibrate;
    /**
     * 标签
     */
    private String tag;
    /**
     * 目标备注
     */
    private String remark;
    /**
     * 重复模式
     */
    private RepeatMode repeatMode = RepeatMode.ONCE;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoalId() {
        return goalId;
    }

    public void setGoalId(long goalId) {
        this.goalId = goalId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    /**
     * 将数组拼接成以逗号分隔的多天字符串
     *
     * @return
     */
    public String daysToString() {
        // Joins all 8 slots, slot 0 included, so with Monday (slot 2) and Friday (slot 6) selected
        // the result is "0,0,1,0,0,0,1,0".
        StringBuffer tempDays = new StringBuffer();
        for (int item : days) {
            tempDays.append(item);
            tempDays.append(",");
        }
        String result = tempDays.toString();
        // Drops the trailing comma. The array always has 8 entries, so a comma is always found.
        result = result.substring(0, result.lastIndexOf(","));
        return result;
    }

    /**
     * 将多天字符串分割成数组
     */
    public void parseDays(String dayStr) {
        // Fills slots from 0 in order, so it reads back daysToString output. Fewer than 8 parts
        // leaves the later slots as they were. More than 8 throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] ary = dayStr.split(",");
        int count = 0;
        for (String day : ary) {
            days[count] = Integer.valueOf(day);
            count++;
        }
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * index must be 0 to 7.
     */
    public void setDay(int index, int day) {
        this.days[index] = day;
    }

    /**
     * 清除数组
     */
    public void clearDays() {
        for (int i = 0; i < 8; i++) {
            days[i] = 0;
        }
    }

    /**
     * 获取下一个激活的一周中的某天
     *
     * @param currentDay
     * @return 没有其他激活的日子时返回currentDay
     */
    public int nextEnabledDay(int currentDay) {
        // Searches forward after currentDay up to 7, then wraps round from 1. With slots 2 and 6
        // set, currentDay 6 checks 7, then 1, then finds 2, while currentDay 3 finds 6.
        for (int i = currentDay + 1; i < 8; i++) {
            if (days[i] == 1) {
                return i;
            }
        }
        for (int i = 1; i < currentDay; i++) {
            if (days[i] == 1) {
                return i;
            }
        }
        // Reached when no other slot holds 1, whether or not currentDay itself is set.
        return currentDay;
    }

    /**
     * 转换为界面显示
     *
     * @param resources
     * @return
     */
    public String toDisplayString(Resources resources) {
        StringBuilder result = new StringBuilder();
        // count rises on both branches, so it always equals the index of the current slot.
        int count = 0;
        for (int item : days) {
            //0为不选择
            if (item == 0) {
                count++;
                continue;
            }
            // Any nonzero slot is shown, not only 1. Slot 0 has no case but still adds a space.
            // With slots 2 and 6 set, the text is the Monday and Friday abbreviations, each
            // followed by a space.
            switch (count) {
                case 1:
                    result.append(resources.getString(R.string.sunday_abbre));
                    break;
                case 2:
                    result.append(resources.getString(R.string.monday_abbre));
                    break;
                case 3:
                    result.append(resources.getString(R.string.tuesday_abbre));
                    break;
                case 4:
                    result.append(resources.getString(R.string.wednesday_abbre));
                    break;
                case 5:
                    result.append(resources.getString(R.string.thursday_abbre));
                    break;
                case 6:
                    result.append(resources.getString(R.string.friday_abbre));
                    break;
                case 7:
                    result.append(resources.getString(R.string.saturda_abbre));
                    break;
            }
            result.append(" ");
            count++;
        }
        String str = result.toString();
        // With no slot selected, the no_repeat text is returned instead of an empty string.
        if (StringUtils.isEmpty(str)) {
            return resources.getString(R.string.no_repeat);
        } else {
            return str;
        }
    }

    public boolean isRepeat() {
        return RepeatMode.REPEAT.equals(repeatMode);
    }

    /**
     * 判断是否一周中的每一天都被选中
     *
     * @return
     */
    public boolean isEveryDay() {
        // Only slots 1 to 7 count; slot 0 is ignored.
        for (int i = 1; i < 8; i++) {
            if (days[i] == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当天是否激活
     *
     * @return
     */
    public boolean isTodayEnabled() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone, matching
        // the slot numbering.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        return days[day] == 1;
    }


}
