/*
 * Checks a Goal before it is saved and returns the localized messages of the checks it fails; an
 * empty list means the goal is valid. The constructor loads the messages from resources into
 * static fields, so it must run before validate, and each new instance refreshes them for all
 * instances.
 */
package com.sytenia.app.goaltracker.util;

import android.content.Context;
import android.content.res.Resources;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.enums.InputKind;

import java.util.ArrayList;
import java.util.List;

public class GoalValidator {
	private static String nameEmptyMsg;

	private static String endBeforeStartMsg;

    private static String typeEmptyMsg;

    private static String categoryEmptyMsg;

    private static String alarmEmptyMsg;

    private static String targetZeroMsg;

    private static String averageZeroMsg;

    public GoalValidator(Context context) {
        Resources resources = context.getResources();
        nameEmptyMsg = resources.getString(R.string.name_empty);
        endBeforeStartMsg = resources.getString(R.string.endday_early_than_startday);
        typeEmptyMsg = resources.getString(R.string.type_empty);
        categoryEmptyMsg = resources.getString(R.string.category_empty);
        alarmEmptyMsg = resources.getString(R.string.alarm_trigger_empty);
        targetZeroMsg = resources.getString(R.string.target_minus_init_is_zero);
        averageZeroMsg = resources.getString(R.string.average_value_is_zero);
    }

	/**
	 * Name, type, date order and category are checked in that order, and the first failure stops
	 * the rest. Only when all four pass are the alarm and breakdown checks both made, so at most
	 * two messages come back. Dates go through DateUtil.parse, which turns an unparseable date
	 * into the current time.
	 */
	public List validate(Goal goal) {
		List errors = new ArrayList();
		if (StringUtils.isBlank(goal.getName())) {
			errors.add(nameEmptyMsg);
		} else {
			if (StringUtils.isBlank(goal.getType())) {
				errors.add(typeEmptyMsg);
            } else {
				String startDay = goal.getStartDate();
				String endDay = goal.getEndDate();
				if (DateUtil.parse(startDay).after(DateUtil.parse(endDay))) {
					errors.add(endBeforeStartMsg);
				} else {
					if (goal.getCategoryId() == 0) {
						errors.add(categoryEmptyMsg);
                    } else {
						if (goal.getAlarm() != null && goal.getAlarm().isEnabled()) {
							if (StringUtils.isBlank(goal.getAlarm().getTrigger())) {
								errors.add(alarmEmptyMsg);
                            }
                        }

						// With breakdown on, a total of 10 and an initial value of 10 leave
						// nothing to split. The message chosen depends on whether the type matches
						// the NUM input kind.
						if (goal.isBreakdown() && goal.getTotalNumber() - goal.getInitValue() == 0f) {
							if (InputKind.NUM.matchesName(goal.getType())) {
								errors.add(targetZeroMsg);
                            } else {
								errors.add(averageZeroMsg);
                            }
                        }
                    }
                }
            }
        }

		return errors;
	}

}
