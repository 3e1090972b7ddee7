package com.zalneza.fakecalllogapp;

import java.util.ArrayList;

public class gm_Global {

    public static class AdData {

        // The more-apps list that the rest of the app fills and the exit screen shows.
        public static ArrayList<gm_Global.AdData> arrAdDataExit1 = new ArrayList<>();

        private String app_name, package_name, app_icon;

        public AdData(String app_name, String package_name, String app_icon) {
            this.app_name = app_name;
            this.package_name = package_name;
            this.app_icon = app_icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }
    }
}
