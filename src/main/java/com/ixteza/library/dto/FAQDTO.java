/*
 * Holds one question-and-answer entry parsed by Gson from the keys _id, group, question and
 * answer; group has no accessor here, and only the id can be changed after parsing.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class FAQDTO {

    @SerializedName("_id")
    String _id;

    @SerializedName("group")
    String group;

    @SerializedName("question")
    String question;

    @SerializedName("answer")
    String answer;



    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
