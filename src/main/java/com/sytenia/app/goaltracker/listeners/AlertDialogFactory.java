/*
 * Builds Android AlertDialogs from inflated layouts and wires their buttons to small listener
 * classes that each hold this factory plus the views, shared state and ResultCallback they need.
 * The yes/no and mark dialogs share a per-dialog HashMap that button listeners fill and
 * ConfirmClickListener hands to the callback on OK. The choice dialogs share a one-element int
 * array or a boolean array that item listeners update and OK listeners wrap in a new map under
 * "value". The LayoutInflater is fetched once in the constructor, so the Context must be able to
 * supply system services before any create method runs.
 */
package com.sytenia.app.goaltracker.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.adapter.WizardHelpAdapter;
import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.enums.DataType;
import com.sytenia.app.goaltracker.progress.RecordLabels;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.util.HashMap;
import java.util.Map;

public class AlertDialogFactory {

    /**
     * Also used as the log tag by TextInputClickListener, which is why it is package-visible.
     */
    static final String TAG = AlertDialogFactory.class.getName();
    Context context = null;
    private LayoutInflater inflater = null;

    public AlertDialogFactory(Context c) {
        context = c;
        // Fetched once and reused by every create method that inflates a layout.
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the goal name, the date and the label RecordLabels gives for todaysValue. If the user
     * presses OK without tapping yes or no, the callback receives an empty map.
     */
    public AlertDialog createYesNoDialog(String goalName, String date, int todaysValue,
            ResultCallback callback) {
        View layout = inflater.inflate(R.layout.dialog_input_yesno_value, null);
        TextView goalNameText = (TextView) layout.findViewById(R.id.goal_name);
        goalNameText.setText(goalName);
        TextView todaysValueText = (TextView) layout.findViewById(R.id.today_value);
        todaysValueText.setText(RecordLabels.getLabel(todaysValue));
        TextView dateText = (TextView) layout.findViewById(R.id.date);
        dateText.setText(date);
        ImageButton yesBtn = (ImageButton) layout.findViewById(R.id.yes_button);

        ImageButton noBtn = (ImageButton) layout.findViewById(R.id.no_button);

        // Created per dialog, so two open dialogs never share answers. YesNoClickListener writes
        // to it and ConfirmClickListener reads it on OK, so both must get this same instance.
        Map ret = new HashMap();

        YesNoClickListener clkListener = new YesNoClickListener(this, ret, todaysValueText);
        yesBtn.setOnClickListener(clkListener);

        noBtn.setOnClickListener(clkListener);

        // Cancel runs a TextViewUpdater seeded with the original todaysValue instead of reporting
        // the map.
        AlertDialog.Builder builder = buildValueDialog(callback, new TextViewUpdater(this, todaysValueText, todaysValue), ret, layout);

        return builder.create();
    }

    /**
     * Unlike the yes/no dialog, the current value is shown as a plain integer string rather than
     * through RecordLabels.
     */
    public AlertDialog createMarkDialog(String goalName, String date, int todaysValue,
            ResultCallback callback) {
        View layout = inflater.inflate(R.layout.dialog_input_mark_value, null);
        TextView goalNameText = (TextView) layout.findViewById(R.id.goal_name);
        goalNameText.setText(goalName);
        TextView todaysValueText = (TextView) layout.findViewById(R.id.today_value);
        todaysValueText.setText(String.valueOf(todaysValue));
        TextView dateText = (TextView) layout.findViewById(R.id.date);
        dateText.setText(date);
        ImageButton plusBtn = (ImageButton) layout.findViewById(R.id.plus_one_button);

        ImageButton minusBtn = (ImageButton) layout.findViewById(R.id.minus_one_button);

        Map ret = new HashMap();
        // One listener instance serves both the plus and minus buttons and is seeded with the
        // starting value and the same map that OK reports.
        StepClickListener clkListener = new StepClickListener(this, todaysValueText, todaysValue, ret);
        plusBtn.setOnClickListener(clkListener);

        minusBtn.setOnClickListener(clkListener);
        AlertDialog.Builder builder = buildValueDialog(callback, new TextViewCallbackUpdater(this, todaysValueText, todaysValue), ret, layout);

        return builder.create();

    }

    /**
     * Does not go through buildValueDialog and keeps no shared map: OK hands the text view to
     * InputConfirmListener, and Cancel gets the original float.
     */
    public AlertDialog createNumericDialog(String goalName, String date, float todaysValue,
            boolean isNewRecord, ResultCallback callback) {
        View layout = inflater.inflate(R.layout.dialog_input_numeric_value, null);
        final TextView goalNameText = (TextView) layout.findViewById(R.id.goal_name);
        goalNameText.setText(goalName);
        final TextView todaysValueText = (TextView) layout.findViewById(R.id.today_value);
        // For a new record the value view keeps its layout text; otherwise the value is formatted
        // with one decimal by DecimalUtil.
        if (!isNewRecord) {
            todaysValueText.setText(DecimalUtil.formatOneDecimal(todaysValue));
        }
        TextView dateText = (TextView) layout.findViewById(R.id.date);
        dateText.setText(date);
        ImageButton plusBtn = (ImageButton) layout.findViewById(R.id.plus_one_button);

        plusBtn.setOnClickListener(new IncrementClickListener(this, todaysValueText));

        ImageButton minusBtn = (ImageButton) layout.findViewById(R.id.minus_one_button);

        minusBtn.setOnClickListener(new DecrementClickListener(this, todaysValueText));

        // applyTheme is applied here, as in the other value dialogs, but not in the text, choice
        // or confirm dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTheme(builder);
        builder.setView(layout).setPositiveButton(R.string.ok,
                new InputConfirmListener(this, todaysValueText, callback)).setNegativeButton(R.string.cancel,
                new FloatValueClickListener(this, todaysValueText, todaysValue));

        return builder.create();

    }

    /**
     * Shared builder for the yes/no and mark dialogs. callback receives ret on OK and
     * cancelCallback runs through CallbackDismissListener on Cancel. ret must be the map the
     * button listeners write, or OK reports nothing.
     */
    private AlertDialog.Builder buildValueDialog(ResultCallback callback,
            ResultCallback cancelCallback, Map ret, View layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTheme(builder);
        builder.setView(layout).setPositiveButton(R.string.ok,
                new ConfirmClickListener(this, callback, ret)).setNegativeButton(R.string.cancel,
                new CallbackDismissListener(this, cancelCallback));
        return builder;
    }

    public AlertDialog createDetailDialog(String title, String content) {
        View layout = inflater.inflate(R.layout.dialog_view_detail, null);
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_view_detail_title);
        titleText.setText(title);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_view_detail_content);
        contentText.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTheme(builder);
        builder.setView(layout).setPositiveButton(R.string.ok, new DismissClickListener(this));

        return builder.create();

    }

    /**
     * FLOAT and INTEGER both get signed decimal number input, so an INTEGER field still accepts a
     * decimal point. TEXT keeps the layout's own input type. The text is returned as a String,
     * unparsed.
     */
    public AlertDialog createTextInputDialog(String currentValue, int dialogTitleId,
            DataType valueType, ResultCallback callback) {
        View layout = inflater.inflate(R.layout.dialog_wizard_input_text, null);
        final EditText input = (EditText) layout.findViewById(R.id.dialog_text_input);

        switch (valueType) {
            case FLOAT:
            case INTEGER:
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case TEXT:
                break;
            default:
                break;
        }
        input.setText(currentValue);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(dialogTitleId).setIcon(android.R.drawable.ic_dialog_info).setView(layout).setNegativeButton(R.string.cancel,
                new CancelClickListener(this)).setPositiveButton(R.string.ok,
                new TextInputClickListener(this, input, callback));
        return builder.create();
    }

    /**
     * There is no Cancel button. OK always reports an index under "value".
     */
    public AlertDialog createSingleChoiceDialog(CharSequence[] labels, int selected,
            ResultCallback callback) {
        // A one-element array lets SingleChoiceListener change the pick that
        // SingleChoiceOkListener later reads. It starts at selected, so with selected 2 and no tap
        // OK reports 2, and after tapping item 0 it reports 0.
        final int[] chosen = new int[1];
        chosen[0] = selected;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.single_choose_dialog_title).setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(labels,
                selected, new SingleChoiceListener(this, chosen)).setPositiveButton(R.string.ok,
                new SingleChoiceOkListener(this, chosen, callback));
        return builder.create();
    }

    /**
     * checkStates must be non-null because it is cloned. Labels and states are matched by index.
     */
    public AlertDialog createMultiChoiceDialog(CharSequence[] arrayList,
            boolean[] checkStates, int titleStringId, ResultCallback callback) {
        // The dialog and the listeners read and update this copy, so the caller's checkStates
        // array is never the array handed to the callback, and Cancel leaves it unchanged.
        final boolean[] chosen = checkStates.clone();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleStringId).setMultiChoiceItems(arrayList, chosen,
                new MultiChoiceListener(this, chosen)).setPositiveButton(R.string.ok,
                new MultiChoiceOkListener(this, chosen, callback)).setNegativeButton(R.string.cancel,
                new MultiCancelClickListener(this));
        return builder.create();
    }

    public AlertDialog createAboutDialog() {
        View layout = inflater.inflate(R.layout.dialog_about, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTheme(builder);
        builder.setView(layout).setPositiveButton(R.string.ok, new DismissListener(this));

        return builder.create();

    }

    public AlertDialog createHelpDialog(WizardHelpAdapter wizardHelpAdapter) {
        View layout = inflater.inflate(R.layout.dialog_wizard_help, null);
        ListView docs = (ListView) layout.findViewById(R.id.help_doc_list);
        docs.setAdapter(wizardHelpAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        applyTheme(builder);
        builder.setView(layout).setPositiveButton(R.string.ok,
                new DismissButtonListener(this));

        return builder.create();
    }


    /**
     * Below API level 14 an inverse background is forced; on later versions the builder is left as
     * it is.
     */
    private void applyTheme(AlertDialog.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setInverseBackgroundForced(true);
        }
    }

    /**
     * The same callback is given to both the OK and Cancel listeners, which tell the outcome
     * apart.
     */
    public AlertDialog createConfirmDialog(int titleId, int messageId, ResultCallback callback) {
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.ok,
                new OkClickListener(this, callback)).setNegativeButton(R.string.cancel,
                new ConfirmCancelListener(this, callback)).create();
    }


}
