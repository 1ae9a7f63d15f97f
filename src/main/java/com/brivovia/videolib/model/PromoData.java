/*
 * Supplies promotional content for an app identified by its package name: a banner drawable, a
 * title, a logo drawable and a summary. Three known package names each map to a matching set of
 * values in all four methods. Any other name falls back to the slideshow banner, title and
 * summary, but the logo fallback is the insta mirror logo. Because each method switches on a
 * String, packageName must not be null, or a NullPointerException is thrown.
 */
package com.brivovia.videolib.model;

import android.content.res.Resources;

import app.slideshow.gallery.Drawables;
import app.gallery.util.ResourceLocator;

public class PromoData implements ResourceLocator {

    @Override
    public int getBannerId(Resources resources, String packageName) {
        // For example, "com.example.instablur" returns promo_insta_blur, while an unknown name
        // such as "x" falls through to promo_slideshow.
        switch (packageName) {
            case "com.example.instamirror":
                return Drawables.promo_insta_mirror;
            case "com.example.instablur":
                return Drawables.promo_insta_blur;
            case "com.example.instablender":
                return Drawables.promo_photo_blender;
        }
        return Drawables.promo_slideshow;
    }

    @Override
    public String getTitle(Resources resources, String packageName) {
        // For example, "com.example.instablender" gives "Insta Blender"; any name not listed gives
        // "Slideshow".
        switch (packageName) {
            case "com.example.instamirror":
                return "Insta Mirror";
            case "com.example.instablur":
                return "Insta Blur";
            case "com.example.instablender":
                return "Insta Blender";
        }
        return "Slideshow";
    }

    @Override
    public int getLogoId(Resources resources, String packageName) {
        switch (packageName) {
            case "com.example.instamirror":
                return Drawables.ic_logo_insta_mirror;
            case "com.example.instablur":
                return Drawables.ic_logo_insta_blur;
            case "com.example.instablender":
                return Drawables.ic_logo_photo_blender;
        }
        // Unknown package names get the same logo as "com.example.instamirror", not a slideshow
        // logo.
        return Drawables.ic_logo_insta_mirror;
    }

    @Override
    public String getSummary(Resources resources, String packageName) {
        // Summaries follow the same three cases, with a slideshow description for every other
        // name.
        switch (packageName) {
            case "com.example.instamirror":
                return "Create Mirror Effect photo.";
            case "com.example.instablur":
                return "Create Instagram size photo.";
            case "com.example.instablender":
                return "Create Instagram size blender photo.";
        }
        return "Slideshow with many transition effects";
    }
}
