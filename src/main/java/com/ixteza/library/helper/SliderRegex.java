package com.ixteza.library.helper;

import com.ixteza.library.constatnts.Themes;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads where a slide's button link leads. Two forms are understood:
 * the app links of the store menu ("product:<id>", "category:<slug>", "collection:<id>",
 * "manufacturer:<slug>"), and the store's own web addresses, given whole (starting with appUrl)
 * or as a path: "[/shop]/<word>/<id or slug>[/...]", where the word is the app link's or the one
 * the share buttons use ("product", "c", "collections", "m"), and the lists "/products" and
 * "/categories".
 */
public class SliderRegex {

    private static final Pattern APP_LINK = Pattern.compile("^(product|category|collection|manufacturer):([^/?#]+)$");
    private static final Pattern STORE_PATH = Pattern.compile("^/?(?:shop/)?(product|category|c|collection|collections|manufacturer|m)/([^/?#]+)");
    private static final Pattern STORE_LIST = Pattern.compile("^/?(?:shop/)?(products|categories)/?(?:[?#].*)?$");

    /**
     * Returns the module under Themes.SLIDER_MODULE ("slider_single_products",
     * "slider_single_category", "slider_single_collections", "slider_single_manufacturer",
     * "slider_products" or "slider_categories") and, for a single item, its id or slug under
     * Themes.SLIDER_MODULE_ID. Any other link, such as another site's address, gives an empty map:
     * the callers then open it as a web page.
     */
    public static HashMap<String, String> getModuleData(String appUrl, String link) {
        HashMap<String, String> moduleData = new HashMap<>();
        if (link == null) {
            return moduleData;
        }
        link = link.trim();
        Matcher appLink = APP_LINK.matcher(link);
        if (appLink.matches()) {
            putModule(moduleData, appLink.group(1), appLink.group(2));
            return moduleData;
        }
        if (appUrl != null && !appUrl.isEmpty() && link.startsWith(appUrl)) {
            link = link.substring(appUrl.length());
        }
        Matcher storePath = STORE_PATH.matcher(link);
        if (storePath.find()) {
            putModule(moduleData, storePath.group(1), storePath.group(2));
        } else {
            Matcher storeList = STORE_LIST.matcher(link);
            if (storeList.matches()) {
                moduleData.put(Themes.SLIDER_MODULE, storeList.group(1).equals("products") ? Themes.SLIDER_MODULE_PRODUCTS : Themes.SLIDER_MODULE_CATEGORIES);
            }
        }
        return moduleData;
    }

    private static void putModule(HashMap<String, String> moduleData, String type, String id) {
        switch (type) {
            case "product":
                moduleData.put(Themes.SLIDER_MODULE, Themes.SLIDER_MODULE_SINGLE_PRODUCT);
                break;
            case "category":
            case "c":
                moduleData.put(Themes.SLIDER_MODULE, Themes.SLIDER_MODULE_SINGLE_CATEGORY);
                break;
            case "collection":
            case "collections":
                moduleData.put(Themes.SLIDER_MODULE, Themes.SLIDER_MODULE_SINGLE_COLLECTION);
                break;
            default:
                moduleData.put(Themes.SLIDER_MODULE, Themes.SLIDER_MODULE_SINGLE_MANUFACTURER);
                break;
        }
        moduleData.put(Themes.SLIDER_MODULE_ID, id);
    }
}
