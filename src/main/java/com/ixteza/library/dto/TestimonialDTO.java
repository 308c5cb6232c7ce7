/*
 * Maps a testimonial's text and its author object from JSON through Gson's @SerializedName, with
 * setters for building or changing one in code.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class TestimonialDTO {
    @SerializedName("text")
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName("author")
    TestimonialAuthorDTO testimonialAuthorDTO;

    public TestimonialAuthorDTO getTestimonialAuthorDTO() {
        return testimonialAuthorDTO;
    }

    public static class TestimonialAuthorDTO {
        @SerializedName("_id")
        String _id;
        @SerializedName("name")
        String name;
        @SerializedName("role")
        String role;
        @SerializedName("image")
        MediaFileDTO image;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Returns "" instead of null when the name is absent, so callers can show or compare it
         * directly.
         */
        public String getName() {
            if (name == null)
                return "";
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public MediaFileDTO getImage() {
            return image;
        }

        public void setImage(MediaFileDTO image) {
            this.image = image;
        }
    }
}
