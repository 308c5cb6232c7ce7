/*
 * Checks how generateCloudinaryUrl picks an image source from the media id's prefix and turns the
 * requested width and height into the address.
 */
package com.ixteza.library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudinaryImageSetUtilsTest {

    @Test
    public void theMediaIdPicksTheImageSourceAndTheSizes() {
        // The Application builds the real Cloudinary client from the manifest's CLOUDINARY_URL.
        assertEquals("https://res.cloudinary.com/teststore/image/upload/c_fill,g_face,w_300/v1/shop/MD-shirt",
                CloudinaryImageSetUtils.generateCloudinaryUrl("MD-shirt", "shop", "", 300, 0));
        // When a height is given, the address is built from h_200 alone, and the width of 300 is
        // left out.
        assertEquals("https://res.cloudinary.com/teststore/image/upload/c_fill,h_200/v1/shop/MD-shirt",
                CloudinaryImageSetUtils.generateCloudinaryUrl("MD-shirt", "shop", "", 300, 200));
        // A CD id uses the given template, with 300 and 0 put in for the width and height
        // placeholders.
        assertEquals("https://cdn.example/v.mp4?w=300&h=0",
                CloudinaryImageSetUtils.generateCloudinaryUrl("CD-clip", "shop", "https://cdn.example/v.mp4?w={{WIDTH}}&h={{HEIGHT}}", 300, 0));
        // An id with neither prefix gets a thumbnail address with the size sz=h200 taken from the
        // height.
        assertEquals("https://drive.google.com/thumbnail?id=abc&sz=h200",
                CloudinaryImageSetUtils.generateCloudinaryUrl("abc", "shop", "", 0, 200));
    }
}
