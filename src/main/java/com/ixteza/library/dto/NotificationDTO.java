/*
 * Carries one notification's title, subtitle, image URL, type and payload, all assigned by the
 * single constructor; the class offers getters for each value but no setters.
 */
package com.ixteza.library.dto;

public class NotificationDTO {

    String title,subTitle,imageUrl,type,payload;

    public NotificationDTO(String title, String subTitle, String imageUrl, String type, String payload) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.type = type;
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
