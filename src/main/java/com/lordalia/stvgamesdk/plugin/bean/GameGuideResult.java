/*
 * Public-field holder for one guide entry's title, description and image URL. appGuidance is null
 * until assigned.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class GameGuideResult {


    public GameGuideBean appGuidance;

    public static class GameGuideBean {

        public String title;
        public String description;
        public String imageUrl;
    }
}
