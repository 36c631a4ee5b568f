/*
 * Stand-in for the enterprise room UI's settings navigation (com.baijiayu.liveuiee, a separate
 * library of the live SDK, not part of this project and not served): a settings window that moves
 * between its pages.
 */
package com.baijiayu.liveuiee.setting;

import androidx.fragment.app.Fragment;

public interface Navigation2OtherFragmentListener {
    void toNavigation();

    void toCamera();

    void toMic();

    void toRoomControl();

    void toCoursewareRelated();

    void toRoomBeauty();

    void toOther();

    void showFragment(Fragment fragment);

    void removeFragment(Fragment fragment);
}
