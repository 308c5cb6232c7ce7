package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One product review of the rating:get:by:productId reply, as Gson reads it. The rating is kept
 * as text, because it is shown with setText; Gson reads a JSON number into it too. The author is
 * the customer who wrote the review, and is null when the reply leaves it out.
 */
public class RatingAndReviewsDTO {

    @SerializedName("rating")
    String rating;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("createdAt")
    String createdAt;

    @SerializedName("author")
    CustomerDTO author;

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public CustomerDTO getAuthor() {
        return author;
    }
}
