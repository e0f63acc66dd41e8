// Stand-in for the skin library's config bean (the settings JSON).
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

public class Config {
    public BaseSetting base_setting;
    public OtherSetting other_setting;
    public List<Module> modules;

    public BaseSetting getBase_setting() {
        return base_setting;
    }

    public OtherSetting getOther_setting() {
        return other_setting;
    }

    public static class BaseSetting {
        public String color_main;
        public String app_start_ad_logo_bottom;
        public AppGuideImg app_guide_img;
        public Login login;

        public String getApp_start_ad_logo_bottom() {
            return app_start_ad_logo_bottom;
        }

        public AppGuideImg getApp_guide_img() {
            return app_guide_img;
        }

        public Login getLogin() {
            return login;
        }
    }

    public static class AppGuideImg {
        public String[] start_guide_normal = new String[0];

        public String[] getStart_guide_normal() {
            return start_guide_normal;
        }
    }

    public static class OtherSetting {
        public int font_size_flag;
        public String pai_name;

        public int getFont_size_flag() {
            return font_size_flag;
        }
    }
}
