/*
 * Models a question parsed from JSON (its ids, text, placeholder, type, value and options)
 * together with the user's answer. The answer is set in the app through setAnswer and is not
 * mapped from any JSON key. Options describes each choice with its text, value, id and selected
 * flag, and can carry its own answer. QuestionAnswersDTO is the outgoing form that OrderPlaceDTO
 * sends in its "questionAnswers" list: a question, its answer and a file reference.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionDTO implements Serializable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private int value;
    @SerializedName("options")
    @Expose
    private List<Options> options;
    private String answer;

    public String getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public List<Options> getOptions() {
        return options;
    }

    public String get_id() {
        return _id;
    }

    public String getPlaceholder() {
        // Appending "" turns a missing placeholder into the text "null", so this never returns
        // null.
        return placeholder + "";
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public static class Options {
        @SerializedName("option")
        @Expose
        private String option;
        @SerializedName("value")
        @Expose
        private int value;
        @SerializedName("_id")
        @Expose
        private String _id;
        @SerializedName("selected")
        @Expose
        private boolean selected;
        private String answer;

        public String getOption() {
            return option;
        }

        public String get_id() {
            return _id;
        }

        public int getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * Built only through its constructor. The file may be null when a question has no attachment;
     * in that case default Gson output leaves out the "file" key.
     */
    public static class QuestionAnswersDTO {

        @SerializedName("question")
        @Expose
        String question;
        @SerializedName("answer")
        @Expose
        String answer;
        @SerializedName("file")
        @Expose
        MediaManagerDTO.MediaManagerPassDTO file;

        public QuestionAnswersDTO(String question, String answer, MediaManagerDTO.MediaManagerPassDTO file) {
            this.question = question;
            this.answer = answer;
            this.file = file;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public MediaManagerDTO.MediaManagerPassDTO getFile() {
            return file;
        }
    }
}
