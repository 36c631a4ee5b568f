/*
 * The chat screen makes its back icon white only for the white value.
 */
package com.example.weblibrary.Bean;

/**
 * Colour of the chat screen's toolbar buttons.
 */
public enum TitleTheme {
    black, white
}
