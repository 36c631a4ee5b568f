/*
 * Three display states; none stands for the loaded list itself.
 */
package com.example.zonghenggongkao.Utils;

/**
 * The states an XHLoadingView can show in place of its list.
 */
public enum LoadingState {
    STATE_LOADING,
    STATE_EMPTY,
    STATE_ERROR
}
