/*
 * Only wraps ImageBean, a holder for one attachment's file path, which is fixed when it is built.
 */
package com.taltator.ibpct.page.home.setting;

/**
 * Holds the picture item that the feedback pages and their picture dialog pass around; no page
 * opens this one, so it has no screen of its own.
 */
public class FeedbackContentActivity {

    /**
     * A picture or video attached to a feedback message, by its file path.
     */
    public static class ImageBean {
        private final String path;

        /**
         * The pages pass id 0 and selected true for every file they attach; only the path is read.
         */
        public ImageBean(int id, String path, boolean selected) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
