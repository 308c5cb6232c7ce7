/*
 * One search suggestion built in code: a title, a name, an id and an integer type. The constructor
 * takes them in that order, which differs from the order the fields are declared in.
 */
package com.ixteza.library.dto;

public class SearchSuggestionDTO {

    String _id;
    String name;
    String suggestionTitle;
    int type;

    public SearchSuggestionDTO(String suggestionTitle, String name, String _id, int type) {
        this.suggestionTitle = suggestionTitle;
        this.name = name;
        this._id = _id;
        this.type = type;
    }

    public String getSuggestionTitle() {
        return suggestionTitle;
    }

    public String get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
