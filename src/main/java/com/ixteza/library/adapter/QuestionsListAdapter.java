/*
 * Builds a product question form in a RecyclerView, one QuestionDTO per row, with widgets chosen
 * by its type string: label, text, checkbox, radio, color-radio, drop-down, datetime, date, time
 * or file. Each bind empties the row's LinearLayout and inflates fresh widgets. Their listeners
 * then write the user's answers straight back into the question or option DTOs held in the static
 * questionList. Date, time and file input are not handled here; those rows call the ViewListener
 * with the position and the TextView to update. Price suffixes use a currency symbol and rate from
 * shared preferences, and appear only when the PAID_PRODUCT_QUESTIONS add-on is listed.
 */
package com.ixteza.library.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.QuestionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsListAdapter extends SelectableAdapter<QuestionsListAdapter.QuestionsListHolder> implements Constants {

    private Activity mActivity;
    /**
     * Static, so it is shared by every instance and by any code reading
     * QuestionsListAdapter.questionList. Each constructor call replaces it, and the listeners of
     * every bound row write into whichever list it holds at that moment.
     */
    public static List<QuestionDTO> questionList = new ArrayList<>();
    /**
     * Date and time rows skip the call when this is null. The file row calls it without that
     * check.
     */
    private QuestionsListHolder.ViewListener viewListener;

    public QuestionsListAdapter(Activity mActivity, List<QuestionDTO> questionList, QuestionsListHolder.ViewListener viewListener) {
        QuestionsListAdapter.questionList = questionList;
        this.mActivity = mActivity;
        this.viewListener = viewListener;
    }

    @Override
    public QuestionsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type. Rows differ only in what
        // onBindViewHolder adds to llQuestions.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_questions, parent, false);
        return new QuestionsListHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(QuestionsListHolder holder, int position) {
        try {
            final QuestionDTO dataObject = questionList.get(position);
            String type = dataObject.getType();

            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            String selected_currency = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            // The rate is stored as a string, and the default "1.0" shows prices unconverted. A
            // stored value that Float.parseFloat cannot read throws before the row is cleared.
            float selected_currency_rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
            // Options are read for every type, even label and text, so a null options list ends
            // binding here through the catch.
            int size = dataObject.getOptions().size();
            int value = dataObject.getValue();
            String question = dataObject.getQuestion();
            // This stored color tints checked checkboxes and radio buttons and fills the file
            // button background. It falls back to colorAccent.
            int btn_color = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));

            // Price suffixes are shown only when this add-on name is present in
            // SplashBaseActivity.addonStaticList.
            boolean isPaidProduct = SplashBaseActivity.addonStaticList.contains("PAID_PRODUCT_QUESTIONS");
            LogToastUtils.ShowLog("isPaidProduct==" + isPaidProduct);

            // Holders are recycled, so the previous question's widgets must be removed before this
            // one's are added.
            holder.llQuestions.removeAllViews();

            switch (type) {
                case "label":

                    // Inflated with a null parent, so the XML root's layout parameters are dropped
                    // and llQuestions applies its default ones when the view is added.
                    @SuppressLint("InflateParams") TextView tvLabelView = (TextView) layoutInflater.inflate(R.layout.layout_questions_label, null);
                    if (value > 0 && isPaidProduct) {
                        // With a value of 50 and a stored rate of 2.0, PriceFormat receives 100.0.
                        // The label then reads the question, " (+", the currency symbol, the
                        // formatted price and ")".
                        tvLabelView.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        tvLabelView.setText(String.valueOf(question));
                    }

                    holder.llQuestions.addView(tvLabelView);
                    break;

                case "text":

                    // The question becomes the TextInputLayout hint rather than a separate label,
                    // so it floats above the field once text is entered.
                    @SuppressLint("InflateParams") TextInputLayout textView = (TextInputLayout) layoutInflater.inflate(R.layout.layout_questions_edit_text, null);
                    TextInputEditText editText_text = textView.findViewById(R.id.edit_text_layout);
                    if (value > 0 && isPaidProduct) {
                        textView.setHint(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        textView.setHint(String.format("%s", question));
                    }
                    try {
                        // The watcher keeps the question's answer equal to the full field text
                        // after each edit. No saved answer is put back into the field, so it
                        // starts empty on every bind.
                        editText_text.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // position is the index captured at bind time, not the holder's
                                // current adapter position.
                                questionList.get(position).setAnswer(s.toString());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.llQuestions.addView(textView);
                    break;

                case "checkbox":
                    // With no options, neither the label nor any checkbox is shown.
                    if (size > 0) {
                        @SuppressLint("InflateParams") TextView tvCheckBoxLabelView = (TextView) layoutInflater.inflate(R.layout.layout_questions_label, null);
                        tvCheckBoxLabelView.setText(String.valueOf(question));
                        tvCheckBoxLabelView.setPadding(10, 10, 10, 10);
                        holder.llQuestions.addView(tvCheckBoxLabelView);

                        for (int i = 0; i < size; i++) {
                            final QuestionDTO.Options options = dataObject.getOptions().get(i);
                            CheckBox checkBoxView = (CheckBox) layoutInflater.inflate(R.layout.layout_questions_checkbox, null);
                            // The tag holds the option index, so the listener can find its option
                            // from the button alone.
                            checkBoxView.setTag(i);

                            if (options.getValue() > 0 && isPaidProduct) {
                                checkBoxView.setText(String.format("%s (+%s%s)", options.getOption(), selected_currency, Utils.PriceFormat(options.getValue() * selected_currency_rate)));
                            } else {
                                checkBoxView.setText(String.valueOf(options.getOption()));
                            }

                            // A checked box takes the stored button color, and every other state
                            // falls to gray.
                            checkBoxView.setButtonTintList(
                                            new ColorStateList(
                                                    new int[][]{
                                                            new int[]{android.R.attr.state_checked},
                                                            new int[]{}
                                                    },
                                                    new int[]{
                                                            btn_color,
                                                            Color.GRAY
                                                    }
                                            )
                                    );

                            boolean is_selected = options.isSelected();
                            // The checked state is restored before the listener is attached, so
                            // this call does not fire it. A preselected option's answer is written
                            // directly below instead.
                            checkBoxView.setChecked(is_selected);
                            if (is_selected) {
                                // An option "Gift wrap" that arrives selected gets the answer
                                // "Gift wrap" as soon as the row binds, even if the user never
                                // touches it.
                                String str = questionList.get(position).getOptions().get((Integer) checkBoxView.getTag()).getOption();
                                questionList.get(position).getOptions().get((Integer) checkBoxView.getTag()).setAnswer(str);
                            }

                            // A check writes the answer and an uncheck takes it back, on that
                            // option's DTO rather than on the question.
                            checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> {

                                if (isChecked) {
                                    LogToastUtils.ShowLog("Tag==" + buttonView.getTag());
                                    String str = questionList.get(position).getOptions().get((Integer) buttonView.getTag()).getOption();
                                    questionList.get(position).getOptions().get((Integer) buttonView.getTag()).setAnswer(str);
                                } else {
                                    questionList.get(position).getOptions().get((Integer) buttonView.getTag()).setAnswer(null);
                                }
                            });

                            holder.llQuestions.addView(checkBoxView);
                        }
                    }
                    break;

                case "radio":
                    if (size > 0) {
                        @SuppressLint("InflateParams") TextView tvRadioLabelView = (TextView) layoutInflater.inflate(R.layout.layout_questions_label, null);
                        tvRadioLabelView.setText(String.valueOf(question));
                        tvRadioLabelView.setPadding(10, 10, 10, 10);
                        holder.llQuestions.addView(tvRadioLabelView);

                        // All buttons go into one RadioGroup, so checking one unchecks the others.
                        RadioGroup radioGroup = new RadioGroup(mActivity);
                        for (int i = 0; i < size; i++) {
                            final QuestionDTO.Options options = dataObject.getOptions().get(i);
                            RadioButton groupButton = (RadioButton) layoutInflater.inflate(R.layout.layout_questions_radio, null);
                            // RadioGroup tracks the checked button by view id. Every button is
                            // inflated from the same layout, so each one needs its own generated
                            // id.
                            groupButton.setId(View.generateViewId());
                            groupButton.setTag(i);
                            if (options.getValue() > 0 && isPaidProduct) {
                                groupButton.setText(String.format("%s (+%s%s)", options.getOption(), selected_currency, Utils.PriceFormat(options.getValue() * selected_currency_rate)));
                            } else {
                                groupButton.setText(String.valueOf(options.getOption()));
                            }

                            groupButton.setButtonTintList(
                                    new ColorStateList(
                                            new int[][]{
                                                    new int[]{android.R.attr.state_checked},
                                                    new int[]{}
                                            },
                                            new int[]{
                                                    btn_color,
                                                    Color.GRAY
                                            }
                                    )
                            );

                            boolean is_selected = options.isSelected();
                            // As with checkboxes, the state is set before the button joins the
                            // group and before the group listener exists, so restoring it triggers
                            // no callback.
                            groupButton.setChecked(is_selected);
                            if (is_selected) {
                                String str = questionList.get(position).getOptions().get((Integer) groupButton.getTag()).getOption();
                                questionList.get(position).getOptions().get((Integer) groupButton.getTag()).setAnswer(str);
                            }
                            radioGroup.addView(groupButton);
                        }
                        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                            // The checked button's tag gives the option index, and the answer is
                            // written to that option alone.
                            RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                            // Clearing every option first leaves exactly one answered option, even
                            // when several were marked selected during binding.
                            for (QuestionDTO.Options option : questionList.get(position).getOptions()) {
                                option.setAnswer(null);
                            }
                            String str = questionList.get(position).getOptions().get((Integer) rb.getTag()).getOption();
                            questionList.get(position).getOptions().get((Integer) rb.getTag()).setAnswer(str);
                        });

                        holder.llQuestions.addView(radioGroup);
                    }
                    break;

                case "color-radio":
                    if (size > 0) {
                        @SuppressLint("InflateParams") TextView tvRadioLabelView = (TextView) layoutInflater.inflate(R.layout.layout_questions_label, null);
                        tvRadioLabelView.setText(String.valueOf(question));
                        tvRadioLabelView.setPadding(10, 10, 10, 10);
                        holder.llQuestions.addView(tvRadioLabelView);

                        RadioGroup radioGroup = new RadioGroup(mActivity);
                        // Swatches are laid out in a single row instead of the RadioGroup's
                        // default vertical column.
                        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                        for (int i = 0; i < size; i++) {
                            final QuestionDTO.Options options = dataObject.getOptions().get(i);
                            RadioButton groupButton = (RadioButton) layoutInflater.inflate(R.layout.layout_questions_radio, null);
                            groupButton.setId(View.generateViewId());
                            groupButton.setTag(i);
                            groupButton.setPadding(10, 10, 10, 10);

                            // The option text holds the color value
                            Drawable selectColor = mActivity.getResources().getDrawable(R.drawable.ic_question_select);
                            // Color.parseColor accepts strings such as "#FF0000" or a few color
                            // names. Anything else throws IllegalArgumentException, which ends
                            // this row's binding at the outer catch.
                            int color = Color.parseColor(options.getOption());
                            // Both icons are multiplied by the option's color, so the checked mark
                            // and the plain circle each show the swatch color.
                            selectColor.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));

                            Drawable unselectColor = mActivity.getResources().getDrawable(R.drawable.ic_circle);
                            unselectColor.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));

                            StateListDrawable mColorDrawable = new StateListDrawable();
                            // States are matched in the order they are added, so the checked state
                            // must come before the empty catch-all state.
                            mColorDrawable.addState(new int[]{android.R.attr.state_checked}, selectColor);
                            mColorDrawable.addState(new int[]{}, unselectColor);

                            groupButton.setButtonDrawable(mColorDrawable);

                            boolean is_selected = options.isSelected();
                            groupButton.setChecked(is_selected);
                            if (is_selected) {
                                String str = questionList.get(position).getOptions().get((Integer) groupButton.getTag()).getOption();
                                questionList.get(position).getOptions().get((Integer) groupButton.getTag()).setAnswer(str);
                            }
                            radioGroup.addView(groupButton);
                        }
                        // Same single-answer handling as the radio case: all option answers are
                        // cleared, then the checked one is set.
                        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                            RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                            for (QuestionDTO.Options option : questionList.get(position).getOptions()) {
                                option.setAnswer(null);
                            }
                            String str = questionList.get(position).getOptions().get((Integer) rb.getTag()).getOption();
                            questionList.get(position).getOptions().get((Integer) rb.getTag()).setAnswer(str);
                        });

                        holder.llQuestions.addView(radioGroup);
                    }
                    break;

                case "drop-down":

                    @SuppressLint("InflateParams") View linearLayout = layoutInflater.inflate(R.layout.layout_question_drop_down, null);
                    TextView tvDropDownTitle = linearLayout.findViewById(R.id.tv_drop_down_title);
                    RelativeLayout rlDropDown = linearLayout.findViewById(R.id.rl_drop_down);
                    AppCompatSpinner spinnerDropDown = linearLayout.findViewById(R.id.spinner_drop_down_selected);

                    if (value > 0 && isPaidProduct) {
                        tvDropDownTitle.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        tvDropDownTitle.setText(String.valueOf(question));
                    }

                    // The placeholder serves both as the spinner prompt and as the last array
                    // entry.
                    String hint = dataObject.getPlaceholder();
                    spinnerDropDown.setPrompt(hint);
                    // The placeholder is added as the last item
                    String[] arraySpinner = new String[size + 1];
                    for (int i = 0; i < size; i++) {
                        QuestionDTO.Options options = dataObject.getOptions().get(i);
                        if (options.getValue() > 0 && isPaidProduct) {
                            arraySpinner[i] = String.format("%s (+%s%s)", options.getOption(), selected_currency, Utils.PriceFormat(options.getValue() * selected_currency_rate));
                        } else {
                            arraySpinner[i] = String.valueOf(options.getOption());
                        }
                    }
                    arraySpinner[size] = hint;

                    // The adapter reports size items, so the placeholder at index size never
                    // appears in the drop-down list.
                    QuestionDropDownListAdapter mArrayAdapter = new QuestionDropDownListAdapter(R.layout.item_view_drop_down, mActivity, arraySpinner);
                    spinnerDropDown.setAdapter(mArrayAdapter);

                    // getCount returns size, so this selects the placeholder. With 3 options the
                    // array has 4 entries, and selection 3 shows the hint.
                    spinnerDropDown.setSelection(mArrayAdapter.getCount());

                    // The spinner reports its starting selection through this listener, and the
                    // check below ignores it when that selection is the placeholder.
                    spinnerDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                            LogToastUtils.ShowLog("spinnerDropDown==");
                            int position;
                            // For an ArrayAdapter the item id equals the position. An id equal to
                            // size therefore means the placeholder, and any smaller id indexes an
                            // option directly.
                            if (spinnerDropDown.getSelectedItemId() != size) {
                                position = (int) spinnerDropDown.getSelectedItemId();
                            } else {
                                return;
                            }
                            // The raw option text is stored, without the price suffix shown in the
                            // list.
                            String str = dataObject.getOptions().get(position).getOption();
                            spinnerDropDown.setPrompt(str);
                            // Drop-down answers are stored on the question itself, while checkbox
                            // and radio answers are stored on the options. This row uses the
                            // holder's current position.
                            questionList.get(holder.getAdapterPosition()).setAnswer(str);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    holder.llQuestions.addView(linearLayout);
                    break;

                case "datetime":
                    @SuppressLint("InflateParams") View dateTimeLayout = layoutInflater.inflate(R.layout.layout_question_date_time, null);
                    TextView tvDateTimeTitle = dateTimeLayout.findViewById(R.id.tv_date_time_title);
                    RelativeLayout rlDateTime = dateTimeLayout.findViewById(R.id.rl_date_time);
                    TextView tvDateTimeSelected = dateTimeLayout.findViewById(R.id.tv_date_time_selected);
                    ImageView imgDateTime = dateTimeLayout.findViewById(R.id.img_date_time);
                    ThemeUtils.setImageColor(imgDateTime, Color.GRAY);
                    if (value > 0 && isPaidProduct) {
                        tvDateTimeTitle.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        tvDateTimeTitle.setText(String.valueOf(question));
                    }
                    // A picked value is not restored here. The field shows the select-date prompt
                    // on every bind until the listener updates the TextView.
                    tvDateTimeSelected.setText(mActivity.getString(R.string.label_select_date));

                    // The mode is 0 for datetime, 1 for date and 2 for time rows. The options list
                    // and TextView are passed so the listener can record the answer and display
                    // it.
                    rlDateTime.setOnClickListener(view -> {
                        if (viewListener != null)
                            viewListener.DateTimeListener(position, dataObject.getOptions(), tvDateTimeSelected, 0);
                    });

                    holder.llQuestions.addView(dateTimeLayout);
                    break;

                case "date":
                    @SuppressLint("InflateParams") View dateLayout = layoutInflater.inflate(R.layout.layout_question_date_time, null);
                    TextView tvDateTitle = dateLayout.findViewById(R.id.tv_date_time_title);
                    RelativeLayout rlDate = dateLayout.findViewById(R.id.rl_date_time);
                    TextView tvDateSelected = dateLayout.findViewById(R.id.tv_date_time_selected);
                    ImageView imgDate = dateLayout.findViewById(R.id.img_date_time);
                    ThemeUtils.setImageColor(imgDate, Color.GRAY);
                    if (value > 0 && isPaidProduct) {
                        tvDateTitle.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        tvDateTitle.setText(String.valueOf(question));
                    }
                    tvDateSelected.setText(mActivity.getString(R.string.label_select_date));

                    // Identical to the datetime row except for mode 1.
                    rlDate.setOnClickListener(view -> {
                        if (viewListener != null)
                            viewListener.DateTimeListener(position, dataObject.getOptions(), tvDateSelected, 1);
                    });

                    holder.llQuestions.addView(dateLayout);
                    break;

                case "time":
                    @SuppressLint("InflateParams") View timeLayout = layoutInflater.inflate(R.layout.layout_question_date_time, null);
                    TextView tvTimeTitle = timeLayout.findViewById(R.id.tv_date_time_title);
                    RelativeLayout rlTime = timeLayout.findViewById(R.id.rl_date_time);
                    TextView tvTimeSelected = timeLayout.findViewById(R.id.tv_date_time_selected);
                    ImageView imgTime = timeLayout.findViewById(R.id.img_date_time);
                    ThemeUtils.setImageColor(imgTime, Color.GRAY);
                    if (value > 0 && isPaidProduct) {
                        tvTimeTitle.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        tvTimeTitle.setText(String.valueOf(question));
                    }
                    // Time rows show the select-time prompt instead of the date one.
                    tvTimeSelected.setText(mActivity.getString(R.string.label_select_time));

                    rlTime.setOnClickListener(view -> {
                        if (viewListener != null)
                            viewListener.DateTimeListener(position, dataObject.getOptions(), tvTimeSelected, 2);
                    });

                    holder.llQuestions.addView(timeLayout);
                    break;

                case "file":

                    @SuppressLint("InflateParams") View fileLayout = layoutInflater.inflate(R.layout.layout_questions_file, null);
                    TextView Attachment = fileLayout.findViewById(R.id.tv_layout_file);
                    TextView AttachmentText = fileLayout.findViewById(R.id.tv_layout_file_upload);
                    LayoutRipple AttachmentRipple=fileLayout.findViewById(R.id.lr_layout_file_upload);

                    if (value > 0 && isPaidProduct) {
                        Attachment.setText(String.format("%s (+%s%s)", question, selected_currency, Utils.PriceFormat(value * selected_currency_rate)));
                    } else {
                        Attachment.setText(String.valueOf(question));
                    }

                    // The upload button shares the stored button color, while its text color comes
                    // from its own preference and defaults to white.
                    AttachmentRipple.setBackgroundColor(btn_color);
                    int text_color = StoreSharedPreference.getInt("pref_button_text_color",mActivity.getResources().getColor(R.color.colorWhite));
                    AttachmentText.setTextColor(text_color);

                    // The listener fires when the ripple completes rather than on a plain click,
                    // and receives the holder's current position and the label it may update.
                    AttachmentRipple.setOnRippleCompleteListener(rippleView -> viewListener.FileListener(holder.getAdapterPosition(),AttachmentText));

                    holder.llQuestions.addView(fileLayout);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Holds only the container that each bind empties and refills.
     */
    public static class QuestionsListHolder extends RecyclerView.ViewHolder {

        public LinearLayout llQuestions;

        public QuestionsListHolder(View itemView) {
            super(itemView);
            llQuestions = (LinearLayout) itemView.findViewById(R.id.ll_questions);
        }

        /**
         * Callbacks for rows whose input is picked outside the adapter. Neither returns a value,
         * so results reach the form only through the passed options list and TextView.
         */
        public interface ViewListener {
            void DateTimeListener(int position, List<QuestionDTO.Options> optionsList, TextView mView, int mode);
            void FileListener(int position, TextView attachment_text);
        }
    }


}
