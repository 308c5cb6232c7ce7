/*
 * Holds one in-app navigation entry and has no JSON annotations. One constructor builds a menu row
 * with its label, icon bitmap, linked category and divider, menu-icon and login flags. The other
 * pairs an image name with its bytes and leaves all menu fields null or false.
 */
package com.ixteza.library.dto;

import android.graphics.Bitmap;

public class NavigationDTO {

    String navigationMenu, redirectLink, imageName;
    Bitmap navigationIcon;
    /**
     * The false initializer matters only for the image constructor, because the menu constructor
     * overwrites it.
     */
    boolean isDivider = false;
    boolean isMenuIcon;
    boolean isLoginRequired;

    CategoryDTO categoryData;

    byte[] image;

    public NavigationDTO(String navigationMenu, Bitmap navigationIcon, CategoryDTO categoryData, boolean isDivider, boolean isMenuIcon, boolean isLoginRequired) {
        this.navigationMenu = navigationMenu;
        this.navigationIcon = navigationIcon;
        this.categoryData = categoryData;
        this.isDivider = isDivider;
        this.isMenuIcon = isMenuIcon;
        this.isLoginRequired = isLoginRequired;
    }

    public NavigationDTO(String imageName, byte[] image){
        this.imageName = imageName;
        this.image = image;
    }

    public String getNavigationMenu() {
        return navigationMenu;
    }

    public Bitmap getNavigationIcon() {
        return navigationIcon;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public boolean isMenuIcon() {
        return isMenuIcon;
    }

    public boolean isLoginRequired() {
        return isLoginRequired;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    /**
     * Set only through this setter, because neither constructor assigns it.
     */
    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public CategoryDTO getCategoryData() {
        return categoryData;
    }

    public String getImageName() {
        return imageName;
    }

    public byte[] getImage() {
        return image;
    }
}
