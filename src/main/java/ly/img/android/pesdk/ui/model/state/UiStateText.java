/*
 * Remembers the text alignment, font and colours last chosen for text, falling back to the
 * defaults in UiConfigText. Each field starts as null. A getter fills an unset field from the
 * config the first time it is read and keeps that value, and a setter overwrites it. The config is
 * fetched in onBind, so onBind must run before any getter reads an unset field.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import org.jetbrains.annotations.NotNull;

public class UiStateText extends ImglyState {
    private Paint.Align textAlignment;
    private String fontId;
    private Integer textColor;
    private Integer textBackgroundColor;

    /**
     * Stays null until onBind. A getter that reads an unset field before then throws
     * NullPointerException.
     */
    private UiConfigText uiConfigText;

    public UiStateText() {
        this.fontId = null;
        this.uiConfigText = null;
        this.textColor = null;
        this.textBackgroundColor = null;
        this.textAlignment = null;
    }

    /**
     * Once filled from the config the value is kept, so later changes to the config default are
     * not seen here.
     */
    public Paint.Align getLatestTextAlignment() {
        if (textAlignment == null) {
            textAlignment = uiConfigText.getDefaultTextAlignment();
        }
        return textAlignment;
    }

    @NonNull
    public String getLatestUsedFontId() {
        if (fontId == null) {
            fontId = uiConfigText.getDefaultFontId();
        }
        return fontId;
    }

    public int getLatestUsedTextBackgroundColor() {
        if (textBackgroundColor == null) {
            // The Integer is unboxed to int when returned, so a null default from the config would
            // throw NullPointerException.
            textBackgroundColor = uiConfigText.getDefaultTextBackgroundColor_2();
        }
        return textBackgroundColor;
    }

    public int getLatestUsedTextColor() {
        if (textColor == null) {
            textColor = uiConfigText.getDefaultTextColor();
        }
        return textColor;
    }

    @Override
    public void onBind(@NonNull @NotNull StateHandler stateHandler) {
        this.uiConfigText = stateHandler.getStateModel(UiConfigText.class);
    }

    public UiStateText setFontId(@NonNull String fontId) {
        this.fontId = fontId;
        return this;
    }

    public UiStateText setTextAlignment(Paint.Align textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    /**
     * Passing null resets the field to the config default. For example,
     * setTextBackgroundColor(null) followed by getLatestUsedTextBackgroundColor reads the default
     * again.
     */
    public UiStateText setTextBackgroundColor(Integer textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
        return this;
    }

    public UiStateText setTextColor(Integer textColor) {
        this.textColor = textColor;
        return this;
    }
}
