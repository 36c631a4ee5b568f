/*
 * Stand-in for the live core's image picker and cropper's look (com.baijiahulian.common.cropperv2,
 * not served): the screen orientation and main colour of its screens. The stand-in picks in the
 * system's own picker, which keeps its own look, so neither is used.
 */
package com.baijiahulian.common.cropperv2;

public class ThemeConfig {

    public static class Builder {
        public Builder setScreenOrientation(int screenOrientation) {
            return this;
        }

        public Builder setMainElementsColor(int mainElementsColor) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
